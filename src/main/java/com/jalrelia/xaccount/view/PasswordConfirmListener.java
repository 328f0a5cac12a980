/*
 * Confirm click handler for the typed PasswordDialog layouts. It calls the callback but never
 * dismisses, so the dialog stays open until it is dismissed elsewhere.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class PasswordConfirmListener implements View.OnClickListener {
    final PasswordDialog dialog;
    private final PasswordConfirmCallback callback;

    PasswordConfirmListener(PasswordDialog dialog, PasswordConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A null callback makes the click a no-op.
        if (callback != null) {
            this.callback.onConfirm();
        }
    }
}
