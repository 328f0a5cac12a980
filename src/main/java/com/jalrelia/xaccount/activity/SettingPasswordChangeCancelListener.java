/*
 * Cancel callback for the password-change dialog. Since onCancel has an empty body, any closing of
 * the dialog happens outside this class.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.PasswordCancelCallback;

/**
 * SettingActivity密码取消回调
 */
class SettingPasswordChangeCancelListener implements PasswordCancelCallback {

    final SettingActivity activity;

    SettingPasswordChangeCancelListener(final SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; no password state is changed.
     */
    @Override
    public void onCancel() {

    }
}
