/*
 * Keeps each input field's clear icon in step with its text. After any edit, the watcher reads the
 * amount, notebook name and remark fields of the activity and shows each field's delete icon only
 * when that field is non-empty. One instance can serve all three fields, because every call
 * re-checks all three rather than just the edited one.
 */
package com.jalrelia.xaccount.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class AddNoteBookTextWatcher  implements TextWatcher {

    final AddNoteBookActivity activity;

    public AddNoteBookTextWatcher(AddNoteBookActivity addNoteBookActivity) {
        this.activity = addNoteBookActivity;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 金额
        String moneyStr = activity.moneyEdit.getText().toString();
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift as text
        // appears or is cleared.
        if (moneyStr.length() > 0) {
            activity.moneyDelIcon.setVisibility(View.VISIBLE);
        }else{
            activity.moneyDelIcon.setVisibility(View.INVISIBLE);
        }
        // 账本名称
        String titleStr = activity.titleEdit.getText().toString();
        if (titleStr.length() > 0) {
            activity.titleDelIcon.setVisibility(View.VISIBLE);
        }else{
            activity.titleDelIcon.setVisibility(View.INVISIBLE);
        }
        // 备注
        String contentStr = activity.contentEdit.getText().toString();
        if (contentStr.length() > 0) {
            activity.contentDelIcon.setVisibility(View.VISIBLE);
        }else{
            activity.contentDelIcon.setVisibility(View.INVISIBLE);
        }
    }
}
