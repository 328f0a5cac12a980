/*
 * Background thread that loads pay records for the activity's category and date range, then builds
 * a matching list of daily totals. For each record it takes the range of that record's day and
 * sums the category's pay within it. Both lists are stored on the activity before code 0 is posted
 * to the handler.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RatioDetailsPayLoadThread extends Thread {
	final RatioDetailsActivity activity;
	
	RatioDetailsPayLoadThread(RatioDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.payRecords = activity.informationDao
				.findPayOfCycleForCate(activity.ratioCategory,
				activity.ratioBeginDate, activity.ratioEndDate);
		
		// A fresh list is assigned on every run, so an empty result leaves dailyTotals empty
		// rather than holding earlier totals.
		activity.dailyTotals = new ArrayList();
		if (activity.payRecords.size() > 0) {
			for (int i = 0; i < activity.payRecords.size(); i++) {
				// getDayRange receives the record's date text up to the first space; its first two
				// elements serve as the start and end of the sum.
				List days = DateUtils.getDayRange(((InformationDB)activity.payRecords
						.get(i)).getDate_show().split(" ")[0]);
				
				// The range bounds are passed as millisecond timestamps converted to strings.
				int total = activity.informationDao.sumPayOfCycleForCate(
						activity.ratioCategory, ((Date) days.get(0)).getTime() + "",
						((Date) days.get(1)).getTime() + "");
				
				// dailyTotals holds one total per record, in the same order. Two records on the
				// same day add the same total twice.
				activity.dailyTotals.add(total);
			}
		}
		Message updateMsg = Message.obtain();
        updateMsg.what = 0;
        activity.handler.sendMessage(updateMsg);
	}
}
