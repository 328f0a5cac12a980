/*
 * Handles cancelling the reset dialog by cancelling MainActivity's countdownTimer, if one is
 * running.
 */
package com.jalrelia.xaccount;

import android.content.DialogInterface;

/**重置密码对话框取消时停止倒计时
 */
class ResetDialogCancelListener implements DialogInterface.OnCancelListener {

	final MainActivity activity;
	
	ResetDialogCancelListener(MainActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
			// Clearing the field lets later null checks on countdownTimer see that no countdown is
			// active.
			activity.countdownTimer = null;
		}
	}
}
