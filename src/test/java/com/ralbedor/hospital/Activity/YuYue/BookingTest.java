/*
 * Robolectric tests for booking an appointment. They follow ChooseD through department, doctor
 * list, schedules and period screens to a submit, and then check My Appointments, cancellation,
 * recycled list rows and each refusal on the period screen. @Before saves a booking permission
 * with Is "1" and resets the static payIsSucceed flag, so no state leaks from earlier tests.
 * schedulesScreen() and periodScreen() chain one on the other, and each step goes through open(),
 * which checks the started intent's target before building the screen. choose() picks an item from
 * the shared list dialog that the period screen's fields open.
 */
package com.ralbedor.hospital.Activity.YuYue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoGetDep;
import com.example.daozhen_ggl.Sec_GuaHaoShiJianDuanXuanZe;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengLieBiao;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengPaiBan;
import com.obvonor.daozhen.AppTest;
import com.ralbedor.hospital.Activity.YuYueLiShi.Activity.MyRegActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Progress.MyProgressDialog;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.IsReg;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {
    @Before
    public void signedInAndAllowedToBook() throws Exception {
        signInAtHospital();
        IsReg allowed = new IsReg();
        allowed.setIs("1");
        allowed.setMessage("");
        PublicMethod.saveObject(PublicData.IS, allowed, RuntimeEnvironment.getApplication());
        // This static flag survives between tests, so it is reset here to stop an earlier run's
        // value from affecting this one.
        PublicData.payIsSucceed = false;
    }

    /**
     * Typed as AbsListView so grids and lists both work. It returns once the adapter is set and
     * not empty, because the lists load asynchronously.
     */
    private static AbsListView loaded(Activity screen, int id) {
        AbsListView list = (AbsListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        return list;
    }

    /**
     * Checking the component class first makes a wrong navigation fail as a clear class mismatch,
     * instead of building the wrong screen from the intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From ChooseD through department and doctor to the schedules screen. */
    private Sec_GuaHaoYiShengPaiBan schedulesScreen() {
        ChooseD choose = Robolectric.buildActivity(ChooseD.class).setup().get();
        AbsListView depts = loaded(choose, com.ralbedor.hospital.R.id.choose_d_depts);
        // The grid holds two department tiles followed by a "more departments" tile at index 2.
        assertEquals("妇科 儿科 更多科室", row(depts, 0) + " " + row(depts, 1) + " " + row(depts, 2));
        depts.getAdapter().getView(0, null, depts).findViewById(R.id.remenkeshiitemLayout).performClick();
        Sec_GuaHaoYiShengLieBiao doctors = open(Sec_GuaHaoYiShengLieBiao.class, nextStarted());
        AbsListView doctorList = loaded(doctors, R.id.guahaolishengliebiao_Listview);
        assertEquals("李医生 专家号 妇科 妇科常见病 预约", row(doctorList, 0));
        doctorList.getAdapter().getView(0, null, doctorList).findViewById(R.id.remenyishengitemLayout).performClick();
        return open(Sec_GuaHaoYiShengPaiBan.class, nextStarted());
    }

    /** From ChooseD through department, doctor and today's schedule to the period screen. */
    private Sec_GuaHaoShiJianDuanXuanZe periodScreen() {
        Sec_GuaHaoYiShengPaiBan schedules = schedulesScreen();
        AbsListView today = loaded(schedules, R.id.yishengguahao_Listview);
        // The booking schedule list holds one row alongside today's list, whose first row is
        // booked from.
        assertEquals(1, ((ListView) schedules.findViewById(R.id.yishengyuyue_Listview)).getAdapter().getCount());
        today.getAdapter().getView(0, null, today).findViewById(R.id.paibanitemButton).performClick();
        Sec_GuaHaoShiJianDuanXuanZe periods = open(Sec_GuaHaoShiJianDuanXuanZe.class, nextStarted());
        // Periods load asynchronously, so each poll resets the dialogs, reopens the period field
        // and checks for 2 entries. Resetting first makes getLatestDialog return the dialog that
        // this click opened.
        waitFor(() -> {
            ShadowDialog.reset();
            periods.findViewById(R.id.xuanzeshijianduanLayout).performClick();
            return ((ListView) ShadowDialog.getLatestDialog().findViewById(com.obvonor.daozhen.R.id.tongyong_list)).getCount() == 2;
        });
        // The probe dialog is dismissed so later choose() calls work on a fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();
        return periods;
    }

    /**
     * Opens the field's list dialog and clicks the item at index. It relies on the click showing a
     * new dialog that becomes the latest one.
     */
    private static void choose(Activity screen, int field, int index) {
        screen.findViewById(field).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = (ListView) sheet.findViewById(com.obvonor.daozhen.R.id.tongyong_list);
        items.performItemClick(null, index, index);
    }

    @Test
    public void bookingEndsOnChooseDAndShowsInMyAppointments() {
        Sec_GuaHaoShiJianDuanXuanZe periods = periodScreen();
        choose(periods, R.id.xuanzeshijianduanLayout, 0);
        assertEquals("08:00-09:00", text(periods, R.id.shijianduanTextView));
        periods.findViewById(R.id.yuyuetijiaoTextView).performClick();
        // A successful submit restarts ChooseD with CLEAR_TOP, which removes the booking screens
        // stacked above it.
        Intent back = nextStarted();
        assertEquals(ChooseD.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("挂号成功！请提前半小时取号就诊！", ShadowToast.getTextOfLatestToast());

        // The new booking must appear as the first row of My Appointments, showing its state and
        // the cancel action.
        MyRegActivity mine = Robolectric.buildActivity(MyRegActivity.class).setup().get();
        AbsListView list = loaded(mine, com.ralbedor.hospital.R.id.myreg_list);
        assertTrue(row(list, 0), row(list, 0).startsWith("无锡市妇幼保健院 妇科 李医生"));
        assertTrue(row(list, 0), row(list, 0).endsWith("预约成功 取消预约"));
    }

    @Test
    public void moreDepartmentsListsAllOfThem() {
        ChooseD choose = Robolectric.buildActivity(ChooseD.class).setup().get();
        AbsListView depts = loaded(choose, com.ralbedor.hospital.R.id.choose_d_depts);
        // Index 2 is the "more" tile. It opens the full list of 3 departments, and clicking any of
        // them leads to the doctor list.
        depts.getAdapter().getView(2, null, depts).findViewById(R.id.remenkeshiitemLayout).performClick();
        Sec_GuaHaoGetDep all = open(Sec_GuaHaoGetDep.class, nextStarted());
        AbsListView list = loaded(all, R.id.getdep_list);
        assertEquals(3, list.getAdapter().getCount());
        ((ListView) list).performItemClick(null, 2, 2);
        assertEquals(Sec_GuaHaoYiShengLieBiao.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnRow() throws Exception {
        ChooseD choose = Robolectric.buildActivity(ChooseD.class).setup().get();
        AbsListView depts = loaded(choose, com.ralbedor.hospital.R.id.choose_d_depts);
        // The view bound to row 0 is rebound to the "more" tile at row 2. Its image URL must be
        // cleared, so the recycled view keeps no image from row 0.
        View tile = depts.getAdapter().getView(0, null, depts);
        depts.getAdapter().getView(2, tile, depts);
        assertNull(((NetworkImageView) tile.findViewById(R.id.hotkeshi_CircleNetworkImage)).getImageURL());

        // Adds a copy of the first schedule under a new ScheduleID, giving a second row. Its
        // button must read "已满" even when bound onto a bookable row's view, and clicking it starts
        // nothing.
        server.data.getJSONArray("schedules").put(new JSONObject(server.data.getJSONArray("schedules").getJSONObject(0).toString())
                .put("ScheduleID", "S4"));
        AbsListView today = loaded(schedulesScreen(), R.id.yishengguahao_Listview);
        View bookable = today.getAdapter().getView(0, null, today);
        View full = today.getAdapter().getView(1, bookable, today).findViewById(R.id.paibanitemButton);
        assertEquals("已满", ((TextView) full).getText().toString());
        full.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusals() {
        Sec_GuaHaoShiJianDuanXuanZe periods = periodScreen();
        // The refusals are checked in order. First comes a missing period. Then, with option 1 of
        // the visit-type field and a period chosen, an empty card number is refused.
        periods.findViewById(R.id.yuyuetijiaoTextView).performClick();
        assertEquals("请选择时间!", ShadowToast.getTextOfLatestToast());

        choose(periods, R.id.chufuzhenLayout, 1);
        choose(periods, R.id.xuanzeshijianduanLayout, 0);
        periods.findViewById(R.id.yuyuetijiaoTextView).performClick();
        assertEquals("请填写卡号!", ShadowToast.getTextOfLatestToast());

        ((EditText) periods.findViewById(R.id.kahaozhiEditText)).setText("123456");
        // Period 1 is refused by the server as full, so the failure toast appears and no booking
        // is stored.
        choose(periods, R.id.xuanzeshijianduanLayout, 1);
        periods.findViewById(R.id.yuyuetijiaoTextView).performClick();
        waitFor(() -> "挂号失败该时段已约满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.data.optJSONArray("regs").length());

        // With the server stopped, a submit must not leave the progress dialog showing once the
        // request fails.
        server.stop();
        choose(periods, R.id.xuanzeshijianduanLayout, 0);
        periods.findViewById(R.id.yuyuetijiaoTextView).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyProgressDialog && d.isShowing()));
    }

    @Test
    public void cancelChangesTheAppointmentsState() throws Exception {
        // Every key the appointment list reads is first set to empty. The fields filled below then
        // give a cancellable booking with RegState "1" and IsCanCancel "1".
        JSONObject reg = new JSONObject();
        for (String key : new String[] {"RegCacheTime", "IDCard", "RName", "TelePhone", "RegType", "RegContentType", "RegContent",
                "DeptCode", "DoctCode", "CLINIC_CODE", "REG_DATE", "OUT_SER_NO", "MESSAGE"}) {
            reg.put(key, "");
        }
        server.data.getJSONArray("regs").put(reg.put("RegCacheID", "R1").put("UGUID", "13800000001")
                .put("SPName", "无锡市妇幼保健院").put("SPCODE", "WXFY").put("DeptName", "儿科").put("DoctName", "王医生")
                .put("SC_Date", "2026-12-17").put("SC_NoonType", "1").put("PeriodName", "08:30-09:30").put("SC_Price", "8.00")
                .put("RegState", "1").put("IsToday", "false").put("IsCanCancel", "1").put("ScheduleID", "S3").put("SubPeriodID", "P4"));
        MyRegActivity mine = Robolectric.buildActivity(MyRegActivity.class).setup().get();
        AbsListView list = loaded(mine, com.ralbedor.hospital.R.id.myreg_list);
        // Cancelling asks for confirmation. Confirming changes the row to the cancelled text and
        // sets the server's RegState to "4".
        list.getAdapter().getView(0, null, list).findViewById(R.id.yuyue_quxiao).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(list, 0).endsWith("取消预约成功"));
        assertEquals("4", server.data.getJSONArray("regs").getJSONObject(0).getString("RegState"));
        // After the cancel, a newly opened ChooseD still shows the signed-in hospital's name.
        ChooseD again = Robolectric.buildActivity(ChooseD.class).setup().get();
        assertEquals("无锡市妇幼保健院", text(again, com.ralbedor.hospital.R.id.choose_d_name));
    }
}
