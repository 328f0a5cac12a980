/*
 * Reads the amount typed into the activity's shared dialog on confirm, passes it with the captured
 * account id and name to saveAccountEdit, then closes that dialog.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonConfirmCallback;

/**
 * Confirm action for updating a built-in account's amount from the typed value.
 */
class ManageItemAmountEditListener implements CommonConfirmCallback {
	final ManageItemActivity activity;
	private final int accountId;
	private final String accountName;
	
	ManageItemAmountEditListener(ManageItemActivity activity, int accountId,
			String accountName) {
		this.activity = activity;
		this.accountId = accountId;
		this.accountName = accountName;
	}
	
	@Override
	public void onConfirm() {
		// The typed text is passed on as a raw string; nothing here parses or checks it.
		String money = activity.dialog.getInputText();
		activity.saveAccountEdit(false, accountId,
				money, accountName);
		activity.dialog.dismiss();
	}
}
