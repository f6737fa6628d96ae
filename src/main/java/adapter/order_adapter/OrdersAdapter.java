/*
 * Lists repair orders from a plain list of WeixiuKeJieBen.InfoBean, each row showing its distance
 * from the user's position with a reference-only note, its address and its vehicle name. Rows are
 * recycled via a tag-held holder. Each row's button opens OrderDeilActivity with the order's
 * fields, including the coordinates as strings and the order's images value. A nested grid adapter
 * turns each order's images value into a picture URL under Const.URL for an ImageView.
 */
package adapter.order_adapter;

import util.utls.Const;
import activity.order.OrderDeilActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bean.order_bean.WeixiuKeJieBen;

import com.itboye.hutoubenjg.R;

import java.text.DecimalFormat;
import java.util.List;

import util.utls.BiaduMaps;
import util.utls.OrderBtnSed;
import util.utls.XImageLoader;

public class OrdersAdapter extends BaseAdapter implements View.OnClickListener {
    List<WeixiuKeJieBen.InfoBean> list;
    Context Context;
    double lng;
    double lat;
    OrderBtnSed send;
    public OrdersAdapter(Context con, List<WeixiuKeJieBen.InfoBean> beans, double longitude, double latitude, OrderBtnSed send){
        this.Context=con;
        this.list=beans;
        this.lng=longitude;
        this.lat=latitude;
        this.send=send;
    }

    @Override
    public int getCount() {
        // Count and getItem read the same list, so rows stay in step with it; unlike OrderAdapter,
        // getItem returns the InfoBean itself.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHouder houder;
        // Uses the same recycling scheme as OrderAdapter; only the four views looked up below are
        // filled into the holder.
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
        double lngt=list.get(position).getLng();
        double lnat=list.get(position).getLat();
        Log.d("latlaltl",""+lngt+lnat);
        // The item's coordinates go first and the user's second. The result is divided by 1000 and
        // formatted to two decimals: 2500 gives 2.5, shown as "2.50km(仅供参考)".
        double distance= BiaduMaps.GPSLng(lngt,lnat,lng,lat);
        double km=distance/1000;
        DecimalFormat df =new DecimalFormat("######0.00");
        houder.tvNumSize.setText(df.format(km)+"km(仅供参考)");
        houder.tvaddress.setText(list.get(position).getAddress());
        houder.tvMatter.setText(list.get(position).getVehicle_name());
        // The listener is rebound on every call so a recycled row opens the order now at this
        // position, not the one it showed before.
        houder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Context, OrderDeilActivity.class);
                intent.putExtra("addres",list.get(position).getAddress());
                // Here repairName carries the vehicle name, the same text the row shows.
                intent.putExtra("repairName",list.get(position).getVehicle_name());
                intent.putExtra("detail",list.get(position).getDetail());
                // The coordinates are appended to "" so they travel as String extras; 113.5
                // becomes "113.5". The receiver must read them as strings.
                intent.putExtra("lng",list.get(position).getLng()+"");
                intent.putExtra("lat",list.get(position).getLat()+"");
                intent.putExtra("data",list.get(position).getCreate_time());
                intent.putExtra("phone",list.get(position).getMobile());
                intent.putExtra("id",list.get(position).getId());
                // The order's images value is passed as is under "img" for the detail screen.
                intent.putExtra("img",list.get(position).getImages());
                Log.d("putExtra",""+list.get(position).getLng());
                Context.startActivity(intent);
            }
        });
        
        return convertView;
    }

    /**
     * A grid adapter over every order in a WeixiuKeJieBen, one image cell per order. It inflates a
     * fresh cell on each call and does not reuse convertView.
     */
    class NoScrollGridAdapters extends BaseAdapter {

        private Context ctx;
        WeixiuKeJieBen bean;
        public NoScrollGridAdapters(Context ctx, WeixiuKeJieBen bean) {
            this.ctx = ctx;
            this.bean = bean;
        }

        @Override
        public int getCount() {
            // The cell count is the size of bean.getList(), so an empty list gives an empty grid.
            return bean.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(ctx, R.layout.item_gridview, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            Log.d("oaoaoaoaoaoa", ""+bean.getList().get(position).getImages());
            // When the order has an images value, it is appended after "id=" in the picture URL.
            // Otherwise the same base URL is loaded with an empty id.
            if(bean.getList().get(position).getImages()!=null&&bean.getList().get(position).getImages()!=""){
                XImageLoader.load(Const.URL + "picture/index?id="+bean.getList().get(position).getImages(), imageView);
            }else{
                XImageLoader.load(Const.URL + "picture/index?id=", imageView);
            }
            return view;
        }
    }

    /**
     * Holds the row views looked up once per inflated row; the three ImageViews are not filled by
     * getView above.
     */
    public class ViewHouder{
        TextView tvNumSize,tvMatter,tvaddress;
        Button btnSend;
        ImageView img1,img2,img3;

    }

    /**
     * Forwards clicks from a view with id btnSend to the OrderBtnSed callback; any other id does
     * nothing.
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
