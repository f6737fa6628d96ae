package util.volley;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 网络统一处理
 */
public class BaseNetRepository extends BaseRepository {
    /**
     * Code meaning success; it is not final, so any class can reassign it.
     */
    public static String SUCCESS = "0";
    protected static String tag = "examplenet";

    private ICompleteListener listener;

    public BaseNetRepository() {

    }

    /**
     * The no-arg constructor leaves the listener null until setListener.
     */
    public BaseNetRepository(ICompleteListener listener) {
        setListener(listener);
    }

    public ICompleteListener getListener() {
        return listener;
    }

    public void setListener(ICompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Sends one request of the given API type; the reply, parsed into returnType, or the failure
     * goes to the listener.
     */
    protected void send(String type, Map<String, Object> params, Type returnType) {
        new ByJsonRequest.Builder<>()
                .setTypeVerParamsAndReturnClass(type, "100", params, returnType)
                .requestListener(new BaseSuccessReqListener<>(getListener()))
                .errorListener(new BaseErrorListener(getListener()))
                .desEncodeThenBuildAndSend();
    }
}
