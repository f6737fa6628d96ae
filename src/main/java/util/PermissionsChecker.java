package util;

import android.content.Context;

/**
 * Checks permissions against the given context.
 */
public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }
}
