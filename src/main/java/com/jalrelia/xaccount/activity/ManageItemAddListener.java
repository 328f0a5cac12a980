package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonConfirmCallback;

/**
 * Confirm action for adding an item from the typed name.
 */
class ManageItemAddListener implements CommonConfirmCallback {
	final ManageItemActivity activity;
	private final int type;
	private final String oldName;
	
	ManageItemAddListener(ManageItemActivity activity, int type,
			String oldName) {
		this.activity = activity;
		this.type = type;
		this.oldName = oldName;
	}
	
	@Override
	public void onConfirm() {
		String newName = activity.dialog.getInputText();
		// No empty-name check is made here before saveAccountEdit is called with false.
		activity.saveAccountEdit(false, type,
				newName, oldName);
		activity.dialog.dismiss();
	}
}
