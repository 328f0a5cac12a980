package com.jalrelia.xaccount.activity;

import android.text.TextUtils;

import com.jalrelia.xaccount.view.CommonConfirmCallback;

import java.io.File;

/**
 * SettingActivity复制数据库确认回调，需要时先验证密码
 */
class SettingBackupConfirmListener implements CommonConfirmCallback {

    final SettingActivity activity;
    private final boolean isExport;
    private final File dbFile;
    private final String dbSrcPath;
    private final String dbDescPath;

    SettingBackupConfirmListener(final SettingActivity activity, final boolean isExport, final File dbFile, final String dbSrcPath, final String dbDescPath) {
        this.activity = activity;
        this.isExport = isExport;
        this.dbFile = dbFile;
        this.dbSrcPath = dbSrcPath;
        this.dbDescPath = dbDescPath;
    }

    /**
     * An export always skips the password. Otherwise the password is asked for only when
     * savedPassword is non-empty.
     */
    @Override
    public void onConfirm() {
        if (isExport) {
            // In both direct branches, dbFile is deleted before copyDatabase runs.
            dbFile.delete();
            activity.copyDatabase(isExport, dbSrcPath, dbDescPath);
        } else if (TextUtils.isEmpty(activity.savedPassword)) {
            dbFile.delete();
            activity.copyDatabase(isExport, dbSrcPath, dbDescPath);
        } else {
            // Action 1 makes the verify listener do the same delete and copy after a correct
            // password.
            activity.showPasswordInputDialog(1, isExport, dbFile, dbSrcPath, dbDescPath);
        }
        // confirmDialog closes in every branch, even when the password dialog is opened.
        activity.confirmDialog.dismiss();
    }
}
