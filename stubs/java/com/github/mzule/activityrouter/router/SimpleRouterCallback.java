// Stand-in for ActivityRouter (com.github.mzule.activityrouter.router.SimpleRouterCallback): a RouterCallback
// that handles nothing itself.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

public abstract class SimpleRouterCallback implements RouterCallback {
    @Override
    public boolean beforeOpen(Context context, Uri uri) {
        return false;
    }

    @Override
    public void notFound(Context context, Uri uri) {
    }

    @Override
    public void afterOpen(Context context, Uri uri) {
    }

    @Override
    public void error(Context context, Uri uri, Throwable e) {
    }
}
