/*
 * Stores and queries income, expense and account-transfer records in the LitePal-backed
 * InformationDB table. The model column sorts each record: addInfoForPay writes 0,
 * addInfoForIncome writes 1, the save and initial-account adds write 2, and addInfoForGetOfAccount
 * writes 3. The type column marks an account's initial row (0) apart from later additions (1). The
 * add methods build one entity and save it, the update methods fill only the non-null fields of a
 * fresh entity and let LitePal write them to matching rows, and the rest run where/sum/count
 * queries over date_add passed as epoch-millisecond strings. findInfoAllForToday also caches
 * today's totals in two fields, so sumPayForToday and sumIncomeForToday hold current values only
 * after it has run.
 */
package com.jalrelia.xaccount.db.dao;

import com.jalrelia.xaccount.util.DateUtils;
import com.jalrelia.xaccount.db.InformationDB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Every call goes through LitePal's static DataSupport API or an entity's save/update. The two
 * package-private totals start at 0 and are overwritten only by findInfoAllForToday, so the same
 * instance must be used for that call and for the getters that read them.
 */
public class InformationDao {

	/*
	信息表中有一项type属性。

	在创建账户时生成了一条信息（这个账户的初始信息），这条信息type属性为0。

	在增加信息的时候，这项属性为1。
	 */
	
	//今天的支出总和（由findInfoAllForToday计算）
	int sumPayOfToday = 0;
	
	//今天的收入总和（由findInfoAllForToday计算）
	int sumIncomeOfToday = 0;
	
