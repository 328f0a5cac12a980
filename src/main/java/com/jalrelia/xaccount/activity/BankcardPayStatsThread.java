package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Collects pay records for one account (bank name, card type, holder) off the UI thread. Then what
 * 0 tells the handler to bind them. It keeps its own dao and records, which onDestroy does not null.
 */
class BankcardPayStatsThread extends Thread {


	final BankcardDetailsActivity activity;
	private final InformationDao dao;

	BankcardPayStatsThread(BankcardDetailsActivity activity){

		this.activity = activity;
		dao = activity.informationDao;
	}

	public void run() {
		// 传递bankName 三参数跑的是BankcardDetailsActivity下获取固定账号名字的统计
		// 查询最大周期的起始时间后，以周期为周期统计获取每笔获取记录详情
		List records = activity.getRecords = dao
				.findPayAndGetOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		activity.getDailyTotals = new ArrayList<Integer>();
		// With no records the list stays empty, but the message is still sent so the view
		// refreshes.
		if (records.size() > 0) {
			for (int i = 0; i < records.size(); i++) {
				// Keeps only the text before the first space.
				String currentDate = ((InformationDB) records.get(i)).getDate_show().split(" ")[0];
				// 得到周期时间段跨度
				List<Date> bySectionTime = DateUtils.getDayRange(currentDate);
				// 传进去跨度时间，得到周期支出
				int cycleAmount = dao.sumPayOfCycleForAcc(activity.bankName, bySectionTime.get(0)
						.getTime() + "", bySectionTime.get(1).getTime() + "");
				// 周期的支出列表
				activity.getDailyTotals.add(cycleAmount);
			}
		}
		// 发通知
		Message msg = Message.obtain();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
