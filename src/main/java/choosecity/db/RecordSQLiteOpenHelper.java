/*
 * Creates the search-history database at version 1 with one table holding an autoincrement id and
 * a name declared varchar(200), a length that SQLite does not enforce.
 */
package choosecity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索记录库 "record.db", 表 records; DBManager.deleteData 清空它。
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    public RecordSQLiteOpenHelper(Context context) {
        super(context, "record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, ids of deleted rows are never reused, so ordering by id follows
        // insertion order.
        db.execSQL("create table records (id Integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
