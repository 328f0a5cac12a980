/*
 * Cancel callback for the rename dialog. It dismisses whatever dialog ManageItemActivity's shared
 * dialog field holds at that moment.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class ManageItemRenameCancelListener implements CommonCancelCallback {
	final ManageItemActivity activity;
	
	ManageItemRenameCancelListener(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
