/*
 * Cancel callback for the reset confirmation. Because it goes through the shared confirmDialog
 * field, it dismisses whichever dialog that field holds at that moment.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * SettingActivity确认对话框取消回调
 */
class SettingResetCancelListener implements CommonCancelCallback {

    final SettingActivity activity;

    SettingResetCancelListener(final SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes confirmDialog only; nothing else is touched.
     */
    @Override
    public void onCancel() {
        activity.confirmDialog.dismiss();
    }
}
