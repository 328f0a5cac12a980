package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.PasswordCancelCallback;

/**
 * SettingActivity密码取消回调
 */
class SettingPasswordIdleCancelListener implements PasswordCancelCallback {

    final SettingActivity activity;

    SettingPasswordIdleCancelListener(final SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; no password state is changed.
     */
    @Override
    public void onCancel() {

    }
}
