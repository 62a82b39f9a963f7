/*
 * Feeds hand-built incoming SMS broadcasts to the app and checks how SmsReceiver answers them. pdu
 * packs a sender and text into a PDU that Telephony's intent parser can read, and receiveSms
 * broadcasts it and runs the main looper. Each test first saves on StorePhoneNumber, so the
 * uploading dialog is showing when the text arrives.
 */
package com.meltazo.q3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Telephony;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** Job 15: the panel's reply SMS closes the uploading dialog and is shown. */
public class PanelReplyTest extends AppDriver {

	/** A GSM SMS-DELIVER PDU, with the text in the 7-bit alphabet; "+" makes the sender international. */
	static byte[] pdu(String sender, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		boolean international = sender.startsWith("+");
		// The length byte counts the sender's digits, without the plus sign.
		sender = sender.replace("+", "");
		out.write(sender.length());
		out.write(international ? 0x91 : 0x81);
		// An odd digit count is padded with F, so every pair is complete.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// The two digits of each pair are swapped. For "15550100" the first pair '1','5' is
			// written as 0x51.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00);
		out.write(0x00);
		out.write(new byte[] { 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00 }, 0, 7);
		// The text's length is given in characters. The code writes each char as its own value, so
		// only text whose characters share the same codes in ASCII and the GSM 7-bit alphabet
		// works, such as letters, digits and space.
		out.write(text.length());
		int bits = 0;
		int filled = 0;
		for (char c : text.toCharArray()) {
			// Each character adds 7 bits above those still pending. After the first one, filled is
			// 7 and nothing is written. The second makes it 14, one byte is written, and 6 bits
			// are left.
			bits |= c << filled;
			filled += 7;
			while (filled >= 8) {
				out.write(bits & 0xFF);
				bits >>= 8;
				filled -= 8;
			}
		}
		// Any leftover bits go out as a final byte.
		if (filled > 0) {
			out.write(bits & 0xFF);
		}
		return out.toByteArray();
	}

	static void receiveSms(android.content.Context context, String sender, String text) {
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// getMessagesFromIntent reads the PDUs from "pdus" and the format from "format".
		intent.putExtra("pdus", new Object[] { pdu(sender, text) });
		intent.putExtra("format", "3gpp");
		context.sendBroadcast(intent);
		idle();
	}

	@Test
	public void replyFromTheHostClosesUploadingAndShowsItsText() {
		StorePhoneNumber screen = openScreen("Home", "5550100", R.id.icon1, StorePhoneNumber.class);
		tap(screen, R.id.titleTextSave);
		Dialog uploading = ShadowDialog.getLatestDialog();
		assertTrue(uploading.isShowing());

		// The reply comes from the international form of the host's number, which still matches
		// the stored 5550100.
		receiveSms(screen, "+15550100", "Setting OK");
		assertFalse(uploading.isShowing());
		AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Setting OK", shadowOf(reply).getMessage().toString());
		reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the reply dialog goes back to Menu.
		assertEquals(Menu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void textFromAnotherNumberLeavesUploadingUp() {
		StorePhoneNumber screen = openScreen("Home", "5550100", R.id.icon1, StorePhoneNumber.class);
		tap(screen, R.id.titleTextSave);
		Dialog uploading = ShadowDialog.getLatestDialog();
		receiveSms(screen, "5550199", "Setting OK");
		assertTrue(uploading.isShowing());
		// No new dialog appeared, so the text was ignored.
		assertEquals(uploading, ShadowDialog.getLatestDialog());
	}
}
