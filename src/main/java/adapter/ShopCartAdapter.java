/*
 * Drives the shopping-cart list: getView binds each GouWuCheBean row and wires up its buttons. The
 * adapter also observes its own OrderPresenter, so server replies for deletes and updates arrive
 * in update(). Checkbox and edit-mode taps go to a CheckBoxInterface, and quantity taps go to a
 * ModifyCountInterface; the owner sets both after construction. Deleting takes two steps: the
 * delete icon stores the row id in the shared id field and opens a confirmation dialog built once
 * in the constructor, and update() later removes the matching row.
 */
package adapter;

import util.utls.Const;
import activity.store.GoodDetailActivity;
import activity.store.ShopCartActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.GouWuCheBean;

import com.itboye.hutoubenjg.R;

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

public class ShopCartAdapter extends BaseAdapter implements Observer {
    /**
     * The list is held by reference, and update() removes beans from it directly, so the owner's
     * list shrinks too.
     */
    List<GouWuCheBean> list;
    Activity activity_2;
    private ModifyCountInterface modifyCountInterface;
    CheckBoxInterface checkInterface;
    int tempCount = 0;
    /**
     * This event type is written onto replies that carry an error, so none of the event checks in
     * update() match them.
     */
    private String EVENT_TYPE_UNKNOWN = "_unknown";
    OrderPresenter presenter_2;
    private Dialog dialog;
    /**
     * Holds the id of the row whose delete is pending. It is written by a delete tap and read by
     * the dialog's OK button and by update(). Only one delete can be pending at a time, because a
     * second tap overwrites it.
     */
    String id;

    public ShopCartAdapter(List<GouWuCheBean> la, Activity mContext) {
        this.list = la;
        this.activity_2 = mContext;
        // The presenter is built with this adapter as its observer, so its results are delivered
        // to update().
        presenter_2 = new OrderPresenter(this);
        // The delete dialog is built once here and reused for every row.
        showExtraDialog();
    }

