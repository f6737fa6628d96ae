/*
 * Logging contract with a tag and message per level, each optionally with a Throwable. Every
 * method returns an int.
 */
package vellatra;

public interface Logger {
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable e);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable e);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable e);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable e);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable e);
}
