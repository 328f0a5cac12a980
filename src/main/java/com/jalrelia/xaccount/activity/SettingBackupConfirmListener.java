package com.jalrelia.xaccount.activity;

import android.text.TextUtils;

import com.jalrelia.xaccount.view.CommonConfirmCallback;

import java.io.File;

/**
 * SettingActivity复制数据库确认回调，需要时先验证密码
 */
class SettingBackupConfirmListener implements CommonConfirmCallback {

    final SettingActivity activity;
    private final boolean flag;
    private final File file;
    private final String path;
    private final String tag;

    SettingBackupConfirmListener(final SettingActivity activity, final boolean fl, final File f, final String p, final String t) {
        this.activity = activity;
        flag = fl;
        file = f;
        path = p;
        tag = t;
    }

    /**
     * A true flag always skips the password. Otherwise the password is asked for only when
     * savedPassword is non-empty.
     */
    @Override
    public void onConfirm() {
        if (flag) {
            // In both direct branches, file is deleted before copyDatabase runs.
            file.delete();
            activity.copyDatabase(flag, path, tag);
        } else if (TextUtils.isEmpty(activity.savedPassword)) {
            file.delete();
            activity.copyDatabase(flag, path, tag);
        } else {
            // Action 1 makes the verify listener do the same delete and copy after a correct
            // password.
            activity.showPasswordInputDialog(1, flag, file, path, tag);
        }
        // confirmDialog closes in every branch, even when the password dialog is opened.
        activity.confirmDialog.dismiss();
    }
}
