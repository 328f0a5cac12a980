/*
 * On a worker, writes all income and all pay records into a new Excel workbook at path, using the
 * jxl library. The workbook has two sheets, income at index 0 and pay at index 1. Both sheets
 * share the same layout: a date in row 0, six headers in row 1 and one record per row from row 2.
 * The result goes back to SettingActivity's handler as a message code.
 */
package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

import java.io.File;
import java.util.List;

import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.Workbook;

/**
 * SettingActivity导出Excel线程
 */
class SettingExportExcelThread implements Runnable {

    final SettingActivity activity;
    private final String path;

    SettingExportExcelThread(final SettingActivity activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // Exactly one message is sent: what = 2 after everything is written, or what = 3 if any
        // exception occurs; then a workbook already created is closed too.
        final Message msg = Message.obtain();
        WritableWorkbook book = null;
        try {
            // Six header texts, one for each column 0 to 5 written into row 1 of both sheets.
            final String[] title = {"\u5e8f\u53f7", "\u65e5\u671f", "\u7c7b\u522b", "\u8d26\u6237", "\u5907\u6ce8", "\u91d1\u989d"};
            final InformationDao informationDao = new InformationDao();
            // Both lists are loaded before the file is created, so a query failure leaves no file
            // behind.
            final List<InformationDB> incomeDbs = informationDao.findInfoAllForIncome();
            final List<InformationDB> expenseDbs = informationDao.findInfoAllForPay();
            book = Workbook.createWorkbook(new File(path));
            final WritableSheet incomeSheet = book.createSheet("\u6211\u7684\u8d26\u672c.\u6536\u5165", 0);
            final WritableSheet expenseSheet = book.createSheet("\u6211\u7684\u8d26\u672c.\u652f\u51fa", 1);
            // Row 0, column 0 of both sheets holds the same current-date text from DateUtils.
            final String chineseDate = DateUtils.getChineseDate();
            incomeSheet.addCell(new Label(0, 0, chineseDate));
            expenseSheet.addCell(new Label(0, 0, chineseDate));
            for (int i = 0; i < title.length; ++i) {
                incomeSheet.addCell(new Label(i, 1, title[i]));
                expenseSheet.addCell(new Label(i, 1, title[i]));
            }
            // Record j goes to row j + 2 with serial number j + 1, so the first record sits in row
            // 2 numbered 1. An empty list leaves only the two top rows.
            for (int incomeCount = incomeDbs.size(), j = 0; j < incomeCount; ++j) {
                incomeSheet.addCell(new Number(0, j + 2, j + 1));
                incomeSheet.addCell(new Label(1, j + 2, (incomeDbs.get(j)).getDate_show()));
                incomeSheet.addCell(new Label(2, j + 2, (incomeDbs.get(j)).getInfo_category()));
                incomeSheet.addCell(new Label(3, j + 2, (incomeDbs.get(j)).getAccount_main()));
                incomeSheet.addCell(new Label(4, j + 2, (incomeDbs.get(j)).getRemark()));
                // Column 5 holds getMoney() times 0.1 as a number cell; a stored 250 is written as
                // 25.0.
                incomeSheet.addCell(new Number(5, j + 2, (incomeDbs.get(j)).getMoney() * 0.1));
            }
            // Pay rows follow the same layout on the second sheet, with their own numbering from
            // 1.
            for (int expenseCount = expenseDbs.size(), k = 0; k < expenseCount; ++k) {
                expenseSheet.addCell(new Number(0, k + 2, k + 1));
                expenseSheet.addCell(new Label(1, k + 2, (expenseDbs.get(k)).getDate_show()));
                expenseSheet.addCell(new Label(2, k + 2, (expenseDbs.get(k)).getInfo_category()));
                expenseSheet.addCell(new Label(3, k + 2, (expenseDbs.get(k)).getAccount_main()));
                expenseSheet.addCell(new Label(4, k + 2, (expenseDbs.get(k)).getRemark()));
                expenseSheet.addCell(new Number(5, k + 2, (expenseDbs.get(k)).getMoney() * 0.1));
            }
            // write() puts the cells into the file and must come before close(); what = 2 is set
            // only after both return.
            book.write();
            book.close();
            msg.what = 2;
        } catch (Exception e) {
            System.out.println(e.toString());
            msg.what = 3;
            if (book != null) {
                try {
                    book.close();
                } catch (Exception closeError) {
                    // the failure is already reported by what = 3
                }
            }
        }
        // Sent after the try so that success and failure each send one message.
        activity.handler.sendMessage(msg);
    }
}
