/*
 * Runs a countdown on a button in one of MainActivity's dialogs. Each tick shows the whole seconds
 * left and disables the button. Finishing restores the button's text and makes it clickable again.
 * The mode picks which dialog's button is changed.
 */
package com.jalrelia.xaccount;

import android.os.CountDownTimer;

/**
 * 启动一个定时器，在对话框按钮上显示倒数时间
 */
class ButtonCountDownTimer extends CountDownTimer {
	final MainActivity activity;
	/**
	 * A mode of 1 targets passwordDialog's confirm button and 2 targets resetDialog's send button;
	 * with any other value both callbacks do nothing.
	 */
	private int mode;

	/**
	 * 实例化一个ButtonCountDownTimer对象
	 * 
	 * @param activity
	 *            一个activity的上下文
	 * @param mode
	 *            为1时更新passwordDialog的按钮，为2时更新resetDialog的按钮
	 * @param millisInFuture
	 *            需要倒数计时的毫秒数
	 * @param countDownInterval
	 *            每次倒数时间间隔
	 */
	public ButtonCountDownTimer(MainActivity activity, int mode,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.mode = mode;
	}

	// 倒数结束后，恢复按钮文字并使其可用
	@Override
	public void onFinish() {
		if (mode == 1) {
			activity.passwordDialog.setConfirmText("确定");
			activity.passwordDialog.setConfirmClickable(true);
		} else if (mode == 2) {
			activity.resetDialog.setSendText("重新获取");
			activity.resetDialog.setSendClickable(true);
		}
	}

	// 每次倒数时显示剩余秒数，并使按钮不可用
	@Override
	public void onTick(long millisUntilFinished) {
		if (mode == 1) {
			// Integer division truncates, so 4500 ms remaining shows as 4 seconds.
			activity.passwordDialog.setConfirmText((millisUntilFinished / 1000) + "秒");
			activity.passwordDialog.setConfirmClickable(false);
		} else if (mode == 2) {
			activity.resetDialog.setSendText((millisUntilFinished / 1000) + "秒");
			activity.resetDialog.setSendClickable(false);
		}
	}
}
