/*
 * Wraps the user-account endpoints. Each public method builds a parameter map (or none), resolves
 * a relative path through the inherited generateAPIUrl and passes both to the inherited engine
 * with the caller's callback, so results arrive through that callback and never as return values.
 * Every engine.get call except getTopicMakesCount passes
 * CacheConfig.ofStrategy(CacheStrategy.Disable). Every password argument goes through
 * EncryptKits.encrypt(password, false) before it enters the map. Several flows take two calls: one
 * that sends an SMS, then one that carries the smsCode. The class keeps no fields of its own.
 */
package com.garmemex.app.core.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.internal.CacheConfig;
import com.prilanor.android.httpcore.internal.CacheStrategy;
import com.prilanor.android.httpcore.internal.HttpHelper;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleSaveTrialEntity;
import com.prilanor.android.module.common.core.http.LocalHttpClientBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.entity.PersonalizedServiceEntity;
import com.selnelio.tools.security.EncryptKits;
import com.garmemex.app.module.loginregist.entity.VerCodeEntity;
import com.garmemex.app.module.userinfo.entity.PushConfigEntity;
import com.garmemex.app.module.userinfo.entity.UserAmountEntity;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Description : 用户相关接口
 */
public class UserInfoHttpClient extends LocalHttpClientBase {

    /**
     * 获取用户信息
     */
    public void getUserInfo(HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        // The no-argument overload reads user/info itself; the overload below appends a user id to
        // the same path.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/info"), null, callback);
    }

    /**
     * 获取指定用户的信息（作者主页）
     */
    public void getUserInfo(String userId, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        // HttpHelper.joinUrl combines user/info with userId, so this request targets that user's
        // record rather than the caller's own. Both overloads parse the reply into UserInfoEntity.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl(HttpHelper.joinUrl("user/info", userId)), null, callback);
    }

    /**
     * 获取欢迎语
     */
    public void getWelcome(HttpClientBase.PojoCallback<String> callback) {
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/welcome"), null, callback);
    }

    /**
     * 发送登陆短信
     * @param mobilePhoneNumber 手机号码
     * @param captchaCode 图片验证码
     * @param callback 发送结果
     */
    public void sendLoginSms(String mobilePhoneNumber, String captchaCode, HttpClientBase.PojoCallback<String> callback) {
        // Both keys are always put, even when a value is null or empty; the map does not filter
        // them.
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        params.put("captchaCode", captchaCode);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/send_login_sms"), params, callback);
    }

    /**
     * 登陆
     *
     * @param mobilePhoneNumber 手机号码
     * @param smsCode           短信验证码
     * @param callback          接口回调
     */
    public void loginWithSms(String mobilePhoneNumber, String smsCode, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        params.put("smsCode", smsCode);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/login_with_sms"), params, callback);
    }

    /**
     * 密码登陆
     *
     * @param mobilePhoneNumber 手机号码
     * @param password          密码
     * @param callback          接口回调
     */
    public void loginWithPassword(String mobilePhoneNumber, String password, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        // Only the encrypted form of the password enters the map; the phone number is sent as
        // given.
        params.put("password", EncryptKits.encrypt(password, false));
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/login"), params, callback);
    }

    /**
     * 获取图片验证码url
     * @param mobilePhoneNumber 账号
     * @param callback
     * @see {@link VerCodeEntity}
     */
    public void getCaptcha(String mobilePhoneNumber, HttpClientBase.PojoCallback<VerCodeEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        // Although the path ends in .png, the reply goes to a PojoCallback and is parsed into
        // VerCodeEntity, not handed over as image bytes.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("other/captcha.png"), params, callback);
    }

    /**
     * 注销登录
     *
     * @param installId 设备Id
     */
    public void logout(String installId, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("installId", installId);
        // Logout sends only installId; nothing else about the user is put in the map.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/logout"), params, callback);
    }

    /**
     * 注册
     *
     * @param mobilePhoneNumber 手机号码
     * @param password          密码
     * @param smsCode           短信验证码
     */
    public void registerWithMobile(String code, String mobilePhoneNumber, String password, String smsCode, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the inviteCode key is
        // left out instead of being sent empty; e.g. code "" gives a map of three keys, code "A1"
        // gives four.
        if (!TextUtils.isEmpty(code)) {
            params.put("inviteCode", code);
        }
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        params.put("password", EncryptKits.encrypt(password, false));
        params.put("smsCode", smsCode);
        // Registration uses engine.post and takes no CacheConfig, unlike the SMS call that comes
        // before it, which uses get.
        engine.post(generateAPIUrl("user/register/mobile"), params, callback);
    }

    /**
     * 发送注册短信
     *
     * @param mobilePhoneNumber 手机号码
     */
    public void sendRegisterSms(String mobilePhoneNumber, String inviteCode, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        // Same rule as in registerWithMobile: the inviteCode key is only present when the value is
        // non-empty.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/register/sms"), params, callback);
    }

