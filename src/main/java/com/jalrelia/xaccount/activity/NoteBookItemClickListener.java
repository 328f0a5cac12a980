/*
 * Item click listener for the note list. A tap on an unselected item expands its remark, collapses
 * the previously selected row and records the new selection; a second tap on the selected item
 * opens its edit dialog.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrelia.xaccount.db.NoteBookDB;

class NoteBookItemClickListener implements AdapterView.OnItemClickListener {
	final NoteBookActivity activity;

	NoteBookItemClickListener(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != activity.selectedIndex) {
			activity.showRemark(view);
			activity.hideRemark(activity.selectedView);
			activity.selectedIndex = position;
			activity.selectedView = view;
		} else {
			activity.showEditDialog((NoteBookDB) activity.notes.get(position));
		}
		// The adapter redraws rows so that remark visibility follows the new selectedIndex.
		activity.adapter.notifyDataSetChanged();
	}
}
