/*
 * Starts Main as a fresh install and checks what it writes to the database and shows on screen.
 * The remaining tests call InformationDao and AccountDao directly on pays, partial updates and
 * empty tables. Those tests start no activity, and their assertions expect none of the launcher's
 * rows.
 */
package com.jalrelia.xaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrelia.xaccount.db.AccountDB;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.CategoryDao;
import com.jalrelia.xaccount.db.dao.InformationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** The app starts from its launcher on a fresh install; the DAO rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherSeedsDatabaseAndShowsFourPages() {
		MainActivity main = TestSupport.startMain();
		List<String> texts = TestSupport.screenTexts(main);
		// The title and the four page tabs must all be on screen; the message prints the full text
		// list when one is missing.
		assertTrue(texts.toString(), texts.containsAll(List.of("青禾账本", "收支统计", "支出比例", "账户现金", "支出预算")));

		List<AccountDB> accounts = new AccountDao().findAccountAll();
		assertEquals("现金", accounts.get(0).getAccount_name());
		assertEquals("常用账户", accounts.get(1).getAccount_name());
		// A fresh install has 16 categories, and its first two records carry the remark 初始金额.
		assertEquals(16, new CategoryDao().findCategoryAll().size());
		List<InformationDB> records = new InformationDao().findInfoAll();
		assertEquals("初始金额", records.get(0).getRemark());
		assertEquals("初始金额", records.get(1).getRemark());
	}

	@Test
	public void payIsFoundByPayQueriesOnly() {
		InformationDao dao = new InformationDao();
		// addInfoForPay returns true on success; the empty remark comes back as 无, and the pay is
		// invisible to income queries.
		assertTrue(dao.addInfoForPay(125, "伙食费", "现金", "", "2026-12-16 10:00", new Date()));
		List<InformationDB> pays = dao.findInfoAllForPay();
		assertEquals(1, pays.size());
		assertEquals("无", pays.get(0).getRemark());
		assertEquals(125, dao.sumInfoAllForPay());
		assertTrue(dao.findInfoAllForIncome().isEmpty());
	}

	@Test
	public void updateWithZeroMoneyKeepsStoredMoney() {
		InformationDao dao = new InformationDao();
		dao.addInfoForPay(300, "伙食费", "现金", "午饭", "2026-12-16 10:00", new Date());
		int id = dao.findInfoAllForPay().get(0).getId();
		// Money 0 and a null remark keep the stored values: the update reports one row, changes
		// only the category and leaves 300 and 午饭.
		assertEquals(1, dao.updateInfoForPayById(id, 0, "交通费", null, null));
		InformationDB info = dao.findInfoAllForPay().get(0);
		assertEquals(300, info.getMoney());
		assertEquals("交通费", info.getInfo_category());
		assertEquals("午饭", info.getRemark());
		// An id with no row updates nothing and returns 0.
		assertEquals(0, dao.updateInfoForPayById(id + 99, 10, null, null, null));
	}

	@Test
	public void sumsCountsAndLookupsOverNoRows() {
		InformationDao dao = new InformationDao();
		// Over empty tables the sum is 0, a count over "0" to Long.MAX_VALUE is 0, a missing id
		// gives null and the account list is empty.
		assertEquals(0, dao.sumInfoAllForIncome());
		assertEquals(0, dao.countPayOfCycle("0", String.valueOf(Long.MAX_VALUE)));
		assertNull(new AccountDao().findAccountById(1));
		assertFalse(new AccountDao().findAccountAll().iterator().hasNext());
	}
}
