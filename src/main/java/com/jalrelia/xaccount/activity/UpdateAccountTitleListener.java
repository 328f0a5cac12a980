package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

/**
 * Title bar actions: left returns to the caller with the result, right and more do nothing.
 */
class UpdateAccountTitleListener implements TitleActionListener {
	final UpdateAccountActivity activity;
	
	UpdateAccountTitleListener(UpdateAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
		activity.finishWithResult();
	}
	
	@Override
	public void onRightClick(View view) {
		
	}
	
	@Override
	public void onMoreClick(View view) {
		
	}
}
