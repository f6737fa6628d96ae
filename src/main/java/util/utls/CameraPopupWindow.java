/*
 * Inflates the popup layout at full width and content height and sends both source buttons to the
 * one listener, which receives the clicked view. The cancel button dismisses the popup.
 */
package util.utls;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.itboye.hutoubenjg.R;

/**
 * Bottom popup to choose a picture source: "open_camera" or "pick_image", both handed to the
 * caller's listener; "cancel_popup" closes it.
 */
public class CameraPopupWindow extends PopupWindow {

    public CameraPopupWindow(Activity context, View.OnClickListener listener) {
        // The final true makes the popup focusable, so it takes key and touch input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.widget_camera_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.open_camera).setOnClickListener(listener);
        view.findViewById(R.id.pick_image).setOnClickListener(listener);
        view.findViewById(R.id.cancel_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // On older platform versions a PopupWindow dismisses on outside touches only when it has a
        // background; a transparent one keeps the layout's own look.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
