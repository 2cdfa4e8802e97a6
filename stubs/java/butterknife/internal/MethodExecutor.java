// Stand-in for the ButterKnife variant the app was built with (butterknife.internal.MethodExecutor): runs the
// target's click handler for a ClickSession.
package butterknife.internal;

public abstract class MethodExecutor {
    private final String methodName;

    public MethodExecutor(String methodName) {
        this.methodName = methodName;
    }

    public MethodExecutor() {
        this("");
    }

    /** Calls the handler; returns what it returned (null for void handlers). */
    protected abstract Object execute();
}
