/*
 * Background thread that fetches remark search results for the activity's keyword and time range
 * into results, then posts code 0 so the handler shows them.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.dao.InformationDao;

class QueryRemarkLoadThread extends Thread {
	final QueryRemarkActivity activity;
	private final InformationDao dao; // kept here, because onDestroy nulls the activity's
	
	QueryRemarkLoadThread(QueryRemarkActivity activity) {
		this.activity = activity;
		dao = activity.infoDao;
	}
	
	@Override
	public void run() {
		// results is set before the message is sent.
		activity.results = dao.findRemarkForDate(
				activity.keyword, activity.startTime,
				activity.endTime);
		Message updateMsg = Message.obtain();
        updateMsg.what = 0;
        activity.handler.sendMessage(updateMsg);
	}
}
