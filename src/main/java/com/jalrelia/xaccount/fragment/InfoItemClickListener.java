/*
 * Tap handler for today's record list: it takes the InformationDB at the tapped position in the
 * fragment's infoList and opens the edit confirmation dialog for it.
 */
package com.jalrelia.xaccount.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.jalrelia.xaccount.db.InformationDB;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
    final CountFragment owner;

    InfoItemClickListener(CountFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.showEditDialog((InformationDB) owner.infoList.get(position));
    }
}
