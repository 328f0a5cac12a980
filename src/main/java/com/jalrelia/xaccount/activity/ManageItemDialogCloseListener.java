package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class ManageItemDialogCloseListener implements CommonCancelCallback {
	final ManageItemActivity activity;
	
	ManageItemDialogCloseListener(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
