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
 * The skills the worker can still add; HasAddAdapter shows the worker's own the same way. While
 * a skill moves between the grids the last cell, where it lands, is left blank (setVisible(false)).
 */
public class AllSkillsAdapter<T extends LuntanForumItemBean.AllSkills> extends BaseAdapter {
    Context context;
    List<T> list;
    boolean visible = true;

    public AllSkillsAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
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
