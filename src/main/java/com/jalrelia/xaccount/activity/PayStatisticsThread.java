/*
 * Runs on a worker thread and loads the pay records between the activity's startDate and endDate.
 * For each record it builds payDailyTotals, holding the total spending of that record's day. Both
 * lists are stored on CountDetailsActivity before code 0 is sent to its handler, which binds the
 * pay list only while the income tab is not shown.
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
 * 统计周期内的支出数据, 完成后通知handler.
 */
class PayStatisticsThread extends Thread {

    final CountDetailsActivity activity;
    private final InformationDao dao; // kept here, because onDestroy nulls the activity's

    PayStatisticsThread(CountDetailsActivity context) {
        this.activity = context;
        dao = context.informationDao;
    }

    @Override
    public void run() {
        List records = activity.payRecords = dao.findPayOfCycle(activity.startDate, activity.endDate);
        activity.payDailyTotals = new ArrayList<Integer>();
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                // 获取当前记录的日期
                String date = ((InformationDB) records.get(i)).getDate_show();
                // Only the text before the first space of date_show is used to find the day's
                // start and end.
                date = date.split(" ")[0];
                // 根据传入的日期获取一天开始与结束的时间
                List<Date> parseList = DateUtils.getDayRange(date);
                // 统计当天的支出总额
                int money = dao.sumPayOfCycle(parseList.get(0).getTime() + "", parseList.get(1).getTime() + "");
                // There is one total per record, in record order, so records sharing a day repeat
                // the same total. No records gives an empty list.
                activity.payDailyTotals.add(money);
            }
        }
        // 发送数据更新消息
        Message msg = Message.obtain();
        // Code 0 is the pay case in CountDetailsHandler.
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }
}
