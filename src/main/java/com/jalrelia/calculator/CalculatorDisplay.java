/*
 * Display area for the calculator: a right-aligned EditText that fills the frame's width. The
 * controller pushes text in through showText or setText, and the activity inserts keys at
 * getCursorPosition. Key events sent to the frame are forwarded to the field.
 */
package com.jalrelia.calculator;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 计算器的显示区：一个显示光标、但不弹出软键盘的输入框
 */
public class CalculatorDisplay extends FrameLayout {

	private final EditText editText;
	private CalculatorController controller;

	public CalculatorDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		editText.setTextSize(32);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The API that stops focus from opening the soft keyboard exists only from Lollipop,
			// so older devices skip this call.
			editText.setShowSoftInputOnFocus(false);
		}
		addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	void setController(CalculatorController controller) {
		this.controller = controller;
	}

	/** 换上新文字，direction只决定滚入的动画 */
	void showText(CharSequence text, ScrollDirection direction) {
		setText(text.toString());
		if (direction != ScrollDirection.NONE) {
			// The text starts one view height away and slides to 0: from below for UP and from
			// above for DOWN.
			Animation animation = new TranslateAnimation(0, 0,
					direction == ScrollDirection.UP ? getHeight() : -getHeight(), 0);
			animation.setDuration(200);
			editText.startAnimation(animation);
		}
	}

	CharSequence getText() {
		return editText.getText();
	}

	/** 设置文字，光标放在末尾 */
	void setText(String text) {
		editText.setText(text);
		// Placing the selection at text.length() puts the caret after the last character, so the
		// next key is appended.
		editText.setSelection(text.length());
	}

	EditText getEditText() {
		return editText;
	}

	int getCursorPosition() {
		// When a range is selected, this returns its start, so inserted keys go before the
		// selection.
		return editText.getSelectionStart();
	}

	/** 按键交给输入框，删除键删掉光标前的字符 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return editText.dispatchKeyEvent(event);
	}
}
