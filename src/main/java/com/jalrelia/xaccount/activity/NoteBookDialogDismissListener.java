package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class NoteBookDialogDismissListener implements CommonCancelCallback {
	final NoteBookActivity activity;
	
	NoteBookDialogDismissListener(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
