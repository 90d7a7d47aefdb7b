/*
 * Robolectric tests for the indoor map: downloading and parsing the navigation package, picking
 * start and end points, route search across floors, timed navigation playback, and start points
 * set by a scanned code. The parsed map lives in static state (C_Caches and
 * C_IniNavigate.L_points) that outlives each activity. That state is cleared before every test so
 * that each one parses the map afresh. downloadedMap() waits for that parse, pick() imitates the
 * ChooseMapDept round trip, and route() opens MapNavigation directly with start and end extras.
 */
package com.ralbedor.hospital.Activity.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.obvonor.daozhen.AppTest;
import com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app.CaptureActivity;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Map.Location_Dept;
import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_IniNavigate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class NavigationTest extends AppTest {
    /**
     * Without clearing these static caches, floors left by an earlier test would satisfy
     * downloadedMap's wait at once, and points would carry over.
     */
    @Before
    public void signedInWithNoMapParsed() throws Exception {
        signInAtHospital();
        C_Caches.Floors.clear();
        C_Caches.TypeMemberList.clear();
        C_Caches.Cross_Channels.clear();
        C_IniNavigate.L_points = null;
    }

    /**
     * The test package has two floors, so Floors reaching 2 entries marks the download and parse
     * as complete.
     */
    private LMap downloadedMap() {
        LMap map = Robolectric.buildActivity(LMap.class).setup().get();
        waitFor(() -> C_Caches.Floors.size() == 2);
        return map;
    }

    /** Picks a point through the screen the click opens, and hands its result back to LMap. */
    private static void pick(LMap map, int field, String row) {
        map.findViewById(field).performClick();
        // LMap starts the chooser for a result. Building ChooseMapDept from that same intent gives
        // it the extras LMap sent.
        Intent opened = shadowOf(map).getNextStartedActivityForResult().intent;
        ChooseMapDept choose = Robolectric.buildActivity(ChooseMapDept.class, opened).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.choose_map_list);
        // Rows are matched on their exact text, for example "1层  大门" with two spaces. If no row
        // matches, nothing is clicked and the result stays unset.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(row)) {
                list.performItemClick(null, i, i);
            }
        }
        // Hands the chooser's result code and intent back to LMap, as the framework would when the
        // chooser finishes.
        shadowOf(map).receiveResult(opened, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private static String info(Activity screen) {
        return text(screen, R.id.txt_info);
    }

    @Test
    public void downloadedPackageNavigatesFromPickedPointsToTheEnd() {
        LMap map = downloadedMap();
        pick(map, R.id.mymap_qidian, "1层  大门");
        pick(map, R.id.mymap_zhongdian, "2层  药房");
        // A picked point is shown as name followed by the floor in brackets.
        assertEquals("药房 (2层)", text(map, R.id.mymap_zhongdian));
        map.findViewById(R.id.mymap_btn).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        MapNavigation navigation = Robolectric.buildActivity(MapNavigation.class, route).setup().get();
        // Before the start button is pressed, the info line shows the first leg: distance left,
        // estimated minutes and the next target.
        assertEquals("剩余40.0米 约1分钟 前往收费挂号", info(navigation));
        navigation.findViewById(R.id.btn_start).performClick();
        // Advancing the main looper's clock lets the timed playback step along the route. After 3
        // seconds it is heading to the end point, and 30 more seconds bring it to arrival with 0 m
        // left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(info(navigation), info(navigation).contains("前往药房"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("剩余0.0米 约0分钟 到达目的地", info(navigation));
    }

    @Test
    public void reopenedMapKeepsItsPointsAndAFailedNewVersionIsFetchedAgain() throws Exception {
        downloadedMap();
        // A second open while the static caches still hold the parsed map must keep its 2 points
        // rather than dropping them.
        Robolectric.buildActivity(LMap.class).setup();
        assertEquals(2, C_IniNavigate.L_points.size());

        Hospital_XQ app = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, RuntimeEnvironment.getApplication());
        // Saving a higher package version makes LMap fetch again, and with the server stopped that
        // fetch fails with the network toast. The third open shows the downloading toast again, so
        // the failed version was not kept as installed.
        app.setSPNavPkgVer("2");
        PublicMethod.saveObject(PublicData.HOSPITAL_XQ, app, RuntimeEnvironment.getApplication());
        server.stop();
        Robolectric.buildActivity(LMap.class).setup();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Robolectric.buildActivity(LMap.class).setup();
        assertTrue(ShadowToast.showedToast("正在下载地图，请稍后..."));
    }

    @Test
    public void departmentGivenAsTheEndIsRoutedTo() {
        // Saves a department list in which code FK sits at "2_妇科". The "code" extra then makes
        // LMap fill the end point from it, and the route extras below split it into floor 2 and
        // the name.
        Location_Dept gynaecology = new Location_Dept();
        gynaecology.setDeptCode("FK");
        gynaecology.setLoaction("2_妇科");
        PublicMethod.saveObject(PublicData.LOCATIONDEPT, new ArrayList<>(List.of(gynaecology)), RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LMap.class).putExtra("dizhi", "1").putExtra("code", "FK");
        LMap map = Robolectric.buildActivity(LMap.class, intent).setup().get();
        waitFor(() -> text(map, R.id.mymap_zhongdian).equals("妇科 (2层)"));
        pick(map, R.id.mymap_qidian, "1层  大门");
        map.findViewById(R.id.mymap_btn).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("2 妇科", route.getIntExtra("EndNum", 0) + " " + route.getStringExtra("EndId"));
    }

    @Test
    public void emptyPointIsRefused() {
        // Only the start is picked, so the route button must refuse the empty end point with a
        // toast.
        LMap map = downloadedMap();
        pick(map, R.id.mymap_qidian, "1层  大门");
        map.findViewById(R.id.mymap_btn).performClick();
        assertEquals("地点不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodeSetsAPointAndABadOneIsRefused() {
        LMap map = downloadedMap();
        // The first case is a payload carrying Floor and Position as JSON, and it sets the start
        // point. The second is unparsable: the start keeps its earlier value and the error toast
        // is shown.
        String[][] cases = {{"\"BeepThunderboltBee\":\"{\\\"Floor\\\":\\\"2\\\",\\\"Position\\\":\\\"妇科\\\"}\"", "妇科 (2层)"},
                {"not a place", "妇科 (2层)"}};
        for (String[] c : cases) {
            map.findViewById(R.id.mymap_qidian_erwei).performClick();
            Intent opened = shadowOf(map).getNextStartedActivityForResult().intent;
            CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, opened).setup().get();
            ((EditText) scan.findViewById(R.id.capture_text)).setText(c[0]);
            scan.findViewById(R.id.capture_ok).performClick();
            shadowOf(map).receiveResult(opened, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            assertEquals(c[1], text(map, R.id.mymap_qidian));
        }
        assertEquals("地点有误！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens navigation directly from floor numbers and point names, without going through LMap.
     */
    private static MapNavigation route(int starNum, String starId, int endNum, String endId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapNavigation.class)
                .putExtra("StarNum", starNum).putExtra("StarId", starId).putExtra("EndNum", endNum).putExtra("EndId", endId);
        return Robolectric.buildActivity(MapNavigation.class, intent).setup().get();
    }

    @Test
    public void routeSearchCrossesFloorsAndFindsNoRouteToAnUnjoinedPoint() throws Exception {
        // Parses a navigation XML from the test resources straight into C_IniNavigate. A route
        // from floor 2 to floor 1 first heads to an elevator. A point with no joining path gives
        // the no-route text and a disabled start button.
        try (InputStream xml = getClass().getResourceAsStream("/standin/nav/WXFY.xml")) {
            C_IniNavigate.InXml(xml, null);
        }
        assertEquals("剩余30.0米 约1分钟 前往电梯2", info(route(2, "妇科", 1, "内科")));
        MapNavigation none = route(1, "大门", 2, "库房");
        assertEquals("没有找到路线", info(none));
        assertFalse(none.findViewById(R.id.btn_start).isEnabled());
    }
}
