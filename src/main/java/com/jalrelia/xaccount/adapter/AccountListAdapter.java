/*
 * Binds a list of AccountDB rows to account_list_item views, showing each account's name and its
 * stored initial amount scaled by 0.1. A view is inflated only when the list has none to recycle.
 * The child views it finds are cached in an AccountViewHolder stored as the view's tag and read
 * back when the view is reused.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.db.AccountDB;

import java.util.List;

/**
 * 账户列表的适配器
 * 
 */
public class AccountListAdapter extends BaseAdapter {

	/**
	 * Like accountName, initMoneyText and holder, this only carries values for the row being
	 * bound, and each getView call overwrites it.
	 */
	private int type; // 账户的创建类型
	private String accountName; // 获取账户名称
	private String initMoneyText; // 初始金额文本
	private List accounts; // 获取账户数据
	private Context context; // 定义上下文对象
	private AccountViewHolder holder; // 获取控件
	

	public AccountListAdapter(Context context, List accounts) { // 账户适配器的构造函数
		this.accounts = accounts;
		this.context = context;
	}

	@Override
	public int getCount() {
		return accounts.size(); // 返回列表长度
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position); // 返回列表某一项内容
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回列表某一项的ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 判断该View是否为空
			holder = new AccountViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.account_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_account_name);
			holder.initMoneyView = (TextView) convertView
					.findViewById(R.id.tv_account_initmoney);
			holder.editView = (ImageView) convertView
					.findViewById(R.id.iv_account_edit);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		// Every element must be an AccountDB, or this cast throws ClassCastException.
		AccountDB db = (AccountDB)accounts.get(position);
		type = db.getType_create();
		accountName = db.getAccount_name();
		// The stored integer is scaled by 0.1 and printed with one decimal, so a stored 1234 shows
		// as 123.4.
		double initMoney = db.getInit_money()*0.1;
		initMoneyText = String.format("%.1f", initMoney);
		// 根据创建类型设置不同字体颜色
		if (type == 0) {
			// The color is set on both branches because a recycled view may come from a row of the
			// other type.
			holder.nameView.setTextColor(Color.RED);
		} else {
			holder.nameView.setTextColor(Color.BLACK);
		}
		holder.nameView.setText(accountName);
		holder.initMoneyView.setText(initMoneyText);
		return convertView;
	}

}
