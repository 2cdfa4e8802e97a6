package selnelio.venus.helper;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Every thread waiting in block() goes on once the mutex is opened.
 */
public class MutexTest {

    @Test
    public void oneOpenReleasesEveryWaiter() throws Exception {
        Mutex mutex = new Mutex();
        Thread[] waiters = new Thread[3];
        for (int i = 0; i < waiters.length; i++) {
            waiters[i] = new Thread(mutex::block);
            waiters[i].setDaemon(true);
            waiters[i].start();
        }
        for (Thread waiter : waiters) {
            long stop = System.currentTimeMillis() + 5000;
            while (waiter.getState() != Thread.State.WAITING && System.currentTimeMillis() < stop) {
                Thread.sleep(5);
            }
        }

        mutex.open();

        for (Thread waiter : waiters) {
            waiter.join(2000);
            assertFalse("a waiter is still blocked after open()", waiter.isAlive());
        }
    }
}
