/*
 * Shows repair records in item_weixiu rows with creation time, repairer name, driver name, mobile,
 * repair and material costs converted from hundredths, and an order code. Each row also has a
 * strip of thumbnails built from a comma-separated list of picture ids. A click on the tvOk view
 * opens ActivityWeiXiuXiangqing with that record's prices, detail and raw image string as extras.
 * Rows are recycled, so the thumbnail strip is emptied and rebuilt on every bind.
 */
package adapter.messge_adapter;

import util.utls.Const;
import activity.personal.ActivityWeiXiuXiangqing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.MyApplcation;

import bean.measge_bean.WeiXiuiJiLuBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.utls.TimeFormat;
import util.utls.XImageLoader;

public class WeiXiuRecordAdapter extends BaseAdapter {
    Activity context;
    List<WeiXiuiJiLuBean.ListInfo> list;


    public WeiXiuRecordAdapter(Activity context, List<WeiXiuiJiLuBean.ListInfo> list) {
        this.context = context;
        this.list = list;
    }

  @Override
  public int getCount() {
    // Evaluates to list.size() in every case, since a size is never negative; an empty list gives
    // 0 rows.
    return list.size()<=0?0:list.size();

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
    viewHolder holder;
    if (convertView==null){
      holder =new viewHolder();
      convertView = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_weixiu,null);
      holder.tvTimeData = (TextView) convertView.findViewById(R.id.tvTimeData);
      holder.weixiu_person = (TextView) convertView.findViewById(R.id.weixiu_person);
      holder.tvDriver = (TextView) convertView.findViewById(R.id.tvDriver);
      holder.tvinformation = (TextView) convertView.findViewById(R.id.tvinformation);
      holder.tvMaintenanceCosts = (TextView) convertView.findViewById(R.id.tvMaintenanceCosts);
      holder.tvMaterialConst = (TextView) convertView.findViewById(R.id.tvMaterialConst);
      holder.weixiu_tv = (TextView) convertView.findViewById(R.id.weixiu_tv);
      holder.tvOk = (TextView) convertView.findViewById(R.id.tvOk);
      holder.img0 = (LinearLayout) convertView.findViewById(R.id.img0);
      convertView.setTag(holder);
    }else{
      holder = (viewHolder) convertView.getTag();
    }
    holder.tvTimeData.setText(TimeFormat.DateFormat(list.get(position).getCreate_time()));
    holder.weixiu_person.setText(list.get(position).getRepair_name());
    // An empty driver name is shown as "匿名"; a null name throws because equals is called on it.
    if (list.get(position).getDriver_realname().equals("")){
      holder.tvDriver.setText("匿名");
    }else{
      holder.tvDriver.setText(list.get(position).getDriver_realname());
    }
    holder.tvinformation.setText(list.get(position).getMobile());
    String pric = list.get(position).getStuff_price();
    String prics = list.get(position).getRepair_price();
    // Both prices are strings in hundredths, so "3500" becomes 35.0 and shows as "¥:35.0". An
    // empty or non-numeric string makes parseDouble throw NumberFormatException, and the row is
    // not built.
    double stuffPrice = Double.parseDouble(pric);
    double repairPrice = Double.parseDouble(prics);
    holder.tvMaintenanceCosts.setText("¥:"+repairPrice/100);
    holder.tvMaterialConst.setText("¥:"+stuffPrice/100);
    holder.weixiu_tv.setText(list.get(position).getOrder_code());
    //图片id以逗号分隔
    String str = list.get(position).getImages();
    List<String> strings = new ArrayList<>();
    String [] arrayStr = str.split(",");
    List<String> lists = Arrays.asList(arrayStr);
    String [] storeStr = lists.toArray(new String[lists.size()]);
    // Clearing first keeps a recycled row from stacking the previous record's thumbnails alongside
    // this one's.
    holder.img0.removeAllViews();
    // Each non-empty id adds one inflated layout_items view, loaded from the picture endpoint with
    // 5-pixel margins, while an empty id hides the container. Visibility follows the last id
    // examined. For example, "12,,34" ends visible with two thumbnails, and an empty images string
    // splits to one empty token and hides the strip.
    for (String s:arrayStr){
      System.out.println(s);
      if (storeStr.length<=0){
        holder.img0.setVisibility(View.GONE);
      }else{
        if (null == s||s.equals("")){
          holder.img0.setVisibility(View.GONE);
        }else {
          if (storeStr.length >= 1) {
            holder.img0.setVisibility(View.VISIBLE);
            View v = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.layout_items, null);
            ImageView img1 = (ImageView) v.findViewById(R.id.img1);
            XImageLoader.load(Const.URL + "picture/index?id=" + s, img1);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5);
            holder.img0.addView(v, layoutParams);
          }
        }
      }
    }
    ArrayList<String> imgs = new ArrayList<>();
    imgs.add(list.get(position).getImages());
    Log.d("werwerwer", list.get(position).getImages()+"");
    // The listener is replaced on each bind and reads list at the final position captured here, so
    // it opens the details of the record this row currently shows.
    holder.tvOk.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent = new Intent(context,ActivityWeiXiuXiangqing.class);
    intent.putExtra("WeiXiu1",    list.get(position).getPrice());
    intent.putExtra("WeiXiu2",    list.get(position).getStuff_price());
      intent.putExtra("WeiXiu3",    list.get(position).getRepair_price());
      intent.putExtra("WeiXiu4",    list.get(position).getDetail());
      // info carries the unsplit comma-separated id string exactly as stored in the record.
      intent.putExtra("info",    list.get(position).getImages());
      context.startActivity(intent);
    }
    });
    return convertView;
  }
  class viewHolder{
    TextView tvTimeData;
    TextView weixiu_person;
    TextView tvDriver;
    TextView tvinformation;
    TextView tvMaintenanceCosts;
    TextView tvMaterialConst;
    TextView weixiu_tv;
    TextView tvOk;
    ImageView img1;
    ImageView img2;
    ImageView img3;

    LinearLayout img0;
  }
}
