/*
 * Lists the user's shipping addresses and lets them pick, edit, add or delete one. On create it
 * asks UserPresenter.queryAddress for the list, and the answer comes back through update(), which
 * binds an AddressListAdapter and writes how many of 10 slots remain. With type "1" a tap returns
 * the chosen address to the caller as an activity result; otherwise it opens AddressDetailActivity
 * in edit mode. A long press stores the address id in tid and shows a delete dialog built once in
 * showExtraDialog. The "addaddress" broadcast sent after a save triggers a new query.
 */
package activity.addressmanage;

import activity.login.ActivityLogin;

import adapter.AddressListAdapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.MyAddressBean;

import butterknife.Bind;
import butterknife.OnClick;

import com.itboye.hutoubenjg.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.UserPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.SPUtils;
import util.volley.ResultEntity;

public class AddressListActivity extends BaseActivity implements Observer{

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.remain_addresscount)
    TextView remain_addresscount;
    @Bind(R.id.order_listView)
    ListView order_listView;
    @Bind(R.id.address_img)
    TextView address_img;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.address_add)
    RelativeLayout address_add;

    /**
     * "1" puts the list in pick mode; any other value, including none, opens the detail screen for
     * editing.
     */
    String type;
    UserPresenter userPresenter;
    String uid;
    @Override
    protected void onReadIntent(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        tvTitle.setText(getString(R.string.receiver_address));
        type=getIntent().getStringExtra("type");
        // uid is the stored "id" preference, defaulting to "", sent with every query and delete.
        uid= (String) SPUtils.get(this,null,"id","");
        userPresenter=new UserPresenter(this);
        userPresenter.queryAddress(IsUtilUid.sId(),uid);
        showProgressDialog("获取中,请稍后",true);
        init();
        // Creates the delete dialog that the long-click listener and update() both use.
        showExtraDialog();
        // Matches the broadcast AddressDetailActivity sends after a successful save; unregistered
        // in onDestroy.
        IntentFilter intentFilterExit = new IntentFilter("addaddress");
        registerReceiver(nichengBroadcastReceiver, intentFilterExit);
    }

    BroadcastReceiver nichengBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast reloads the list without showing a progress dialog.
            userPresenter.queryAddress(IsUtilUid.sId(),uid);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(nichengBroadcastReceiver);
    }
    private void init() {
        order_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pick mode returns name, phone, id as a string and one address line under the key
                // "addaress", built as province, city, area and detail joined without separators.
                if("1".equals(type)){
                    Intent intent = new Intent();
                    intent.putExtra("name",list.get(position).getContactname());
                    intent.putExtra("addaress",list.get(position).getProvince()+list.get(position).getCity()+list.get(position).getArea()+list.get(position).getDetailinfo());
                    intent.putExtra("phone",list.get(position).getMobile());
                    intent.putExtra("id", list.get(position).getId() + "");

                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // Edit mode passes the bean, its id and type "edit", which selects the bean
                    // branch in AddressDetailActivity.init().
                    Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId() + "");
                    intent.putExtra("type", "edit");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", list.get(position));
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            }
        });
        order_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so the item click listener does not also
                // fire.
                tid=list.get(position).getId();
                dialog.show();
                return true;
            }
        });
    }
    int tid;
    @Override
    protected void onInit() {
    }

    @OnClick({R.id.back,R.id.address_add})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.address_add:
                // The limit is read from the label text that update() writes; with 10 addresses it
                // reads 10 - 10 = 0, so adding is refused.
                if(remain_addresscount.getText().toString().equals("还可以添加0个收货地址")){
                    ByAlert.alert("收货地址最多10条");
                    break;
                }
                Intent intent=new Intent(AddressListActivity.this, AddressDetailActivity.class);
                intent.putExtra("type","add");
                startActivity(intent);
                break;
        }
    }

    private List<MyAddressBean> list;
    AddressListAdapter adapter;
    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null ) {
            IsUtilUid.tianjia(entity);
            // Code "1111" is checked before any event type: it opens the login screen, closes both
            // dialogs and finishes.
            if (entity.getCode().equals("1111")) {
                ByAlert.alert("登录异常，请重新登录");
                Intent intent=new Intent(AddressListActivity.this,ActivityLogin.class);
                startActivity(intent);
                try {
                    dialog.dismiss();
                    closeProgressDialog();
                }catch (Exception e){}
                finish();
            } else if (entity.getEventType() == UserPresenter.query_address_success) {
                list = (List<MyAddressBean>) entity.getData();

                if (list != null) {
                    if(list.size()>0){
                        adapter = new AddressListAdapter(this,list);
                        order_listView.setAdapter(adapter);
                        // For example 7 addresses give 10 - 7 = 3 in the label.
                        remain_addresscount.setText("还可以添加"+(10-list.size())+"个收货地址");
                        order_listView.setVisibility(View.VISIBLE);
                        address_img.setVisibility(View.GONE);
                    }else{
                        // An empty or null list hides the ListView and shows the address_img
                        // placeholder instead; the label is left unchanged.
                        order_listView.setVisibility(View.GONE);
                        address_img.setVisibility(View.VISIBLE);
                    }
                }else{
                    order_listView.setVisibility(View.GONE);
                    address_img.setVisibility(View.VISIBLE);
                }
            } else if (entity.getEventType() == UserPresenter.query_address_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == UserPresenter.delete_address_success) {
                // After a delete the list is queried again and the current adapter is told to
                // redraw its rows.
                ByAlert.alert(entity.getData());
                userPresenter.queryAddress(IsUtilUid.sId(),uid);
                adapter.notifyDataSetChanged();
            } else if (entity.getEventType() == UserPresenter.delete_address_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        // Both the delete dialog and the progress dialog are closed after every answer; exceptions
        // are ignored.
        try {
            dialog.dismiss();
            closeProgressDialog();
        }catch (Exception e){}
    }

    private Dialog dialog;
    /**
     * The dialog cannot be closed by touching outside it. Confirm deletes the address in tid and
     * shows a progress dialog; cancel only dismisses.
     */
    private void showExtraDialog() {
        dialog = new Dialog(this,R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok=(TextView)view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao=(TextView)view.findViewById(R.id.dialog_quxiao);
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                userPresenter.deleteAddress(IsUtilUid.sId(),uid,tid+"");
                showProgressDialog("删除中,请稍后",true);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        d.getHeight();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog is three quarters of the screen width, e.g. 1080 px gives 1080 * 3 / 4 = 810
        // px, with height wrapping its content.
        lp.width = width * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
