/*
 * Covers the app password: setting it twice with the same four digits, turning it off, and being
 * asked for it when a screen is brought back. The keypads move on by themselves after the fourth
 * digit, so the tests follow them with next and never press an enter key. setPassword takes the
 * whole path from ShowAccount through ShowPassword and ReShowPassword back to the list.
 */
package com.meltazo.q3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Jobs 12 to 14: setting the app password, turning it off, and asking for it on return. */
public class PasswordTest extends AppDriver {

	/**
	 * Index i holds the key for digit i, so DIGITS[3] is R.id.three.
	 */
	static final int[] DIGITS = { R.id.zore, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };

	static void press(Activity keypad, String digits) {
		for (char digit : digits.toCharArray()) {
			// Subtracting '0' turns the char into its digit value: '7' gives 7.
			tap(keypad, DIGITS[digit - '0']);
		}
	}

	static String slots(Activity keypad) {
		return text(keypad, R.id.enter1) + text(keypad, R.id.enter2) + text(keypad, R.id.enter3) + text(keypad, R.id.enter4);
	}

	/** Sets the password from ShowAccount's button; returns the list shown after. */
	static ShowAccount setPassword(String digits) {
		ShowAccount list = open(ShowAccount.class);
		tap(list, R.id.SetPassword);
		ShowPassword first = next(list, ShowPassword.class);
		press(first, digits);
		// The fourth digit opens the next screen on its own, so no confirm key is pressed.
		ReShowPassword again = next(first, ReShowPassword.class);
		press(again, digits);
		return next(again, ShowAccount.class);
	}

	@Test
	public void passwordIsSetWithTheSameFourDigitsTwice() throws InterruptedException {
		ShowAccount list = open(ShowAccount.class);
		tap(list, R.id.SetPassword);
		ShowPassword first = next(list, ShowPassword.class);
		// Cancel on the first keypad goes back to the list without setting a password.
		tap(first, R.id.cancel);
		assertEquals(ShowAccount.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		list = open(ShowAccount.class);
		tap(list, R.id.SetPassword);
		first = next(list, ShowPassword.class);
		press(first, "129");
		// passback deletes the last digit, so "129" becomes "12".
		tap(first, R.id.passback);
		assertEquals("12", slots(first));
		press(first, "34");
		ReShowPassword again = next(first, ReShowPassword.class);
		assertEquals(again.getString(R.string.reenterpassword), text(again, R.id.enterword));
		press(again, "1235");
		// The reaction to a wrong entry is waited for in real time before the looper is run, and
		// then showwrong is visible and the slots are empty.
		Thread.sleep(700);
		idle();
		assertEquals(View.VISIBLE, again.findViewById(R.id.showwrong).getVisibility());
		assertEquals("", slots(again));

		press(again, "1234");
		list = next(again, ShowAccount.class);
		// Once a password is set, the list's button reads Password.
		assertEquals(list.getString(R.string.Password), text(list, R.id.SetPassword));
	}

	@Test
	public void rightDigitsTurnThePasswordOff() {
		ShowAccount list = setPassword("2580");
		tap(list, R.id.SetPassword);
		ReShowPassword check = next(list, ReShowPassword.class);
		// With a password set, the button asks for it first, showing the enterpassword prompt.
		assertEquals(check.getString(R.string.enterpassword), text(check, R.id.enterword));
		press(check, "2580");
		list = next(check, ShowAccount.class);
		// After the password is turned off, the button reads openpassword again and starts a new
		// ShowPassword.
		assertEquals(list.getString(R.string.openpassword), text(list, R.id.SetPassword));
		tap(list, R.id.SetPassword);
		assertEquals(ShowPassword.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screenBroughtBackAsksForThePassword() {
		setPassword("1357");
		ShowAccount list = addHost("Home", "5550100");
		tapCell(list, 0);
		Menu menu = next(list, Menu.class);
		tap(menu, R.id.icon2);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<SystemSetting> controller = Robolectric.buildActivity(SystemSetting.class, intent).setup();
		SystemSetting screen = controller.get();
		// Sets the exit delay so the reopened screen can be told apart. The wheels move 1, -1 and
		// 0 rows, taking 0, 3, 0 to 1, 2, 0, which shows "120 s".
		pick(screen, R.id.ExitDelayText, new int[] { R.id.hour, R.id.min, R.id.second }, 1, -1, 0);
		tap(screen, R.id.titleTextSave);

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(screen, SystemSetting.class);
		// A task list whose top activity is SystemSetting is put in place. The restart check is
		// assumed to read it to decide which screen to reopen after the password.
		shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Pausing, stopping and restarting stands in for leaving the app and coming back.
		controller.pause().stop().restart();
		assertTrue(screen.isFinishing());
		CheckEnterPassword check = next(screen, CheckEnterPassword.class);
		assertEquals(check.getString(R.string.enterpassword), text(check, R.id.enterword));

		// One wrong digit shows showwrong and clears the slots, while the keypad stays open.
		press(check, "1358");
		idle();
		assertEquals(View.VISIBLE, check.findViewById(R.id.showwrong).getVisibility());
		assertEquals("", slots(check));
		assertTrue(!check.isFinishing());

		press(check, "1357");
		SystemSetting back = next(check, SystemSetting.class);
		// The reopened screen still shows the saved delay.
		assertEquals("120 s", text(back, R.id.ExitDelayText));
	}
}
