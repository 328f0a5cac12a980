/*
 * Performs one account-list load off the main thread: it creates new DAOs, parses the query year,
 * month and date range from the fragment's labels, loads the account names and then the beans
 * built from them, and finally posts message 0 to the fragment's handler.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Message;

import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

class BankcardLoadThread extends Thread {
	final BankcardFragment fragment;
	
	BankcardLoadThread(BankcardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.informationDao = new InformationDao();
		fragment.accountDao = new AccountDao();
		// Takes the text before 年; a label without it makes indexOf return -1 and substring throw.
		fragment.queryYear = fragment.year.substring(0, fragment.year.indexOf("年"));
		if("全年".equals(fragment.month)) {
			fragment.queryMonth = "00";
			fragment.dateRange = DateUtils.getYearRange(fragment.queryYear); //当前年度的开始、结束日期
		} else {
			fragment.queryMonth = fragment.month.substring(0, fragment.month.indexOf("月"));
			fragment.dateRange = DateUtils.getMonthRange(fragment.queryYear, fragment.queryMonth); //当前月份的开始、结束日期
		}
		fragment.loadAccountNames();
		fragment.buildBankcardBeans();
		Message msg = Message.obtain();
		msg.what = 0;
		fragment.handler.sendMessage(msg);
	}
}
