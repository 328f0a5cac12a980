/*
 * Receives the year-stats loader's completion message and, for message 0, has the count fragment
 * rebuild its monthly list adapter on this handler's looper thread; other codes are ignored.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CountHandler extends Handler {
    final CountFragment owner;

    CountHandler(CountFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                Log.i("CountFragment", "各月的数据统计完成, 开始展示数据");
                owner.refreshMonthList();
                break;
        }
    }
}
