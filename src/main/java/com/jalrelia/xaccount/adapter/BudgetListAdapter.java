/*
 * Binds BudgetBean entries to budget_list_item rows showing the period, budget amount, alert line,
 * spent amount and remainder. The remainder is colored by status. Values are read through the
 * bean's getters into locals and then formatted, and the period label depends on a cycle code of
 * 1, 2 or 3. A view is inflated only when none is recycled, and its child views are cached in a
 * BudgetViewHolder tag.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.bean.BudgetBean;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.List;

// 预算结果的适配器
public class BudgetListAdapter extends BaseAdapter {
	private List budgets; // 获取预算数据
	private String rateText; // 预警金额文本
	private Context context; // 定义上下文对象
	/**
	 * Refers only to the holder of the row being bound; each getView call overwrites it.
	 */
	private BudgetViewHolder holder; // 定义标签对象
	

	public BudgetListAdapter(Context context, List budgets) { // 构造函数
		this.budgets = budgets;
		this.context = context;
	}

	@Override
	public int getCount() {
		return budgets.size(); // 返回列表长度
	}

	@Override
	public Object getItem(int position) {
		return budgets.get(position); // 返回列表某一项内容
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回列表某一项ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 判断该View是否为空
			holder = new BudgetViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.budget_list_item, null);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_budget_l_date);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_budget_l_money);
			holder.limitView = (TextView) convertView
					.findViewById(R.id.tv_budget_l_limit);
			holder.payView = (TextView) convertView
					.findViewById(R.id.tv_budget_l_pay);
			holder.surplusView = (TextView) convertView
					.findViewById(R.id.tv_budget_l_surplus);
			convertView.setTag(holder);
		} else {
			holder = (BudgetViewHolder) convertView.getTag();
		}
		String startDate = ((BudgetBean)budgets.get(position)).getStartDate(); // 获取预算起始时间
		String endDate = ((BudgetBean)budgets.get(position)).getEndDate(); // 获取预算终止时间
		int budgetCycle = ((BudgetBean)budgets.get(position)).getAmount(); // 获取预算周期
		int budgetAmount = ((BudgetBean)budgets.get(position)).getAlertPercent();  // 获取预算金额
		int alertPercent = ((BudgetBean)budgets.get(position)).getYear(); 	// 获取预警百分比
		int spentAmount = ((BudgetBean)budgets.get(position)).getMonth(); // 获取已用预算
		int surplus = ((BudgetBean)budgets.get(position)).getAccountId(); // 获取剩余预算
		int budgetStatus = ((BudgetBean)budgets.get(position)).getStatus();	// 获取预算状态
		// The alert amount is the budget amount times the percent times 0.001; an amount of 5000
		// with 80 gives 5000*80*0.001 = 400.0, shown as 400.0/80%.
		double rate = budgetAmount*alertPercent*0.001;
		rateText = String.format("%.1f", rate);
		if (budgetCycle == 1) { // MONTH
			// Drops everything up to and including the first hyphen, so a year-month-day string
			// shows as month-day; with no hyphen, indexOf gives -1 and the full string is kept.
			String startString = startDate.substring(startDate.indexOf("-")+1);
			String endString = endDate.substring(endDate.indexOf("-")+1);
			holder.dateView.setText("月: "+startString+" ~ "
					+endString); // 若为月预算，显示月预算日期
		} else if (budgetCycle == 2) { // WEEK
			String startString = startDate.substring(startDate.indexOf("-")+1);
			String endString = endDate.substring(endDate.indexOf("-")+1);
			holder.dateView.setText("周: "+startString+" ~ "
					+endString); // 若为周预算，显示周预算日期
		} else if (budgetCycle == 3) { // YEAR
			// Yearly budgets keep the full start and end strings; any cycle code other than 1, 2
			// or 3 falls to the next branch, which shows them with no label.
			holder.dateView.setText("年: "+startDate+" ~ "
					+endDate); // 若为年预算，显示年预算日期
		} else {
			holder.dateView.setText(startDate+" ~ "
					+endDate);
		}
		holder.moneyView.setText(DateUtils.formatOneDecimal(budgetAmount)); // 显示预算金额
		holder.limitView.setText(rateText+"/"+alertPercent
				+"%"); // 显示预警金额与百分比
		holder.payView.setText(DateUtils.formatOneDecimal(spentAmount)); // 显示已用预算
		holder.surplusView.setText(DateUtils.formatOneDecimal(surplus)); // 显示剩余预算
		// 判断预算状态设置不同字体颜色
		if (budgetStatus == 0) {
			// Status 0 colors the remainder blue, 1 dark green and 2 red; any other status leaves
			// whatever color the recycled view last had.
			holder.surplusView.setTextColor(Color.BLUE);
		} else if (budgetStatus == 1) {
			holder.surplusView.setTextColor(Color.rgb(0, 94, 0));
		} else if (budgetStatus == 2) {
			holder.surplusView.setTextColor(Color.RED);
		}
		return convertView;
	}

	
}
