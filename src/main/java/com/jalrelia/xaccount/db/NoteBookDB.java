package com.jalrelia.xaccount.db;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of a note, also Serializable: NoteBookActivity hands it to AddNoteBookActivity in a
 * Bundle under "NoteBookDao". NoteBookDao filters and orders by the column name date.
 */
public class NoteBookDB extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    /**
     * Free text, not scaled; "0" when left empty.
     */
    private String money;

    private String title;

    private String content;

    /**
     * "yyyy-MM-dd HH:mm".
     */
    private String date_show;

    private Date date;

    private Date date_create;

    private Date date_update;

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate_show() {
        return date_show;
    }

    public Date getDate() {
        return date;
    }

    public Date getDate_create() {
        return date_create;
    }

    public Date getDate_update() {
        return date_update;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate_show(String date_show) {
        this.date_show = date_show;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDate_create(Date date_create) {
        this.date_create = date_create;
    }

    public void setDate_update(Date date_update) {
        this.date_update = date_update;
    }
}
