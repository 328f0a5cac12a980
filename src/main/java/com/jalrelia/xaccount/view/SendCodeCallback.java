/*
 * Callback run each time the dialog's send button is clicked.
 */
package com.jalrelia.xaccount.view;

public interface SendCodeCallback {
    void onSendCode();
}