    /**
     * 绑定第三方登陆的新手机号码
     * @param mobilePhoneNumber 新手机号码
     * @param smsCode 短信验证码
     */
    public void verifyNewMobileBinding(String mobilePhoneNumber, String smsCode, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        params.put("smsCode", smsCode);
        // Binding uses engine.put with the phone number and smsCode together.
        engine.put(generateAPIUrl("user/verify_sms_bind_new_mobile"), params, callback);
    }

    /**
     * 发绑定短信
     * @param mobilePhoneNumber
     * @param callback
     */
    public void sendChangeMobileSms(String mobilePhoneNumber, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/send_change_mobile_sms"), params, callback);
    }

    /**
     * 更换绑定,验证短信
     *
     * @param smsCode 短信验证码
     */
    public void verifyOwnerSms(String smsCode, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("smsCode", smsCode);
        // Only smsCode is sent; no phone number is passed, unlike the other SMS checks in this
        // class.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/verify_sms_check_owner"), params, callback);
    }

    /**
     * 发送验证短信
     * @param mobilePhoneNumber
     */
    public void sendCheckOwnerSms(String mobilePhoneNumber, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/send_check_owner_sms"), params, callback);
    }

    /**
     * 修改密码，
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    接口回调
     */
    public void changePassword(String oldPassword, String newPassword, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // The old and new passwords are encrypted separately with the same call, and both go in
        // one put.
        params.put("oldPassword", EncryptKits.encrypt(oldPassword, false));
        params.put("newPassword", EncryptKits.encrypt(newPassword, false));
        engine.put(generateAPIUrl("user/password"), params, callback);
    }

    /**
     * 获取推送配置
     */
    public void getPushConfig(HttpClientBase.PojoCallback<PushConfigEntity> callback) {
        // user/config is shared: getPushConfig and getPersonalizedService both read it with a get,
        // into different entity types, and updateRewardConfig and setPersonalizedConfig both write
        // to it with put and putObject.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/config"), null, callback);
    }

    /**
     * 绑定第三方 - 微信
     */
    public void bindWeChat(String wxCode, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", wxCode);
        // The wx code goes under the key "code"; unbindWeChat uses the same path with delete.
        engine.put(generateAPIUrl("user/binding/wx"), params, callback);
    }

    /**
     * Undoes bindWeChat: the WeChat account no longer takes the user's album.
     */
    public void unbindWeChat(HttpClientBase.VoidCallback callback) {
        // engine.delete on the path that bindWeChat puts to, with no parameters and a VoidCallback
        // instead of a PojoCallback<String>.
        engine.delete(generateAPIUrl("user/binding/wx"), null, callback);
    }

    /**
     * 修改任务配置
     *
     * @param inviteRewards
     * @param openVipRewards
     * @param updateAccountRewards
     */
    @Deprecated
    public void updateRewardConfig(int inviteRewards, int openVipRewards, int updateAccountRewards, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Each int is turned into a string under a server key that differs from its parameter
        // name: openVipRewards goes to "commission" and updateAccountRewards to "bonus"; e.g.
        // inviteRewards 5 becomes "invite"="5".
        params.put("invite", String.valueOf(inviteRewards));
        params.put("commission", String.valueOf(openVipRewards));
        params.put("bonus", String.valueOf(updateAccountRewards));
        engine.put(generateAPIUrl("user/config"), params, callback);
    }

    /**
     * 创建任务
     * @param topicId
     * @param callback
     */
    public void createTopicMake(String topicId, HttpClientBase.VoidCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        // Posts the topicId alone and takes a VoidCallback.
        engine.post(generateAPIUrl("user/topic_make"), params, callback);
    }

    /**
     * 重置密码
     * @param mobilePhoneNumber
     * @param smsCode
     * @param password
     * @param callback
     */
    public void resetPassword(String mobilePhoneNumber, String smsCode, String password, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        params.put("smsCode", smsCode);
        params.put("password", EncryptKits.encrypt(password, false));
        // Sent with engine.get like the SMS checks, with the encrypted password in the same map as
        // phone and smsCode.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/reset_password"), params, callback);
    }

    /**
     * 重置密码发送短信
     * @param mobilePhoneNumber
     */
    public void sendResetPasswordSms(String mobilePhoneNumber, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/send_reset_password_sms"), params, callback);
    }

    /**
     * 重置密码验证短信（验证码留给 resetPassword 使用）
     * @param mobilePhoneNumber
     * @param smsCode
     */
    public void verifyFindPasswordCode(String mobilePhoneNumber, String smsCode, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        params.put("smsCode", smsCode);
        // This check uses its own path; resetPassword still sends the phone and smsCode again
        // itself.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/verify_reset_password_sms"), params, callback);
    }

    /**
     * 绑定手机号并设置密码，短信由 sendChangeMobileSms 发送
     * @param mobilePhoneNumber
     * @param smsCode
     * @param password
     */
    public void bindPhone(String mobilePhoneNumber, String smsCode, String password, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        params.put("smsCode", smsCode);
        params.put("password", EncryptKits.encrypt(password, false));
        // Sends phone, smsCode and encrypted password in one put.
        engine.put(generateAPIUrl("user/binding/mobile"), params, callback);
    }

