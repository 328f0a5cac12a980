/*
 * Binds ItemInfoBean entries to count_month_list_item rows, one per month, showing a name and
 * three integer amounts formatted through DateUtils.formatOneDecimal. A row is inflated only when
 * none is recycled, and its four text views are cached in a CountMonthViewHolder tag.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.bean.ItemInfoBean;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.List;

// 按月统计收支的列表适配器
public class CountMonthListAdapter extends BaseAdapter {

	private List months;
	private Context context; // 上下文对象
	/**
	 * Refers only to the holder of the row being bound; each getView call overwrites it.
	 */
	private CountMonthViewHolder holder; // 定义元素标签
	

	public CountMonthListAdapter(Context context, List months) {
		this.months = months;
		this.context = context;
	}

	@Override
	public int getCount() {
		return months.size(); // 返回列表长度
	}

	@Override
	public Object getItem(int position) {
		return months.get(position); // 返回列表某一项内容
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回列表某一项ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 该View为空时新建
			holder = new CountMonthViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.count_month_list_item, null);
			holder.monthView = (TextView) convertView
					.findViewById(R.id.tv_cm_month);
			holder.incomeView = (TextView) convertView
					.findViewById(R.id.tv_cm_income);
			holder.payView = (TextView) convertView
					.findViewById(R.id.tv_cm_pay);
			holder.surplusView = (TextView) convertView
					.findViewById(R.id.tv_cm_surplus);
			convertView.setTag(holder);
		} else {
			holder = (CountMonthViewHolder) convertView.getTag();
		}
		// 设置每月收支的布局元素文本
		String month = ((ItemInfoBean)months.get(position)).getName(); // 获取月份
		int income = ((ItemInfoBean)months.get(position)).getType(); // 获取收入
		int pay = ((ItemInfoBean)months.get(position)).getMonth(); // 获取支出
		// The balance is shown as read from the bean; nothing here subtracts the expense from the
		// income.
		int lastMoney = ((ItemInfoBean)months.get(position)).getSortOrder(); // 获取结余
		holder.monthView.setText(month);
		holder.incomeView.setText(DateUtils.formatOneDecimal(income));
		holder.payView.setText(DateUtils.formatOneDecimal(pay));
		holder.surplusView.setText(DateUtils.formatOneDecimal(lastMoney));
		return convertView;
	}

	
}
