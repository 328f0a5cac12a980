/*
 * Sets a first password after the user types the same value twice, storing it in SharedPrefs under
 * "password" and in activity.savedPassword.
 */
package com.jalrelia.xaccount.activity;

import android.text.TextUtils;

import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.PasswordConfirmCallback;

/**
 * SettingActivity设置密码确认回调
 */
class SettingPasswordSetListener implements PasswordConfirmCallback {

    final SettingActivity activity;

    SettingPasswordSetListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

        final String password = activity.inputDialog.getPasswordText();
        final String confirmPassword = activity.inputDialog.getConfirmPasswordText();
        // Either field empty gives the empty-password toast before the two are compared.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
            // The comparison is exact and case-sensitive; "abc" and "ABC" count as a mismatch, and
            // the dialog stays open.
            if (password.equals(confirmPassword)) {
                SharedPrefs.putString(activity, "password", password);
                activity.inputDialog.dismiss();
                activity.passwordTips.setText("\u5bc6\u7801\u5df2\u8bbe\u7f6e, \u70b9\u51fb\u53ef\u4fee\u6539");
                ToastUtil.show(activity, "\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f!");
                // Keeping savedPassword equal to the stored value makes later confirm actions ask
                // for it.
                activity.savedPassword = password;
            } else {
                ToastUtil.show(activity, "\u5bc6\u7801\u8bbe\u7f6e\u4e0d\u4e00\u81f4!");
            }
        } else {
            ToastUtil.show(activity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!");
        }
    }
}
