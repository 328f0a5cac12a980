/*
 * Stores one budget row through LitePal, with a period given by start and end dates, an amount, a
 * limit and a remark. BudgetDao writes every field on add and on update. The dates arrive both as
 * Date values and as display strings that callers supply separately, so nothing here keeps the two
 * in step.
 */
package com.jalrelia.xaccount.db;

import java.util.Date;

import org.litepal.crud.DataSupport;

public class BudgetDB extends DataSupport {

    private int cycle;

    /**
     * BudgetDao sets this only when a budget is added and sets date_update only when one is
     * updated, so a budget that was never edited keeps a null update time.
     */
    private Date date_create;

    /**
     * End of the budget period; BudgetDao sorts budgets by date_start, not by this field.
     */
    private Date date_end;

    private String date_end_show;

    private int id;

    private int money;

    private int money_limit;

    private Date date_start;

    private String date_start_show;

    /**
     * Never stored empty through BudgetDao, because null or empty input is replaced with 无.
     */
    private String remark;

    private Date date_update;

    public int getCycle() {
        return cycle;
    }

    public Date getDate_create() {
        return date_create;
    }

    public Date getDate_end() {
        return date_end;
    }

    public String getDate_end_show() {
        return date_end_show;
    }

    public int getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public int getMoney_limit() {
        return money_limit;
    }

    public Date getDate_start() {
        return date_start;
    }

    public String getDate_start_show() {
        return date_start_show;
    }

    public String getRemark() {
        return remark;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setDate_create(Date date_create) {
        this.date_create = date_create;
    }

    public void setDate_end(Date date_end) {
        this.date_end = date_end;
    }

    public void setDate_end_show(String date_end_show) {
        this.date_end_show = date_end_show;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoney_limit(int money_limit) {
        this.money_limit = money_limit;
    }

    public void setDate_start(Date date_start) {
        this.date_start = date_start;
    }

    public void setDate_start_show(String date_start_show) {
        this.date_start_show = date_start_show;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getDate_update() {
        return date_update;
    }

    public void setDate_update(Date date_update) {
        this.date_update = date_update;
    }
}
