/*
 * Background thread that replaces the activity's notes with those matching the keyword in its time
 * range. An empty keyword loads every note in that range. It then posts code 1 to the handler.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

class NoteBookSearchThread extends Thread {
	final NoteBookActivity activity;
	
	NoteBookSearchThread(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The current list is cleared first, so it must already be non-null when a search starts.
		activity.notes.clear();
		if ("".equals(activity.keyword)) {
			activity.notes = activity.noteBookDao
					.findNoteBookOfCycle(
							activity.startTime,
							activity.endTime);
		} else {
			activity.notes = activity.noteBookDao
					.findNoteBookByKeywordAndDate(
							activity.keyword,
							activity.startTime,
							activity.endTime);
		}
		Message updateMsg = Message.obtain();
		updateMsg.what = 1;
		activity.handler.sendMessage(updateMsg);
	}
}
