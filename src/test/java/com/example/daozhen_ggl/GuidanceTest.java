/*
 * Robolectric tests for the visit guidance screen DU_DaoZhen and the screens around it: fee
 * payment, the pre-visit form, today's visit, the inpatient record, reports and the barcode. Each
 * test first saves a registration whose clinic code picks a visit in the server's data, then opens
 * a screen and waits for it to reach an expected step. Some tests edit server.data mid-test so the
 * next refresh sees a changed visit. Waiting goes through AppTest.waitFor, because the screens
 * load over the network on other threads.
 */
package com.example.daozhen_ggl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvonor.daozhen.AppTest;
import com.ralbedor.hospital.Activity.Today.TodayBL;
import com.ralbedor.hospital.Activity.ZhuYuan.InHosp;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class GuidanceTest extends AppTest {
    /**
     * JUnit runs AppTest's startServer before this, so the server and PublicData.url are ready
     * when the sign-in saves its objects.
     */
    @Before
    public void signedIn() throws Exception {
        signInAtHospital();
    }

    /**
     * Saves the registration under PublicData.MAKE_OPPOINTMENT for screens opened afterwards to
     * read; the card number is the code with a C in front, e.g. MZ1001 gives CMZ1001.
     */
    private static void registration(String clinicCode) {
        Make_Oppointment registration = new Make_Oppointment();
        registration.setCLINIC_CODE(clinicCode);
        registration.setCARDNO("C" + clinicCode);
        registration.setDEPT_CODE("FK");
        registration.setDEPT_NAME("妇科");
        registration.setDOCT_NAME("李医生");
        registration.setREG_DATE("2026-12-16");
        PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, registration, RuntimeEnvironment.getApplication());
    }

    /**
     * Waiting until the current-step label reads the expected step means the visit has been
     * fetched and its panel chosen before the test looks at it.
     */
    private static DU_DaoZhen guidance(String clinicCode, String step) {
        registration(clinicCode);
        DU_DaoZhen screen = Robolectric.buildActivity(DU_DaoZhen.class).setup().get();
        waitFor(() -> text(screen, R.id.daozhen_new_dangqian).equals(step));
        return screen;
    }

    /**
     * Waits until the list has at least one row; a list that stays empty makes waitFor fail with a
     * timeout instead of returning an empty list.
     */
    private static ListView filled(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void unpaidFeesShowThePaymentPanelAndPayingWithTheStandInLeavesThemUnpaid() throws Exception {
        DU_DaoZhen screen = guidance("MZ1001", "缴费");
        ListView fees = filled(screen, R.id.daozhen_new_jiaofei_list);
        assertEquals("血常规 1.0 25.0 25.0 未缴", row(fees, 0));
        screen.findViewById(R.id.daozhen_new_jiaofei_zhifu).performClick();
        // The pay button starts its screen for a result. The intent is taken from the queue and
        // used to build JiaoFeiNews by hand, because Robolectric does not launch started
        // activities itself.
        Intent toPay = shadowOf(screen).getNextStartedActivityForResult().intent;
        JiaoFeiNews fee = Robolectric.buildActivity(JiaoFeiNews.class, toPay).setup().get();
        // MZ1001 has two fee items of 25.0 each (the today test counts both), so the payment
        // screen totals 50.00.
        assertEquals("合计：50.00元", text(fee, R.id.jiaofeinews_total));
        fee.findViewById(R.id.jiaofeinews_pay).performClick();
        waitFor(() -> shadowOf(fee).peekNextStartedActivityForResult() != null);
        Intent order = shadowOf(fee).getNextStartedActivityForResult().intent;
        Sec_ToJiaoFei pay = Robolectric.buildActivity(Sec_ToJiaoFei.class, order).setup().get();
        // Waits until the payment options are loaded into pay_list, so the confirm click comes
        // after them.
        waitFor(() -> ((android.widget.GridView) pay.findViewById(R.id.pay_list)).getAdapter() != null);
        pay.findViewById(R.id.truejiaofei).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment the fee screen stays open and the server's item keeps
        // CHARGE_FLAG "0", so the failure changes nothing on either side.
        assertFalse(fee.isFinishing());
        assertEquals("0", server.data.getJSONObject("visits").getJSONObject("MZ1001").getJSONArray("items")
                .getJSONObject(0).getString("CHARGE_FLAG"));
    }

    @Test
    public void pendingExaminationsShowTheirPanelAndTheToggleShowsTheDrugs() throws Exception {
        DU_DaoZhen screen = guidance("MZ1002", "检验检查");
        assertEquals("B超 超声科 未检", row(filled(screen, R.id.daozhen_new_jiancha_list), 0));
        waitFor(() -> visible(screen, R.id.daozhen_new_3));
        // While examinations are pending, the toggle offers the drug step; clicking daozhen_new_3
        // switches the current step to drugs.
        assertEquals("去取药", text(screen, R.id.daozhen_new_btn_or));
        screen.findViewById(R.id.daozhen_new_3).performClick();
        assertEquals("取药", text(screen, R.id.daozhen_new_dangqian));
        assertTrue(row(filled(screen, R.id.daozhen_new_quyao_list), 0).startsWith("维生素C片 每日一次"));

        // a new round with the department: step "0" shows the department panel in place of the drugs
        server.data.getJSONObject("visits").getJSONObject("MZ1002").put("items", new JSONArray());
        // With the visit's items emptied on the server, clicking the bottom button makes the
        // screen fetch again and fall back to the department step.
        screen.findViewById(R.id.daozhen_new_bottom).performClick();
        waitFor(() -> text(screen, R.id.daozhen_new_dangqian).equals("科室"));
        assertTrue(screen.findViewById(R.id.daozhen_new_ks_deptname).isShown());
        // findViewById returning null shows that the drug list's view is gone from the hierarchy,
        // not just hidden.
        assertEquals(null, screen.findViewById(R.id.daozhen_new_quyao_list));
    }

    @Test
    public void theTemplateFormWithResultTwoLetsNextGoOn() throws Exception {
        DU_DaoZhen screen = guidance("MZ1003", "科室");
        assertEquals("妇科", text(screen, R.id.daozhen_new_ks_deptname));
        // In the department step the screen opens the form on its own, before any click. The
        // intent is kept to build the form screen and later to return its result.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        screen.findViewById(R.id.daozhen_new_bottom).performClick();
        // Clicking next while the form is unanswered only shows a toast and stays on the step.
        assertEquals("请填写预诊单！", ShadowToast.getTextOfLatestToast());

        Sec_JsonToMoBan moban = Robolectric.buildActivity(Sec_JsonToMoBan.class, form).setup().get();
        LinearLayout questions = (LinearLayout) moban.findViewById(R.id.moban_questions);
        // There are four children; positions 1 and 3 are the answer fields, which are cast to
        // EditText and filled.
        waitFor(() -> questions.getChildCount() == 4);
        ((EditText) questions.getChildAt(1)).setText("腹痛");
        ((EditText) questions.getChildAt(3)).setText("两天");
        moban.findViewById(R.id.moban_submit).performClick();
        waitFor(moban::isFinishing);
        assertEquals("腹痛", server.data.getJSONObject("visits").getJSONObject("MZ1003").getJSONArray("answers")
                .getJSONObject(0).getString("Answer"));
        // Replays the form's result code into DU_DaoZhen under the original request intent, as
        // Android would when the form closes; this is what lets next go on.
        shadowOf(screen).receiveResult(form, shadowOf(moban).getResultCode(), null);

        // Adds one unpaid item (CHARGE_FLAG "0") so that the next fetch finds a fee and moves to
        // the payment step.
        server.data.getJSONObject("visits").getJSONObject("MZ1003").put("items", new JSONArray()
                .put(new JSONObject().put("RECIPE_NO", "C9").put("ITEM_NAME", "尿常规").put("DRUG_FLAG", "2")
                        .put("CHARGE_FLAG", "0").put("UNIT_PRICE", 15.0).put("STATUS", "0")));
        // Moves the main looper's clock 17 seconds ahead, so any work the screen posted with a
        // delay up to then has run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        screen.findViewById(R.id.daozhen_new_bottom).performClick();
        waitFor(() -> text(screen, R.id.daozhen_new_dangqian).equals("缴费"));
    }

    @Test
    public void aClosedVisitEndsTheGuidance() {
        registration("MZ1004");
        DU_DaoZhen screen = Robolectric.buildActivity(DU_DaoZhen.class).setup().get();
        // A one-element array lets the lambda keep the dialog it found.
        Dialog[] over = new Dialog[1];
        // Waits for a dialog that has dialog_normals_ok, a different layout from MyDialog; its OK
        // button is what ends the guidance.
        waitFor(() -> (over[0] = ShadowDialog.getLatestDialog()) != null
                && over[0].findViewById(com.obvonor.daozhen.R.id.dialog_normals_ok) != null);
        over[0].findViewById(com.obvonor.daozhen.R.id.dialog_normals_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void todaysVisitListsItsFeeAndExaminationItems() {
        // MZ1001 has two fee rows; the second, 2.0 × 12.5, totals 25.0 and is still unpaid.
        registration("MZ1001");
        TodayBL screen = Robolectric.buildActivity(TodayBL.class).setup().get();
        assertEquals("妇科 李医生 MZ1001", text(screen, com.ralbedor.hospital.R.id.today_dept) + " "
                + text(screen, com.ralbedor.hospital.R.id.today_doctor) + " " + text(screen, com.ralbedor.hospital.R.id.today_code));
        ListView fees = filled(screen, com.ralbedor.hospital.R.id.today_fees);
        assertEquals(2, fees.getAdapter().getCount());
        assertEquals("阿莫西林胶囊 2.0 12.5 25.0 未缴", row(fees, 1));
        ListView checks = filled(screen, com.ralbedor.hospital.R.id.today_checks);
        assertEquals("血常规 检验科 未检", row(checks, 0));
    }

    @Test
    public void inPatientRecordAndTheNoneCase() {
        // The first InHosp uses the user saved by signedIn and finds a record. After another user
        // with a different ID card is saved, a fresh InHosp finds none and shows the empty text.
        InHosp screen = Robolectric.buildActivity(InHosp.class).setup().get();
        waitFor(() -> text(screen, com.ralbedor.hospital.R.id.inhosp_info).contains("住院号：ZY20261201"));
        assertTrue(text(screen, com.ralbedor.hospital.R.id.inhosp_info).endsWith("预交金余额：2000.00元"));
        User other = new User();
        other.setName("张小宝");
        other.setIdcard("320201201805050012");
        PublicMethod.saveObject(PublicData.USER, other, RuntimeEnvironment.getApplication());
        InHosp none = Robolectric.buildActivity(InHosp.class).setup().get();
        waitFor(() -> text(none, com.ralbedor.hospital.R.id.inhosp_info).equals("没有住院记录"));
    }

    @Test
    public void reportListOpensOneReportsRowsAndTheCodeShowsAsABarcode() {
        // Sec_ScanCode later reads this registration and shows MZ1002 both as text and as a
        // barcode bitmap of non-zero width.
        registration("MZ1002");
        Sec_MyReport reports = Robolectric.buildActivity(Sec_MyReport.class).setup().get();
        ListView list = filled(reports, R.id.secbl_listview);
        assertEquals("B超检查报告 2026-12-16 10:20 查看", row(list, 0));
        // Builds row 0 afresh from the adapter and clicks its button; nextStarted then takes the
        // started intent from the application's queue.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnShowReports).performClick();
        Sec_ReportDetails details = Robolectric.buildActivity(Sec_ReportDetails.class, nextStarted()).setup().get();
        ListView rows = filled(details, R.id.reportdetails_list);
        // The report list's items are plain strings, compared as the adapter holds them, spaces
        // included.
        assertEquals("子宫  大小正常   (-)", rows.getAdapter().getItem(0));

        Sec_ScanCode code = Robolectric.buildActivity(Sec_ScanCode.class).setup().get();
        assertEquals("MZ1002", text(code, R.id.scancode_text));
        assertTrue(((BitmapDrawable) ((ImageView) code.findViewById(R.id.scancode_img)).getDrawable()).getBitmap().getWidth() > 0);
    }
}
