/*
 * Changes the stored password after checking that the old password typed in matches the one in
 * SharedPrefs under "password".
 */
package com.jalrelia.xaccount.activity;

import android.text.TextUtils;

import com.jalrelia.xaccount.util.SharedPrefs;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.PasswordConfirmCallback;

/**
 * SettingActivity修改密码确认回调
 */
class SettingPasswordChangeListener implements PasswordConfirmCallback {

    final SettingActivity activity;

    SettingPasswordChangeListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

        final String oldPassword = activity.inputDialog.getPasswordText();
        final String newPassword = activity.inputDialog.getConfirmPasswordText();
        // Both fields must be non-empty before any comparison, so an empty old password is
        // rejected here even when nothing is stored.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            // The default "" never equals a non-empty input, so with no stored password this
            // branch is never reached.
            if (SharedPrefs.getString(activity, "password", "").equals(oldPassword)) {
                SharedPrefs.putString(activity, "password", newPassword);
                // The dialog closes only on success; on a mismatch it stays open for another try.
                activity.inputDialog.dismiss();
                activity.passwordTips.setText("\u5bc6\u7801\u5df2\u8bbe\u7f6e, \u70b9\u51fb\u53ef\u4fee\u6539\u5bc6\u7801");
                ToastUtil.show(activity, "\u5bc6\u7801\u4fee\u6539\u6210\u529f!");
                // savedPassword is updated in step with SharedPrefs, so later checks against
                // activity.savedPassword use the new value.
                activity.savedPassword = newPassword;
            } else {
                ToastUtil.show(activity, "\u65e7\u5bc6\u7801\u4e0d\u6b63\u786e!");
            }
        } else {
            ToastUtil.show(activity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!");
        }
    }
}
