/*
 * Tests the patient list, patient form, settings and hospital search screens under Robolectric,
 * each starting signed in at a hospital. Patients are listed from the account's related users on
 * the server. Picking one swaps the saved user and token, and adding one goes through the
 * Tian_People form, whose result the test passes back so the list reloads. The checks compare what
 * the app stores with what the server recorded, covering ID number rules, logout clearing and the
 * hospital pick saved on the application object.
 */
package com.ralbedor.setting.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.daozhen_ggl.SelectSHsousuo;
import com.obvonor.daozhen.AppTest;
import com.obvonor.daozhen.MyApplication;
import com.ralbedor.login.Activity.LogRegActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.setting.R;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsAndPatientsTest extends AppTest {
    private static final String PHONE = "13800000001";

    @Before
    public void signedIn() throws Exception {
        signInAtHospital();
    }

    /**
     * The list fills after a server reply, so this waits for both the adapter and the expected row
     * count before returning the list.
     */
    private ListView loadedPeople(Peoples_List screen, int rows) {
        ListView list = (ListView) screen.findViewById(R.id.peoples_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void switchingThePatientSavesItsUserAndToken() throws Exception {
        // The server starts an account's patient list with the account holder, so adding one more
        // patient gives the screen two rows.
        server.relatedUsers(PHONE).put(new JSONObject().put("Name", "张小宝").put("IDCard", "320201201805050012").put("Phone", PHONE));
        Peoples_List screen = Robolectric.buildActivity(Peoples_List.class).setup().get();
        // Picks row 1, the added patient.
        loadedPeople(screen, 2).performItemClick(null, 1, 1);
        waitFor(screen::isFinishing);
        assertEquals("张小宝", ((User) PublicMethod.getObject(PublicData.USER, screen)).getName());
        String token = (String) PublicMethod.getObject(PublicData.HEADSTRING, screen);
        assertEquals(token, DaoZhenService.Head);
        // Switching makes the server issue a new token tied to the picked patient's ID card. This
        // check proves the saved token is that new one.
        assertEquals("320201201805050012", server.patients.get(token));
    }

    @Test
    public void addedPatientIsInTheReloadedList() {
        Peoples_List screen = Robolectric.buildActivity(Peoples_List.class).setup().get();
        loadedPeople(screen, 1);
        screen.findViewById(R.id.peoples_add).performClick();
        // The form is started for a result, so its result code and Intent are handed back to the
        // list by hand below.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        Tian_People form = Robolectric.buildActivity(Tian_People.class, add).setup().get();
        ((EditText) form.findViewById(R.id.tian_name)).setText("李四");
        ((EditText) form.findViewById(R.id.tian_idcard)).setText("11010119850505002X");
        form.findViewById(R.id.tian_sub).performClick();
        waitFor(form::isFinishing);
        shadowOf(screen).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ListView list = loadedPeople(screen, 2);
        // Each row shows the name, two spaces, then the ID number.
        assertEquals("李四  11010119850505002X", list.getAdapter().getItem(1));
    }

    @Test
    public void idNumberRules() throws Exception {
        // Each case gives a name, an ID number and the expected toast, where empty means accepted.
        // The three accepted numbers are 15 digits, 18 digits, and 18 digits ending in a
        // lower-case x. Month 13, day 32, 16 digits and an empty name are refused.
        String[][] cases = {
                {"王五", "110101900325123", ""}, {"王六", "110101199003071255", ""}, {"王七", "11010119900307123x", ""},
                {"王八", "110101199013071234", "请输入有效身份证号"}, {"王九", "110101199003321234", "请输入有效身份证号"},
                {"王十", "1101011990030712", "请输入有效身份证号"}, {"", "110101199003071234", "姓名不能为空"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            Tian_People form = Robolectric.buildActivity(Tian_People.class).setup().get();
            ((EditText) form.findViewById(R.id.tian_name)).setText(c[0]);
            ((EditText) form.findViewById(R.id.tian_idcard)).setText(c[1]);
            form.findViewById(R.id.tian_sub).performClick();
            if (c[2].isEmpty()) {
                // An accepted form should finish. Waiting for either finishing or a toast lets a
                // wrong toast fail the check below instead of timing out.
                waitFor(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
                assertNull(c[1], ShadowToast.getTextOfLatestToast());
                assertEquals(c[1], PublicData.RESULT_CODE_1, shadowOf(form).getResultCode());
            } else {
                assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
            }
        }
        // Only the three accepted cases reached the server. The holder plus three added patients
        // makes 4.
        assertEquals(4, server.relatedUsers(PHONE).length());
    }

    @Test
    public void logoutLandsOnTheLoginScreenWithTheTokenGone() {
        Setting_Install screen = Robolectric.buildActivity(Setting_Install.class).setup().get();
        // The screen shows the saved user's name and the app's version name after a prefix.
        assertEquals("张三", text(screen, R.id.setting_user));
        assertEquals("版本 1.2.3", text(screen, R.id.setting_version));
        screen.findViewById(R.id.setting_logout).performClick();
        assertEquals(LogRegActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Logout clears both saved values and empties the shared request header, so later requests
        // carry no token.
        assertNull(PublicMethod.getObject(PublicData.HEADSTRING, screen));
        assertNull(PublicMethod.getObject(PublicData.USER, screen));
        assertEquals("", DaoZhenService.Head);
    }

    @Test
    public void hospitalSearchRefusesBlankListsMatchesAndSavesThePick() {
        SelectSHsousuo screen = Robolectric.buildActivity(SelectSHsousuo.class).setup().get();
        // An empty search is refused on the screen itself.
        screen.findViewById(com.example.daozhen_ggl.R.id.xuanzeyiyuan_sousuo_queren).performClick();
        assertEquals("请填写搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(com.example.daozhen_ggl.R.id.xuanzeyiyuan_sousuo)).setText("人民");
        screen.findViewById(com.example.daozhen_ggl.R.id.xuanzeyiyuan_sousuo_queren).performClick();
        ListView list = (ListView) screen.findViewById(com.example.daozhen_ggl.R.id.xuanzeyiyuan_sousuo_listview);
        // The server matches any hospital whose SPName contains the text, and here exactly one
        // does.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("市人民医院 三乙 | 患者数800", row(list, 0));
        list.performItemClick(null, 0, 0);
        waitFor(screen::isFinishing);
        // A pick ends the screen with result code 1.
        assertEquals(1, shadowOf(screen).getResultCode());
        // The pick is kept on MyApplication. Its base URL is built by the server from its own
        // address, then HospWeb/, then the SPCode.
        Hospital_XQ app = ((MyApplication) screen.getApplication()).getSpAppInfoBean();
        assertEquals("RMYY", app.getSPCode());
        assertEquals(server.root() + "HospWeb/RMYY/", app.getBaseUrl());
    }
}
