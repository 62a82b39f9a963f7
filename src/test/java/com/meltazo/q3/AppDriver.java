/*
 * Holds the helpers that every screen test uses to act on the app under Robolectric's paused main
 * looper. Each helper runs the queued main-thread work after acting, and next follows started
 * intents into real activity instances, so a test moves from screen to screen as the app does.
 * addHost, openScreen and pick chain these helpers into the common paths: a host added through the
 * form, a settings screen reached through Menu, and values set through the wheel picker.
 */
package com.meltazo.q3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.demo.Wheel.WheelView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.locks.LockSupport;

/** Drives the app as a user would: taps, typing, wheel drags, and following started activities. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	/** The uploading dialog's 30-second timers must not reach into later tests. */
	@After
	public void stopUploadTimers() {
		// Threads are matched by the suffix of their class name rather than by type, and each one
		// found is interrupted.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("MeltazoDialog$TimeoutThread")) {
				thread.interrupt();
			}
		}
	}

	static void idle() {
		// Runs every task queued on the main looper, which stays paused under Robolectric until
		// this is called.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen) {
		// setup drives the activity through create, start, resume and being visible.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Opens the activity that from started, which must be of the given class. It waits a little
	 * for one that a screen starts from its own thread.
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = null;
		// Up to 50 tries, 50 ms apart, which is about 2.5 seconds at most.
		for (int i = 0; i < 50 && intent == null; i++) {
			idle();
			intent = shadowOf(from).getNextStartedActivity();
			if (intent == null) {
				LockSupport.parkNanos(50_000_000L);
			}
		}
		assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The activity is built from the started intent, so its extras reach the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Adds a host through ShowAccount's Add and EditAccount's Save; returns the list shown after. */
	static ShowAccount addHost(String name, String number) {
		// Each call opens a fresh ShowAccount, so the list reflects the database and not an
		// earlier instance.
		ShowAccount list = open(ShowAccount.class);
		tap(list, R.id.AddAccount);
		EditAccount edit = next(list, EditAccount.class);
		type(edit, R.id.HostName, name);
		type(edit, R.id.HostNumber, number);
		tap(edit, R.id.titleTextSave);
		return next(edit, ShowAccount.class);
	}

	static View cell(ShowAccount list, int position) {
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		// Builds a new cell from the adapter rather than reading an on-screen child, so it also
		// works for cells that are not laid out.
		return grid.getAdapter().getView(position, null, grid);
	}

	static String cellName(ShowAccount list, int position) {
		return ((TextView) cell(list, position).findViewById(R.id.AccessoryName)).getText().toString();
	}

	static void tapCell(ShowAccount list, int position) {
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		// The position is passed as the item id too.
		grid.performItemClick(cell(list, position), position, position);
		idle();
	}

	/** Adds a host, taps it in the list and presses the Menu button that opens screen. */
	static <T extends Activity> T openScreen(String name, String number, int button, Class<T> screen) {
		ShowAccount list = addHost(name, number);
		tapCell(list, 0);
		Menu menu = next(list, Menu.class);
		tap(menu, button);
		return next(menu, screen);
	}

	/** Drags a wheel of the open picker by whole rows: a positive count moves to later items. */
	static void drag(WheelView wheel, int rows) {
		// Assumes a 40 dp wheel row. At density 1 with rows 2, the finger goes from y 500 through
		// 460 to 420. Moving up brings later items.
		float row = 40 * wheel.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
		// A move halfway down the drag comes before the final point, so the wheel sees a scroll
		// and not just a tap.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 500 - rows * row / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
	}

	/** Opens the wheel picker by tapping a field, drags each wheel by its rows, then presses Enter. */
	static void pick(Activity activity, int field, int[] wheels, int... rows) {
		tap(activity, field);
		// The latest dialog is the picker that the tap on the field just opened.
		Dialog picker = ShadowDialog.getLatestDialog();
		for (int i = 0; i < wheels.length; i++) {
			// rows must have one entry for each wheel id, in the same order.
			drag((WheelView) picker.findViewById(wheels[i]), rows[i]);
		}
		picker.findViewById(R.id.enter).performClick();
		idle();
	}

	static ShadowSmsManager.TextSmsParams lastSms() {
		// Reads the last text that the shadowed SmsManager recorded as sent.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}
}
