/*
 * Drives LogRegActivity under Robolectric. login() fills the phone and password fields on a
 * freshly set-up screen and clicks the button. Each test then checks one of these: what was stored
 * through PublicMethod, the shared DaoZhenService.Head header, the latest toast, or the tokens the
 * server issued.
 */
package com.ralbedor.login.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obvonor.daozhen.AppTest;
import com.ralbedor.login.R;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LogRegActivityTest extends AppTest {
    private LogRegActivity login(String phone, String password) {
        LogRegActivity screen = Robolectric.buildActivity(LogRegActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        return screen;
    }

    @Test
    public void successSavesTokenUserAndAppInfo() {
        LogRegActivity screen = login("13800000001", "123456");
        // Success shows as the screen finishing itself, so the stored values are read only after
        // that.
        waitFor(screen::isFinishing);
        // read back from another Activity than the one that saved them
        screen = Robolectric.buildActivity(LogRegActivity.class).get();
        String token = (String) PublicMethod.getObject(PublicData.HEADSTRING, screen);
        // server.tokens maps each issued token to the phone it was issued for, so this ties the
        // saved token to this login.
        assertEquals("13800000001", server.tokens.get(token));
        assertEquals(token, DaoZhenService.Head);
        assertEquals("张三", ((User) PublicMethod.getObject(PublicData.USER, screen)).getName());
        Hospital_XQ app = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, screen);
        assertEquals("WXFY", app.getSPCode());
        // The server builds the base URL from its own address, then HospWeb/, then the SPCode.
        assertEquals(server.root() + "HospWeb/WXFY/", app.getBaseUrl());
        assertTrue(app.getConfiglist().get("notice").startsWith("预约须知"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server's login, because any successful login would
        // have added a token here.
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LogRegActivity screen = login("13800000001", "654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is the server's ErrorMsg for a wrong password. The screen stays open and no
        // user is saved.
        assertFalse(screen.isFinishing());
        assertNull(PublicMethod.getObject(PublicData.USER, screen));
    }

    @Test
    public void unauthorizedRequestOpensTheLoginScreen() {
        LogRegActivity screen = Robolectric.buildActivity(LogRegActivity.class).setup().get();
        // The server never issued this token. It answers any request that needs a signed-in
        // account with 401 and an empty body.
        DaoZhenService.Head = "no-such-token";
        DaoZhenService service = new DaoZhenService();
        service.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=WXFY";
        service.LinkGetWebCenterService((value, tag) -> { }, screen, screen);
        assertEquals(LogRegActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
