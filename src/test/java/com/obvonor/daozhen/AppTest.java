/*
 * Base for the app's Robolectric tests. Before each test it starts a fresh local server, points
 * PublicData.url at it and clears the static DaoZhenService.Head; after each test it stops the
 * server. Subclass @Before methods run after startServer, so they can already use server. The
 * helpers poll the main looper while network threads answer, pull started intents and shown
 * dialogs, read texts and list rows, and sign in by saving the same objects the login screen
 * saves.
 */
package com.obvonor.daozhen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.View.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The stand-in server for each test, and waiting for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        PublicData.url = server.centerUrl();
        // Head is static, so without this a token set by an earlier test would carry into the next
        // one.
        DaoZhenService.Head = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round runs what is queued on the main looper, checks the condition, moves the
        // looper clock 10 ms, then sleeps 50 ms of real time so background threads can reply. 200
        // rounds give about 10 s of real time but only 2 s of looper time, so a longer delayed
        // step needs an explicit idleFor.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The next Activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the next call yields the
        // following start and a test can check that no further start happened.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The MyDialog the app shows, waiting for it. */
    public static MyDialog shownDialog() {
        MyDialog[] shown = new MyDialog[1];
        // When several MyDialogs are showing, the loop keeps the last one in the shown list.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof MyDialog && dialog.isShowing()) {
                    shown[0] = (MyDialog) dialog;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Signs in as the data file's account the way the login does, and returns the token. */
    protected String signIn() throws Exception {
        // The server issues the token for this phone number; saving it under HEADSTRING is the
        // step the login performs.
        String token = server.signIn("13800000001");
        PublicMethod.saveObject(PublicData.HEADSTRING, token, RuntimeEnvironment.getApplication());
        return token;
    }

    /** Signs in and saves WXFY's app info as the login does; returns the token. */
    protected String signInAtHospital() throws Exception {
        String token = signIn();
        Hospital_XQ app = new Hospital_XQ();
        app.setSPCode("WXFY");
        // The hospital name is copied from the server's first hospital, so the saved app info and
        // the server's data agree.
        app.setSPName(server.data.getJSONArray("hospitals").getJSONObject(0).getString("SPName"));
        app.setBaseUrl(server.root() + "HospWeb/WXFY/");
        app.getConfiglist().put("notice", "预约须知");
        app.setSP_PayType("1");
        app.setMapFilePath("map/WXFY.zip");
        app.setSPNavPkgVer("1");
        app.setDataFilePath("menu/WXFY.json");
        PublicMethod.saveObject(PublicData.HOSPITAL_XQ, app, RuntimeEnvironment.getApplication());
        Hospital hospital = new Hospital();
        hospital.setSPCode("WXFY");
        hospital.setSPName(app.getSPName());
        User user = new User();
        user.setName("张三");
        user.setIdcard("110101199003071234");
        user.setTelephone("13800000001");
        PublicMethod.saveObject(PublicData.USER, user, RuntimeEnvironment.getApplication());
        PublicMethod.saveObject(PublicData.HOSPITAL, hospital, RuntimeEnvironment.getApplication());
        return token;
    }

    /** The texts of one row of a list, as its adapter draws it. */
    public static String row(android.widget.AdapterView<?> list, int position) {
        StringBuilder texts = new StringBuilder();
        collect(list.getAdapter().getView(position, null, list), texts);
        // Texts are joined with one space each, then trimmed, and runs of spaces are collapsed, so
        // an empty TextView between "1.0" and "25.0" still gives "1.0 25.0".
        return texts.toString().trim().replaceAll(" +", " ");
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is INVISIBLE or GONE is skipped with all its children, so hidden texts never
        // reach the row string.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons are TextViews too, so their labels, such as a report row's 查看 button, appear
            // in the row string.
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static boolean visible(Activity activity, int id) {
        // Only VISIBLE counts: INVISIBLE and GONE both give false, and an id missing from the
        // layout throws NullPointerException.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
