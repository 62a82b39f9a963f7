/*
 * Lets the user view and change the panel status enquiry setting for the current host: an on/off
 * flag and a repeat value chosen from four choices. The values are stored under QueryPanelOnOff
 * and QueryPanel. onCreate binds the shared static DataBase fields to this activity and reads the
 * host name, then calls FindView, ShowData and SetOnListener; ShowData needs the views that
 * FindView found. The toggle, the wheel dialog and ShowData keep Before1 (the flag) and After2
 * (the index into Repeat) up to date, and Save sends what SendBody builds from them.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltazo.storedata.MeltazoDialog;
import com.meltazo.storedata.Constants;
import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.Q3DataHeper;
import com.demo.Wheel.ArrayWheelAdapter;
import com.demo.Wheel.OnWheelChangedListener;
import com.demo.Wheel.OnWheelScrollListener;
import com.demo.Wheel.WheelView;

public class EnquryHostStatue extends Activity{

	ImageView Back;
	TextView DayTime;
	ToggleButton NotificationOnOrOff;
	
	TextView Save;
	TextView TextTitle;
	
	/**
	 * Before1 is the flag "0" or "1", and After2 is the selected index as a string. Before2 first
	 * holds the stored index, and SendBody later replaces it with the outgoing value.
	 */
	String Before1,After2;
	String Before2;
	String Username;
	
	Q3DataHeper dataHeper;
	
	/**
	 * Position of the shown label in Repeat, used as the wheel's starting item.
	 */
	String ShowValue;
	boolean timeChanged = false;
	boolean timeScrolled = false;
	
	SharedPreferences sp;
	
	/**
	 * The database stores positions in this array rather than the values, so a stored "1" appears
	 * and is sent as "07".
	 */
	String [] Repeat = new String []{"01","07","15","30"};
	/**
	 * Indexed by the stored flag: "0" leaves the toggle unchecked and "1" checks it.
	 */
	boolean [] State = new boolean[]{false,true};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panelstatueenqury);
		
		// Static state used by the DataBase helpers; it must be set before the host name is read
		// through it.
		DataBase.preferences = getSharedPreferences(DataBase.FileName, Context.MODE_PRIVATE);
		DataBase.context = this;
		DataBase.FlagStatue = true;
		
		Username = DataBase.GetSpData(DataBase.preferences, "HostName");
		dataHeper = new Q3DataHeper(this);
		
		FindView();
		ShowData();
		SetOnListener();
	}
	
	public void FindView(){
		Back = (ImageView)findViewById(R.id.titleImageBack);
		DayTime = (TextView)findViewById(R.id.DayTime);
		NotificationOnOrOff = (ToggleButton)findViewById(R.id.NotificationOnOff);
		
		Save = (TextView)findViewById(R.id.titleTextSave);
		TextTitle = (TextView)findViewById(R.id.titleTextTitle);
		
		TextTitle.setText(getResources().getString(R.string.PanelStatuesEnquery));
	}
	
	public void SetOnListener(){
		
		Back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(EnquryHostStatue.this,Menu.class);
				startActivity(intent);
				finish();
			}
		});
		
		DayTime.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Turns the label back into its index; for example, "30" gives ShowValue "3".
				for(int i = 0; i<Repeat.length; i++)
					if(DayTime.getText().toString().equals(Repeat[i]))
						ShowValue = i+"";
				TimeDialog();
			}
		});
		
		Save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				MeltazoDialog.showUploading.show(EnquryHostStatue.this);
				// The argument SendBody() runs first, so the database holds the new settings
				// before SendMessage is called.
				Constants.SendMessage(dataHeper,Username,SendBody());
			}
		});
		
		// Attached after ShowData, so the initial setChecked call does not reach this listener,
		// and Before1 keeps the loaded flag.
		NotificationOnOrOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(!arg1)
					Before1 = "0";
				else{
					Before1 = "1";
				}
			}
		});
		
        
	}
	public void TimeDialog(){
		// Only the second wheel of this layout is used; the hour and minute wheels are hidden.
		final Dialog alertDialog = new Dialog(this, R.style.my_dialog);
		alertDialog.setContentView(R.layout.temperature);
		
		final WheelView Second = (WheelView)alertDialog.findViewById(R.id.second);
		WheelView Hour = (WheelView)alertDialog.findViewById(R.id.hour);
		WheelView Minute = (WheelView)alertDialog.findViewById(R.id.min);
		
		Hour.setVisibility(View.GONE);
		Minute.setVisibility(View.GONE);
		Second.setVisibility(View.VISIBLE);
        
		Second.setAdapter(new ArrayWheelAdapter<String>(Repeat));
        Second.setCurrentItem(Integer.parseInt(ShowValue));
        
		Hour.setVisibleItems(5);
		Minute.setVisibleItems(5);
        Second.setVisibleItems(5);
        
        OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					timeChanged = true;
					timeChanged = false;
				}
			}
		};
		
		Hour.addChangingListener(listener);
		Minute.addChangingListener(listener);
		Second.addChangingListener(listener);
		
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;
				timeChanged = true;
				timeChanged = false;
			}
		};
		
		Hour.addScrollingListener(scrolledListener);
		Minute.addScrollingListener(scrolledListener);
		Second.addScrollingListener(scrolledListener);
		
		Button Enter = (Button)alertDialog.findViewById(R.id.enter);
		Button Cancel = (Button)alertDialog.findViewById(R.id.cancel);
		
		Enter.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Enter stores the wheel position in the label and in After2. Cancel discards the
				// choice.
				DayTime.setText(Repeat[Second.getCurrentItem()]);
				After2 = Second.getCurrentItem() + "";
				alertDialog.dismiss();
			}
		});
		
		Cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		alertDialog.show();
	}
	
	public void ShowData(){
		// A null result is read as "0"; otherwise Message is queried again for the value to keep.
		Before1 = dataHeper.Message("QueryPanelOnOff", "HostName", Username) == null? 
				"0":dataHeper.Message("QueryPanelOnOff", "HostName", Username);
				
		Before2 = dataHeper.Message("QueryPanel", "HostName", Username) == null? 
				"0":dataHeper.Message("QueryPanel", "HostName", Username);
			
		NotificationOnOrOff.setChecked(State[Integer.parseInt(Before1)]);
		DayTime.setText(Repeat[Integer.parseInt(Before2)]);
		
		// Saving without using the dialog resends the stored index.
		After2 = Before2;
	}
	
	public String SendBody(){
		// Persists the index under QueryPanel and the flag under QueryPanelOnOff for this host.
		dataHeper.UpDateData("QueryPanel",After2 + "","HostName",Username);
		dataHeper.UpDateData("QueryPanelOnOff",Before1 + "","HostName",Username);
		
		String SendBody = "APP4:";
		
		// "00" tells the host the enquiry is switched off
		if(Before1.equals("1"))
			Before2 = Repeat[Integer.parseInt(After2)]; 
		else Before2 = "00";
		
		// Trace: flag "1" with After2 "0" gives "APP4:01,"; flag "0" always gives "APP4:00,".
		SendBody += Before2;
		SendBody +=",";
		
		return SendBody;
	}
	
	/**
	 * The Back key goes to Menu and finishes this activity; false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this,Menu.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
		return false;
	}
	
	protected void onRestart() {
		super.onRestart();
		
		ShowPassword();
	}
	
	// Asks for the password again on return when password protection is on
	public void ShowPassword() {
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The top activity's class name is handed to CheckEnterPassword as the "classname" extra.
		String runningActivity = manager.getRunningTasks(1).get(0).topActivity
				.getClassName();

		sp = getSharedPreferences("password", MODE_PRIVATE);
		// Writes "onetime" as 1 on every restart, before "order" is checked.
		sp.edit().putInt("onetime", 1).commit();

		// With "order" absent the default 2 applies, so only the value 1 sends the user to the
		// password screen.
		int ISon = sp.getInt("order", 2);

		if (ISon == 1) {
			Intent intent = new Intent(this, CheckEnterPassword.class);
			intent.putExtra("classname", runningActivity);
			startActivity(intent);
			finish();
		}
	}
	
}
