/*
 * Handles cancelling of the password dialog. If passwordPending is still true, it opens a new
 * password dialog, so cancelling does not skip the prompt. Any running countdown timer is
 * cancelled and dropped.
 */
package com.jalrelia.xaccount;

import android.content.DialogInterface;

/**
 * 密码对话框取消时，若仍需输入密码则重新显示，并停止倒计时
 *
 */
class PasswordCancelListener implements DialogInterface.OnCancelListener {

	final MainActivity activity;

	PasswordCancelListener(MainActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.passwordPending) {
			activity.showPasswordDialog();
		}
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
			// Nulling the field lets a later cancel skip the timer step.
			activity.countdownTimer = null;
		}
	}
}
