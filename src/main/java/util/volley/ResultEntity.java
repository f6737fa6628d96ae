package util.volley;

/**
 * Outcome of a request as the presenters hand it to their observers: the server's code and
 * message, the parsed data (or, on failure, the exception), and the event type and tag the
 * presenter sets. The event type is the presenter's own String constant, handed back as given so
 * that callers can compare it with ==.
 */
public class ResultEntity {
    private String code;
    private String msg;
    private Object data;
    private String eventType;
    private String eventTag;

    public ResultEntity(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        // A failure arrives from BaseErrorListener with its exception; the screens show and read
        // the message then.
        this.data = data instanceof Throwable ? msg : data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    /**
     * True for any code other than BaseNetRepository.SUCCESS.
     */
    public boolean hasError() {
        return !BaseNetRepository.SUCCESS.equals(code);
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
}
