/*
 * Holds one bookkeeping entry for display: its income or expense type, date text, category name,
 * description, year, month and day numbers, and a sort position. It is plain state with no logic
 * or validation.
 */
package com.jalrelia.xaccount.bean;

import java.io.Serializable;

/**
 * UI显示的用户记账信息的详情
 */
public class ItemInfoBean implements Serializable {

	private int type;			//收支类型
	private String date;		//记账的日期
	private String name;		//记账的种类
	private String description; //记账的详情描述
	/**
	 * Kept apart from the date string; no setter derives one from the other, so callers must set
	 * both to keep them consistent.
	 */
	private int year;
	private int month;
	private int day;
	private int sortOrder; //排序序号
	
	public String getName() {
		return name;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	
	public void setYear(int year) {
		this.year = year;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDate() {
		return date;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getType() {
		return type;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getYear() {
		return year;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public int getMonth() {
		return month;
	}
	public int getDay() {
		return day;
	}
	public int getSortOrder() {
		return sortOrder;
	}
}
