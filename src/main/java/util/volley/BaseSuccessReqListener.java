package util.volley;

/**
 * Hands the parsed data of a successful reply to the ICompleteListener as a ResultEntity with the
 * success code.
 */
public class BaseSuccessReqListener<T> extends XRequestListener<T> {

    private ICompleteListener listener;

    public BaseSuccessReqListener(ICompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(T response) {
        if (listener != null) {
            listener.success(new ResultEntity(BaseNetRepository.SUCCESS, "", response));
        }
    }
}
