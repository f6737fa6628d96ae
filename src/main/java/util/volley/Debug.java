package util.volley;

/**
 * Debug options.
 */
public class Debug {
    /**
     * See this to debug.
     */
    public static final boolean isDebug=false;
}
