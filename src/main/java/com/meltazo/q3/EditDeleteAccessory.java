/*
 * Lets the user pick a remote control or detector slot, rename it, change its zone mode, or wipe
 * all remotes or all detectors, and sends each change as a comma-separated "APP1:" message through
 * Constants.SendMessage. onCreate builds the views, listeners and labels, then ShowData loads ten
 * remote and fifty zone name/mode pairs from shared preferences keyed by the host name. Tapping
 * the type, slot or mode label sets choose and opens TimeDialog, a one-wheel picker whose Enter
 * updates the labels, the slot fields of Before and the mode in Before[5]. Save turns Before into
 * the message in SendBody, storing the edit in preferences first, while the delete buttons go
 * through DeleteData's confirmation. Before is the record that all these handlers read and write.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltazo.storedata.MeltazoDialog;
import com.meltazo.storedata.Constants;
import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.Q3DataHeper;
import com.demo.Wheel.ArrayWheelAdapter;
import com.demo.Wheel.NumericWheelAdapter;
import com.demo.Wheel.OnWheelChangedListener;
import com.demo.Wheel.OnWheelScrollListener;
import com.demo.Wheel.WheelView;

public class EditDeleteAccessory extends Activity {
	
	Q3DataHeper dataHeper;
	String Username;
	
	ImageView Back;
	TextView Save;
	TextView TextTitle;
	TextView AccessoryType;
	TextView SlotNumber;
	TextView ZoneType;
	EditText AccessoryName;
	Button DeleteAllRC;
	Button DeleteAllDC;
	
	LinearLayout ModeLayout;
	
	/**
	 * Which label opened the wheel dialog: 1 type, 2 slot, 3 zone mode; TimeDialog and its Enter
	 * handler branch on it.
	 */
	int choose=0;		
	/**
	 * Selected accessory type as an index into AccessoryTypes, 0 remote control and 1 detector; it
	 * picks the slot range and which arrays and Before fields are used.
	 */
	int type=0;			
	int Count1=0;
	int Count2=0;
	
	boolean timeChanged = false;		
	boolean timeScrolled =false;
	
	int[] accessorytype={R.string.RemoteControl,R.string.Detector};
	int[] accessorymode={R.string.NormalZone,R.string.HomeZone,R.string.AlldayZone};
	
	/**
	 * Eight fields of the outgoing message: 0 remote slot, 1 remote name, 2 name-present flag, 3
	 * detector slot, 4 detector name, 5 zone mode index, 6 and 7 the flags set by the two
	 * delete-all buttons.
	 */
	String[] Before;
	String[] AccessoryTypes;
	String[] AccessoryMode;
	
	/**
	 * Cached names and mode indexes per slot, sized for 10 remotes and 50 zones in onCreate; slot
	 * n lives at index n-1.
	 */
	String[] RemoteName;			
	String[] RemoteMode;
	String[] ZoneName;
	String[] ZoneMode;
	
	/**
	 * Current value of the tapped label as text, parsed by TimeDialog into the wheel's start
	 * position.
	 */
	String ShowValue;				
	
	/**
	 * Message and preference key stems for the pending delete-all, set by the delete buttons and
	 * read by DeleteData's Sure handler.
	 */
	String Complete;				
	String Name;
	String Mode;
	
    SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editaccessories);
		Before = new String[8];
		RemoteName = new String[10];
		RemoteMode = new String[10];
		ZoneName = new String[50];
		ZoneMode = new String[50]; 
		// The shared DataBase statics must be set before the GetSpData call below reads
		// DataBase.preferences.
		DataBase.preferences = getSharedPreferences(DataBase.FileName,Context.MODE_PRIVATE);
		DataBase.context = this;
		DataBase.FlagStatue = true;
		
		Username = DataBase.GetSpData(DataBase.preferences, "HostName");
		dataHeper = new Q3DataHeper(this);
		// Order matters: FindView seeds Before, and FillLabels must run before ShowData, which
		// indexes AccessoryMode.
		FindView();
		SetOnListener();
		FillLabels();
		ShowData();
	}
	
	/**
	 * Resolves the type and mode string resources into the label arrays that TimeDialog shows and
	 * the click handlers match text against.
	 */
	public void FillLabels()
	{
		AccessoryTypes = new String[accessorytype.length];
		AccessoryMode = new String[accessorymode.length];
		for(int i=0;i<AccessoryTypes.length;i++)
		{
			AccessoryTypes[i] = getResources().getString(accessorytype[i]);
		}
		for(int i=0;i<AccessoryMode.length;i++)
		{
			AccessoryMode[i] = getResources().getString(accessorymode[i]);
		}
	}
	
	public void FindView()
	{
		ModeLayout = (LinearLayout)findViewById(R.id.ModeLayout);
		Back = (ImageView)findViewById(R.id.titleImageBack);
		AccessoryType = (TextView)findViewById(R.id.AccessoryType);
		SlotNumber =(TextView)findViewById(R.id.Time);
		ZoneType = (TextView)findViewById(R.id.AccessoryMode);
		AccessoryName =(EditText)findViewById(R.id.AccessoryName);
		DeleteAllRC =(Button)findViewById(R.id.DeleteAllRC);
		DeleteAllDC =(Button)findViewById(R.id.DeleteAllDC);
		Save = (TextView)findViewById(R.id.titleTextSave);
		TextTitle = (TextView)findViewById(R.id.titleTextTitle);
		TextTitle.setText(getResources().getString(R.string.EditOrDeleteAccessory));
		// Start with slot 1 selected for both remotes (Before[0]) and detectors (Before[3]); every
		// other field is "0".
		for(int i=0;i<Before.length;i++)
		{
			if(i==0||i==3)
			{
				Before[i] = "1";
			}else
			{
				Before[i] = "0";
			}
		}
	}
	
	public void SetOnListener()
	{
		Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditDeleteAccessory.this,Menu.class);
		    	startActivity(intent);
		    	EditDeleteAccessory.this.finish();
			}
		});
		
		Save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MeltazoDialog.showUploading.show(EditDeleteAccessory.this);
				Constants.SendMessage(dataHeper, Username, SendBody());				
			}
		});
		
		AccessoryType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose=1;
				// Turns the displayed type text back into its index so the wheel opens on the
				// current type.
				for(int i=0;i<AccessoryTypes.length;i++)
				{
					if(AccessoryType.getText().toString().equals(AccessoryTypes[i]))
						ShowValue=i+"";
				}
				TimeDialog();
			}
		});
		
		SlotNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose=2;
				// The slot label already holds the 1-based slot number, which TimeDialog shifts
				// down by one.
				ShowValue=SlotNumber.getText().toString();
				TimeDialog();
			}
		});
		
		ZoneType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose=3;
				for(int i=0;i<AccessoryMode.length;i++)
				{
					if(ZoneType.getText().toString().equals(AccessoryMode[i]))
						ShowValue =i+"";
				}
				TimeDialog();
			}
		});
		
		DeleteAllRC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteAllRC.setBackgroundResource(R.drawable.bg_edittext_focused);
			 	Before[6]="1" ;
				// DeleteData only shows its dialog and returns, so Complete, Name and Mode set
				// just after it are in place before the user can tap Sure; 6 is the flag to reset
				// and the 10 remote slots the count to clear.
				DeleteData(R.string.DeleteallRemotecontrol, DeleteAllRC, 6, RemoteName.length);
			 	Complete = "APP1:,,,,,,1,0,";
				Name = "RemoteName";
				Mode = "RemoteMode";
			}
		});
		
		DeleteAllDC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteAllDC.setBackgroundResource(R.drawable.bg_edittext_focused);
				Before[7]="1" ;
				// Same as the remote delete, with flag 7 and the 50 zone slots.
				DeleteData(R.string.DeleteallDetector, DeleteAllDC, 7, ZoneName.length);
				Complete = "APP1:,,,,,,0,1,";
				Name = "ZoneName";
				Mode = "ZoneMode";	
			}
		});
	}
	
	/**
	 * Shows a dialog with only the Second wheel visible, filled according to choose and started at
	 * ShowValue; Enter writes the pick back to the labels and Before, Cancel just dismisses.
	 */
	public void TimeDialog()
	{
	    final Dialog alertDialog=new Dialog(this,R.style.my_dialog);
	    alertDialog.setContentView(R.layout.temperature);
		final WheelView Second = (WheelView)alertDialog.findViewById(R.id.second);
		final WheelView Hour = (WheelView)alertDialog.findViewById(R.id.hour);
		final WheelView Minute = (WheelView)alertDialog.findViewById(R.id.min);

		Hour.setVisibility(View.GONE);
		Minute.setVisibility(View.GONE);
		Second.setVisibility(View.VISIBLE);
		if(choose==1)
		{
			Second.setAdapter(new ArrayWheelAdapter<String>(AccessoryTypes));
			Second.setCurrentItem(Integer.parseInt(ShowValue));
						
		}else if(choose==2)
		{
			if(type==0)
			{
				// NumericWheelAdapter(1, n) shows 1..n, so item k is slot k+1, hence the -1 here
				// and the +1 on Enter; slot "7" starts the wheel at item 6.
				Second.setAdapter(new NumericWheelAdapter(1, RemoteName.length));
			}else
			{
				Second.setAdapter(new NumericWheelAdapter(1, ZoneName.length));
			}
			Second.setCurrentItem(Integer.parseInt(ShowValue)-1);
		}else if(choose==3)
		{
			Second.setAdapter(new ArrayWheelAdapter<String>(AccessoryMode));
			Second.setCurrentItem(Integer.parseInt(ShowValue));
		}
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
		Enter.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(choose==1)
				{
					// Switching type resets to slot 1 and reloads that slot's name and mode; the
					// mode row is hidden for remotes and shown for detectors.
					AccessoryType.setText(AccessoryTypes[Second.getCurrentItem()]);
					type = Second.getCurrentItem();
					SlotNumber.setText("1");				
					if(type==0)	
					{
						Before[0] = "1";
						AccessoryName.setText(RemoteName[Integer.parseInt(Before[0])-1]);
						// The stored mode is a string index into AccessoryMode, so "2" shows the
						// third mode label.
						ZoneType.setText(AccessoryMode[Integer.parseInt(RemoteMode[Integer.parseInt(Before[0])-1])]);
						Before[5] = RemoteMode[0];
						ModeLayout.setVisibility(View.GONE);
					}else
					{
						Before[3] = "1";				
						AccessoryName.setText(ZoneName[Integer.parseInt(Before[3])-1]);
						ZoneType.setText(AccessoryMode[Integer.parseInt(ZoneMode[Integer.parseInt(Before[3])-1])]);
						Before[5] = ZoneMode[0];
						ModeLayout.setVisibility(View.VISIBLE);
					}
					
				}else if(choose==2)
				{
					SlotNumber.setText((Second.getCurrentItem()+1)+"");

					if(type==0)
					{
						// Example: wheel item 4 selects slot "5", whose name and mode come from
						// index 4 of the arrays.
						Before[0] = (Second.getCurrentItem()+1)+"";
						AccessoryName.setText(RemoteName[Integer.parseInt(Before[0])-1]);
						ZoneType.setText(AccessoryMode[Integer.parseInt(RemoteMode[Integer.parseInt(Before[0])-1])]);
						Before[5] = ""+Integer.parseInt(RemoteMode[Integer.parseInt(Before[0])-1]);
					}else
					{
						Before[3] = (Second.getCurrentItem()+1)+"";
						AccessoryName.setText(ZoneName[Integer.parseInt(Before[3])-1]);
						ZoneType.setText(AccessoryMode[Integer.parseInt(ZoneMode[Integer.parseInt(Before[3])-1])]);
						Before[5] = ""+Integer.parseInt(ZoneMode[Integer.parseInt(Before[3])-1]);
					}
					
				}else if(choose==3)
				{
					ZoneType.setText(AccessoryMode[Second.getCurrentItem()]);
					// Only the mode index changes; slot and name stay as they are.
					Before[5] = Second.getCurrentItem()+"";				
				}
				alertDialog.dismiss();
			}
		});
		
		Cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
		alertDialog.show();
	}
	
	/**
	 * Loads each slot's name and mode from preferences under Username plus the stem and index,
	 * with a numbered default name and mode "0" as the fallback, then shows remote slot 1 as the
	 * starting selection.
	 */
	public void ShowData()
	{
		for(int i=0;i<RemoteName.length;i++)
		{
			RemoteName[i] = DataBase.GetSpData(DataBase.preferences, Username+"RemoteName"+i)!=""?DataBase.GetSpData(DataBase.preferences, Username+"RemoteName"+i):getResources().getString(R.string.RemoteControl)+" "+(i+1);
			RemoteMode[i] = DataBase.GetSpData(DataBase.preferences, Username+"RemoteMode"+i)!=""?DataBase.GetSpData(DataBase.preferences, Username+"RemoteMode"+i):"0";
		}
		for(int i=0;i<ZoneName.length;i++)
		{
			// The zone default formats the 1-based slot into DefaultZoneName, so index 0 gets 1.
			ZoneName[i] = DataBase.GetSpData(DataBase.preferences, Username+"ZoneName"+i)!=""?DataBase.GetSpData(DataBase.preferences, Username+"ZoneName"+i):String.format(getResources().getString(R.string.DefaultZoneName),(i+1));
			ZoneMode[i] = DataBase.GetSpData(DataBase.preferences, Username+"ZoneMode"+i)!=""?DataBase.GetSpData(DataBase.preferences, Username+"ZoneMode"+i):"0";
		}
		AccessoryType.setText(accessorytype[0]);
		AccessoryName.setText(RemoteName[0]);
		ZoneType.setText(AccessoryMode[Integer.parseInt(RemoteMode[0])]);
		Before[5] = RemoteMode[0];
	}
	
	/**
	 * Persists the edited name and mode for the current slot, fills Before for the current type
	 * and blanks the other type's slot and name, then joins all eight fields after "APP1:", each
	 * followed by a comma. Example for remote slot 3 named Door with mode 0: "APP1:" +
	 * TwoDigits("3") + ",Door,1,,,0,0,0,".
	 */
	public String SendBody()
	{
		if(type==0)		
		{	
			// Saves under the 0-based slot, so Before[0] "3" writes key Username+"RemoteName2",
			// before TwoDigits rewrites that field.
			DataBase.StoreSpData(DataBase.preferences, Username+"RemoteName"+(Integer.parseInt(Before[0])-1), AccessoryName.getText().toString());
			DataBase.StoreSpData(DataBase.preferences, Username+"RemoteMode"+(Integer.parseInt(Before[0])-1), Before[5]);
			Before[1] = AccessoryName.getText().toString();
			// Field 2 is "1" when a name was entered and "0" when the box is empty.
			Before[2] = !AccessoryName.getText().toString().isEmpty()?"1":"0";
			Before[3] = "";
			Before[4] = "";
			Before[0] = Constants.TwoDigits(Before[0]);
			// Indexes the array from the rewritten field, so TwoDigits must leave it parsing to
			// the same number.
			RemoteName[Integer.parseInt(Before[0])-1] = Before[1];
			RemoteMode[Integer.parseInt(Before[0])-1] = Before[5]; 
		}else
		{
			DataBase.StoreSpData(DataBase.preferences, Username+"ZoneName"+(Integer.parseInt(Before[3])-1), AccessoryName.getText().toString());
			DataBase.StoreSpData(DataBase.preferences, Username+"ZoneMode"+(Integer.parseInt(Before[3])-1), Before[5]);
			Before[4] = AccessoryName.getText().toString();
			Before[2] = !AccessoryName.getText().toString().isEmpty()?"1":"0";
			Before[0] = "";
			Before[1] = "";
			Before[3] = Constants.TwoDigits(Before[3]);
			// Keeps the cached arrays in step with preferences so later picks in TimeDialog show
			// the saved name and mode.
			ZoneName[Integer.parseInt(Before[3])-1] = Before[4];
			ZoneMode[Integer.parseInt(Before[3])-1] = Before[5];
		}
		String SendBody = "APP1:";
		for(int i=0;i<Before.length;i++)
		{
			SendBody = SendBody+Before[i]+",";
		}
		return SendBody;
	}
	
	/**
	 * Back returns to Menu and finishes this activity; false is returned for every key, back
	 * included.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		  case KeyEvent.KEYCODE_BACK:
			  	Intent intent = new Intent(this,Menu.class);
		    	startActivity(intent);
		    	EditDeleteAccessory.this.finish();
		    	break;
		}
		return false;
	}
	
	/**
	 * Resets preference entries 0..j-1 under Username+Name and Username+Mode to an empty name and
	 * mode "0".
	 */
	public void ClearData(int j,String Name,String Mode)
	{
		for(int i=0;i<j;i++)
		{
			DataBase.StoreSpData(DataBase.preferences, Username+Name+i, "");
			DataBase.StoreSpData(DataBase.preferences, Username+Mode+i, "0");
		}
	}
	
	/**
	 * Chooses the arrays by count: a count above the 10 remote slots (the 50 passed for detectors)
	 * clears ZoneName/ZoneMode, anything else clears the remote arrays.
	 */
	public void ArrayValue(int j)
	{
		if(j>RemoteName.length)
		{
			for(int i=0;i<j;i++)
			{
				ZoneName[i] = "";
				ZoneMode[i] = "0";
			}
		}else
		{
			for(int i=0;i<j;i++)
			{
				RemoteName[i] = "";
				RemoteMode[i] = "0";
			}
		}
	}
	
	/**
	 * Asks to confirm the delete named by resource id; i is the Before flag index and j the slot
	 * count. Sure sends Complete and clears preferences, cached arrays and the name box; every
	 * path, Sure, Cancel or dismissal, restores the button background and sets Before[i] back to
	 * "0".
	 */
	public void DeleteData(int id,final Button button,final int i,final int j)
	{
		AlertDialog.Builder builder =new Builder(this);
		builder.setMessage(getResources().getString(id)+"?");
		builder.setPositiveButton(getResources().getString(R.string.Sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MeltazoDialog.showUploading.show(EditDeleteAccessory.this);
				// Sends before the local wipe; ClearData then uses the Name and Mode stems set by
				// the button handler.
				Constants.SendMessage(dataHeper, Username, Complete);
				button.setBackgroundResource(R.drawable.bg_edittext_normal);
				ClearData(j, Name, Mode);
				ArrayValue(j);
				Before[i]="0";
				AccessoryName.setText("");
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				button.setBackgroundResource(R.drawable.bg_edittext_normal);
				Before[i]="0";
			}
		});
		// Back or a tap outside withdraws the delete as Cancel does.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				button.setBackgroundResource(R.drawable.bg_edittext_normal);
				Before[i]="0";
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		ShowPassword();
	}
	
	/**
	 * Runs on restart: records onetime=1 in the "password" preferences and, when "order" is 1 (it
	 * reads as 2 when absent), opens CheckEnterPassword with the class name of the task's top
	 * activity and finishes this one.
	 */
	public void ShowPassword()
	{
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		String runningActivity = am.getRunningTasks(1).get(0).topActivity.getClassName();
		sp = getSharedPreferences("password", Context.MODE_PRIVATE);
		sp.edit().putInt("onetime", 1).commit();
		int ISon = sp.getInt("order", 2);
		if(ISon==1)
		{
			Intent intent = new Intent(this, CheckEnterPassword.class);
			intent.putExtra("classname", runningActivity);
			startActivity(intent);
			this.finish();
		}
	}
}
