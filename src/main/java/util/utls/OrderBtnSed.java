package util.utls;

import android.view.View;

/**
 * Row buttons of the order lists, answered by the screen that holds the list.
 */
public interface OrderBtnSed {
    void onBtnSend(View v);

    void onTvMap(View v);
}
