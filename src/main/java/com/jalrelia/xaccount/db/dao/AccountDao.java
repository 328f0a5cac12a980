/*
 * Creates, deletes, finds and updates account rows through LitePal's DataSupport. Initial setup
 * saves a cash account and a common account, then asks InformationDao for a starting bill in each.
 * Those bills are dated one month back by getLastMonth, which fills the cal, date_show and
 * date_add fields that addAccountAllForInit reads right after the call. Every new row gets its
 * code from getNewCodeOfAccount, so codes depend on the last saved row. Ids 1 and 2 are shielded
 * from deletion in delAccount and delAccountAllForNew.
 */
package com.jalrelia.xaccount.db.dao;

import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.db.AccountDB;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AccountDao {
    /**
     * cal, date_show and date_add hold the result of the most recent getLastMonth call; they are
     * instance state, so getLastMonth must run before they are read.
     */
    private Calendar cal;
    private int init_money = 0;
    private String account_cash = "现金";
    private String account_main = "常用账户";
    private String ACCOUNT_SAVE = "存款";
    private String date_show;
    private Date date_add;

    /**
     * 计算一个月前的当前时间及其显示字符串
     */
    private void getLastMonth() {
        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());        //设置当前时间
        // When the earlier month is shorter, Calendar.add clamps the day, so a 31st becomes the
        // last day of that month.
        cal.add(Calendar.MONTH, -1);     //从当前月份减去一个月
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        date_add = cal.getTime();

        StringBuffer date_show_str = new StringBuffer();
        // Month, day, hour and minute are zero-padded to two digits, which gives a yyyy-MM-dd
        // HH:mm string on a 24-hour clock; Calendar.MONTH counts from 0, hence the +1 above.
        date_show_str.append(String.format("%d-%02d-%02d", year, month, day))
                .append(" ")
                .append(String.format("%02d:%02d", hour, minute));
        date_show = date_show_str.toString();
    }

    /**
     * 新建初始化账户信息，同时生成初始账单
     */
    public void addAccountAllForInit() {
        // Both accounts are saved before the bills that name them. The common account goes through
        // addAccountForNew, so it carries type_create 1, but delAccountAllForNew keeps it (id 2).
        addAccountForInit(init_money, account_cash);
        addAccountForNew(init_money, account_main);
        getLastMonth();
        InformationDao informationDao = new InformationDao();
        // Both bills share the date computed by the single getLastMonth call above, while the last
        // argument takes a fresh current time for each call.
        informationDao.addInfoForInitAccount(init_money, ACCOUNT_SAVE, account_cash, null, "初始金额", date_show, date_add, System.currentTimeMillis());
        informationDao.addInfoForInitAccount(init_money, ACCOUNT_SAVE, account_main, null, "初始金额", date_show, date_add, System.currentTimeMillis());
    }

    /**
     * 初始化新建账户
     * @param initMoney
     * @param accountName
     * @return
     */
    public boolean addAccountForInit(int initMoney, String accountName) {
        AccountDB accountDB = new AccountDB();
        accountDB.setType_create(0);    //账户创建的初始化类型
        accountDB.setInit_money(initMoney);
        // The code is derived from the last stored row, so it has to be computed before this row
        // is saved.
        accountDB.setAccount_code(getNewCodeOfAccount());
        accountDB.setAccount_name(accountName);
        accountDB.setDate_create_show(DateUtils.getCurrentDateTime());
        accountDB.setDate_create(new Date());
        return accountDB.save();
    }

    /**
     * 新建账户
     * @param initMoney
     * @param accountName
     * @return
     */
    public boolean addAccountForNew(int initMoney, String accountName) {
        AccountDB accountDB = new AccountDB();
        accountDB.setType_create(1); //账户创建的新增模式
        accountDB.setInit_money(initMoney);
        accountDB.setAccount_code(getNewCodeOfAccount());
        accountDB.setAccount_name(accountName);
        accountDB.setDate_create_show(DateUtils.getCurrentDateTime());
        accountDB.setDate_create(new Date());
        return accountDB.save();
    }

    /**
     * 通过id进行删除,主账户不可删除
     * @param id
     * @return
     */
    public int delAccount(int id) {
        // Ids 1 and 2, the rows addAccountAllForInit saves first into an empty table, return 0
        // without touching the database, the same result a missing id gives.
        if (id == 1 || id == 2)
            return 0;
        else
            return  DataSupport.delete(AccountDB.class, id);
    }

    /**
     * 删除所有账户
     * @return
     */
    public int delAccountAll() {
        return DataSupport.deleteAll(AccountDB.class);
    }

    /**
     * 按类型进行删除，默认0 1 都可删除
     * @param type
     * @return
     */
    public int delAccountAllByType(int type) {
        int n = 0;
        // Any type other than 0 or 1 deletes nothing and returns 0.
        switch (type) {
            case 0:
                n = DataSupport.deleteAll(AccountDB.class, "type_create = ?", "0");
                break;
            case 1:
                n = DataSupport.deleteAll(AccountDB.class, "type_create = ?", "1");
                break;
        }
        return n;
    }

    /**
     * 删除新增的账户
     * @return
     */
    public int delAccountAllForNew() {
        // Ids 1 and 2 stay, as in delAccount, so the initial bills that delInfoAllForNew keeps
        // still have their accounts.
        return DataSupport.deleteAll(AccountDB.class, "type_create = ? and id > ?", "1", "2");
    }


    /**
     * 查询所有账户
     * @return
     */
    public List findAccountAll() {
        return DataSupport.findAll(AccountDB.class);
    }

    /**
     * 通过id进行查询
     * @param id
     * @return
     */
    public AccountDB findAccountById(int id) {
        return DataSupport.find(AccountDB.class, id);
    }

    /**
     * 通过多个id查询
     * @param ids
     * @return
     */
    public List findAccountByIds(long[] ids) {
        return DataSupport.findAll(AccountDB.class, ids);
    }

    /**
     * 通过查询最后一条记录获得下一条记录的code-usual无区分
     * @return
     */
    public String getNewCodeOfAccount() {
        AccountDB accountDB = DataSupport.findLast(AccountDB.class);
        // Takes the digits after the first three characters of the last row's code and adds one,
        // so a last code of acc7 gives acc8; an empty table gives acc1.
        return accountDB==null? "acc1":"acc"+(Integer.valueOf(accountDB.getAccount_code().substring(3))+1);
    }

    /**
     * 更新账户
     * @param id
     * @param moneyInit
     * @param accountName
     * @return
     */
    public int updateAccount(int id, int moneyInit, String accountName) {
        AccountDB accountDB = new AccountDB();
        accountDB.setInit_money(moneyInit);
        // LitePal's update writes only fields that hold non-default values, so a zero amount must
        // be marked with setToDefault to be written at all.
        if (moneyInit == 0)
            accountDB.setToDefault("init_money");
        accountDB.setDate_update(new Date());
        // A null name leaves the stored name unchanged, since fields left unset are not written.
        if(accountName != null)
            accountDB.setAccount_name(accountName);
        return accountDB.update(id);
    }

    /**
     * 更新账户类型
     * @param id
     * @param type
     * @return
     */
    public int updateAccount4Type(int id, int type) {
        AccountDB accountDB = new AccountDB();
        int n = 0;
        // Types other than 0 and 1 update nothing and return 0.
        if (type == 0 || type == 1) {
            accountDB.setType_create(type);
            accountDB.setDate_update(new Date());
            n = accountDB.update(id);
        } else {
            n = 0;
        }
        return n;
    }
}
