/*
 * Click handler for one indicator tab. It holds that tab's index and makes the indicator's
 * ViewPager show the matching page.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    private final int index;

    final ViewPagerIndicator indicator;

    TabClickListener(ViewPagerIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // 点击标签时切换ViewPager
        this.indicator.viewPager.setCurrentItem(this.index);
    }
}
