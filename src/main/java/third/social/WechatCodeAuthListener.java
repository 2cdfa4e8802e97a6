/*
 * Wraps a listener for code-based WeChat login: on success it exchanges the received code for a
 * token, passing the wrapped listener along, while errors and cancellations go straight through.
 */
package third.social;

import androidx.annotation.NonNull;

class WechatCodeAuthListener implements AuthListener {
    final AuthListener listener;
    WechatCodeAuthListener(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(@NonNull LoginKit.AuthInfo authInfo) {
        LoginKit.getTokenByCode(authInfo.code, listener);
    }

    @Override
    public void onError(@NonNull SocialException e) {
        listener.onError(e);
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }
}
