/*
 * Confirm callback that hands the stored note to the activity's openEditor, then dismisses the
 * dialog.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.db.NoteBookDB;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class NoteBookEditListener implements CommonConfirmCallback {
	final NoteBookActivity activity;
	private final NoteBookDB noteBook;
	
	NoteBookEditListener(NoteBookActivity activity, NoteBookDB noteBook) {
		this.activity = activity;
		this.noteBook = noteBook;
	}
	
	@Override
	public void onConfirm() {
		activity.openEditor(noteBook);
		activity.dialog.dismiss();
	}
}
