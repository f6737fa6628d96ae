/*
 * Opens notee.db at schema version 1 and creates its mynotee table on first open; onUpgrade does
 * nothing, so a version change keeps existing data.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RiDBHellp extends SQLiteOpenHelper {

	public RiDBHellp(Context context) {
		super(context, "notee.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table mynotee (id Integer primary key,uid text,title text,content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
