package com.jalrelia.xaccount.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter whose page objects are the given Views themselves.
 */
public class HelpPagerAdapter extends PagerAdapter {
	final HelpActivity activity;
	
    private List pages;

    public HelpPagerAdapter(HelpActivity activity, List pages) {
    	this.activity = activity;
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int arg1) {
        ((ViewPager) arg0).addView((View) pages.get(arg1), 0);
        return pages.get(arg1);
    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) pages.get(arg1));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This identity check works only because instantiateItem returns the same View it added.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
