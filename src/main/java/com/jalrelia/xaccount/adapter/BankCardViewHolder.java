/*
 * Holds the five text views of one bank card row, found once at inflation, so a recycled row is
 * rebound without looking them up again.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

// 银行卡账户列表项的保持器
class BankCardViewHolder {
	final BankCardListAdapter owner;
	TextView accountView; // 获取账户文本视图
	TextView lastMoneyView; // 获取账户初始文本视图
	TextView saveView; // 获取账户转入文本视图
	TextView withdrawView; // 获取账户转出文本视图
	TextView surplusView; // 获取账户结余文本视图
	BankCardViewHolder(BankCardListAdapter owner){
		this.owner = owner;
		
	}

}
