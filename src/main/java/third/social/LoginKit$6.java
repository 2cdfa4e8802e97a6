/*
 * Drives a QQ login from inside a LifecycleFragment. When the fragment is created, the callback
 * either reuses a still-valid stored session or starts the SDK login, and the login's activity
 * result is routed back through the SDK so it reaches uiListener. The callback unbinds itself
 * after any activity result, or after the reuse path, whatever the outcome.
 */
package third.social;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import third.common.LifecycleCallback;
import third.common.LifecycleFragment;

class LoginKit$6 extends LifecycleCallback {
    final Tencent tencent;
    final FragmentActivity activity;
    final AuthListener listener;
    final IUiListener uiListener;
    LoginKit$6(Tencent tencent, FragmentActivity activity, AuthListener listener, IUiListener uiListener) {
        this.tencent = tencent;
        this.activity = activity;
        this.listener = listener;
        this.uiListener = uiListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code of the Tencent login
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
        unbind();
    }

    @Override
    public void onCreateFragment(LifecycleFragment fragment) {
        super.onCreateFragment(fragment);

        // Reuse needs both a valid session and a non-empty openId; the new TencentSession then
        // carries only those two values, not the extra fields a fresh login fills in.
        if (tencent.isSessionValid() && !TextUtils.isEmpty(tencent.getOpenId())) {
            LoginKit.getQQUserInfo(activity, tencent, new LoginKit.TencentSession(tencent.getOpenId(), tencent.getAccessToken()), listener);
            // Posted: onCreateFragment runs inside the commit that adds the fragment, where it
            // cannot be removed yet.
            new Handler(Looper.getMainLooper()).post(this::unbind);
        } else {
            // The login is started from the fragment so that the fragment's activity result, and
            // with it onActivityResult here, receives the answer.
            tencent.login(fragment, "all", uiListener);
        }
    }
}
