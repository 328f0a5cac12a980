/*
 * Closes RatioDetailsActivity's editDialog when the cancel callback fires; no record or list is
 * changed.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * RatioDetailsActivity对话框取消回调
 */
class RatioDetailsCloseListener implements CommonCancelCallback {

    final RatioDetailsActivity activity;

    RatioDetailsCloseListener(final RatioDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.editDialog.dismiss();
    }
}
