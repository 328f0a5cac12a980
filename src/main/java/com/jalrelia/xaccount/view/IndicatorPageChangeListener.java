/*
 * Passes ViewPager page events on to a ViewPagerIndicator. On selection and on scroll, the
 * indicator's own tabs are updated first. Every event is then forwarded to the indicator's
 * optional pageChangeListener.
 */
package com.jalrelia.xaccount.view;

import android.support.v4.view.ViewPager;

class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    final ViewPagerIndicator indicator;

    IndicatorPageChangeListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        // 重置标签样式并选中当前标签
        this.indicator.resetTabStyles();
        this.indicator.selectTab(position);
        // The outer listener is optional; when it is null, the indicator is still updated.
        if (this.indicator.pageChangeListener != null) {
            this.indicator.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
        // The offset is the fraction scrolled past position, so position 1 with offset 0.5 is
        // halfway from page 1 to page 2.
        this.indicator.updateIndicator(position, offset);
        if (this.indicator.pageChangeListener != null) {
            this.indicator.pageChangeListener.onPageScrolled(position, offset, offsetPx);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.indicator.pageChangeListener != null) {
            this.indicator.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

}
