/*
 * Title bar handler for SettingActivity: the left button calls exitActivity, and the right and
 * more buttons have empty bodies.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

class SettingTitleListener implements TitleActionListener {
	final SettingActivity activity;
	
	SettingTitleListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
		activity.exitActivity();
	}
	
	@Override
	public void onRightClick(View view) {
	}
	
	@Override
	public void onMoreClick(View view) {
	}
}
