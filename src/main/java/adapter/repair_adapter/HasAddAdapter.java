package adapter.repair_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.LuntanForumItemBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

/**
 * The worker's own skills. While a skill moves between the grids the last cell, where it lands, is
 * left blank (setVisible(false)).
 */
public class HasAddAdapter extends BaseAdapter {
    Context context;
    List<LuntanForumItemBean.UserSkills> list;
    boolean visible = true;

    public HasAddAdapter(Context context, List<LuntanForumItemBean.UserSkills> list) {
        this.context = context;
        this.list = list;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public LuntanForumItemBean.UserSkills getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skill, parent, false);
        }
        boolean blank = !visible && position == list.size() - 1;
        ((TextView) convertView.findViewById(R.id.text_item)).setText(blank ? "" : list.get(position).getName());
        return convertView;
    }
}
