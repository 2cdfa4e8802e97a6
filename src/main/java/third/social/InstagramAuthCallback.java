/*
 * Starts an Instagram authorization activity from a lifecycle fragment and turns its result code
 * into listener calls. 200 with data fetches user info from the returned fetchUrl extra, -2
 * reports an error, -1 reports cancellation, and other codes report nothing. The request code is
 * ignored, and the callback unbinds itself after every result.
 */
package third.social;

import android.content.Intent;

import third.common.LifecycleCallback;
import third.common.LifecycleFragment;

class InstagramAuthCallback extends LifecycleCallback {
    final Intent intent;
    final AuthListener listener;

    InstagramAuthCallback(Intent intent, AuthListener listener) {
        this.intent = intent;
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case -1:
                listener.onCancel();
                break;
            case 200:
                if (data != null) {
                    // No success call is made here; the original listener is handed on to the
                    // user-info lookup.
                    LoginKit.getInstagramUserInfo(data.getStringExtra("fetchUrl"), listener);
                } else {
                    listener.onError(new SocialException(-1, "授权异常"));
                }
                break;
            case -2:
                listener.onError(new SocialException(-1, "授权失败"));
                break;
            default:
                break;
        }

        unbind();
    }

    @Override
    public void onCreateFragment(LifecycleFragment fragment) {
        super.onCreateFragment(fragment);
        fragment.startActivityForResult(intent, 0);
    }
}
