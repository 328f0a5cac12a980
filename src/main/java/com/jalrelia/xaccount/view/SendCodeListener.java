/*
 * Click handler for the PasswordDialog send button. It forwards each click to SendCodeCallback and
 * leaves the dialog open.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class SendCodeListener implements View.OnClickListener {
    final PasswordDialog dialog;
    private final SendCodeCallback callback;

    SendCodeListener(PasswordDialog dialog, SendCodeCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A null callback means the click is ignored.
        if (callback != null) {
            this.callback.onSendCode();
        }
    }
}
