/*
 * Flattens the picture ids of every repair record into one list once, when built, then serves one
 * grid cell per id; later changes to the bean do not reach the grid.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bean.measge_bean.WeiXiuiJiLuBean;

import com.itboye.hutoubenjg.R;

import java.util.ArrayList;
import java.util.List;

import util.utls.Const;
import util.utls.XImageLoader;

/**
 * The pictures of the repair records, one cell per picture id; each record holds its ids joined
 * with commas.
 */
public class NoScrollGridAdapter extends BaseAdapter {
    Context context;
    List<String> ids = new ArrayList<>();

    public NoScrollGridAdapter(Context context, WeiXiuiJiLuBean bean) {
        this.context = context;
        if (bean != null && bean.getList() != null) {
            for (WeiXiuiJiLuBean.ListInfo info : bean.getList()) {
                // Prefixing "" turns a null images value into the text null, which the filter
                // drops, so a record without pictures adds no cell; e.g. 12,,34 yields the ids 12
                // and 34.
                for (String id : ("" + info.getImages()).split(",")) {
                    if (!id.equals("") && !id.equals("null")) {
                        ids.add(id);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        }
        // Each cell asks the loader for Const.URL plus picture/index?id= and the id, e.g.
        // picture/index?id=12.
        XImageLoader.load(Const.URL + "picture/index?id=" + ids.get(position), (ImageView) convertView.findViewById(R.id.grid_img));
        return convertView;
    }
}
