/*
 * Binds InformationDB records to count_day_list_item rows grouped by date. The first row of each
 * date shows the date and one total text passed in at construction, the same for every group. Each
 * position's header choice is made on its first render and kept in shownPositions or
 * hiddenPositions. It is compared against lastDate, the date of the most recent position given a
 * header. ItemHolder instances are stored as view tags for reuse.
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

/**
 * 按日期分组显示收支明细的适配器，每组标题显示同一个总计文本
 */
public class DayTotalListAdapter extends BaseAdapter {

	private ItemHolder holder; // 定义元素标签
	private String money; // 获取金额
	/**
	 * Starts empty, so the first position rendered becomes a header unless its date text is also
	 * empty.
	 */
	private String lastDate = ""; // 上一个显示日期的条目的日期
	private List shownPositions = new ArrayList<Integer>(); // 显示日期标题的位置
	private List hiddenPositions = new ArrayList<Integer>(); // 隐藏日期标题的位置
	private List items; // 获取列表
	/**
	 * Shown unchanged in every header row, whatever the group's date.
	 */
	private String dayTotalText;
	private Context context; // 定义上下文对象
	

	public DayTotalListAdapter(Context context, List items,String dayTotalText) { // 构造函数
		this.items = items;
		this.dayTotalText = dayTotalText;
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
			holder = new ItemHolder(this);
			// Reuses count_day_list_item; itemView shows the category.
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
			holder = (ItemHolder) convertView.getTag();
		}
		// 设置每日收支的布局元素文本
		String date = ((InformationDB) items.get(position)).getDate_show()
				.split(" ")[0];
		// 同一天的条目只在第一条显示日期和总计
		if (shownPositions.contains(position)) {
			// A position already marked as a header is drawn as one again, restoring the date and
			// total on a recycled view.
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(date);
			holder.dayTotalView.setVisibility(View.VISIBLE);
			holder.dayTotalView.setText(dayTotalText);
		} else if (hiddenPositions.contains(position)) {
			holder.dateView.setVisibility(View.GONE);
			holder.dayTotalView.setVisibility(View.GONE);
		} else if (date.equals(lastDate)) {
			// On the first render of a row dated like the last header, the row is remembered as
			// hidden, so its redraws skip the comparison.
			holder.dateView.setVisibility(View.GONE);
			hiddenPositions.add(position);
			holder.dayTotalView.setVisibility(View.GONE);
		} else {
			// On the first render of a row with a new date, the row becomes a header and lastDate
			// moves to that date for the rows after it.
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(date);
			lastDate = date;
			shownPositions.add(position);
			holder.dayTotalView.setVisibility(View.VISIBLE);
			holder.dayTotalView.setText(dayTotalText);
		}
		money = DateUtils.formatOneDecimal(((InformationDB) items
				.get(position)).getMoney()); // 调用DateUtils格式化金额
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
