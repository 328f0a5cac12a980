/*
 * Dismisses the details activity's shared dialog on its cancel callback; nothing is deleted or
 * reloaded.
 */
package com.jalrelia.xaccount.activity;

import com.jalrelia.xaccount.view.CommonCancelCallback;

class BankcardCloseCallback implements CommonCancelCallback {
	
	final BankcardDetailsActivity activity;

	BankcardCloseCallback(BankcardDetailsActivity activity){
		
		this.activity = activity;
	}

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
