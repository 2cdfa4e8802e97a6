/*
 * Wraps the one-key login SDK in static calls whose results go to an optional ValueCallback2 as an
 * integer code and a string. initSdk calls the SDK's init until a success code has been seen;
 * after that, later calls answer at once with the same success code without calling the SDK again.
 * Login returns only the token extracted from the SDK's JSON result, while phone info passes the
 * raw result through.
 */
package third.social;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.data.ValueCallback2;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import third.common.ThirdHelper;

public class OneKeyLoginKit {

    /**
     * Set only by onInitResult on code 1022; a failed init leaves it false, so the next initSdk
     * call tries the SDK again.
     */
    private static boolean initialized = false;

    public static void initSdk(Context context, ValueCallback2<Integer, String> callback) {

        if (!initialized) {
            OneKeyLoginManager.getInstance().init(context, ThirdHelper.getSecret("oneKeyLoginId"), (code, result) -> onInitResult(callback, code, result));
        } else {

            // A repeated call reports the same code and text as the first success, so the caller
            // receives the same answer either way.
            Log.e("OneKeyLoginKit", "OneKeyLoginManager init : 1022 - 初始化成功");
            if (callback != null) {
                callback.onValued(1022, "初始化成功");
            }
        }
    }

    private static void onInitResult(ValueCallback2 callback, int code, String result) {

        Log.e("OneKeyLoginKit", "OneKeyLoginManager init : " + code + " - " + result);
        // 1022 means the SDK initialized successfully
        if (code == 1022) {
            initialized = true;
        }

        if (callback != null) {
            callback.onValued(code, result);
        }
    }

    public static void openLoginAuth(ValueCallback2<Integer, String> callback) {
        OneKeyLoginManager.getInstance().openLoginAuth((code, result) -> onLoginAuthResult(callback, code, result));
    }

    private static void onLoginAuthResult(ValueCallback2 callback, int code, String result) {
        // Only the token field of the JSON result is passed on; a missing or empty token becomes
        // "", while the code passes through unchanged, so the code is what tells failure from
        // success.
        String token = JSON.parseObject(result).getString("token");
        StringBuilder tmp = new StringBuilder();
        tmp.append("openLoginAuth : ").append(code).append(" - ").append(result);

        if (callback != null) {
            callback.onValued(code, token == null || token.isEmpty() ? "" : token);
        }
    }

    public static void getPhoneInfo(ValueCallback2<Integer, String> callback) {
        OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> onPhoneInfo(callback, code, result));
    }

    private static void onPhoneInfo(ValueCallback2 callback, int code, String result) {

        Log.e("OneKeyLoginKit", "OneKeyLoginManager get phone info : " + code + " - " + result);

        if (callback != null) {
            // The raw result string is passed on without parsing.
            callback.onValued(code, result);
        }
    }

    public static class ShanYanAppPrivacyEntity {
    }
}
