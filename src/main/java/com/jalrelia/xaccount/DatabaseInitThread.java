/*
 * Background thread that fills a new database with seed data: two category batches through
 * CategoryDao, then the initial accounts through AccountDao. MainActivity starts it only when the
 * database file does not exist yet.
 */
package com.jalrelia.xaccount;

import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;

/**
 * 初始化数据库：类别和账户的初始数据
 */
class DatabaseInitThread extends Thread {
	
	final MainActivity activity;

	DatabaseInitThread(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		/** 向数据库中插入初始数据 */
		CategoryDao categoryDao = new CategoryDao();
		categoryDao.addCategoryAllForInit();
		categoryDao.addCategoryAllForCommon();
		AccountDao accountDao = new AccountDao();
		accountDao.addAccountAllForInit();
	}

}
