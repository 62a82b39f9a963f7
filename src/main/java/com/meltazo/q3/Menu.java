/*
 * Main menu for the current host: it shows the host name stored under "HostName", the host's
 * stored image, and six buttons that each open another screen. onCreate sets the shared static
 * DataBase fields before FindView, because FindView reads the name through them and looks up the
 * image by that name. Every button, the Back image and the Back key start their target activity
 * and then finish the menu; the Back image and the Back key both lead to ShowAccount.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.Q3DataHeper;

public class Menu extends Activity{
	
	ImageView Back;
	ImageView AccountIcon;
	TextView ShowName;
	
	Button StorePhoneNumber;
	Button SystemSetting;
	Button PanelStatueEnquery;
	Button EditAccessory;
	Button WirenlessSetUp;
	Button SimCardEnqueryNotification;
	
	Q3DataHeper dataHeper;
	
	byte [] hostimage;
	Bitmap hostbitmap;
	
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu);
		
		// Shared static fields read by DataBase.GetSpData in FindView, so they must be set first.
		DataBase.preferences = getSharedPreferences(DataBase.FileName, Context.MODE_PRIVATE);
		DataBase.context = this;
		dataHeper = new Q3DataHeper(this);
		
		FindView();
		SetOnListener();
	}
	
	public void FindView(){
		Back = (ImageView)findViewById(R.id.Back);
		
		AccountIcon = (ImageView)findViewById(R.id.ShowHostImage);
		ShowName = (TextView)findViewById(R.id.ShowHostName);
		 
		StorePhoneNumber = (Button)findViewById(R.id.icon1);
		SystemSetting = (Button)findViewById(R.id.icon2);
		PanelStatueEnquery = (Button)findViewById(R.id.icon3);
		EditAccessory = (Button)findViewById(R.id.icon4);
		WirenlessSetUp = (Button)findViewById(R.id.icon5);
		SimCardEnqueryNotification = (Button)findViewById(R.id.icon6);
		
		// The displayed name is also the key used for the image lookup below.
		ShowName.setText(DataBase.GetSpData(DataBase.preferences, "HostName"));
		
		// Image bytes are stored per host name. A null or empty array falls back to the default
		// drawable; otherwise the bytes are decoded into a bitmap.
		hostimage = dataHeper.Image("HostImage",ShowName.getText().toString());
        	if(hostimage != null && hostimage.length > 0){
    			hostbitmap = BitmapFactory.decodeByteArray(hostimage, 0, hostimage.length);
    			AccountIcon.setImageBitmap(hostbitmap);
    		}else{
    			AccountIcon.setImageResource(R.drawable.q2_img_1);
    		}
	}
	
	public void SetOnListener(){
		
		// Each click handler starts its screen and finishes Menu. The enquiry screens start Menu
		// again when they go back.
		Back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Menu.this,ShowAccount.class);
				startActivity(intent);
				finish();
			}
		});
		
		StorePhoneNumber.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this,StorePhoneNumber.class);
				startActivity(intent);
				finish();
			}
		});
		
SystemSetting.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this,SystemSetting.class);
				startActivity(intent);
				finish();
			}
		});
		
// Opens the panel status enquiry screen.
PanelStatueEnquery.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this,EnquryHostStatue.class);
				startActivity(intent);
				finish();
			}
		});
		
EditAccessory.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this,EditDeleteAccessory.class);
				startActivity(intent);
				finish();
			}
		});
		
WirenlessSetUp.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this,WirenlessRingingSetUp.class);
				startActivity(intent);
				finish();
			}
		});
		
// Opens the SIM card balance alert screen.
SimCardEnqueryNotification.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Menu.this,EnqueryAlertNotification.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * The Back key leads to ShowAccount and finishes the menu; false is returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this,ShowAccount.class);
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
		// Class name of the top activity in the current task, passed to CheckEnterPassword as
		// "classname".
		String runningActivity = manager.getRunningTasks(1).get(0).topActivity
				.getClassName();

		sp = getSharedPreferences("password", MODE_PRIVATE);
		// "onetime" is written as 1 on each restart.
		sp.edit().putInt("onetime", 1).commit();

		// Defaults to 2 when unset, so only a stored 1 opens the password screen and closes the
		// menu.
		int ISon = sp.getInt("order", 2);

		if (ISon == 1) {
			Intent intent = new Intent(this, CheckEnterPassword.class);
			intent.putExtra("classname", runningActivity);
			startActivity(intent);
			finish();
		}
	}
}
