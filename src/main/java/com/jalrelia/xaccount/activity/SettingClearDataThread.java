/*
 * On a background thread, deletes all information records and then all budget rows. It then sends
 * what = 0 to SettingActivity's handler, which shows the cleared-data toast.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.dao.BudgetDao;
import com.jalrelia.xaccount.db.dao.InformationDao;

/**
 * 清除线程
 */
class SettingClearDataThread extends Thread {

    final SettingActivity activity;

    SettingClearDataThread(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final InformationDao informationDao = new InformationDao();
        informationDao.delInfoAllForNew();
        final BudgetDao budgetDao = new BudgetDao();
        budgetDao.delBudgetDBAll();
        // The message is sent only after both deletes return.
        final Message clearMessage = Message.obtain();
        clearMessage.what = 0;
        activity.handler.sendMessage(clearMessage);
    }
}
