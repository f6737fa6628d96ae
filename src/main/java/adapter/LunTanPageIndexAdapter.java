/*
 * Binds a list of topic records to ListView rows through the BaseAdapter contract. Each row
 * inflates item_luntan_index once, and its child views are cached in a ViewHolder kept as the
 * row's tag. getView fills the author, content, image grid, time and counters for a row, and swaps
 * between the plain title and an embedded repeat_info block depending on getRepeat_count. The
 * adapter is also the click listener for the dianzan_img icon: it stores the row index in that
 * icon's tag and forwards the tapped view to the ClickListener given at construction, so the
 * receiver can read the index from the tag.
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

import bean.TopicListlBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

import util.GlideLoader;

import widget.grid.NineGridTestLayout;

public class LunTanPageIndexAdapter extends BaseAdapter implements View.OnClickListener {

    Activity context;
    /**
     * This callback must be non-null before any dianzan tap, because onClick calls it directly.
     */
    ClickListener ClickListener;
    /**
     * The list is held by reference, not copied, so the owner's later changes appear only after it
     * calls notifyDataSetChanged.
     */
    List<TopicListlBean.TopicList> datas;
    int position;
    public LunTanPageIndexAdapter(Activity context, List<TopicListlBean.TopicList> datas,ClickListener ClickListener) {
        this.context = context;
        this.datas = datas;
        this.ClickListener=ClickListener;
    }

    @Override
    public int getCount() {
        // The row count follows the list's size, so a null list throws here.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it carries no stable identity across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled convertView already
        // carries its ViewHolder as its tag, which avoids repeating the findViewById calls on
        // every scroll.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated with a null parent, so the root's layout params from the XML
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_luntan_index, null);
            holder.img_name = (TextView) convertView.findViewById(R.id.img_name);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.dianzan_img = (ImageView) convertView.findViewById(R.id.dianzan_img);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.layout_nine_grid = (NineGridTestLayout) convertView.findViewById(R.id.layout_nine_grid);

            //转发
            holder.chlid_title = (TextView) convertView.findViewById(R.id.chlid_title);
            holder.chlid_content = (TextView) convertView.findViewById(R.id.chlid_content);
            holder.chlid_name = (TextView) convertView.findViewById(R.id.chlid_name);
            holder.chlid_nine_grid = (NineGridTestLayout) convertView.findViewById(R.id.chlid_nine_grid);
            holder.layout_chlid = (LinearLayout) convertView.findViewById(R.id.layout_chlid);

            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.dianzan = (TextView) convertView.findViewById(R.id.dianzan);
            holder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*图片*/
        GlideLoader.displayImageHeadCircular("" + datas.get(position).getUid(), holder.img_head);
        holder.img_name.setText(datas.get(position).getUname());
        holder.txt_content.setText(datas.get(position).getContent());

        // A null image list and an empty one take the same path: the grid is cleared and hidden. A
        // non-empty list first has the recycled row's old children removed before setUrlList, so
        // pictures from a previous item do not remain.
        if (datas.get(position).getImg() != null) {
            if (datas.get(position).getImg().size() > 0) {
                holder.layout_nine_grid.removeAllViews();
                holder.layout_nine_grid.setUrlList(datas.get(position).getImg());
            }else {
                holder.layout_nine_grid.removeAllViews();
                holder.layout_nine_grid.setVisibility(View.GONE);
            }
        }else {
            holder.layout_nine_grid.removeAllViews();
            holder.layout_nine_grid.setVisibility(View.GONE);
        }
        holder.time.setText(datas.get(position).getCreate_time_desc());

        /*点赞和评论*/
        holder.dianzan.setText("" + datas.get(position).getLikes());
        holder.pinglun.setText("" + datas.get(position).getReplys_direct_count());
        // Any nonzero getHas_like selects dianzan_two, and zero selects dianzai_one. Both branches
        // set the image, so a recycled row never keeps its old icon.
        if (datas.get(position).getHas_like()!=0){
            holder.dianzan_img.setImageResource(R.drawable.dianzan_two);
        }else {
            holder.dianzan_img.setImageResource(R.drawable.dianzai_one);
        }
        // The tag is reset on every bind. Otherwise a recycled icon would still hold the index of
        // the row it showed before.
        holder.dianzan_img.setOnClickListener(this);
        holder.dianzan_img.setTag(position);
        //转发
        if (datas.get(position).getRepeat_count() != 0) {
            holder.txt_title.setVisibility(View.GONE);
            holder.layout_chlid.setVisibility(View.VISIBLE);
            holder.chlid_title.setText( datas.get(position).getRepeat_info().getUname());
            holder.chlid_name.setText(":\"" + datas.get(position).getRepeat_info().getTitle() + "\"");
            holder.chlid_content.setText(datas.get(position).getRepeat_info().getContent());
            // The nested grid follows the same rule as the main one: null or empty means clear and
            // hide, otherwise clear and load.
            if (datas.get(position).getRepeat_info().getImg()!=null) {
                if (datas.get(position).getRepeat_info().getImg().size() > 0) {
                    holder.chlid_nine_grid.removeAllViews();
                    holder.chlid_nine_grid.setUrlList(datas.get(position).getRepeat_info().getImg());
                }else {
                    holder.chlid_nine_grid.removeAllViews();
                    holder.chlid_nine_grid.setVisibility(View.GONE);
                }
            }else {
                holder.chlid_nine_grid.removeAllViews();
                holder.chlid_nine_grid.setVisibility(View.GONE);
            }
        } else {
            holder.layout_chlid.setVisibility(View.GONE);
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_title.setText(datas.get(position).getTitle());
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView img_name, txt_content, time, dianzan, pinglun, txt_title;
        //转发
        TextView chlid_title, chlid_content, chlid_name;
        LinearLayout layout_chlid;
        ImageView img_head, dianzan_img;
        NineGridTestLayout layout_nine_grid;
        /*转发*/
        NineGridTestLayout chlid_nine_grid;
    }


    @Override
    public void onClick(View v) {
        // Only dianzan_img is given this listener in this class, so any other id falls through
        // with no action.
        switch (v.getId()){
            case R.id.dianzan_img:
                ClickListener.dianzan(v);
                break;
        }
    }

    /**
     * Of the two callbacks, only dianzan is called from this class.
     */
    public interface ClickListener {
        void dianzan(View v);

        void  pinglun (View v);
    }

}
