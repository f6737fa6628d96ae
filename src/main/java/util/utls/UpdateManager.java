/*
 * Offers an update in a UIAlertView titled with the version and showing the change log as its
 * message. Each call to checkUpdateInfo builds and shows a new dialog.
 */
package util.utls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers a newer version of the app: the dialog shows the version and what changed; "立即更新"
 * opens the download address.
 */
public class UpdateManager {
    private final Context context;
    private final String updateLog;
    private final String downloadUrl;
    private final String version;

    public UpdateManager(Context context, String updateLog, String downloadUrl, String version) {
        this.context = context;
        this.updateLog = updateLog;
        this.downloadUrl = downloadUrl;
        this.version = version;
    }

    public void checkUpdateInfo() {
        // The left button "以后再说" only closes the dialog; the right button "立即更新" closes it and
        // then opens the address.
        final UIAlertView dialog = new UIAlertView(context, "发现新版本 " + version, updateLog, "以后再说", "立即更新");
        dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                dialog.dismiss();
                // ACTION_VIEW with the parsed address hands the download to whichever activity
                // handles that URI.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        dialog.show();
    }
}
