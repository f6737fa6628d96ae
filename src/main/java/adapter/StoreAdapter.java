/*
 * Lists ZiLeiMuBean entries by name in item_shangcheng rows and marks one row as selected. The
 * selected position is set at construction or by setIndex; that row gets no background, while
 * every other row gets the shape_shangpin drawable.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.ZiLeiMuBean;

import com.itboye.hutoubenjg.R;

import java.util.List;

public class StoreAdapter extends BaseAdapter {
  List<ZiLeiMuBean> beanList;
  Context context;
  private int selectIndex;

  public StoreAdapter(List<ZiLeiMuBean> beanList, Context context,int postion) {
    this.beanList = beanList;
    this.context = context;
    this.selectIndex = postion;
  }
  /**
   * Only records the index. Rows already on screen keep their backgrounds until
   * notifyDataSetChanged or a scroll makes getView run again.
   */
  public void setIndex(int position){
    selectIndex = position;
  }
  @Override public int getCount() {
    return beanList.size();
  }

  @Override public Object getItem(int i) {
    return beanList.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int position, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder = null;
    if (view == null) {
      viewHolder = new ViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_shangcheng, null);
      viewHolder.include_text = (TextView) view.findViewById(R.id.include_text);
      viewHolder.include_layout = (LinearLayout) view.findViewById(R.id.include_layout);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    viewHolder.include_text.setText(beanList.get(position).getName());




    // Both branches set the background, so a recycled row never keeps the highlight state of the
    // position it showed before.
    if (position == selectIndex) {
      viewHolder.include_layout.setBackgroundResource(0);

    } else {
      viewHolder.include_layout.setBackgroundResource(R.drawable.shape_shangpin);
    }

    return view;
  }

  class ViewHolder {
    TextView include_text;
    LinearLayout include_layout;
  }
}
