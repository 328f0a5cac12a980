package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The stats threads report here by what code: 0 is pay, 1 is income and 2 is the summary. The
 * codes must match those threads. A tab's list is bound only while that tab is shown, and nothing
 * after onDestroy, which nulls informationDao.
 */
class BankcardDetailsHandler extends Handler {

	final BankcardDetailsActivity activity;

	BankcardDetailsHandler(BankcardDetailsActivity activity){
		
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        if (activity.informationDao == null)
            return;
        switch (msg.what) {
            case 0: {
                Log.i("BankcardDetailsActivity", "支出数据统计完成, 开始展示数据");

                if (!activity.isSaveTab)
                    activity.bindGetAdapter();
            }
            break;
            case 1: {
                Log.i("BankcardDetailsActivity", "收入数据统计完成, 开始展示数据");

                if (activity.isSaveTab)
                    activity.bindSaveAdapter();
            }
            break;
            case 2: {
                Log.i("BankcardDetailsActivity", "收支简讯的数据统计完成, 开始展示数据");
                activity.updateSummaryText();
            }
            break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
