/*
 * Opens UpdateAccountActivity for one record and passes the whole InformationDB in the intent's
 * extras, then closes RatioDetailsActivity's edit dialog.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

/**
 * RatioDetailsActivity编辑确认回调
 */
class RatioDetailsEditListener implements CommonConfirmCallback {

    final RatioDetailsActivity activity;
    private final InformationDB info;

    RatioDetailsEditListener(final RatioDetailsActivity activity, final InformationDB db) {
        this.activity = activity;
        info = db;
    }

    @Override
    public void onConfirm() {

        Intent intent = new Intent(activity, UpdateAccountActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable value; the record travels under the key
        // "InformationDB".
        bundle.putSerializable("InformationDB", info);
        intent.putExtras(bundle);
        // Request code 210 goes with the intent, so the returned result can be told apart.
        activity.startPageForResult(intent, 210);
        activity.editDialog.dismiss();
    }
}
