/*
 * Receives clicks from the three clickable parts of a CustomTitle.
 */
package com.jalrelia.xaccount.view;

import android.view.View;

public interface TitleActionListener {
    void onRightClick(View view);

    void onMoreClick(View view);

    void onLeftClick(View view);
}
