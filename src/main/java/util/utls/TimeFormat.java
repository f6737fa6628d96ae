package util.utls;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the server's times (seconds since 1970, as text) for display.
 */
public class TimeFormat {

    /**
     * "1500000000" gives "2017-07-14 10:40" in the phone's time zone; text that is not a number is
     * shown as it is.
     */
    public static String DateFormat(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (NumberFormatException | NullPointerException e) {
            return seconds;
        }
    }
}
