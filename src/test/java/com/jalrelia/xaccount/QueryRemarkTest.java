/*
 * Robolectric test that saves three pay records through the add screen, reopens the main screen
 * and searches their remarks from the more menu's remark query. It checks the toasts for an empty
 * key and for no match, and that results are limited to the year chosen in the picker.
 */
package com.jalrelia.xaccount;

import static com.jalrelia.xaccount.AddAccountTest.openAdd;
import static com.jalrelia.xaccount.AddAccountTest.pickDate;
import static com.jalrelia.xaccount.TestSupport.calculate;
import static com.jalrelia.xaccount.TestSupport.lastToast;
import static com.jalrelia.xaccount.TestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrelia.xaccount.activity.AddAccountActivity;
import com.jalrelia.xaccount.activity.DialogActivity;
import com.jalrelia.xaccount.activity.QueryRemarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The remark query, opened from the more menu. */
@RunWith(RobolectricTestRunner.class)
public class QueryRemarkTest {

	@Test
	public void keywordFindsTheChosenYearsRecordsByRemark() {
		MainActivity main = TestSupport.startMain();
		AddAccountActivity add = openAdd(main);
		// Two remarks contain 午饭, one in 2019 and one in the current year, so the chosen year
		// decides which is found.
		String[][] records = {{"2019-05-01 09:00", "4", "午饭 旧"}, {CountPageTest.YEAR + "-01-02 09:00", "6", "午饭"},
				{CountPageTest.YEAR + "-01-03 09:00", "8", "打车"}};
		for (String[] record : records) {
			pickDate(add, R.id.tv_add_count_date, record[0]);
			calculate(add, R.id.tv_add_count_money, record[1]);
			((EditText) add.findViewById(R.id.at_add_remark_content)).setText(record[2]);
			add.findViewById(R.id.bt_add_save2continue).performClick();
		}
		TestSupport.reenter(main);
		main.findViewById(R.id.iv_more).performClick();
		DialogActivity menu = TestSupport.next(main, DialogActivity.class);
		menu.findViewById(R.id.tv_dialog_remark).performClick();
		QueryRemarkActivity query = TestSupport.next(menu, QueryRemarkActivity.class);
		assertEquals(List.of("查询备注", CountPageTest.YEAR + "年", "查询"), TestSupport.screenTexts(query));

		// An empty key is refused before any search runs.
		View start = query.findViewById(R.id.et_query_start);
		start.performClick();
		assertEquals("请输入关键字!", lastToast());
		EditText key = (EditText) query.findViewById(R.id.et_query_key);
		key.setText("火锅");
		start.performClick();
		TestSupport.settle();
		assertEquals("没有符合条件的数据!", lastToast());
		// Only the current year's 午饭 record is listed, with its date, category, money, account and
		// remark.
		key.setText("午饭");
		start.performClick();
		TestSupport.settle();
		ListView list = (ListView) query.findViewById(R.id.lv_query_details);
		assertEquals(List.of(CountPageTest.YEAR + "-01-02", "伙食费", "6.0", "现金", "午饭"), texts(list));

		query.findViewById(R.id.tv_year_choose_q).performClick();
		// Switching to 2019 reruns the search with the same key and finds only the older record.
		TestSupport.pickFromPopup("2019年");
		TestSupport.settle();
		assertEquals(List.of("2019-05-01", "伙食费", "4.0", "现金", "午饭 旧"), texts(list));
	}
}
