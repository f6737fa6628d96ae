/*
 * Shows every province from the bundled region database and starts the address selection chain.
 * Tapping a province looks up its cities. With none, the screen returns RESULT_OK to its caller
 * with the province name added to the incoming extras. Otherwise it opens the city picker, passing
 * the province id and name plus the type, id and form extras, and finishes.
 */
package db;

import adapter.ProvinceAdapter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;

public class ProvinceActivity extends BaseActivity {
	ImageView back;
	TextView tvTitle, tvTest;
	ListView city_listview;
	ProvinceAdapter adapter;
	private ArrayList<CitysBean> mCityNames;
	private SQLiteDatabase database;
	private CityDBManager cityDBManager;
	private ArrayList<CitysBean> litCity;
	/**
	 * id01 holds the "id" extra and is forwarded unchanged to the city picker.
	 */
	String provinceId,id01;
	String provinceName;
	String type;

	@Override
	protected void onReadIntent(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		tvTitle.setVisibility(View.GONE);
		tvTest.setText("选择地址");
		id01=getIntent().getStringExtra("id");
		cityDBManager = new CityDBManager(this);
		// Copies the raw database on first launch; it must run before the openOrCreateDatabase
		// below, which getCityNames then reads.
		cityDBManager.openDateBase();
		
		database = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH + "/"
				+ CityDBManager.DB_NAME, null);
		mCityNames = getCityNames();
		adapter = new ProvinceAdapter(ProvinceActivity.this, mCityNames);
		city_listview.setAdapter(adapter);
		type=getIntent().getStringExtra("type");
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				provinceId = mCityNames.get(index).getProvinceId();
				provinceName=mCityNames.get(index).getProvince();
				// queryCity opens and closes its own connection, separate from the database field.
				litCity= cityDBManager.queryCity(provinceId);
				if(litCity.size()==0){
					// Reuses the starting intent so the caller gets back the extras it sent, with
					// provinceName added.
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					// 全部, 不限 and 市辖区 are all returned as an empty province name.
					bundle.putString("provinceName",(provinceName.equals("全部")||provinceName.equals("不限")||provinceName.equals("市辖区"))?"":provinceName );
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Intent intent=new Intent(ProvinceActivity.this,CityActivity.class);
					intent.putExtra("provinceId", provinceId);
					intent.putExtra("provinceName", provinceName);
					intent.putExtra("type", type);
					intent.putExtra("name", getIntent().getStringExtra("name"));
					intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
					intent.putExtra("youbian", getIntent().getStringExtra("youbian"));
					intent.putExtra("street", getIntent().getStringExtra("street"));
					intent.putExtra("default", getIntent().getStringExtra("default"));
					intent.putExtra("id", id01);
					startActivity(intent);
					finish();
				}
				
			}
		});
	}

	/*
	 * 查询所有省份
	 */
	private ArrayList<CitysBean> getCityNames() {
		ArrayList<CitysBean> names = new ArrayList<CitysBean>();
		Cursor cursor = database.rawQuery("select * from common_province", null);
		// Walks positions 0 to getCount()-1; an empty table gives an empty list.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			CitysBean citysBean=new CitysBean();
			citysBean.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			citysBean.setProvinceId(cursor.getString(cursor.getColumnIndex("provinceID")));
			names.add(citysBean);
		}
		return names;
	}

	@Override
	protected void onInit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// tvTitle is hidden in onCreate, so taps do not reach this case while it stays GONE.
		case R.id.tvTitle:
			Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
