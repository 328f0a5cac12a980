/*
 * Click handler for a CommonDialog confirm button that only forwards to the confirm callback.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class CommonConfirmListener implements View.OnClickListener {
    private final CommonConfirmCallback callback;
    final CommonDialog dialog;
    CommonConfirmListener(CommonDialog dialog, CommonConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        // Unlike the cancel handler it never dismisses, so the dialog stays open unless something
        // else dismisses it.
        if (callback != null) {
            this.callback.onConfirm();
        }
    }
}
