/*
 * Confirm callback that deletes one account record by id through the fragment's infoDao, shows a
 * success or failure toast, and dismisses the shared dialog. On success it reloads today's
 * records, which also refreshes the year totals and the monthly list.
 */
package com.jalrelia.xaccount.fragment;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class DeleteInfoListener implements CommonConfirmCallback {
    final CountFragment owner;
    private final int infoId;

    DeleteInfoListener(CountFragment fragment, int id) {
        owner = fragment;
        infoId = id;
    }

    @Override
    public void onConfirm() {
        if (owner.infoDao.delInfo(infoId) > 0) {
            ToastUtil.show(owner.getActivity(), "账目删除成功!");
            owner.loadTodayInfo();
        } else {
            ToastUtil.show(owner.getActivity(), "账目删除失败!");
        }
        owner.dialog.dismiss();
    }
}
