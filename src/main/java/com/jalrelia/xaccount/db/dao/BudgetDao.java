/*
 * Creates, deletes, finds and updates budget rows through LitePal. Add and update fill the same
 * fields in the same way, including replacing an empty remark with 无. Add stamps date_create,
 * while update stamps date_update.
 */
package com.jalrelia.xaccount.db.dao;

import com.jalrelia.xaccount.db.BudgetDB;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BudgetDao {

    /**
     * 新增预算
     * @param cycle
     * @param money
     * @param moneyLimit
     * @param dateStartShow
     * @param dateEndShow
     * @param remark
     * @param dateStart
     * @param dateEnd
     * @return
     */
    public boolean addBudgetDB(int cycle, int money, int moneyLimit, String dateStartShow, String dateEndShow, String remark, Date dateStart, Date dateEnd) {
        BudgetDB budgetDB = new BudgetDB();
        budgetDB.setCycle(cycle);
        budgetDB.setMoney(money);
        budgetDB.setMoney_limit(moneyLimit);
        budgetDB.setDate_start_show(dateStartShow);
        budgetDB.setDate_end_show(dateEndShow);
        // Null and empty remarks are both stored as 无, so a remark read back is never empty.
        if(remark==null || "".equals(remark)) {
            budgetDB.setRemark("无");
        } else {
            budgetDB.setRemark(remark);
        }
        budgetDB.setDate_start(dateStart);
        budgetDB.setDate_end(dateEnd);
        // Set only here; updateBudgetDB leaves it as saved.
        budgetDB.setDate_create(new Date());
        return budgetDB.save();
    }

    /**
     * 删除所有预算
     * @return
     */
    public int delBudgetDBAll() {
        return DataSupport.deleteAll(BudgetDB.class);
    }

    /**
     * 通过ID删除预算
     * @param id
     * @return
     */
    public int delBudgetDBByID(int id) {
        // Returns the number of rows deleted, which is 0 when no budget has that id.
        return DataSupport.delete(BudgetDB.class, id);
    }

    /**
     * 查找所有预算
     * @return
     */
    public List findBudgetDBAll() {
        return DataSupport.findAll(BudgetDB.class);
    }

    /**
     * 查找所有预算按日期降序排列
     * @return
     */
    public List findBudgetDBAllByDesc() {
        // Newest start date first; rows that share a start date come back in no defined order.
        return DataSupport.order("date_start desc").find(BudgetDB.class);
    }

    /**
     * 通过id查询
     * @param id
     * @return
     */
    public BudgetDB findBudgetDBById(int id) {
        return DataSupport.find(BudgetDB.class, id);
    }

    /**
     * 通过多个id查询
     * @param ids
     * @return
     */
    public List findBudgetDBByIds(long[] ids) {
        return DataSupport.findAll(BudgetDB.class, ids);
    }

    /**
     * 更新预算
     * @param id
     * @param cycle
     * @param money
     * @param moneyLimit
     * @param dateStartShow
     * @param dateEndShow
     * @param remark
     * @param dateStart
     * @param dateEnd
     * @return
     */
    public int updateBudgetDB(int id, int cycle, int money, int moneyLimit, String dateStartShow, String dateEndShow, String remark, Date dateStart, Date dateEnd) {
        // LitePal's update(id) writes only fields set to non-default values, so passing 0 for
        // cycle, money or moneyLimit leaves the stored value as it was, and a null date or display
        // string is skipped too.
        BudgetDB budgetDB = new BudgetDB();
        budgetDB.setCycle(cycle);
        budgetDB.setMoney(money);
        budgetDB.setMoney_limit(moneyLimit);
        budgetDB.setDate_start_show(dateStartShow);
        budgetDB.setDate_end_show(dateEndShow);
        if(remark==null || "".equals(remark)) {
            budgetDB.setRemark("无");
        } else {
            budgetDB.setRemark(remark);
        }
        budgetDB.setDate_start(dateStart);
        budgetDB.setDate_end(dateEnd);
        // Records the edit time; date_create keeps the value addBudgetDB saved.
        budgetDB.setDate_update(new Date());
        return budgetDB.update(id);
    }
}
