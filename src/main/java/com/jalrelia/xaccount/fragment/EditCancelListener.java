/*
 * Cancel callback for the count fragment's edit dialog; it only dismisses the shared dialog field
 * and does not open the editor.
 */
package com.jalrelia.xaccount.fragment;

import com.jalrelia.xaccount.view.CommonCancelCallback;

class EditCancelListener implements CommonCancelCallback {
    final CountFragment owner;

    EditCancelListener(CountFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }
}
