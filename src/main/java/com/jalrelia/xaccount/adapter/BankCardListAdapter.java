/*
 * Binds BankcardBean entries to bankcard_list_item rows. Each row shows the account name and four
 * integer amounts: beginning balance, income, expense and end balance, each passed through
 * DateUtils.formatOneDecimal. A row is inflated only when nothing is recycled, and its five text
 * views are cached in a BankCardViewHolder stored as the view's tag.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.bean.BankcardBean;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.List;

/**
 * 银行卡账户列表的适配器，显示每个账户的初始余额、转入、转出和结余
 * 
 */
public class BankCardListAdapter extends BaseAdapter {

	private List cards;
	private Context context; // 定义上下文对象
	/**
	 * Points at the holder of the row currently being bound; every getView call replaces it, so it
	 * carries no state between rows.
	 */
	private BankCardViewHolder holder; // 定义标签对象
	

	public BankCardListAdapter(Context context, List cards) { // 构造函数
		this.cards = cards;
		this.context = context;
	}

	@Override
	public int getCount() {
		return cards.size(); // 返回列表长度
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position); // 返回列表某一项内容
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回列表某一项ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 判断该View是否为空
			holder = new BankCardViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bankcard_list_item, null);
			holder.accountView = (TextView) convertView
					.findViewById(R.id.tv_bank_account);
			holder.lastMoneyView = (TextView) convertView
					.findViewById(R.id.tv_bank_lastmoney);
			holder.saveView = (TextView) convertView
					.findViewById(R.id.tv_bank_save);
			holder.withdrawView = (TextView) convertView
					.findViewById(R.id.tv_bank_get);
			holder.surplusView = (TextView) convertView
					.findViewById(R.id.tv_bank_surplus);
			convertView.setTag(holder);
		} else {
			holder = (BankCardViewHolder) convertView.getTag();
		}
		
		// Each element must be a BankcardBean; the same element is cast and read five times, once
		// per value shown.
		String accountName = ((BankcardBean)cards.get(position)).getAccountName(); // 获取账户名
		int lastMoney = ((BankcardBean)cards.get(position)).getBeginBalance(); // 获取账户初始余额
		int save = ((BankcardBean)cards.get(position)).getIncome();  // 获取账户转入余额
		int withdraw = ((BankcardBean)cards.get(position)).getExpense(); 	// 获取账户转出余额
		int surplus = ((BankcardBean)cards.get(position)).getEndBalance(); // 获取账户结余余额
		// 将相关信息在布局中显示
		holder.accountView.setText(accountName);
		// The amounts stay integers up to here and are only turned into text by
		// DateUtils.formatOneDecimal. The end balance is shown as stored, not derived from the
		// other three.
		holder.lastMoneyView.setText(DateUtils.formatOneDecimal(lastMoney));
		holder.saveView.setText(DateUtils.formatOneDecimal(save));
		holder.withdrawView.setText(DateUtils.formatOneDecimal(withdraw));
		holder.surplusView.setText(DateUtils.formatOneDecimal(surplus));
		
		return convertView;
	}

	
}
