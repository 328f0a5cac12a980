/*
 * Creates, deletes, finds and updates category rows through LitePal. Each row carries a creation
 * type: 0 for the nine seeded defaults, 2 for the seven common ones and 1 for user-added rows.
 * Each also carries an info_model group, seeded as 0, 1 or 2, so deletion and lookup can target
 * one set without touching the others. Codes come from getNewCodeOfCategory, which reads the last
 * saved row, so every add depends on the rows already stored.
 */
package com.jalrelia.xaccount.db.dao;

import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.db.CategoryDB;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CategoryDao {


    /**
     * 初始化新建默认分类信息
     */
    public void addCategoryAllForInit() {
        // The categories are saved one at a time, so each call sees the previous row and the codes
        // count up by one; on an empty table they become cat1 to cat9.
        addCategoryForInit(0, "伙食费");
        addCategoryForInit(0, "房租费");
        addCategoryForInit(0, "交通费");
        addCategoryForInit(0, "通讯费");
        addCategoryForInit(1, "工资");
        addCategoryForInit(1, "奖金");
        addCategoryForInit(2, "存钱");
        addCategoryForInit(2, "取现");
        addCategoryForInit(2, "转账");
    }

    /**
     * 初始化新建常用分类信息
     */
    public void addCategoryAllForCommon() {
        // If these follow the nine defaults in an otherwise empty table, they get cat10 to cat16,
        // because codes depend only on the last row's code.
        addCategoryForCommon(0, "日常用品");
        addCategoryForCommon(0, "水果零食");
        addCategoryForCommon(0, "服装鞋帽");
        addCategoryForCommon(0, "赡养父母");
        addCategoryForCommon(0, "生儿育女");
        addCategoryForCommon(0, "人情支出");
        addCategoryForCommon(1, "人情收入");
    }

    /**
     * 初始化默认状态的分类
     * @param infoModel
     * @param categoryName
     * @return
     */
    public boolean addCategoryForInit(int infoModel, String categoryName) {
        // Type 0 marks a seeded default, which delCategoryAllByType(0) removes as a group.
        CategoryDB categoryDB = new CategoryDB();
        categoryDB.setType_create(0);   //初始创建0
        categoryDB.setInfo_model(infoModel);
        categoryDB.setCategory_code(getNewCodeOfCategory());
        categoryDB.setCategory_name(categoryName);
        categoryDB.setDate_create_show(DateUtils.getCurrentDateTime());
        categoryDB.setDate_create(new Date());
        return categoryDB.save();
    }

    /**
     * 新建常用分类
     * @param infoModel
     * @param categoryName
     */
    public boolean addCategoryForCommon(int infoModel, String categoryName) {
        CategoryDB categoryDB = new CategoryDB();
        categoryDB.setType_create(2);   //常用创建2
        categoryDB.setInfo_model(infoModel);
        categoryDB.setCategory_code(getNewCodeOfCategory());
        categoryDB.setCategory_name(categoryName);
        categoryDB.setDate_create_show(DateUtils.getCurrentDateTime());
        categoryDB.setDate_create(new Date());
        return categoryDB.save();
    }

    /**
     * 新增分类
     * @param infoModel
     * @param categoryName
     * @return
     */
    public boolean addCategoryForNew(int infoModel, String categoryName) {
        CategoryDB categoryDB = new CategoryDB();
        categoryDB.setType_create(1);   //分类创建的新增模式
        categoryDB.setInfo_model(infoModel);
        categoryDB.setCategory_code(getNewCodeOfCategory());
        categoryDB.setCategory_name(categoryName);
        categoryDB.setDate_create_show(DateUtils.getCurrentDateTime());
        categoryDB.setDate_create(new Date());
        return categoryDB.save();
    }

    /**
     * 通过id进行删除
     * @param id
     * @return
     */
    public int delCategory(int id) {
        // No id is protected here, unlike in AccountDao.delAccount.
        return DataSupport.delete(CategoryDB.class, id);
    }

    /**
     * 删除所有分类
     * @return
     */
    public int delCategoryAll() {
        return DataSupport.deleteAll(CategoryDB.class);
    }

    /**
     * 按类型进行删除，0 1 2 都可删除
     * @param type
     * @return
     */
    public int delCategoryAllByType(int type) {
        int n = 0;
        // Types outside 0 to 2 delete nothing and return 0.
        switch (type) {
            case 0:
                n = DataSupport.deleteAll(CategoryDB.class, "type_create = ?", "0");
                break;
            case 1:
                n = DataSupport.deleteAll(CategoryDB.class, "type_create = ?", "1");
                break;
            case 2:
                n = DataSupport.deleteAll(CategoryDB.class, "type_create = ?", "2");
                break;
        }
        return n;
    }

    /**
     * 删除所有新增的账号分类
     * @return
     */
    public int delCategoryAllForNew() {
        // Removes user-added categories of every model, including any with info_model 2, whereas
        // delCategoryAllForNewByModel covers only models 0 and 1.
        return DataSupport.deleteAll(CategoryDB.class, "type_create = ?", "1");
    }

    /**
     * 按记录类型删除新增的账号分类
     * @return
     */
    public int delCategoryAllForNewByModel(int infoModel) {
        int n = 0;
        // Model 2 and any other value delete nothing and return 0.
        switch (infoModel) {
            case 0:
                n = DataSupport.deleteAll(CategoryDB.class, "type_create = ? and info_model = ?","1", "0");
                break;
            case 1:
                n = DataSupport.deleteAll(CategoryDB.class, "type_create = ? and info_model = ?","1", "1");
                break;
        }
        return n;
    }


    /**
     * 查询所有分类
     * @return
     */
    public List findCategoryAll() {
        return DataSupport.findAll(CategoryDB.class);
    }

    /**
     * 通过id进行查询
     * @param id
     * @return
     */
    public CategoryDB findCategoryById(int id) {
        return DataSupport.find(CategoryDB.class, id);
    }

    /**
     * 通过多个id查询
     * @param ids
     * @return
     */
    public List findCategoryByIds(long[] ids) {
        return DataSupport.findAll(CategoryDB.class, ids);
    }

    /**
     * 通过记录类型查询分类
     * @return
     */
    public List findCategoryByInfoModel(int infoModel) {
        List list = null;
        // Any model other than 0, 1 or 2 returns null rather than an empty list, so callers must
        // check for null.
        switch (infoModel) {
            case 0:
                list = DataSupport.where("info_model = ?", "0").find(CategoryDB.class);
                break;
            case 1:
                list = DataSupport.where("info_model = ?", "1").find(CategoryDB.class);
                break;
            case 2:
                list = DataSupport.where("info_model = ?", "2").find(CategoryDB.class);
                break;
        }
        return list;
    }


    /**
     * 通过查询最后一条记录获得下一条记录的code-usual无区分
     * @return
     */
    public String getNewCodeOfCategory() {
        CategoryDB categoryDB = DataSupport.findLast(CategoryDB.class);
        // Parses the digits after cat in the last row's code and adds one, so a last code of cat16
        // gives cat17; an empty table gives cat1.
        return categoryDB==null? "cat1":"cat"+(Integer.valueOf(categoryDB.getCategory_code().substring(3))+1);
    }

    /**
     * 通过id更新账户分类
     * @param id
     * @param infoModel
     * @param categoryName
     * @return
     */
    public int updateCategory(int id, int infoModel, String categoryName) {
        CategoryDB categoryDB = new CategoryDB();
        categoryDB.setInfo_model(infoModel);
        // Model 0 is the int default, which update would skip, so setToDefault is needed for it to
        // be written.
        if (infoModel == 0)
            categoryDB.setToDefault("info_model");
        categoryDB.setDate_update(new Date());
        if(categoryName != null)
            categoryDB.setCategory_name(categoryName);
            categoryDB.setCategory_name(categoryName);
        // Returns the number of rows changed, which is 0 when no category has that id.
        return categoryDB.update(id);
    }
}
