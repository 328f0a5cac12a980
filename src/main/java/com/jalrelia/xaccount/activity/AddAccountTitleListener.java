package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

/**
 * Title bar actions: left closes the screen with its animation, right and more do nothing.
 */
class AddAccountTitleListener implements TitleActionListener {
	final AddAccountActivity activity;
	
	AddAccountTitleListener(AddAccountActivity activity) {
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
