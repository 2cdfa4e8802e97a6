/*
 * A broadcast receiver that can keep a TwitterCallback, though its onReceive does nothing with
 * broadcasts.
 */
package third.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TwitterReceiver extends BroadcastReceiver {

    private TwitterCallback callback;

    /**
     * A public no-argument constructor lets the system instantiate a receiver declared in the
     * manifest.
     */
    public TwitterReceiver() {
    }

    public TwitterReceiver(TwitterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
