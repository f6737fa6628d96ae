package activity.store;

import android.app.Dialog;
import android.content.Context;

import com.itboye.hutoubenjg.R;

/**
 * Spinner shown over a picture while it loads.
 */
public class ImageLoadingDialog extends Dialog {

    public ImageLoadingDialog(Context context) {
        super(context, R.style.rel_dialog);
        setContentView(R.layout.dialog_image_loading);
    }
}
