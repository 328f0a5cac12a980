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

    /**
     * Runs off the main thread and writes the lists straight into activity fields. The message at
     * the end tells the handler they are ready.
     */
    @Override
    public void run() {
        this.activity.categoryDao = new CategoryDao();
        this.activity.incomeCategory = new ArrayList();
        // Model 1 fills the income lists and model 0 the expense lists.
        this.activity.incomeName = this.activity.categoryDao.findCategoryByInfoModel(1);
        for (final CategoryDB categoryDB : (List<CategoryDB>) this.activity.incomeName) {
            // Null rows are skipped, so a position in incomeCategory matches incomeName only when
            // the query returned no nulls.
            if (categoryDB != null) {
                this.activity.incomeCategory.add(categoryDB.getCategory_name());
            }
        }
        // The add item always comes last, at index size() - 1 of each name list.
        this.activity.incomeCategory.add(this.activity.addIncomeCategoryItem);
        this.activity.expenseCategory = new ArrayList();
        this.activity.expenseName = this.activity.categoryDao.findCategoryByInfoModel(0);
        for (final CategoryDB categoryDB2 : (List<CategoryDB>) this.activity.expenseName) {
            if (categoryDB2 != null) {
                this.activity.expenseCategory.add(categoryDB2.getCategory_name());
            }
        }
        this.activity.expenseCategory.add(this.activity.addExpenseCategoryItem);
        this.activity.accountDao = new AccountDao();
        this.activity.account = this.activity.accountDao.findAccountAll();
        this.activity.accountName = new ArrayList();
        for (final AccountDB accountDB : (List<AccountDB>) this.activity.account) {
            if (accountDB != null) {
                this.activity.accountName.add(accountDB.getAccount_name());
            }
        }
        this.activity.accountName.add(this.activity.addAccountItem);
        // Sent last, so the handler runs only after all three lists are filled.
        final Message obtain = Message.obtain();
        obtain.what = 0;
        this.activity.handler.sendMessage(obtain);
    }
}
