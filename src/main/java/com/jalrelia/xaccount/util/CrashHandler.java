/*
 * Crash reporter kept as one lazily created instance. init must store a Context before a crash
 * arrives, because uncaughtException reads package info and shows its toast through it. On a crash
 * it builds one text report from the version name, every static field of Build and the stack
 * trace. It writes that report to a timestamped file under xaccount/error when external storage is
 * mounted, logs it and shows a toast. Any exception while reporting is printed and skipped, and
 * the process then sleeps two seconds and kills itself.
 */
package com.jalrelia.xaccount.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 异常处理类：获取程序错误信息, 打印Log，并存储到文件中
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 应用程序Context
	private Context context;
	
	// CrashHandler实例，保证全局唯一
	private static CrashHandler instance;

	private CrashHandler() {
	}

	/**
	 * synchronized so that concurrent first calls share a single instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 初始化，获取Context上下文对象
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		context = ctx;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringBuilder sb = new StringBuilder();
			// 获得程序的版本信息
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			// 收集程序的版本信息
			sb.append("程序的版本号为" + packageInfo.versionName);
			sb.append("\n");
			// 获得设备的信息
			Field[] fields = Build.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				// Values are read with get(null), so only static fields are read.
				// setAccessible opens non-public ones.
				if (!Modifier.isStatic(fields[i].getModifiers()))
					continue;
				fields[i].setAccessible(true);
				// 设备属性的名称
				String fieldName = fields[i].getName();
				sb.append(fieldName + " = ");
				// 对应的值
				sb.append(fields[i].get(null).toString());
				sb.append("\n");
			}
			// 把异常的信息保存在字符串里
			StringWriter sWriter = new StringWriter();
			PrintWriter pWriter = new PrintWriter(sWriter);
			ex.printStackTrace(pWriter);
			sb.append(sWriter.toString());
			if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/xaccount/error");
				// 如果目录不存在就创建这个目录
				if (!file.exists())
					file.mkdirs();
				File errorFile = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/xaccount/error/error_log"
						+ System.currentTimeMillis() + ".txt");
				FileWriter fWriter = new FileWriter(errorFile);
				fWriter.write(sb.toString());
				fWriter.close();
			}
			// 将字符串打印出来
			Log.i("CrashHandler", sb.toString());
			ToastUtil.showLongToast(context, "崩溃");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The two-second pause gives the toast time to show before killProcess ends the app.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
