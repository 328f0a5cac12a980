/*
 * Background thread that loads the income records for the activity's category, begin date and end
 * date into incomeRecords, then posts code 1 so the handler shows them.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

class RatioDetailsIncomeLoadThread extends Thread {
	final RatioDetailsActivity activity;
	
	RatioDetailsIncomeLoadThread(RatioDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.incomeRecords = activity.informationDao
				.findIncomeOfCycleForCate(activity.ratioCategory,
						activity.ratioBeginDate, activity.ratioEndDate);
		Message updateMsg = Message.obtain();
        updateMsg.what = 1;
        activity.handler.sendMessage(updateMsg);
	}

}
