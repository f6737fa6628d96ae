/*
 * Shows a form for adding or editing one shipping address, filled either from a serialized
 * MyAddressBean when editing or from intent extras otherwise. Saving checks four text fields, then
 * calls updateAddress or addressAdd on UserPresenter with the form values. The presenter's answer
 * comes back through update(), which alerts, closes the screen on success and broadcasts
 * "addaddress" so AddressListActivity queries again. Tapping the region row starts
 * ProvinceActivity with the current form values, and a broadcast with the ADDRESSEXIT action
 * closes this screen from elsewhere.
 */
package activity.addressmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import base.BaseActivity;

import bean.MyAddressBean;

import butterknife.Bind;
import butterknife.OnClick;

import com.itboye.hutoubenjg.R;

import db.ProvinceActivity;

import java.util.Observable;
import java.util.Observer;

import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

public class AddressDetailActivity extends BaseActivity implements Observer{
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.tvTest)
    TextView tvTest;
    @Bind(R.id.address_sheng)
    TextView address_sheng;
    @Bind(R.id.address_shi)
    TextView address_shi;
    @Bind(R.id.address_qu)
    TextView address_qu;
    @Bind(R.id.edit_detail)
    EditText edit_detail;
    @Bind(R.id.edit_mobile)
    EditText edit_mobile;
    @Bind(R.id.edit_name)
    EditText edit_name;
    @Bind(R.id.edit_youbian)
    EditText edit_youbian;
    @Bind(R.id.toggle_moren)
    ToggleButton toggle_moren;
    @Bind(R.id.address_quyu)
    RelativeLayout address_quyu;
    @Override
    protected void onReadIntent(Bundle bundle) {
    }

    UserPresenter userPresenter;
    String uid;
    MyAddressBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_detail);
        tvTest.setVisibility(View.VISIBLE);
        tvTest.setText("保存");
        // uid is the stored "id" preference, defaulting to "", and is sent as the user id on every
        // save; id is the address id from the intent, used by updateAddress and handed on to the
        // region picker.
        uid= (String) SPUtils.get(this,null, "id","");
        id=getIntent().getStringExtra("id");
        userPresenter=new UserPresenter(this);
        init();
        // The receiver stays registered for the whole life of the activity and is removed in
        // onDestroy, so any ADDRESSEXIT broadcast finishes this screen.
        IntentFilter filter1 = new IntentFilter(ADDRESSEXIT);
        registerReceiver(addressBroadcastReceiver, filter1);
    }
    String type,provinceName,cityName,arerName;
    private void init() {

        // The type, region names and form extras read here are the same keys that the region-row
        // click puts on the ProvinceActivity intent, so form values can come back as extras.
        type=getIntent().getStringExtra("type");
         provinceName  = getIntent().getStringExtra("provinceName");
         cityName  = getIntent().getStringExtra("cityName");
         arerName  = getIntent().getStringExtra("arerName");
        bean= (MyAddressBean) getIntent().getSerializableExtra("bean");
        // Only the exact value "edit" selects update mode; "add" or any other value builds an
        // empty or extra-filled add form.
        if(!type.equals("edit")){
            tvTitle.setText(getString(R.string.addAddress));
            address_sheng.setText(provinceName);
            address_shi.setText(cityName);
            address_qu.setText(arerName);
            edit_name.setText(getIntent().getStringExtra("name"));
            edit_mobile.setText(getIntent().getStringExtra("mobile"));
            edit_youbian.setText(getIntent().getStringExtra("youbian"));
            edit_detail.setText(getIntent().getStringExtra("street"));
            // "1" checks the default toggle and any other value unchecks it; a missing extra
            // leaves the toggle as the layout sets it.
            String def=getIntent().getStringExtra("default");
            if (def!= null)
                if (def.equals("1")) {
                    toggle_moren.setChecked(true);
                }else{
                    toggle_moren.setChecked(false);
                }
        }else{
            tvTitle.setText(getString(R.string.updateAddress));
            if(bean!=null){
                edit_name.setText(bean.getContactname());
                edit_mobile.setText(bean.getMobile());
                // Appending "" turns whatever the postal code getter returns into text for the
                // EditText.
                edit_youbian.setText(bean.getPostal_code()+"");
                address_sheng.setText(bean.getProvince());
                address_shi.setText(bean.getCity());
                address_qu.setText(bean.getArea());
                edit_detail.setText(bean.getDetailinfo());
                // is_default of 1 marks the default address; any other number unchecks the toggle.
                if (bean.getIs_default()==1) {
                    toggle_moren.setChecked(true);
                }else{
                    toggle_moren.setChecked(false);
                }
            }else{
                address_sheng.setText(provinceName);
                address_shi.setText(cityName);
                address_qu.setText(arerName);
                edit_name.setText(getIntent().getStringExtra("name"));
                edit_mobile.setText(getIntent().getStringExtra("mobile"));
                edit_youbian.setText(getIntent().getStringExtra("youbian"));
                edit_detail.setText(getIntent().getStringExtra("street"));
                if (getIntent().getStringExtra("default").equals("1")) {
                    toggle_moren.setChecked(true);
                }else{
                    toggle_moren.setChecked(false);
                }
            }
        }

    }

    @Override
    protected void onInit() {

    }
    String id;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(addressBroadcastReceiver);
    }
    /**
     * Public action string that other screens broadcast to close this activity.
     */
    public static String ADDRESSEXIT="AddressDetailActivity.exit";
    BroadcastReceiver addressBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the region picker, is handled; a new province clears city and area
        // so names from the earlier province are not kept.
        switch(requestCode){
            case 0:
                if(resultCode==RESULT_OK){
                    Bundle bundle=data.getExtras();
                    String privince=bundle.getString("provinceName");
                    address_sheng.setText(privince);
                    address_shi.setText("");
                    address_qu.setText("");
                }
                break;
        }
    }

    @OnClick({R.id.address_quyu,R.id.back,R.id.tvTest})
    @Override
    public void onClick(View v) {
        // All fields are read before the switch because both the save branch and the region branch
        // use them.
        String name=  edit_name.getText().toString().trim();
        String mobile=  edit_mobile.getText().toString().trim();
        String youbian=  edit_youbian.getText().toString().trim();
        String privince=address_sheng.getText().toString().trim();
        String city=address_shi.getText().toString().trim();
        String area=address_qu.getText().toString().trim();
        String detail=edit_detail.getText().toString().trim();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tvTest://保存
                // Checks run in the order name, mobile, postal code, detail; the first empty one
                // shows an alert and stops the save. The region fields are not checked.
                if(name.equals("")){
                    ByAlert.alert("请输入姓名");
                    break;
                }
                if(mobile.equals("")){
                    ByAlert.alert("请输入手机号");
                    break;
                }
                if(youbian.equals("")){
                    ByAlert.alert("请输入邮编");
                    break;
                }
                if(detail.equals("")){
                    ByAlert.alert("请输入详细地址");
                    break;
                }

                // The default flag goes as "1" when the toggle is checked, else "0"; the edit call
                // differs from the add call only by the extra address id.
                if(type.equals("edit")){
                    showProgressDialog("更新中,请稍后",true);
                    userPresenter.updateAddress(IsUtilUid.sId(),id, uid,name,mobile,youbian,privince,city,area,detail,toggle_moren.isChecked()?"1":"0","中国","1");
                }else{
                    showProgressDialog("添加中,请稍后",true);
                    userPresenter.addressAdd(IsUtilUid.sId(),uid,name,mobile,youbian,privince,city,area,detail,toggle_moren.isChecked()?"1":"0","中国","1");
                }
                break;
            case R.id.address_quyu:
                // The current form values travel with the picker intent under the keys init()
                // reads, and request code 0 matches onActivityResult.
                Intent intent=new Intent(AddressDetailActivity.this,ProvinceActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("name",name);
                intent.putExtra("mobile",mobile);
                intent.putExtra("youbian",youbian+"");
                intent.putExtra("street",detail);
                intent.putExtra("default",toggle_moren.isChecked()?"1":"0");
                intent.putExtra("id",id);
                startActivityForResult(intent, 0);
                break;
        }
    }
    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null ) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.add_address_success) {
                ByAlert.alert("添加成功");
                finish();
                Intent intent=new Intent("addaddress");
                sendBroadcast(intent);
            }
            if (entity.getEventType() == UserPresenter.add_address_fail) {

                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == UserPresenter.update_address_success) {

                ByAlert.alert(entity.getData());
                finish();
                Intent intent=new Intent("addaddress");
                sendBroadcast(intent);
            }
            if (entity.getEventType() == UserPresenter.update_address_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        // The progress dialog is closed after every answer, including a null entity; any exception
        // from closing is swallowed.
        try {
            closeProgressDialog();
        }catch (Exception e){}
    }
}
