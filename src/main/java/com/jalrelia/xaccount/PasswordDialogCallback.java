/*
 * Cancel callback for the password-entry dialog. onCancel does nothing; cancelling is handled by
 * the PasswordCancelListener set on that dialog.
 */
package com.jalrelia.xaccount;

import com.jalrelia.xaccount.view.PasswordCancelCallback;

class PasswordDialogCallback implements PasswordCancelCallback {

	final MainActivity activity;

	PasswordDialogCallback(MainActivity activity ) {
		this.activity = activity;
		
	}
	
	@Override
	public void onCancel() {

	}
}
