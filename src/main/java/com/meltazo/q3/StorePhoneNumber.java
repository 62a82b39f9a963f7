/*
 * Android screen where the current host user views and edits five stored phone numbers. On
 * creation it reads the host name from the shared preferences file, binds the title bar and the
 * five fields, installs click handlers and fills the fields from the local store. Save writes
 * every field back to the store and hands a comma-joined text to Constants.SendMessage. The back
 * arrow and the Back key both open Menu and close this screen. On restart it may route to a
 * password check first.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.storedata.MeltazoDialog;
import com.meltazo.storedata.Constants;
import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.Q3DataHeper;

public class StorePhoneNumber extends Activity{
	ImageView  Back;
	TextView  TextTitle,Save;
	EditText PhoneNumber1,PhoneNumber2,PhoneNumber3,PhoneNumber4,PhoneNumber5;
	Q3DataHeper dataHeper;
	/**
	 * PhoneStr1 holds the values loaded for display and PhoneStr2 holds the values typed at save
	 * time; both have five slots, one per field.
	 */
	String[] PhoneStr1 = new String[5];
	String[] PhoneStr2 = new String[5];
    String Username;
    SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.storephone);
		dataHeper = new Q3DataHeper(StorePhoneNumber.this);
		// DataBase.preferences must be assigned here because the next lines read "HostName"
		// through it.
		DataBase.preferences = getSharedPreferences(DataBase.FileName, MODE_PRIVATE);
		DataBase.context=this;
		DataBase.FlagStatue = true;
		Username=DataBase.GetSpData(DataBase.preferences, "HostName");
		// FindView must run first, because SetOnListener and ShowNumber use the view fields it
		// assigns and would hit null otherwise.
		FindView();
		SetOnListener();
		ShowNumber();
	}
	public void FindView(){
		Back = (ImageView) findViewById(R.id.titleImageBack);  
		Save  =(TextView) findViewById(R.id.titleTextSave );
		TextTitle = (TextView) findViewById(R.id.titleTextTitle);
		TextTitle.setText(getResources().getString(R.string.StorePhoneNumber));
		
		PhoneNumber1 = (EditText) findViewById(R.id.PhoneNumber1);
		PhoneNumber2 = (EditText) findViewById(R.id.PhoneNumber2);
		PhoneNumber3 = (EditText) findViewById(R.id.PhoneNumber3);
		PhoneNumber4 = (EditText) findViewById(R.id.PhoneNumber4);
		PhoneNumber5 = (EditText) findViewById(R.id.PhoneNumber5);
		
	}
	public void SetOnListener(){
		Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StorePhoneNumber.this, Menu.class);
				StorePhoneNumber.this.startActivity(intent);
				StorePhoneNumber.this.finish();
			}
		});
		Save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The progress dialog is shown before the send starts.
				MeltazoDialog.showUploading.show(StorePhoneNumber.this);
				Constants.SendMessage(dataHeper, Username, SendBody());
			}
		});
		
	}
	/**
	 * Saves each field to the store under the current host name before building the text, so
	 * building the message also persists the numbers. For example, fields "111", "222" and three
	 * empty ones give "APP0:111,222,,,,", with a comma after every entry, including the last.
	 */
	public String SendBody(){
		String SendBody = "APP0:";
		PhoneStr2[0]=PhoneNumber1.getText().toString();
		PhoneStr2[1]=PhoneNumber2.getText().toString();
		PhoneStr2[2]=PhoneNumber3.getText().toString();
		PhoneStr2[3]=PhoneNumber4.getText().toString();
		PhoneStr2[4]=PhoneNumber5.getText().toString();
		dataHeper.UpDateData("HostPhoneNumber1", PhoneStr2[0], "HostName", Username);
		dataHeper.UpDateData("HostPhoneNumber2", PhoneStr2[1], "HostName", Username);
		dataHeper.UpDateData("HostPhoneNumber3", PhoneStr2[2], "HostName", Username);
		dataHeper.UpDateData("HostPhoneNumber4", PhoneStr2[3], "HostName", Username);
		dataHeper.UpDateData("HostPhoneNumber5", PhoneStr2[4], "HostName", Username);
		// The loop bound uses PhoneStr1, which has the same length, 5, as PhoneStr2.
		for(int i=0; i<PhoneStr1.length;i++){
			 SendBody=SendBody+PhoneStr2[i]+",";
		}
		return SendBody;
		
	}
	public void ShowNumber(){
		PhoneStr1[0]=dataHeper.Message("HostPhoneNumber1", "HostName", Username);
		PhoneStr1[1]=dataHeper.Message("HostPhoneNumber2", "HostName", Username);
		PhoneStr1[2]=dataHeper.Message("HostPhoneNumber3", "HostName", Username);
		PhoneStr1[3]=dataHeper.Message("HostPhoneNumber4", "HostName", Username);
		PhoneStr1[4]=dataHeper.Message("HostPhoneNumber5", "HostName", Username);
		for(int i=0; i<PhoneStr1.length;i++){
		 // A missing stored value becomes "" so the field shows empty text instead of null.
		 if(PhoneStr1[i] == null)
              PhoneStr1[i] = "";
		}
		 PhoneNumber1.setText(PhoneStr1[0]);
		 PhoneNumber2.setText(PhoneStr1[1]);
		 PhoneNumber3.setText(PhoneStr1[2]);
		 PhoneNumber4.setText(PhoneStr1[3]);
		 PhoneNumber5.setText(PhoneStr1[4]);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(StorePhoneNumber.this, Menu.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
	}
	return false;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		ShowPassword();
	}
	/**
	 * Reads the class name of the top activity in the top running task and sets "onetime" to 1. If
	 * "order" is 1 (it defaults to 2 when absent), it opens CheckEnterPassword with that class
	 * name and finishes this screen.
	 */
	public void ShowPassword(){
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);    
	    String runingActivity = am.getRunningTasks(1).get(0).topActivity.getClassName();
		sp = getSharedPreferences("password", MODE_PRIVATE);  
	    sp.edit().putInt("onetime", 1).commit();
		int ISon = sp.getInt("order", 2);
		if(ISon==1){
			Intent intent = new Intent(StorePhoneNumber.this, CheckEnterPassword.class);
			intent.putExtra("classname", runingActivity);
			startActivity(intent);
			finish();
		}
	}
}
