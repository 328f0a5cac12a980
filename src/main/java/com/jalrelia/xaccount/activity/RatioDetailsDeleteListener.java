/*
 * Deletes one record by its id when the user confirms in RatioDetailsActivity's dialog, shows a
 * success or failure toast, and reloads the income or pay list on success.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

/**
 * RatioDetailsActivity删除确认回调
 */
class RatioDetailsDeleteListener implements CommonConfirmCallback {

    final RatioDetailsActivity activity;
    private final int infoId;

    RatioDetailsDeleteListener(final RatioDetailsActivity activity, final int infoId) {
        this.activity = activity;
        this.infoId = infoId;
    }

    @Override
    public void onConfirm() {

        final int result = activity.informationDao.delInfo(infoId);
        // delInfo returns a count: any value above 0 counts as success, and 0 or less counts as
        // failure, which reloads nothing.
        if (result > 0) {
            ToastUtil.show(activity, "账目删除成功!");
            // A ratioType of 1 reloads the income records; any other value reloads the pay records.
            if (activity.ratioType == 1) {
                activity.loadIncomeRecords();
            } else {
                activity.loadPayRecords();
            }
        } else {
            ToastUtil.show(activity, "账目删除失败!");
        }
        // The dialog closes whichever way the delete went.
        activity.editDialog.dismiss();
    }
}
