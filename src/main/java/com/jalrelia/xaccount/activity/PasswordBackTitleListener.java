/*
 * Title bar handler for PasswordBackActivity: the left button leaves through exitPage, and the
 * right and more buttons have empty bodies.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

class PasswordBackTitleListener implements TitleActionListener {
	final PasswordBackActivity activity;
	
	PasswordBackTitleListener(PasswordBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
		activity.exitPage();
	}
	
	@Override
	public void onRightClick(View view) {
	}
	
	@Override
	public void onMoreClick(View view) {
	}
}
