/*
 * Confirm callback for renaming a category of type 0 or 1. An empty name, or one equal to the
 * activity's current name for that type, is rejected with a toast. Otherwise the category row is
 * updated and, if that succeeded, every entry recorded under the old name moves to the new one;
 * then the list is refreshed.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class ManageItemRenameCategoryListener implements CommonConfirmCallback {
	final ManageItemActivity activity;
	private final int type;
	private final int categoryId;
	private final String categoryName;
	
	ManageItemRenameCategoryListener(ManageItemActivity activity, int type,
			int categoryId, String categoryName) {
		this.activity = activity;
		this.type = type;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
	
	@Override
	public void onConfirm() {
		String newName;
		switch (type) {
		case 0:
			newName = activity.dialog.getInputText();
			if ("".equals(newName)) {
				ToastUtil.show(activity, "名称不能为空!");
			} else if (activity.expenseName.equals(newName)) {
				ToastUtil.show(activity, "请输入新名称!");
			} else {
				if (activity.categoryDao.updateCategory(categoryId, 0,
						newName) > 0) {
					// The type is passed to the entry update as the string "0", and categoryName,
					// captured when the listener was built, is the old name matched.
					activity.infoDao.updateAllCategoryByOld("0", newName,
							categoryName);
				}
				// The list is refreshed even when the category update reported no changed rows.
				activity.refreshList();
			}
			break;
		case 1:
			newName = activity.dialog.getInputText();
			if ("".equals(newName)) {
				ToastUtil.show(activity, "名称不能为空!");
			} else if (activity.incomeName.equals(newName)) {
				ToastUtil.show(activity, "请输入新名称!");
			} else {
				if (activity.categoryDao.updateCategory(categoryId, 1,
						newName) > 0) {
					activity.infoDao.updateAllCategoryByOld("1", newName,
							categoryName);
				}
				activity.refreshList();
			}
			break;
		default:
		}
		// The dialog closes on every path, including rejected input, so the user must reopen it to
		// try again.
		activity.dialog.dismiss();
	}
}
