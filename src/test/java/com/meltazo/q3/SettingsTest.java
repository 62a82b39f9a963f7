/*
 * Each settings screen is reached through openScreen and set through taps, typing and wheel drags.
 * The tests then check the exact text it sends to the host's number and what it shows when opened
 * again, which shows what was stored. Every message starts with the screen's own APPn tag and ends
 * each field with a comma.
 */
package com.meltazo.q3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.demo.Wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 to 11: each settings screen stores its values and texts them to the host. */
public class SettingsTest extends AppDriver {

	/**
	 * Wheel ids passed to pick, for the pickers with one, two or three wheels.
	 */
	static final int[] ONE_WHEEL = { R.id.second };
	static final int[] TWO_WHEELS = { R.id.hour, R.id.min };
	static final int[] THREE_WHEELS = { R.id.hour, R.id.min, R.id.second };

	@Test
	public void storePhoneNumbersSendsFiveSlotsAndBackReturnsToMenu() {
		StorePhoneNumber screen = openScreen("Home", "5550100", R.id.icon1, StorePhoneNumber.class);
		assertEquals(screen.getString(R.string.StorePhoneNumber), text(screen, R.id.titleTextTitle));
		type(screen, R.id.PhoneNumber1, "5551111");
		type(screen, R.id.PhoneNumber3, "5553333");
		tap(screen, R.id.titleTextSave);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("5550100", lastSms().getDestinationAddress());
		// The five slots are sent in order, each followed by a comma. Empty slots stay empty, so
		// slots 2, 4 and 5 give the runs of commas.
		assertEquals("APP0:5551111,,5553333,,,", lastSms().getText());

		StorePhoneNumber again = open(StorePhoneNumber.class);
		// A fresh screen reloads the stored numbers.
		assertEquals("5553333", text(again, R.id.PhoneNumber3));
		tap(again, R.id.titleImageBack);
		assertEquals(Menu.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// The Back key also returns to Menu, as the title's back arrow does.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Menu.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void systemSettingSendsTheExitDelayPickedOnTheWheels() {
		SystemSetting screen = openScreen("Home", "5550100", R.id.icon2, SystemSetting.class);
		assertEquals("030 s", text(screen, R.id.ExitDelayText));
		tap(screen, R.id.ExitDelayText);
		Dialog picker = ShadowDialog.getLatestDialog();
		// The middle wheel starts at row 3, which matches the default "030".
		assertEquals(3, ((WheelView) picker.findViewById(R.id.min)).getCurrentItem());
		picker.dismiss();

		pick(screen, R.id.ExitDelayText, THREE_WHEELS, 1, -1, 0);
		assertEquals("120 s", text(screen, R.id.ExitDelayText));
		tap(screen, R.id.titleTextSave);
		assertEquals("5550100", lastSms().getDestinationAddress());
		// The exit delay appears as 120. The two time fields are FF:FF because the schedule is
		// off.
		assertEquals("APP2:0,3,30,1,000,120,FF:FF,FF:FF,", lastSms().getText());
		assertEquals("120 s", text(open(SystemSetting.class), R.id.ExitDelayText));
	}

	@Test
	public void systemSettingMapsLanguageCodeAndSwapsArmAndDisarmTimes() {
		SystemSetting screen = openScreen("Home", "5550100", R.id.icon2, SystemSetting.class);
		// Eight rows down the language wheel gives Russhion, sent as 9 in the first field, where
		// the default is 0.
		pick(screen, R.id.LanguageText, ONE_WHEEL, 8);
		assertEquals(screen.getString(R.string.Russhion), text(screen, R.id.LanguageText));
		tap(screen, R.id.ScheduleOnOff);
		pick(screen, R.id.FirstTime, TWO_WHEELS, 8, 15);
		pick(screen, R.id.SecondTime, TWO_WHEELS, 22, 0);
		// With the schedule on, tapping First swaps the two times, so 22:00 is sent before 08:15.
		tap(screen, R.id.First);
		tap(screen, R.id.titleTextSave);
		assertEquals("APP2:9,3,30,1,000,030,22:00,08:15,", lastSms().getText());

		SystemSetting again = open(SystemSetting.class);
		assertEquals(screen.getString(R.string.Russhion), text(again, R.id.LanguageText));
		assertEquals("08:15", text(again, R.id.FirstTime));
		// After the swap, the First button shows the btn_disarm drawable.
		assertEquals(R.drawable.btn_disarm, shadowOf(((android.widget.ImageView) again.findViewById(R.id.First))
				.getDrawable()).getCreatedFromResId());
		tap(again, R.id.titleTextSave);
		// Saving again sends the same text, so the stored swap is not applied a second time.
		assertEquals("APP2:9,3,30,1,000,030,22:00,08:15,", lastSms().getText());
	}

	@Test
	public void systemSettingWithScheduleOffStoresTheEditedTimeUnderItsButtonAcrossSaves() {
		SystemSetting screen = openScreen("Home", "5550100", R.id.icon2, SystemSetting.class);
		// With the schedule off, the First tap still picks which time is edited. The edited time
		// survives two saves, while the message keeps FF:FF.
		tap(screen, R.id.First);
		pick(screen, R.id.FirstTime, TWO_WHEELS, 7, 5);
		tap(screen, R.id.titleTextSave);
		tap(screen, R.id.titleTextSave);
		assertEquals("APP2:0,3,30,1,000,030,FF:FF,FF:FF,", lastSms().getText());

		SystemSetting again = open(SystemSetting.class);
		assertEquals("07:05", text(again, R.id.FirstTime));
		// The other time keeps its default of 00:00.
		assertEquals("00:00", text(again, R.id.SecondTime));
	}

	@Test
	public void panelStatusEnquirySendsPeriodOrOff() {
		EnquryHostStatue screen = openScreen("Home", "5550100", R.id.icon3, EnquryHostStatue.class);
		tap(screen, R.id.NotificationOnOff);
		// With the switch on, one row on the wheel shows "07".
		pick(screen, R.id.DayTime, ONE_WHEEL, 1);
		assertEquals("07", text(screen, R.id.DayTime));
		tap(screen, R.id.titleTextSave);
		assertEquals("5550100", lastSms().getDestinationAddress());
		assertEquals("APP4:07,", lastSms().getText());

		EnquryHostStatue again = open(EnquryHostStatue.class);
		assertEquals("07", text(again, R.id.DayTime));
		tap(again, R.id.NotificationOnOff);
		tap(again, R.id.titleTextSave);
		// Turning the switch off sends 00 instead of the stored period.
		assertEquals("APP4:00,", lastSms().getText());
	}

	@Test
	public void simCardBalanceAlertSendsItsOwnPeriod() {
		EnqueryAlertNotification screen = openScreen("Home", "5550100", R.id.icon6, EnqueryAlertNotification.class);
		assertEquals(screen.getString(R.string.SimCardBalanceAlert), text(screen, R.id.titleTextTitle));
		tap(screen, R.id.NotificationOnOff);
		// Two rows on this screen's wheel give a period of 15.
		pick(screen, R.id.DayTime, ONE_WHEEL, 2);
		tap(screen, R.id.titleTextSave);
		assertEquals("APP5:15,", lastSms().getText());
		assertTrue(((ToggleButton) open(EnqueryAlertNotification.class).findViewById(R.id.NotificationOnOff)).isChecked());
		// The panel-status screen still shows its own 01, so the two screens store their periods
		// apart.
		assertEquals("01", text(open(EnquryHostStatue.class), R.id.DayTime));
	}

	@Test
	public void accessorySendsTheDetectorPickedOnTheWheelsAndKeepsItsName() {
		EditDeleteAccessory screen = openScreen("Home", "5550100", R.id.icon4, EditDeleteAccessory.class);
		// One row picks Detector, which shows the mode row.
		pick(screen, R.id.AccessoryType, ONE_WHEEL, 1);
		assertEquals(screen.getString(R.string.Detector), text(screen, R.id.AccessoryType));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ModeLayout).getVisibility());
		// Eleven rows on the zone wheel reach zone 12 and fill in its default name.
		pick(screen, R.id.Time, ONE_WHEEL, 11);
		assertEquals("Zone 12", text(screen, R.id.AccessoryName));
		type(screen, R.id.AccessoryName, "Kitchen");
		pick(screen, R.id.AccessoryMode, ONE_WHEEL, 2);
		tap(screen, R.id.titleTextSave);
		assertEquals("5550100", lastSms().getDestinationAddress());
		// The detector fields carry the type 1, zone 12, the typed name and mode 2.
		assertEquals("APP1:,,1,12,Kitchen,2,0,0,", lastSms().getText());

