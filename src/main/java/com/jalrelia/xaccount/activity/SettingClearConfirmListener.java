package com.jalrelia.xaccount.activity;

import android.text.TextUtils;

import com.jalrelia.xaccount.view.CommonConfirmCallback;

/**
 * SettingActivity确认回调，设有密码时先验证密码
 */
class SettingClearConfirmListener implements CommonConfirmCallback {

    final SettingActivity activity;

    SettingClearConfirmListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // With no saved password, startClearThread runs at once. Otherwise action 0 runs it after
        // verification.
        if (TextUtils.isEmpty(activity.savedPassword)) {
            activity.startClearThread();
        } else {
            activity.showPasswordInputDialog(0, false, null, null, null);
        }
        activity.confirmDialog.dismiss();
    }
}
