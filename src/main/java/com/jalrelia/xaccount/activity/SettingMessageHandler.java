/*
 * Turns result codes from the settings worker threads into toasts: 0 after clearing data, 1 after
 * a full reset, 2 after a successful Excel export and 3 after a failed one. The no-argument
 * Handler constructor binds it to the Looper of the thread that creates it. Any other what value
 * is ignored.
 */
package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;

import com.jalrelia.xaccount.util.ToastUtil;

/**
 * handler
 */
class SettingMessageHandler extends Handler {

    final SettingActivity activity;

    SettingMessageHandler(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.show(activity, "数据已清空!");
                break;
            case 1:
                ToastUtil.show(activity, "数据已重置!");
                break;
            case 2:
                ToastUtil.show(activity, "\u8d26\u76ee\u5df2\u5bfc\u51fa\u5230xaccount\u76ee\u5f55\u7684\u8868\u683c\u4e2d !");
                break;
            case 3:
                ToastUtil.show(activity, "\u8d26\u76ee\u5bfc\u51faExcel\u8868\u683c\u5931\u8d25, \u8bf7\u91cd\u65b0 !");
                break;
        }
    }
}
