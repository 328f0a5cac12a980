/*
 * Checks the text in MainActivity's password dialog against the saved password. A match closes the
 * dialog and clears passwordPending. Empty input only shows a toast and is not counted. Each other
 * miss raises the shared wrongAttempts counter, and the reaction depends on passwordBackType: type
 * 1 clears the saved password on the 10th miss; type 2 starts a 60-second countdown on every 5th
 * miss below 50 and clears the password at 50; type 3 opens the SMS reset dialog on every 5th
 * miss.
 */
package com.jalrelia.xaccount;

import android.text.TextUtils;

import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.PasswordConfirmCallback;

/**
 * 校验输入的密码，按找回方式处理输错的情况
 *
 */
class PasswordVerifyCallback implements PasswordConfirmCallback {

	final MainActivity activity;

	PasswordVerifyCallback(MainActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		String pass = activity.passwordDialog.getContentText();
		if (TextUtils.isEmpty(pass)) {
			ToastUtil.show(activity, "密码不能为空!");
		} else {
			if (pass.equals(activity.password)) {
				activity.passwordDialog.dismiss();
				activity.passwordPending = false;// 置为false，表示不再弹出对话框要求输入
			} else {
				activity.wrongAttempts++;
				if (activity.passwordBackType == 1) {
					
					if(activity.wrongAttempts == 10)
					{
						activity.passwordDialog.dismiss();
						SharedPrefs.putString(activity, "password", "");
						ToastUtil.show(activity,"密码已清空! 可到设置中心重新设置");
						activity.passwordPending = false;// 置为false，表示不再弹出对话框要求输入
						
					}
					else
					{
						ToastUtil.show(activity, "密码不正确!");	
					}

				} else if (activity.passwordBackType == 2) {
					
					// Misses 5, 10 … 45 start a new 60 s countdown. Miss 50 goes to the branch
					// below and clears the password. Misses 51 and later only show a toast.
					if (activity.wrongAttempts < 50 && activity.wrongAttempts % 5 == 0) {

						activity.countdownTimer = new ButtonCountDownTimer(activity,
								1, 60000, 1000);
						activity.countdownTimer.start();
						ToastUtil.show(activity, "连续5次不正确! 请等待60秒后再试!");// 只给出提示，不清空密码信息，含等待信息
					} else if(activity.wrongAttempts == 50)
					{
						activity.passwordDialog.dismiss();
						SharedPrefs.putString(activity, "password", "");
						ToastUtil.show(activity,"密码已清空! 可到设置中心重新设置");
						activity.passwordPending = false;// 置为false，表示不再弹出对话框要求输入
						
					}
					else {
						ToastUtil.show(activity, "密码不正确!");
					}
					
				} else if (activity.passwordBackType == 3) {
					
					// Misses 5, 10, 15 and so on each open a new reset dialog; other misses only
					// show a toast.
					if (activity.wrongAttempts % 5 == 0) {
						activity.showResetDialog();
					} else {
						ToastUtil.show(activity, "密码不正确!");
					}
					
				}
			}
		}
	}
}
