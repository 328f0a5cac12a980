/*
 * Caches the six text views of one bank detail row, including the date and total views whose
 * visibility the adapter switches per position.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

// 银行卡转入转出明细的保持器
class BankDayViewHolder {
	final BankDayListAdapter owner;
	TextView dayTotalView; // 获取收支总金额
	TextView dateView; // 获取时间文本
	TextView itemView; // 获取项目文本
	TextView moneyView; // 获取金额文本
	TextView accountView; // 获取账户文本
	TextView remarkView; // 获取备注文本

	BankDayViewHolder(BankDayListAdapter owner) {
		this.owner = owner;

	}

}
