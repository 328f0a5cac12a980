/*
 * Caches the three child views of one account row, so getView skips findViewById when the row is
 * recycled.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 账户列表项的保持器
 */
class AccountViewHolder {
	final AccountListAdapter owner;
	TextView nameView;
	TextView initMoneyView;
	ImageView editView;
	AccountViewHolder(AccountListAdapter owner){
		this.owner = owner;
		
	}

}
