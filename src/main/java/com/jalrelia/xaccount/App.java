/*
 * Application class built on LitePalApplication. On start it sets up CrashHandler with the
 * application context and installs it as the uncaught-exception handler of the thread that runs
 * onCreate.
 */
package com.jalrelia.xaccount;

import com.jalrelia.xaccount.util.CrashHandler;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication{
	
	/**	初始化捕获异常类 */
	private void initCrashHandler() {
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(getApplicationContext());	
		// init runs before installation, so the handler already holds its context when the first
		// exception reaches it.
		Thread.currentThread().setUncaughtExceptionHandler(handler);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		/** 1.初始化捕获异常类 */
		initCrashHandler();	
	}
	
	@Override
    public void onTerminate() {
        super.onTerminate();
    }
}
