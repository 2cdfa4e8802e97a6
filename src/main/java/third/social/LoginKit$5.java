/*
 * Receives the QQ login result, turns the returned JSON into a TencentSession, stores it on the
 * Tencent instance and then hands off to LoginKit.getQQUserInfo, which sends the final outcome to
 * the AuthListener. SDK errors and cancellation go to the same listener directly, so the caller
 * hears onSuccess, onError or onCancel for the login.
 */
package third.social;

import androidx.fragment.app.FragmentActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class LoginKit$5 implements IUiListener {
    final Tencent tencent;
    final FragmentActivity activity;
    final AuthListener listener;
    LoginKit$5(Tencent tencent, FragmentActivity activity, AuthListener listener) {
        this.tencent = tencent;
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void onComplete(Object ret) {
        // Any result other than a JSONObject cannot be parsed and is reported as an error with
        // code -1.
        if (ret instanceof JSONObject) {
            JSONObject jasonObject = (JSONObject) ret;
            // Each getString and getInt here throws JSONException when its key is missing or has
            // the wrong type, so one absent field, say pay_token, ends the whole login with code
            // -1 and the exception message.
            try {
                LoginKit.TencentSession session = new LoginKit.TencentSession(jasonObject.getString("openid"),
                        jasonObject.getString("access_token"));
                String msg = jasonObject.getString("msg");
                session.payToken = jasonObject.getString("pay_token");
                session.authorityCost = jasonObject.getInt("authority_cost");
                session.expiresIn = jasonObject.getInt("expires_in");
                session.pf = jasonObject.getString("pf");
                session.pfkey = jasonObject.getString("pfkey");
                session.loginCost = jasonObject.getInt("login_cost");
                session.queryAuthorityCost = jasonObject.getInt("query_authority_cost");
                session.ret = jasonObject.getInt("ret");
                // The session and token must be set on the Tencent instance before getQQUserInfo
                // runs, because that method builds its request from tencent.getQQToken();
                // expiresIn goes in as text, so 3600 becomes "3600".
                tencent.saveSession(jasonObject);
                tencent.setOpenId(session.openId);
                tencent.setAccessToken(session.accessToken, String.valueOf(session.expiresIn));
                LoginKit.getQQUserInfo(activity, tencent, session, listener);
            } catch (JSONException e) {
                listener.onError(new SocialException(-1, e.getLocalizedMessage()));
            }
        } else {
            listener.onError(new SocialException(-1, "非法类型"));
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The SDK's own error code and message pass through unchanged.
        listener.onError(new SocialException(uiError.errorCode, uiError.errorMessage));
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }
}
