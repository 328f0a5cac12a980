/*
 * Confirm handler that opens the edit screen for the chosen record and then closes the dialog.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class BankcardEditCallback implements CommonConfirmCallback {
	
	private final InformationDB info;

	final BankcardDetailsActivity activity;
	
	BankcardEditCallback(BankcardDetailsActivity activity, InformationDB info){
		
		this.activity = activity;
		this.info = info;
	}
	
    @Override
    public void onConfirm() {
        // 去修改页面
        Intent intent = new Intent(activity, UpdateAccountActivity.class);
        Bundle bundle = new Bundle();
        // The record goes in as a Serializable extra under the key "InformationDB", so
        // InformationDB has to implement Serializable for this call to compile.
        bundle.putSerializable("InformationDB", info);
        intent.putExtras(bundle);
        activity.startActivityWithAnim(intent);
        activity.dialog.dismiss();
    }
}
