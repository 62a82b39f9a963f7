/*
 * Activity screen that shows two on/off settings stored in the host's row of the local SQLite
 * table and lets the user toggle them. On Save it writes both values back and texts them to the
 * host's number as an "APP3:" message. onCreate first loads the shared static state in DataBase.
 * It then calls FindView before ShowData and SetOnListener, because both use the views FindView
 * looks up. ShowData fills the Before/After strings, the toggle listeners change only the After
 * strings, and SendBody stores and formats them.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltazo.storedata.MeltazoDialog;
import com.meltazo.storedata.Constants;
import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.Q3DataHeper;

public class WirenlessRingingSetUp extends Activity {
	TextView Save;
	ImageView Back;
	TextView TextTitle;
	String Username;
	Q3DataHeper dataHeper;

	SharedPreferences sp;
	ToggleButton AlarmOnOff,ArmDisarmToneOnOff;
	/**
	 * Maps a stored "0"/"1" to a checked state: index 0 gives false and index 1 gives true. A
	 * stored "2" would throw ArrayIndexOutOfBoundsException, and a non-numeric value would throw
	 * NumberFormatException.
	 */
	boolean State[] = { false, true };
	/**
	 * The Before values are what the database held when the screen opened. The After values hold
	 * the current toggle state, which SendBody persists and sends.
	 */
	String Before1;
	String After1;
	String Before2;
	String After2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wirenlesssirensetup);
		// DataBase.preferences must be set before GetSpData reads Username from it on the next
		// lines.
		DataBase.preferences = getSharedPreferences(DataBase.FileName, MODE_PRIVATE);
		DataBase.context = this;
		// While FlagStatue is true, the OK button of MeltazoDialog.showDialog navigates to Menu;
		// the dialog's timeout clears it.
		DataBase.FlagStatue = true;
		// Username is the HostName kept in preferences ("" when none is stored). It is the key
		// that selects the host's row in every read and write below.
		Username = DataBase.GetSpData(DataBase.preferences, DataBase.HostName);
		dataHeper = new Q3DataHeper(this);
		FindView();
		ShowData();
		SetOnListener();
	}

	public void FindView() {
		Back = (ImageView)findViewById(R.id.titleImageBack);
		Save = (TextView)findViewById(R.id.titleTextSave);
		TextTitle = (TextView) findViewById(R.id.titleTextTitle);
		TextTitle.setText(getResources().getString(R.string.WirelessSirenSetUp));
		AlarmOnOff = (ToggleButton)findViewById(R.id.AlarmOnOff);
		ArmDisarmToneOnOff = (ToggleButton)findViewById(R.id.ArmOrDisarmToneOnOff);
	}

	public void SetOnListener() {
		Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WirenlessRingingSetUp.this,Menu.class);
				startActivity(intent);
				finish();
			}
		});
		Save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The uploading dialog closes itself after 30 seconds unless
				// MeltazoDialog.showUploading.close() runs first.
				MeltazoDialog.showUploading.show(WirenlessRingingSetUp.this);
				// SendBody() runs before the SMS is sent, so both values are already written to
				// the database even if sending fails.
				Constants.SendMessage(dataHeper, Username,SendBody());
			}
		});
		AlarmOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Stores "1" when checked and "0" otherwise, the same encoding ShowData reads.
				if(arg1){
					After1 = "1";
				}
				else
				{
					After1 = "0";
				}
			}
		});
		ArmDisarmToneOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					After2 = "1";
				}
				else
				{
					After2 = "0";
				}
			}
		});
	}

	public void ShowData() {
		// Message is called twice per setting. A missing row or a null column falls back to "0",
		// so an unset switch shows as unchecked.
		Before1 =dataHeper.Message(DataBase.WirenlessSwicth, DataBase.HostName, Username)!=null?dataHeper.Message(DataBase.WirenlessSwicth, DataBase.HostName, Username):"0";
		Before2 =dataHeper.Message(DataBase.WirenlessArmDisarm, DataBase.HostName, Username)!=null?dataHeper.Message(DataBase.WirenlessArmDisarm, DataBase.HostName, Username):"0";
		
		After1 = Before1;
		After2 = Before2;
		
		AlarmOnOff.setChecked(State[Integer.parseInt(Before1)]);
		ArmDisarmToneOnOff.setChecked(State[Integer.parseInt(Before2)]);
	}

	public String SendBody() {
		dataHeper.UpDateData(DataBase.WirenlessSwicth, After1, DataBase.HostName, Username);
		dataHeper.UpDateData(DataBase.WirenlessArmDisarm, After2, DataBase.HostName, Username);
		
		String SendBody = "APP3:";
		// With the alarm on and the tone off, the body is "APP3:1,0,", including the trailing
		// comma.
		SendBody = SendBody+After1+","+After2+",";
		
		return SendBody;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, Menu.class);
			startActivity(intent);
			finish();
			break;
		}
		// Returns false for every key, including Back after it has opened Menu and finished, so no
		// key is reported as handled.
		return false;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		ShowPassword();
	}

	/**
	 * Marks "onetime" as 1 in the "password" preferences. If "order" is 1 (it defaults to 2 when
	 * absent), it opens CheckEnterPassword, passing the top activity's class name, and finishes
	 * this screen.
	 */
	public void ShowPassword() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String classname = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
		sp = this.getSharedPreferences("password", MODE_PRIVATE);
		sp.edit().putInt("onetime", 1).commit();
		int ISon = sp.getInt("order", 2);
		if (ISon == 1) {
			Intent intent = new Intent(this, CheckEnterPassword.class);
			intent.putExtra("classname", classname);
			startActivity(intent);
			finish();
		}
	}
}
