/*
 * Text watcher that keeps each clear button on the manage screen in step with its field. After any
 * watched text changes, it checks all three edit fields and shows a field's delete button when
 * that field has text, otherwise hiding it. The Editable passed in is not read, so one instance
 * serves every field it is attached to.
 */
package com.jalrelia.xaccount.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class ManageItemTextWatcher implements TextWatcher {
	final ManageItemActivity activity;
	
	public ManageItemTextWatcher(ManageItemActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (activity.itemNameEdit.getText().toString().length() > 0) {
			activity.itemNameDelete.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
			// text is typed or cleared.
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
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}	
}
