/*
 * Title bar handler for BudgetDetailsActivity: the left button calls closeWithAnim, and the right
 * and more buttons have empty bodies.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;

import com.jalrelia.xaccount.view.TitleActionListener;

class BudgetTitleListener implements TitleActionListener {
	final BudgetDetailsActivity activity;
	
	BudgetTitleListener(BudgetDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View view) {
		activity.closeWithAnim();
	}
	
	@Override
	public void onRightClick(View view) {
	}
	
	@Override
	public void onMoreClick(View view) {
	}
}
