package selnelio.medialib.tpl;

/**
 * A template file that cannot be parsed. The message names where it failed and carries the raw
 * input; the cause is the parse error.
 */
public class TplException extends Exception {

    private static final long serialVersionUID = 6113917385601522147L;

    public TplException(String location, Throwable cause) {
        super(location, cause);
    }

    public TplException(String message) {
        super(message);
    }
}
