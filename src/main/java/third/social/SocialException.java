package third.social;

/**
 * A failed sign-in or share: the platform's error code and its message.
 */
public class SocialException extends RuntimeException {
    public final int errorCode;
    public final String errorMsg;

    public SocialException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMessage() {
        return errorMsg;
    }
}
