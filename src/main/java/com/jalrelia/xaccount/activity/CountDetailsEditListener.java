/*
 * Confirm callback that opens UpdateAccountActivity for one entry: it packs the entry into a
 * bundle, starts the screen through the activity's animated start, then closes the dialog.
 */
package com.jalrelia.xaccount.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class CountDetailsEditListener implements CommonConfirmCallback {
	final CountDetailsActivity activity;
	private final InformationDB info;
	
	CountDetailsEditListener(CountDetailsActivity activity, InformationDB info) {
		this.activity = activity;
		this.info = info;
	}
	
	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, UpdateAccountActivity.class);
		Bundle bundle = new Bundle();
		// The entry travels as a Serializable under the key InformationDB, so the receiving screen
		// must read the extra with this same key.
		bundle.putSerializable("InformationDB", info);
		intent.putExtras(bundle);
		activity.startActivityWithAnim(intent);
		activity.dialog.dismiss();
	}
}
