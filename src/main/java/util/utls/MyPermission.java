package util.utls;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks the user for a permission the app does not hold yet.
 */
public class MyPermission {

    public static void CheckPermission(Activity activity, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }
}
