/*
 * Binds forum replies to rows showing the author's avatar, name, time and text, plus a preview box
 * of the replies under each one. getView picks the preview form from how many nested replies there
 * are. With more than one, a count link opens TieziHuiFuActivity for that reply. Taps on the
 * comment icon go through the adapter's own onClick to the ClickListener passed in by the caller.
 * That listener gets the tapped view, whose tag holds the row position.
 */
package adapter;

import activity.luntan.TieziHuiFuActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.HuiFuBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.GlideLoader;

public class HuiFuAdapter extends BaseAdapter implements View.OnClickListener {
    Activity context;
    List<HuiFuBean.TopicList> datas;
    int position;
    ClickListener ClickListener;

    /**
     * The caller's Activity is used both to inflate rows and to start the reply screen;
     * ClickListener receives the comment-icon taps.
     */
    public HuiFuAdapter(Activity context, List<HuiFuBean.TopicList> datas,ClickListener ClickListener) {
        this.context = context;
        this.datas = datas;
        this.ClickListener=ClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huifu, null);
            viewHolder.img_name = (TextView) convertView.findViewById(R.id.img_name);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.chlid_title = (TextView) convertView.findViewById(R.id.chlid_title);
            viewHolder.chlid_content = (TextView) convertView.findViewById(R.id.chlid_content);
            viewHolder.chlid_zan = (TextView) convertView.findViewById(R.id.chlid_zan);
            viewHolder.layout_chlid=(LinearLayout) convertView.findViewById(R.id.layout_chlid);
            viewHolder.pinglun_img=(ImageView) convertView.findViewById(R.id.pinglun_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar is loaded by the author's uid, turned into a string.
        GlideLoader.displayImageHeadCircular(""+datas.get(position).getUid(),viewHolder.img_head);
        viewHolder.img_name.setText(datas.get(position).getUname());
        viewHolder.txt_time.setText(datas.get(position).getCreate_time_desc());
        viewHolder.txt_content.setText(datas.get(position).getContent());

        // An empty reply list hides the preview box.
        if(datas.get(position).getReplys_info().size()!=0){
            viewHolder.layout_chlid.setVisibility(View.VISIBLE);

            // With several replies, the preview shows the first replier's name followed by "等人，"
            // and a link reading "共N条回复", where N is the reply count. For example, 5 gives
            // "共5条回复".
            if(datas.get(position).getReplys_info().size()>1){
                viewHolder.chlid_zan.setVisibility(View.VISIBLE);
                viewHolder.chlid_title.setText(datas.get(position).getReplys_info().get(0).getUname());
                viewHolder.chlid_content.setText("等人，");
                viewHolder.chlid_zan.setText("共" + datas.get(position).getReplys_count() + "条回复");
                // A new listener is set on every bind and captures this row's position. A recycled
                // view therefore opens the pid and id of the reply it now shows, both sent as
                // string extras.
                viewHolder.chlid_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TieziHuiFuActivity.class);
                        intent.putExtra("pid", "" + datas.get(position).getPid());
                        intent.putExtra("id", "" + datas.get(position).getId());
                        context.startActivity(intent);
                    }
                });
            }else {
                // With exactly one reply, the count link is hidden and the reply appears inline as
                // "name:" followed by its content.
                viewHolder.chlid_zan.setVisibility(View.GONE);
                viewHolder.chlid_title.setText(datas.get(position).getReplys_info().get(0).getUname()+":");
                viewHolder.chlid_content.setText(datas.get(position).getReplys_info().get(0).getContent());
            }
        }else {
            viewHolder.layout_chlid.setVisibility(View.GONE);
        }

        // One shared listener serves every row. The tag is reset on each bind so a recycled view
        // reports its current position.
        viewHolder.pinglun_img.setOnClickListener(this);
        viewHolder.pinglun_img.setTag(position);

        return convertView;
    }

    /**
     * Only the comment icon is handled here. Its tap is passed to ClickListener.pinglun with the
     * view, whose tag is the Integer row position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pinglun_img:
                ClickListener.pinglun(v);
                break;
        }
    }

    public static class ViewHolder {
        TextView txt_content,txt_time,chlid_title,chlid_content,chlid_zan;
        TextView img_name;
        ImageView img_head,pinglun_img;
        LinearLayout layout_chlid;
    }

    /**
     * Implemented by the screen that owns the list, to react to a tap on a row's comment icon.
     */
    public interface ClickListener {
        public void pinglun(View v);
    }
}
