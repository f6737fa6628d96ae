/*
 * Binds a list of account transactions to rows showing the reason, the date, the balance
 * afterwards and the signed amount. Every money field is read as hundredths and divided by 100 for
 * display. Each value is turned into a string and parsed as a double.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.JiaoYiJiLuBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.utls.TimeFormat;

public class JiaoYiJiLuAdapter extends BaseAdapter {
    List<JiaoYiJiLuBean.ListEntity> list;
    Context context;

    public JiaoYiJiLuAdapter(Context context, List<JiaoYiJiLuBean.ListEntity> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_jiao_yi_ji_lu, null);
            viewHolder.item_tixian_type = (TextView) view.findViewById(R.id.item_tixian_type);
            viewHolder.item_tixian_yue = (TextView) view.findViewById(R.id.item_tixian_yue);
            viewHolder.item_tixian_time = (TextView) view.findViewById(R.id.item_tixian_time);
            viewHolder.item_tixian_money = (TextView) view.findViewById(R.id.item_tixian_money);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_tixian_type.setText(list.get(position).getReason());
        // The raw create_time is turned into a string and formatted by TimeFormat.DateFormat.
        viewHolder.item_tixian_time.setText(TimeFormat.DateFormat(""+list.get(position).getCreate_time()));
        // The balance after the transaction is shown in units. For example, after_money 10000
        // shows "余额:100.0".
        viewHolder.item_tixian_yue.setText("余额:" + Double.parseDouble("" + list.get(position).getAfter_money()) / 100);
        // A minus of 0 marks a credit, shown as "+" and plus/100. Anything else is a debit, shown
        // as "-" and minus/100. For example, plus 2500 shows "+25.0" and minus 150 shows "-1.5".
        if (list.get(position).getMinus() == 0) {
            viewHolder.item_tixian_money.setText("+" + Double.parseDouble("" + list.get(position).getPlus()) / 100);
        } else {
            viewHolder.item_tixian_money.setText("-" + Double.parseDouble("" + list.get(position).getMinus()) / 100);
        }

        return view;
    }

    /**
     * Holds the four text views of a row, stored as the row view's tag so recycled rows skip the
     * lookups.
     */
    class ViewHolder {
        TextView item_tixian_type, item_tixian_yue, item_tixian_time, item_tixian_money;

    }
}
