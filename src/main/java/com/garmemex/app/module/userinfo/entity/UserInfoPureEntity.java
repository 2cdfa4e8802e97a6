/*
 * Profile of one user as public fields: identity and contact strings, relationship flags toward
 * the viewer, counters for content and social activity, and account setup flags. Lookups are
 * delegated to EntityValues.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class UserInfoPureEntity implements BaseEntity {

    /**
     * Assigns, after the field initializers run, the same values they already give. So these
     * strings start empty, and isVip and isMerchant start as the string 0. id, sessionToken,
     * loginType, email, password and shortName are not set here and start null.
     */
    public UserInfoPureEntity() {
        username = "";
        name = "";
        mobilePhoneNumber = "";
        avatar = "";
        sign = "";
        wechat = "";
        address = "";
        birth = "";
        isVip = "0";
        isMerchant = "0";
    }

    public boolean isMe; //是否我自己
    public boolean isFollowed; // 我是否关注了他
    public boolean isPullBlack; //我是否把他拉黑了
    public boolean isAuthor; //是否是作者 true:作者 反之不是
    public boolean isNewbie; //是否是新人
    public int status;
    //个人用户信息
    public String id;
    public String sessionToken;

    public int isSupplier;
    public String username = "";
    public String name = "";
    public String mobilePhoneNumber = "";
    public String avatar = "";
    public String sign = "";
    public String wechat = "";

    public int feeds; // 视频数
    public int secretFeeds; // 私密视频数
    /**
     * topics and sales are long; every other counter is an int.
     */
    public long topics; // 话题
    public int channels; // 大频道数
    public int ownChannels; // 自拥有频道数
    public int favorites; // 收藏数
    public int feedLikes; // 喜欢
    public int h5s; // H5数
    public int followees; // 关注数
    public int followers; // 粉丝数
    public int plays;
    public int likes; // 赞

    public int userNo;
    public int gender;
    public String address = "";
    public String birth = "";
    /**
     * Kept as strings, so a check must compare text such as 0 rather than a number or a boolean.
     */
    public String isVip = "0";
    public String isMerchant = "0";

    public boolean setNickname; //设置昵称
    public boolean setMobilePhoneNumber; //设置手机
    public boolean setPassword; //设置密码
    public boolean mobilePhoneVerified;
    public boolean hasUnFinishMarketOrder; //是否有未完成的订单
    public String loginType;
    public String email;
    public boolean emailVerified;
    public int type;
    public long sales; // 交易额

    public int unReadMessages; // 消息数量

    public String password;

    public String shortName;

    @Override
    public String getStringValue(String s) {
        return EntityValues.getStringOrEmpty(this, s);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String s) {
        return EntityValues.isStringValueTrue(this, s);
    }
}
