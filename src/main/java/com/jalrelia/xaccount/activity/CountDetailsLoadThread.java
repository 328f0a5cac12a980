/*
 * Background thread that computes income and pay totals and counts for the activity's start and
 * end dates and stores them on the activity. When all four fields are set, it posts message code 2
 * to the activity's handler so the UI can show them.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

class CountDetailsLoadThread extends Thread {
	final CountDetailsActivity activity;
	private final InformationDao dao; // kept here, because onDestroy nulls the activity's
	
	CountDetailsLoadThread(CountDetailsActivity activity) {
		this.activity = activity;
		dao = activity.informationDao;
	}
	
	@Override
	public void run() {
		int curIncomeTotal = dao.sumIncomeOfCycle(
				activity.startDate, activity.endDate);
		int curPayTotal = dao.sumPayOfCycle(
				activity.startDate, activity.endDate);
		
		// Totals are stored as the result of DateUtils.formatOneDecimal, while the counts below
		// are stored as the DAO returns them.
		activity.incomeTotal = DateUtils.formatOneDecimal(curIncomeTotal);
        activity.payTotal = DateUtils.formatOneDecimal(curPayTotal);
        activity.incomeCount = dao.countIncomeOfCycle(
        		activity.startDate, activity.endDate);
        activity.payCount = dao.countPayOfCycle(
        		activity.startDate, activity.endDate);
        
        // Every field is written before the message is sent, so the handler for code 2 reads the
        // new values.
        Message updateMsg = Message.obtain();
        updateMsg.what = 2;
        activity.handler.sendMessage(updateMsg);
	}
}
