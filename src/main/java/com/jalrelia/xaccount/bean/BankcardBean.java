/*
 * Carries one account's figures for a chosen period from the account list to the details screen,
 * passing through a Bundle because it is Serializable. BankcardFragment fills it with transfers in
 * and out folded into income and expense, so endBalance equals beginBalance plus income minus
 * expense.
 */
package com.jalrelia.xaccount.bean;

import java.io.Serializable;

/**
 * UI显示的账户信息
 */
public class BankcardBean implements Serializable {

	private String period; 		//时间段
	private String accountName; //账户名
	/**
	 * Epoch milliseconds from Date.getTime(), held as a string; endTime uses the same form.
	 */
	private String startTime;	//开始时间戳
	private String endTime;		//结束时间戳
	private int beginBalance;	//期初余额
	/**
	 * Includes transfers in, and incomeCount likewise adds the transfer-in entries; expense and
	 * expenseCount include transfers out in the same way.
	 */
	private int income;			//收入
	private int incomeCount;	//收入笔数
	private int expense;		//支出
	private int expenseCount;	//支出笔数
	/**
	 * For example, a begin balance of 300 with income 100 and expense 60 gives 340.
	 */
	private int endBalance;		//期末余额


	public String getAccountName() {
		return accountName;
	}

	public void setBeginBalance(int beginBalance) {
		this.beginBalance = beginBalance;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getPeriod() {
		return period;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setIncomeCount(int incomeCount) {
		this.incomeCount = incomeCount;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setExpense(int expense) {
		this.expense = expense;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getBeginBalance() {
		return beginBalance;
	}

	public void setExpenseCount(int expenseCount) {
		this.expenseCount = expenseCount;
	}

	public int getIncome() {
		return income;
	}

	public void setEndBalance(int endBalance) {
		this.endBalance = endBalance;
	}

	public int getIncomeCount() {
		return incomeCount;
	}

	public int getExpense() {
		return expense;
	}

	public int getExpenseCount() {
		return expenseCount;
	}

	public int getEndBalance() {
		return endBalance;
	}
}
