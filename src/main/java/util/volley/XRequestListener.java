/*
 * Empty abstract base for typed Volley response listeners.
 */
package util.volley;

import com.android.volley.Response;

public abstract class XRequestListener<T> implements Response.Listener<T> {

}
