/*
 * Cancel callback for the delete dialog. It dismisses whatever dialog NoteBookActivity's shared
 * dialog field holds at that moment.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

/**
 * Closes the dialog without touching any data.
 */
class NoteBookDeleteCancelListener implements CommonCancelCallback {
	final NoteBookActivity activity;
	
	NoteBookDeleteCancelListener(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
