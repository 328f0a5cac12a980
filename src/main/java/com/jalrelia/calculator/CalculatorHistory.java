/*
 * Keeps the formulas entered with "=" in a list whose last entry is always the one being edited,
 * plus a position for browsing them.
 */
package com.jalrelia.calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入历史：按过"="的算式依次保存，最后一条是正在输入的算式
 */
class CalculatorHistory {

	private final List<String> entries = new ArrayList<String>();
	private int position = 0;

	CalculatorHistory() {
		entries.add("");
	}

	/** 当前条目的文字 */
	String getText() {
		return entries.get(position);
	}

	/** 保存一条算式，并转到新的空白条目 */
	void enter(String text) {
		int last = entries.size() - 1;
		// The new text goes before the current last entry, then the slot that entry moved to is
		// blanked. For example, ["a","x"] becomes ["a","b","x"] and then ["a","b",""], and
		// position becomes 2.
		entries.add(last, text);
		entries.set(last + 1, "");
		position = last + 1;
	}

	/** 改写当前条目 */
	void update(String text) {
		entries.set(position, text);
	}

	boolean moveToPrevious() {
		if (position == 0)
			return false;
		--position;
		return true;
	}

	boolean moveToNext() {
		if (position == entries.size() - 1)
			return false;
		++position;
		return true;
	}
}
