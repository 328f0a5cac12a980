/*
 * Title bar listener for the notes screen: the left button closes the activity, the right one
 * opens the editor with null, and the more button does nothing.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

class NoteBookTitleListener implements TitleActionListener {
	final NoteBookActivity activity;
	
	NoteBookTitleListener(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
        activity.closeActivity();
	}
	
	@Override
	public void onRightClick(View view) {
		activity.openEditor(null);
	}
	
	@Override
	public void onMoreClick(View view) {
		
	}
}
