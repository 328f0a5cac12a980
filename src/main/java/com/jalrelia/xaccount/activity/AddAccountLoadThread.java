/*
 * Runs off the UI thread to fill AddAccountActivity's picker data: income categories (info model
 * 1), pay categories (info model 0) and account names. Both the raw rows and the name lists are
 * written straight into activity fields. Each name list ends with a manage label. A message with
 * what = 0 goes to the activity's handler only after all three lists are built.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.CategoryDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载数据线程
 */
class AddAccountLoadThread extends Thread {

    final AddAccountActivity activity;

    AddAccountLoadThread(final AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.categoryDao = new CategoryDao();
        this.activity.incomeCategories = new ArrayList();
        this.activity.incomeCategoryRows = this.activity.categoryDao.findCategoryByInfoModel(1);
        for (final CategoryDB categoryDB : (List<CategoryDB>) this.activity.incomeCategoryRows) {
            // Null rows are skipped, so a position in incomeCategories matches incomeCategoryRows only
            // when the query returned no nulls.
            if (categoryDB != null) {
                this.activity.incomeCategories.add(categoryDB.getCategory_name());
            }
        }
        // The label is appended after the loop, so with N non-null rows it sits at index N; three
        // categories put it at index 3.
        this.activity.incomeCategories.add(this.activity.incomeManageLabel);
        this.activity.payCategories = new ArrayList();
        this.activity.payCategoryRows = this.activity.categoryDao.findCategoryByInfoModel(0);
        for (final CategoryDB categoryDB : (List<CategoryDB>) this.activity.payCategoryRows) {
            if (categoryDB != null) {
                this.activity.payCategories.add(categoryDB.getCategory_name());
            }
        }
        this.activity.payCategories.add(this.activity.payManageLabel);
        this.activity.accountDao = new AccountDao();
        this.activity.accountRows = this.activity.accountDao.findAccountAll();
        this.activity.accounts = new ArrayList();
        for (final AccountDB accountDB : (List<AccountDB>) this.activity.accountRows) {
            if (accountDB != null) {
                this.activity.accounts.add(accountDB.getAccount_name());
            }
        }
        this.activity.accounts.add(this.activity.accountManageLabel);
        // Sending last means every field above is already assigned when the message is queued.
        final Message message = Message.obtain();
        message.what = 0;
        this.activity.handler.sendMessage(message);
    }
}
