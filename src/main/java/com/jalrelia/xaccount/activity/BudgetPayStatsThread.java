/*
 * Builds daily pay totals for one budget off the UI thread. It loads the budget's pay records by
 * name and remark. For each record, it sums the pay of that record's day and stores the sum at the
 * same index in dailyTotals. It then sends what 0 to the handler.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class BudgetPayStatsThread extends Thread {

	final BudgetDetailsActivity activity;

	BudgetPayStatsThread(BudgetDetailsActivity activity){
		
		this.activity = activity;
	}
	
	public void run() {
        // 查询最大周期的起始时间后，以周期为周期统计每笔支出记录详情
		activity.budgetRecords = activity.informationDao.findPayOfCycleForBudget(activity.budgetName, activity.budgetRemark);

        activity.dailyTotals = new ArrayList<Integer>();
        // An empty result leaves dailyTotals empty and still sends the message.
        if (activity.budgetRecords.size() > 0) {
            for (int i = 0; i < activity.budgetRecords.size(); i++) {
                // Only the part of date_show before the first space is kept, as the day passed to
                // getDayRange. Two records on the same day each get the same total.
                String currentDate = ((InformationDB) activity.budgetRecords.get(i)).getDate_show().split(" ")[0];
                // 得到周期时间段跨度
                List<Date> bySectionTime = DateUtils.getDayRange(currentDate);
                // 传进去跨度时间，得到周期支出
                int cycleAmount = activity.informationDao.sumPayOfCycle(bySectionTime.get(0).getTime() + "", bySectionTime.get(1).getTime() + "");

                // 周期的支出列表
                activity.dailyTotals.add(cycleAmount);
            }
        }
        // 发通知
        Message msg = Message.obtain();
        // Code 0 matches the case in BudgetDetailsHandler that binds the adapter.
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }
}
