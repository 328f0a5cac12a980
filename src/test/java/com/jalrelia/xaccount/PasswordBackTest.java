/*
 * Robolectric tests for the password recovery screen, opened from settings by replaying its
 * recorded intent. They check that the three mode radios exclude each other and store the chosen
 * mode as 1, 2 or 3 in preferences. They also check that binding a phone validates the number and
 * then the SMS code, and that leaving is blocked in SMS mode until a phone is bound. The code is
 * read back from the message the shadow SmsManager recorded.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalrelia.xaccount.activity.PasswordBackActivity;
import com.jalrelia.xaccount.activity.SettingActivity;
import com.jalrelia.xaccount.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The recovery-mode screen: mode radios, SMS phone binding, leaving. */
@RunWith(RobolectricTestRunner.class)
public class PasswordBackTest {

	private static PasswordBackActivity open() {
		SettingActivity s = SettingTest.openSettings();
		s.findViewById(R.id.ll_password_back).performClick();
		return Robolectric.buildActivity(PasswordBackActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
	}

	private static void click(PasswordBackActivity p, int id) {
		p.findViewById(id).performClick();
	}

	private static boolean checked(PasswordBackActivity p, int id) {
		return ((RadioButton) p.findViewById(id)).isChecked();
	}

	private static int mode(PasswordBackActivity p) {
		// Returns 0 when no mode has been written.
		return SharedPrefs.getInt(p, "pw_back_type", 0);
	}

	private static int bindForm(PasswordBackActivity p) {
		return p.findViewById(R.id.ll_ms_bind).getVisibility();
	}

	@Test
	public void radiosChooseTheRecoveryMode() {
		PasswordBackActivity p = open();
		assertTrue(TestSupport.screenTexts(p).contains("密码丢失"));
		// The clear mode radio starts checked.
		assertTrue(checked(p, R.id.cb_pw_clear_state));
		click(p, R.id.cb_pw_wait_state);
		assertEquals(2, mode(p));
		assertFalse(checked(p, R.id.cb_pw_clear_state));
		click(p, R.id.cb_pw_ms_state);
		assertEquals(3, mode(p));
		assertFalse(checked(p, R.id.cb_pw_wait_state));
		// Only SMS mode shows the binding form; choosing another mode hides it again.
		assertEquals(View.VISIBLE, bindForm(p));
		click(p, R.id.cb_pw_clear_state);
		assertEquals(1, mode(p));
		assertFalse(checked(p, R.id.cb_pw_ms_state));
		assertEquals(View.GONE, bindForm(p));
	}

	@Test
	public void bindsPhoneWithSmsCode() {
		PasswordBackActivity p = open();
		click(p, R.id.ll_pw_ms);
		assertEquals(View.VISIBLE, bindForm(p));
		// The number is checked for being empty, then for its format, so a four-digit number is
		// rejected.
		click(p, R.id.bt_ms_send);
		assertEquals("手机号码不能为空!", TestSupport.lastToast());
		EditText phone = p.findViewById(R.id.at_ms_phone);
		phone.setText("1234");
		click(p, R.id.bt_ms_send);
		assertEquals("请输入正确的手机号!", TestSupport.lastToast());
		phone.setText("13800138000");
		click(p, R.id.bt_ms_send);
		String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		assertTrue(sms, sms.matches("\\[示例记账\\] 您的验证码是: \\d{6}"));
		// One second after sending, the button counts down from 60 seconds.
		UnlockTest.idleFor(1);
		assertEquals("59秒", text(p, R.id.bt_ms_send));
		click(p, R.id.bt_pw_sure);
		assertEquals("验证码不能为空!", TestSupport.lastToast());
		EditText code = p.findViewById(R.id.at_ms_checknumber);
		code.setText("123");
		click(p, R.id.bt_pw_sure);
		assertEquals("请输入正确验证码!", TestSupport.lastToast());
		// The last six characters of the recorded message are the code, so entering them binds the
		// number.
		code.setText(sms.substring(sms.length() - 6));
		click(p, R.id.bt_pw_sure);
		assertEquals("绑定成功!", TestSupport.lastToast());
		assertEquals("绑定手机号: 13800138000", text(p, R.id.tv_pw_ms_number));
		assertEquals("13800138000", SettingTest.pref("number_phone"));
		assertEquals(View.GONE, bindForm(p));
		// Reopening the form and cancelling hides it again.
		click(p, R.id.ll_pw_ms);
		click(p, R.id.bt_pw_cancle);
		assertEquals(View.GONE, bindForm(p));
		// With a phone now bound, SMS mode no longer keeps the screen from closing.
		click(p, R.id.cb_pw_ms_state);
		SettingTest.back(p);
		assertTrue(p.isFinishing());
	}

	/** Sends a code and lets the radio report it sent, as SmsManager's sent intent does; the toasts it gave. */
	private static int sendAndReport(PasswordBackActivity p) {
		// Toasts are counted as a difference, so earlier toasts in the test do not matter.
		int before = ShadowToast.shownToastCount();
		click(p, R.id.bt_ms_send);
		// The ordered broadcast starts with RESULT_OK as its result code, as a successful send
		// would report.
		p.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		TestSupport.idle();
		return ShadowToast.shownToastCount() - before;
	}

	@Test
	public void eachSentCodeToastsOnce() {
		PasswordBackActivity p = open();
		click(p, R.id.ll_pw_ms);
		((EditText) p.findViewById(R.id.at_ms_phone)).setText("13800138000");
		assertEquals(1, sendAndReport(p));
		assertEquals("短信发送成功, 请查收!", TestSupport.lastToast());
		// Waiting 61 seconds lets the countdown end so the button sends again; the second report
		// must still give exactly one toast.
		UnlockTest.idleFor(61);
		assertEquals(1, sendAndReport(p));
	}

	@Test
	public void leavingIsRefusedWhileSmsModeHasNoPhone() {
		PasswordBackActivity p = open();
		click(p, R.id.cb_pw_ms_state);
		((EditText) p.findViewById(R.id.at_ms_phone)).setText("13912345678");
		// A code is sent but never confirmed, so no phone is bound.
		click(p, R.id.bt_ms_send);
		click(p, R.id.iv_left);
		assertEquals("您选择了短信找回, 但未绑定手机号!", TestSupport.lastToast());
		SettingTest.back(p);
		// The back key is refused too while SMS mode has no phone.
		assertFalse(p.isFinishing());
		click(p, R.id.cb_pw_wait_state);
		SettingTest.back(p);
		assertTrue(p.isFinishing());
		// A screen built directly, not from settings, also closes from the left icon.
		PasswordBackActivity other = Robolectric.buildActivity(PasswordBackActivity.class).setup().get();
		click(other, R.id.iv_left);
		assertTrue(other.isFinishing());
	}
}
