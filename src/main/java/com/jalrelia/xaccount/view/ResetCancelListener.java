/*
 * Cancel handler for the send-button PasswordDialog: it runs the callback, then dismisses the
 * dialog via self.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class ResetCancelListener implements View.OnClickListener {
    final PasswordDialog dialog;
    private final PasswordCancelCallback callback;

    ResetCancelListener(PasswordDialog dialog, PasswordCancelCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A null callback means no call and no dismissal.
        if (callback != null) {
            this.callback.onCancel();
            dialog.self.dismiss();
        }
    }
}
