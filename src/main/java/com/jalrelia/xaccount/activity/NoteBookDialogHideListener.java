package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class NoteBookDialogHideListener implements CommonCancelCallback {
	final NoteBookActivity activity;
	
	NoteBookDialogHideListener(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
