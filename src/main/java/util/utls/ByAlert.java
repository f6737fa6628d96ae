package util.utls;

import android.widget.Toast;

import base.MyApplcation;

/**
 * Shows a short message to the user.
 */
public class ByAlert {

    public static void alert(Object message) {
        Toast.makeText(MyApplcation.ctx, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }
}
