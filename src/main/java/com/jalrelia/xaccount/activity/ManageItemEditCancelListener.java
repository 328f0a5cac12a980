/*
 * Cancel callback for the edit dialog. It dismisses whatever dialog ManageItemActivity's shared
 * dialog field holds at that moment.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class ManageItemEditCancelListener implements CommonCancelCallback {
	final ManageItemActivity activity;
	
	ManageItemEditCancelListener(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
