/*
 * Receives completion messages from the budget statistics work on the handler's looper thread,
 * where views may be touched. what 0 binds the list adapter, what 2 refreshes the summary labels,
 * and any other code is ignored.
 */
package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BudgetDetailsHandler extends Handler {

	final BudgetDetailsActivity activity;

	BudgetDetailsHandler(BudgetDetailsActivity activity){
		
	
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                Log.i("BudgetDetailsActivity", "支出数据统计完成, 开始展示数据");

				activity.bindAdapter();

                break;
            case 2:
                Log.i("BudgetDetailsActivity", "支出简讯的数据统计完成, 开始展示数据");
				activity.updateLabels();
                break;
            default:
                break;
        }
    }
}
