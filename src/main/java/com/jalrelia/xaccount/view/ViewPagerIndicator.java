/*
 * Tabs are built by setTabItemTitles, each one screen width divided by visibleCount. setViewPager
 * then attaches the pager, colours the starting tab and places the underline. The page listener
 * and the tab click listeners get this view and call resetTabStyles, selectTab and
 * updateIndicator. Those calls share lineLeft and tabWidth with dispatchDraw. setTabItemTitles
 * must run before setViewPager: selectTab needs the tab to exist, and tabWidth is 0 until the tabs
 * are built.
 */
package com.jalrelia.xaccount.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelia.xaccount.R;

import java.util.List;

/**
 * Tab strip for a ViewPager: one TextView per title, item_count of them across the screen. The
 * selected tab is coloured and an underline follows the page scroll.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF555555;
    private static final int COLOR_SELECTED = 0xFF2E8B57;

    private final int visibleCount;
    private int tabWidth;
    private float lineLeft;
    private final Paint linePaint = new Paint();

    /**
     * Package-private so listeners in this package can reach the pager. It stays null until
     * setViewPager.
     */
    ViewPager viewPager;

    OnIndicatorPageChangeListener pageChangeListener;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // Defaults to 4 tabs per screen width when item_count is absent. A value of 0 makes the
        // width division in setTabItemTitles throw ArithmeticException.
        this.visibleCount = a.getInt(R.styleable.ViewPagerIndicator_item_count, 4);
        a.recycle();
        this.linePaint.setColor(COLOR_SELECTED);
    }

    public void setTabItemTitles(List titles) {
        this.removeAllViews();
        // For example, a 1080-pixel-wide screen with 4 visible tabs gives 270 pixels per tab. Tabs
        // beyond visibleCount extend past the screen edge.
        this.tabWidth = this.getResources().getDisplayMetrics().widthPixels / this.visibleCount;
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(this.getContext());
            tab.setLayoutParams(new LayoutParams(this.tabWidth, LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(COLOR_NORMAL);
            // String.valueOf accepts any element type, and a null element becomes the text "null".
            tab.setText(String.valueOf(titles.get(i)));
            // Each tab's listener is given its index, so a click can map back to a page.
            tab.setOnClickListener(new TabClickListener(this, i));
            this.addView(tab);
        }
    }

    public void setViewPager(ViewPager vp, int pos) {
        this.viewPager = vp;
        // setOnPageChangeListener keeps only one listener, so any listener set on the pager
        // earlier is replaced.
        vp.setOnPageChangeListener(new IndicatorPageChangeListener(this));
        vp.setCurrentItem(pos);
        this.resetTabStyles();
        this.selectTab(pos);
        // Offset 0 puts the underline exactly under the starting tab.
        this.updateIndicator(pos, 0);
    }

    void resetTabStyles() {
        for (int i = 0; i < this.getChildCount(); i++) {
            ((TextView) this.getChildAt(i)).setTextColor(COLOR_NORMAL);
        }
    }

    /**
     * A position with no tab makes getChildAt return null, so this throws NullPointerException.
     */
    void selectTab(int position) {
        ((TextView) this.getChildAt(position)).setTextColor(COLOR_SELECTED);
    }

    void updateIndicator(int position, float offset) {
        // For example, position 1 scrolled halfway (offset 0.5) with 270-pixel tabs gives lineLeft
        // 405. The line then straddles tabs 1 and 2.
        this.lineLeft = (position + offset) * this.tabWidth;
        // invalidate schedules a redraw, and dispatchDraw reads the new lineLeft.
        this.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the underline is painted over the tabs.
        super.dispatchDraw(canvas);
        // A 3 dp line converted to pixels; at density 3.0 it is 9 pixels tall, drawn along the
        // bottom edge.
        float lineHeight = 3 * this.getResources().getDisplayMetrics().density;
        canvas.drawRect(this.lineLeft, this.getHeight() - lineHeight,
                this.lineLeft + this.tabWidth, this.getHeight(), this.linePaint);
    }
}
