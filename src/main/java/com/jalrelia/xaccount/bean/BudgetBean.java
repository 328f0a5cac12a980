/*
 * Holds one budget: its year and month or date span, the category and account it covers, the
 * amount, the alert percentage and a remark. BudgetFragment lists these beans, sets status on each
 * one during a load, and passes a tapped bean to the details screen through a Bundle.
 */
package com.jalrelia.xaccount.bean;

import java.io.Serializable;

public class BudgetBean implements Serializable {

	/**
	 * Handed to the delete listener when the user confirms removal of this budget.
	 */
	private int budgetId;
	private int year;//年度
	private int month;//月份
	private int categoryId;//分类的id
	private int accountId;//账户的id
	//0代表未超预算，1代表超出预算但未达提醒比例，2代表达到或超过提醒比例
	private int status;
	private String startDate;
	private String endDate;
	private int amount;//预算金额
	private int alertPercent;//大于多少的百分比提醒
	private String createTime;
	private String remark;//备注
	
	
	public int getBudgetId() {
		return budgetId;
	}
	public void setBudgetId(int budgetId) {
		this.budgetId = budgetId;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public int getAlertPercent() {
		return alertPercent;
	}
	public void setAlertPercent(int alertPercent) {
		this.alertPercent = alertPercent;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public int getAccountId() {
		return accountId;
	}
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getRemark() {
		return remark;
	}
	
	
}
