/*
 * Holds the logged-in user's info in a static field guarded by lock, loading it lazily from
 * UserInfoCache and saving changes through saveUserInfoLegacy. When nothing is cached, getUserInfo
 * and getUserInfoOrLogin return a shared empty entity without storing it. userInfo therefore stays
 * null, and later calls try the cache again. Server refreshes go through refreshUserInfoDelayed,
 * which checks login state before scheduling refreshUserInfoFromServer. That method stores the
 * result and posts a ModifyUserInfoEvent.
 */
package com.garmemex.app.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.data.cache.user.UserInfoCache;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.core.http.UserHttpClient;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.core.push.PushProxyKits;

import org.greenrobot.eventbus.EventBus;

public class GlobalUser {
    /**
     * Guards userInfo and the cache reads and writes done together with it.
     */
    protected final static Object lock = String.valueOf(1);
    private static UserInfoEntity userInfo;
    /**
     * Logs out locally: uploadUserAlias runs before userInfo is cleared, then the saved user is
     * overwritten with null.
     */
    public static void clearUser(Context context) {//退出登录
        synchronized (lock) {
            PushProxyKits.uploadUserAlias();
            userInfo = null;
            UserInfoCache.saveUserInfoLegacy(context, null);
        }
    }

    public static void clearWechatUnionid(Context context) {//解绑
        synchronized (lock) {
            // With nothing cached, there is no user to change, so nothing is saved.
            getUserInfo();
            if (userInfo == null) {
                return;
            }
            userInfo.wechatUnionid = null;
            UserInfoCache.saveUserInfoLegacy(context, userInfo);
        }
    }

    public static void refreshUser(Context context, Handler handler, Runnable callback) {
        if (!GlobalUserLogin.isLoggedIn(context)) {
            return;
        }
        UserHttpClient client = new UserHttpClient(context, handler);
        // The response is not stored; callback runs on both success and error, so the caller only
        // learns that the request finished.
        client.getUserInfo(new HttpClientBase.PojoCallback<UserInfoEntity>() {

            @Override
            public void onSuccess(@NonNull UserInfoEntity userInfoEntity) {
                callback.run();
            }

            @Override
            public boolean onError(ClientError clientError) {
                callback.run();
                return true;
            }
        });
    }

    public static String getUserId(Context context) {
        synchronized (lock) {
            // Returns the in-memory id, else the cached user's id, else an empty string when no
            // user is saved.
            if (userInfo != null) return userInfo.id;
            userInfo = UserInfoCache.loadUserInfo(context);
            if (userInfo != null) return userInfo.id;
            return "";
        }
    }

    public static UserInfoEntity getUserInfo() {
        synchronized (lock) {
            if (userInfo != null) return userInfo;
            userInfo = UserInfoCache.loadUserInfo(CoreApplication.getInstance2());

            // The empty fallback is returned without being stored, so userInfo stays null and the
            // next call reads the cache again.
            if (userInfo == null) {
                //需要返回一个空对象防止崩溃
                return InstanceHolder.instance;
            }

            return userInfo;
        }
    }

    public static UserInfoEntity getUserInfoOrLogin(boolean should) {
        synchronized (lock) {
            if (userInfo != null) return userInfo;
            // getUserInfo stores the cached user, if any, and leaves userInfo null otherwise.
            getUserInfo();

            // should starts the login flow only when no login is detected as well; either way the
            // caller gets the empty entity.
            if (userInfo == null) {
                //需要返回一个空对象防止崩溃

                if (should && !GlobalUserLogin.isLoggedIn(CoreApplication.getInstance2())) {
                    GlobalUserLogin.startLoginFlow(CoreApplication.getInstance2());
                }
                return InstanceHolder.instance;
            }

            return userInfo;
        }
    }

