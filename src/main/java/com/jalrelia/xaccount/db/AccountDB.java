/*
 * Holds one account row for LitePal: extending DataSupport lets each instance save, update and
 * delete itself, while AccountDao fills the fields and reads them back. The creation time is kept
 * both as a Date and as a ready-made display string, and the update time only as a Date.
 */
package com.jalrelia.xaccount.db;

import java.util.Date;

import org.litepal.crud.DataSupport;

public class AccountDB extends DataSupport {

    /**
     * Code of the form acc followed by a number; AccountDao parses the digits after the third
     * character of the last row's code to build the next one, so any other format breaks that
     * step.
     */
    private String account_code;

    private String account_name;

    private Date date_create;

    private String date_create_show;

    private int id;

    private int init_money;

    /**
     * Set to 0 for accounts made during initial setup and to 1 for accounts added later, as
     * AccountDao assigns it.
     */
    private int type_create;

    private Date date_update;

    public String getAccount_code() {
        return account_code;
    }

    public String getAccount_name() {
        return account_name;
    }

    public Date getDate_create() {
        return date_create;
    }

    public String getDate_create_show() {
        return date_create_show;
    }

    public int getId() {
        return id;
    }


    public int getInit_money() {
        return init_money;
    }

    public int getType_create() {
        return type_create;
    }

    public void setAccount_code(String account_code) {
        this.account_code = account_code;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setDate_create(Date date_create) {
        this.date_create = date_create;
    }

    public void setDate_create_show(String date_create_show) {
        this.date_create_show = date_create_show;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInit_money(int init_money) {
        this.init_money = init_money;
    }

    public void setType_create(int type_create) {
        this.type_create = type_create;
    }

    public Date getDate_update() {
        return date_update;
    }

    public void setDate_update(Date date_update) {
        this.date_update = date_update;
    }
}
