/*
 * Closes AddAccountActivity's date-time dialog without changing any activity field; the stored
 * activity reference is never read.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;

/**
 * AddAccountActivity日期取消回调
 */
class AddAccountDismissListener implements DialogInterface.OnClickListener {

    final AddAccountActivity activity;

    AddAccountDismissListener(final AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
