/*
 * Stores one bill record through LitePal and also implements Serializable, so an instance can be
 * written as a Java object stream. Each record names its accounts both as text and by a numeric
 * account id. It also carries an amount, a model, a type and a category name. Times are kept
 * separately for adding, creation and update, plus a display string.
 */
package com.jalrelia.xaccount.db;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class InformationDB extends DataSupport implements Serializable{

    private String account_out;

    private String account_main;

    /**
     * Kept apart from date_create, so the time a bill is dated to can differ from the time its row
     * was written.
     */
    private Date date_add;

    private Date date_create;

    private String date_show;

    private int id;

    private int model;

    private int money;

    private String info_category;

    private String remark;

    private int type;

    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 5L;

    /**
     * Declared as long, which matches the long[] that AccountDao.findAccountByIds accepts, while
     * AccountDao looks up a single row with an int id.
     */
    private long account_id;

    private Date date_update;

    public long getAccount_id() {
        return account_id;
    }

    public String getAccount_main() {
        return account_main;
    }

    public String getAccount_out() {
        return account_out;
    }

    public Date getDate_add() {
        return date_add;
    }

    public Date getDate_create() {
        return date_create;
    }

    public String getDate_show() {
        return date_show;
    }

    public int getId() {
        return id;
    }

    public int getModel() {
        return model;
    }

    public int getMoney() {
        return money;
    }

    public String getInfo_category() {
        return info_category;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setAccount_main(String account_main) {
        this.account_main = account_main;
    }

    public void setAccount_out(String account_out) {
        this.account_out = account_out;
    }

    public void setDate_add(Date date_add) {
        this.date_add = date_add;
    }

    public void setDate_create(Date date_create) {
        this.date_create = date_create;
    }

    public void setDate_show(String date_show) {
        this.date_show = date_show;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setInfo_category(String info_category) {
        this.info_category = info_category;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static accessor for the stream version; calling it has no effect on serialization.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Date getDate_update() {
        return date_update;
    }

    public void setDate_update(Date date_update) {
        this.date_update = date_update;
    }
}
