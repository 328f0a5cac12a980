/*
 * Background thread that replaces the activity's notes with those in its start and end time, then
 * posts code 0 so the handler updates the list.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

class NoteBookCycleLoadThread extends Thread {
	final NoteBookActivity activity;
	
	NoteBookCycleLoadThread(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The old list is cleared before the field is replaced.
		if (activity.notes != null) {
			activity.notes.clear();
		}
		activity.notes = activity.noteBookDao.findNoteBookOfCycle(
				activity.startTime, activity.endTime);
		Message loadMsg = Message.obtain();
		loadMsg.what = 0;
		activity.handler.sendMessage(loadMsg);
	}
}
