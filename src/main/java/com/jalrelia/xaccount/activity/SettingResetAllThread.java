/*
 * On a background thread, deletes budget, information, category and account data in that order. It
 * then sends what = 1 to SettingActivity's handler, which shows the reset toast.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.BudgetDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;

/**
 * 重置线程
 */
class SettingResetAllThread extends Thread {

    final SettingActivity activity;

    SettingResetAllThread(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final BudgetDao budgetDao = new BudgetDao();
        budgetDao.delBudgetDBAll();
        final InformationDao informationDao = new InformationDao();
        informationDao.delInfoAllForNew();
        final CategoryDao categoryDao = new CategoryDao();
        categoryDao.delCategoryAllForNew();
        final AccountDao accountDao = new AccountDao();
        accountDao.delAccountAllForNew();
        // Sent only after all four deletes return, so the toast never appears partway through the
        // reset.
        final Message resetAllMessage = Message.obtain();
        resetAllMessage.what = 1;
        activity.handler.sendMessage(resetAllMessage);
    }
}
