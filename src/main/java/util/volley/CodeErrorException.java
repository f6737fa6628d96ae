/*
 * Checked exception whose four constructors each pass their arguments straight to the matching
 * Exception constructor.
 */
package util.volley;

public class CodeErrorException extends Exception {
    public CodeErrorException() {
    }

    public CodeErrorException(String detailMessage) {
        super(detailMessage);
    }

    public CodeErrorException(Throwable throwable) {
        super(throwable);
    }

    public CodeErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
