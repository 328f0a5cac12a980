/*
 * Handler that refreshes the note list. Code 0 from the cycle load thread and code 1 from the
 * search thread both call updateList; other codes are ignored.
 */
package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;

class NoteBookMessageHandler extends Handler {
	final NoteBookActivity activity;
	
	NoteBookMessageHandler(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 0:
             activity.updateList();
             break;
        case 1:
             activity.updateList();
             break;
        default:
             break;
		}
	}
}
