/*
 * Cancel callback for the SMS reset dialog. onCancel does nothing; the cancel listener set in
 * showResetDialog handles cancelling.
 */
package com.jalrelia.xaccount;

import com.jalrelia.xaccount.view.PasswordCancelCallback;

class ResetDialogCallback implements PasswordCancelCallback {

	final MainActivity activity;
	
	ResetDialogCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {

	}
}
