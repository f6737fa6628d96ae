/*
 * Binds product entries to item_goods rows for an AdapterView, one row per list element. Each row
 * shows the product picture fetched by image id, its name, a price converted from hundredths, and
 * a badge image. The badge id comes from shared preferences, so every row shows the same badge.
 */
package adapter;

import util.utls.Const;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.MyApplcation;

import bean.ShouYeBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.utls.SPUtils;
import util.utls.XImageLoader;

import widget.LoweImageView;

public class ShouYeAdapter extends BaseAdapter {
    Activity activity;

    /**
     * Stores the caller's list itself, so later changes to it show once the adapter is notified.
     */
    public ShouYeAdapter(Activity activity,List<ShouYeBean.Products> list) {
        this.activity = activity;
        this.list = list;
    }

    List<ShouYeBean.Products> list;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == viewHolder) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_goods, null);
            viewHolder.goods_img = (LoweImageView) view.findViewById(R.id.goods_img);
            viewHolder.good_title = (TextView) view.findViewById(R.id.good_title);
            viewHolder.good_price = (TextView) view.findViewById(R.id.good_price);
            viewHolder.goods_tehui = (ImageView) view.findViewById(R.id.goods_tehui);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String url = Const.URL + "picture/index?id=" + list.get(position).getImg();
        XImageLoader.load(url,viewHolder.goods_img);
        viewHolder.good_title.setText(list.get(position).getName());
        // The price is a string in hundredths, so "1250" shows as "¥12.5". An empty string leaves
        // the text unset, and a non-numeric one makes parseDouble throw.
        if (!list.get(position).getPrice().equals("")) {
            viewHolder.good_price.setText("¥"+Double.parseDouble(list.get(position).getPrice())/100);
        }
        // The badge id is read from preferences under "jiaobiao" on every bind, with an empty
        // default, and does not depend on the product.
        String badgeId = (String) SPUtils.get(MyApplcation.ctx, null, "jiaobiao", "");
        String badgeUrl = Const.URL + "picture/index?id=" + badgeId;
        XImageLoader.load(badgeUrl,viewHolder.goods_tehui);
        return view;
    }

    public static class ViewHolder {
        LoweImageView goods_img;
        TextView good_title;
        ImageView goods_tehui;
        TextView good_price;
    }
}
