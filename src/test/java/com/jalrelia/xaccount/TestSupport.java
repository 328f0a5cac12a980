package com.jalrelia.xaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelia.calculator.CalculatorActivity;
import com.jalrelia.xaccount.db.dao.AccountDao;
import com.jalrelia.xaccount.db.dao.InformationDao;
import com.jalrelia.xaccount.util.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the tests: start the app as a user does, wait for its background threads, read the screen. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Clears the static state that outlives a test in one JVM: the cached preferences and the pending exit. */
	public static void reset() {
		try {
			Field prefs = SharedPrefs.class.getDeclaredField("prefs");
			prefs.setAccessible(true);
			prefs.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		MainActivity.exitPending = false;
	}

	/** The launcher's intent, resolved from the manifest as a home screen does. */
	public static Intent launcherIntent() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
	}

	/** Starts the app from the launcher, lets the welcome delay pass and opens the main screen on the seeded database. */
	public static MainActivity startMain() {
		reset();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> new AccountDao().findAccountAll().size() == 2 && new InformationDao().findInfoAll().size() == 2);
		idle();
		return main;
	}

	/** Polls a condition that a background thread makes true, running the main looper meanwhile. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in time");
				}
				Thread.sleep(20);
				idle();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for loader threads that post to the main thread, then runs what they posted. */
	public static void settle() {
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static List<String> screenTexts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Opens page i of the main screen by clicking its tab, then lets its loader finish. */
	public static void openPage(MainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.id_indicator)).getChildAt(i).performClick();
		settle();
	}

	/** Clicks the row holding text in the latest popup list (year, month, category and account pickers). */
	public static void pickFromPopup(String text) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError(text + " not in popup");
	}

	/** Clicks the confirm button of the latest CommonDialog. */
	public static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_confirm).performClick();
		settle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the screen that the last click started from an activity, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
			throw new AssertionError("not started: " + cls.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks the row of the pull-down list shown last (a PopupWindow holding a ListView), which must be visible. */
	public static void clickPopupRow(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		idle();
		if (!popup.isShowing() || list.getWidth() <= 0 || list.getHeight() <= 0) {
			throw new AssertionError("pull-down list not visible: " + list.getWidth() + "x" + list.getHeight());
		}
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Clicks the first visible view under the activity's window that shows exactly this text. */
	public static void clickText(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
		idle();
	}

	private static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Pauses and resumes an activity, as when a screen it started closes again. */
	public static void reenter(Activity activity) {
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
		settle();
	}

	/**
	 * Taps the amount view of a screen, keys the calculator it starts, presses OK and hands the calculator's own result
	 * (code 101, "money_result") back to the screen. Returns that result.
	 */
	public static String calculate(Activity screen, int amountViewId, String... keys) {
		screen.findViewById(amountViewId).performClick();
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class, started).setup().get();
		for (String key : keys) {
			clickText(calc, key);
		}
		clickText(calc, "OK");
		if (shadowOf(calc).getResultCode() != 101 || !calc.isFinishing()) {
			throw new AssertionError("calculator gave no result: " + lastToast());
		}
		Intent data = shadowOf(calc).getResultIntent();
		shadowOf(screen).receiveResult(started, 101, data);
		return data.getStringExtra("money_result");
	}
}
