/*
 * Handler that displays ratio details once a load thread finishes. Code 0, sent by the pay thread,
 * shows pay records, and code 1, sent by the income thread, shows income records; other codes are
 * ignored.
 */
package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RatioDetailsMessageHandler extends Handler {
	final RatioDetailsActivity activity;
	
	RatioDetailsMessageHandler(RatioDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 0:
             Log.i("RatioDetailsActivity", "支出数据统计完成, 开始展示数据");
             activity.showPayRecords();
             break;
        case 1:
             Log.i("RatioDetailsActivity", "收入数据统计完成, 开始展示数据");
             activity.showIncomeRecords();
             break;
        default:
             break;	
		}
	}
}
