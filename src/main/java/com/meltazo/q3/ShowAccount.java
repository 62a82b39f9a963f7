/*
 * Lists the saved accounts in a grid and routes each choice to another screen. onCreate reads
 * every host name from Q3DataHeper into the HostName list, which GridAdpter draws with a stored
 * image or a default drawable. In normal mode a tap saves the name under "HostName" in
 * DataBase.preferences and opens Menu. The Edit button switches to edit mode, where a tap or the
 * edit icon opens EditAccount and a long press asks to delete. EditPresses and ShowEditIcon carry
 * the mode between the click handlers and the adapter, and the "password" preferences decide where
 * SetPassword leads and whether CheckEnterPassword runs on restart.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.Q3DataHeper;

import java.util.ArrayList;

public class ShowAccount extends Activity {
	Button 		AddAccount;
	Button 		Edit;
	GridView	GridView;
	Button		SetPassword;
	GridAdpter	Adapter;
	TextView	ShowText;
	
	SharedPreferences preferences;
	Q3DataHeper dataHeper;
	
	/**
	 * Adapter positions index straight into this list in cursor order, so any removal must keep it
	 * in step with the grid, as the delete dialog does.
	 */
	ArrayList<String> HostName = new ArrayList<String>();
	
	/**
	 * Only ever 0 or 1, because the even branch of the Edit handler resets it.
	 */
	int EditPresses=0;
	/**
	 * 1 while in edit mode; getView reads it on every bind to show or hide each cell's edit icon.
	 */
	int ShowEditIcon=0;
	/**
	 * Copy of "order" from the "password" preferences, read once in FindView; 1 changes the
	 * SetPassword label and sends that button to ReShowPassword.
	 */
	int ISon=0;

	/**
	 * Set only on the path to ShowPassword, just before it is written as "flag".
	 */
	boolean SettingPassword=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showaccount);
		// DataBase.preferences is a static field that every tap handler passes to
		// DataBase.StoreSpData, so it must be assigned before any listener can run.
		DataBase.preferences=getSharedPreferences(DataBase.FileName, MODE_PRIVATE);
		// FindView has to come first, since SetOnListener and QueryHostName use the buttons and
		// grid it looks up.
		FindView();
		SetOnListener();
		QueryHostName();
	}
	
	public void FindView(){
		Edit=(Button) findViewById(R.id.Edit);
		AddAccount=(Button) findViewById(R.id.AddAccount);
		GridView=(GridView) findViewById(R.id.gridview);
		SetPassword=(Button) findViewById(R.id.SetPassword);
		
		preferences=getSharedPreferences("password", MODE_PRIVATE);
		// A missing "order" key reads as 2, which keeps the layout's default button text.
		ISon = preferences.getInt("order", 2);		
		if(ISon==1){
			SetPassword.setText(getResources().getString(R.string.Password));
		}
		
	}
	
	public void QueryHostName(){
		dataHeper=new Q3DataHeper(ShowAccount.this);
		Cursor cursor=dataHeper.select();
		// Walks the cursor from before the first row; an empty result leaves HostName empty and
		// the loop body never runs.
		while(cursor.moveToNext()){
			String name=cursor.getString(cursor.getColumnIndex("HostName"));
			HostName.add(name);
		}
		cursor.close();
		dataHeper.close();
		// With no accounts, Edit is hidden and made unclickable, so edit mode cannot be entered on
		// an empty grid.
		if(HostName.size()==0){
			Edit.setVisibility(View.INVISIBLE);
			Edit.setClickable(false);
		}
		else{
			Edit.setVisibility(View.VISIBLE);
			Edit.setClickable(true);
		}
		// The adapter keeps no copy of the data and reads HostName and ShowEditIcon on each
		// getView.
		Adapter=new GridAdpter(ShowAccount.this);
		GridView.setAdapter(Adapter);
	
	}
	
	public void SetOnListener(){
		
		SetPassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=null;
				if(ISon==1){
					intent =new Intent(ShowAccount.this,ReShowPassword.class);
				}else{
					SettingPassword=true;
					intent =new Intent(ShowAccount.this,ShowPassword.class);
				}
				// "flag" is stored true only when heading to ShowPassword. On the other path
				// SettingPassword is still false, because this activity finishes right after
				// setting it.
				preferences.edit().putBoolean("flag", SettingPassword).commit();
				startActivity(intent);
				finish();
			}
		});

		
			// Initial tap handler. Every Edit toggle replaces it, so the EditPresses check only
			// matters before the first press.
			GridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(final AdapterView<?> parent, View view, int position,
						long id) {
						TextView HostName= (TextView) view.findViewById(R.id.AccessoryName);
						if(EditPresses%2==0){
							DataBase.StoreSpData(DataBase.preferences, "HostName", HostName.getText().toString());
							Intent intent=new Intent(ShowAccount.this,Menu.class);
							startActivity(intent);
							finish();
						}
				}
			} );

		AddAccount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShowAccount.this,EditAccount.class);
				startActivity(intent);
				finish();
			}
		});
		Edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// odd EditPresses: edit mode, even EditPresses: normal mode
				EditPresses=EditPresses+1;
				// Example: from 0 the first press gives 1 and enters edit mode; the next press
				// gives 2, takes the else branch and returns to 0.
				if(EditPresses%2==1){
					Edit.setText(ShowAccount.this.getResources().getString(R.string.Done));
					ShowEditIcon=1;
					// Redraws the cells so getView reapplies ShowEditIcon and the edit icons
					// appear.
					Adapter.notifyDataSetChanged();
					GridView.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view,
								final int position, long id) {
							// The name comes from the pressed cell's label, and is final so the
							// dialog callback can read it later.
							final TextView HostNames = (TextView) view.findViewById(R.id.AccessoryName);
							Builder builder=new AlertDialog.Builder(ShowAccount.this);
							builder.setMessage(getResources().getString(R.string.SureToDeleteUser));
							builder.setPositiveButton(ShowAccount.this.getResources().getString(R.string.Sure), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The store entry is removed by name but the list entry by
									// position; both point at the same cell only while HostName
									// order matches the grid.
									dataHeper.Delete(HostNames.getText().toString());								
									HostName.remove(position);
									Adapter.notifyDataSetChanged();
									dialog.dismiss();
									// Hides Edit when dataHeper.Hostname() returns null after the
									// delete; unlike QueryHostName, this leaves the button's
									// clickable state unchanged.
									if(dataHeper.Hostname()==null){
										Edit.setVisibility(View.INVISIBLE);
									}
								}
							});
							// An empty handler is enough, because AlertDialog buttons close the
							// dialog on their own.
							builder.setNegativeButton(ShowAccount.this.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.create().show();
								// Consumed, so the release does not also fire the tap and open the editor.
								return true;
							}
						});
					// Edit-mode tap opens EditAccount with the same "account" and "editaccount"
					// extras that the edit icon in getView sends.
					GridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
								final TextView HostNames = (TextView) view.findViewById(R.id.AccessoryName);
								DataBase.StoreSpData(DataBase.preferences, "HostName", HostNames.getText().toString());
								Intent intent=new Intent(ShowAccount.this,EditAccount.class);
								intent.putExtra("account", HostNames.getText().toString());
								intent.putExtra("editaccount", "1");
								startActivity(intent);
								finish();
						}
					});					
					
				}
				else{					
					// Resetting instead of counting keeps EditPresses from growing across many
					// toggles.
					EditPresses=0;
					ShowEditIcon=0;
					Adapter.notifyDataSetChanged();
					Edit.setText(ShowAccount.this.getResources().getString(R.string.Edit));
					// Returning false leaves long presses unconsumed, so the delete dialog can no
					// longer be reached in normal mode.
					GridView.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view,
								int position, long id) {
							return false;
						}
					});	

					// Restores the normal-mode tap, which opens Menu like the first handler.
					GridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							final TextView HostName = (TextView) view.findViewById(R.id.AccessoryName);
							DataBase.StoreSpData(DataBase.preferences, "HostName", HostName.getText().toString());
							Intent intent=new Intent(ShowAccount.this,Menu.class);
							startActivity(intent);
							finish();
						}
					});
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit confirmation rather than leaving at once; other keys do nothing
		// here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ExitApp();	
			break;
		default:
			break;
		}
		return false;
		
	}
	
	/**
	 * Confirm-to-exit dialog: Sure finishes this activity and Cancel only closes the dialog.
	 */
	public void ExitApp(){
		Builder builder=new AlertDialog.Builder(ShowAccount.this);
		builder.setMessage(getResources().getString(R.string.SureToExitApp));
		builder.setPositiveButton(ShowAccount.this.getResources().getString(R.string.Sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(ShowAccount.this.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
		
	}
	
	/**
	 * Draws one cell per HostName entry; getItem returns null, so the handlers read the account
	 * name from the cell's label instead.
	 */
	class GridAdpter extends BaseAdapter{
		
		private LayoutInflater mInflater;

		public  GridAdpter(Context context){			
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return HostName.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewhodler holder=null;
			// Inflates and looks up child views only for a new cell and stores them in the tag, so
			// a recycled cell reuses its holder.
			if (convertView == null) {
				
				holder = new viewhodler();			
				convertView = mInflater.inflate(R.layout.gridviewlayout, null);
				holder.FitIcon=(ImageView) convertView.findViewById(R.id.AccessoryImage);				
				holder.FitName=(TextView) convertView.findViewById(R.id.AccessoryName);
				holder.EditButton=(ImageView) convertView.findViewById(R.id.editbutton);
				convertView.setTag(holder);
			}			
			else {
				holder = (viewhodler) convertView.getTag();
			}
			// Visibility is set on every bind because a recycled cell keeps whatever state it had
			// before.
			if(ShowEditIcon==1){
				holder.EditButton.setVisibility(View.VISIBLE);
			}
			else{
				holder.EditButton.setVisibility(View.GONE);
			}
			
			holder.FitName.setText(String.valueOf(HostName.get(position)));
			// Image bytes are fetched by account name on each bind; null or zero-length data falls
			// back to q2_img_1.
			byte[] hostimage= dataHeper.Image("HostImage",String.valueOf(HostName.get(position)));
			if(hostimage!=null && hostimage.length>0){
				Bitmap bitmap=BitmapFactory.decodeByteArray(hostimage, 0, hostimage.length);
				holder.FitIcon.setImageBitmap(bitmap);
			}else{
				holder.FitIcon.setImageResource(R.drawable.q2_img_1);
			}
			// Final copy for the listener below; the listener is reset on each bind, so it reads
			// the name the cell shows now.
			final viewhodler finalHolder = holder;
			holder.EditButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						DataBase.StoreSpData(DataBase.preferences, "HostName", finalHolder.FitName.getText().toString());
						Intent intent=new Intent(ShowAccount.this,EditAccount.class);
						intent.putExtra("account", finalHolder.FitName.getText().toString());
						intent.putExtra("editaccount", "1");
						startActivity(intent);
						finish();
				}
			});
			
			return convertView;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs each time the activity comes back from being stopped, not on first launch.
		ShowPassword();
		
	}
	
	public void ShowPassword() {
		ActivityManager am=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Class name of the top activity in the current task, passed on as "classname".
		String classname=am.getRunningTasks(1).get(0).topActivity.getClassName();
		preferences=getSharedPreferences("password", MODE_PRIVATE);
		// "onetime" is set to 1 on every restart, whatever "order" holds.
		preferences.edit().putInt("onetime", 1).commit();
		// This local shadows the field, so the field keeps the value read in FindView.
		int ISon = preferences.getInt("order", 2);	
		if(ISon==1){
			Intent intent=new Intent(ShowAccount.this,CheckEnterPassword.class);		
			intent.putExtra("classname", classname);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Holds a cell's child views so getView can skip findViewById on recycled cells.
	 */
	class viewhodler{
		ImageView FitIcon;
		TextView FitName;
		ImageView EditButton;
	}
	
}
