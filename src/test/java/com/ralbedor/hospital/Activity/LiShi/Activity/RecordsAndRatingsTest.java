/*
 * Robolectric tests for the visit-history, records and ratings screens, run against a test server
 * whose data each test edits through server.data before opening a screen. Every test starts signed
 * in through the inherited signInAtHospital(). history() builds LiShi_BL_Activity for a given key,
 * and shownList() waits for a list to fill. rateFirst() drives the rating dialog of a list's first
 * row. Together they check the rows shown, the scores stored after a rating, how a rated row
 * reopens, and the empty-image state when the server refuses or returns nothing.
 */
package com.ralbedor.hospital.Activity.LiShi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.obvonor.daozhen.AppTest;
import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.PingJiaList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecordsAndRatingsTest extends AppTest {
    @Before
    public void signedIn() throws Exception {
        signInAtHospital();
    }

    /**
     * Runs the history screen through setup() so it is created, started and resumed. The "key"
     * extra picks which source the screen loads from, and the "name" extra carries the title text.
     */
    private LiShi_BL_Activity history(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiShi_BL_Activity.class)
                .putExtra("key", key).putExtra("name", "就诊历史");
        return Robolectric.buildActivity(LiShi_BL_Activity.class, intent).setup().get();
    }

    /**
     * Loading is asynchronous, so this returns only once an adapter is set and holds at least one
     * row. Callers can then read rows without racing the load.
     */
    private static ListView shownList(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void historyShowsTheHospitalsRecordsFromCenterAndHospital() {
        // Both keys must give the same two rows and keep the empty image hidden, so one set of
        // assertions covers both sources.
        for (String key : new String[] {"k_history", "k_history_biz"}) {
            LiShi_BL_Activity screen = history(key);
            ListView list = shownList(screen, R.id.lishi_bingli_listview);
            assertEquals(key, 2, list.getAdapter().getCount());
            assertEquals("无锡市妇幼保健院 妇科 2026-11-02", row(list, 0));
            assertFalse(visible(screen, R.id.lishi_null));
        }
    }

    @Test
    public void recordsScreenShowsAllRecords() {
        BingLi screen = Robolectric.buildActivity(BingLi.class).setup().get();
        ListView list = shownList(screen, R.id.bingli_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("市人民医院 2026-09-01", row(list, 2));
    }

    @Test
    public void ratingTabRatesAPendingTaskAndReloadsItRated() throws Exception {
        LiShi_BL_Activity screen = history("k_history");
        shownList(screen, R.id.lishi_bingli_listview);
        // Clicking the rating tab refills the same list with rating tasks. The wait below treats
        // item 0 becoming a PingJiaList as the sign that the switch has finished.
        screen.findViewById(R.id.lishi_choose_pingjia).performClick();
        ListView list = (ListView) screen.findViewById(R.id.lishi_bingli_listview);
        waitFor(() -> list.getAdapter().getItem(0) instanceof PingJiaList);
        rateFirst(list, 4, 5, 3, "耐心细致");
        // A STATUS of "1" after the reload marks the task as rated. The stored task is then read
        // from the server's assessTasks entry for the signed-in user.
        waitFor(() -> ((PingJiaList) list.getAdapter().getItem(0)).getSTATUS().equals("1"));
        JSONObject stored = server.data.getJSONObject("assessTasks").getJSONArray("13800000001").getJSONObject(0);
        // Joining the four fields means a mismatch shows all of them at once. The order follows
        // rateFirst's arguments: zhiliang 4 becomes SERSCORE, taidu 5 becomes DOCSCORE and
        // huanjing 3 becomes HOSSCORE.
        assertEquals("4 5 3 耐心细致", stored.getString("SERSCORE") + " " + stored.getString("DOCSCORE") + " "
                + stored.getString("HOSSCORE") + " " + stored.getString("ASSCONTENT"));
    }

    @Test
    public void ratingsScreenRatesAndARatedRowOpensReadOnly() throws Exception {
        PingJia screen = Robolectric.buildActivity(PingJia.class).setup().get();
        ListView list = shownList(screen, R.id.pingjia_list);
        assertEquals("无锡市妇幼保健院 2026-11-02 妇科 李医生 专家号 评价", row(list, 0));
        rateFirst(list, 3, 5, 5, "");
        waitFor(() -> ((PingJiaList) list.getAdapter().getItem(0)).getSTATUS().equals("1"));
        // The view built for row 1 is passed back as the recycled view for row 0. This checks that
        // rebinding shows row 0's rated state rather than leftovers from row 1.
        View recycled = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        ViewGroup stars = (ViewGroup) recycled.findViewById(R.id.yipingjiaLayout);
        // Counts the stars whose drawable was created from xinghuang. After ratings of 3, 5 and 5,
        // exactly 3 of the 5 stars must be lit.
        int lit = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            lit += shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.xinghuang ? 1 : 0;
        }
        assertEquals("5 stars, 3 lit", stars.getChildCount() + " stars, " + lit + " lit");
        // Clicking a rated row opens the dialog with its stored scores (taidu reads 5) and with
        // the submit button hidden.
        list.getAdapter().getView(0, null, list).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(5f, ((RatingBar) sheet.findViewById(com.obvonor.daozhen.R.id.pingjia_taidu)).getRating(), 0f);
        assertFalse(sheet.findViewById(com.obvonor.daozhen.R.id.pingjia_submit).isShown());
    }

    /**
     * Opens the dialog from the first row's rating button and sets the three bars and the text in
     * argument order. It then submits. It relies on the latest dialog being the one that click
     * opened.
     */
    private static void rateFirst(ListView list, int zhiliang, int taidu, int huanjing, String content) {
        list.getAdapter().getView(0, null, list).findViewById(R.id.assesstaskpingjiabtn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RatingBar) sheet.findViewById(com.obvonor.daozhen.R.id.pingjia_zhiliang)).setRating(zhiliang);
        ((RatingBar) sheet.findViewById(com.obvonor.daozhen.R.id.pingjia_taidu)).setRating(taidu);
        ((RatingBar) sheet.findViewById(com.obvonor.daozhen.R.id.pingjia_huanjing)).setRating(huanjing);
        ((EditText) sheet.findViewById(com.obvonor.daozhen.R.id.pingjia_content)).setText(content);
        sheet.findViewById(com.obvonor.daozhen.R.id.pingjia_submit).performClick();
    }

    @Test
    public void refusedOrEmptyListShowsTheEmptyImage() throws Exception {
        // An SPCode the server does not know makes the history request fail. The screen must show
        // the empty image and the refusal toast.
        server.data.getJSONArray("hospitals").getJSONObject(0).put("SPCode", "GONE");
        LiShi_BL_Activity refused = history("k_history");
        waitFor(() -> visible(refused, R.id.lishi_null));
        assertEquals("没有该医院", ShadowToast.getTextOfLatestToast());

        // An empty records array for the user makes BingLi show its empty image in place of the
        // list, along with some toast.
        server.data.getJSONObject("records").put("13800000001", new JSONArray());
        BingLi empty = Robolectric.buildActivity(BingLi.class).setup().get();
        waitFor(() -> visible(empty, R.id.bingli_null));
        assertFalse(visible(empty, R.id.bingli_list));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
