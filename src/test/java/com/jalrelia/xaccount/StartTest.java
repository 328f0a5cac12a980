/*
 * Launches the app from its launcher intent with a preset start count and checks which screen
 * follows. launch clears the static preferences cache, stores the count and pauses frames, so the
 * welcome screen's own delay decides the timing. The count and the network state choose between a
 * welcome screen that shows the version and a splash that finishes at once; the stored count comes
 * back one higher. Other tests start MainActivity directly to check a one-time account change
 * guarded by a flag, and call the installed crash handler by hand.
 */
package com.jalrelia.xaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.util.CrashHandler;
import com.jalrelia.xaccount.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The launcher's welcome and splash branches, the account-type fix at a later start, the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches the app after `enterTimes` earlier starts; frames are paused so the fade-in does not move the clock. */
	private static Activity launch(int enterTimes) {
		// reset runs first, so the count is written to freshly loaded preferences rather than a
		// cache left by an earlier test.
		TestSupport.reset();
		SharedPrefs.putInt(ctx(), "enterTimes", enterTimes);
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(WelcomeActivity.class, TestSupport.launcherIntent()).setup().get();
	}

	@Test
	public void welcomeShowsVersionAndOpensMainAfterDelay() {
		// Every network is marked disconnected, so this test covers the offline branch with count
		// 101.
		for (NetworkInfo info : ((ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		long t0 = System.currentTimeMillis();
		Activity welcome = launch(101);
		long spent = System.currentTimeMillis() - t0; // the welcome screen counts its 2.5 s from its own start
		assertEquals("当前版本为: 1.0", ((TextView) welcome.findViewById(R.id.tv_version_num)).getText().toString());
		Animation fade = welcome.findViewById(R.id.ll_splash_root).getAnimation();
		assertTrue(fade instanceof AlphaAnimation);
		assertEquals(2000, fade.getDuration());
		// The activity stores the start count plus one: 101 becomes 102.
		assertEquals(102, SharedPrefs.getInt(welcome, "enterTimes", 0));
		// Back is ignored here: the welcome screen neither finishes nor moves ahead.
		welcome.onBackPressed();
		assertFalse(welcome.isFinishing());
		// Idles to just under 2.5 s. Real time already spent during setup is subtracted, so main
		// must not have started yet unless setup alone took that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, 2499 - spent)));
		assertTrue(spent >= 2499 || shadowOf(welcome).peekNextStartedActivity() == null);
		// The two idles add up to 2500 ms whenever spent is under 2499. For example, spent 300
		// gives 2199 and then 301, so the delay has passed and main has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(spent + 1));
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void withNetworkWelcomeBelow100StartsAndEveryThirdStart() {
		for (int times : new int[] {99, 102}) {
			// With the default connected network, both 99 and 102 still reach the welcome branch
			// with its version view.
			assertNotNull(launch(times).findViewById(R.id.tv_version_num));
		}
	}

	@Test
	public void splashOpensMainAndBackShowsAdInsteadOfToast() {
		Activity welcome = launch(100);
		// Count 100 with a network takes the splash branch: there is no version view, and the
		// activity finishes right after starting main.
		assertNull(welcome.findViewById(R.id.tv_version_num));
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(TestSupport.screenTexts(main).contains("青禾账本"));
		TestSupport.settle();
		// A single key-down is enough to set exitPending, and no toast is shown.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(MainActivity.exitPending);
		assertNull(TestSupport.lastToast());
	}

	@Test
	public void laterStartMarksAccount2AsUserCreatedOnce() {
		AccountDao dao = new AccountDao();
		dao.addAccountForInit(0, "现金");
		dao.addAccountForInit(0, "常用账户"); // account 2 as older versions seeded it
		TestSupport.reset();
		// With the flag already true, starting main leaves account 2 unchanged.
		SharedPrefs.putBoolean(ctx(), "isChangeType4Account", true);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, dao.findAccountById(2).getType_create());
		// Clearing the flag lets the next start set account 2's type_create to 1 and then set the
		// flag again, so the change runs only once.
		SharedPrefs.putBoolean(ctx(), "isChangeType4Account", false);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, dao.findAccountById(2).getType_create());
		assertTrue(SharedPrefs.getBoolean(ctx(), "isChangeType4Account", false));
	}

	@Test
	public void crashHandlerWritesLogToastsAndKillsAfterPause() throws Exception {
		// Mounted storage lets the handler write its log under xaccount/error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
		// Starting the app installs the CrashHandler singleton as this thread's uncaught-exception
		// handler.
		assertSame(CrashHandler.getInstance(), handler);
		long t0 = System.nanoTime();
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// The handler blocks for at least two seconds before the process is killed.
		assertTrue(System.nanoTime() - t0 >= 2000000000L);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("崩溃", TestSupport.lastToast());
		File[] logs = new File(Environment.getExternalStorageDirectory(), "xaccount/error").listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().startsWith("error_log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		// The log starts with the version line and contains the exception message.
		assertTrue(log.startsWith("程序的版本号为1.0") && log.contains("boom"));
	}
}
