package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class QueryRemarkMessageHandler extends Handler {
	final QueryRemarkActivity activity;
	
	QueryRemarkMessageHandler(QueryRemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Code 0 comes from the load thread after results is set. Other codes are ignored, and so
		// is all after onDestroy, which nulls infoDao and results.
		if (activity.infoDao == null)
			return;
		switch (msg.what) {
        case 0:
             Log.i("QueryRemarkActivity", "查询备注, 开始展示数据");
             activity.showResults();
             break;
        default:
             break;
		}
	}
}