		EditDeleteAccessory again = open(EditDeleteAccessory.class);
		pick(again, R.id.AccessoryType, ONE_WHEEL, 1);
		pick(again, R.id.Time, ONE_WHEEL, 11);
		assertEquals("Kitchen", text(again, R.id.AccessoryName));
		// Reopening the same zone restores its name and stored mode, AlldayZone for mode 2.
		assertEquals(again.getString(R.string.AlldayZone), text(again, R.id.AccessoryMode));
	}

	@Test
	public void accessoryTypePickLoadsSlotOneWithItsStoredMode() {
		EditDeleteAccessory screen = openScreen("Home", "5550100", R.id.icon4, EditDeleteAccessory.class);
		pick(screen, R.id.AccessoryType, ONE_WHEEL, 1);
		pick(screen, R.id.AccessoryMode, ONE_WHEEL, 1);
		tap(screen, R.id.titleTextSave);
		// Without a zone pick, slot 01 is sent with its default name "Zone 1".
		assertEquals("APP1:,,1,01,Zone 1,1,0,0,", lastSms().getText());

		EditDeleteAccessory again = open(EditDeleteAccessory.class);
		pick(again, R.id.AccessoryType, ONE_WHEEL, 1);
		// Picking the type again loads slot 1 with the mode stored for it, HomeZone.
		assertEquals(again.getString(R.string.HomeZone), text(again, R.id.AccessoryMode));
		tap(again, R.id.titleTextSave);
		assertEquals("APP1:,,1,01,Zone 1,1,0,0,", lastSms().getText());
	}

	@Test
	public void deleteAllRemotesAsksFirstAndBackWithdrawsItThenClearsTheirNames() {
		EditDeleteAccessory screen = openScreen("Home", "5550100", R.id.icon4, EditDeleteAccessory.class);
		type(screen, R.id.AccessoryName, "Keyfob");
		tap(screen, R.id.titleTextSave);
		// With the default type, the typed name goes in the second field.
		assertEquals("APP1:01,Keyfob,1,,,0,0,0,", lastSms().getText());

		tap(screen, R.id.DeleteAllRC);
		// Back on the question withdraws it, so the next save sends the same text.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		idle();
		tap(screen, R.id.titleTextSave);
		assertEquals("APP1:01,Keyfob,1,,,0,0,0,", lastSms().getText());

		tap(screen, R.id.DeleteAllRC);
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.DeleteallRemotecontrol) + "?", shadowOf(sure).getMessage().toString());
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming sends the delete-all text with its flag set.
		assertEquals("APP1:,,,,,,1,0,", lastSms().getText());
		// The stored remote name is cleared.
		assertNotEquals("Keyfob", text(open(EditDeleteAccessory.class), R.id.AccessoryName));
	}

	@Test
	public void wirelessSirenSendsBothSwitches() {
		WirenlessRingingSetUp screen = openScreen("Home", "5550100", R.id.icon5, WirenlessRingingSetUp.class);
		tap(screen, R.id.AlarmOnOff);
		tap(screen, R.id.titleTextSave);
		assertEquals("5550100", lastSms().getDestinationAddress());
		// Only the alarm switch is on, so the first field is 1.
		assertEquals("APP3:1,0,", lastSms().getText());
		WirenlessRingingSetUp again = open(WirenlessRingingSetUp.class);
		assertTrue(((ToggleButton) again.findViewById(R.id.AlarmOnOff)).isChecked());
		tap(again, R.id.ArmOrDisarmToneOnOff);
		tap(again, R.id.titleTextSave);
		// The alarm switch was reloaded as on, and turning the tone switch on as well sends 1 in
		// both fields.
		assertEquals("APP3:1,1,", lastSms().getText());
	}
}
