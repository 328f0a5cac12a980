/*
 * Long-press handler for today's record list that opens the delete dialog for the InformationDB at
 * that position in infoList. Returning true consumes the long press, so no normal click follows
 * it.
 */
package com.jalrelia.xaccount.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.jalrelia.xaccount.db.InformationDB;

class InfoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CountFragment owner;

    InfoItemLongClickListener(CountFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
            long id) {
        owner.showDeleteDialog((InformationDB) owner.infoList.get(position));
        return true;
    }
}
