/*
 * Button listener that only closes the dialog it is attached to, changing no state in the
 * activity.
 */
package com.jalrelia.xaccount.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final AddbudgetActivity activity;

    DialogDismissListener(AddbudgetActivity addbudgetActivity) {
        this.activity = addbudgetActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
