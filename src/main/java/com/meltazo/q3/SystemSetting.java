/*
 * Lets the user view and edit an alarm host's system settings (language, siren volume and ring
 * time, arm/disarm tone, entry and exit delays, and a scheduled pair of times), then save them
 * locally and send them as one message. onCreate finds the views and sets listeners, FillLabels
 * turns resource ids into labels, and ShowData loads the stored values into Before, copies them
 * into After and fills the screen. Each tappable value puts its current value into ShowValue, sets
 * choose and opens TimeDialog, whose confirm button writes the picked value to the view and to
 * After. Save calls SendBody, which writes the stored rows and builds the "APP2:" body passed to
 * Constants.SendMessage. The parity of statue records whether First or Second holds the arm time.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.demo.Wheel.NumericWheelAdapter;
import com.demo.Wheel.OnWheelChangedListener;
import com.demo.Wheel.OnWheelScrollListener;
import com.demo.Wheel.WheelView;

public class SystemSetting extends Activity {

	/**
	 * Reads and writes setting rows selected by the "HostName" column equal to Username.
	 */
	Q3DataHeper dataHeper;
	ImageView Back;  //返回按钮
	ImageView First;
	ImageView Second;
	TextView LanguageView;
	TextView AlarmVolumeView;
	TextView SirenRingingTimeView;
	TextView EnterDelayView;
	TextView ExitDelayView;
	TextView FirstTimeView;
	TextView SecondTimeView;
	ToggleButton ArmOrDisarmNotification;  //两个开关
	ToggleButton TimeOnOff;
	TextView Save;  //保存按钮
	TextView TextTitle;  //标题TextView
	
	/**
	 * Volume labels in the same order as vol, so a label's index is the stored volume code.
	 */
	String[] Vol;
	
	/**
	 * Field the open dialog edits: 1 language, 2 volume, 3 ring time, 4 entry delay, 5 exit delay,
	 * 6 First time, 7 Second time; set by a click handler before TimeDialog and read again by the
	 * dialog's confirm button.
	 */
	int choose;
	
	String[] ChooseLanguage;
	
	
	
	boolean timeChanged;
	boolean timeScrolled;
	
	/**
	 * Index 0 is Mute and 3 is High, so ShowData's default volume "3" shows High.
	 */
	int[] vol={
			
		R.string.Mute,
		R.string.Low,
		R.string.Medium,
		R.string.High
	};
	
	/**
	 * A label's index here is what gets stored as Language; After[0] holds the converted device
	 * code instead.
	 */
	int[] chooselanguage={
			
		R.string.Chinese,
		R.string.English,
		R.string.France,
		R.string.Deutsch,
		R.string.Espanish,
		R.string.Nederlands,
		R.string.Italiano,
		R.string.Portugues,
		R.string.Russhion,
		R.string.Polski
	};
	
	int[] ArmDisarmImages={R.drawable.btn_arm,R.drawable.btn_disarm};
	/**
	 * Maps a stored "0" or "1" to the toggle state, e.g. Before[3]="1" checks the tone toggle.
	 */
	boolean[] State={false,true};
	/**
	 * Start positions for the dialog wheels, as digit strings; delays use all three slots, times
	 * use two, lists use one.
	 */
	String[] ShowValue=new String[3];
	
	/**
	 * Ring times in seconds; After[2] holds the chosen string itself, not its index.
	 */
	String[] RingTime={"30","60","90"};
	
	
	/**
	 * Slots 0 to 8: language index, volume, ring time, tone flag, entry delay, exit delay,
	 * schedule flag, arm time, disarm time, as loaded by ShowData.
	 */
	String[] Before=new String[9];
	
	/**
	 * Same slots as Before but holding what SendBody sends; slot 0 holds the device language code
	 * rather than the list index.
	 */
	String[] After=new String[9];
	
	String Username;//Id

	SharedPreferences sp;
	
	/**
	 * Counts taps on First and Second; only its parity matters, and ShowData loads it as 0 or 1
	 * from TimeFlag because SendBody stores statue%2.
	 */
	int statue;
	Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		choose=0;
		statue=0;
		timeChanged=false;
		timeScrolled=false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.systemsetting);
		DataBase.preferences = this.getSharedPreferences(DataBase.FileName,
				Context.MODE_PRIVATE);
		DataBase.context = SystemSetting.this;
		DataBase.FlagStatue=true;
		// Username keys every row read in ShowData and written in SendBody.
		Username = DataBase.GetSpData(DataBase.preferences, "HostName");//Id
		resources=getResources();
		dataHeper = new Q3DataHeper(SystemSetting.this);
		FindView();
		// Listeners go in before ShowData, so its setChecked calls may fire the toggle listeners,
		// but ShowData's copy loop then overwrites After[3] and After[6] with the same stored
		// values.
		SetOnListener();
		// FillLabels must run before ShowData, which indexes ChooseLanguage and Vol by the stored
		// values.
		FillLabels();
		ShowData();
	}
	
	/**
	 * Resolves the volume and language resource ids into labels, keeping array order so indexes
	 * match stored codes.
	 */
	public void FillLabels(){
		
		Vol=new String[vol.length];
		ChooseLanguage=new String[chooselanguage.length];
		
		for(int i=0;i<vol.length;i++){
			
			Vol[i]=getResources().getString(vol[i]);
		}
		
		for(int i=0;i<chooselanguage.length;i++){
			
			ChooseLanguage[i]=getResources().getString(chooselanguage[i]);
		}
	}

	public void FindView(){
		Back = (ImageView) findViewById(R.id.titleImageBack);
		First=(ImageView)findViewById(R.id.First);
		Second=(ImageView)findViewById(R.id.Second);
		LanguageView=(TextView)findViewById(R.id.LanguageText);
		AlarmVolumeView=(TextView)findViewById(R.id.AlarmVolumeText);
		SirenRingingTimeView=(TextView)findViewById(R.id.SirenRingingTimeText);
		EnterDelayView=(TextView)findViewById(R.id.EntryDelayText);
		ExitDelayView=(TextView)findViewById(R.id.ExitDelayText);
		FirstTimeView=(TextView)findViewById(R.id.FirstTime);
		SecondTimeView=(TextView)findViewById(R.id.SecondTime);
		ArmOrDisarmNotification=(ToggleButton)findViewById(R.id.ArmOrDisarmToneOnOff);
		TimeOnOff=(ToggleButton)findViewById(R.id.ScheduleOnOff);
		Save = (TextView) findViewById(R.id.titleTextSave);
		TextTitle = (TextView) findViewById(R.id.titleTextTitle);
		TextTitle.setText(getResources().getString(R.string.SystemSetting));
	}

	public void SetOnListener(){
		Back.setOnClickListener(new OnClickListener() {//返回
					public void onClick(View arg0) {
						// Back goes to Menu and finishes this screen; unsaved edits are dropped.
						Intent intent = new Intent(SystemSetting.this,
								Menu.class);
						startActivity(intent);
						finish();
					}
				});
		Save.setOnClickListener(new OnClickListener() {//保存
					public void onClick(View v) {
						MeltazoDialog.showUploading.show(SystemSetting.this);
						// SendBody writes the database rows before it returns the message body, so
						// saving stores locally even while the upload dialog shows.
						Constants.SendMessage(dataHeper,Username,SendBody());
					}
				});
		LanguageView.setOnClickListener(new OnClickListener() {//语言
			public void onClick(View arg0) {
				choose=1;
                     // Finds the index of the shown label, e.g. the English label gives "1", which
                     // becomes the wheel's start position.
                     for(int i=0;i<ChooseLanguage.length;i++){
						
						if(LanguageView.getText().toString().equals(ChooseLanguage[i])){
							
							ShowValue[0]=i+"";
						}
					}
				TimeDialog();
			}
		});
		AlarmVolumeView.setOnClickListener(new OnClickListener() {//报警音量
			public void onClick(View arg0) {
				choose=2;
				for(int i=0;i<Vol.length;i++){
					
					if(AlarmVolumeView.getText().toString().equals(Vol[i])){
						
						ShowValue[0]=i+"";
					}
				}
				TimeDialog();
			}
		});
		SirenRingingTimeView.setOnClickListener(new OnClickListener() {//鸣响时间
			public void onClick(View arg0) {
				choose=3;
				// Strips the unit text, e.g. "60" plus the Seconds label gives "60", which matches
				// RingTime index 1.
				String ringtime=SirenRingingTimeView.getText().toString()
						.replaceAll("[^0-9]","");
				for(int i=0;i<RingTime.length;i++){
					
					if(ringtime.equals(RingTime[i])){
						
						ShowValue[0]=i+"";
					}
				}
				TimeDialog();
			}
		});
		ArmOrDisarmNotification.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
						if (arg1) {
							After[3]="1";
						} else {
							After[3]="0";
						}
					}
				});
		EnterDelayView.setOnClickListener(new OnClickListener() {//进入延时
					public void onClick(View arg0) {
						choose=4;
						// The delay label's digits split one per wheel: "030" plus the Seconds
						// label gives "0", "3", "0"; the label needs at least three digits.
						ShowValue[0]=EnterDelayView.getText().toString().replaceAll("[^0-9]","").substring(0,1);
						ShowValue[1]=EnterDelayView.getText().toString().replaceAll("[^0-9]","").substring(1,2);
						ShowValue[2]=EnterDelayView.getText().toString().replaceAll("[^0-9]","").substring(2,3);
						TimeDialog();
					}
				});
		ExitDelayView.setOnClickListener(new OnClickListener() {//退出延时
					public void onClick(View arg0) {
						choose=5;
						ShowValue[0]=ExitDelayView.getText().toString().replaceAll("[^0-9]","").substring(0,1);
						ShowValue[1]=ExitDelayView.getText().toString().replaceAll("[^0-9]","").substring(1,2);
						ShowValue[2]=ExitDelayView.getText().toString().replaceAll("[^0-9]","").substring(2,3);
						TimeDialog();
					}
				});
		TimeOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					After[6]="1";
				} else {
					After[6]="0";
				}
			}
		});
		FirstTimeView.setOnClickListener(new OnClickListener() {//起始时间
			public void onClick(View v) {
				choose=6;
				// "07:30" becomes "0730", then "07" and "30"; TimeDialog's parseInt turns "07"
				// into 7.
				ShowValue[0]=FirstTimeView.getText().toString().replace(":", "").substring(0, 2);
				ShowValue[1]=FirstTimeView.getText().toString().replace(":", "").substring(2, 4);
				TimeDialog();
			}
		});
		
		SecondTimeView.setOnClickListener(new OnClickListener() {//结束时间
			public void onClick(View v) {
				choose=7;
				ShowValue[0]=SecondTimeView.getText().toString().replace(":", "").substring(0, 2);
				ShowValue[1]=SecondTimeView.getText().toString().replace(":", "").substring(2, 4);
				TimeDialog();
			}
		});
		
		First.setOnClickListener(new OnClickListener() {//第一个按钮被点击
			public void onClick(View arg0) {
				// Both buttons do the same swap: with statue 0, First turns to btn_disarm and
				// Second to btn_arm, then statue becomes 1, flipping the parity that decides which
				// time is the arm time.
				First.setImageResource(ArmDisarmImages[(statue+1)%2]);
				Second.setImageResource(ArmDisarmImages[statue%2]);
				statue++;
			}
		});
		Second.setOnClickListener(new OnClickListener() {//第二个按钮被点击
					public void onClick(View v) {
						First.setImageResource(ArmDisarmImages[(statue+1)%2]);
						Second.setImageResource(ArmDisarmImages[statue%2]);
						statue++;
					}
				});
	}
	
	public void TimeDialog(){
		
		// Builds a fresh wheel dialog on each call and sets it up from choose and ShowValue; the
		// confirm button reads choose again to decide where the picked value goes.
		final Dialog alertDialog = new Dialog(this, R.style.my_dialog);
	    alertDialog.setContentView(R.layout.temperature);
	    final WheelView Second = (WheelView)alertDialog.findViewById(R.id.second);
	    final WheelView Hour = (WheelView)alertDialog.findViewById(R.id.hour);
	    final WheelView Minute = (WheelView)alertDialog.findViewById(R.id.min);
	    Hour.setVisibility(View.VISIBLE);
	    Minute.setVisibility(View.VISIBLE);
	    Second.setVisibility(View.VISIBLE);
	    Hour.setLabel("");
	    Minute.setLabel("");
	   
	    
	    // List fields use only the wheel named Second, with the other two hidden.
	    if(choose==1){
	    	
	    	Hour.setVisibility(View.GONE);
	    	Minute.setVisibility(View.GONE);
	    	Second.setAdapter(new ArrayWheelAdapter<String>(ChooseLanguage));
	    	Second.setCurrentItem(Integer.parseInt(ShowValue[0]));
	    }else{
	    	
	    	 if(choose==2){
	    	    
	    		Hour.setVisibility(View.GONE);
	    	    Minute.setVisibility(View.GONE);
	    	    Second.setAdapter(new ArrayWheelAdapter<String>(Vol));
	    	    Second.setCurrentItem(Integer.parseInt(ShowValue[0]));
	    	 }else{
	    		
	    		if(choose==3){
	    		
	    	    Hour.setVisibility(View.GONE);
	    	    Minute.setVisibility(View.GONE);
	    	    Second.setAdapter(new ArrayWheelAdapter<String>(RingTime));
	    	    Second.setCurrentItem(Integer.parseInt(ShowValue[0]));	
	    		}else{
	    			
	    			if(choose==4||choose==5){
	    			
	    			// Three single-digit wheels, so entry and exit delays range from 000 to 299.
	    			Hour.setAdapter(new NumericWheelAdapter(0, 2));
	    			Hour.setCurrentItem(Integer.parseInt(ShowValue[0]));
	    			Minute.setAdapter(new NumericWheelAdapter(0, 9));
	    			Minute.setCurrentItem(Integer.parseInt(ShowValue[1]));
	    			Second.setAdapter(new NumericWheelAdapter(0, 9));
		    	    Second.setCurrentItem(Integer.parseInt(ShowValue[2]));
	    			}else{
	    				
	    				if(choose==6||choose==7){
	    				
	    			    Second.setVisibility(View.GONE);
	    			    Hour.setLabel(getResources().getString(R.string.Hours));
	    			    Minute.setLabel(getResources().getString(R.string.Minutes));
	    			    // Time fields hide the third wheel and pick hours 0 to 23 and minutes 0 to
	    			    // 59.
	    			    Hour.setAdapter(new NumericWheelAdapter(0, 23));
	    			    Minute.setAdapter(new NumericWheelAdapter(0, 59));
	    			    Hour.setCurrentItem(Integer.parseInt(ShowValue[0]));
	    			    Minute.setCurrentItem(Integer.parseInt(ShowValue[1]));
	    			}
	    		}
	    	 }
	    	}
	    }
	    
	    
	    Hour.setVisibleItems(5);
	    Minute.setVisibleItems(5);
	    Second.setVisibleItems(5);
	    
	    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!timeScrolled) {
                    timeChanged = true;
                   
                    timeChanged = false;
                }
            }
        };
        Hour.addChangingListener(wheelListener);
        Minute.addChangingListener(wheelListener);
        Second.addChangingListener(wheelListener);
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
				
				// Wheel positions are list indexes for cases 1 to 3 and digits for cases 4 to 7.
				if(choose==1){
					
					LanguageView.setText(ChooseLanguage[Second.getCurrentItem()]);
					// Before[0] keeps the list index, which SendBody stores as Language so
					// ShowData can index ChooseLanguage directly.
					Before[0]=Second.getCurrentItem()+"";
					
					// the device's language codes skip one value from index 7 on
					if(Second.getCurrentItem()<7){
	    				
						After[0]=Second.getCurrentItem()+"";
	    			}else{
	    				
	    				// E.g. index 7 sends "8" and index 9 sends "10".
	    				After[0]=(Second.getCurrentItem()+1)+"";
	    			}
				}else{
					
					if(choose==2){
				   
						AlarmVolumeView.setText(Vol[Second.getCurrentItem()]);
						After[1]=Second.getCurrentItem()+"";
				}else{
			
				    if(choose==3){
			
					SirenRingingTimeView.setText(RingTime[Second.getCurrentItem()]
							+getResources().getString(R.string.Seconds));
					// Stores the string, e.g. "60", not the wheel index.
					After[2]=RingTime[Second.getCurrentItem()];
				 }else{
			
				   if(choose==4){
			
					EnterDelayView.setText(Hour.getCurrentItem()+""+Minute.getCurrentItem()
							+""+Second.getCurrentItem()+getResources().getString(R.string.Seconds));
					// Wheels at 0, 4 and 5 give "045", the same three-digit form the click handler
					// splits.
					After[4]=Hour.getCurrentItem()+""+Minute.getCurrentItem()
							+""+Second.getCurrentItem();
				 }else{
					
					if(choose==5){
						
						ExitDelayView.setText(Hour.getCurrentItem()+""+Minute.getCurrentItem()
								+""+Second.getCurrentItem()+getResources().getString(R.string.Seconds));
						After[5]=Hour.getCurrentItem()+""+Minute.getCurrentItem()
								+""+Second.getCurrentItem();
					}else{
						
						if(choose==6){
							
							// Padding keeps the "HH:MM" form that the click handlers cut by
							// position. Odd statue makes First the disarm time, as in SendBody.
							FirstTimeView.setText(TwoDigits(Hour.getCurrentItem())+":"+
						                          TwoDigits(Minute.getCurrentItem()));
							 After[statue%2==0?7:8]=TwoDigits(Hour.getCurrentItem())+":"+TwoDigits(Minute.getCurrentItem());
						}else{
							
							if(choose==7){
							SecondTimeView.setText(TwoDigits(Hour.getCurrentItem())+":"+
			                                       TwoDigits(Minute.getCurrentItem()));
							// Second fills the slot First does not: slot 8, the disarm time, while
							// statue is even.
							After[statue%2==0?8:7]=TwoDigits(Hour.getCurrentItem())+":"+TwoDigits(Minute.getCurrentItem());
						}
					}
				}
			 }
			}
		}
	}
			
			// Closes the dialog after any case; an unmatched choose changes nothing.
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
	
	/**
	 * Pads to two digits, e.g. 5 gives "05" and 12 gives "12".
	 */
	public String TwoDigits(int a){
		
		String ab="";
		if(a<10){
			
			ab="0"+a;
		}else{
			
			ab=a+"";
		}
		
		return ab;
	}
	
	
	public void ShowData(){
		
		// Each field is queried twice, and a null result selects the default; with nothing stored,
		// the screen shows list index 0, High volume, 30 seconds, tone on, delays 000 and 030, and
		// the schedule off.
		Before[0]=dataHeper.Message("Language", "HostName", Username)!=null?
				  dataHeper.Message("Language", "HostName", Username):"0";
		Before[1]=dataHeper.Message("SirenVolunm", "HostName", Username)!=null?
				  dataHeper.Message("SirenVolunm", "HostName", Username):"3";
		Before[2]=dataHeper.Message("SirenRingTime", "HostName", Username)!=null?
				  dataHeper.Message("SirenRingTime", "HostName", Username):"30";
		Before[3]=dataHeper.Message("ArmDisArmNotice", "HostName", Username)!=null?
				  dataHeper.Message("ArmDisArmNotice", "HostName", Username):"1";
		Before[4]=dataHeper.Message("EnterDelay", "HostName", Username)!=null?
				  dataHeper.Message("EnterDelay", "HostName", Username):"000";
		Before[5]=dataHeper.Message("OutDelay", "HostName", Username)!=null?
				  dataHeper.Message("OutDelay", "HostName", Username):"030";
		Before[6]=dataHeper.Message("TimeOnOff", "HostName", Username)!=null?
				  dataHeper.Message("TimeOnOff", "HostName", Username):"0";
		Before[7]=dataHeper.Message("TimeArm", "HostName", Username)!=null?
	              dataHeper.Message("TimeArm", "HostName", Username):"00:00";
		Before[8]=dataHeper.Message("TimeDisarm", "HostName", Username)!=null?
	              dataHeper.Message("TimeDisarm", "HostName", Username):"00:00";
		
		String StatueTime=dataHeper.Message("TimeFlag", "HostName", Username)!=null?
					  dataHeper.Message("TimeFlag", "HostName", Username):"0";
		
		// TimeFlag defaults to "0", so First starts as the arm time.
		statue=Integer.parseInt(StatueTime);
		
		// Language and volume are stored as list indexes and index the label arrays directly.
		LanguageView.setText(ChooseLanguage[Integer.parseInt(Before[0])]);
		AlarmVolumeView.setText(Vol[Integer.parseInt(Before[1])]);
		
		SirenRingingTimeView.setText(Before[2]+getResources().getString(R.string.Seconds));
		ArmOrDisarmNotification.setChecked(State[Integer.parseInt(Before[3])]);
		EnterDelayView.setText(Before[4]+getResources().getString(R.string.Seconds));
		ExitDelayView.setText(Before[5]+getResources().getString(R.string.Seconds));
		TimeOnOff.setChecked(State[Integer.parseInt(Before[6])]);
		
		
		// "FF:FF" as the arm time shows 00:00 in both views instead.
		if(Before[7].equals("FF:FF")){
			
			FirstTimeView.setText("00:00");
			SecondTimeView.setText("00:00");
		}else{
			
			// With statue 0, First shows TimeArm and Second shows TimeDisarm; with 1, they swap.
			FirstTimeView.setText(statue==0?Before[7]:Before[8]);
			SecondTimeView.setText(statue==0?Before[8]:Before[7]);
		}
		
		// ArmDisarmImages[0] is btn_arm, so with even statue First shows the arm image.
		First.setImageResource(ArmDisarmImages[statue%2]);
		Second.setImageResource(ArmDisarmImages[(statue+1)%2]);
		
		// After starts as a copy of Before, so Save sends the loaded values for any field the user
		// leaves alone.
		for(int i=0;i<Before.length;i++){
			
			if(i==7&&i==8){
				
				After[7]=statue==0?Before[7]:Before[8];
				After[8]=statue==0?Before[8]:Before[7];
			}else{
				
				After[i]=Before[i];
			}
		}
		// Converts the list index into the device code: "3" stays "3", "8" becomes "9".
		After[0]=Integer.parseInt(After[0])<7?After[0]:(Integer.parseInt(After[0])+1)+"";
		
	}
	
	public String SendBody(){
		
		// Only while the schedule is on are the time slots refreshed from the views, using the
		// parity that decides which view is the arm time.
		if(After[6].equals("1")){
			
			if(statue%2==0){
				
				After[7]=FirstTimeView.getText().toString();
				After[8]=SecondTimeView.getText().toString();
			}else{
				
				After[7]=SecondTimeView.getText().toString();
				After[8]=FirstTimeView.getText().toString();
			}
		}
		
		
		// Language is saved from Before[0], the list index, because After[0] holds the device
		// code.
		dataHeper.UpDateData("Language", Before[0], "HostName", Username);
		dataHeper.UpDateData("SirenVolunm", After[1], "HostName", Username);
		dataHeper.UpDateData("SirenRingTime", After[2], "HostName", Username);
		dataHeper.UpDateData("ArmDisArmNotice", After[3], "HostName", Username);
		dataHeper.UpDateData("EnterDelay", After[4], "HostName", Username);
		dataHeper.UpDateData("OutDelay", After[5], "HostName", Username);
		dataHeper.UpDateData("TimeOnOff", After[6], "HostName", Username);
		dataHeper.UpDateData("TimeArm", After[7], "HostName", Username);
		dataHeper.UpDateData("TimeDisarm", After[8], "HostName", Username);
		// Saves the parity so the next ShowData restores which view shows which time.
		dataHeper.UpDateData("TimeFlag", (statue%2)+"", "HostName", Username);
		
		// A copy, so the database and a later Save keep the real times and only the message
		// carries "FF:FF" while the schedule is off.
		String[] Send=After.clone();
		if(After[6].equals("0")){
			
			Send[7]="FF:FF";
			Send[8]="FF:FF";
		}
		
		// The body is "APP2:" followed by Send[0..8] without slot 6, each with a trailing comma.
		// With all defaults it is "APP2:0,3,30,1,000,030,FF:FF,FF:FF,".
		String SendBody="APP2:";
		for(int i=0;i<Send.length;i++){
			
			
			if(i!=6){
				
				SendBody=SendBody+Send[i]+",";
			}
		}	
		
		return SendBody;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to Menu and finishes, like the title back button.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(SystemSetting.this, Menu.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		// Every key returns false, reporting the event as not consumed.
		return false;
	}
	@Override
	protected void onRestart() {
		// Coming back to this screen runs the password check.
		super.onRestart();
		ShowPassword();
	}
	/** 显示密码 */
	public void ShowPassword() {
		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the class name of the top activity of the most recent task, passed on to the
		// password screen.
		String runningActivity = manager.getRunningTasks(1).get(0).topActivity.getClassName();

		sp = getSharedPreferences("password", Context.MODE_PRIVATE);
		// Sets "onetime" to 1 on each restart, whether or not a password is asked for.
		sp.edit().putInt("onetime", 1).commit();
		int ISon = sp.getInt("order", 2);

		// Only an "order" of 1 opens CheckEnterPassword and finishes this screen; the default 2
		// leaves it open.
		if (ISon == 1) {
			Intent intent = new Intent(SystemSetting.this,CheckEnterPassword.class);
			intent.putExtra("classname", runningActivity);
			startActivity(intent);
			finish();
		}
	}
		
}
