package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.syvivex.kuaixiao.ui.LoginActivity;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.kuaixiao.ui.RegisterPasswordActivity;
import com.syvivex.kuaixiao.ui.RegisterTelephoneActivity;
import com.syvivex.kuaixiao.ui.RegisterUserNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.Host;

/**
 * The salesman's account: registration, password recovery and change, the side menu, the head
 * photo, and applications to a company or a team.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		Host.server().reset();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void toast(final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static Map<String, Object> user(String phone) throws Exception {
		for (Map<String, Object> row : Host.server().getStore().table("users")) {
			if (phone.equals(row.get("cust_telephone"))) {
				return row;
			}
		}
		return null;
	}

	private static Activity login(String phone, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etxt_username, phone);
		type(login, R.id.etxt_password, password);
		login.findViewById(R.id.bt_js_login).performClick();
		return login;
	}

	/** From the login screen's link to the phone step, with the code sent to the phone typed in. */
	private static Activity phoneStep(int link, final String phone, boolean typeCode) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		final Activity step = Host.follow(login);
		assertTrue(step instanceof RegisterTelephoneActivity);
		type(step, R.id.et_register_telephone, phone);
		step.findViewById(R.id.ll_register_send_code).performClick();
		if (typeCode) {
			Host.waitUntil(new Host.Condition() {
				public boolean met() {
					return ((TextView) step.findViewById(R.id.tv_register_sendcode)).getText().toString().startsWith("重新发送");
				}
			});
			type(step, R.id.et_register_code, Host.server().getStore().getCode(phone));
		}
		return step;
	}

	@Test
	public void registersInThreeStepsThenLogsIn() throws Exception {
		Activity step = phoneStep(R.id.tv_login_register, "13900000009", true);
		step.findViewById(R.id.btn_topbar_right).performClick();
		Activity password = Host.follow(step);
		assertTrue(password instanceof RegisterPasswordActivity);
		type(password, R.id.et_register_password, "abc123");
		type(password, R.id.et_register_password_sure, "abc123");
		password.findViewById(R.id.btn_topbar_right).performClick();
		Activity name = Host.follow(password);
		assertTrue(name instanceof RegisterUserNameActivity);
		type(name, R.id.et_register_username, "钱多");
		name.findViewById(R.id.btn_topbar_right).performClick();
		toast("注册成功");
		assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
		assertEquals("钱多", user("13900000009").get("cust_name"));

		assertTrue(Host.follow(login("13900000009", "abc123")) instanceof MainTabActivity);
	}

	@Test
	public void registrationRefusesARegisteredPhoneAndAWrongCode() throws Exception {
		phoneStep(R.id.tv_login_register, "13800000001", false);
		toast("该手机号码已注册");

		Activity step = phoneStep(R.id.tv_login_register, "13900000009", true);
		type(step, R.id.et_register_code, "000");
		step.findViewById(R.id.btn_topbar_right).performClick();
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(step).getNextStartedActivity());
	}
}
