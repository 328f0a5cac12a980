/*
 * Holds one row of the category or account management list: its id, name, income or expense type,
 * top-level group, parent name, node count, note and remark. The getters and setters store values
 * as given, with no checks.
 */
package com.jalrelia.xaccount.bean;

import java.io.Serializable;

/**
 * 管理收支类别的UI显示的bean
 */
public class ManageItemBean implements Serializable {

	private int itemId;		//收支类别的id
	private String name;	//收支类别的名称
	private int type;		//收支类别的收支类型
	private String category; //所属大类
	private String parentName; //父类别名称
	/**
	 * Stored as the caller sets it; the bean never counts children itself, so it changes only
	 * through setCount.
	 */
	private int count;		//类别节点数
	private String note;	//账户的类型备注
	private String remark;	//备注
	
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCategory() {
		return category;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getParentName() {
		return parentName;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getNote() {
		return note;
	}
	
	
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
	
	public int getType() {
		return type;
	}
	public int getCount() {
		return count;
	}
	public String getRemark() {
		return remark;
	}
	
	
}
