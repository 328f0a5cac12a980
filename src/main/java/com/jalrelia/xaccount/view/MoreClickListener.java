/*
 * Forwards a click on the title's more icon to TitleActionListener.onMoreClick, with no null check
 * on the listener.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    private final TitleActionListener listener;
    final CustomTitle title;

    MoreClickListener(CustomTitle title, TitleActionListener listener) {
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onMoreClick(v);
    }
}
