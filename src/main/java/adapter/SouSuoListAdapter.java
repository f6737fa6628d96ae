/*
 * Renders the search results, held by reference, as plain text rows, reusing a recycled row and
 * setting only its name text; getItem hands back the SouSuoMall at a position for whoever handles
 * a tap.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.SouSuoMall;

import com.itboye.hutoubenjg.R;

import java.util.List;

/**
 * The goods found by a shop search, one name per row.
 */
public class SouSuoListAdapter extends BaseAdapter {
    Context context;
    List<SouSuoMall> list;

    public SouSuoListAdapter(Context context, List<SouSuoMall> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; an empty one shows no rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text)).setText(list.get(position).getName());
        return convertView;
    }
}
