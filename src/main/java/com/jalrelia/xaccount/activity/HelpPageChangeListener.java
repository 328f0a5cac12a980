/*
 * Page-change listener for the help pager: while the activity shows its usage pages, toManageText
 * appears only on the last page of useViews and is hidden on every other page. The scroll
 * callbacks do nothing.
 */
package com.jalrelia.xaccount.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
	final HelpActivity activity;
	
	HelpPageChangeListener(HelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int page) {
		// When showingUse is false, the view's visibility is left unchanged.
		if (activity.showingUse) {
			if (page == activity.useViews.size() - 1) {
				activity.toManageText.setVisibility(View.VISIBLE);
			} else {
				activity.toManageText.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
