/*
 * Confirm callback that deletes one budget row by its id and then closes the owner's confirm
 * dialog. On a positive delete count it shows a toast and reloads the budget data through
 * initData. Otherwise it only dismisses the dialog.
 */
package com.jalrelia.xaccount.fragment;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class BudgetDeleteListener implements CommonConfirmCallback {
    final BudgetFragment owner;
    private final int budgetId;

    BudgetDeleteListener(BudgetFragment fragment, int id) {
        owner = fragment;
        budgetId = id;
    }

    @Override
    public void onConfirm() {
        if (owner.budgetDao.delBudgetDBByID(budgetId) > 0) {
            ToastUtil.show(owner.getActivity(), "\u6210\u529F\u5220\u9664 !");
            owner.initData();
        }
        owner.confirmDialog.dismiss();
    }
}
