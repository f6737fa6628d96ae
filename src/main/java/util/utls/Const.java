package util.utls;

/**
 * App settings. URL is the server's base address; by default a server on this machine's
 * loopback.
 */
public class Const {
    public static String URL = "http://127.0.0.1:8086/public/index.php/";
    public static String webRegisterUrl = URL + "web/register";
    public static String helpUrl = URL + "web/help";
    /**
     * Set from the app config's shop status.
     */
    public static boolean isCloseShop = false;
}
