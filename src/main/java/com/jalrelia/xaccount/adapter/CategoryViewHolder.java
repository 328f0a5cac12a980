/*
 * Caches the name and edit views of one category row, found once when the row is inflated.
 */
package com.jalrelia.xaccount.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 类别项目的保持器
class CategoryViewHolder {
	final CategoryListAdapter owner;
	TextView nameView; // 获取名称文本视图
	ImageView editView; // 获取编辑图片视图
	CategoryViewHolder(CategoryListAdapter owner){
		this.owner = owner;
		
	}

}