    /**
     * 设置（密码）
     * @param smsCode
     * @param password
     * @param callback
     */
    public void setPassword(String smsCode, String password, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("password", EncryptKits.encrypt(password, false));
        params.put("smsCode", smsCode);
        // Unlike resetPassword, no phone number is sent; only the encrypted password and smsCode
        // are put.
        engine.put(generateAPIUrl("user/set_password"), params, callback);
    }

    /**
     * 设置（密码）发送短信
     * @param mobilePhoneNumber
     * @param callback
     */
    public void sendSetPasswordSms(String mobilePhoneNumber, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/send_set_password_sms"), params, callback);
    }

    /**
     * 查询试用次数
     * @param callback {@link SubtitleSaveTrialEntity}
     */
    public void getCaptionTrial(HttpClientBase.PojoCallback<SubtitleSaveTrialEntity> callback) {
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/caption/trial"), null, callback);
    }

    /**
     * 开始试用字幕
     */
    public void startCaptionTrial(HttpClientBase.VoidCallback callback) {
        // A put with null params; the VoidCallback only reports the outcome.
        engine.put(generateAPIUrl("user/caption/start/trial"), null, callback);
    }

    /**
     * 个性化推荐设置
     * @param isOpen
     * @param callback
     */
    public void setPersonalizedConfig(boolean isOpen, HttpClientBase.PojoCallback<PersonalizedServiceEntity> callback) {
        // The map is typed String to Object, so isOpen stays a Boolean value; that is why it goes
        // through engine.putObject instead of the put used with String maps.
        HashMap<String, Object> map = new HashMap<>();
        map.put("personalized", isOpen);

        engine.putObject(generateAPIUrl("user/config"), map, callback);
    }

    /**
     * 查询个性化推荐配置
     * @param callback
     */
    public void getPersonalizedService(HttpClientBase.PojoCallback<PersonalizedServiceEntity> callback) {
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/config"), null, callback);
    }

    public void getAccountAmount(HttpClientBase.PojoCallback<UserAmountEntity> callback) {
        // The reply is parsed into UserAmountEntity.
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/account/amount"), null, callback);
    }

    /**
     * 闪验登录注册
     *
     * @param token    闪验token
     * @param callback 返回新的用户信息
     */
    public void registerByShanyan(String token, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // Posts a single "token" key and parses the reply into UserInfoEntity.
        engine.post(generateAPIUrl("user/login_with_shanyan/register"), params, callback);
    }

    /**
     * 发送注销短信
     * @param mobilePhoneNumber {@link UserInfoEntity#mobilePhoneNumber}
     */
    public void sendCancelAccountSms(String mobilePhoneNumber, HttpClientBase.PojoCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhoneNumber", mobilePhoneNumber);
        engine.get(CacheConfig.ofStrategy(CacheStrategy.Disable), generateAPIUrl("user/cancelled/sms"), params, callback);
    }

    /**
     * Sends phone and smsCode with engine.delete to user/cancelled_with_sms, a different path from
     * the user/cancelled/sms that sendCancelAccountSms calls.
     */
    public void confirmCancelAccount(String mobilePhoneNumber, String smsCode, HttpClientBase.PojoCallback<String> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobilePhoneNumber", mobilePhoneNumber);
        map.put("smsCode", smsCode);
        engine.delete(generateAPIUrl("user/cancelled_with_sms"), map, callback);
    }

    /**
     * 修改用户资料（昵称、头像、性别、签名、微信号及其公开设置）
     */
    public void updateUserInfo(String name, String avatar, int gender, String sign, String wechat, String pubWechat, String pubMobile, int supplement, HttpClientBase.PojoCallback<UserInfoEntity> callback) {
        // All eight keys are put with no checks, so null arguments become null entries. The ints
        // go through String.valueOf; e.g. gender 1 and supplement 0 become "1" and "0".
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("gender", String.valueOf(gender));
        params.put("sign", sign);
        params.put("wechat", wechat);
        params.put("pubWechat", pubWechat);
        params.put("pubMobile", pubMobile);
        params.put("supplement", String.valueOf(supplement));
        engine.put(generateAPIUrl("user/info"), params, callback);
    }

    public void getTopicMakesCount(HttpClientBase.PojoCallback<String> callback) {
        // The only get here that takes no CacheConfig argument, so it uses the engine's shorter
        // get overload.
        engine.get(generateAPIUrl("user/topic_makes/count"), null, callback);
    }

    public UserInfoHttpClient(@NotNull Context context, @Nullable Handler mHandler) {
        // Forwards the context and the possibly null handler, plus the literal "1.0", to
        // LocalHttpClientBase.
        super(context, mHandler, "1.0");
    }

    public UserInfoHttpClient(@NotNull ViewComponent component) {
        // Takes everything from the ViewComponent through the base constructor.
        super(component);
    }
}
