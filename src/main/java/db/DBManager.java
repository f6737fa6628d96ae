/*
 * Gives access to two kinds of storage: the bundled region database copied from a raw resource
 * into the app data directory, and helper-managed databases holding notes and a records table. The
 * note inserts, the province lookup and the record clearing go through their open helpers. The
 * city-code and district lookups use the copied file, opening it on demand. All methods share the
 * single db field, and the query and insert methods close the connection they used, so each file
 * lookup checks isOpen and reopens when needed.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import base.MyApplcation;

import choosecity.CityModel;
import choosecity.db.DBHelper;
import choosecity.db.RecordSQLiteOpenHelper;

import com.itboye.hutoubenjg.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 获取城市数据库
 */
public class DBManager {

    public static final String DB_NAME = "itboye.db"; //保存的数据库文件名
    /**
     * Same file and folder as in CityDBManager: the app's own data directory (on a phone
     * "/data/data/com.itboye.hutoubenjg").
     */
    public static final String DB_PATH = MyApplcation.ctx.getApplicationInfo().dataDir;
    /**
     * Built from the application context when the object is created; used only by deleteData.
     */
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(MyApplcation.ctx);
    DBHelper mDbHelper;
    Context mContext;
    RiDBHellp dbHellp;
    SQLiteDatabase db;
  
    private final int BUFFER_SIZE = 400000;
    public DBManager(Context context) {
        this.mContext = context;
        mDbHelper=new DBHelper(context);
        dbHellp=new RiDBHellp(context);
    }
    /*
    * 用户备注
     */
    public long addNote(String uid,String title, String content,String img) {
    	// getWritableDatabase replaces whatever connection db held; it is closed again right after
    	// the insert.
    	db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("title", title);
        cv.put("content", content);
        cv.put("img", img);
        // insert returns the new row ID, or -1 if the row could not be added.
        long num = db.insert("mynote", null, cv);
        db.close();
        return num;
    }
    
    public long addRich(String uid,String title, String content,String imgid) {
    	db = mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("title", title);
        cv.put("content", content);
        cv.put("imgid", imgid);
        // Uses the same mDbHelper connection as addNote, writing to the mynotee table with an
        // imgid column.
        long num = db.insert("mynotee", null, cv);
        db.close();
        return num;
    }
    public void openDateBase(){
        db = openDateBase(DB_PATH + "/" + DB_NAME);
       
    }
    public void closeDateBase()  {
        if(db!=null)
            db.close();
    }
    // 首次使用时把raw中的数据库复制到手机里，以后直接打开
    private SQLiteDatabase openDateBase(String dbfile) {

        File dbFile = new File(dbfile);
        // Unlike the CityDBManager version, an existing file is opened directly, so after the
        // first run this returns a new connection on each call.
        if (!dbFile.exists()) {
            InputStream is = mContext.getResources().openRawResource(R.raw.itboye);
            try {
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
				    fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
          
        } else {
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        }
        // Reached only when copying throws; the exception is printed and the previous db value is
        // returned.
        return db;
    }
   
    /**
     * 查询市编码
     * @param city 市名称
     * @return 相应的编码
     */
    public String queryCityNo(String city) {
        // 查询后会关闭数据库，再次查询时重新打开
        if (db == null || !db.isOpen()) {
            openDateBase();
        }
        Cursor cursor = null;
        if (db != null) {
            // Exact match on the city name; if several rows match, the loop leaves the last row's
            // cityID, and with none the result stays null.
            cursor = db.query("hat_city", new String[]{"cityID"}, "city=?", new String[]{city}, null, null, null);
        }
        String cityCode = null;
        		if (cursor != null) {
        		    while(cursor.moveToNext()){
        		    	cityCode = cursor.getString(0);
        		    	
        		    }
        		    cursor.close();
        		    db.close();
        		}
        return cityCode;
    }
/*
 * 区县
 */
	public ArrayList<CityModel> queryArea(String cityNo) {
        // Reopens the copied file when a previous query has closed it.
        if (db == null || !db.isOpen()) {
            openDateBase();
        }
        Cursor cursor = null;
        ArrayList<CityModel> arrayArea = new ArrayList<CityModel>();
        if (db != null) {
            // Prefix match: cityNo 35 becomes 35%, so any area whose father begins with 35 is
            // returned.
            cursor = db.query("hat_area", null, "father like ?",  new String[] { cityNo + "%" }, null, null, null);
        }
        if (cursor != null) {
            while(cursor.moveToNext()){
                CityModel cityModel=new CityModel();
//                获取区县的编码
                cityModel.setAreaCode(cursor.getString(cursor.getColumnIndexOrThrow("areaID")));
              
                cityModel.setCityCode(cursor.getString(cursor.getColumnIndexOrThrow("father")));
//                获取区县名称
                cityModel.setAreaName(cursor.getString(cursor.getColumnIndexOrThrow("area")));
                arrayArea.add(cityModel);
            }
            cursor.close();
            db.close();
        }
        return arrayArea;
    }
	
	/**
     * 查询省编码
     * @param city 省名称
     * @return 相应的编码
     */
    public String queryPriovinceNo(String city) {
    	// Reads hat_province through mDbHelper rather than the copied file that the other lookups
    	// use.
    	db = mDbHelper.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.query("hat_province", new String[]{"provinceID"}, "province=?", new String[]{city}, null, null, null);
        }
        String cityCode = null;
        		if (cursor != null) {
        		    while(cursor.moveToNext()){
        		    	cityCode = cursor.getString(0);
        		    	
        		    }
        		}
					cursor.close();
							db.close();
        return cityCode;
    }
    
    public void deleteData(){
    	db = helper.getWritableDatabase();
    	// Removes every row of records but keeps the table.
    	db.execSQL("delete from records");
    	db.close();
    }
    
}
