/*
 * Keeps the progress bar and three TextViews of one RatioAdapter row, so recycled rows skip
 * findViewById.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class RatioItemHolder {

    final RatioAdapter owner;

    ProgressBar progressBar;
    TextView nameText;
    TextView percentText;
    TextView moneyText;

    RatioItemHolder(RatioAdapter owner) {
        this.owner = owner;
    }
}
