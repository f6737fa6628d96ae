/*
 * Shows each PaiXuBean's name in a row built from the layout id the caller passes, which must
 * contain an item_text view; each bean's checked flag decides its colour.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.PaiXuBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

/**
 * The choices of a sort or price popup in the given row layout; the chosen one is blue.
 */
public class ZuJinAdapter extends BaseAdapter {
    Context context;
    List<PaiXuBean> list;
    int layoutId;

    public ZuJinAdapter(Context context, List<PaiXuBean> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        text.setText(list.get(position).getName());
        // The colour is set on every call, not only on new rows, so a recycled row that was blue
        // turns black again for an unchecked bean; more than one row is blue if more beans are
        // checked.
        text.setTextColor(context.getResources().getColor(list.get(position).isChecked() ? R.color.blue : R.color.black));
        return convertView;
    }
}
