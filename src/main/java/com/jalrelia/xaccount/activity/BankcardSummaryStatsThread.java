package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.DateUtils;

/**
 * Account totals: the save side is income plus save, the get side is pay plus get. Each side has
 * an amount sum and a record count. what 2 then updates the summary text. It keeps its own dao,
 * which onDestroy does not null.
 */
class BankcardSummaryStatsThread extends Thread {
	
	final BankcardDetailsActivity activity;
	private final InformationDao dao;

	BankcardSummaryStatsThread(BankcardDetailsActivity activity){
		
		this.activity = activity;
		dao = activity.informationDao;
	}
	
    @Override
    public void run() {

        // 保存
		int countSumIncome = dao.sumIncomeOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countSumSave = dao.sumSaveOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		// Both parts are int sums, so they are added before the one-decimal formatting.
		int countSaveSum = countSumIncome + countSumSave;

		activity.saveTotal = DateUtils.formatOneDecimal(countSaveSum);

        //获取
		int countSumPay = dao.sumPayOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countSumGet = dao.sumGetOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countGetSum = countSumPay + countSumGet;

		activity.getTotal = DateUtils.formatOneDecimal(countGetSum);

        // 最小粒度统计  收入+保存 支出+获取

		int countIncome = dao.countIncomeOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);
		int countSave = dao.countSaveOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countPay = dao.countPayOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);
		int countGet = dao.countGetOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		// The counts are record numbers, kept separate from the amount totals above.
		activity.saveCount = countIncome + countSave;

		activity.getCount = countPay + countGet;

        // 发通知
        Message msg = Message.obtain();
        // Must stay 2 to reach updateSummaryText in the handler.
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }
}
