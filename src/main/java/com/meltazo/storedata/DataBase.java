/*
 * Shared static state and names. It holds the preferences file and context that activities set,
 * the database name, version and table names, and the column-name constants Q3DataHeper builds its
 * SQL from. It also holds two flags that coordinate the uploading and message dialogs, plus
 * helpers for storing and reading preference strings.
 */
package com.meltazo.storedata;

import android.content.Context;
import android.content.SharedPreferences;

public class DataBase {

	/**
	 * Both fields are static and set in an activity's onCreate, so anything reading them earlier
	 * sees null.
	 */
	public static SharedPreferences preferences;
	public static Context context;
	public static final String FileName = "Q3File";
	public static final String DATABASE_NAME = "Q3.db";
	/**
	 * Passed to SQLiteOpenHelper. Raising it makes onUpgrade drop and recreate all three tables,
	 * which discards the stored data.
	 */
	public static final int VERSION = 1;
	public static final String TABLE_NAME = "table_name";
	public static final String TABLE_NAME2 = "table_name2";
	public static final String TABLE_NAME3 = "table_name3";
	public static final String _ID = "id";

	/**
	 * These strings are used as SQL column names. HostName is also the preferences key under which
	 * the current host is stored.
	 */
	public static final String HostName = "HostName";
	public static final String HostNumber = "HostNumber";
	public static final String HostPhoneNumber1 = "HostPhoneNumber1";
	public static final String HostPhoneNumber2 = "HostPhoneNumber2";
	public static final String HostPhoneNumber3 = "HostPhoneNumber3";
	public static final String HostPhoneNumber4 = "HostPhoneNumber4";
	public static final String HostPhoneNumber5 = "HostPhoneNumber5";
	public static final String DisarmMessage = "DisarmMessage";
	public static final String Language = "Language";
	public static final String SirenRingTime = "SirenRingTime";
	public static final String SirenVolunm = "SirenVolunm";
	public static final String ArmDisArmNotice = "ArmDisArmNotice";
	public static final String EnterDelay = "EnterDelay";
	public static final String OutDelay = "OutDelay";
	public static final String TimeOnOff = "TimeOnOff";
	public static final String TimeArm = "TimeArm";
	public static final String TimeDisArm = "TimeDisarm";
	public static final String Zone = "Zone";
	public static final String ZoneName = "ZoneName";
	public static final String ZoneNum = "ZoneNum";
	public static final String ZoneType= "Zonetype";
	public static final String Remote = "Remote";
	public static final String RemoteName = "RemoteName";
	public static final String RemoteNum = "RemoteNum";
	public static final String WirenlessSwicth = "WirenlessSwicth";
	public static final String WirenlessArmDisarm = "WirenlessArmDisarm";
	public static final String QueryPanel="QueryPanel";
	public static final String QueryPanelOnOff = "QueryPanelOnOff";
	public static final String QuerySimCard="QuerySimCard";
	public static final String QuerySimCardOnOff = "QuerySimCardOnOff";
	
	public static final String HostImage = "HostImage";
	
	public static final String TimeFlag = "TimeFlag";
	
	/**
	 * Flag is true from showUploading.show until showUploading.close(), and the timeout thread
	 * closes the dialog only while it is still true.
	 */
	public static boolean Flag = false;
	public static boolean FlagStatue = false;
	
	public static boolean StoreSpData(SharedPreferences sp,String keyvalue,String data){
		// commit writes synchronously and returns whether the write succeeded.
		return sp.edit().putString(keyvalue, data).commit();
	}
	public static  String GetSpData(SharedPreferences sp,String keyvalue){
		// A missing key yields "" rather than null.
		return sp.getString(keyvalue, "");
	}
	
	
}
