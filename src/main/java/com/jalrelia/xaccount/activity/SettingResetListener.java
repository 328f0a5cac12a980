package com.jalrelia.xaccount.activity;

import android.text.TextUtils;

import com.jalrelia.xaccount.view.CommonConfirmCallback;

/**
 * SettingActivity确认回调，设有密码时先验证密码
 */
class SettingResetListener implements CommonConfirmCallback {

    final SettingActivity activity;

    SettingResetListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // With no saved password, startResetThread runs at once. Otherwise action 2 runs it after
        // verification.
        if (TextUtils.isEmpty(activity.savedPassword)) {
            activity.startResetThread();
        } else {
            activity.showPasswordInputDialog(2, false, null, null, null);
        }
        activity.confirmDialog.dismiss();
    }
}
