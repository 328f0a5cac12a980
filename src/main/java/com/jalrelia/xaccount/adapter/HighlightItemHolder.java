/*
 * Caches the category TextView of one highlight pulldown row for reuse.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

class HighlightItemHolder {

    final HighlightPulldownAdapter owner;

    TextView categoryText;

    HighlightItemHolder(HighlightPulldownAdapter owner) {
        this.owner = owner;
    }
}
