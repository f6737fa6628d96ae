/*
 * Renders a list of orders. Each row shows the order code, details of one item, the order total,
 * and action labels whose visibility and text depend on the tab type and the order's query status.
 * Click handlers choose their action by comparing the label text: pay opens GoPayActivity, while
 * cancel and confirm-receipt call OrderPresenter. That presenter reports back to update, because
 * this adapter observes it. tempOrderCode records which order the latest request was for. When a
 * request succeeds, update asks OrderActivity.act to reload the pager for the current type and
 * removes that order from beanList.
 */
package activity.store.adapter;

import util.utls.Const;
import activity.store.GoPayActivity;
import activity.store.OrderActivity;
import activity.store.OrderDetailActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplcation;

import bean.DingDanQuery;

import com.itboye.hutoubenjg.R;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import presenter.OrderPresenter;

import util.utls.ByAlert;
import util.utls.IsUtilUid;
import util.utls.MyGongJv;
import util.utls.SPUtils;
import util.utls.XImageLoader;
import util.volley.ResultEntity;

public class GoodsOrderAdapter extends BaseAdapter implements Observer {
    /**
     * Event type that handlerError puts on error results, so that none of the branches in update
     * match them.
     */
    public static final String EVENT_TYPE_UNKNOWN = BaseActivity.class.getName() + "_unknown";
    List<DingDanQuery.ListEntity> beanList;
    Activity activity;
    /**
     * Tab index from 0 to 4 that chooses the button layout in getView; a change through setStatus
     * shows up on the next redraw.
     */
    int type;
    OrderPresenter orderPresenter;

