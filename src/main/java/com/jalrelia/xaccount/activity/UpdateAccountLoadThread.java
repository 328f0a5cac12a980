/*
 * Fills UpdateAccountActivity's picker data from the database: income categories (info model 1),
 * expense categories (info model 0) and account names. It stores both the raw rows and the name
 * lists on the activity, and ends each list with a label item. Unlike AddAccountLoadThread, it
 * sends no message when it finishes.
 */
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

    @Override
    public void run() {
        activity.categoryDao = new CategoryDao();
        activity.incomeCategories = new ArrayList();
        activity.incomeCategoryRows = activity.categoryDao.findCategoryByInfoModel(1);
        // Null rows are skipped, so list positions match the rows only when the query returned no
        // nulls.
        for (final CategoryDB categoryDB : (List<CategoryDB>) activity.incomeCategoryRows) {
            if (categoryDB != null) {
                activity.incomeCategories.add(categoryDB.getCategory_name());
            }
        }
        // Appended after all names, so with N non-null rows the label sits at index N; two
        // categories put it at index 2.
        activity.incomeCategories.add(activity.incomeCategoryLabel);
        activity.expenseCategories = new ArrayList();
        activity.expenseCategoryRows = activity.categoryDao.findCategoryByInfoModel(0);
        for (final CategoryDB categoryDB : (List<CategoryDB>) activity.expenseCategoryRows) {
            if (categoryDB != null) {
                activity.expenseCategories.add(categoryDB.getCategory_name());
            }
        }
        activity.expenseCategories.add(activity.expenseCategoryLabel);
        activity.accountDao = new AccountDao();
        activity.accountRows = activity.accountDao.findAccountAll();
        activity.accountNames = new ArrayList();
        for (final AccountDB accountDB : (List<AccountDB>) activity.accountRows) {
            if (accountDB != null) {
                activity.accountNames.add(accountDB.getAccount_name());
            }
        }
        // The account list ends with accountLabel in the same way; no rows at all leave it as the
        // only entry.
        activity.accountNames.add(activity.accountLabel);
    }
}
