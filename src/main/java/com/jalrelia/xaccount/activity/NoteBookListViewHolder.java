/*
 * Holds the five text views of one inflated note row, so that getView can reuse them from the
 * row's tag.
 */
package com.jalrelia.xaccount.activity;

import android.widget.TextView;

class NoteBookListViewHolder {
	final NoteBookListAdapter adapter;
	TextView date;
	TextView title;
	TextView money;
	TextView remark;
	TextView remark2;
	
	NoteBookListViewHolder(NoteBookListAdapter adapter) {
		this.adapter = adapter;
	}
}
