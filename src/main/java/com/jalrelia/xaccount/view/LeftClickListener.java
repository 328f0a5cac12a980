/*
 * Forwards a click on the title's left icon to TitleActionListener.onLeftClick.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class LeftClickListener implements View.OnClickListener {

    private final TitleActionListener listener;

    final CustomTitle title;

    LeftClickListener(CustomTitle title, TitleActionListener listener) {
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, so the listener must be set non-null.
        listener.onLeftClick(v);
    }
}
