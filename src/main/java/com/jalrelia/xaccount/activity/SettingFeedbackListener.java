/*
 * Confirm callback that starts the feedback email through SettingActivity. It then dismisses
 * whichever dialog the shared confirmDialog field holds.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonConfirmCallback;

/**
 * SettingActivity确认对话框确认回调
 */
class SettingFeedbackListener implements CommonConfirmCallback {

    final SettingActivity activity;

    SettingFeedbackListener(final SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * confirmDialog is closed only after sendFeedbackEmail returns.
     */
    @Override
    public void onConfirm() {
        // If sendFeedbackEmail throws, the following dismiss is skipped and the dialog stays open.
        activity.sendFeedbackEmail();
        activity.confirmDialog.dismiss();
    }
}
