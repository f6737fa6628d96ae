/*
 * Lists the cities of the province whose id arrives in the intent and routes the tap. It queries
 * the districts of the chosen city. With none, it opens the address detail screen directly,
 * broadcasts ADDRESSEXIT and finishes; otherwise it hands over to the district picker with the
 * city id. In both paths the province name, type and id, and the name, mobile, youbian, street and
 * default extras, pass through unchanged so they reach the detail screen.
 */
package db;

import activity.addressmanage.AddressDetailActivity;

import adapter.CityAdapter;

import android.content.Intent;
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

public class CityActivity extends BaseActivity {

	private ImageView back;
	private TextView tvTitle,tvTest;
	private CityAdapter adapter;
	private ListView city_listview;
	private String provinceId,provinceName;
	String type,id01;
	private SQLiteDatabase database;
	private CityDBManager cityDBManager;
	private ArrayList<CitysBean> litCity;
	private ArrayList<CitysBean> litArae;
	/**
	 * Set from the tapped row and used to build the next screen's intent.
	 */
	String cityId,cityName;
	@Override
	protected void onReadIntent(Bundle bundle) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city2);
		tvTitle.setVisibility(View.GONE);
		tvTest.setText("选择地址");
		id01=getIntent().getStringExtra("id");
		provinceId=getIntent().getStringExtra("provinceId");
		provinceName=getIntent().getStringExtra("provinceName");
		type=getIntent().getStringExtra("type");
		cityDBManager = new CityDBManager(this);
		// Copies the raw database on first use; it has to come before openOrCreateDatabase, which
		// would otherwise create an empty file and make the copy step skip.
		cityDBManager.openDateBase();
		database = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH + "/" + CityDBManager.DB_NAME, null);
		
		litCity= cityDBManager.queryCity(provinceId);
		adapter = new CityAdapter(CityActivity.this, litCity);
		city_listview.setAdapter(adapter);
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				cityId=litCity.get(index).getCityId();
				cityName=litCity.get(index).getCityName();
				litArae= cityDBManager.queryArea(cityId);
				if(litArae.size()==0||litArae== null){
				    Intent intent=new Intent(CityActivity.this,AddressDetailActivity.class);
				    intent.putExtra("provinceName", provinceName);
					// Example: a city named 全部 or 不限 is sent as "", and any other name is sent as
					// it is.
					intent.putExtra("cityName", cityName.equals("全部")?"":cityName.equals("不限")?"":cityName);
					intent.putExtra("type", type);
					intent.putExtra("name", getIntent().getStringExtra("name"));
					intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
					intent.putExtra("youbian", getIntent().getStringExtra("youbian"));
					intent.putExtra("street", getIntent().getStringExtra("street"));
					intent.putExtra("default", getIntent().getStringExtra("default"));
					intent.putExtra("id", id01);
					startActivity(intent);
					Intent intent11=new Intent(AddressDetailActivity.ADDRESSEXIT);
					sendBroadcast(intent11);
					finish();
				}else{
					Intent intent=new Intent(CityActivity.this,AraeActivity.class);
					intent.putExtra("cityId", cityId);
					intent.putExtra("provinceName", provinceName);
					// On this branch only 市辖区 is replaced with an empty string; 全部 and 不限 are
					// passed as they are.
					intent.putExtra("cityName", cityName.equals("市辖区")?"":cityName);
					intent.putExtra("type", type);
					intent.putExtra("name", getIntent().getStringExtra("name"));
					intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
					intent.putExtra("youbian", getIntent().getStringExtra("youbian"));
					intent.putExtra("street", getIntent().getStringExtra("street"));
					intent.putExtra("default", getIntent().getStringExtra("default"));
					intent.putExtra("id", id01);
					startActivity(intent);
					// This picker finishes without broadcasting; AraeActivity sends ADDRESSEXIT
					// once a district is chosen.
					finish();
				}
				
				
			}
		});
	}
	

	@Override
	protected void onInit() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// tvTitle is set GONE in onCreate, so a tap cannot reach this branch while it stays
		// hidden.
		case R.id.tvTitle:
			Intent intent=new Intent(CityActivity.this,AraeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

}
