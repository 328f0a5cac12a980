/*
 * Runs on a worker thread and computes the spending total and the payment count for the cycle
 * identified by the activity's budgetName and budgetRemark. It stores the formatted total and the
 * count on BudgetDetailsActivity before sending message code 2 to the activity's handler.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.util.DateUtils;

/**
 * 统计预算周期内的支出
 *
 */
class BudgetStatisticsThread extends Thread {

    final BudgetDetailsActivity activity;

    BudgetStatisticsThread(BudgetDetailsActivity context) {
        this.activity = context;
    }

    @Override
    public void run() {
        // 预算周期内的实际花销
        int money = activity.informationDao.sumPayOfCycleForBudget(activity.budgetName, activity.budgetRemark);
        // 转换为显示格式
        activity.budgetTotal = DateUtils.formatOneDecimal(money);
        // 实际花费笔数
        activity.budgetPayCount = activity.informationDao.countPayOfCycle(activity.budgetName, activity.budgetRemark);

        Message msg = Message.obtain();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }
}
