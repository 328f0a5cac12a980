/*
 * Static helpers, mostly for dates: they turn "yyyy-MM-dd" strings, parsed in the default time
 * zone, into start and end Date pairs for a day, a month or a year, with the end at the next
 * period's start. Others list month starts, take year labels from date strings, format the current
 * time and check whether a labelled month lies ahead. The class also classifies the active
 * network, sends an SMS, formats tenths and makes six-digit random IDs. The range helpers print
 * and swallow ParseException, leaving a shorter or empty list.
 */
package com.jalrelia.xaccount.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DateUtils
{
	/**
	 * 返回当前网络类型
	 */
    public static int getNetworkType(Context context)
    {
      int netType = 0;
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos != null)
          for (int i = 0; i < networkInfos.length; ++i) {
            if (networkInfos[i].getState() != NetworkInfo.State.CONNECTED)
              continue;
            NetworkInfo networkInfo = networkInfos[i];
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
              return 1;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
              String extraInfo = networkInfo.getExtraInfo();
              if (("cmwap".equalsIgnoreCase(extraInfo)) || ("cmwap:gsm".equalsIgnoreCase(extraInfo)))
                return 2;
              else {
                return 3;
              }
            }
          }
      }
      return netType;
    }
	
	
	public static String getCurrentDateTime() {

		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
		return dateFormat.format(now);
	}
	
	
	/**
	 * Double保留一位小数的转换, 需要精确除以10的时候用
	 * 
	 * @param n为被除数
	 */
	public static String formatOneDecimal(int n) {
		// E.g. 125 gives "12.5"; String.format uses the default locale, so the separator can be a
		// comma.
		return String.format("%.1f", n * 0.1D);
	}
	
	/**
	 * 根据年份，计算该年的各个月的起始日期, 其中下一年1月1日当做分界线
	 * @param year
	 * @return 包含各个月起始日期的 List
	 */
	public static List getMonthStartDates(String year){
		List<Date> dates = new ArrayList<Date>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		String[] months = new String[]{"01","02","03","04","05","06","07","08","09","10","11","12"};
	    // The loop runs one step past December to add the next year's January 1, giving 13 dates
	    // whose neighbouring pairs bound each month.
	    for (int i = 0; i <= months.length; i++) {
	    	String myDate;
	    	if (i == months.length) {
	    		int y = Integer.parseInt(year);
	    		y += 1;	    		
	    		myDate = y + "-" + "01-01";
			}else {
				myDate = year + "-" + months[i] + "-" + "01";
			}
	    	try {
				d = sdf.parse(myDate);
				dates.add(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}			
	    }
		return dates;
	}
	
	/**
	 * 获得某个月的开始和结束日期
	 * @param year
	 * @param month 
	 * @return
	 */
	public static List getMonthRange(String year, String month){
		// The month must be numeric, e.g. "03". The end date is built unpadded, e.g. "2014-4-01",
		// which the "yyyy-MM-dd" parser still reads as April 1. For December it rolls over to
		// "2015-01-01".
		List<Date> dates = new ArrayList<Date>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDate, endDate;
		startDate = year + "-" + month + "-" + "01";
		int m = Integer.parseInt(month);
		m += 1;
		if (m > 12) {
			int y = Integer.parseInt(year);
			y += 1;
			endDate = y + "-" + "01-01";
		}else {
			endDate = year + "-" + m + "-" + "01";
		}
		try {
			dates.add(sdf.parse(startDate));
			dates.add(sdf.parse(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dates;
	}
	
	/**
	 * 获得日期List中的年份, 以"2014年"的形式保存
	 * @param dateList
	 * @return
	 */
	public static List getYearsFromDates(List dateList){
		// Each entry must be a string with the year before its first '-'. First appearance order
		// is kept and repeats are dropped: "2014-03-01", "2014-05-02", "2013-12-30" give 2014年
		// then 2013年. A null list gives an empty list.
		List<String> years = new ArrayList<String>();
		if (dateList != null) {
			for (Iterator iterator = dateList.iterator(); iterator.hasNext();) {
				String dateStr = (String)iterator.next();
				String[] split = dateStr.split("-");
				String year = split[0] + "年"; 
				if (!years.contains(year)) {
					years.add(year);
				}				
			}
		}
		
		return years;
	}
	
	/**
	 * 发送短信
	 * @param context
	 * @param phoneNumber
	 * @param smsStr
	 */
	public static void sendSms(Context context, String phoneNumber, String smsStr){
		// The send outcome is broadcast as SENT_SMS_ACTION to the receiver registered below, which
		// unregisters itself when it gets it.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent("SENT_SMS_ACTION"), 0);
		SmsSentReceiver receiver = new SmsSentReceiver(context);
		context.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, smsStr, sentPI, null); 
	}
	
	/**
	 * 获取精确到分钟的日期
	 */
	public static String getCurrentTimeMinutes(){
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");// 可以方便地修改日期格式
		return dateFormat.format(now);
	}

	/**
	 * 根据年份，计算该年的开始和结束日期
	 * @param year
	 * @return
	 */
	public static List getYearRange(String year){
		// E.g. "2014" gives 2014-01-01 and 2015-01-01; a non-numeric year throws
		// NumberFormatException here, and this method does not catch it.
		List<Date> dates = new ArrayList<Date>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDate, endDate;
		int y = Integer.parseInt(year);
		y += 1;
		startDate = year + "-" + "01-01";
		endDate = y + "-" + "01-01";
		try {
			dates.add(sdf.parse(startDate));
			dates.add(sdf.parse(endDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dates;
	}
	
	/**
	 * 检查输入的月份在当前时间之后
	 * @param year
	 * @return
	 * @param month 
	 */
	public static boolean isFutureMonth(String year, String month){
		// Both labels keep their 年 and 月 suffixes, which are cut off below; the whole-year entry
		// is never in the future. Only a month whose first day is after now counts, so the current
		// month returns false, and an unparsable date counts as future.
		boolean after = false;
		if (!"全年".equals(month)) {
			year = year.substring(0, year.indexOf("年"));
			month = month.substring(0, month.indexOf("月"));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String checkDate = year + "-" + month + "-" + "01";
			try {
				Date checkMonth = sdf.parse(checkDate);
				Date now = new Date();
				after = checkMonth.after(now);
			} catch (ParseException e) {
				e.printStackTrace();
				after = true;
			}
		}
		return after;
	}
	
	/**
	 * 返回今天的日期范围
	 */
	public static List getTodayRange(){
		List<Date> dates = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());   
		calendar.set(Calendar.MILLISECOND, 0);
		// The start is today 00:00:00.000 (now without its milliseconds, minus the elapsed hours,
		// minutes and seconds), and the end is one calendar day later.
		long hour = calendar.get(Calendar.HOUR_OF_DAY);
		long minute = calendar.get(Calendar.MINUTE);
		long second = calendar.get(Calendar.SECOND);
		long time2day = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
		long zeroTime = calendar.getTimeInMillis() - time2day;
		calendar.setTimeInMillis(zeroTime);
		
		dates.add(calendar.getTime());
		calendar.add(Calendar.DATE, 1);
		dates.add(calendar.getTime());
		return dates;
	}
	
	/**
	 * 根据字符串的日期, 生成这一天的日期范围
	 * @param dateStr
	 * @return
	 */
	public static List getDayRange(String dateStr){
		// The end is the start plus exactly 86,400,000 ms; an unparsable string gives an empty
		// list.
		List<Date> dateList = new ArrayList<Date>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = dateFormat.parse(dateStr);
			dateList.add(date);
			long nextDayMill = date.getTime() + 24*60*60*1000;
			Date nextDay = new Date(nextDayMill);
			dateList.add(nextDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dateList;
	}
	
	/**
	 * 格式化中国的日期
	 */
	public static String getChineseDate(){
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日");// 可以方便地修改日期格式
		return dateFormat.format(now);
	}
	/**
	 * 随机生成6位ID
	 */
	public static String generateUniqueId(){
		// Six random digits, leading zeros kept: the 1 put before them is cut off again.
		String result = String.valueOf(1000000 + new SecureRandom().nextInt(1000000));
		result = result.substring(1);
		return result;
	}
}
