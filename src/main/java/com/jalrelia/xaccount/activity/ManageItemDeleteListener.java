/*
 * Confirm callback for deleting a category or an account from the manage screen. Types 0 and 1 run
 * the same steps and delete a category by id, and type 2 deletes an account. On success, the
 * entries that reference the item by name are deleted too, a toast reports the result and the list
 * is refreshed; the dialog is dismissed on every path.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class ManageItemDeleteListener implements CommonConfirmCallback {
	final ManageItemActivity activity;
	private final int type;
	private final int id;
	private final String name;
	
	ManageItemDeleteListener(ManageItemActivity activity, int type, int id,
			String name) {
		this.activity = activity;
		this.type = type;
		this.id = id;
		this.name = name;
	}
	
	@Override
	public void onConfirm() {
		switch (type) {
		case 0:
			int expenseDelResult = activity.categoryDao.delCategory(id);
			if (expenseDelResult > 0) {
				// Entries are removed by name only after the category row itself was deleted, so a
				// failed delete leaves them in place.
				activity.infoDao.delInfoAllByCategory(name);
				ToastUtil.show(activity, "类别删除成功!");
				activity.refreshList();
			} else {
				ToastUtil.show(activity, "类别删除失败!");
			}
			break;
		case 1:
			int incomeDelResult = activity.categoryDao.delCategory(id);
			if (incomeDelResult > 0) {
				activity.infoDao.delInfoAllByCategory(name);
				ToastUtil.show(activity, "类别删除成功!");
				activity.refreshList();
			} else {
				ToastUtil.show(activity, "类别删除失败!");
			}
			break;
		case 2:
			int accountDelResult = activity.accountDao.delAccount(id);
			if (accountDelResult > 0) {
				activity.infoDao.delInfoAllByAccount(name);
				ToastUtil.show(activity, "账户删除成功!");
				activity.refreshList();
			} else {
				ToastUtil.show(activity, "账户删除失败!");
			}
			break;
		// Any other type shows no toast and changes nothing, but the dialog still closes below.
		default:
		}
		activity.dialog.dismiss();
	}
}
