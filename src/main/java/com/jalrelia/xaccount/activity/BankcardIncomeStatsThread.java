package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Income side of the account details. It fills saveRecords and saveDailyTotals, then sends what 1
 * so the handler binds the save adapter. It keeps its own dao and records, which onDestroy does not
 * null.
 */
class BankcardIncomeStatsThread extends Thread {


	final BankcardDetailsActivity activity;
	private final InformationDao dao;

	BankcardIncomeStatsThread(BankcardDetailsActivity activity){
		
		this.activity = activity;
		dao = activity.informationDao;
	}
	
    public void run() {
        // 传递bankName三参数跑的是BankcardDetailsActivity下获取固定账号名字的统计
        // 查询最大周期的起始时间后，以周期为周期统计保存每笔保存记录详情
        List records = activity.saveRecords = dao.findIncomeAndSaveOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

        activity.saveDailyTotals = new ArrayList<Integer>();
        // An empty result leaves saveDailyTotals empty but still notifies.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                String currentDate = ((InformationDB) records.get(i)).getDate_show().split(" ")[0];
                // 得到周期时间段跨度
                List<Date> bySectionTime = DateUtils.getDayRange(currentDate);
                // 传进去跨度时间，得到周期收入
                int cycleAmount = dao.sumIncomeOfCycleForAcc(activity.bankName, bySectionTime.get(0).getTime() + "", bySectionTime
                        .get(1).getTime() + "");

                // 周期的收入列表
                activity.saveDailyTotals.add(cycleAmount);
            }
        }

        // 发通知
        Message msg = Message.obtain();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
