/*
 * Confirm callback for editing an account: it reads the new name and initial value from the
 * dialog's two fields, saves them unless both are unchanged, then closes the dialog.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class ManageItemEditListener implements CommonConfirmCallback {
	final ManageItemActivity activity;
	private final int accountId;
	
	ManageItemEditListener(ManageItemActivity activity, int accountId) {
		this.activity = activity;
		this.accountId = accountId;
	}
	
	@Override
	public void onConfirm() {
		String newName = activity.dialog.getContent1Text();
		String newInit = activity.dialog.getContent2Text();
		// The edit counts as unchanged only if both fields match the stored text; a change to
		// either one triggers the save.
		if (activity.accountName.equals(newName)
				&& activity.accountInitText.equals(newInit)) {
			ToastUtil.show(activity, "未作任何改动!");
		} else {
			activity.saveAccountEdit(true, accountId, newInit,
					newName);
		}
		activity.dialog.dismiss();
	}
}
