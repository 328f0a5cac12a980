/*
 * Long-click listener that opens the delete dialog for the pressed note and returns true to mark
 * the long press as handled.
 */
package com.jalrelia.xaccount.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrelia.xaccount.db.NoteBookDB;

class NoteBookItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NoteBookActivity activity;
	
	NoteBookItemLongClickListener(NoteBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.showDeleteDialog(
				(NoteBookDB) activity.notes.get(position));
		return true;
	}
}
