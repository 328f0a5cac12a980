package com.jalrelia.xaccount;

/**
 * ViewPagerIndicator自定义View的属性的声明
 */
public final class ViewPagerIndicatorAttrs {
	public static final int[] ViewPagerIndicator = {
		0x7f010000
	};
	/**
	 * Index into ViewPagerIndicator. It must equal the item_count attribute's position in that
	 * array.
	 */
	public static final int ViewPagerIndicator_item_count = 0;
}
