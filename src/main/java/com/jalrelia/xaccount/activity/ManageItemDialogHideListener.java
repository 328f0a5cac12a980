package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class ManageItemDialogHideListener implements CommonCancelCallback {
	final ManageItemActivity activity;
	
	ManageItemDialogHideListener(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
