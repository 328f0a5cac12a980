/*
 * Caches the category TextView of one PulldownAdapter row for reuse.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

class PulldownItemHolder {

    final PulldownAdapter owner;

    TextView categoryText;

    PulldownItemHolder(PulldownAdapter owner) {
        this.owner = owner;
    }
}
