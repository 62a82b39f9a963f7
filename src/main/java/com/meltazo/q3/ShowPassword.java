/*
 * Four-digit entry pad for choosing a new password. Each digit key fills the first empty slot of
 * four text views, and filling the fourth calls CheckIsRight. CheckIsRight joins the slots and
 * starts a thread that sleeps half a second, then writes to the "password" preferences and opens
 * ReShowPassword. The delete key interrupts that pending thread and clears the last filled slot,
 * while Cancel and the back key both return to ShowAccount.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowPassword extends Activity {
	Button One;
	Button Two;
	Button Three;
	Button Four;
	Button Five;
	Button Six;
	Button Seven;
	Button Eight;
	Button Nine;
	Button Zore;
	Button PassDelete;
	Button Passnull;
	Button Cancel;
	
	/**
	 * The four digit slots, filled from left to right; a slot is empty when its text has length 0.
	 */
	TextView Showtext1;
	TextView Showtext2;
	TextView Showtext3;
	TextView Showtext4;
	TextView ShowaPassword;
	TextView EnterPassword;
	LinearLayout layout;
	
	/**
	 * Handle to the "password" preferences, assigned in CheckIsRight before the thread that uses
	 * it starts.
	 */
	SharedPreferences sp;
	/** The pending check; the delete key stops it, so a re-entered digit starts the only one. */
	Thread Check;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showpassword);
		// FindView must run first, since SetListener attaches listeners to the views it finds.
		FindView();
		SetListener();
	}

	public void FindView(){
		One=(Button) findViewById(R.id.one);
		Two=(Button) findViewById(R.id.two);
		Three=(Button) findViewById(R.id.three);
		Four=(Button) findViewById(R.id.four);
		Five=(Button) findViewById(R.id.five);
		Six=(Button) findViewById(R.id.six);
		Seven=(Button) findViewById(R.id.seven);
		Eight=(Button) findViewById(R.id.eight);
		Nine=(Button) findViewById(R.id.nine);
		Zore=(Button) findViewById(R.id.zore);
		PassDelete=(Button) findViewById(R.id.passback);
		Passnull=(Button) findViewById(R.id.nulls);
		Showtext1=(TextView) findViewById(R.id.enter1);
		Showtext2=(TextView) findViewById(R.id.enter2);
		Showtext3=(TextView) findViewById(R.id.enter3);
		Showtext4=(TextView) findViewById(R.id.enter4);
		ShowaPassword=(TextView) findViewById(R.id.showword);
		EnterPassword=(TextView) findViewById(R.id.enterword);
		Cancel=(Button) findViewById(R.id.cancel);
		layout=(LinearLayout) findViewById(R.id.layouts);
		
		
	}

	public void SetListener(){
		
		Cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShowPassword.this,ShowAccount.class);
				startActivity(intent);
				finish();
			}
		});
		
		// Puts the digit in the first empty slot. Example: with slots "4","7","","" a press fills
		// slot 3, and the next one fills slot 4 and calls CheckIsRight. With all four full, the
		// press changes nothing.
		One.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("1");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("1");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("1");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("1");		
					CheckIsRight();
				}
			}
		});
		
		// Same slot filling as One, with the digit "2".
		Two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("2");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("2");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("2");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("2");	
					CheckIsRight();
				}
			}
		});		
		
		Three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("3");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("3");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("3");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("3");	
					CheckIsRight();
				}
			
			}
		});	
		
		Four.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("4");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("4");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("4");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("4");
					CheckIsRight();
				}		
			}
		});

		Five.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("5");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("5");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("5");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("5");
					CheckIsRight();
				}			
			}
		});
		
		Six.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("6");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("6");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("6");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("6");
					CheckIsRight();
				}			
			}
		});

		Seven.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("7");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("7");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("7");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("7");
					CheckIsRight();
				}			
			}
		});
		
		Eight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("8");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("8");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("8");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("8");
					CheckIsRight();
				}			
			}
		});
		
		Nine.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("9");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("9");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("9");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("9");
					CheckIsRight();
				}			
			}
		});
		
		// Same slot filling as the other digit keys, with the digit "0".
		Zore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Showtext1.getText().toString().length()==0){
					Showtext1.setText("0");		
				}
				else if(Showtext2.getText().toString().length()==0){
					Showtext2.setText("0");		
				}
				else if(Showtext3.getText().toString().length()==0){
					Showtext3.setText("0");		
				}
				else if(Showtext4.getText().toString().length()==0){
					Showtext4.setText("0");
					CheckIsRight();
				}			
			}
		});

		PassDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An interrupt during the 500 ms sleep sends the thread to its catch block, so
				// nothing is written and ReShowPassword is not opened.
				if(Check!=null){
					Check.interrupt();
				}
				// Clears only the right-most filled slot, from slot 4 back to slot 1; with every
				// slot empty, nothing changes.
				if(Showtext4.getText().toString().length()>0){
					Showtext4.setText("");
				}else if(Showtext3.getText().toString().length()>0){
					Showtext3.setText("");
				}else if(Showtext2.getText().toString().length()>0){
					Showtext2.setText("");
				}else if(Showtext1.getText().toString().length()>0){
					Showtext1.setText("");
				}
				
			}
		});
	}	

	public void CheckIsRight(){		
		// Joins the slots in order. Example: "5","0","2","7" gives "5027".
		final String newpassword=Showtext1.getText().toString()
									+Showtext2.getText().toString()
									+Showtext3.getText().toString()
									+Showtext4.getText().toString();
		sp=getSharedPreferences("password", MODE_PRIVATE);
		
		// Runs off the UI thread, so the half-second wait does not block the key pad.
		Check=new Thread(){
			public void run() {
				try {
					// The pause is the window in which the delete key can still cancel the check.
					sleep(500);
					// "onetime" becomes 2 before ReShowPassword is started.
					sp.edit().putInt("onetime", 2).commit();
					Intent intent=new Intent(ShowPassword.this,ReShowPassword.class);
					startActivity(intent);
					finish();
					// The entered digits are stored under "words" only after ReShowPassword has
					// been started and finish has been called.
					sp.edit().putString("words", newpassword).commit();
				} catch (InterruptedException e) {
					// On interrupt the thread prints the trace and ends without writing either
					// preference.
					e.printStackTrace();
				}
			};
			};
		Check.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes to ShowAccount the same way Cancel does.
			Intent intent=new Intent(ShowPassword.this,ShowAccount.class);
			startActivity(intent);
			finish();			
			break;
		default:
			break;
		}
		// Returns false for every key code, including back, after any navigation is done.
		return false;
		
	}

}
