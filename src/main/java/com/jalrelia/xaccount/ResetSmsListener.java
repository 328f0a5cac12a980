/*
 * Runs when the reset dialog's send action fires. It starts the countdown timer created in
 * showResetDialog, replaces newPassword with a newly generated id and texts that id to the saved
 * phone number. ResetVerifyCallback then checks input against that value.
 */
package com.jalrelia.xaccount;

import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.view.SendCodeCallback;

/**
 * 生成新密码并通过短信发送
 */
class ResetSmsListener implements SendCodeCallback {

	final MainActivity activity;

	ResetSmsListener(MainActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onSendCode() {
		activity.countdownTimer.start();
		activity.newPassword = DateUtils.generateUniqueId();
		DateUtils.sendSms(activity, activity.phoneNumber, "[青禾账本] 您的新密码是: " + activity.newPassword);
	}
}
