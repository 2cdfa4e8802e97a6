// Stand-in for the ButterKnife variant the app was built with (butterknife.internal.Condition): one named
// check of a click (e.g. "checkNetwork", "checkLightClick") that a ClickSession asks before running it.
package butterknife.internal;

public abstract class Condition {
    private final String name;

    public Condition(String name) {
        this.name = name;
    }

    /** Whether the click may go on. */
    protected abstract boolean check();
}
