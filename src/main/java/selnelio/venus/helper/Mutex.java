/*
 * A boolean gate on which threads wait until another thread opens it, built on the object's own
 * monitor with wait and notifyAll. open sets the condition and wakes any waiters, and close resets
 * it so that later block calls wait again. block either waits indefinitely or up to a timeout. The
 * gate starts closed unless the constructor is passed true.
 */
package selnelio.venus.helper;

/**
 * Desc: 封装 Mutex 锁对象,方便使用
 */

public final class Mutex {

    private volatile boolean mCondition;

    public Mutex() {
        this(false);
    }

    public Mutex(boolean condition) {
        mCondition = condition;
    }

    public void close() {
        synchronized (this) {
            mCondition = false;
        }
    }

    /**
     * notifyAll() wakes every thread blocked in block(). If the mutex is already open, no thread
     * waits and none is woken.
     */
    public void open() {
        synchronized (this) {
            if (!mCondition) {
                mCondition = true;
                notifyAll();
            } else {
                mCondition = true;
            }
        }
    }

    public void block() {
        synchronized (this) {
            // The loop re-checks the condition after every wakeup, so spurious wakeups and
            // interrupts simply resume waiting; an interrupt is only printed.
            while (!mCondition) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void block(long timeoutMillis) {
        // A zero or negative timeout means waiting without a limit.
        if (timeoutMillis <= 0) {
            block();
            return;
        }

        synchronized (this) {
            long now = System.currentTimeMillis();
            long endTime = now + timeoutMillis;

            // The wait time is recomputed from the deadline after each wakeup: with a 500 ms
            // timeout and a wake at 200 ms, it waits 300 ms more. Returning does not say whether
            // the gate opened or the time ran out.
            while (!mCondition && now < endTime) {
                try {
                    wait(endTime - now);
                } catch (InterruptedException ignored) {
                    /** can be ignored */
                }

                now = System.currentTimeMillis();
            }
        }
    }
}
