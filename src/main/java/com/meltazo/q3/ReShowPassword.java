/*
 * Runs a four-digit keypad lock screen: each digit button fills the first empty of four slots, and
 * filling the fourth calls CheckIsRight. CheckIsRight compares the entry with the "words" value in
 * the "password" SharedPreferences on a background thread after a half-second pause. On a match it
 * opens ShowAccount, finishes this screen and rewrites "order" (and "words" when "flag" is set).
 * On a mismatch it posts message 1 to myhandler, which runs on the UI looper, shows the
 * wrong-entry hint and clears the slots. Cancel and the back key both return to ShowAccount.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReShowPassword extends Activity {
	Button One,Two,Three,Four,Five,Six,Seven,Eight,Nine,Zore,PassDelete,Passnull,Cancel;
	TextView Showtext1,Showtext2,Showtext3,Showtext4,ShowaPassword,EnterPassword,ShowWrong;
	Resources resources;
	/**
	 * Holds the "order" preference (default 2) as read in onCreate; it is only compared with 1 to
	 * pick the prompt text.
	 */
	int ISon;
	SharedPreferences sp;
	/**
	 * Bound to the looper of the thread that ran onCreate, so the checking thread can hand view
	 * updates back to the UI thread through it.
	 */
	myhandler handle;
	LinearLayout layout;
	/**
	 * Mirrors the "flag" preference; it picks the prompt and decides what a successful check
	 * writes back.
	 */
	boolean SettingPassword=false;
	/** The pending check; the delete key stops it, so a re-entered digit starts the only one. */
	Thread thread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showpassword);
		// onCreate runs on the main thread, so this is the main looper and myhandler.handleMessage
		// touches views on the thread that owns them.
		Looper looper=Looper.myLooper();
		handle= new myhandler(looper);
		resources=getResources();
		FindView();
		SetListener();
		sp=getSharedPreferences("password", MODE_PRIVATE);
		SettingPassword=sp.getBoolean("flag", false);
	    ISon=sp.getInt("order", 2);
        // Example: flag true with order 2 shows the re-enter prompt; flag true with order 1, or
        // flag false, shows the plain enter prompt.
        if (SettingPassword&&(ISon!=1))
		{
			EnterPassword.setText(resources.getString(R.string.reenterpassword));
		}
		else
		{
			EnterPassword.setText(resources.getString(R.string.enterpassword));
		}   
	}
	    public void FindView()
	    {
	    	One=(Button)findViewById(R.id.one);
	    	Two=(Button)findViewById(R.id.two);
	    	Three=(Button)findViewById(R.id.three);
	    	Four=(Button)findViewById(R.id.four);
	    	Five=(Button)findViewById(R.id.five);
	    	Six=(Button)findViewById(R.id.six);
	    	Seven=(Button)findViewById(R.id.seven);
	    	Eight=(Button)findViewById(R.id.eight);
	    	Nine=(Button)findViewById(R.id.nine);
	    	Zore=(Button)findViewById(R.id.zore);
	    	PassDelete=(Button)findViewById(R.id.passback);
	    	Passnull=(Button)findViewById(R.id.nulls);
	    	Showtext1=(TextView)findViewById(R.id.enter1);
	    	Showtext2=(TextView)findViewById(R.id.enter2);
	    	Showtext3=(TextView)findViewById(R.id.enter3);
	    	Showtext4=(TextView)findViewById(R.id.enter4);
	    	ShowaPassword=(TextView)findViewById(R.id.showword);
	    	EnterPassword=(TextView)findViewById(R.id.enterword);
	    	Cancel=(Button)findViewById(R.id.cancel);
	    	ShowWrong =(TextView)findViewById(R.id.showwrong);
	    	layout=(LinearLayout)findViewById(R.id.layouts);
	    }
	    public void SetListener()
	    {   //取消返回ShowAccount
	    	// Finishing after starting ShowAccount keeps this lock screen off the back stack.
	    	Cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(ReShowPassword.this,ShowAccount.class);
					startActivity(intent);
					ReShowPassword.this.finish();
				}
			});
	    	//按钮1的监听事件
	    	One.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Slots fill strictly left to right. Only the click that fills the fourth slot
					// runs the check, and with all four full a click changes nothing. The other
					// nine digit listeners repeat this logic with their own digit.
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("1");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("1");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("1");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("1");
						// Example: pressing 1, 2, 3, 4 leaves the slots "1", "2", "3", "4" and
						// starts the check on the fourth press.
						CheckIsRight();
					}
				}
			});
	   //按钮2的监听事件
	    	Two.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("2");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("2");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("2");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("2");
						CheckIsRight();
					}
				}
			});
	    	
	   //按钮3的监听事件
	    	Three.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("3");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("3");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("3");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("3");
						CheckIsRight();
					}
				}
			});
	    	
	  //按钮4的监听事件
	    	Four.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("4");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("4");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("4");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("4");
						CheckIsRight();
					}
				}
			});
	    	
	  //按钮5的监听事件
	    	Five.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("5");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("5");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("5");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("5");
						CheckIsRight();
					}
				}
			});
	    	
	   //按钮6的监听事件
	    	Six.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("6");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("6");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("6");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("6");
						CheckIsRight();
					}
				}
			});
	    	
	  //按钮7的监听事件
	    	Seven.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("7");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("7");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("7");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("7");
						CheckIsRight();
					}
				}
			});
	    	
	 //按钮8的监听事件
	    	Eight.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("8");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("8");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("8");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("8");
						CheckIsRight();
					}
				}
			});
	    	
	//按钮9的监听事件
	    	Nine.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("9");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("9");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("9");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("9");
						CheckIsRight();
					}
				}
			});
	    	
	//按钮0的监听事件
	    	Zore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (Showtext1.getText().toString().length()==0)
					{
						Showtext1.setText("0");
					}
					else if (Showtext2.getText().toString().length()==0)
					{
						Showtext2.setText("0");
					}
					else if (Showtext3.getText().toString().length()==0)
					{
						Showtext3.setText("0");
					}
					else if (Showtext4.getText().toString().length()==0)
					{
						Showtext4.setText("0");
						CheckIsRight();
					}
				}
			});
	    	
	//退格按钮的监听事件
	    	PassDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (thread!=null)
					{
						// Interrupting matters only while the thread is still in its half-second
						// sleep; the sleep then throws InterruptedException and the comparison
						// never runs. After the sleep, the interrupt has no effect.
						thread.interrupt();
					}
					// Clears the rightmost filled slot, so deletion mirrors the left-to-right fill
					// order; with every slot empty nothing changes.
					if (Showtext4.getText().toString().length()>0)
					{
						Showtext4.setText("");
					}
					else if (Showtext3.getText().toString().length()>0)
					{
						Showtext3.setText("");
					}
					else if (Showtext2.getText().toString().length()>0)
					{
						Showtext2.setText("");
					}
					else if (Showtext1.getText().toString().length()>0)
					{
						Showtext1.setText("");
					}
				}
			});
	    }
	   public void  CheckIsRight()
	    {  //输入的密码
		     // The entry is joined in slot order, for example "1", "2", "3", "4" becomes "1234".
		     final String  newpassword= Showtext1.getText().toString()+
		                                Showtext2.getText().toString()+
		                                Showtext3.getText().toString()+
		                                Showtext4.getText().toString();
		     // Both values are read before the thread starts, so later slot edits or deletes do
		     // not change what this check compares.
		     final String StoredPassword=sp.getString("words", "");
	    	thread=new Thread()
	    	{
              public void run() {
            	  	try {
            	  		// The half-second pause keeps the fourth digit visible before the result
            	  		// and gives the delete key a window to cancel the check.
            	  		sleep(500);
            	  	if (StoredPassword.equals(newpassword)){ 
            	  		Intent intent=new Intent(ReShowPassword.this,ShowAccount.class);
            	  		startActivity(intent);
            	  		   ReShowPassword.this.finish();
		            	  		   // With flag set, order becomes 1, so the next onCreate shows
		            	  		   // the plain enter prompt; "words" is rewritten with the entered
		            	  		   // value, which equals the stored one. Without flag, order is
		            	  		   // reset to 2.
		            	  		   if (SettingPassword)
		            	  		   {
		            	  			   sp.edit().putInt("order", 1).commit();
		            	  			   sp.edit().putString("words", newpassword).commit();
		            	  		   }
		            	  		   else
		            	  		   {
		            	  			   sp.edit().putInt("order", 2).commit(); 
		            	  		   }
            	         } 
            	  		   else
            	  		   {  Message message=new Message();
            	  			  message.what=1;
            	  			 handle.sendMessage(message);
            	  		   }
            	  		}
            	         catch (InterruptedException e) {
            	  			e.printStackTrace();
            	  		  }
            	    }
            	  
	    	};
	    	thread.start();
	    }
	    
	    //密码错误时显示提示并清空输入
	    	  class myhandler extends Handler{
	    		public myhandler(Looper looper)
	    		{
	    			super(looper);
	    		}
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						// The hint is made visible here and nothing in this class hides it again,
						// so it stays on screen through later attempts.
						ShowWrong.setVisibility(View.VISIBLE);
						// Clearing all four slots returns input to the first slot for a fresh
						// attempt.
						Showtext1.setText("");
						Showtext2.setText("");
						Showtext3.setText("");
						Showtext4.setText("");
						break;
					default:
						break;
					}
				}
	    				  	
	    	}

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
    	  switch (keyCode) {
    	// Back behaves like Cancel: open ShowAccount and finish this screen.
    	case KeyEvent.KEYCODE_BACK:
    		Intent intent=new Intent(ReShowPassword.this,ShowAccount.class);
    		startActivity(intent);
    		finish();
    		break;
    	default:
    		break;
    	}
    	  // Returns false for every key, the back key included, so the event is reported as not
    	  // consumed.
    	  return false;
      }
}
