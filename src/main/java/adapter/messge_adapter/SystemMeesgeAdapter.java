/*
 * Lists system message entries in item_messge rows with title, summary and a formatted creation
 * time, recycling rows through a ViewHoudr tag.
 */
package adapter.messge_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import base.MyApplcation;

import bean.messge_bean.SystemMessgeBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.utls.TimeFormat;

public class SystemMeesgeAdapter extends BaseAdapter {
  List<SystemMessgeBean.ListEntity> beans;
  Context context;

  public SystemMeesgeAdapter(List<SystemMessgeBean.ListEntity> beans,Context context) {
    this.beans = beans;
    this.context = context;
  }

  @Override public int getCount() {
    return beans.size();
  }

  /**
   * Returns the position itself, boxed as an Integer, not the entry. A caller that needs the
   * entity must read beans at that index.
   */
  @Override public Object getItem(int position) {
    return position;
  }
  @Override public long getItemId(int position) {
    return position;
  }
  /**
   * Views are looked up once per inflated row. On reuse, the holder from the tag supplies them,
   * and all three texts are overwritten.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHoudr houdr;
    if (convertView==null){
      houdr =new ViewHoudr();
      convertView = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_messge,null);
      // Field names do not match the ids. MessgeName shows the title, and MessgeTitle, bound to
      // remessge, shows the summary.
      houdr.MessgeName = (TextView) convertView.findViewById(R.id.tvmeesgeTitlte);
      houdr.MessgeTitle = (TextView) convertView.findViewById(R.id.remessge);
      houdr.tvMessgeTime = (TextView) convertView.findViewById(R.id.tvTimeS);
      convertView.setTag(houdr);
    }else{
      houdr = (ViewHoudr) convertView.getTag();
    }
    houdr.MessgeName.setText(beans.get(position).getTitle());
    houdr.MessgeTitle.setText(beans.get(position).getSummary());
    houdr.tvMessgeTime.setText(TimeFormat.DateFormat(beans.get(position).getCreate_time()));
    return convertView;
}

  private class ViewHoudr {
    private TextView MessgeName;
    private TextView MessgeTitle;
    private TextView tvMessgeTime;
  }
}
