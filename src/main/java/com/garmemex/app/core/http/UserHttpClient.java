/*
 * Loads the user profile with an uncached GET to "user/info". The caller's callback is wrapped in
 * AccountUserAdapter, which stores a successful result in GlobalUser before passing it on. By the
 * time the caller's onSuccess runs, the stored user is already updated. Errors skip the store and
 * go straight to the caller.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.config.GlobalUser;

import org.jetbrains.annotations.NotNull;

public class UserHttpClient extends LocalHttpClientBase {
    public UserHttpClient(@NotNull ViewComponent host) {
        super(host);
    }

    public UserHttpClient(@NotNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    public void getUserInfo(PojoCallback<UserInfoEntity> callback)
    {
        engine.get(
                CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("user/info"),
                null,
                new AccountUserAdapter(callback));
    }

    /**
     * 保存用户信息后再回调
     */
    private class AccountUserAdapter extends PojoCallback<UserInfoEntity>
    {
        /**
         * The caller's callback, set once in the constructor and used for both outcomes.
         */
        private PojoCallback<UserInfoEntity> callback;

        private AccountUserAdapter(PojoCallback<UserInfoEntity> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull UserInfoEntity entity) {
            // The adapter must be a non-static inner class because this line reads the enclosing
            // client's context.
            GlobalUser.setUserInfo(UserHttpClient.this.context, entity);
            callback.onSuccess(entity);
        }

        @Override
        public boolean onError(ClientError error) {
            // Returns the caller's boolean unchanged, so the caller alone decides what the engine
            // receives for the error.
            return callback.onError(error);
        }
    }
}
