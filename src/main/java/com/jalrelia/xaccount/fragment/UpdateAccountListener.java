/*
 * Confirm callback for the edit dialog. It puts the chosen InformationDB into a Bundle as a
 * Serializable under the key "InformationDB", starts UpdateAccountActivity with the fragment's
 * slide animation, and then dismisses the shared dialog.
 */
package com.jalrelia.xaccount.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.jalrelia.xaccount.activity.UpdateAccountActivity;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.view.CommonConfirmCallback;

class UpdateAccountListener implements CommonConfirmCallback {
	final CountFragment owner;
	private final InformationDB info;

	UpdateAccountListener(CountFragment fragment,
			InformationDB record) {
		owner = fragment;
		info = record;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(owner.getActivity(),
				UpdateAccountActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("InformationDB", info);
		intent.putExtras(bundle);
		owner.startActivityWithAnim(intent);
		owner.dialog.dismiss();
	}
}
