/*
 * Drives the recruitment approval screens against the stub server, which setUp resets before each
 * test, with seed user C001 saved in shared preferences. The first test takes a pending applicant
 * from the waiting list into the check screen. It fills each field through picker screens and
 * input dialogs, submits, and then reads the stored apply and salesman rows to confirm what was
 * sent. The second test feeds the department table, serialized as JSON, straight into the
 * department picker and checks the Dept it returns.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.CustRecruitCheckActivity;
import com.syvivex.kuaixiao.ui.DeptSelectActivity;
import com.syvivex.kuaixiao.ui.WaitAcceptRecruitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.Host;

/**
 * A leader approves a job applicant: the terms within his own authority, then the department.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

	@Before
	public void setUp() throws Exception {
		// Resetting first gives every test the same seed rows, so the store lookups below find the
		// same records in each run.
		Host.server().reset();
		Map<String, Object> user = Host.server().getStore().first("users", "cust_id", "C001");
		// The user row is saved as Gson JSON under the users key before any screen starts, so
		// every screen a test opens already finds it there.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", new Gson().toJson(user));
	}

	/** Ticks the first option of a multiselect screen and confirms it. */
	private static void chooseFirst(Activity check, int row) throws Exception {
		check.findViewById(row).performClick();
		// The intent is peeked, not taken, before the picker is followed, because receiveResult
		// needs the very intent that was started in order to hand the result back to the check
		// screen.
		Intent intent = shadowOf(check).peekNextStartedActivity();
		Activity options = Host.follow(check);
		// Position 0 ticks the first option; the top bar's right button then confirms the choice
		// and sets the picker's result intent.
		shadowOf((ListView) options.findViewById(R.id.listView)).performItemClick(0);
		options.findViewById(R.id.btn_topbar_right).performClick();
		shadowOf(check).receiveResult(intent, Activity.RESULT_OK, shadowOf(options).getResultIntent());
	}

	/** Types the value into the dialog that the screen shows last and confirms it. */
	private static void enter(String value) {
		// The latest dialog is the one the previous click opened, so enter must be called right
		// after the click that shows it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_base_et)).setText(value);
		dialog.findViewById(R.id.dialog_base_confirm_btn).performClick();
	}

	@Test
	public void leaderApprovesAnApplicantWithinHisAuthority() throws Exception {
		Activity waiting = BalanceTest.start(WaitAcceptRecruitActivity.class);
		final ListView list = (ListView) waiting.findViewById(R.id.lv_no_accept_order);
		BalanceTest.waitForText(waiting, "陈晨");
		// The first row under the list's headers.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Activity check = Host.follow(waiting);
		assertTrue(check instanceof CustRecruitCheckActivity);
		BalanceTest.waitForText(check, "经理--招聘授权");
		Host.settle(500);

		check.findViewById(R.id.btn_submit).performClick();
		// With nothing set, submitting is stopped at the customer type and only a toast is posted.
		assertEquals("请先设置客户类型", ShadowToast.getTextOfLatestToast());

		chooseFirst(check, R.id.rl_cust_type);
		chooseFirst(check, R.id.rl_client_grade);
		check.findViewById(R.id.rl_cust_pay_type).performClick();
		Intent payIntent = shadowOf(check).peekNextStartedActivity();
		Activity payTypes = Host.follow(check);
		shadowOf((ListView) payTypes.findViewById(R.id.listView)).performItemClick(0);
		// The pay type asks for a number in a dialog once its row is tapped; the 4 typed here ends
		// up as the last part of the stored zffs value, 1:现金:4.
		enter("4");
		payTypes.findViewById(R.id.btn_topbar_right).performClick();
		shadowOf(check).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(payTypes).getResultIntent());

		// More than the leader's own authority (5%) is refused.
		check.findViewById(R.id.rl_cust_salesman_point).performClick();
		enter("6");
		assertEquals("输入不能超过最大值！", ShadowToast.getTextOfLatestToast());
		// After the refusal the same dialog takes a second value; 4 is within the 5% limit and is
		// what the salesman row stores as xsybl.
		enter("4");
		check.findViewById(R.id.rl_cust_drive_point).performClick();
		enter("2");
		check.findViewById(R.id.rl_cust_differ_point).performClick();
		enter("1");
		check.findViewById(R.id.rl_cust_dept).performClick();
		// Item 1 is the second department in the alert's list, and the salesman row then carries
		// dept_id D002.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		check.findViewById(R.id.btn_submit).performClick();
		BalanceTest.waitForToast("提交成功");
		// An apply_state of 1 marks application AP01 as approved after the submit.
		assertEquals("1", Host.server().getStore().first("cust_apply", "app_apply_id", "AP01").get("apply_state"));
		Map<String, Object> salesman = Host.server().getStore().first("salesman", "salesman_real_name", "陈晨");
		assertEquals("D002", salesman.get("dept_id"));
		assertEquals("1:便利店", salesman.get("khlx"));
		assertEquals("1:现金:4", salesman.get("zffs"));
		assertEquals("4", salesman.get("xsybl"));
		assertEquals("xgjg_y", salesman.get("xgjg"));
	}

	@Test
	public void deptSelectHandsBackTheTappedDepartment() throws Exception {
		// The departments of the company, as the server keeps them.
		String depts = new Gson().toJson(Host.server().getStore().table("dept"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeptSelectActivity.class);
		Activity select = Host.start(intent.putExtra("deptJson", depts));
		// Row 2 is the third row of the recycler view; tapping it finishes the screen with that
		// Dept as the serializable extra named dept.
		CostTest.clickRow((RecyclerView) select.findViewById(R.id.recycler_view), 2);
		assertTrue(select.isFinishing());
		assertEquals("销售二部", ((Dept) shadowOf(select).getResultIntent().getSerializableExtra("dept")).dept_name);
	}
}
