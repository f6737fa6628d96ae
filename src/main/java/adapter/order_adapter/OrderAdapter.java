/*
 * Binds the repair orders held in one WeixiuKeJieBen to list rows, each showing the straight-line
 * distance from the user's position given at construction, the address, and the repair and vehicle
 * names. Row views are recycled through a holder kept as the view's tag. Each row's button opens
 * OrderDeilActivity with that order's fields as Intent extras.
 */
package adapter.order_adapter;

import activity.order.OrderDeilActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import bean.order_bean.WeixiuKeJieBen;

import com.itboye.hutoubenjg.R;

import java.text.DecimalFormat;

import util.utls.BiaduMaps;
import util.utls.OrderBtnSed;

/**
 * The OrderBtnSed callback is reached only through onClick below, for views whose id is btnSend.
 */
public class OrderAdapter extends BaseAdapter implements View.OnClickListener {
    WeixiuKeJieBen bean;
    Context Context;
    double lng;
    double lat;
    OrderBtnSed send;
    public OrderAdapter(Context con,WeixiuKeJieBen bean,double longitude,double latitude,OrderBtnSed send){
        this.Context=con;
        this.bean=bean;
        this.lng=longitude;
        this.lat=latitude;
        this.send=send;
    }

    @Override
    public int getCount() {
        // The row count comes from bean.getCount(), but getView reads bean.getList() by position.
        // The count must not exceed the list size, or get(position) throws.
        return bean.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the order; callers that need the order read
        // bean.getList() at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHouder houder;
        // A null convertView means no recycled row is available. A row is inflated and its four
        // views are cached in a holder set as the tag, so recycled rows skip the findViewById
        // lookups.
        if(convertView==null){
            houder=new ViewHouder();
            convertView= LayoutInflater.from(Context).inflate(R.layout.item_orders,null);
            houder.tvNumSize=(TextView)convertView.findViewById(R.id.tvmmSizes);
            houder.tvMatter=(TextView)convertView.findViewById(R.id.tvMatter);
            houder.tvaddress=(TextView)convertView.findViewById(R.id.tvaddress);
            houder.btnSend=(Button)convertView.findViewById(R.id.btnSend);
            convertView.setTag(houder);
        }else{
            houder=(ViewHouder)convertView.getTag();
        }
        double lngt=bean.getList().get(position).getLng();
        double lnat=bean.getList().get(position).getLat();
        // The item's coordinates go first and the user's second. The result is divided by 1000 and
        // shown with two decimals plus "km": 1234.5 gives 1.2345, shown as "1.23km", and 0 shows
        // as "0.00km".
        double distance= BiaduMaps.GPSLng(lngt,lnat,lng,lat);
        Log.d("lnglng",""+lng+"为敌"+lat);
        double km=distance/1000;
        DecimalFormat df =new DecimalFormat("######0.00");
        houder.tvNumSize.setText(df.format(km)+"km");
        houder.tvaddress.setText(bean.getList().get(position).getAddress());
        houder.tvMatter.setText(bean.getList().get(position).getRepair_name()+"+"+bean.getList().get(position).getVehicle_name());
        // A new listener is set on every bind because a recycled row keeps its old button. Without
        // it, a reused row would open the order it showed before. The listener captures the final
        // position.
        houder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Context, OrderDeilActivity.class);
                intent.putExtra("addres",bean.getList().get(position).getAddress());
                // Here repairName carries the repair type, not the repair name shown in the row.
                intent.putExtra("repairName",bean.getList().get(position).getRepair_type());
                intent.putExtra("detail",bean.getList().get(position).getDetail());
                // lng and lat are put with the getters' own numeric type, while OrdersAdapter
                // sends them as strings under the same keys. The detail screen's read must match
                // whichever adapter started it.
                intent.putExtra("lng",bean.getList().get(position).getLng());
                intent.putExtra("lat",bean.getList().get(position).getLat());
                intent.putExtra("data",bean.getList().get(position).getCreate_time());
                intent.putExtra("phone",bean.getList().get(position).getMobile());
                intent.putExtra("id",bean.getList().get(position).getId());
                Context.startActivity(intent);
            }
        });
        
        return convertView;
    }
    public class ViewHouder{
        TextView tvNumSize,tvMatter,tvaddress;
        Button btnSend;
    }

    /**
     * Forwards clicks from a view with id btnSend to the OrderBtnSed callback and ignores every
     * other id.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnSend:
                    send.onBtnSend(v);
                break;
        }
    }
}
