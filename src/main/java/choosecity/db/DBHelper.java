/*
 * Creates the notes database at version 1 with two tables that differ only in their last column,
 * img in one and imgid in the other.
 */
package choosecity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户备注库 "note.db": DBManager.addNote 写 mynote, addRich 写 mynotee。
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "note.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables declare an Integer primary key, so SQLite assigns the id whenever an insert
        // leaves it out.
        db.execSQL("create table mynote (id Integer primary key,uid text,title text,content text,img text)");
        db.execSQL("create table mynotee (id Integer primary key,uid text,title text,content text,imgid text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
