/*
 * Binds InformationDB transfer records to bank_day_list_item rows grouped by day. The first row of
 * a day shows the date and a daily total, and later rows of that day hide both. Each position's
 * header choice is made on its first render and remembered in shownPositions or hiddenPositions.
 * The transferOut flag, fixed at construction, picks the prefix put before the counterpart
 * account.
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
 * 银行卡转入转出明细的适配器，按日期分组显示每日总计和详细信息
 * 
 */
public class BankDayListAdapter extends BaseAdapter {

	private List items; // 获取收支项目
	private String money; // 获取收入、支出或转账金额
	private String accountOut; // 转账的对方账户
	/**
	 * When not null, this is read at the same index as items, so it must hold an Integer for every
	 * position.
	 */
	private List dailyTotals; // 获取每日总计
	private String lastDate = ""; // 上一个显示日期的条目的日期
	private List shownPositions = new ArrayList<Integer>(); // 显示日期标题的位置
	private List hiddenPositions = new ArrayList<Integer>(); // 隐藏日期标题的位置
	private boolean transferOut; // 判断转账的转出与转入，true为转出
	private Context context; // 定义上下文对象
	private BankDayViewHolder holder;

	public BankDayListAdapter(Context context, List items, List dailyTotals,
			boolean transferOut) { // 构造函数
		this.context = context;
		this.items = items;
		this.dailyTotals = dailyTotals;
		this.transferOut = transferOut;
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
		if (convertView == null) { // 判断该View是否为空
			holder = new BankDayViewHolder(this);
			// 从布局文件中添加视图
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bank_day_list_item, null);
			holder.dayTotalView = (TextView) convertView
					.findViewById(R.id.tv_bank_money4day);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_bank_date);
			holder.itemView = (TextView) convertView.findViewById(R.id.tv_bank_item);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_bank_money);
			holder.accountView = (TextView) convertView.findViewById(R.id.tv_bank_acount);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tv_bank_remark);
			convertView.setTag(holder);
		} else {
			holder = (BankDayViewHolder) convertView.getTag();
		}
		// Keeps the text before the first space of the display date, so a value of day followed by
		// time yields the day alone; with no space the whole string is kept.
		String date = ((InformationDB) items.get(position)).getDate_show()
				.split(" ")[0];
		String dayTotalText = "";
		money = DateUtils.formatOneDecimal(((InformationDB) items.get(position)).getMoney());
		// 每日总计为0时显示本条金额
		if (dailyTotals != null) {
			// A stored daily total of zero falls back to this row's own formatted amount in the
			// header.
			if (((Integer) dailyTotals.get(position)) == 0) {
				dayTotalText = "￥" + money;
			} else {
				dayTotalText = "￥" + DateUtils.formatOneDecimal((Integer) dailyTotals.get(position));
			}
		}
		// 同一天的条目只在第一条显示日期和每日总计
		if (shownPositions.contains(position)) {
			// A position already marked as a header is drawn as one again, so a recycled view gets
			// its date and total back.
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(date);
			holder.dayTotalView.setVisibility(View.VISIBLE);
			holder.dayTotalView.setText(dayTotalText);
		} else if (hiddenPositions.contains(position)) {
			holder.dateView.setVisibility(View.GONE);
			holder.dayTotalView.setVisibility(View.GONE);
		} else if (date.equals(lastDate)) {
			// On the first render of a position whose date equals the last header's date, the
			// position is remembered as hidden, so later redraws skip the comparison.
			holder.dateView.setVisibility(View.GONE);
			hiddenPositions.add(position);
			holder.dayTotalView.setVisibility(View.GONE);
		} else {
			// On the first render of a position with a new date, the row becomes a header and
			// lastDate moves to its date for the rows that follow.
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(date);
			lastDate = date;
			shownPositions.add(position);
			holder.dayTotalView.setVisibility(View.VISIBLE);
			holder.dayTotalView.setText(dayTotalText);
		}
		holder.moneyView.setText(money);
		holder.itemView.setText(((InformationDB) items.get(position))
				.getInfo_category());
		holder.remarkView.setText(((InformationDB) items
				.get(position)).getRemark());
		// 判断是否为转账项目
		accountOut = ((InformationDB) items
				.get(position)).getAccount_out();
		if (accountOut != null) {
			// 根据转出或转入显示不同前缀
			if (transferOut) {
				holder.accountView.setText("转出: " + accountOut);
			} else {
				holder.accountView.setText("转入: " + accountOut);
			}
			// 若不是转账项目，则不显示账户
		} else {
			// Records without a counterpart account give null here, and TextView treats null as
			// empty text, so no account is shown.
			holder.accountView.setText(accountOut);
		}
		return convertView;
	}
}
