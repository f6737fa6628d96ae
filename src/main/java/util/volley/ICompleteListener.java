/*
 * Callback receiving one ResultEntity on success or on failure.
 */
package util.volley;

public interface ICompleteListener {
    void success(ResultEntity result);
    void failure(ResultEntity error);
}
