/*
 * Title bar handler for AddNoteBookActivity: the left button closes the screen through
 * closeWithAnimation, and the right and more buttons have empty bodies.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

class AddNoteBookTitleListener implements TitleActionListener {
	final AddNoteBookActivity activity;
	
	AddNoteBookTitleListener(AddNoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
		activity.closeWithAnimation();
	}
	
	@Override
	public void onRightClick(View view) {
	}
	
	@Override
	public void onMoreClick(View view) {
	}
}
