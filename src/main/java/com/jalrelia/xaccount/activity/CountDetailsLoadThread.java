package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.util.DateUtils;

/**
 * Background loader for the count details screen. It fills the income and pay totals and counts
 * for the range from startDate to endDate.
 */
class CountDetailsLoadThread extends Thread {
	final CountDetailsActivity activity;
	
	CountDetailsLoadThread(CountDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		int curIncomeTotal = activity.informationDao.sumIncomeOfCycle(
				activity.startDate, activity.endDate);
		int curPayTotal = activity.informationDao.sumPayOfCycle(
				activity.startDate, activity.endDate);
		
		activity.incomeTotal = DateUtils.formatOneDecimal(curIncomeTotal);
        activity.payTotal = DateUtils.formatOneDecimal(curPayTotal);
        activity.incomeCount = activity.informationDao.countIncomeOfCycle(
        		activity.startDate, activity.endDate);
        activity.payCount = activity.informationDao.countPayOfCycle(
        		activity.startDate, activity.endDate);
        
        // All four fields are assigned before message 2 is sent to the handler.
        Message updateMsg = Message.obtain();
        updateMsg.what = 2;
        activity.handler.sendMessage(updateMsg);
	}
}