    public static String getUserAgent() {
        UserInfoEntity userInfo = getUserInfo();
        if (userInfo == null) return "";

        StringBuilder builder = new StringBuilder();
        // Builds text of the form [id][ANDROID][device model][OS release][5.4.0], with the version
        // written here as fixed text.
        builder.append(String.format("[%s]", userInfo.id));
        builder.append(String.format("[%s]", "ANDROID"));
        builder.append(String.format("[%s]", Build.MODEL));
        builder.append(String.format("[%s]", Build.VERSION.RELEASE));
        builder.append(String.format("[%s]", "5.4.0"));

        return builder.toString();
    }

    public static boolean isVipOrMerchantExperience() {
        // The field is checked without the lock first, and the cache is read under the lock only
        // when it is empty; with no cached user the answer is false.
        if (userInfo == null) {
            synchronized (lock) {
                getUserInfo();
                if (userInfo == null) {
                    return false;
                }
            }
        }

        return getUserInfo().isVipOrMerChantExp();
    }

    public static boolean isVip() {
        // A logged-out user is never reported as VIP, whatever userInfo holds.
        if (!GlobalUserLogin.isLoggedIn(CoreApplication.getInstance2())) {
            return false;
        }

        if (userInfo == null) {
            synchronized (lock) {
                getUserInfo();
                if (userInfo == null) {
                    return false;
                }
            }
        }

        return userInfo.isUserVip();
    }

    private static void refreshUserInfoFromServer(Context context) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }

        UserInfoHttpClient client = new UserInfoHttpClient(ctx, null);
        client.getUserInfo(new HttpClientBase.PojoCallback<UserInfoEntity>(ctx) {
            @Override
            public void onSuccess(@NonNull UserInfoEntity userInfoEntity) {
                // Success stores the user in memory and in the cache, then posts
                // ModifyUserInfoEvent; errors are swallowed and nothing changes.
                if (userInfoEntity != null && ctx != null) {
                    GlobalUser.setUserInfo(ctx, userInfoEntity);
                    EventBus.getDefault().post(new ModifyUserInfoEvent(userInfoEntity));
                }
            }

            @Override
            public boolean onError(ClientError clientError) {
                return true;
            }
        });
    }

    public static void setUserInfo(Context context, UserInfoEntity userInfo) {
        synchronized (lock) {
            // A null user is ignored; clearUser is the way to remove the user.
            if (userInfo != null) {
                GlobalUser.userInfo = userInfo;
                UserInfoCache.saveUserInfoLegacy(context, userInfo);
            }
        }
    }

    public static void setWechatUnionid(Context context, String wechatUnionid) {
        synchronized (lock) {
            // As in clearWechatUnionid, with nothing cached there is no user to change.
            getUserInfo();
            if (userInfo == null) {
                return;
            }
            // The change is made on the shared userInfo object and then saved, so every holder of
            // that reference sees the new value.
            userInfo.wechatUnionid = wechatUnionid;
            UserInfoCache.saveUserInfoLegacy(context, userInfo);
        }

    }

    public static void checkLoginAndRefresh(Context context) {
        // Defaults to logging out when no login is found and to refreshing with no delay.
        checkLoginAndRefresh(context, true);
    }

    public static void checkLoginAndRefresh(Context context, boolean logout) {
        refreshUserInfoDelayed(context, logout, 0);
    }

    public static void refreshUserInfoDelayed(Context context, boolean logout, long milliseconds) {
        // When logged out, logoutToMainFrame runs only if logout is true. When logged in,
        // ThreadHelper runs the server refresh after milliseconds, with 0 meaning as soon as the
        // task is scheduled.
        if (!GlobalUserLogin.isLoggedIn(context)) {//未登录时按需退出登录
            if (logout) {
                GlobalUserLogin.logoutToMainFrame(context);
            }
        } else {
            ThreadHelper.postDelayed(() -> refreshUserInfoFromServer(context), milliseconds);
        }
    }

    public static class InstanceHolder {
        /**
         * Shared empty user handed out when nothing is cached; this class never stores it in
         * userInfo or the cache.
         */
        public static UserInfoEntity instance = new UserInfoEntity();
    }
}
