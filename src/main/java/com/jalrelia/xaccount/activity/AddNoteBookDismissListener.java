/*
 * Closes AddNoteBookActivity's date-time dialog without changing any activity field; the stored
 * activity reference is never read.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;

/**
 * AddNoteBookActivity日期取消回调
 */
class AddNoteBookDismissListener implements DialogInterface.OnClickListener {

    final AddNoteBookActivity activity;

    AddNoteBookDismissListener(final AddNoteBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
