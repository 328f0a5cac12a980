/*
 * Binds InformationDB income and expense records to count_day_list_item rows grouped by day. A
 * date and a daily total appear only on the first row of each day. Whether a row heads its day is
 * decided on its first render and then remembered in shownPositions or hiddenPositions. The
 * two-argument constructor leaves dailyTotals null, which leaves every header total empty.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

// 按日期分组显示收支明细的适配器
public class CountDayListAdapter extends BaseAdapter {

	private List items; // 获取列表
	private String money; // 获取金额
	/**
	 * When given, this is read at the same index as items, so it needs an Integer for every
	 * position.
	 */
	private List dailyTotals; // 获取每日总计
	private String lastDate = ""; // 前一个条目的日期
	private List shownPositions = new ArrayList<Integer>(); // 显示日期标题的位置
	private List hiddenPositions = new ArrayList<Integer>(); // 隐藏日期标题的位置
	private Context context; // 上下文
	/**
	 * Refers only to the holder of the row being bound; each getView call overwrites it.
	 */
	private CountDayViewHolder holder; // 定义元素标签

	public CountDayListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	public CountDayListAdapter(Context context, List items,
			List dailyTotals) {
		this.items = items;
		this.dailyTotals = dailyTotals;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size(); // 返回列表长度
	}

	@Override
	public Object getItem(int position) {
		return items.get(position); // 返回列表某一项内容
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回列表某一项ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 该View为空时新建
			holder = new CountDayViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.count_day_list_item, null);
			holder.dayTotalView = (TextView) convertView
					.findViewById(R.id.tv_cd_money4day);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_cd_date);
			holder.itemView = (TextView) convertView
					.findViewById(R.id.tv_cd_item);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_cd_money);
			holder.accountView = (TextView) convertView
					.findViewById(R.id.tv_cd_acount);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.tv_cd_remark);
			convertView.setTag(holder);
		} else {
			holder = (CountDayViewHolder) convertView.getTag();
		}
		// 设置每日收支的布局元素文本
		String date = ((InformationDB) items.get(position)).getDate_show()
				.split(" ")[0];
		String dayTotalText = "";
		if (dailyTotals != null) {
			dayTotalText = "￥" + DateUtils.formatOneDecimal((Integer) dailyTotals.get(position));
		}
		// 同一天的条目只在第一条显示日期和每日总计
		lastDate = position > 0 ? ((InformationDB) items.get(position - 1)).getDate_show().split(" ")[0] : "";
		if (shownPositions.contains(position)) {
			// Positions already decided keep their layout on redraw, and a recycled view gets its
			// date and total set again.
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(date);
			holder.dayTotalView.setVisibility(View.VISIBLE);
			holder.dayTotalView.setText(dayTotalText);
		} else if (hiddenPositions.contains(position)) {
			holder.dateView.setVisibility(View.GONE);
			holder.dayTotalView.setVisibility(View.GONE);
		} else if (date.equals(lastDate)) {
			// Only the first render of a position compares with lastDate, the previous item's date,
			// so the order rows render in does not matter.
			holder.dateView.setVisibility(View.GONE);
			hiddenPositions.add(position);
			holder.dayTotalView.setVisibility(View.GONE);
		} else {
			// A date different from the previous item's starts a new day, so this row shows the
			// date and the daily total.
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(date);
			shownPositions.add(position);
			holder.dayTotalView.setVisibility(View.VISIBLE);
			holder.dayTotalView.setText(dayTotalText);
		}
		
		 // 调用DateUtils格式化金额
		money = DateUtils.formatOneDecimal(((InformationDB) items
				.get(position)).getMoney()); // 获取金额
		holder.moneyView.setText(money);
		holder.itemView.setText(((InformationDB) items.get(position))
				.getInfo_category());
		holder.accountView.setText(((InformationDB) items.get(
				position)).getAccount_main());
		holder.remarkView.setText(((InformationDB) items.get(
				position)).getRemark());
		return convertView;
	}

}
