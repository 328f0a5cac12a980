/*
 * Closes UpdateAccountActivity's date-time dialog without changing any activity field; the stored
 * activity reference is never read.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;

/**
 * UpdateAccountActivity日期取消回调
 */
class UpdateAccountDismissListener implements DialogInterface.OnClickListener {

    final UpdateAccountActivity activity;

    UpdateAccountDismissListener(final UpdateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
