/*
 * Failure callback taking the exception, a code string and a message.
 */
package util.volley;

public interface XErrorListener {
    void onErrorResponse(Exception error, String errorCode, String msg);
}
