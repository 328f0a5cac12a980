/*
 * Title bar handler for AddbudgetActivity: the left button calls closeWithAnimation, and the right
 * and more buttons have empty bodies.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

class AddbudgetTitleListener implements TitleActionListener {
	final AddbudgetActivity activity;
	
	AddbudgetTitleListener(AddbudgetActivity activity) {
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
