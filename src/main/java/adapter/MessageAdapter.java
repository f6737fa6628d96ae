/*
 * Shows the entries of a MesgeBeans object in a ListView. Both the row count and the row contents
 * are read from been.getInfo(), and each row gets the entry's content, its summary and a formatted
 * create time. Rows are inflated once and then reused through a ViewHoudr stored in the view's
 * tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import base.MyApplcation;

import bean.messge_bean.MesgeBeans;

import com.itboye.hutoubenjg.R;

import util.utls.TimeFormat;

/**
 * 消息adapter
 */
public class MessageAdapter extends BaseAdapter {
    MesgeBeans been;
    Context context;

    public MessageAdapter(Context context,MesgeBeans been) {
        this.context = context;
        this.been = been;
    }

    @Override
    public int getCount() {
        // getInfo() is read again on every call, so a null info list throws here.
        return been.getInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudr houdr;
        if(convertView==null){
            houdr=new ViewHoudr();
            // The view is inflated from MyApplcation.ctx rather than the context field, so themed
            // attributes resolve against that context.
            convertView=LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_weixiu_messge,null);
            houdr.MessgeName= (TextView) convertView.findViewById(R.id.tvMessgeName);
            houdr.MessgeTitle= (TextView) convertView.findViewById(R.id.tvMessgeTitle);
            houdr.tvMessgeTime= (TextView) convertView.findViewById(R.id.tvMessgeTime);
            convertView.setTag(houdr);
        }else{
            houdr= (ViewHoudr) convertView.getTag();
        }
        houdr.MessgeName.setText(been.getInfo().get(position).getContent());
        houdr.MessgeTitle.setText(been.getInfo().get(position).getSummary());
        // The raw create time is passed through TimeFormat.DateFormat before it is shown.
        houdr.tvMessgeTime.setText(TimeFormat.DateFormat(been.getInfo().get(position).getCreate_time()));
        return convertView;
    }

    private class ViewHoudr {
        private TextView MessgeName;
        private TextView MessgeTitle;
        private TextView tvMessgeTime;
    }


}
