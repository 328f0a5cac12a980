/*
 * Caches the five text views of one budget row, so a recycled view is rebound without repeated
 * findViewById lookups.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.TextView;

// 预算结果的保持器
class BudgetViewHolder {
	final BudgetListAdapter owner;
	// 设置每个预算所显示的视图控件
	TextView dateView; // 获取日期文本视图
	TextView moneyView; // 获取预算金额文本视图
	TextView limitView; // 获取警戒线文本视图
	TextView payView; // 获取已用预算文本视图
	TextView surplusView; // 获取剩余预算文本视图
	BudgetViewHolder(BudgetListAdapter owner){
		this.owner = owner;
		
	}

}
