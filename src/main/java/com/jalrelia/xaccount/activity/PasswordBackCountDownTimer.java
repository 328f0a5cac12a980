/*
 * Countdown that disables the activity's send button and shows the whole seconds left on each
 * tick, then re-enables it with retry text when time runs out.
 */
package com.jalrelia.xaccount.activity;

import android.os.CountDownTimer;

/**
 * 验证倒计时用
 *
 */
class PasswordBackCountDownTimer extends CountDownTimer {
	final PasswordBackActivity activity;
	
	public PasswordBackCountDownTimer(PasswordBackActivity activity,
			long millisInFuture, long countDownInterval) {
		//millisInFuture--总计时时间
		//countDownInterval--计时间隔
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	//计时完毕时触发
	@Override
	public void onFinish() {
		activity.sendButton.setText("重新验证");
		activity.sendButton.setClickable(true);
	}
	
	//计时过程显示
	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendButton.setClickable(false);
		// Integer division truncates, so 59900 ms left shows as 59.
		activity.sendButton.setText(millisUntilFinished / 1000 + "秒");
	}
}
