/*
 * Asks for the app password when a screen is brought back, reusing ReShowPassword's keypad, slots
 * and wrong-entry handling. Only the check and the way out differ: Cancel and Back close the
 * keypad, and a match reopens the screen named in the intent.
 */
package com.meltazo.q3;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Asks for the app password when a screen comes back while the password is on. The right four
 * digits reopen the activity named by the extra "classname"; wrong ones show showwrong and clear
 * the slots, as ReShowPassword does. Cancel and Back leave the app instead of opening
 * ShowAccount, which would pass the password by.
 */
public class CheckEnterPassword extends ReShowPassword {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finishes, so nothing opens in place of the keypad.
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Every key is reported unhandled, and super is never called, so ReShowPassword's own
		// onKeyDown never runs here.
		return false;
	}

	@Override
	public void CheckIsRight() {
		// The four slots are joined in order, so pressing 1, 3, 5, 7 gives "1357", which is
		// compared with the value stored under "words".
		String newpassword = Showtext1.getText().toString() + Showtext2.getText().toString()
				+ Showtext3.getText().toString() + Showtext4.getText().toString();
		if (sp.getString("words", "").equals(newpassword)) {
			Intent intent = new Intent();
			// The extra carries a full class name, for example SystemSetting in the tests, and the
			// new intent keeps none of the old screen's extras.
			intent.setClassName(this, getIntent().getStringExtra("classname"));
			startActivity(intent);
			// Finishing takes the keypad off the back stack, so Back from the reopened screen does
			// not return to it.
			finish();
		} else {
			handle.sendEmptyMessage(1);
		}
	}
}
