/*
 * Binds a list of goods to rows showing an image, a title, a subtitle, a price and an optional
 * discount badge. getView fills each row from the GoodsList entry at that position. setTeHui then
 * shows or hides the badge, depending on whether any of the item's group entries carries the badge
 * group id. Images are loaded by id through the server's picture endpoint.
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

import bean.GoodsModel;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.utls.SPUtils;
import util.utls.XImageLoader;

import widget.LoweImageView;

public class GoodsListAdapter extends BaseAdapter {

    List<GoodsModel.GoodsList> goodsList;

    Activity activity;

    /**
     * The adapter keeps the caller's list itself, so changes to it appear after
     * notifyDataSetChanged.
     */
    public GoodsListAdapter(List<GoodsModel.GoodsList> goodsList, Activity activity) {
        this.goodsList = goodsList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // every row is inflated anew; recycled views are not reused
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_goodslist, null);
            viewHolder.goods_img = (LoweImageView) convertView.findViewById(R.id.goods_img);
            viewHolder.good_title = (TextView) convertView.findViewById(R.id.good_title);
            viewHolder.good_jieshao = (TextView) convertView.findViewById(R.id.good_jieshao);
            viewHolder.good_price = (TextView) convertView.findViewById(R.id.good_price);
            viewHolder.goods_tehui = (ImageView) convertView.findViewById(R.id.goods_tehui);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image URL is built from Const.URL plus the picture endpoint and the item's main
        // image id.
        XImageLoader.load(Const.URL + "picture/index?id=" + goodsList.get(position).getMain_img(), viewHolder.goods_img);
        viewHolder.good_title.setText(goodsList.get(position).getName());
        viewHolder.good_jieshao.setText(goodsList.get(position).getSecondary_headlines());
        if(!goodsList.get(position).getPrice().equals("")){
            // The price string is read as hundredths and divided by 100. For example, "1999" shows
            // as "¥19.99" and "100" shows as "¥1.0". An empty price leaves the layout's own text.
            viewHolder.good_price.setText("¥" + Double.parseDouble(goodsList.get(position).getPrice()) / 100);
        }
        // The loop sets isTeHui when any group entry's g_id equals "6204". It does not stop at the
        // first match, but the result is the same.
        boolean isTeHui = false;
        if (goodsList.get(position).get_group() != null && goodsList.get(position).get_group().size() > 0) {
            for (int i = 0; i < goodsList.get(position).get_group().size(); i++) {
                if (goodsList.get(position).get_group().get(i).getG_id().equals("6204")) {
                    isTeHui = true;
                }
            }

        }
        setTeHui(isTeHui, viewHolder);
        return convertView;
    }

    public static class ViewHolder {
        LoweImageView goods_img;
        TextView good_title, good_jieshao,good_price;
        ImageView goods_tehui;
    }

    /**
     * The badge view is shown or hidden to match the flag. Its picture id comes from shared
     * preferences key "jiaobiao", with an empty default, and is loaded through the same picture
     * endpoint.
     */
    private void setTeHui(boolean tehui, ViewHolder viewHolder) {
        viewHolder.goods_tehui.setVisibility(tehui ? View.VISIBLE : View.GONE);
        if (tehui) {
            String badgeId = (String) SPUtils.get(MyApplcation.ctx,
                    null, "jiaobiao", "");
            XImageLoader.load(Const.URL + "picture/index?id=" + badgeId, viewHolder.goods_tehui);
        }
    }

}
