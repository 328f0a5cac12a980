/*
 * Background loader that rebuilds the budget fragment's budgetList from every budget row, in the
 * order findBudgetDBAllByDesc returns them, and then signals the fragment's handler with message
 * 0. For each row it sums and counts spending between the row's start and end times and derives a
 * remaining balance. It writes straight into the owner's fields (budgetList, currentBudget,
 * budgetAmount, alertPercent, spentAmount, startDate, endDate), so those fields hold the last
 * row's values when the loop ends.
 */
package com.jalrelia.xaccount.fragment;

import android.os.Message;

import com.jalrelia.xaccount.bean.BudgetBean;
import com.jalrelia.xaccount.db.BudgetDB;

import java.util.LinkedList;
import java.util.List;

class BudgetLoadThread extends Thread {
    final BudgetFragment owner;

    BudgetLoadThread(BudgetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        List list = owner.budgetDao.findBudgetDBAllByDesc();
        // A fresh list replaces the old one, so rows from an earlier load never remain; with no
        // rows the list stays empty and the handler is still notified.
        owner.budgetList = new LinkedList();
        owner.budgetList.clear();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                owner.currentBudget = new BudgetBean();
                // Start and end dates become millisecond strings, the form the information DAO's
                // cycle queries take.
                String startTime = (new StringBuilder(String.valueOf(((BudgetDB) list.get(i)).getDate_start().getTime()))).toString();
                String endTime = (new StringBuilder(String.valueOf(((BudgetDB) list.get(i)).getDate_end().getTime()))).toString();
                int id = ((BudgetDB) list.get(i)).getId();
                int cycle = ((BudgetDB) list.get(i)).getCycle();
                owner.budgetAmount = ((BudgetDB) list.get(i)).getMoney();
                owner.alertPercent = ((BudgetDB) list.get(i)).getMoney_limit();
                owner.spentAmount = owner.informationDao.sumPayOfCycleForBudget(startTime, endTime);
                int payCount = owner.informationDao.countPayOfCycleForBudget(startTime, endTime);
                // Balance is the budget plus alertPercent percent of it, minus the spending:
                // budget 1000, percent 10, spent 300 gives 1000 + 100 - 300 = 800. The percent
                // product is truncated to int.
                int balance = owner.budgetAmount + (int) (owner.budgetAmount * owner.alertPercent * 0.01D) - owner.spentAmount;
                owner.startDate = ((BudgetDB) list.get(i)).getDate_start_show();
                owner.endDate = ((BudgetDB) list.get(i)).getDate_end_show();
                owner.currentBudget.setBudgetId(id);
                owner.currentBudget.setAmount(cycle);
                owner.currentBudget.setAlertPercent(owner.budgetAmount);
                owner.currentBudget.setYear(owner.alertPercent);
                owner.currentBudget.setMonth(owner.spentAmount);
                owner.currentBudget.setCategoryId(payCount);
                owner.currentBudget.setAccountId(balance);
                owner.currentBudget.setStartDate(owner.startDate);
                owner.currentBudget.setEndDate(owner.endDate);
                owner.currentBudget.setCreateTime(startTime);
                owner.currentBudget.setRemark(endTime);
                owner.budgetList.add(owner.currentBudget);
                owner.countStatus();
            }

        }
        // Sent after the loop even when there are no rows, so the handler side can always redraw
        // from budgetList.
        Message message = Message.obtain();
        message.what = 0;
        owner.handler.sendMessage(message);
    }
}
