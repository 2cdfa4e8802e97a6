/*
 * Forwards push registration outcomes to the UmPushCallback as onResult(true, s) on success and
 * onResult(false, s) on failure; on failure only the first of the two strings is passed on.
 */
package third.push.um;

import android.content.Context;

import androidx.annotation.NonNull;

import com.umeng.message.IUmengRegisterCallback;

final class RegisterHandler implements IUmengRegisterCallback {
    private final UmPushCallback callback;

    RegisterHandler(@NonNull Context context, @NonNull UmPushCallback callback) {
        context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        callback.onResult(true,s);
    }

    @Override
    public void onFailure(String s, String s1) {
        callback.onResult(false,s);
    }
}
