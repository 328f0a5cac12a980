/*
 * Callback run when a typed PasswordDialog confirm button is clicked.
 */
package com.jalrelia.xaccount.view;

public interface PasswordConfirmCallback {
    void onConfirm();
}
