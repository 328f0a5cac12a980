package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.CategoryDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载数据线程
 */
class UpdateAccountLoadThread extends Thread {

    final UpdateAccountActivity activity;

    UpdateAccountLoadThread(final UpdateAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Same loading as AddAccountLoadThread. Fields are written from this thread, model 1 gives
     * income and model 0 gives expense, and null rows are skipped.
     */
    @Override
    public void run() {
        activity.categoryDao = new CategoryDao();
        activity.incomeCategory = new ArrayList();
        activity.incomeName = activity.categoryDao.findCategoryByInfoModel(1);
        for (final CategoryDB categoryDB : (List<CategoryDB>) activity.incomeName) {
            if (categoryDB != null) {
                activity.incomeCategory.add(categoryDB.getCategory_name());
            }
        }
        // The add item is always the last entry of each name list. Earlier positions map to
        // database rows only when none were null.
        activity.incomeCategory.add(activity.addIncomeCategoryItem);
        activity.expenseCategory = new ArrayList();
        activity.expenseName = activity.categoryDao.findCategoryByInfoModel(0);
        for (final CategoryDB categoryDB2 : (List<CategoryDB>) activity.expenseName) {
            if (categoryDB2 != null) {
                activity.expenseCategory.add(categoryDB2.getCategory_name());
            }
        }
        activity.expenseCategory.add(activity.addExpenseCategoryItem);
        activity.accountDao = new AccountDao();
        activity.account = activity.accountDao.findAccountAll();
        activity.accountName = new ArrayList();
        for (final AccountDB accountDB : (List<AccountDB>) activity.account) {
            if (accountDB != null) {
                activity.accountName.add(accountDB.getAccount_name());
            }
        }
        activity.accountName.add(activity.addAccountItem);
    }
}
