/*
 * Callback run when a PasswordDialog cancel button is clicked, before the dialog is dismissed.
 */
package com.jalrelia.xaccount.view;

public interface PasswordCancelCallback {
    void onCancel();
}
