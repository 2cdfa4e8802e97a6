package third.social;

import androidx.annotation.NonNull;

class LoginKit$1 implements AuthListener {
    final AuthListener listener;
    LoginKit$1(AuthListener listener) {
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
