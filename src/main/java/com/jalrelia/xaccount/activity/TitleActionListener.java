package com.jalrelia.xaccount.activity;

import android.view.View;

/**
 * Title bar actions: left closes the screen with its animation, right and more do nothing.
 */
class TitleActionListener implements com.jalrelia.xaccount.view.TitleActionListener {
	final AddAccountActivity activity;
	
	TitleActionListener(AddAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
		activity.exitWithAnimation();
	}
	
	@Override
	public void onRightClick(View view) {
		
	}
	
	@Override
	public void onMoreClick(View view) {
		
	}
}
