/*
 * Exercises the payment screens under Robolectric. A top-up entered on ReChargeActivity starts
 * PayActivity, which loads its pay modes from the server. Paying then goes through PayTask, or for
 * CCB it opens the server's pay page in WebActivity. Every test starts signed in with a
 * registration saved, and afterwards PayTask is set back to answering unpaid so no test inherits a
 * paid answer. The tests build each Activity themselves from the Intent the previous one started,
 * so results between screens are handed over by hand.
 */
package com.ralbedor.service.Money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.daozhen_ggl.Sec_ToJiaoFei;
import com.obvonor.daozhen.AppTest;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.Recharge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Bean.OrderBean;
import java.lang.reflect.Proxy;

import standin.StandInServer;

public class PaymentTest extends AppTest {
    private static final String CARD = "MZ20261216001";

    @Before
    public void signedIn() throws Exception {
        // Signs in at a hospital and saves a registration whose clinic code is CARD, under
        // PublicData.MAKE_OPPOINTMENT, before each test.
        signInAtHospital();
        Make_Oppointment registration = new Make_Oppointment();
        registration.setCLINIC_CODE(CARD);
        PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, registration, RuntimeEnvironment.getApplication());
    }

    @After
    public void unpaidAgain() {
        // Sets PayTask back to answering unpaid, because
        // paidTopUpReturnsToTheCardFlowWhichReloadsTheBalance switches it to paid.
        PayTask.answerPaidForTests(false);
    }

    private ReChargeActivity recharge(String flow) {
        // The flow value must be saved before the screen is built. The tests use "0" for a plain
        // top-up and "1" for the card flow, in which the screen shows the card's balance.
        PublicMethod.saveObject(PublicData.MUB, flow, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(ReChargeActivity.class).setup().get();
    }

    private static void submit(ReChargeActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.recharge_Edit)).setText(amount);
        screen.findViewById(R.id.recharge_btn).performClick();
    }

    private static PayActivity payScreen(Intent toPay) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        GridView modes = (GridView) pay.findViewById(R.id.pay_list);
        // The pay modes come from the server after setup, so callers get the screen only once the
        // grid has an adapter.
        waitFor(() -> modes.getAdapter() != null);
        return pay;
    }

    @Test
    public void topUpReachesPaymentAndAlipayStandInLeavesItUnpaid() {
        ReChargeActivity screen = recharge("0");
        submit(screen, "50");
        // Submitting only records the Intent for PayActivity. The test builds that Activity
        // itself, and the Intent carries the entered amount in its Recharge extra.
        Intent toPay = nextStarted();
        assertEquals("50", ((Recharge) toPay.getSerializableExtra("Recharge")).getTotal_fee());
        PayActivity pay = payScreen(toPay);
        GridView modes = (GridView) pay.findViewById(R.id.pay_list);
        // Row 0 is Alipay and row 1 is CCB. This test clicks pay without picking a row, while the
        // CCB test must pick row 1 first.
        assertEquals("支付宝", row(modes, 0));
        assertEquals("建设银行", row(modes, 1));
        pay.findViewById(R.id.pay_sub).performClick();
        // PayTask still answers unpaid here, so the screen reports failure and stays open.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidTopUpReturnsToTheCardFlowWhichReloadsTheBalance() {
        ReChargeActivity screen = recharge("1");
        TextView balance = (TextView) screen.findViewById(R.id.recharge_money);
        // 20.00 is the card's starting balance, which the server formats with two decimals. Paying
        // 30.5 raises it to 50.5, shown as 50.50.
        waitFor(() -> balance.getText().toString().equals("20.00"));
        submit(screen, "30.5");
        Intent toPay = nextStarted();
        PayActivity pay = payScreen(toPay);
        // Switched to paid only for this click. unpaidAgain resets it after the test.
        PayTask.answerPaidForTests(true);
        pay.findViewById(R.id.pay_sub).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PublicData.RESULT_CODE_1, shadowOf(pay).getResultCode());
        // The result is not delivered to the recharge screen by itself here, so the test passes it
        // back with the same Intent the screen started.
        shadowOf(screen).receiveResult(toPay, PublicData.RESULT_CODE_1, new Intent());
        // The reload shows the server raised the card's balance when told the order was paid:
        // 20.00 + 30.5 = 50.50.
        waitFor(() -> balance.getText().toString().equals("50.50"));
    }

    @Test
    public void ccbOpensTheServersPayPage() {
        ReChargeActivity screen = recharge("0");
        submit(screen, "8");
        PayActivity pay = payScreen(nextStarted());
        GridView modes = (GridView) pay.findViewById(R.id.pay_list);
        // Picks the second mode, CCB, at position 1 with id 1, as a tap on that row would.
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1);
        pay.findViewById(R.id.pay_sub).performClick();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page address is the server's urlparasstr: the hospital base URL, then the CCBPay
        // path, then the new order's guid.
        assertTrue(url, url.startsWith(server.root() + "HospWeb/WXFY/api/PayUnit/CCBPay?orderguid="));
    }

    @Test
    public void amountRules() {
        ReChargeActivity screen = recharge("0");
        // Each case pairs an amount with the toast it must give. Empty, zero in any form, a
        // leading zero, more than two decimals and a trailing point are refused as invalid.
        // 100000.01 is refused for exceeding the limit.
        String[][] cases = {{"", "请输入正确金额"}, {"0", "请输入正确金额"}, {"0.0", "请输入正确金额"},
                {"0.00", "请输入正确金额"}, {"012", "请输入正确金额"}, {"1.234", "请输入正确金额"},
                {"1.", "请输入正确金额"}, {"100000.01", "一次充值不能超过100000"}};
        for (String[] c : cases) {
            // Without the reset, a case that shows no toast would still pass on the previous
            // case's toast.
            ShadowToast.reset();
            submit(screen, c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // No refused amount created an order on the server.
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void webPageInHeaderModeSendsBearAndSpcodeAndBackWalksHistory() {
        // Setting "is" to true makes the page load with extra headers: spcode carries the hospital
        // code and Bear carries the saved token.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", server.root() + "files/page.html").putExtra("name", "外接").putExtra("is", true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("WXFY", shadowOf(view).getLastAdditionalHttpHeaders().get("spcode"));
        assertEquals(PublicMethod.getObject(PublicData.HEADSTRING, web), shadowOf(view).getLastAdditionalHttpHeaders().get("Bear"));
        String link = server.root() + "files/news.html";
        // The proxy answers every method call with the link's Uri, so it works only for a client
        // that asks the request for nothing but its URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(link)));
        // A followed link loads in the same WebView and again carries the spcode header.
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        assertEquals("WXFY", shadowOf(view).getLastAdditionalHttpHeaders().get("spcode"));
        // With history available, Back goes back once in the WebView instead of closing the
        // screen.
        shadowOf(view).setCanGoBack(true);
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    @Test
    public void feeOrderPaymentEndsUnpaid() throws Exception {
        // Creates the order directly on the server for this account and hospital. Its card number
        // is empty, as for a fee order by ID card, and it starts with status "0", unpaid.
        JSONObject order = server.newOrder(new StandInServer.Request("13800000001", "spcode", "WXFY"), "门诊缴费", "12.80", "");
        OrderBean bean = new OrderBean();
        bean.setOrderguid(order.getString("orderguid"));
        bean.setTotal_fee(order.getString("total_fee"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sec_ToJiaoFei.class).putExtra("OrderBean", bean);
        Sec_ToJiaoFei screen = Robolectric.buildActivity(Sec_ToJiaoFei.class, intent).setup().get();
        GridView modes = (GridView) screen.findViewById(com.example.daozhen_ggl.R.id.pay_list);
        waitFor(() -> modes.getAdapter() != null);
        // This screen offers a single pay mode.
        assertEquals(1, modes.getAdapter().getCount());
        screen.findViewById(com.example.daozhen_ggl.R.id.truejiaofei).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Unpaid on both sides: the app's shared flag stays false, and the order keeps status "0".
        // This JSONObject is the one the server holds in its orders map, so it shows the server's
        // current state.
        assertFalse(PublicData.payIsSucceed);
        assertEquals("0", order.getString("status"));
    }
}
