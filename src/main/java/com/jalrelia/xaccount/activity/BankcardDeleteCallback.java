/*
 * Runs a confirmed delete on the account details screen. It removes one record, or the record and
 * its paired entry, then re-shows the current tab and reloads the data.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class BankcardDeleteCallback implements CommonConfirmCallback {
	
	private final int actionType;
	private final int itemId;
	private final InformationDB info;
	
	final BankcardDetailsActivity activity;

	BankcardDeleteCallback(BankcardDetailsActivity activity, int actionType, int itemId, InformationDB info){
		
		this.activity = activity;
		this.actionType = actionType;
		this.itemId = itemId;
		this.info = info;
	}

    @Override
    public void onConfirm() {
        // Types 0 and 1 remove a single row. Types 2 and 3 also remove the row that
        // findInfoForAccountByAccId finds for this record's account_id. Any other type deletes
        // nothing and only closes the dialog.
        if (actionType == 0 || actionType == 1) {
            // 执行删除操作
            int delSum = activity.informationDao.delInfo(itemId);

            if (delSum > 0) {
				ToastUtil.show(activity, "账目删除成功!");
				if (activity.isSaveTab) {
					activity.showSaveTab();
				} else {
					activity.showGetTab();
				}

				activity.reloadData();
			} else {
				ToastUtil.show(activity, "账目删除失败!");
            }
        } else if (actionType == 2 || actionType == 3) {
            long timeId = info.getAccount_id();
            int pairedItemId = activity.informationDao.findInfoForAccountByAccId(itemId, timeId + "");

            int del1 = activity.informationDao.delInfo(itemId);
            int del2 = activity.informationDao.delInfo(pairedItemId);

            // Success needs both deletes to report a removed row. If only one succeeds, the
            // failure toast shows, but that row stays deleted.
            if (del1 > 0 && del2 > 0) {
				ToastUtil.show(activity, "账目删除成功!");
				if (activity.isSaveTab) {
					activity.showSaveTab();
				} else {
					activity.showGetTab();
				}

				activity.reloadData();
			} else {
				ToastUtil.show(activity, "账目删除失败!");
            }
        }
        // Runs on every path, whether the delete succeeded, failed or was skipped.
        activity.dialog.dismiss();
    }
}
