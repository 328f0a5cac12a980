/*
 * Confirm callback that deletes one entry by id, reports the result in a toast, and on success
 * redraws the open tab and reloads data; the shared dialog is closed on both outcomes.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class CountDetailsDeleteListener implements CommonConfirmCallback {
	final CountDetailsActivity activity;
	private final int infoId;
	
	CountDetailsDeleteListener(CountDetailsActivity activity, int infoId) {
		this.activity = activity;
		this.infoId = infoId;
	}
	
	@Override
	public void onConfirm() {
		int result = activity.informationDao.delInfo(infoId);
		// Only a positive row count counts as deleted; zero or less is reported as failure and
		// nothing is reloaded.
		if (result > 0) {
			ToastUtil.show(activity, "账目删除成功!");
			// The tab that was open is redrawn before reloadData runs.
			if (activity.isIncomeTab) {
				activity.showIncomeTab();
			} else {
				activity.showPayTab();
			}
			activity.reloadData();
		} else {
			ToastUtil.show(activity, "账目删除失败!");
		}
		activity.dialog.dismiss();
	}
}
