/*
 * Shows the districts of one city from the bundled region database. When a district is tapped, it
 * opens the address detail screen with the province, city and district names plus the address form
 * extras carried in from the earlier picker screens. Before leaving, it broadcasts ADDRESSEXIT and
 * finishes, so this picker does not stay in the back stack.
 */
package db;

import activity.addressmanage.AddressDetailActivity;

import adapter.AreaAdapter;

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

public class AraeActivity extends BaseActivity {

	ImageView back;
	TextView tvTitle,tvTest;
	ListView city_listview;
	AreaAdapter adapter;
	private SQLiteDatabase database;
	private CityDBManager cityDBManager;
	private ArrayList<CitysBean> litArae;
	/**
	 * Values are copied from the starting intent in onCreate; id01 is forwarded unchanged as the
	 * "id" extra.
	 */
	String cityId,type,id01,cityName,provinceName;
	@Override
	protected void onReadIntent(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arae);
		tvTitle.setVisibility(View.GONE);
		tvTest.setText("选择地址");
		cityId = getIntent().getStringExtra("cityId");
		type = getIntent().getStringExtra("type");
		id01=getIntent().getStringExtra("id");
		cityName = getIntent().getStringExtra("cityName");
		provinceName=getIntent().getStringExtra("provinceName");
		cityDBManager = new CityDBManager(this);
		// Must run before the openOrCreateDatabase call below: it copies the raw database only
		// when the file is missing, and openOrCreateDatabase would otherwise leave an empty file
		// in place on first launch.
		cityDBManager.openDateBase();
		database = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH + "/" + CityDBManager.DB_NAME, null);
		// Returns every district whose father starts with cityId; no ordering is requested, so
		// rows come in the database's order.
		litArae=cityDBManager.queryArea(cityId);
		adapter = new AreaAdapter(AraeActivity.this, litArae);
		city_listview.setAdapter(adapter);
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				Intent intent=new Intent(AraeActivity.this,AddressDetailActivity.class);
				String arerName=litArae.get(index).getAreaName();
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("cityName", cityName);
				
				
				// The entries 全部 and 不限 are forwarded as an empty district name.
				if(arerName.equals("全部")||arerName.equals("不限")){
					arerName="";
				}
				
				intent.putExtra("arerName", arerName);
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
			}
		});
	}

	@Override
	protected void onInit() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes only the handle opened in onCreate; queryArea closes its own connection.
		database.close();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

}