    public GoodsOrderAdapter(List<DingDanQuery.ListEntity> beanList,Activity activity,int type){
        this.beanList=beanList;
        this.activity=activity;
        this.type=type;
        // The presenter is given this adapter as its observer, so its results arrive in update.
        orderPresenter=new OrderPresenter(this);
    }
    public void setStatus(int type_) {
        this.type=type_;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated and tagged with its holder only when
        // convertView is null; otherwise the cached holder is reused.
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_goodsorder,null);
            holder.order_img = ((ImageView) convertView.findViewById(R.id.order_img));
            holder.order_geshu = ((TextView) convertView.findViewById(R.id.order_geshu));
            holder.order_title = ((TextView) convertView.findViewById(R.id.order_title));
            holder.order_price = ((TextView) convertView.findViewById(R.id.order_price));
            holder.order_num = ((TextView) convertView.findViewById(R.id.order_num));
            holder.order_money = ((TextView) convertView.findViewById(R.id.order_money));
            holder.order_right = ((TextView) convertView.findViewById(R.id.order_right));
            holder.order_right01 = ((TextView) convertView.findViewById(R.id.order_right01));
            holder.order_left = ((TextView) convertView.findViewById(R.id.order_left));
            holder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.order_geshu.setText("订单号"+beanList.get(position).getOrder_code());
        List<DingDanQuery.ListEntity.ItemsEntity> item = beanList.get(position).getItems();
        String name="";
        String price="";
        String count="";
        String img ="";
        // Each pass overwrites the four strings, so the row shows the last item of the order, and
        // "" when the order has no items. Example: price "1999" becomes "19.99".
        for (int i = 0; i < item.size(); i++) {
             name=item.get(i).getName();
             price=""+Double.parseDouble(item.get(i).getPrice())/100;
             count=item.get(i).getCount();
             img =item.get(i).getImg();
        }
        holder.order_title.setText(name);
        holder.order_price.setText(price);
        holder.order_num.setText("*"+count);
        // The image is loaded from Const.URL plus the picture path, with the item's img value as
        // the id.
        XImageLoader.load(Const.URL + "picture/index?id=" + img, holder.order_img);
        // The order total is divided by 100 and then formatted by MyGongJv.zhuanhua.
        holder.order_money.setText("¥"+MyGongJv.zhuanhua(Double.parseDouble(beanList.get(position).getPrice())/100));
        // 按订单状态显示操作按钮
        if (type==0) {
            if (beanList.get(position).getQuery_status().equals("1")) {
                holder.order_left.setVisibility(View.VISIBLE);
                holder.order_right.setVisibility(View.VISIBLE);
                holder.order_right01.setVisibility(View.GONE);
                holder.order_right.setText(R.string.quzhifu);
                holder.order_left.setText("取消订单");
            }else if (beanList.get(position).getQuery_status().equals("3")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.VISIBLE);
                holder.order_right01.setVisibility(View.GONE);
                holder.order_left.setText("查看物流");
                holder.order_right.setText("确认收货");
            }else if (beanList.get(position).getQuery_status().equals("2")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.VISIBLE);
                holder.order_right01.setText("待发货");
            }else if (beanList.get(position).getQuery_status().equals("4")||beanList.get(position).getQuery_status().equals("7")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.VISIBLE);
                holder.order_right01.setText("已完成");
            }else if (beanList.get(position).getQuery_status().equals("8")) {
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.VISIBLE);
                holder.order_right01.setText("已关闭");
            }else{
                holder.order_left.setVisibility(View.GONE);
                holder.order_right.setVisibility(View.GONE);
                holder.order_right01.setVisibility(View.GONE);
            }
        }
        // Types 1 to 4 ignore the order's status. Type 4 sets a text on order_right but leaves it
        // hidden.
        if (type==1) {
            holder.order_left.setVisibility(View.VISIBLE);
            holder.order_right.setVisibility(View.VISIBLE);
            holder.order_right01.setVisibility(View.GONE);
            holder.order_right.setText(R.string.quzhifu);
            holder.order_left.setText("取消订单");
        }
        if (type==2) {
            holder.order_left.setVisibility(View.GONE);
            holder.order_right.setVisibility(View.GONE);
            holder.order_right01.setVisibility(View.GONE);
        }
        if (type==3) {
            holder.order_left.setVisibility(View.GONE);
            holder.order_right.setVisibility(View.VISIBLE);
            holder.order_right01.setVisibility(View.GONE);
            holder.order_left.setText("查看物流");
            holder.order_right.setText("确认收货");
        }
        if (type==4) {
            holder.order_left.setVisibility(View.GONE);
            holder.order_right.setVisibility(View.GONE);
            holder.order_right01.setVisibility(View.GONE);
            holder.order_right.setText("查看详情");
        }
        // The click action depends on the label's current text, so the texts set above are what
        // the handlers compare against. The pay label is matched through the quzhifu string
        // resource, read from MyApplcation.ctx.
        holder.order_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView= (TextView) v;
                if (textView.getText().equals(MyApplcation.ctx.getString(R.string.quzhifu))) {
                    Intent intent = new Intent(activity,GoPayActivity.class);
                    intent.putExtra("order_code",beanList.get(position).getOrder_code());
                    intent.putExtra("time",beanList.get(position).getCreatetime());
                    intent.putExtra("type","two");
                    activity.startActivity(intent);
                }else if (textView.getText().equals("查看物流")) {
                    ByAlert.alert("请拨打客服电话询问");
                }else if (textView.getText().equals("确认收货")) {
                    // Each stored value is joined with "" so the result is always a String; when
                    // nothing is stored, the "" default is used.
                    String uid_= ""+ SPUtils.get(activity,null,"id","");
                    String sid = ""+ SPUtils.get(MyApplcation.ctx,null,"s_id","");
                    // Saved before the request so that update knows which row to remove. Only one
                    // code is kept, so a second click before the reply replaces it.
                    tempOrderCode= beanList.get(position).getOrder_code();
                    orderPresenter.querenShouHuo(sid,uid_, beanList.get(position).getOrder_code());
                }
            }
        });
        holder.order_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView= (TextView) v;
                // Text equal to "取消订单" cancels the order; any other text on this label sends
                // confirm-receipt instead.
                if (textView.getText().equals("取消订单")) {
                    tempOrderCode= beanList.get(position).getOrder_code();
                    String uid_= ""+ SPUtils.get(activity,null,"id","");
                    orderPresenter.quxiaoDingDan(uid_, beanList.get(position).getOrder_code());
                }else{
                    String uid_= ""+ SPUtils.get(activity,null,"id","");
                    String sid = ""+ SPUtils.get(MyApplcation.ctx,null,"s_id","");
                    tempOrderCode= beanList.get(position).getOrder_code();
                    orderPresenter.querenShouHuo(sid,uid_, beanList.get(position).getOrder_code());
                }
            }
        });
        holder.order_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title or the whole row opens OrderDetailActivity for that order
                // code.
                Intent intent = new Intent(activity,OrderDetailActivity.class);
                intent.putExtra("order_code",beanList.get(position).getOrder_code());
                activity.startActivity(intent);
            }
        });
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,OrderDetailActivity.class);
                intent.putExtra("order_code",beanList.get(position).getOrder_code());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Order code of the most recent cancel or confirm-receipt request, read by update when the
     * reply arrives.
     */
    private String tempOrderCode;

    @Override
    public void update(Observable observable, Object o) {
        ResultEntity entity = handlerError(o);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // On success: show the server message, reload the pager for this type, then remove the
            // first order whose code matches tempOrderCode. If none matches, the list is left
            // unchanged and is not redrawn.
            if (entity.getEventType()== OrderPresenter.querenshouhuo_success) {
                ByAlert.alert(entity.getData());
                OrderActivity.act.initViewPager02(type);
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // loop is still walking beanList.
                Iterator<DingDanQuery.ListEntity> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getOrder_code().equals(tempOrderCode)){
                        iterator.remove();
                        if (beanList.size()<=0) {
                            ByAlert.alert("没有相关订单了哦");
                        }
                        notifyDataSetChanged();
                        // Returns after the first match, so at most one row is removed for each
                        // reply.
                        return;
                    }
                }
            }else if (entity.getEventType()== OrderPresenter.querenshouhuo_fail) {
                ByAlert.alert(entity.getData());
            }else if (entity.getEventType()== OrderPresenter.quxiao_success) {
                ByAlert.alert(entity.getData());
                OrderActivity.act.initViewPager02(type);
                Iterator<DingDanQuery.ListEntity> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getOrder_code().equals(tempOrderCode)){
                        iterator.remove();
                        if (beanList.size()<=0) {
                            ByAlert.alert("没有相关订单了哦");
                        }
                        notifyDataSetChanged();
                        return;
                    }
                }
            }else if (entity.getEventType()== OrderPresenter.quxiao_fail) {
                ByAlert.alert(entity.getData());
            }
        }
    }
    public ResultEntity handlerError(Object o) {
        // The object is cast directly, so any argument that is not a ResultEntity throws
        // ClassCastException. A null becomes a placeholder entity with code "-1", and an error
        // result shows its message and gets EVENT_TYPE_UNKNOWN.
        ResultEntity entity = (ResultEntity) o;
        if (entity == null) {
            entity = new ResultEntity("-1", "数据格式错误!~", o);
        } else if (entity.hasError()) {//有错误
            ByAlert.alert(entity.getMsg());
            entity.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return entity;
    }
    /**
     * Holds the row's views, stored in the view tag so that recycled rows skip the findViewById
     * calls.
     */
    class ViewHolder{
        ImageView order_img;
        TextView order_geshu;
        TextView order_title;
        TextView order_price;
        TextView order_num;
        TextView order_money;
        TextView order_right;
        TextView order_right01;
        TextView order_left;
        LinearLayout parent;
    }
}
