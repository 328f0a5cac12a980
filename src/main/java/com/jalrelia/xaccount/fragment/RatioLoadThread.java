/*
 * Loads ratio data for RatioFragment off the main thread by writing straight into the fragment's
 * fields: fresh DAOs, a date range from the selected labels, category names, then ratio beans. It
 * finishes by sending message 0 to the fragment's handler, so the list is shown on the handler's
 * thread.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Message;

import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

class RatioLoadThread extends Thread
{
	final RatioFragment fragment;

	RatioLoadThread(RatioFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		this.fragment.informationDao = new InformationDao();
		this.fragment.categoryDao = new CategoryDao();
		// E.g. "2014年" with "03月" gives yearValue 2014, monthValue 03 and March 1 to April 1; the
		// whole-year entry gives monthValue 00 and January 1 to the next January 1.
		this.fragment.yearValue = this.fragment.selectedYear
				.substring(0, this.fragment.selectedYear.indexOf("年"));
		if ("全年".equals(fragment.selectedMonth)) {
			this.fragment.monthValue = "00";
			this.fragment.dateRange = DateUtils.getYearRange(this.fragment.yearValue);
		}else {
			this.fragment.monthValue = this.fragment.selectedMonth
					.substring(0, this.fragment.selectedMonth.indexOf("月"));
			this.fragment.dateRange = DateUtils.getMonthRange(this.fragment.yearValue,
					this.fragment.monthValue);
		}
		if (fragment.expenseMode) {
			fragment.loadCategoryNames(0);
			fragment.calculateRatios(0);
		}else {
			fragment.loadCategoryNames(1);
			fragment.calculateRatios(1);
		}
		Message msg = Message.obtain();
		msg.what = 0;
		fragment.handler.sendMessage(msg);
	}
}
