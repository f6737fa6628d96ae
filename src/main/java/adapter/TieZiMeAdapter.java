/*
 * Shows topic posts in item_my_tiezi rows, each with its creation-time description, title, content
 * and at most one picture. Rows are recycled through the ViewHolder kept as the view's tag, so
 * every bind rewrites all four views.
 */
package adapter;

import util.utls.Const;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.TopicListlBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.utls.AutoResizeTextView;
import util.utls.XImageLoader;

public class TieZiMeAdapter extends BaseAdapter {
  int position;
  Activity context;
  List<TopicListlBean.TopicList> datas;

  public TieZiMeAdapter(Activity context, List<TopicListlBean.TopicList> datas) {
    this.context = context;
    this.datas = datas;
  }

  @Override public int getCount() {
    return datas.size();
  }

  @Override public Object getItem(int position) {
    return datas.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tiezi, null);
      viewHolder.tiezi_time = (AutoResizeTextView) convertView.findViewById(R.id.tiezi_time);
      viewHolder.tiezi_title = (TextView) convertView.findViewById(R.id.tiezi_title);
      viewHolder.tiezi_content = (TextView) convertView.findViewById(R.id.tiezi_content);
      viewHolder.tiezi_img = (ImageView) convertView.findViewById(R.id.tiezi_img);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    viewHolder.tiezi_time.setText(datas.get(position).getCreate_time_desc());
    viewHolder.tiezi_title.setText(datas.get(position).getTitle());
    viewHolder.tiezi_content.setText(datas.get(position).getContent());
    // Only the first id of getImg is used, so ids [7, 9] load picture 7 only. An empty list hides
    // the image, so a recycled row does not show a previous post's picture. A null list throws
    // here.
    if (datas.get(position).getImg().size() >= 1) {
      viewHolder.tiezi_img.setVisibility(View.VISIBLE);
      XImageLoader.load(Const.URL + "picture/index?id="+datas.get(position).getImg().get(0),viewHolder.tiezi_img);
    } else {
      viewHolder.tiezi_img.setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * Holds the cached child views of one row. It is created once per inflated layout and reused
   * whenever that convertView comes back.
   */
  public static class ViewHolder {
    TextView tiezi_title;
    TextView tiezi_content;
    AutoResizeTextView tiezi_time;
    ImageView tiezi_img;
  }
}
