package com.jalrelia.xaccount.activity;

import android.os.Message;

/**
 * Loads remark results for keyword between startTime and endTime, then sends code 0.
 */
class QueryRemarkLoadThread extends Thread {
	final QueryRemarkActivity activity;
	
	QueryRemarkLoadThread(QueryRemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.results = activity.infoDao.findRemarkForDate(
				activity.keyword, activity.startTime,
				activity.endTime);
		Message updateMsg = Message.obtain();
        updateMsg.what = 0;
        activity.handler.sendMessage(updateMsg);
	}
}
