/*
 * Watches the budget remark field. Only afterTextChanged acts: it reads remarkEdit from the
 * activity rather than the Editable it is passed. INVISIBLE keeps the icon's layout space, so the
 * field does not shift when the icon toggles.
 */
package com.jalrelia.xaccount.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the remark clear icon only while the remark field has text.
 */
class AddbudgetTextWatcher implements TextWatcher {

    final AddbudgetActivity activity;

    AddbudgetTextWatcher(AddbudgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any character, including a space, counts as text and shows the icon.
        if (activity.remarkEdit.getText().toString().length() > 0) {
            activity.remarkDelIcon.setVisibility(View.VISIBLE);
        } else {
            activity.remarkDelIcon.setVisibility(View.INVISIBLE);
        }
    }
}
