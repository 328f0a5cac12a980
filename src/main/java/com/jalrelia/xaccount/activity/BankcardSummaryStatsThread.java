package com.jalrelia.xaccount.activity;

import android.os.Message;

import com.jalrelia.xaccount.util.DateUtils;

/**
 * Account totals: the save side is income plus save, the get side is pay plus get. Each side has
 * an amount sum and a record count. what 2 then updates the summary text.
 */
class BankcardSummaryStatsThread extends Thread {
	
	final BankcardDetailsActivity activity;

	BankcardSummaryStatsThread(BankcardDetailsActivity activity){
		
		this.activity = activity;
	}
	
    @Override
    public void run() {

        // 保存
		int countSumIncome = activity.informationDao.sumIncomeOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countSumSave = activity.informationDao.sumSaveOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		// Both parts are int sums, so they are added before the one-decimal formatting.
		int countSaveSum = countSumIncome + countSumSave;

		activity.saveTotal = DateUtils.formatOneDecimal(countSaveSum);

        //获取
		int countSumPay = activity.informationDao.sumPayOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countSumGet = activity.informationDao.sumGetOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countGetSum = countSumPay + countSumGet;

		activity.getTotal = DateUtils.formatOneDecimal(countGetSum);

        // 最小粒度统计  收入+保存 支出+获取

		int countIncome = activity.informationDao.countIncomeOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);
		int countSave = activity.informationDao.countSaveOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

		int countPay = activity.informationDao.countPayOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);
		int countGet = activity.informationDao.countGetOfCycleForAcc(activity.bankName, activity.cardType, activity.holderName);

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
