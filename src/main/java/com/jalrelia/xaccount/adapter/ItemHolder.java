/*
 * Holds six TextView references for one row, plus the DayTotalListAdapter passed to its
 * constructor.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

class ItemHolder {

    final DayTotalListAdapter adapter;

    TextView dayTotalView;
    TextView dateView;
    TextView itemView;
    TextView moneyView;
    TextView accountView;
    TextView remarkView;

    ItemHolder(DayTotalListAdapter adapter) {
        this.adapter = adapter;
    }
}
