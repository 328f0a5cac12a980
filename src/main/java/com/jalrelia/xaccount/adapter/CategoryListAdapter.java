/*
 * Binds CategoryDB entries to category_list_item rows showing each category's name, in red when
 * its creation type is 0 and in black otherwise. A row is inflated only when none is recycled, and
 * its name and edit views are cached in a CategoryViewHolder stored as the tag.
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
import com.jalrelia.xaccount.db.CategoryDB;

import java.util.List;

// 类别项目的适配器
public class CategoryListAdapter extends BaseAdapter {

	/**
	 * type and categoryName only carry the current row's values, and each getView call overwrites
	 * them.
	 */
	private int type; // 类别的创建类型
	private String categoryName; // 获取类别名称
	private List categories; // 获取类别数据
	private Context context; // 定义上下文对象
	private CategoryViewHolder holder; // 定义标签对象
	

	public CategoryListAdapter(Context context, List categories) { // 构造函数
	
		this.categories = categories;
		this.context = context;
	}

	@Override
	public int getCount() {
		return categories.size(); // 返回列表长度
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position); // 返回列表某一项内容
	}

	@Override
	public long getItemId(int position) {
		return position; // 返回列表某一项ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 判断该View是否为空
			holder = new CategoryViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_pay_name);
			holder.editView = (ImageView) convertView
					.findViewById(R.id.iv_pay_edit);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// Each element must be a CategoryDB, or the cast throws ClassCastException.
		type = ((CategoryDB)categories.get(position)).getType_create(); // 获取创建类型
		categoryName= ((CategoryDB)categories.get(position))
				.getCategory_name();
		// 根据创建类型设置不同字体颜色
		if (type == 0) {
			// The color is set on both branches because a recycled view may come from a row of the
			// other type.
			holder.nameView.setTextColor(Color.RED);
		} else {
			holder.nameView.setTextColor(Color.BLACK);
		}
		holder.nameView.setText(categoryName);
		return convertView;
	}

	
}
