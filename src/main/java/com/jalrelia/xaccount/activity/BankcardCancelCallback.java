/*
 * Closes the details activity's shared dialog when the user cancels, leaving records and lists
 * unchanged.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

class BankcardCancelCallback implements CommonCancelCallback {
	
	final BankcardDetailsActivity activity;

	BankcardCancelCallback(BankcardDetailsActivity activity){
		
		this.activity = activity;
	}

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
