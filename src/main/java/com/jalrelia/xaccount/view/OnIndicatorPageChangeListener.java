/*
 * Page events that a ViewPagerIndicator passes on after updating its own tabs, matching
 * ViewPager's page-change listener.
 */
package com.jalrelia.xaccount.view;

public interface OnIndicatorPageChangeListener {

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
