/*
 * Reacts to message code 0, logged as the pay categories and accounts having finished loading, by
 * writing the first entry of each of AddAccountActivity's two lists into its category and account
 * text fields. The activity's initialized flag limits this to the first such message.
 */
package com.jalrelia.xaccount.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 处理线程各消息
 *
 */
@SuppressWarnings("rawtypes")
class AddAccountHandler extends Handler {

    final AddAccountActivity activity;

    AddAccountHandler(AddAccountActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 收支类型 和 账户 查询完成
            case 0:
                Log.i("AddAccountActivity", "收支类型和账户查询完成, 开始展示数据");
                // The flag is cleared after the defaults are set, so later code-0 messages leave
                // both fields alone. Each default is written only when its list has at least two
                // entries.
                if (activity.initialized) {
                    // 设置默认类别
                    if (activity.payCategories.size() > 1) {
                        activity.itemText.setText((CharSequence) activity.payCategories.get(0));
                    }
                    // 设置默认账户
                    if (activity.accounts.size() > 1) {
                        activity.chooseText.setText((CharSequence) activity.accounts.get(0));
                    }
                    activity.initialized = false;
                }
                break;

            default:
                break;
        }
    }
}