	//添加一条支出的信息（最基本的支出信息）
	public boolean addInfoForPay(int money,String category,String accountMain,String remark,String date_show,Date date_add){
		// Model 0 with type 1 is the row that findInfoAllForPay, sumPayOfCycle and the other
		// model-0 queries read. A null or empty remark is stored as "无", so rows added here never
		// hold an empty remark.
		boolean isSuccess = true;
		InformationDB infoDb = new InformationDB();
		infoDb.setModel(0);
		infoDb.setType(1);
		infoDb.setMoney(money);
		infoDb.setInfo_category(category);
		infoDb.setAccount_main(accountMain);
		if (remark==null||"".equals(remark)) {
			infoDb.setRemark("无");
		}else {
			infoDb.setRemark(remark);
		}
		infoDb.setDate_show(date_show);
		infoDb.setDate_add(date_add);
		// date_create is stamped from the clock while date_add is the caller's date. Every range
		// query filters on date_add, so a back-dated entry lands in the day it was given.
		infoDb.setDate_create(new Date());
		if (infoDb.save()) {
			isSuccess = true;
		}else {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	//添加一条账户初始金额的信息
	public boolean addInfoForInitAccount(int money,String category,String accountMain,String accountOut,
			String remark,String date_show,Date date_add,long account_id){
		// Model 2 is shared with addInfoForSaveOfAccount, so the initial amount is counted by
		// every model-2 query such as sumSaveOfBeforeForAcc. Type 0 is what
		// updateAccountInitMoneyByName matches to find this row later, and account_id is what
		// findInfoForAccountByAccId groups on.
		boolean isSuccess = false;
		InformationDB infoDb = new InformationDB();
		infoDb.setModel(2);
		infoDb.setType(0);
		infoDb.setMoney(money);
		infoDb.setInfo_category(category);
		infoDb.setAccount_main(accountMain);
		infoDb.setAccount_out(accountOut);
		if (remark==null||"".equals(remark)) {
			infoDb.setRemark("无");
		}else {
			infoDb.setRemark(remark);
		}
		infoDb.setDate_show(date_show);
		infoDb.setDate_add(date_add);
		infoDb.setDate_create(new Date());
		infoDb.setAccount_id(account_id);
		if (infoDb.save()) {
			isSuccess = true;
		}else {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	//添加一条收入的信息（最基本的收入信息）
	public boolean addInfoForIncome(int money,String category,String accountMain,String remark,String date_show,Date date_add){
		// Same shape as addInfoForPay but with model 1, so it feeds the income lists and sums; no
		// account_out or account_id is set.
		boolean isSuccess = true;
		InformationDB infoDb = new InformationDB();
		infoDb.setModel(1);
		infoDb.setType(1);
		infoDb.setMoney(money);
		infoDb.setInfo_category(category);
		infoDb.setAccount_main(accountMain);
		if (remark==null||"".equals(remark)) {
			infoDb.setRemark("无");
		}else {
			infoDb.setRemark(remark);
		}
		infoDb.setDate_show(date_show);
		infoDb.setDate_add(date_add);
		infoDb.setDate_create(new Date());
		if (infoDb.save()) {
			isSuccess = true;
		}else {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	//添加一条账户获得金额的信息
	public boolean addInfoForGetOfAccount(int money,String category,String accountMain,String accountOut,
			String remark,String date_show,Date date_add,long account_id){
		// Model 3 with an account_out counterpart; these rows are read by the get queries such as
		// sumGetOfBeforeForAcc, and by findPayAndGetOfCycleForAcc alongside pay rows.
		boolean isSuccess = true;
		InformationDB infoDb = new InformationDB();
		infoDb.setModel(3);
		infoDb.setType(1);
		infoDb.setMoney(money);
		infoDb.setInfo_category(category);
		infoDb.setAccount_main(accountMain);
		infoDb.setAccount_out(accountOut);
		if (remark==null||"".equals(remark)) {
			infoDb.setRemark("无");
		}else {
			infoDb.setRemark(remark);
		}
		infoDb.setDate_show(date_show);
		infoDb.setDate_add(date_add);
		infoDb.setDate_create(new Date());
		infoDb.setAccount_id(account_id);
		if (infoDb.save()) {
			isSuccess = true;
		}else {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	//添加一条账户存入金额的信息
	public boolean addInfoForSaveOfAccount(int money,String category,String accountMain,String accountOut,
			String remark,String date_show,Date date_add,long account_id){
		// Uses model 2 like the initial-account row but type 1, so updateAccountInitMoneyByName,
		// which matches type 0, leaves these rows alone.
		boolean isSuccess = true;
		InformationDB infoDb = new InformationDB();
		infoDb.setModel(2);
		infoDb.setType(1);
		infoDb.setMoney(money);
		infoDb.setInfo_category(category);
		infoDb.setAccount_main(accountMain);
		infoDb.setAccount_out(accountOut);
		if (remark==null||"".equals(remark)) {
			infoDb.setRemark("无");
		}else {
			infoDb.setRemark(remark);
		}
		infoDb.setDate_show(date_show);
		infoDb.setDate_add(date_add);
		infoDb.setDate_create(new Date());
		infoDb.setAccount_id(account_id);
		if (infoDb.save()) {
			isSuccess = true;
		}else {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	//更新支出信息中的某一条
	public int updateInfoForPayById(int id,int money,String category,String accountMain,String remark){
		// LitePal's update writes only fields that differ from Java defaults. A null string
		// therefore leaves its column unchanged, and a money of 0 is not written unless
		// setToDefault("money") is called, as updateAccountInitMoneyByName does. The return value
		// is the number of rows changed.
		InformationDB infoDb = new InformationDB();
		infoDb.setMoney(money);
		if (category!=null) {
			infoDb.setInfo_category(category);
		}
		if (accountMain!=null) {
			infoDb.setAccount_main(accountMain);
		}
		if (remark!=null) {
			infoDb.setRemark(remark);
		}
		infoDb.setDate_update(new Date());
		return infoDb.update(id);
	}

	//按条件更新多条信息
	public int updateInfoForPay(int money,String category,String accountMain,String accountOut,
			String remark,String date_show,Date date_add,String... name){
		// name goes straight to updateAll as LitePal conditions: the first element is the where
		// clause and the rest are its arguments, e.g. ("model = ?", "0") updates every pay row.
		InformationDB infoDb = new InformationDB();
		infoDb.setMoney(money);
		if (category!=null) {
			infoDb.setInfo_category(category);
		}
		if (accountMain!=null) {
			infoDb.setAccount_main(accountMain);
		}
		if (accountOut!=null) {
			infoDb.setAccount_out(accountOut);
		}
		if (remark!=null) {
			infoDb.setRemark(remark);
		}
		if (date_show!=null) {
			infoDb.setDate_show(date_show);
		}
		if (date_add!=null) {
			infoDb.setDate_add(date_add);
		}
		infoDb.setDate_update(new Date());
		return infoDb.updateAll(name);
	}
	
	//更新所有信息
	public int updateInfoForPayAll(int money,String category,String accountMain,String remark,String date_show){
		// updateAll with no conditions touches every row in the table, pay or not, setting this
		// money on all of them.
		InformationDB infoDb = new InformationDB();
		infoDb.setMoney(money);
		if (category!=null) {
			infoDb.setInfo_category(category);
		}
		if (accountMain!=null) {
			infoDb.setAccount_main(accountMain);
		}
		if (remark!=null) {
			infoDb.setRemark(remark);
		}
		if (date_show!=null) {
			infoDb.setDate_show(date_show);
		}
		infoDb.setDate_update(new Date());
		return infoDb.updateAll();
	}
	
	//根据id更新信息
	public int updateInfoById(int id,int money,String category,String accountMain,String accountOut,
			String remark,String date_show,Date date_add){
		// Like updateInfoForPayById but also takes account_out, date_show and date_add; the same
		// default-value rule applies to money.
		InformationDB infoDb = new InformationDB();
		infoDb.setMoney(money);
		if (category!=null) {
			infoDb.setInfo_category(category);
		}
		if (accountMain!=null) {
			infoDb.setAccount_main(accountMain);
		}
		if (accountOut!=null) {
			infoDb.setAccount_out(accountOut);
		}
		if (remark!=null) {
			infoDb.setRemark(remark);
		}
		if (date_show!=null) {
			infoDb.setDate_show(date_show);
		}
		if (date_add!=null) {
			infoDb.setDate_add(date_add);
		}
		infoDb.setDate_update(new Date());
		return infoDb.update(id);
	}
	
	//根据旧账户名称更新初始金额
	public int updateAccountInitMoneyByName(int init_money,String old_name){
		// The setToDefault call is what makes a zero amount reach the database, since with money 0
		// LitePal would otherwise skip the column. The condition type = 0 limits the change to the
		// initial row written by addInfoForInitAccount, so init_money 0 for an account resets only
		// that row to 0.
		InformationDB infoDb = new InformationDB();
		infoDb.setMoney(init_money);
		if (init_money == 0) {
			infoDb.setToDefault("money");
		}
		infoDb.setDate_update(new Date());
		return infoDb.updateAll("account_main = ? and type = 0",old_name);
	}
	
	//根据旧的类别名称更新所有类别
	public int updateAllCategoryByOld(String model,String new_name,String old_name){
		// model is bound as a string against the model column, so "0" renames only pay categories
		// and "1" only income ones. A null new_name changes only date_update on the matched rows.
		InformationDB infoDb = new InformationDB();
		if (new_name!=null) {
			infoDb.setInfo_category(new_name);
		}
		infoDb.setDate_update(new Date());
		return infoDb.updateAll("info_category = ? and model = ?",old_name,model);
	}
	
	//根据旧的账户名称更新所有账户名称
	public int updateAllAccountNameByOld(String new_name,String old_name){
		InformationDB infoDb = new InformationDB();
		if (new_name!=null) {
			infoDb.setAccount_main(new_name);
		}
		infoDb.setDate_update(new Date());
		// Only account_main is matched here. Rows that name the account in account_out need
		// updateAllAccountOutNameByOld.
		return infoDb.updateAll("account_main = ?",old_name);
	}
	
	//根据旧的账户名称更新所有转出账户名称
	public int updateAllAccountOutNameByOld(String new_name,String old_name){
		// Pairs with updateAllAccountNameByOld: renaming an account takes both calls, so that rows
		// naming it as the counterpart also follow.
		InformationDB infoDb = new InformationDB();
		if (new_name!=null) {
			infoDb.setAccount_out(new_name);
		}
		infoDb.setDate_update(new Date());
		return infoDb.updateAll("account_out = ?",old_name);
	}
	
	//删除最近一条记录
	public int delInfoForLast(){
		// findLast returns null on an empty table, in which case 0 is returned and no delete runs.
		int result = 0;
		InformationDB infoDb = DataSupport.findLast(InformationDB.class);
		if (infoDb!=null) {
			result = DataSupport.delete(InformationDB.class, infoDb.getId());
		}
		return result;
	}
	
	//按照id删除信息
	public int delInfo(int id){
		return DataSupport.delete(InformationDB.class, id);
	}
	
	//按照条件删除信息
	public int delInfo(String... name){
		// The first element is the where clause and the rest are its arguments, the same
		// convention as updateInfoForPay.
		return DataSupport.deleteAll(InformationDB.class, name);
	}
	
	//删除所有信息
	public int delInfoAll(){
		return DataSupport.deleteAll(InformationDB.class);
	}
	
	//删除所有id > 2的信息
	public int delInfoAllForNew(){
		// The bound "2" keeps the rows with id 1 and 2 and deletes every later one.
		return DataSupport.deleteAll(InformationDB.class, "id > ?","2");
	}
	
	//删除所有关于某个账户的信息
	public int delInfoAllByAccount(String account_name){
		// Matches account_main only; rows that name the account in account_out remain.
		return DataSupport.deleteAll(InformationDB.class, "account_main = ?",account_name);
	}
	
	//删除所有关于某个类别的信息
	public int delInfoAllByCategory(String category_name){
		return DataSupport.deleteAll(InformationDB.class, "info_category = ?",category_name);
	}
	
	//获取全部支出信息
	public List<InformationDB> findInfoAllForPay(){
		// Newest first by date_add; date_create plays no part in the ordering.
		return DataSupport
				.where("model = ?","0")
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取全部收入信息
	public List<InformationDB> findInfoAllForIncome(){
		return DataSupport
				.where("model = ?","1")
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取全部收入金额总和
	public int sumInfoAllForIncome(){
		// Adds up income across all time, with no date bound.
		return DataSupport
				.where("model = ?","1")
				.sum(InformationDB.class, "money", int.class);
	}
	
	//获取全部支出金额总和
	public int sumInfoAllForPay(){
		return DataSupport
				.where("model = ?","0")
				.sum(InformationDB.class, "money", int.class);
	}
	
	//获取今天的支出和收入信息
	public List<InformationDB> findInfoAllForToday(){
		List<InformationDB> infoList ;
		// getTodayRange is read as start at index 0 and end at index 1. Both become millisecond
		// strings to compare with date_add.
		List<Date> dateList = DateUtils.getTodayRange();
		long end = dateList.get(1).getTime();
		long start = dateList.get(0).getTime();
		// SQL binds and tighter than or, so this reads as (pay in range) or (income in range); any
		// rewrite must keep each branch's own date bounds.
		infoList = DataSupport
				.where("model = ? and date_add >= ? and date_add < ? "
						+ "or model = ? and date_add >= ? and date_add < ?",
						"0",start+"",end+"","1",start+"",end+"")
				.order("date_add desc")
				.find(InformationDB.class);
		//支出金额总和
		sumPayOfToday = sumPayOfCycle(start+"",end+"");
		//收入金额总和
		sumIncomeOfToday = sumIncomeOfCycle(start+"",end+"");
		// The totals computed just above stay in the fields as a side effect. After this call
		// sumPayForToday returns the pay total for [start, end) until the next call.
		return infoList;
	}
	
	//获取支出金额总和（今天）
	public int sumPayForToday(){
		// Returns 0 until findInfoAllForToday has run on this instance. After that it returns the
		// value from the last run, even if rows were added since.
		return sumPayOfToday;
	}
	
	//获取收入金额总和（今天）
	public int sumIncomeForToday(){
		return sumIncomeOfToday;
	}
	
	//获取某一周期内的支出信息
	public List<InformationDB> findPayOfCycle(String start,String end){
		// Half-open range: a row exactly at end is excluded, so when one cycle's end is the next
		// cycle's start, no row falls into both.
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?","0",start,end)
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取某一周期内的收入信息
	public List<InformationDB> findIncomeOfCycle(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?","1",start,end)
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取某一账户的支出和获得信息
	public List<InformationDB> findPayAndGetOfCycleForAcc(String account_main,String start,String end){
		// Combines pay (0) and get (3) rows for one account. Each branch repeats the account and
		// date filters because or binds loosest.
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ? "
						+ "or model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"0",account_main,start,end,"3",account_main,start,end)
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取某一账户的收入和存入信息
	public List<InformationDB> findIncomeAndSaveOfCycleForAcc(String account_main,String start,String end){
		// money > 0 drops zero-amount rows from both the income and the model-2 branches, such as
		// an initial-account row created with 0.
		return DataSupport
				.where("money > 0 and model = ? and account_main = ? and date_add >= ? and date_add < ? "
						+ "or money > 0 and model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"1",account_main,start,end,"2",account_main,start,end)
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取某一周期内的支出信息（预算使用，包含end）
	public List<InformationDB> findPayOfCycleForBudget(String start,String end){
		// Closed range: end itself is included, unlike findPayOfCycle. sumPayOfCycleForBudget and
		// countPayOfCycleForBudget use the same <= bound, so budget lists and totals cover the
		// same rows.
		return DataSupport
				.where("model = ? and date_add >= ? and date_add <= ?","0",start,end)
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取某类别某一周期内的支出信息
	public List<InformationDB> findPayOfCycleForCate(String category,String start,String end){
		return DataSupport
				.where("model = ? and info_category = ? and date_add >= ? and date_add < ?",
						"0",category,start,end)
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取某类别某一周期内的收入信息
	public List<InformationDB> findIncomeOfCycleForCate(String category,String start,String end){
		return DataSupport
				.where("model = ? and info_category = ? and date_add >= ? and date_add < ?",
						"1",category,start,end)
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//获取所有信息
	public List<InformationDB> findInfoAll(){
		return DataSupport.findAll(InformationDB.class);
	}
	
	//根据account_id获取另一条信息的id（只有两条信息时）
	public int findInfoForAccountByAccId(int id,String account_id){
		// Returns the id of the other row sharing account_id, but only when exactly two exist;
		// e.g. rows 7 and 8 with id 7 give 8. Any other count gives 0. If id matches neither row,
		// the id of the later row in list order is returned.
		int result = 0;
		List<InformationDB> infoList = DataSupport
				.where("account_id = ?",account_id)
				.find(InformationDB.class);
		if (infoList.size()==2) {
			for (int i = 0; i < infoList.size(); i++) {
				if (infoList.get(i).getId()!=id) {
					result = infoList.get(i).getId();
				}
			}
		}
		return result;
	}
	
	//获取所有信息的显示日期
	public List<String> findInfoAllForDate(){
		// Only date_show is selected, so the other fields of each record stay unset. The list has
		// one entry per row, keeps duplicates, and runs newest first.
		List<String> date_list = new ArrayList<String>();
		List<InformationDB> records = DataSupport.select("date_show").order("date_add desc").find(InformationDB.class);
		if (records.size()>0) {
			for (InformationDB information : records) {
				date_list.add(information.getDate_show());
			}
		}
		return date_list;
	}
	
	//匹配所有备注信息
	public List<InformationDB> findRemark(String text){
		// text goes into a LIKE pattern unescaped, so % and _ in it act as wildcards, and a null
		// text is concatenated as the string "null".
		return DataSupport
				.where("remark like ?" ,"%" + text + "%")
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//匹配时间范围内的备注信息
	public List<InformationDB> findRemarkForDate(String text,String date_start,String date_end){
		// Adds the half-open date_add window to the match findRemark makes.
		return DataSupport
				.where("date_add >= ? and date_add < ? and remark like ?",
						date_start,date_end,"%" + text + "%")
				.order("date_add desc")
				.find(InformationDB.class);
	}
	
	//计算某一周期内的支出总和
	public int sumPayOfCycle(String start,String end){
		// Same filter as findPayOfCycle, so this sum and that list cover identical rows;
		// findInfoAllForToday also calls it for today's total.
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?","0",start,end)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//计算某一周期内的支出总和（预算使用，包含end）
	public int sumPayOfCycleForBudget(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add <= ?","0",start,end)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//计算某类别某一周期内的支出总和
	public int sumPayOfCycleForCate(String category,String start,String end){
		return DataSupport
				.where("model = ? and info_category = ? and date_add >= ? and date_add < ?",
						"0",category,start,end)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//计算某类别某一周期内的收入总和
	public int sumIncomeOfCycleForCate(String category,String start,String end){
		return DataSupport
				.where("model = ? and info_category = ? and date_add >= ? and date_add < ?",
						"1",category,start,end)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//计算某一周期内的收入总和
	public int sumIncomeOfCycle(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?","1",start,end)
				.sum(InformationDB.class, "money", int.class);
	}

	//计算某一周期内某一账户的收入总和
	public int sumIncomeOfCycleForAcc(String account_main,String start,String end){
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"1",account_main,start,end)
				.sum(InformationDB.class, "money", int.class);
	}

	//计算某一周期内某一账户的支出总和
	public int sumPayOfCycleForAcc(String account_main,String start,String end){
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"0",account_main,start,end)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//计算某一周期内某一账户的支出次数
	public int countPayOfCycleForAcc(String account_main,String start,String end){
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"0",account_main,start,end)
				.count(InformationDB.class);
	}
	
	//统计收入次数
	public int countIncomeOfCycleForAcc(String account_main,String start,String end){
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"1",account_main,start,end)
				.count(InformationDB.class);
	}
	
	//统计获得次数
	public int countGetOfCycleForAcc(String account_main,String start,String end){
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"3",account_main,start,end)
				.count(InformationDB.class);
	}
	
	//统计存入次数
	public int countSaveOfCycleForAcc(String account_main,String start,String end){
		// money > 0 matches findIncomeAndSaveOfCycleForAcc, so this count agrees with that list.
		// countSaveOfCycle has no such filter and includes zero-amount model-2 rows.
		return DataSupport
				.where("money > 0 and model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"2",account_main,start,end)
				.count(InformationDB.class);
	}
	
	//统计支出次数
	public int countPayOfCycleForBudget(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add <= ?",
						"0",start,end)
				.count(InformationDB.class);
	}
	
	//统计支出次数
	public int countPayOfCycle(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?",
						"0",start,end)
				.count(InformationDB.class);
	}
	
	//统计收入次数
	public int countIncomeOfCycle(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?",
						"1",start,end)
				.count(InformationDB.class);
	}
	
	//统计存入次数
	public int countSaveOfCycle(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?",
						"2",start,end)
				.count(InformationDB.class);
	}
	
	//统计获得次数
	public int countGetOfCycle(String start,String end){
		return DataSupport
				.where("model = ? and date_add >= ? and date_add < ?",
						"3",start,end)
				.count(InformationDB.class);
	}
	
	//某个账户在start之前的支出金额总和
	public int sumPayOfBeforeForAcc(String account_main,String start){
		// Covers everything before start with no lower bound, so together with the other
		// before-start sums it can give an account's totals up to a cycle's start. The bound is
		// strict, so a row exactly at start falls into the cycle instead.
		return DataSupport
				.where("model = ? and account_main = ? and date_add < ?",
						"0",account_main,start)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//某个账户在start之前的获得金额总和
	public int sumGetOfBeforeForAcc(String account_main,String start){
		return DataSupport
				.where("model = ? and account_main = ? and date_add < ?",
						"3",account_main,start)
				.sum(InformationDB.class, "money", int.class);
	}

	//某个账户在start之前的存入金额总和
	public int sumSaveOfBeforeForAcc(String account_main,String start){
		// Includes the initial-account row, since addInfoForInitAccount also writes model 2.
		return DataSupport
				.where("model = ? and account_main = ? and date_add < ?",
						"2",account_main,start)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//某个账户在start之前的收入金额总和
	public int sumIncomeOfBeforeForAcc(String account_main,String start){
		return DataSupport
				.where("model = ? and account_main = ? and date_add < ?",
						"1",account_main,start)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//某个账户的获得信息的金额总和
	public int sumGetOfCycleForAcc(String account_main,String start,String end){
		// Same filter as countGetOfCycleForAcc, so counts and sums for a cycle cover the same
		// rows.
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"3",account_main,start,end)
				.sum(InformationDB.class, "money", int.class);
	}
	
	//某个账户的存入信息金额总和
	public int sumSaveOfCycleForAcc(String account_main,String start,String end){
		return DataSupport
				.where("model = ? and account_main = ? and date_add >= ? and date_add < ?",
						"2",account_main,start,end)
				.sum(InformationDB.class, "money", int.class);
	}

}
