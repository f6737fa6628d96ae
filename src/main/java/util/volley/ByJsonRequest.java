package util.volley;

import base.MyApplcation;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import util.utls.Const;

/**
 * A request to the app's server: the API type, its version and the parameters, the parameters
 * as JSON in the protocol's encoding (DataEncryptionUtil), posted as a form to Const.URL + "api".
 * The reply is {code, msg, data}: code "0" hands data, parsed into the given type, to the request
 * listener; any other code goes to the error listener with the server's code and message.
 */
public class ByJsonRequest<T> extends Request<T> {

    private static final Gson gson = new Gson();

    private final Map<String, String> params;
    private final Type returnType;
    private final XRequestListener<T> listener;

    private ByJsonRequest(Map<String, String> params, Type returnType, XRequestListener<T> listener,
                          final XErrorListener errorListener) {
        super(Method.POST, Const.URL + "api", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorListener == null) {
                    return;
                }
                if (error instanceof CodeError) {
                    CodeError codeError = (CodeError) error;
                    errorListener.onErrorResponse(new CodeErrorException(codeError.msg), codeError.code, codeError.msg);
                } else {
                    errorListener.onErrorResponse(error, "-1", "网络错误");
                }
            }
        });
        this.params = params;
        this.returnType = returnType;
        this.listener = listener;
        // Every call posts to the one address: no cache, or Volley would hold back all but one.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, "UTF-8");
            JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
            String code = reply.get("code").getAsString();
            String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "";
            if (!BaseNetRepository.SUCCESS.equals(code)) {
                return Response.error(new CodeError(code, msg));
            }
            JsonElement data = reply.get("data");
            T result = gson.fromJson(data, returnType);
            return Response.success(result, null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * A reply whose code is not the success code.
     */
    private static class CodeError extends VolleyError {
        final String code;
        final String msg;

        CodeError(String code, String msg) {
            super(msg);
            this.code = code;
            this.msg = msg;
        }
    }

    public static class Builder<T> {
        private String type;
        private String apiVer;
        private Map<String, Object> params;
        private Type returnType;
        private XRequestListener<T> listener;
        private XErrorListener errorListener;

        public Builder<T> setTypeVerParamsAndReturnClass(String type, String apiVer, Map<String, Object> params, Type returnType) {
            this.type = type;
            this.apiVer = apiVer;
            this.params = params;
            this.returnType = returnType;
            return this;
        }

        public Builder<T> requestListener(XRequestListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> errorListener(XErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Encodes the parameters, builds the request and adds it to the application's queue.
         */
        public void desEncodeThenBuildAndSend() {
            Map<String, String> form = new HashMap<>();
            form.put("type", type);
            form.put("api_ver", apiVer);
            form.put("data", DataEncryptionUtil.encodeData(gson.toJson(params)));
            MyApplcation.addRequest(new ByJsonRequest<T>(form, returnType, listener, errorListener));
        }
    }
}
