/*
 * Makes the bundled city database available as a file in the app data directory and reads its city
 * and district tables. openDateBase copies the raw resource into place when the file is absent.
 * queryCity and queryArea each open the file themselves, read matching rows into CitysBean
 * objects, close it again and overwrite the shared db field. So the copy must happen before the
 * first query, or the query would open a newly created empty file.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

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
public class CityDBManager {

    /**
     * DB_PATH is the app's own data directory (on a phone "/data/data/com.itboye.hutoubenjg").
     */
    public static final String DB_NAME = "itboye.db"; //保存的数据库文件名
    public static final String DB_PATH = base.MyApplcation.ctx.getApplicationInfo().dataDir;
    private String cityCode;
    Context mContext;
    SQLiteDatabase db;
    private Cursor cursor;
  
    /**
     * Bytes read per call when copying; a 1,000,000-byte resource takes at least three reads
     * (400000, 400000, 200000).
     */
    private final int BUFFER_SIZE = 400000;
    public CityDBManager(Context context) {
        this.mContext = context;
    }
    public SQLiteDatabase openDateBase(){
        db = openDateBase(DB_PATH + "/" + DB_NAME);
        return db;
    }
    /**
     * db holds whichever connection the last call assigned; after a query it is already closed.
     */
    public void closeDateBase()  {
        if(db!=null)
            db.close();
    }
    // 首次使用时把raw中的数据库复制到手机里
    private SQLiteDatabase openDateBase(String dbfile) {
        File dbFile = new File(dbfile);
        // When the file already exists, the method returns the current db field instead of opening
        // a new connection.
        if (!dbFile.exists()) {
            InputStream is = mContext.getResources().openRawResource(R.raw.itboye);
            try {
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// Only the count bytes of each read are written; read returns -1 at end of stream,
				// which ends the loop.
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
          
        }
        return db;
    }

	public ArrayList<CitysBean> queryCity(String provinceId) {
        ArrayList<CitysBean> arrayCity = new ArrayList<CitysBean>();
        db = SQLiteDatabase.openOrCreateDatabase(DB_PATH+ "/" + DB_NAME, null);
		if (db != null) {
            // Prefix match: provinceId 11 becomes the pattern 11%, so a father of 110 and one of
            // 1100 both match.
            cursor = db.query("common_city", null, "father like ?",  new String[] { provinceId + "%" }, null, null, null);
        }
        if (cursor != null) {
            while(cursor.moveToNext()){
            	CitysBean citysBean=new CitysBean();
            	citysBean.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("city")));
            	citysBean.setCityId(cursor.getString(cursor.getColumnIndexOrThrow("cityID")));
            	citysBean.setProvinceId(cursor.getString(cursor.getColumnIndexOrThrow("father")));
                arrayCity.add(citysBean);
            }
        }
        cursor.close();
        db.close();        
        return arrayCity;
    }
	
	public ArrayList<CitysBean> queryArea(String cityId) {
        ArrayList<CitysBean> arrayCity = new ArrayList<CitysBean>();
        db = SQLiteDatabase.openOrCreateDatabase(DB_PATH+ "/" + DB_NAME, null);
		if (db != null) {
            // Same prefix rule on common_area, keyed by cityId.
            cursor = db.query("common_area", null, "father like ?",  new String[] { cityId + "%" }, null, null, null);
        }
        if (cursor != null) {
            while(cursor.moveToNext()){
            	CitysBean cityModel=new CitysBean();
            	cityModel.setAreaName(cursor.getString(cursor.getColumnIndexOrThrow("area")));
            	cityModel.setAreaId(cursor.getString(cursor.getColumnIndexOrThrow("areaID")));
            	cityModel.setCityId(cursor.getString(cursor.getColumnIndexOrThrow("father")));
                arrayCity.add(cityModel);
            }
        }
        cursor.close();
        db.close();        
        return arrayCity;
    }
   
}
