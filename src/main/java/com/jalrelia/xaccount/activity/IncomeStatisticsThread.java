/*
 * Runs on a worker thread and loads the income records between the activity's startDate and
 * endDate. For each record it builds incomeDailyTotals, holding the total income of that record's
 * day. Both lists are stored on CountDetailsActivity before code 1 is sent to its handler, which
 * binds the income list when the income tab is showing.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 统计周期内的收入数据, 完成后通知handler.
 */
class IncomeStatisticsThread extends Thread {

    final CountDetailsActivity activity;
    private final InformationDao dao; // kept here, because onDestroy nulls the activity's

    IncomeStatisticsThread(CountDetailsActivity context) {
        this.activity = context;
        dao = context.informationDao;
    }

    @Override
    public void run() {
        List records = activity.incomeRecords = dao.findIncomeOfCycle(activity.startDate, activity.endDate);
        activity.incomeDailyTotals = new ArrayList<Integer>();
        // When there are no records, incomeDailyTotals stays empty and the message below is still
        // sent.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                String date = ((InformationDB) records.get(i)).getDate_show();
                date = date.split(" ")[0];
                // 获取一天开始与结束的时间
                List<Date> parseList = DateUtils.getDayRange(date);
                // The day's bounds are passed as millisecond strings. The totals line up with the
                // records by index, so two records on the same day each get that day's full total.
                int money = dao.sumIncomeOfCycle(parseList.get(0).getTime() + "", parseList.get(1).getTime() + "");
                activity.incomeDailyTotals.add(money);
            }
        }
        // 发送数据更新消息
        Message msg = Message.obtain();
        // Code 1 is the income case in CountDetailsHandler. Code 0 is used by the pay thread.
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
