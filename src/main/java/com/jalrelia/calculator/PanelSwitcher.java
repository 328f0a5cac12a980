/*
 * Frame holding the calculator's key panels, of which only the one at index current is visible.
 * dispatchTouchEvent records where each touch starts and switches panels when the gesture detector
 * reports a gesture.
 */
package com.jalrelia.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 按键面板的容器，一次只显示一个面板，左右滑动切换
 */
public class PanelSwitcher extends FrameLayout {

	private final GestureDetector gestureDetector;
	private float downX;
	private int current = 0;

	public PanelSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new PanelFlingListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the children exist, so the first panel shows and every other panel is hidden.
		showPanel(0);
	}

	/** 向左滑显示下一个面板，向右滑显示上一个；滑动不算按键点击 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		if (gestureDetector.onTouchEvent(event)) {
			// A gesture ending left of its start moves to the next panel, and any other gesture
			// moves to the previous one.
			showPanel(event.getX() < downX ? current + 1 : current - 1);
			// Turning the event into a cancel stops the buttons under the finger from treating the
			// swipe as a click.
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		super.dispatchTouchEvent(event);
		return true;
	}

	private void showPanel(int index) {
		int count = getChildCount();
		if (count == 0)
			return;
		// Wraps at both ends. With 3 panels, index -1 gives 2 and index 3 gives 0.
		current = (index + count) % count;
		for (int i = 0; i < count; i++) {
			getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
		}
	}
}
