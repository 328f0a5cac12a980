/*
 * Keeps the five TextViews of one RatioDayAdapter row, including the date and day total that are
 * hidden on later rows.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

class RatioDayItemHolder {

    final RatioDayAdapter owner;

    TextView dateText;
    TextView dayMoneyText;
    TextView moneyText;
    TextView accountText;
    TextView remarkText;

    RatioDayItemHolder(RatioDayAdapter owner) {
        this.owner = owner;
    }
}
