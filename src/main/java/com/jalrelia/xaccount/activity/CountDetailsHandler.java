package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * handler更新支出 收入/收支简讯数据
 */
class CountDetailsHandler extends Handler {

    final CountDetailsActivity activity;

    CountDetailsHandler(CountDetailsActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 0 and 1 come from PayStatisticsThread and IncomeStatisticsThread. The adapters are
        // bound here, on the handler's thread, rather than in the worker threads; a tab's list only
        // while that tab is shown, and nothing after onDestroy, which nulls informationDao.
        if (activity.informationDao == null)
            return;
        switch (msg.what) {
            // 支出类型查询完成
            case 0:
                Log.i("CountDetailsActivity", "支出数据统计完成, 开始展示数据");
                if (!activity.isIncomeTab)
                    activity.bindPayAdapter();
                break;

            // 收入类型查询完成
            case 1:
                Log.i("CountDetailsActivity", "收入数据统计完成, 开始展示数据");
                if (activity.isIncomeTab)
                    activity.bindIncomeAdapter();
                break;

            // 收支简讯查询完成
            case 2:
                Log.i("CountDetailsActivity", "收支简讯的数据统计完成, 开始展示数据");
                activity.updateSummaryText();
                break;

            default:
                break;
        }
    }
}
