/*
 * Caches the six text views of one daily detail row, including the date and total views the
 * adapter shows or hides per position.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

// 按日期分组的收支明细列表项的保持器
class CountDayViewHolder {
	final CountDayListAdapter owner;
	TextView dayTotalView; // 获取每日总计文本
	TextView dateView; // 获取日期文本
	TextView itemView; // 获取项目文本
	TextView moneyView; // 获取金额文本
	TextView accountView; // 获取账户文本
	TextView remarkView; // 获取备注文本
	CountDayViewHolder(CountDayListAdapter owner){
		this.owner = owner;
		
	}

}
