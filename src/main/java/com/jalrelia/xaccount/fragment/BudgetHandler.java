/*
 * Runs on the Looper the fragment's handler was built with; message 0 signals that the budget load
 * is done and calls showStatistics.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BudgetHandler extends Handler {
	final BudgetFragment fragment;
	
	BudgetHandler(BudgetFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: //各预算的数据统计完成, 开始展示数据
			Log.i("BudgetFragment", "各预算的数据统计完成, 开始展示数据");
			fragment.showStatistics();
			break;
		}
	}
	
}
