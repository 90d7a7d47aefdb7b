/*
 * Robolectric tests for the hospital home screen HospitalActivity. They cover how it loads the
 * menu grid and the current registration, which screen each menu key opens, how it handles no
 * registration or several, how images are cached, what it shows when the menu request fails, back
 * handling, and refetching after the patient changes. Tests sign in through AppTest's helpers, or
 * in the first test through the real launch and login screens. Each case is shaped by editing
 * server.data before the screen loads.
 */
package com.ralbedor.hospital.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.daozhen_ggl.DU_DaoZhen;
import com.obvonor.daozhen.AppTest;
import com.ralbedor.b_star.Activity.StartActivity;
import com.ralbedor.hospital.Activity.LiShi.Activity.LiShi_BL_Activity;
import com.ralbedor.hospital.R;
import com.ralbedor.hospital.Activity.Map.LMap;
import com.ralbedor.hospital.Activity.Today.TodayBL;
import com.ralbedor.hospital.Activity.YuYue.ChooseD;
import com.ralbedor.hospital.Activity.YuYueLiShi.Activity.MyRegActivity;
import com.ralbedor.hospital.Activity.ZhuYuan.InHosp;
import com.ralbedor.login.Activity.LogRegActivity;
import com.ralbedor.service.Money.ReChargeActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.setting.Activity.Peoples_List;
import com.ralbedor.setting.Activity.Setting_Install;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.View.MyDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HospitalHomeTest extends AppTest {
    /**
     * These are the ID card numbers of the signed-in account and of a second patient;
     * registrations in server.data are keyed by them.
     */
    private static final String ME = "110101199003071234";
    private static final String CHILD = "320201201805050012";

    /**
     * The home screen counts as loaded only when the menu adapter is set and the department label
     * has text, so asserts see both the menu and the registration.
     */
    private static HospitalActivity loaded(ActivityController<HospitalActivity> controller) {
        HospitalActivity home = controller.setup().get();
        GridView menu = (GridView) home.findViewById(R.id.hosp_grid);
        waitFor(() -> menu.getAdapter() != null && !text(home, R.id.hosp_dept).isEmpty());
        return home;
    }

    private HospitalActivity home() throws Exception {
        // Signs in before building the activity, so the saved user, hospital and token are there
        // when it loads.
        signInAtHospital();
        return loaded(Robolectric.buildActivity(HospitalActivity.class));
    }

    @Test
    public void fromTheLauncherThroughTheLoginToTheHomePage() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(com.ralbedor.b_star.R.id.star_close).performClick();
        // The launch screen's skip leads to the login, which is built from the started intent and
        // driven by typing into its fields.
        LogRegActivity login = Robolectric.buildActivity(LogRegActivity.class, nextStarted()).setup().get();
        ((EditText) login.findViewById(com.ralbedor.login.R.id.login_phone)).setText("13800000001");
        ((EditText) login.findViewById(com.ralbedor.login.R.id.login_password)).setText("123456");
        login.findViewById(com.ralbedor.login.R.id.login_btn).performClick();
        Intent toHome = nextStarted();
        assertEquals(HospitalActivity.class.getName(), toHome.getComponent().getClassName());
        HospitalActivity home = loaded(Robolectric.buildActivity(HospitalActivity.class, toHome));
        assertEquals("无锡市妇幼保健院 【三甲】", text(home, R.id.hosp_name));
        assertEquals("张三，请获取就诊号", text(home, R.id.hosp_btn));
        assertEquals("妇科", text(home, R.id.hosp_dept));
        GridView menu = (GridView) home.findViewById(R.id.hosp_grid);
        assertEquals(12, menu.getAdapter().getCount());
        assertEquals("预约挂号", row(menu, 0));
        // Loading the home page saves the first registration, MZ1001, under
        // PublicData.MAKE_OPPOINTMENT.
        assertEquals("MZ1001", ((Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, home)).getCLINIC_CODE());
    }

    @Test
    public void eachMenuKeyOpensItsScreen() throws Exception {
        HospitalActivity home = home();
        GridView menu = (GridView) home.findViewById(R.id.hosp_grid);
        // Row i of the table must match position i of the server's menu, giving the key checked
        // first and then the screen it opens; the two history keys open the same activity.
        Object[][] keys = {{"k_yygh", ChooseD.class}, {"k_yndz", DU_DaoZhen.class}, {"k_jrjz", TodayBL.class},
                {"k_history", LiShi_BL_Activity.class}, {"k_history_biz", LiShi_BL_Activity.class}, {"k_yyls", MyRegActivity.class},
                {"k_yndh", LMap.class}, {"k_zyxx", InHosp.class}, {"k_ycz", ReChargeActivity.class}, {"k_sz", Setting_Install.class},
                {"k_switch", Peoples_List.class}, {"k_news", WebActivity.class}};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i][0], ((com.ralbedor.view.Bean.Hospital_GN) menu.getAdapter().getItem(i)).getMDCODE());
            // performItemClick with a null view still reaches the grid's item listener with the
            // position and id.
            menu.performItemClick(null, i, i);
            Intent opened = nextStarted();
            // The key is used as the assertion message, so a failure names the menu entry.
            assertEquals((String) keys[i][0], ((Class<?>) keys[i][1]).getName(), opened.getComponent().getClassName());
            if (keys[i][0].equals("k_news")) {
                assertEquals(server.root() + "files/news.html", opened.getStringExtra("url"));
            }
        }
        assertEquals("1", PublicMethod.getObject(PublicData.MUB, home));

        // The server's account now refuses appointments, so the appointment key shows the server's
        // message instead of opening ChooseD.
        server.data.getJSONArray("accounts").getJSONObject(0).put("IsCanAppoint", "0").put("CanAppointMessage", "您有未完成的预约，暂不能预约");
        menu.performItemClick(null, 0, 0);
        waitFor(() -> "您有未完成的预约，暂不能预约".equals(ShadowToast.getTextOfLatestToast()));
        // The nextStarted calls in the loop drained the start queue, so null here means this click
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noRegistrationGivesTheDialogsAndGuidanceAndTodayRefuse() throws Exception {
        // An empty registration list for the signed-in ID makes the home show 无 and raise two
        // MyDialogs at load.
        server.data.getJSONObject("registrations").put(ME, new JSONArray());
        HospitalActivity home = home();
        assertEquals("无", text(home, R.id.hosp_dept));
        int dialogs = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogs += dialog instanceof MyDialog && dialog.isShowing() ? 1 : 0;
        }
        assertEquals(2, dialogs);
        GridView menu = (GridView) home.findViewById(R.id.hosp_grid);
        // Positions 1 and 2 are guidance and today's visit; each refuses with the no-registration
        // message and starts nothing.
        for (int i : new int[] {1, 2}) {
            // The reset lets shownDialog find the dialog raised by this click, not one of the two
            // from loading.
            ShadowDialog.reset();
            menu.performItemClick(null, i, i);
            assertTrue(text(shownDialog(), com.obvonor.daozhen.R.id.dialog_message).startsWith("没有查询到您的有效挂号信息"));
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void severalRegistrationsOpenThePickerAndThePickIsSavedAndShown() throws Exception {
        // The first registration is copied through toString and a new JSONObject, so changing the
        // copy leaves the original alone. The list then holds two registrations, which opens the
        // picker.
        server.data.getJSONObject("registrations").getJSONArray(ME).put(new JSONObject(server.data.getJSONObject("registrations")
                .getJSONArray(ME).getJSONObject(0).toString()).put("CLINIC_CODE", "MZ1003").put("DEPT_CODE", "NK").put("DEPT_NAME", "内科"));
        signInAtHospital();
        HospitalActivity home = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        Dialog[] picker = new Dialog[1];
        waitFor(() -> (picker[0] = ShadowDialog.getLatestDialog()) != null
                && picker[0].findViewById(R.id.dialog_no_list) != null);
        ListView rows = (ListView) picker[0].findViewById(R.id.dialog_no_list);
        // substring(0, 9) keeps "内科 MZ1003" (two characters, a space and six) and ignores whatever
        // else the row shows.
        assertEquals("内科 MZ1003", row(rows, 1).substring(0, 9));
        rows.performItemClick(null, 1, 1);
        assertEquals("内科", text(home, R.id.hosp_dept));
        GridView menu = (GridView) home.findViewById(R.id.hosp_grid);
        // Menu position 1 keeps the bundled new_daozhen drawable rather than a downloaded icon.
        assertEquals(com.obvonor.daozhen.R.drawable.new_daozhen, shadowOf(icon(menu, 1)).getCreatedFromResId());
        Make_Oppointment saved = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, home);
        assertEquals("MZ1003 NK", saved.getCLINIC_CODE() + " " + saved.getDEPT_CODE());
    }

    private static Drawable icon(GridView menu, int position) {
        // Builds a fresh row view for the position and returns the background of its image view.
        return menu.getAdapter().getView(position, null, menu).findViewById(com.obvonor.daozhen.R.id.sec_HI_img).getBackground();
    }

    private static boolean everyIconShows(HospitalActivity home) {
        GridView menu = (GridView) home.findViewById(R.id.hosp_grid);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The first position whose icon is not a BitmapDrawable with a bitmap ends the check
            // with false.
            if (!(icon(menu, i) instanceof BitmapDrawable) || ((BitmapDrawable) icon(menu, i)).getBitmap() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theBigImageAndMenuIconsAreDownloadedOnceThenReadFromTheCache() throws Exception {
        HospitalActivity first = home();
        waitFor(() -> first.findViewById(R.id.hosp_bg).getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) first.findViewById(R.id.hosp_bg).getBackground()).getBitmap() != null
                && everyIconShows(first));
        // The server counts downloads. The count after the first load must stay unchanged through
        // the second screen, so the second screen's background and icons came from the cache.
        assertEquals(8, server.downloads);
        HospitalActivity second = loaded(Robolectric.buildActivity(HospitalActivity.class));
        assertEquals(64, ((BitmapDrawable) second.findViewById(R.id.hosp_bg).getBackground()).getBitmap().getWidth());
        assertTrue(everyIconShows(second));
        GridView menu = (GridView) second.findViewById(R.id.hosp_grid);
        assertEquals("院内导诊", row(menu, 1));
        assertEquals(com.obvonor.daozhen.R.drawable.new_daozhen, shadowOf(icon(menu, 1)).getCreatedFromResId());
        assertEquals(8, server.downloads);
    }

    @Test
    public void failedMenuRequestShowsTheSavedMenuAndTheRegistration() throws Exception {
        home();
        // Removing menus makes the next menu request fail; the new screen still shows the 12 items
        // saved by the first load and the saved department.
        server.data.remove("menus");
        HospitalActivity home = loaded(Robolectric.buildActivity(HospitalActivity.class));
        assertEquals(12, ((GridView) home.findViewById(R.id.hosp_grid)).getAdapter().getCount());
        assertEquals("妇科", text(home, R.id.hosp_dept));
    }

    @Test
    public void backTwiceExits() throws Exception {
        HospitalActivity home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The second press follows at once; the first press only shows the toast and keeps the
        // screen open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void afterThePatientIsSwitchedTheRegistrationsAreFetchedAgain() throws Exception {
        // A copy of the first registration, changed to MZ2001 in 儿科, is stored under the second
        // patient's ID.
        server.data.getJSONObject("registrations").put(CHILD, new JSONArray().put(new JSONObject(server.data
                .getJSONObject("registrations").getJSONArray(ME).getJSONObject(0).toString())
                .put("CLINIC_CODE", "MZ2001").put("DEPT_CODE", "EK").put("DEPT_NAME", "儿科")));
        signInAtHospital();
        ActivityController<HospitalActivity> controller = Robolectric.buildActivity(HospitalActivity.class);
        HospitalActivity home = loaded(controller);
        assertEquals("妇科", text(home, R.id.hosp_dept));
        // The screen is paused and stopped before the switch, then restarted, started and resumed,
        // so it goes through the same callbacks as when returning to it from another screen.
        controller.pause().stop();
        // The second patient's token replaces both the saved HEADSTRING and the static
        // DaoZhenService.Head.
        String token = server.signIn("13800000001", CHILD);
        PublicMethod.saveObject(PublicData.HEADSTRING, token, home);
        DaoZhenService.Head = token;
        User child = new User();
        child.setName("张小宝");
        child.setIdcard(CHILD);
        PublicMethod.saveObject(PublicData.USER, child, home);
        controller.restart().start().resume();
        assertEquals("张小宝，请获取就诊号", text(home, R.id.hosp_btn));
        // Back on screen, the home greets the new user and fetches registrations again; the wait
        // ends once the department becomes the second patient's 儿科.
        waitFor(() -> text(home, R.id.hosp_dept).equals("儿科"));
    }
}
