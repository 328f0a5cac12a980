/*
 * Confirms the reset dialog. Input equal to activity.newPassword closes both the reset and
 * password dialogs, saves that input as the new password and clears passwordPending. Other
 * non-empty input only shows a toast.
 */
package com.jalrelia.xaccount;

import android.text.TextUtils;

import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.PasswordConfirmCallback;

/**
 * 校验短信收到的新密码，正确则保存
 *
 */
class ResetVerifyCallback implements PasswordConfirmCallback {

	final MainActivity activity;

	ResetVerifyCallback(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onConfirm() {
		String pass = activity.resetDialog.getContentText();
		if (TextUtils.isEmpty(pass)) {
			ToastUtil.show(activity, "密码不能为空!");
		} else {
			// Until a code is sent, newPassword still holds the old password set in
			// showResetDialog, so that value also matches.
			if (pass.equals(activity.newPassword)) {
				activity.resetDialog.dismiss();
				activity.passwordDialog.dismiss();
				SharedPrefs.putString(activity, "password", pass);
				activity.passwordPending = false;// 置为false，表示不再弹出对话框要求输入
			}else{
				ToastUtil.show(activity, "密码不正确!");
			}						
		}
				
	}
}
