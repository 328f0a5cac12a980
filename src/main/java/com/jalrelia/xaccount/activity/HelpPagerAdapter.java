/*
 * Pager adapter over a fixed list of prebuilt views. Each page object is the View itself, added to
 * the pager when instantiated and removed when destroyed, so an identity comparison matches views
 * to pages.
 */
package com.jalrelia.xaccount.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HelpPagerAdapter extends PagerAdapter {
	final HelpActivity activity;
	
    /**
     * Raw list that must hold View objects, because each page is cast to View when added or
     * removed.
     */
    private List pages;

    public HelpPagerAdapter(HelpActivity activity, List pages) {
    	this.activity = activity;
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) pages.get(position), 0);
        // Returns the same view that was added, which is the object isViewFromObject compares
        // against.
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
