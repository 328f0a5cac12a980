/*
 * Forwards a click on the title's right text to TitleActionListener.onRightClick.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

class RightClickListener implements View.OnClickListener {

    private final TitleActionListener listener;

    final CustomTitle title;

    RightClickListener(CustomTitle title, TitleActionListener listener) {
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a check, so it must be non-null.
        listener.onRightClick(v);
    }
}
