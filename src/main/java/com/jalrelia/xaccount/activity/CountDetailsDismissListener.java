/*
 * Dismiss callback for the count details dialog; it only closes the activity's shared dialog and
 * changes no data.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

class CountDetailsDismissListener implements CommonCancelCallback {
	final CountDetailsActivity activity;
	
	CountDetailsDismissListener(CountDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
