/*
 * Cancel callback for the budget fragment's confirm dialog; it only dismisses the owner's shared
 * confirmDialog and leaves the data unchanged.
 */
package com.jalrelia.xaccount.fragment;

import com.jalrelia.xaccount.view.CommonCancelCallback;

class BudgetCancelListener implements CommonCancelCallback {
    final BudgetFragment owner;

    BudgetCancelListener(BudgetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCancel() {
        owner.confirmDialog.dismiss();
    }
}
