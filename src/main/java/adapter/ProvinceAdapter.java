/*
 * Holds the bean list by reference and renders each bean as one text row in item_text, reusing
 * recycled rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.itboye.hutoubenjg.R;

import java.util.List;

import db.CitysBean;

/**
 * One row per province of the address picker; the city and district lists show another name of
 * the same bean through name().
 */
public class ProvinceAdapter extends BaseAdapter {
    Context context;
    List<CitysBean> list;

    public ProvinceAdapter(Context context, List<CitysBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The only hook for subclasses: getView takes a row's text solely from here, so overriding it
     * changes every row without touching the rest.
     */
    protected String name(CitysBean bean) {
        return bean.getProvince();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text)).setText(name(list.get(position)));
        return convertView;
    }
}
