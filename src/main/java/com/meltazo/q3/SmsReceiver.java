/*
 * Handles incoming SMS broadcasts and picks out texts from the phone number of the host named in
 * shared preferences. It joins their bodies, closes the uploading dialog and shows the text on the
 * screen held in DataBase.context.
 */
package com.meltazo.q3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.MeltazoDialog;
import com.meltazo.storedata.Q3DataHeper;

/**
 * Receives the panel's reply: a text from the current host's number closes the uploading dialog
 * and is shown on the screen that sent the settings (DataBase.context).
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Which host counts is the one whose name is stored under DataBase.HostName in the app's
		// preference file.
		String Username = DataBase.GetSpData(context.getSharedPreferences(DataBase.FileName, Context.MODE_PRIVATE), DataBase.HostName);
		String hostnumber = new Q3DataHeper(context).Message(DataBase.HostNumber, DataBase.HostName, Username);
		String reply = "";
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			// PhoneNumberUtils.compare matches loosely, so a sender "+15550100" matches a stored
			// "5550100", as PanelReplyTest checks.
			if (hostnumber != null && PhoneNumberUtils.compare(hostnumber, message.getOriginatingAddress())) {
				// The parts of a multi-part text are joined in the order they arrive.
				reply += message.getMessageBody();
			}
		}
		// A text from any other number leaves reply empty, and then nothing is closed or shown.
		if (reply.length() > 0 && DataBase.context != null) {
			MeltazoDialog.showUploading.close();
			MeltazoDialog.showDialog(DataBase.context, reply);
		}
	}
}
