/*
 * Caches the month, income, expense and balance text views of one row, so recycled rows skip view
 * lookups.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

// 按月统计收支列表项的保持器
class CountMonthViewHolder {
	final CountMonthListAdapter owner;
	TextView monthView; // 获取月份文本
	TextView incomeView; // 获取收入文本
	TextView payView; // 获取支出文本
	TextView surplusView; // 获取结余文本
	CountMonthViewHolder(CountMonthListAdapter owner){
		this.owner = owner;
		
	}

}