    /**
     * Both interfaces must be set before any row is tapped, because the click handlers call them
     * without null checks.
     */
    public void setCheckInterface(CheckBoxInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // For a null list this returns the boxed Integer 0 rather than a bean.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity_2).inflate(R.layout.item_shopcart, null);
            holder.gwc_box = (CheckBox) convertView.findViewById(R.id.gwc_box);
            holder.gwc_img = (ImageView) convertView.findViewById(R.id.gwc_img);
            holder.gwc_title = (TextView) convertView.findViewById(R.id.gwc_title);
            holder.gwc_guige = (TextView) convertView.findViewById(R.id.gwc_guige);
            holder.gwc_money = (TextView) convertView.findViewById(R.id.gwc_money);
            holder.gwc_jian = (TextView) convertView.findViewById(R.id.gwc_jian);
            holder.gwc_jia = (TextView) convertView.findViewById(R.id.gwc_jia);
            holder.gwc_num = (EditText) convertView.findViewById(R.id.gwc_num);
            holder.gwc_number = (TextView) convertView.findViewById(R.id.gwc_number);
            holder.gwc_baocun = (ImageView) convertView.findViewById(R.id.gwc_baocun);
            holder.gwc_delete = (ImageView) convertView.findViewById(R.id.gwc_delete);
            holder.gwc_shixiao = (ImageView) convertView.findViewById(R.id.gwc_shixiao);
            holder.gwc_yunfei = (TextView) convertView.findViewById(R.id.gwc_yunfei);
            holder.gwc_xiugai = (ImageView) convertView.findViewById(R.id.gwc_xiugai);
            holder.gwc_layout01 = (LinearLayout) convertView.findViewById(R.id.gwc_layout01);
            holder.gwc_layout02 = (RelativeLayout) convertView.findViewById(R.id.gwc_layout02);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //数据绑定
        XImageLoader.load(Const.URL + "picture/index?id=" + list.get(position).getIcon_url(), holder.gwc_img);
        holder.gwc_title.setText(list.get(position).getName());
        holder.gwc_guige.setText(list.get(position).getSku_desc());
        // The price string is parsed as a double and divided by 100 before MyGongJv.zhuanhua
        // formats it; for example, "1250" becomes 12.5. A non-numeric price throws
        // NumberFormatException.
        holder.gwc_money.setText("¥" + MyGongJv.zhuanhua(Double.parseDouble(list.get(position).getPrice()) / 100));
        // A count of 0 leaves the edit box empty; any other count is shown as it is.
        holder.gwc_num.setText(list.get(position).getCount() == 0 ?  "" : "" + list.get(position).getCount() );
        holder.gwc_box.setChecked(list.get(position).isSelected());
        holder.gwc_number.setText("数量:" + list.get(position).getCount());
        // Only item_status "1" shows the checkbox. Any other value hides it and shows gwc_shixiao
        // instead, so those rows cannot be checked from the row itself.
        if (list.get(position).getItem_status().equals("1")) {
            holder.gwc_box.setVisibility(View.VISIBLE);
            holder.gwc_shixiao.setVisibility(View.GONE);
        } else {
            holder.gwc_box.setVisibility(View.GONE);
            holder.gwc_shixiao.setVisibility(View.VISIBLE);
        }
        //判断是否要修改
        if (list.get(position).isXiugai()) {
            holder.gwc_layout01.setVisibility(View.GONE);
            holder.gwc_layout02.setVisibility(View.VISIBLE);
        } else {
            holder.gwc_layout01.setVisibility(View.VISIBLE);
            holder.gwc_layout02.setVisibility(View.GONE);
        }
        //标题点击
        holder.gwc_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity_2, GoodDetailActivity.class);
                intent.putExtra("goodsId", list.get(position).getP_id());
                intent.putExtra("goodsName", list.get(position).getName());
                activity_2.startActivity(intent);
            }
        });
        //删除商品
        holder.gwc_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The row id is recorded before the dialog opens, because the dialog's OK handler
                // reads only this shared field. The row is also dropped back to gwc_layout01.
                id = list.get(position).getId();
                dialog.show();
                holder.gwc_layout01.setVisibility(View.VISIBLE);
                holder.gwc_layout02.setVisibility(View.GONE);
            }
        });

        //商品点击
        holder.gwc_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The CheckBox has already toggled itself when the click fires. Its new state goes
                // to checkChild with the row index, and the bean's isSelected is not changed here.
                CheckBox cb = (CheckBox) arg0;
                holder.gwc_box.setChecked(cb.isChecked());
                checkInterface.checkChild(position, cb.isChecked());
            }
        });
        //减少数量
        holder.gwc_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Decrease and increase both pass gwc_jia as the view, an empty max and the raw
                // edit-box text. Neither touches the bean's count here.
                modifyCountInterface.doDecrease(position, holder.gwc_jia, holder.gwc_box.isChecked(), "", holder.gwc_num.getText().toString());
            }
        });
        //添加数量
        holder.gwc_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                modifyCountInterface.doIncrease(position, holder.gwc_jia, holder.gwc_box.isChecked(), "", holder.gwc_num.getText().toString());
            }
        });
        //修改
        holder.gwc_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Edit mode is flipped by asking the owner, not by setting the bean directly.
                checkInterface.xiugaiChild(position, !list.get(position).isXiugai());
            }
        });
        //保存修改
        holder.gwc_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Empty text is rejected before any parsing, which would otherwise throw on "".
                if (holder.gwc_num.getText().toString().equals("")) {
                    ByAlert.alert("请输入有效数量");
                } else {
                    if (list.get(position).getItem_status().equals("1")) {
                        //在架上
                        list.get(position).setCount((int) Double.parseDouble(holder.gwc_num.getText().toString()));
                        // If the new count equals getCounts(), nothing is sent and edit mode is
                        // simply toggled.
                        if (list.get(position).getCounts() == list.get(position).getCount()) {
                            ByAlert.alert("没有操作");
                            checkInterface.xiugaiChild(position, !list.get(position).isXiugai());
                        } else {
                            // The stock comes from getQuantity. For example, with quantity "5", an
                            // entry of 8 raises the stock alert, while an entry of 4 sends the
                            // update.
                            int num = Integer.parseInt(list.get(position).getQuantity());
                            int numyou = (int) Double.parseDouble(holder.gwc_num.getText().toString());
                            //判断
                            if (numyou > num) {
                                ByAlert.alert("库存" + num);
                                // A refused count is not kept: the line keeps its saved one.
                                list.get(position).setCount(list.get(position).getCounts());
                                // The edit box is refilled with the stock figure, not the saved
                                // count.
                                holder.gwc_num.setText("" + num);
                            } else {
                                // The uid is read from SPUtils under the key "id", defaulting to
                                // an empty string.
                                String uid = (String) SPUtils.get(activity_2, null, "id", "");
                                // The update request goes out first, and its result arrives later
                                // in update(). Edit mode is toggled and onBaoCun is notified
                                // immediately, without waiting for the reply.
                                presenter_2.updateGouWuChe(uid, list.get(position).getId(), holder.gwc_num.getText().toString());
                                checkInterface.xiugaiChild(position, list.get(position).isXiugai() ? false : true);
                                modifyCountInterface.onBaoCun(position, holder.gwc_baocun, holder.gwc_box.isChecked(), "", holder.gwc_num.getText().toString());
                            }
                        }
                    } else {
                        // Rows whose status is not "1" cannot be saved; an alert is shown and edit
                        // mode is toggled.
                        ByAlert.alert("商品已失效");
                        checkInterface.xiugaiChild(position, list.get(position).isXiugai() ? false : true);
                    }
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        CheckBox gwc_box;
        ImageView gwc_img, gwc_baocun, gwc_delete, gwc_shixiao, gwc_xiugai;
        TextView gwc_title, gwc_guige, gwc_money, gwc_number, gwc_yunfei;
        TextView gwc_jia, gwc_jian;
        EditText gwc_num;
        LinearLayout gwc_layout01;
        RelativeLayout gwc_layout02;
    }

    /**
     * 复选框接口
     */
    public interface CheckBoxInterface {
        //点击修改
        void xiugaiChild(int groupPosition, boolean xiugai);

        //商品点击
        void checkChild(int groupPosition, boolean isChecked);
    }


    /**
     * 增减按钮的回调接口
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, View showCountView, boolean isChecked, String max, String num);

        void doDecrease(int groupPosition, View showCountView, boolean isChecked, String max, String num);

        void onBaoCun(int groupPosition, View showCountView, boolean isChecked, String max, String num);

    }


    /**
     * 订单处理
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        // handlerError never returns null, so the null check below only guards against later
        // changes to it.
        ResultEntity result = handlerError(arg1);
        if (result != null) {
            IsUtilUid.tianjia(result);
            // The event checks are independent ifs; a result matches at most one of them.
            if (result.getEventType() == OrderPresenter.delete_success) {
                ByAlert.alert(result.getData());
                dialog.dismiss();
                // This finds the first bean whose id equals the pending id, removes it and stops.
                // The break keeps the for-each from continuing over the modified list, which would
                // throw ConcurrentModificationException. If that id is absent, nothing changes
                // apart from the alert and the dismissal above.
                for (GouWuCheBean bean : list) {
                    if (id.equals(bean.getId())) {
                        list.remove(bean);
                        notifyDataSetChanged();
                        // When the last row is removed, setGone runs; calculate and quanxuan are
                        // then called after every removal.
                        if (list.size() <= 0) {
                            ShopCartActivity.context.setGone();
                        }
                        ShopCartActivity.context.calculate();
                        ShopCartActivity.context.quanxuan();

                        break;
                    }
                }
            }
            // On a failed delete the dialog is closed, but the row and the pending id stay as they
            // were.
            if (result.getEventType() == OrderPresenter.delete_fail) {
                ByAlert.alert(result.getData());
                dialog.dismiss();
            }
            if (result.getEventType() == OrderPresenter.update_success) {
                ByAlert.alert(result.getData());
                ShopCartActivity.context.calculate();
                ShopCartActivity.context.quanxuan();
            }
            // A failed update alerts and calls setVisible, and it does not touch the bean's count.
            if (result.getEventType() == OrderPresenter.update_fail) {
                ByAlert.alert(result.getData());
                ShopCartActivity.context.setVisible();
            }
        }
    }

    /**
     * The reply is cast to ResultEntity, so any other type throws ClassCastException. A null reply
     * becomes a placeholder entity with code "-1" that carries the original object. A reply with
     * an error alerts its message and gets EVENT_TYPE_UNKNOWN.
     */
    public ResultEntity handlerError(Object obj) {
        ResultEntity result = null;
        result = (ResultEntity) obj;
        if (result == null) {
            result = new ResultEntity("-1", "数据格式错误!~", obj);
        } else if (result.hasError()) {
            ByAlert.alert(result.getMsg());
            result.setEventType(EVENT_TYPE_UNKNOWN);
        }
        return result;
    }

    /*删除dialog*/
    private void showExtraDialog() {
        dialog = new Dialog(activity_2, R.style.rel_dialog);
        View view = LayoutInflater.from(activity_2).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        user_title.setText("删除商品");
        TextView dialog_conext = (TextView) view.findViewById(R.id.dialog_conext);
        dialog_conext.setText("确定要删除该商品吗?");
        // Tapping outside does not close the dialog; only the cancel button or a delete reply
        // handled in update() dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        // OK does not dismiss the dialog itself; dismissal waits for delete_success or delete_fail
        // in update().
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String uid = (String) SPUtils.get(activity_2, null, "id", "");
                presenter_2.gouWuCheShanChu(uid, id);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        WindowManager windowManager = (WindowManager) activity_2
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The screen width sets the dialog size: for example, a 1080-pixel width gives 1080 * 3 /
        // 4 = 810.
        int width = display.getWidth();
        display.getHeight();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        lp.width = width * 3 / 4; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // The attributes are applied to the window once here, so every later show() uses the same
        // centered size.
        dialogWindow.setAttributes(lp);

    }
}
