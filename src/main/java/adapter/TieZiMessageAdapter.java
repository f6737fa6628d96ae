/*
 * Renders message entries in item_messges_tiezi rows. Each row shows the sender's avatar, the
 * sender's name, a formatted creation time, the content of the post the message refers to, and the
 * message text. Rows are inflated with the application context MyApplcation.ctx.
 */
package adapter;

import util.utls.Const;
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
import util.utls.XImageLoader;

import widget.RoundImageView;

public class TieZiMessageAdapter extends BaseAdapter {
  Context context;
  List<SystemMessgeBean.ListEntity> been;

  public TieZiMessageAdapter(Context context,List<SystemMessgeBean.ListEntity> been) {
    this.context = context;
    this.been = been;
  }

  @Override public int getCount() {
    return been.size();
  }

  @Override public Object getItem(int position) {
    return been.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Inflates a row only when no recycled view is offered, caching its children in a ViewHoudr tag;
   * otherwise it takes the cached children from the tag.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHoudr houdr;
    if (convertView == null) {
      houdr = new ViewHoudr();
      convertView =
          LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_messges_tiezi, null);
      houdr.mess_title = (TextView) convertView.findViewById(R.id.mess_title);
      houdr.mess_time = (TextView) convertView.findViewById(R.id.mess_time);
      houdr.mess_time_content = (TextView) convertView.findViewById(R.id.mess_time_content);
      houdr.mess_content = (TextView) convertView.findViewById(R.id.mess_content);
      houdr.mess_img = (RoundImageView) convertView.findViewById(R.id.mess_img);
      convertView.setTag(houdr);
    } else {
      houdr = (ViewHoudr) convertView.getTag();
    }
    // The avatar is fetched by the sender's uid from the avatar endpoint, not by picture id.
    String avatarUrl = Const.URL + "picture/avatar?uid="+been.get(position).getFrom_id();
    XImageLoader.load(avatarUrl,houdr.mess_img);
    houdr.mess_title.setText(been.get(position).getFrom_name());
    // getCreate_time is passed through TimeFormat.DateFormat rather than shown raw. Despite its
    // name, mess_time_content receives getPost_content, not a time.
    houdr.mess_time.setText(TimeFormat.DateFormat(been.get(position).getCreate_time()));
    houdr.mess_time_content.setText(been.get(position).getPost_content());
    // All five views are set on every call, so a recycled row never shows text or an avatar left
    // from its earlier position.
    houdr.mess_content.setText(been.get(position).getContent());

    return convertView;
  }

  private class ViewHoudr {
    TextView mess_title;
    TextView mess_time;
    TextView mess_time_content;
    TextView mess_content;
    RoundImageView mess_img;
  }
}
