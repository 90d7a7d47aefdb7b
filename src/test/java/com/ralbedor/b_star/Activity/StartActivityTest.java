/*
 * Robolectric tests for the launch screen StartActivity. It fetches the notice from the server,
 * compares the versions there with its own, shows an update prompt or the broadcast in a MyDialog,
 * loads an advert, counts down, and then opens LogRegActivity. Part of its state lives in static
 * fields (tishi, needUpdate, maxver), which these tests reset because they outlast each launched
 * instance. Each case is chosen by editing the server's notice in server.data before launch.
 */
package com.ralbedor.b_star.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.obvonor.daozhen.AppTest;
import com.obvonor.daozhen.R;
import com.ralbedor.login.Activity.LogRegActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.view.View.MyDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartActivityTest extends AppTest {
    private static final String UPDATE = "发现新最新版本，请更新！";
    private static final String UPDATE_NOW = "请立即更新，否则当前版本有部分功能无法使用！";

    @Before
    public void resetStatics() {
        StartActivity.tishi = "";
        StartActivity.needUpdate = false;
    }

    /** TiaoGuo navigates from its own thread 2 s after it is called: let it end within this test. */
    @After
    public void letNavigationThreadsEnd() throws InterruptedException {
        // 2200 ms gives the 2 s navigation delay a 200 ms margin of real time.
        Thread.sleep(2200);
    }

    private JSONObject versions(String minver, String maxver) throws Exception {
        JSONObject android = server.data.getJSONObject("notice").getJSONObject("android");
        // Edits the server's notice in place, so it must be called before launch to take effect.
        return android.put("minver", minver).put("maxver", maxver);
    }

    private void broadcastUntil(String time) throws Exception {
        server.data.getJSONObject("notice").put("BroadValidTime", time);
    }

    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void olderVersionPromptsUpdateAndConfirmGoesToLogin() throws Exception {
        // A maxver of 1.3.0 lies above the boundary found in versionComparison, so the plain
        // update prompt appears; yes leads to the login and finishes the start screen.
        versions("1.0.0", "1.3.0");
        StartActivity start = launch();
        MyDialog dialog = shownDialog();
        assertEquals(UPDATE, text(dialog, R.id.dialog_message));
        click(dialog, R.id.dialog_yes);
        assertEquals(LogRegActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void belowMinimumVersionPromptsStronger() throws Exception {
        // A minver of 1.2.5 also lies above that boundary, so the app asks for an immediate
        // update.
        versions("1.2.5", "1.3.0");
        launch();
        assertEquals(UPDATE_NOW, text(shownDialog(), R.id.dialog_message));
    }

    @Test
    public void currentVersionShowsLiveBroadcastAndTheAdvert() throws Exception {
        StartActivity start = launch();
        MyDialog dialog = shownDialog();
        assertEquals(server.data.getJSONObject("notice").getString("Broadcast"), text(dialog, R.id.dialog_message));
        ImageView advert = (ImageView) start.findViewById(R.id.start_g);
        // Waiting for a BitmapDrawable before reading the width keeps the assertion from running
        // while the advert is still loading.
        waitFor(() -> advert.getDrawable() instanceof BitmapDrawable);
        assertEquals(32, ((BitmapDrawable) advert.getDrawable()).getBitmap().getWidth());
        click(dialog, R.id.dialog_no);
        assertEquals(LogRegActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void versionComparison() throws Exception {
        // A validity time in the past keeps the broadcast from showing, so any MyDialog seen here
        // is an update prompt.
        broadcastUntil("2000-01-01 00:00:00");
        String[][] cases = {
                {"0.9.9", ""}, {"1.1.9", ""}, {"1.2.2", ""}, {"1.2.3", ""},
                {"2.0.0", UPDATE}, {"1.3.0", UPDATE}, {"1.2.4", UPDATE}};
        for (String[] c : cases) {
            resetStatics();
            // ShadowDialog.reset clears the dialogs of the previous case, so prompted reflects
            // only this launch.
            ShadowDialog.reset();
            versions("0.0.0", c[0]);
            StartActivity start = launch();
            // maxver is reset to "0.0.0" after each case, so the wait cannot be met by the
            // previous case's value and passes only once this launch has read the notice.
            waitFor(() -> !StartActivity.maxver.equals("0.0.0") && StartActivity.maxver.equals(c[0]));
            shadowOf(Looper.getMainLooper()).idle();
            // The version is used as the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], StartActivity.tishi);
            boolean prompted = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                prompted |= dialog instanceof MyDialog && dialog.isShowing();
            }
            assertEquals(c[0], !c[1].isEmpty(), prompted);
            StartActivity.maxver = "0.0.0";
            start.finish();
        }
    }

    @Test
    public void noticeWithoutVersionsIsANetworkError() throws Exception {
        // Without the android versions the app reports 网络异常 and still moves on to the login.
        server.data.getJSONObject("notice").remove("android");
        launch();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LogRegActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedRequestTimesOutToLogin() {
        // With the server stopped the request fails; the app shows its timeout toast and still
        // moves on to the login.
        server.stop();
        launch();
        waitFor(() -> "连接服务器超时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LogRegActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void countdownEndsOnTheLoginScreen() throws Exception {
        StartActivity start = launch();
        shownDialog();
        assertEquals("3s跳过", text(start, R.id.star_close));
        // Four seconds of looper time let the 3-second countdown run out and navigate on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent login = nextStarted();
        assertEquals(LogRegActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(start.isFinishing());
        LogRegActivity screen = Robolectric.buildActivity(LogRegActivity.class, login).setup().get();
        assertNotNull(screen.findViewById(com.ralbedor.login.R.id.login_phone));
    }

    @Test
    public void skipButtonGoesToLoginAtOnce() {
        StartActivity start = launch();
        start.findViewById(R.id.star_close).performClick();
        assertEquals(LogRegActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        // PublicData.url, set from the server in startServer, is still non-empty after the skip.
        assertFalse(PublicData.url.isEmpty());
    }

    @Test
    public void backGoesToLoginOnce() {
        StartActivity start = launch();
        start.onBackPressed();
        assertEquals(LogRegActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // After a back press, four more seconds of looper time start nothing, so the countdown
        // does not open the login a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
