/*
 * Constructs an intent filter for a fixed action once, when the class is loaded.
 */
package third.common;

import android.content.IntentFilter;

public class NotificationProxyManager {

    static {
        new IntentFilter("com.third.notification.filter");
    }
}
