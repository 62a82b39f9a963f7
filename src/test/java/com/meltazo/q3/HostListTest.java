/*
 * Covers the host list end to end: adding hosts through the form, being refused on bad input,
 * editing a host with a new photo, deleting in edit mode, and reaching the six screens from Menu.
 * Robolectric resets app storage between tests, so each test starts with an empty list and builds
 * its own hosts through addHost.
 */
package com.meltazo.q3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: the host list, adding, editing and deleting hosts, and the host menu. */
public class HostListTest extends AppDriver {

	static int resourceOf(ImageView image) {
		// The shadow records which resource a drawable was made from. A bitmap photo reports a
		// different value from the default image.
		Drawable drawable = image.getDrawable();
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void startListsHostsWithDefaultPhotoAndBackAsksToExit() {
		ShowAccount empty = open(ShowAccount.class);
		// The Edit button is hidden while the list has no hosts.
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.Edit).getVisibility());

		ShowAccount list = addHost("Home", "5550100");
		assertEquals(View.VISIBLE, list.findViewById(R.id.Edit).getVisibility());
		assertEquals("Home", cellName(list, 0));
		// A host saved without a photo shows the default q2_img_1 drawable.
		assertEquals(R.drawable.q2_img_1, resourceOf((ImageView) cell(list, 0).findViewById(R.id.AccessoryImage)));

		// The key is fed to onKeyDown directly, which is where ShowAccount raises the exit
		// question.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.SureToExitApp), shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void addedHostsAppearInTheList() {
		addHost("Home", "5550100");
		ShowAccount list = addHost("Shop", "5550111");
		assertEquals(2, ((GridView) list.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("Home", cellName(list, 0));
		assertEquals("Shop", cellName(list, 1));
	}

	@Test
	public void addRefusesEmptyFieldsAndUsedNamesOrNumbers() {
		addHost("Home", "5550100");
		// Each row holds a name, a number and the label for the expected message. The first row
		// uses a free name but Home's number.
		String[][] refused = {
				{ "Shop", "5550100", "HostNumnerOccupied" },
				{ "Shop", "", "CannotBenull" },
				{ "", "5550111", "CannotBenull" },
				{ "Home", "5550111", "HostNameOccupied" } };
		// These message ids line up with the rows of refused by index.
		int[] messages = { R.string.HostNumnerOccupied, R.string.CannotBenull, R.string.CannotBenull,
				R.string.HostNameOccupied };
		for (int i = 0; i < refused.length; i++) {
			ShowAccount list = open(ShowAccount.class);
			tap(list, R.id.AddAccount);
			EditAccount edit = next(list, EditAccount.class);
			type(edit, R.id.HostName, refused[i][0]);
			type(edit, R.id.HostNumber, refused[i][1]);
			tap(edit, R.id.titleTextSave);
			// The row's label is the assertion message, so a failure names the case.
			assertEquals(refused[i][2], edit.getString(messages[i]), ShadowToast.getTextOfLatestToast());
			// A refused save leaves the form open.
			assertFalse(edit.isFinishing());
		}
		// None of the refused entries was stored, so only Home is in the list.
		assertEquals(1, ((GridView) open(ShowAccount.class).findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void editedHostShowsNewNameNumberAndPhotoAndGetsTheTexts() {
		addHost("Home", "5550100");
		ShowAccount list = addHost("Shop", "5550111");
		// In edit mode the label turns to Done, and tapping a cell opens EditAccount instead of
		// Menu.
		tap(list, R.id.Edit);
		assertEquals(list.getString(R.string.Done), text(list, R.id.Edit));
		tapCell(list, 0);
		EditAccount edit = next(list, EditAccount.class);
		assertEquals(edit.getString(R.string.EditAccount), text(edit, R.id.titleTextTitle));
		assertEquals("Home", text(edit, R.id.HostName));
		assertEquals("5550100", text(edit, R.id.HostNumber));

		tap(edit, R.id.TakePhotoLayout);
		ShadowDialog.getLatestDialog().findViewById(R.id.FromPic).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Fakes the camera's answer: an 8 by 8 bitmap in the "data" extra, which EditAccount reads
		// as the photo.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(((ImageView) edit.findViewById(R.id.PhotoIcon)).getDrawable() instanceof BitmapDrawable);
		type(edit, R.id.HostName, "Tom's cottage");
		type(edit, R.id.HostNumber, "5550122");
		tap(edit, R.id.titleTextSave);

		list = next(edit, ShowAccount.class);
		assertEquals("Tom's cottage", cellName(list, 0));
		// After the save, the first cell no longer shows the default drawable, so the photo was
		// stored under the new name.
		assertNotEquals(R.drawable.q2_img_1, resourceOf((ImageView) cell(list, 0).findViewById(R.id.AccessoryImage)));
		tapCell(list, 0);
		Menu menu = next(list, Menu.class);
		assertEquals("Tom's cottage", text(menu, R.id.ShowHostName));
		assertTrue(((ImageView) menu.findViewById(R.id.ShowHostImage)).getDrawable() instanceof BitmapDrawable);

		// Saving the siren screen texts the host, and the destination shows that the edited number
		// was stored.
		tap(menu, R.id.icon5);
		WirenlessRingingSetUp siren = next(menu, WirenlessRingingSetUp.class);
		tap(siren, R.id.titleTextSave);
		assertEquals("5550122", lastSms().getDestinationAddress());
	}

	@Test
	public void longPressInEditModeDeletesTheHost() {
		ShowAccount list = addHost("Home", "5550100");
		tap(list, R.id.Edit);
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		View first = grid.getChildAt(0);
		// Aims at the centre of the first laid-out cell.
		float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Two seconds pass while the finger stays down, well beyond the long-press timeout, so a
		// long press fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// A long press in edit mode neither opens a screen nor leaves the list.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertFalse(list.isFinishing());
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sure.isShowing());
		assertEquals(list.getString(R.string.SureToDeleteUser), shadowOf(sure).getMessage().toString());
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming removes the host from the live adapter.
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.Edit).getVisibility());
		// A freshly opened list also hides Edit, so the deletion was stored.
		assertEquals(View.INVISIBLE, open(ShowAccount.class).findViewById(R.id.Edit).getVisibility());
	}

	@Test
	public void hostMenuShowsTheHostAndOpensTheSixScreens() {
		ShowAccount list = addHost("Home", "5550100");
		tapCell(list, 0);
		Menu menu = next(list, Menu.class);
		assertEquals("Home", text(menu, R.id.ShowHostName));
		int[] buttons = { R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6 };
		Class<?>[] screens = { StorePhoneNumber.class, SystemSetting.class, EnquryHostStatue.class,
				EditDeleteAccessory.class, WirenlessRingingSetUp.class, EnqueryAlertNotification.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the screen its own button started.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		tap(menu, R.id.Back);
		assertEquals(ShowAccount.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Back started only ShowAccount and nothing else.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
