/*
 * Starts the app locked with password 1234 and a bound phone, then drives the unlock dialog shown
 * over the main screen. backType chooses the recovery mode. Mode 1 clears the password at the
 * tenth wrong entry. Mode 2 disables confirm for 60 seconds after five wrong entries and clears at
 * the fiftieth. Mode 3 opens an SMS dialog after five. The dialog helpers come from SettingTest,
 * and the main looper's clock is advanced by hand to run the countdowns.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.SettingTest.confirm;
import static com.jalrelia.xaccount.SettingTest.dialog;
import static com.jalrelia.xaccount.SettingTest.pref;
import static com.jalrelia.xaccount.SettingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

/** Unlocking the app at start with the password dialog and the three recovery modes. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

	private static Dialog startLocked(int backType) {
		// The lock preferences are written before startMain, so the main screen reads them and
		// shows the unlock dialog.
		SettingTest.prefs("1234", true, backType, "13800138000");
		TestSupport.startMain();
		return dialog();
	}

	static void idleFor(int seconds) {
		// Moves the main looper's clock forward, running the countdown ticks posted in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void lockedStartAsksForPassword() {
		Dialog d = startLocked(1);
		assertTrue(d.isShowing());
		assertEquals("请输入密码", text(d, R.id.tv_dialog_title7));
		// Cancel is hidden, so the only way past this dialog is a correct entry.
		assertEquals(View.GONE, d.findViewById(R.id.button_dialog_cancel7).getVisibility());
		confirm(d, "");
		assertEquals("密码不能为空!", TestSupport.lastToast());
		confirm(d, "4321");
		assertEquals("密码不正确!", TestSupport.lastToast());
		// Back closes this dialog and a new one appears, so later entries must go to the new
		// instance.
		SettingTest.back(d);
		TestSupport.idle();
		Dialog again = dialog();
		assertNotSame(d, again);
		assertTrue(again.isShowing());
		confirm(again, "1234");
		assertFalse(again.isShowing());
		assertEquals("1234", pref("password"));
	}

	@Test
	public void tenthWrongEntryClearsPassword() {
		Dialog d = startLocked(1);
		// Nine wrong entries keep the dialog open; the tenth clears the stored password to an
		// empty string and dismisses it.
		for (int i = 1; i < 10; i++) {
			confirm(d, "0");
		}
		assertTrue(d.isShowing());
		confirm(d, "0");
		assertEquals("密码已清空! 可到设置中心重新设置", TestSupport.lastToast());
		assertFalse(d.isShowing());
		assertEquals("", pref("password"));
	}

	@Test
	public void everyFifthWrongEntryBlocksConfirmForAMinute() {
		Dialog d = startLocked(2);
		Button ok = d.findViewById(R.id.button_dialog_confirm7);
		for (int i = 1; i <= 5; i++) {
			confirm(d, "0");
		}
		assertEquals("连续5次不正确! 请等待60秒后再试!", TestSupport.lastToast());
		// One second into the block the confirm button counts down from 59 and cannot be clicked.
		// After 60 more seconds its label and clickability return.
		idleFor(1);
		assertEquals("59秒", ok.getText().toString());
		assertFalse(ok.isClickable());
		idleFor(60);
		assertEquals("确定", ok.getText().toString());
		assertTrue(ok.isClickable());
		// Entries 6 through 49 only toast; the fiftieth wrong entry clears the password, as the
		// tenth does in mode 1.
		for (int i = 6; i < 50; i++) {
			confirm(d, "0");
		}
		assertEquals("密码不正确!", TestSupport.lastToast());
		confirm(d, "0");
		assertEquals("密码已清空! 可到设置中心重新设置", TestSupport.lastToast());
		assertFalse(d.isShowing());
		assertEquals("", pref("password"));
	}

	@Test
	public void smsRecoverySendsNewPasswordToBoundPhone() throws Exception {
		Dialog d = startLocked(3);
		for (int i = 1; i <= 5; i++) {
			confirm(d, "0");
		}
		// In mode 3 the fifth wrong entry opens a second dialog over the first.
		Dialog reset = dialog();
		assertEquals("短信找回", text(reset, R.id.tv_dialog_title9));
		reset.findViewById(R.id.bt_ms_send_pw).performClick();
		// ShadowSmsManager records the message instead of sending it. Its text ends in a six-digit
		// new password.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800138000", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().matches("\\[青禾账本\\] 您的新密码是: \\d{6}"));
		// Firing the sent PendingIntent with RESULT_OK makes the app toast success and start a
		// resend countdown, which reads 59 after one second.
		sms.getSentIntent().send(Activity.RESULT_OK);
		idleFor(1);
		assertEquals("短信发送成功, 请查收!", TestSupport.lastToast());
		assertEquals("59秒", text(reset, R.id.bt_ms_send_pw));
		// The last six characters are the digits that the pattern above matched.
		String newPassword = sms.getText().substring(sms.getText().length() - 6);
		SettingTest.enter(reset, R.id.et_dialog_content9, "0");
		reset.findViewById(R.id.button_dialog_confirm9).performClick();
		assertEquals("密码不正确!", TestSupport.lastToast());
		SettingTest.enter(reset, R.id.et_dialog_content9, newPassword);
		// The right code closes both dialogs and is stored as the new password.
		reset.findViewById(R.id.button_dialog_confirm9).performClick();
		assertFalse(reset.isShowing());
		assertFalse(d.isShowing());
		assertEquals(newPassword, pref("password"));
	}
}
