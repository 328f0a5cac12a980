/*
 * Decides whether a fling counts as a panel switch. onFling returns true only when horizontal
 * travel exceeds 60 pixels and horizontal speed is greater than vertical speed. For example, a
 * drag of −80 px with vx 500 and vy 200 passes.
 */
package com.jalrelia.calculator;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
 * 面板切换的手势监听类
 * 
 */
class PanelFlingListener extends GestureDetector.SimpleOnGestureListener {

	final PanelSwitcher switcher;

	PanelFlingListener(PanelSwitcher switcher) {
		this.switcher = switcher;
	}

	/**
	 * e1为初始事件，e2为当前事件，velocityX，在x方向移动的速度，velocityY，在y方向移动的速度；仅计算手指左右滑动
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		/**
		 * distance为左右滑动的X位移
		 */
		int distance = (int) (e2.getX() - e1.getX());
		/** 当X移动距离大于60，且x方向上速度大于y方向速度，认为是切换手势 */
		return Math.abs(distance) > 60
				&& Math.abs(velocityX) > Math.abs(velocityY);
	}

}
