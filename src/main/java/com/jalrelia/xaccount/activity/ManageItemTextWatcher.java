package com.jalrelia.xaccount.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * One watcher shared by three edit fields. Any change rechecks all three, and each clear button
 * shows only while its own field has text.
 */
public class ManageItemTextWatcher implements TextWatcher {
	final ManageItemActivity activity;
	
	public ManageItemTextWatcher(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		if (activity.itemNameEdit.getText().toString().length() > 0) {
			activity.itemNameDelete.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the row does not shift.
			activity.itemNameDelete.setVisibility(View.INVISIBLE);
		}
		
		if (activity.accountNameEdit.getText().toString().length() > 0) {
			activity.accountNameDelete.setVisibility(View.VISIBLE);
		} else {
			activity.accountNameDelete.setVisibility(View.INVISIBLE);
		}
		
		if (activity.accountInitEdit.getText().toString().length() > 0) {
			activity.accountInitDelete.setVisibility(View.VISIBLE);
		} else {
			activity.accountInitDelete.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}	
}
