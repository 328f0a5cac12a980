package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

/**
 * Title bar actions: left closes the screen, right and more do nothing.
 */
class HelpTitleListener implements TitleActionListener {
	final HelpActivity activity;
	
	HelpTitleListener(HelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
		activity.closeActivity();
	}
	
	@Override
	public void onRightClick(View view) {
		
	}
	
	@Override
	public void onMoreClick(View view) {
		
	}
}
