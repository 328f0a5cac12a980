/*
 * Cancel callback for the delete dialog. It dismisses whatever dialog ManageItemActivity's shared
 * dialog field holds at that moment.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class ManageItemDeleteCancelListener implements CommonCancelCallback {
	final ManageItemActivity activity;
	
	ManageItemDeleteCancelListener(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
