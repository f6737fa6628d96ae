/*
 * Backs a list view with one row per address bean, reusing a recycled row when given one and
 * filling its four views from the bean at that position; the list is held by reference.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.MyAddressBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

/**
 * The worker's delivery addresses: contact, phone, the whole address and a mark on the default
 * one.
 */
public class AddressListAdapter extends BaseAdapter {
    Context context;
    List<MyAddressBean> list;

    public AddressListAdapter(Context context, List<MyAddressBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
        }
        // The address line joins province, city, area and detail with no separator, and a null
        // part shows as the text null.
        MyAddressBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.address_name)).setText(bean.getContactname());
        ((TextView) convertView.findViewById(R.id.address_phone)).setText(bean.getMobile());
        ((TextView) convertView.findViewById(R.id.address_detail)).setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailinfo());
        // Only an is_default of 1 shows the mark; any other value hides it with GONE, so the row
        // keeps no space for it.
        convertView.findViewById(R.id.address_default).setVisibility(bean.getIs_default() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
