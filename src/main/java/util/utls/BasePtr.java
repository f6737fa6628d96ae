package util.utls;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Shared look of the pull-to-refresh lists.
 */
public class BasePtr {

    /**
     * Paged lists: pull down refreshes, pull up loads the next page. Both get a hint row.
     */
    public static void setPagedPtrStyle(PtrFrameLayout ptr) {
        ptr.setHeaderView(hint(ptr.getContext(), "下拉刷新"));
        ptr.setFooterView(hint(ptr.getContext(), "上拉加载更多"));
        ptr.setMode(PtrFrameLayout.Mode.BOTH);
    }

    private static TextView hint(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
