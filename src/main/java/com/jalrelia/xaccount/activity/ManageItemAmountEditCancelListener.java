/*
 * Cancel callback for the amount edit dialog. It dismisses whatever dialog the activity's shared
 * dialog field holds when cancel is pressed.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class ManageItemAmountEditCancelListener implements CommonCancelCallback {
	final ManageItemActivity activity;
	
	ManageItemAmountEditCancelListener(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
