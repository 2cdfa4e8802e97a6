/*
 * Collects static login helpers for several social platforms, each reporting through an
 * AuthListener as onSuccess with an AuthInfo, onError with a SocialException, or onCancel. WeChat
 * login sends an authorization request to the installed client; getTokenByCode then trades a
 * returned code for an access token and chains into getWechatUserInfo. QQ, Weibo and Instagram
 * have fetchers that turn a profile body into the same AuthInfo shape, often with one id in both
 * uid and openid. Requests go through HttpDispatcher with caching turned off, and errors without a
 * server code use -1.
 */
package third.social;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prilanor.android.httpcore.internal.HttpCallback;
import com.prilanor.android.httpcore.internal.HttpDispatcher;
import com.prilanor.android.httpcore.internal.HttpMethod;
import com.prilanor.android.httpcore.internal.HttpRequest;
import com.prilanor.android.httpcore.internal.HttpResponse;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginKit extends SocialBase {

    private LoginKit(@NonNull Context context) {
        super(context);
    }

    /**
     * 微信登录
     *
     * @param activity FragmentActivity
     * @param listener AuthListener
     */
    public static void loginWithWechat(final FragmentActivity activity, final AuthListener listener) {
        // Fails at once with an error unless the client is installed, supports at least the
        // required API level, and the app contains <package>.wxapi.WXEntryActivity; otherwise the
        // outcome arrives later through the listener registered on WechatCallbackActivity.
        logger.info("loginWithWechat");

        IWXAPI api = SocialBase.create(activity).getWxApi(activity);
        // minimum supported WeChat API level
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 553713665) {
            try {
                // The WeChat SDK delivers its responses to this class in the app's own package, so
                // the reflective lookup fails fast when it is absent.
                Class.forName(activity.getPackageName() + ".wxapi.WXEntryActivity");
            } catch (ClassNotFoundException e) {
                listener.onError(new SocialException(-1, "未找到授权代理组件"));
                return;
            }

            // Registered before sendReq so a listener is in place when the client returns; it only
            // forwards each callback to the caller's listener.
            WechatCallbackActivity.setAuthListener(new AuthListener() {
                @Override
                public void onSuccess(@NonNull AuthInfo authInfo) {
                    listener.onSuccess(authInfo);
                }

                @Override
                public void onError(@NonNull SocialException e) {
                    listener.onError(e);
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                }
            });
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the scope that allows reading the profile later; state is a fixed
            // value sent with the request.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // A false return means the request was not handed to the client, so the failure is
            // reported at once.
            if (!api.sendReq(req)) {
                listener.onError(new SocialException(-1, "无效授权请求"));
            }
        } else if (!api.isWXAppInstalled()) {
            listener.onError(new SocialException(-1, "未安装客户端"));
        } else if (api.getWXAppSupportAPI() < 553713665) {
            listener.onError(new SocialException(-1, "不支持api"));
        }
    }

    /**
     * 使用用户授权后返回的code换取access_token
     *
     * @param code     String
     * @param listener AuthListener
     */
    static void getTokenByCode(String code, AuthListener listener) {
        // Exchanges an authorization code for an access token using the app id and secret, then
        // passes the token and openid to getWechatUserInfo, which reports success; this method
        // itself reports only cancellation and errors.
        logger.info("getTokenByCode");

        HttpRequest request = HttpRequest.of(HttpMethod.GET,
                "https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParam("appid", wechatAppId)
                .addParam("secret", wechatAppSecret)
                .addParam("code", code)
                .addParam("grant_type", "authorization_code");
        request.getConfig().setCacheable(false);

        HttpDispatcher.dispatch(request, new HttpCallback() {
            @Override
            public void onHttpCanceled(@NonNull HttpRequest req) {
                listener.onCancel();
            }

            @Override
            public boolean onHttpSuccess(@NonNull HttpResponse rsp) {
                try {
                    JSONObject jstr = new JSONObject(rsp.getBody());
                    // A body with access_token counts as success; otherwise an errcode/errmsg pair
                    // becomes the SocialException, and a body with neither gets code -1.
                    if (jstr.has("access_token")) {
                        String access_token = jstr.getString("access_token");
                        // getInt and getString throw if expires_in, refresh_token, openid or scope
                        // is missing, sending the flow to the catch with code -1 even though
                        // access_token was present; unionid uses optString and may be absent.
                        int expires_in = jstr.getInt("expires_in");
                        String refresh_token = jstr.getString("refresh_token");
                        String openid = jstr.getString("openid");
                        String scope = jstr.getString("scope");
                        String unionid = jstr.optString("unionid");
                        getWechatUserInfo(access_token, openid, listener);
                    } else {
                        if (jstr.has("errcode")) {
                            listener.onError(new SocialException(jstr.getInt("errcode"), jstr.getString("errmsg")));
                        } else {
                            listener.onError(new SocialException(-1, "返回异常"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new SocialException(-1, "返回异常"));
                }
                return false;
            }

            @Override
            public void onHttpFailed(@NonNull HttpResponse rsp) {
                // The HTTP status code becomes the error code here, whereas the other fetchers use
                // -1.
                listener.onError(new SocialException(rsp.getStatusCode(), rsp.getException().getMessage()));
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param oauth2AccessToken String
     * @param openId            String
     * @param listener          AuthListener
     */
    private static void getWechatUserInfo(String oauth2AccessToken, String openId, AuthListener listener) {
        logger.info("getWechatUserInfo");

        HttpRequest request = HttpRequest.of(HttpMethod.GET,
                "https://api.weixin.qq.com/sns/userinfo")
                .addParam("access_token", oauth2AccessToken)
                .addParam("openid", openId);
        request.getConfig().setCacheable(false);

        HttpDispatcher.dispatch(request, new HttpCallback() {
            @Override
            public void onHttpCanceled(@NonNull HttpRequest req) {
                listener.onCancel();
            }

            @Override
            public boolean onHttpSuccess(@NonNull HttpResponse rsp) {
                try {
                    JSONObject infoJstr = new JSONObject(rsp.getBody());
                    if (infoJstr.has("openid")) {
                        String openid = infoJstr.getString("openid");
                        String nickname = infoJstr.getString("nickname");
                        // sex is passed through unchanged as the gender code.
                        int sex = infoJstr.getInt("sex");
                        String province = infoJstr.getString("province");
                        String city = infoJstr.getString("city");
                        String country = infoJstr.getString("country");
                        String headimgurl = infoJstr.getString("headimgurl");
                        String privilegeArr = infoJstr.getString("privilege");
                        // Without a unionid the openid fills in, so a body {"openid":"o1"} with no
                        // unionid yields uid "o1".
                        String unionid = infoJstr.optString("unionid", openid);
                        // The address joins province and city with a space, so "Guangdong" and
                        // "Shenzhen" give "Guangdong Shenzhen"; an empty city leaves a trailing
                        // space.
                        listener.onSuccess(new AuthInfo(unionid, openid, nickname, sex, headimgurl, province + " " + city));
                    } else {
                        if (infoJstr.has("errcode")) {
                            listener.onError(new SocialException(infoJstr.getInt("errcode"), infoJstr.getString("errmsg")));
                        } else {
                            listener.onError(new SocialException(-1, "授权数据异常"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new SocialException(-1, "授权数据异常"));
                }
                return false;
            }

            @Override
            public void onHttpFailed(@NonNull HttpResponse rsp) {
                listener.onError(new SocialException(-1, rsp.getException().getMessage()));
            }
        });
    }

    static void getWeiboUserInfo(
            Oauth2AccessToken token,
            AuthListener listener) {
        // Fetches a Weibo profile by token and uid; the returned id fills both uid and openid of
        // the AuthInfo.
        logger.info("getWeiboUserInfo");

        HttpRequest request = HttpRequest.of(HttpMethod.GET,
                "https://api.weibo.com/2/users/show.json")
                .addParam("access_token", token.getToken())
                .addParam("uid", token.getUid());
        request.getConfig().setCacheable(false);

        HttpDispatcher.dispatch(request, new HttpCallback() {
            @Override
            public void onHttpCanceled(@NonNull HttpRequest req) {
                listener.onCancel();
            }

            @Override
            public boolean onHttpSuccess(@NonNull HttpResponse rsp) {
                try {
                    JSONObject infoJson = new JSONObject(rsp.getBody());
                    if (infoJson.has("id")) {
                        String uid = infoJson.getString("id");
                        String nickname = infoJson.getString("screen_name");
                        String gender = infoJson.getString("gender");
                        String address = infoJson.getString("location");
                        // province and city must parse as integers or the whole parse fails with
                        // code -1; the address shown to callers comes from location instead.
                        int province = infoJson.getInt("province");
                        int city = infoJson.getInt("city");
                        String avatar_large = infoJson.getString("avatar_large");
                        // Gender letters are compared without case: "m" or "M" gives 1, "f" gives
                        // 2, and any other value such as "n" gives 0.
                        listener.onSuccess(new AuthInfo(uid, uid, nickname, "m".equalsIgnoreCase(gender) ? 1 : "f".equalsIgnoreCase(gender) ? 2 : 0, avatar_large, address));
                    } else {
                        // Error bodies are read as errcode/errmsg; any other body without an id
                        // gets code -1.
                        if (infoJson.has("errcode")) {
                            listener.onError(new SocialException(infoJson.getInt("errcode"), infoJson.getString("errmsg")));
                        } else {
                            listener.onError(new SocialException(-1, "返回异常"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(new SocialException(-1, "数据解析错误"));
                }
                return false;
            }

            @Override
            public void onHttpFailed(@NonNull HttpResponse rsp) {
                listener.onError(new SocialException(-1, rsp.getException().getLocalizedMessage()));
            }
        });
    }

    static void getQQUserInfo(
            final FragmentActivity activity,
            final Tencent tencent,
            final TencentSession session,
            final AuthListener listener) {
        // Queries the QQ profile using the token stored on the Tencent instance; uid and openid
        // both come from session.openId, since the profile response is not read for an id.
        logger.info("getQQUserInfo");

        new UserInfo(activity.getApplicationContext(), tencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject jObj = (JSONObject) response;
                    try {
                        // Success needs ret present and equal to 0; any other ret reports the
                        // response's msg, and a missing msg falls into the catch.
                        if (jObj.has("ret") && jObj.getInt("ret") == 0) {
                            String gender = jObj.getString("gender");
                            // The two gender strings map to 1 and 2 and anything else to 0,
                            // matching the other fetchers; the avatar is figureurl_2 and the
                            // address is province and city joined by a space.
                            listener.onSuccess(new AuthInfo(session.openId, session.openId,
                                    jObj.getString("nickname"),
                                    "男".equals(gender) ? 1 : "女".equals(gender) ? 2 : 0,
                                    jObj.getString("figureurl_2"),
                                    jObj.getString("province") + " " + jObj.getString("city")));
                        } else {
                            listener.onError(new SocialException(-1, jObj.getString("msg")));
                        }
                    } catch (JSONException e) {
                        listener.onError(new SocialException(-1, e.getLocalizedMessage()));
                    }
                } else {
                    listener.onError(new SocialException(-1, "非法类型"));
                }
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(UiError uiError) {
                listener.onError(new SocialException(uiError.errorCode, uiError.errorMessage));
            }
        });
    }

    /**
     * Profile data shared by every platform; gender is 1, 2 or 0 as set by the fetchers, and code
     * is the only mutable field, left null by the constructor.
     */
    public static class AuthInfo {
        public final String uid;
        public final String openid;
        public final String nickname;
        public final int gender;
        public final String avatar;
        public final String address;
        public String code;

        AuthInfo(String uid, String openid, String nickname, int gender, String avatar, String address) {
            this.uid = uid;
            this.openid = openid;
            this.nickname = nickname;
            this.gender = gender;
            this.avatar = avatar;
            this.address = address;
        }

        @NonNull
        @Override
        public String toString() {
            return "ShareEntity{" +
                    "uid='" + uid + '\'' +
                    ", openid='" + openid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", gender='" + gender + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", address='" + address + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }

    private static class TencentUser {

    }

    /**
     * Only openId and accessToken are required; the other fields are filled from a fresh QQ login
     * response and stay null or 0 when a stored session is reused.
     */
    static final class TencentSession {
        final String openId;
        final String accessToken;
        String payToken;
        int authorityCost;
        int expiresIn;
        String pf;
        String pfkey;
        int loginCost;
        int queryAuthorityCost;
        int ret;

        TencentSession(String openId, String accessToken) {
            this.openId = openId;
            this.accessToken = accessToken;
        }
    }

    /**
     * 查询用户信息
     *
     * @param url      String
     * @param listener AuthListener
     */
    static void getInstagramUserInfo(String url, AuthListener listener) {
        // Requests the given URL as is and builds an AuthInfo from id, username and
        // profile_picture, with gender 0 and an empty address; a missing field or a body without
        // data both report the same error.
        logger.info("getInstagramUserInfo");

        HttpRequest request = HttpRequest.of(HttpMethod.GET, url);
        request.getConfig().setCacheable(false);

        HttpDispatcher.dispatch(request, new HttpCallback() {
            @Override
            public void onHttpCanceled(@NonNull HttpRequest req) {
                listener.onCancel();
            }

            @Override
            public void onHttpFailed(@NonNull HttpResponse resp) {
                listener.onError(new SocialException(-1, resp.getException().getLocalizedMessage()));
            }

            @Override
            public boolean onHttpSuccess(@NonNull HttpResponse rsp) {
                try {
                    JSONObject jstr = new JSONObject(rsp.getBody());
                    if (jstr.has("data")) {
                        String id = jstr.getString("id");
                        String name = jstr.getString("username");
                        String fullName = jstr.getString("full_name");
                        String avatar = jstr.getString("profile_picture");
                        AuthInfo authInfo = new AuthInfo(id, id, name, 0, avatar, "");
                        listener.onSuccess(authInfo);
                    } else {
                        listener.onError(new SocialException(-1, "授权异常"));
                    }
                } catch (JSONException e) {
                    listener.onError(new SocialException(-1, "授权异常"));
                }
                return false;
            }
        });
    }

}
