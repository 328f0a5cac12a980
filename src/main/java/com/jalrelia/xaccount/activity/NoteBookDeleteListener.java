/*
 * Confirm callback that deletes one note by its id, shows a success or failure toast, reloads the
 * notes after a successful delete, and closes the dialog either way.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.db.NoteBookDB;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class NoteBookDeleteListener implements CommonConfirmCallback {
	final NoteBookActivity activity;
	private final NoteBookDB noteBook;
	
	NoteBookDeleteListener(NoteBookActivity activity, NoteBookDB noteBook) {
		this.activity = activity;
		this.noteBook = noteBook;
	}
	
	@Override
	public void onConfirm() {
		int delResult = activity.noteBookDao.delNoteBook(
				noteBook.getId());
		// Only a positive row count counts as deleted; otherwise the list is not reloaded.
		if (delResult > 0) {
			ToastUtil.show(activity, "记事本删除成功!");
			activity.loadNotes();
		} else {
			ToastUtil.show(activity, "记事本删除失败!");
		}
		activity.dialog.dismiss();
	}
}
