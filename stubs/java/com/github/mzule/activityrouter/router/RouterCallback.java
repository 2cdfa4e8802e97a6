// Stand-in for ActivityRouter (com.github.mzule.activityrouter.router.RouterCallback): hooks around
// Routers.open.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

public interface RouterCallback {
    void notFound(Context context, Uri uri);

    /** Returns true when the callback handled the uri itself, so no activity is opened. */
    boolean beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);
}
