/*
 * Cancel callback for a dialog on the count details screen; cancelling only dismisses the
 * activity's shared dialog and changes no data.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

class CountDetailsCancelListener implements CommonCancelCallback {
	final CountDetailsActivity activity;
	
	CountDetailsCancelListener(CountDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.dialog.dismiss();
	}
}
