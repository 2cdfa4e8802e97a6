/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.vision.jigsaw;

import java.util.HashSet;

/**
 * Runs the registered action once count distinct keys have triggered since the last reset. A key
 * that is untriggered (its reader finished) lowers the count for good.
 */
public final class ConditionTrigger {
    private int count;
    private final boolean once;
    private final HashSet<String> keys = new HashSet<>();
    private Runnable action;
    private boolean fired;

    public ConditionTrigger(int count, boolean once) {
        this.count = count;
        this.once = once;
    }

    public synchronized void register(Runnable action) {
        this.action = action;
    }

    public void trigger(String key) {
        Runnable run = null;
        synchronized (this) {
            keys.add(key);
            if (keys.size() >= count && !(once && fired)) {
                fired = true;
                run = action;
            }
        }
        if (run != null) run.run();
    }

    public void unTrigger(String key) {
        Runnable run = null;
        synchronized (this) {
            if (count > 0) count--;
            keys.remove(key);
            if (count > 0 && keys.size() >= count && !(once && fired)) {
                fired = true;
                run = action;
            }
        }
        if (run != null) run.run();
    }

    public synchronized void reset() {
        keys.clear();
        fired = false;
    }
}
