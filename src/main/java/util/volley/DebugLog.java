package util.volley;

/**
 * Logging is disabled; calls do nothing.
 */
public class DebugLog {

    /**
     * Does nothing, though callers still build the arguments.
     */
    public static void v(String tag, Object... args) {
    }

}
