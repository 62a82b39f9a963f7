/*
 * Static helpers shared by the screens: scaling a size against a 720x1280 reference, doubling
 * single quotes for SQL literals, texting a body to the number stored for a host, and zero-padding
 * numbers.
 */
package com.meltazo.storedata;

import android.telephony.SmsManager;

public class Constants {

	public static int displayWidth = 0;
	public static int displayHeight = 0;

	public static int GetWidth(float widthPoint, float widthCoefficient) {
		// GetWidth(360, 1080) computes 360/720*1080 + 0.5 = 540.5, which truncates to 540. The
		// +0.5 rounds non-negative results to the nearest integer.
		return (int) (widthPoint / 720 * widthCoefficient + 0.5f);
	}

	public static int GetHeight(float heightPoint, float HeightCoefficient) {
		return (int) (heightPoint / 1280 * HeightCoefficient + 0.5f);
	}

	public static String EscapeQuotes(String Str) {
		return Str.replace("'", "''");
	}

	public static void SendMessage(Q3DataHeper dataHeper, String Username,String SendBody) {
		SmsManager smsManager = SmsManager.getDefault();
		// The number comes from the HostNumber column of the row whose HostName equals Username.
		String phonenumber = dataHeper.Message(DataBase.HostNumber,DataBase.HostName, Username);
		smsManager.sendTextMessage(phonenumber, null, SendBody, null, null);
		System.out.println("SendBody========="+SendBody);

	}

	public static String TwoDigits(String Str) {
		String Value = "";
		// "5" becomes "05", "007" becomes "07", and "12" is returned unchanged.
		if (Integer.parseInt(Str) < 10) {
			Value = "0" + Integer.parseInt(Str);

		} else {
			Value = Str;
		}
		return Value;
	}
}
