// Stand-in for the ButterKnife variant the app was built with (butterknife.internal.ClickSession): one click
// on a bound view; it asks the click's conditions in order and runs the handler only when all pass.
package butterknife.internal;

import android.view.View;

public class ClickSession {
    private final Object target;
    private final View view;
    private final String hint;
    private final String[] values;
    private final Condition[] conditions;
    private final MethodExecutor executor;
    private final boolean async;

    public ClickSession(Object target, View view, String hint, String[] values, Condition[] conditions,
                        MethodExecutor executor, boolean async) {
        this.target = target;
        this.view = view;
        this.hint = hint;
        this.values = values == null ? new String[0] : values;
        this.conditions = conditions == null ? new Condition[0] : conditions;
        this.executor = executor;
        this.async = async;
    }

    /**
     * Asks every condition in order and stops at the first that fails. When all pass and execute is
     * true, the handler runs. Returns whether all conditions passed.
     */
    public boolean proceed(boolean execute) {
        for (Condition condition : conditions) {
            if (condition != null && !condition.check()) {
                return false;
            }
        }
        if (execute && executor != null) {
            executor.execute();
        }
        return true;
    }
}
