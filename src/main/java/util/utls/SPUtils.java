package util.utls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings. A null file name means the app's default file. The type of the default value
 * (String, Boolean, Integer, Long, Float) tells which type is read; put stores each value as its
 * own type, anything else as its String form.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName == null ? FILE_NAME : fileName, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context, fileName).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, object == null ? "" : object.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = preferences(context, fileName);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
