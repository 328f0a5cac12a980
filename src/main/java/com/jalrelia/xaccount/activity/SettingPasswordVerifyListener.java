package com.jalrelia.xaccount.activity;

import android.text.TextUtils;

import com.jalrelia.xaccount.util.ToastUtil;
import com.jalrelia.xaccount.view.PasswordConfirmCallback;

import java.io.File;

/**
 * SettingActivity密码验证回调，验证通过后按action执行对应操作
 */
class SettingPasswordVerifyListener implements PasswordConfirmCallback {

    final SettingActivity activity;
    private final int action;
    private final File dbFile;
    private final String dbSrcPath;
    private final String dbDescPath;
    private final boolean isExport;

    /**
     * dbFile, isExport, dbSrcPath and dbDescPath are used only for action 1. The callers for
     * actions 0 and 2 pass null and false.
     */
    SettingPasswordVerifyListener(final SettingActivity activity, final int action, final File dbFile, final boolean isExport, final String dbSrcPath,
                                  final String dbDescPath) {
        this.activity = activity;
        this.action = action;
        this.dbFile = dbFile;
        this.isExport = isExport;
        this.dbSrcPath = dbSrcPath;
        this.dbDescPath = dbDescPath;
    }

    @Override
    public void onConfirm() {

        final String input = activity.inputDialog.getContentText();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show(activity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!");
        } else if (input.equals(activity.savedPassword)) {
            // After a match the dialog closes and the action runs: 0 calls startClearThread, 1
            // deletes dbFile then calls copyDatabase, 2 calls startResetThread. Other values do
            // nothing.
            activity.inputDialog.dismiss();
            if (action == 0) {
                activity.startClearThread();
            } else if (action == 1) {
                dbFile.delete();
                activity.copyDatabase(isExport, dbSrcPath, dbDescPath);
            } else if (action == 2) {
                activity.startResetThread();
            }
        } else {
            // A wrong entry leaves the dialog open for another try.
            ToastUtil.show(activity, "\u5bc6\u7801\u4e0d\u6b63\u786e!");
        }
    }
}
