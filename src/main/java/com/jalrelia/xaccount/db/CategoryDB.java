/*
 * Stores one category row through LitePal, which CategoryDao creates, filters, deletes and updates
 * by these fields. The code, the model that groups categories and the creation type are the
 * columns CategoryDao queries on.
 */
package com.jalrelia.xaccount.db;

import java.util.Date;

import org.litepal.crud.DataSupport;

public class CategoryDB extends DataSupport {

    /**
     * Code of the form cat followed by a number; CategoryDao takes the digits after the third
     * character of the last row's code and adds one.
     */
    private String category_code;

    private String category_name;

    private Date date_create;

    private String date_create_show;

    private int id;

    /**
     * Group of the category; CategoryDao seeds rows with values 0, 1 and 2 and queries only those
     * three.
     */
    private int info_model;

    /**
     * Set to 0 for seeded defaults, 1 for user-added rows and 2 for the common set, as CategoryDao
     * assigns them.
     */
    private int type_create;

    private Date date_update;

    public String getCategory_code() {
        return category_code;
    }

    public String getCategory_name() {
        return category_name;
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

    public int getInfo_model() {
        return info_model;
    }

    public int getType_create() {
        return type_create;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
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

    public void setInfo_model(int info_model) {
        this.info_model = info_model;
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
