/*
 * Binds the replies in a thread to rows showing the author's avatar, name, time and text. Each row
 * shows its text either plainly or with an addressee prefix, depending on whether the reply was
 * sent to fuid. The user id fuid is given to the constructor. Comment-icon taps go through the
 * adapter's onClick to the caller's ClickListener, with the row position stored in the view's tag.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.HuiFuTwoBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.GlideLoader;

public class HuiFuTwodapter extends BaseAdapter implements View.OnClickListener {
    Activity context;
    List<HuiFuTwoBean.RepeatInfoEntity> datas;
    /**
     * fuid is the user id that decides whether a reply shows without an addressee prefix.
     */
    int position,fuid;
    ClickListener ClickListener;

    public HuiFuTwodapter(Activity context, List<HuiFuTwoBean.RepeatInfoEntity> datas,int fuid,ClickListener ClickListener) {
        this.context = context;
        this.datas = datas;
        this.fuid=fuid;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huifu_two, null);
            viewHolder.img_name = (TextView) convertView.findViewById(R.id.img_name);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.chlid_name = (TextView) convertView.findViewById(R.id.chlid_name);
            viewHolder.chlid_content = (TextView) convertView.findViewById(R.id.chlid_content);
            viewHolder.layout_chlid=(LinearLayout) convertView.findViewById(R.id.layout_chlid);
            viewHolder.pinglun_img=(ImageView) convertView.findViewById(R.id.pinglun_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideLoader.displayImageHeadCircular(""+datas.get(position).getUid(),viewHolder.img_head);
        viewHolder.img_name.setText(datas.get(position).getUname());
        viewHolder.txt_time.setText(datas.get(position).getCreate_time_desc());
        viewHolder.txt_content.setText(datas.get(position).getContent());
        // The content is written to both text views, so the right text shows whichever one the
        // branch below makes visible.
        viewHolder.chlid_content.setText(datas.get(position).getContent());

        // A reply sent to fuid shows plain text. Any other reply hides the plain text and shows
        // "to_uname:" with the content. For example, with fuid 12, a to_uid of 12 gives plain
        // text, while a to_uid of 34 gives the prefixed form.
        if(fuid==datas.get(position).getTo_uid()){
            viewHolder.layout_chlid.setVisibility(View.GONE);
            viewHolder.txt_content.setVisibility(View.VISIBLE);
        }else {
            viewHolder.layout_chlid.setVisibility(View.VISIBLE);
            viewHolder.txt_content.setVisibility(View.GONE);
            viewHolder.chlid_name.setText(datas.get(position).getTo_uname()+":");
        }

        // The shared listener and the position tag are reset on each bind, so recycled views
        // report the row they now show.
        viewHolder.pinglun_img.setOnClickListener(this);
        viewHolder.pinglun_img.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pinglun_img:
                ClickListener.pinglun(v);
                break;
        }
    }

    public static class ViewHolder {
        TextView txt_content,txt_time,chlid_name,chlid_content;
        TextView img_name;
        ImageView img_head,pinglun_img;
        LinearLayout layout_chlid;
    }

    /**
     * Gets the tapped comment-icon view; getTag() on it gives the row position as an Integer.
     */
    public interface ClickListener {
        public void pinglun(View v);
    }
}
