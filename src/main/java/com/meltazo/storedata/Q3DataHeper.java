/*
 * SQLiteOpenHelper for Q3.db. It creates three tables, a per-host settings row keyed by HostName
 * plus zone and remote tables, and offers insert, update and lookup helpers. The lookups walk
 * every matching row and keep the last value: Message, MessageFit and Image return null when
 * nothing matches, and Enquery returns "". Table and column names are concatenated into the SQL,
 * so callers pass DataBase constants, while lookup values are either bound or quote-escaped. The
 * update methods touch only existing rows, so a host row must first be created with Insert.
 */
package com.meltazo.storedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Q3DataHeper extends SQLiteOpenHelper {

	public Q3DataHeper(Context context) {
		super(context, DataBase.DATABASE_NAME, null, DataBase.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One wide row per host: every setting is a TEXT column and HostImage is a BLOB.
		String sql = " CREATE TABLE " + 
		DataBase.TABLE_NAME + " ( " + 
		DataBase._ID + " INTEGER PRIMARY KEY, " 
		+ DataBase.HostName + " TEXT, " 
		+ DataBase.HostNumber + " TEXT, " 
		+ DataBase.HostPhoneNumber1 + " TEXT, "
		+ DataBase.HostPhoneNumber2 + " TEXT, "
		+ DataBase.HostPhoneNumber3 + " TEXT, "
		+ DataBase.HostPhoneNumber4 + " TEXT, "
		+ DataBase.HostPhoneNumber5 + " TEXT, "
		+ DataBase.DisarmMessage    + " TEXT, "
		+ DataBase.Language + " TEXT, " 
		+ DataBase.SirenRingTime + " TEXT, " 
		+ DataBase.SirenVolunm + " TEXT, "
		+ DataBase.ArmDisArmNotice + " TEXT, "
		+ DataBase.EnterDelay + " TEXT, "
		+ DataBase.OutDelay + " TEXT, "
		+ DataBase.TimeOnOff + " TEXT, " 
		+ DataBase.TimeArm + " TEXT, " 
		+ DataBase.TimeDisArm + " TEXT, " 
		+ DataBase.WirenlessArmDisarm + " TEXT, " 
		+ DataBase.WirenlessSwicth + " TEXT, "
		+ DataBase.QueryPanel + " TEXT, "
		+ DataBase.QueryPanelOnOff + " TEXT, "
		+ DataBase.QuerySimCardOnOff + " TEXT, "
		+ DataBase.QuerySimCard + " TEXT, "
		+ DataBase.TimeFlag + " TEXT, "
		+ DataBase.HostImage + " BLOB "
		+ " ); ";
		String sql1 = " CREATE TABLE " + DataBase.TABLE_NAME2 + " ( "
				+ DataBase._ID + " INTEGER PRIMARY KEY, " + DataBase.Zone
				+ " TEXT, " + DataBase.ZoneName + " TEXT, "
				+ DataBase.ZoneType + " TEXT, " + DataBase.ZoneNum + " TEXT "
				+ " ); ";
		// The remote table reuses the ZoneType column name.
		String sql2 = " CREATE TABLE " + DataBase.TABLE_NAME3 + " ( "
				+ DataBase._ID + " INTEGER PRIMARY KEY, " + DataBase.Remote
				+ " TEXT, " + DataBase.RemoteName + " TEXT, "
				+ DataBase.ZoneType + " TEXT, " + DataBase.RemoteNum + " TEXT "
				+ " ); ";
		db.execSQL(sql);
		db.execSQL(sql1);
		db.execSQL(sql2);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All three tables are dropped and rebuilt through onCreate, so every stored row is lost
		// on a version change.
		String sql = "drop table if exists " + DataBase.TABLE_NAME;
		String sql2 = "drop table if exists " + DataBase.TABLE_NAME2;
		String sql3 = "drop table if exists " + DataBase.TABLE_NAME3;
		db.execSQL(sql);
		db.execSQL(sql2);
		db.execSQL(sql3);
		onCreate(db);
	}

	public void InsertFitData(String NameColumn,String Name,String NumberColumn,String Number,String Tablename) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(NameColumn, Name);
		cv.put(NumberColumn, Number);
		// insert returns -1 on failure; the result is ignored. This method leaves the database
		// open, unlike Insert.
		db.insert(Tablename, null, cv);
	}
	
	/**
	 * Table and column names are concatenated into the SQL, so they must be DataBase constants;
	 * only text and key are bound. Every matching row is updated.
	 */
	public void UpDateDataFitData(String Tablename,String Constant,String text,String keyColumn,String key){
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "UPDATE " + Tablename + " SET " + Constant + "=?"+ " where "+keyColumn+" =?";
		db.execSQL(sql, new Object[] { text, key });
	 
	}
	

	public String MessageFit(String TableName,String column,String keyColumn,String key){
		String value = null;
		SQLiteDatabase db = this.getReadableDatabase();
		// The key's single quotes are doubled, so O'Neil matches as 'O''Neil'.
		Cursor cursor = db.rawQuery("select "+column+" from "+TableName+" where "+keyColumn+"= '"+ Constants.EscapeQuotes(key)+"'", null);
		// Each iteration overwrites value, so the last matching row wins.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int index = cursor.getColumnIndex(column);
				value = cursor.getString(index);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return value;
	}
	
	/**
	 * A row is added even if the host name already exists. With duplicates, UpDateData updates all
	 * of them and Message returns the last.
	 */
	public void Insert(String HostName,String HostNumber){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DataBase.HostName, HostName);	
		cv.put(DataBase.HostNumber, HostNumber);
		db.insert(DataBase.TABLE_NAME, null, cv);
		db.close();
	}
	
	public void  Delete(String hostname) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = DataBase.HostName + " = ?";
		String[] wherevalues = {hostname };
		// Removes every row with this host name.
		db.delete(DataBase.TABLE_NAME, where, wherevalues);
		db.close();
	}
	
	public void UpDateImage(String constant,byte[] image,String hostname){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(constant, image);
		String[] whereArgs = { hostname };
		
		// Only an existing row is changed; no row is created for an unknown host.
		db.update(DataBase.TABLE_NAME, contentValues, DataBase.HostName+ "=?", whereArgs);
		db.close();
	}
	
	/**
	 * Updates every row where column keyColumn equals key. When no row matches, nothing is written
	 * and no row is inserted.
	 */
	public void UpDateData(String Constant,String text,String keyColumn,String key){
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "UPDATE " + DataBase.TABLE_NAME + " SET " + Constant + "=?"+ " where "+keyColumn+" =?";
		db.execSQL(sql, new Object[] { text, key });
		db.close();
	}
	public String Message(String column,String keyColumn,String key){
		String value = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select "+column+" from "+DataBase.TABLE_NAME+" where "+keyColumn+"= '"+ Constants.EscapeQuotes(key)+"'", null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int index = cursor.getColumnIndex(column);
				value = cursor.getString(index);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return value;
	}
	
	public byte[] Image(String column,String hostname){
		byte[] image = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select "+column+" from "+DataBase.TABLE_NAME+" where HostName = '"+ Constants.EscapeQuotes(hostname)+"'", null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int index = cursor.getColumnIndex(column);
				image = cursor.getBlob(index);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return image;
	}
	
	/**
	 * Reads back the same column it filters on, so a match returns value itself. No match
	 * returns "" rather than null.
	 */
	public String Enquery(String constant,String value){
		String found= "";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "+DataBase.TABLE_NAME+" where "+constant+"='"+ Constants.EscapeQuotes(value)+"'", null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int index = cursor.getColumnIndex(constant);
				found = cursor.getString(index);
			} while (cursor.moveToNext());
		}
		// The database is left open here, unlike in Message.
		cursor.close();
		return found;
	}
	
	/**
	 * Returns the HostName of the last row in query order, or null when the table is empty.
	 */
	public String Hostname(){
		String hostname= null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "+DataBase.TABLE_NAME, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int index = cursor.getColumnIndex(DataBase.HostName);
				hostname = cursor.getString(index);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return hostname;
	}
	
	/**
	 * Returns an open cursor over every column of the host table; the caller owns it and must
	 * close it.
	 */
	public Cursor select(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(DataBase.TABLE_NAME, null, null, null, null,
				null, null);
		return cursor;
	}
}
