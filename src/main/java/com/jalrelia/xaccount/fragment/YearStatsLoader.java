/*
 * Background thread that builds the count fragment's statList of monthly totals for the year in
 * owner.yearKey and then posts message 0 to the fragment's handler. It turns the month-boundary
 * dates from DateUtils into millisecond strings and pairs each boundary with the next as one
 * month's start and end. For each pair it queries the income and pay sums and counts. Months with
 * neither income nor pay are dropped, and latestFirst decides whether each bean is prepended or
 * appended.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Message;

import com.jalrelia.xaccount.bean.ItemInfoBean;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

class YearStatsLoader extends Thread {

	final CountFragment owner;

	YearStatsLoader(CountFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.statList = new LinkedList();
		owner.statList.clear();
		List timelist = DateUtils
				.getMonthStartDates(owner.yearKey);
		// With n boundary dates there are n-1 months; for example, 13 dates give 12 start strings,
		// 12 end strings and the labels 01月 to 12月.
		int size = timelist.size();
		List monthLabelList = new ArrayList();
		List startDateList = new ArrayList();
		List endDateList = new ArrayList();
		// 相邻两个日期 为 一个月的 起止时间
		for (int i = 0; i < size - 1; i++) {
			Date date = (Date) timelist.get(i);
			String startTime = (new StringBuilder(String.valueOf(date.getTime())))
					.toString();
			startDateList.add(startTime);
		}

		for (int month = 1; month < size; month++) {
			Date endDate = (Date) timelist.get(month);
			String endTime = (new StringBuilder(String.valueOf(endDate.getTime())))
					.toString();
			endDateList.add(endTime);
			// Months below 10 get a leading zero so every label has two digits.
			if (month < 10) {
				String label = (new StringBuilder("0")).append(month).append("月")
						.toString();
				monthLabelList.add(label);
			} else {
				String label = (new StringBuilder(String.valueOf(month))).append("月")
						.toString();
				monthLabelList.add(label);
			}
		}

		for (int i = 0; i < size - 1; i++) {
			ItemInfoBean bean = new ItemInfoBean();
			int incomeSum = owner.infoDao.sumIncomeOfCycle(
					(String) startDateList.get(i), (String) endDateList.get(i));
			int paySum = owner.infoDao.sumPayOfCycle(
					(String) startDateList.get(i), (String) endDateList.get(i));
			int incomeCount = owner.infoDao.countIncomeOfCycle(
					(String) startDateList.get(i), (String) endDateList.get(i));
			int payCount = owner.infoDao.countPayOfCycle(
					(String) startDateList.get(i), (String) endDateList.get(i));
			int surplus = incomeSum - paySum;
			// Because empty months are skipped, a bean's position in statList need not match its
			// month number.
			if (incomeSum != 0 || paySum != 0) {
				bean.setName((String) monthLabelList.get(i));
				bean.setDescription((String) startDateList.get(i));
				bean.setDate((String) endDateList.get(i));
				bean.setType(incomeSum);
				bean.setMonth(paySum);
				bean.setYear(incomeCount);
				bean.setDay(payCount);
				bean.setSortOrder(surplus);
				// Prepending reverses the loop order, so the last month with data comes first.
				if (owner.latestFirst) {
					owner.statList.addFirst(bean);
				} else {
					owner.statList.add(bean);
				}
			}
		}

		Message message = Message.obtain();
		message.what = 0;
		owner.handler.sendMessage(message);
	}
}
