// Stand-in for ActivityRouter (com.github.mzule.activityrouter.router.RouterCallbackProvider): implemented by
// the Application to hand Routers its callback.
package com.github.mzule.activityrouter.router;

public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
