/*
 * Callback run when a CommonDialog cancel button is clicked, before the dialog is dismissed.
 */
package com.jalrelia.xaccount.view;

public interface CommonCancelCallback {
    void onCancel();
}
