/*
 * Lists share destinations, each with an Android package name, an optional launch activity class
 * name and a display name. Entries that are actions rather than apps, such as Copy, Reload or
 * SaveToAlbum, put a lowercase tag in the package slot, while GOOGLE and None leave it empty.
 * Several constants share one package and launch class, so a package name does not map back to a
 * single constant.
 */
package com.selnelio.tools.share;

/**
 * Description:常用的平台枚举
 */

public enum Platform {
    Phone("phone", "", "手机"),
    Email("email", "", "邮箱"),
    Facebook("com.facebook.katana", "", "Facebook"),
    Twitter("com.twitter.android", "", "Twitter"),
    Instagram("com.instagram.android", "", "Instagram"),
    Stories("com.instagram.android", "", "Stories"),
    GOOGLE("", "", "Google"),
    WhatsApp("com.whatsapp", "", "WhatsApp"),
    Line("jp.naver.line.android", "", "Line"),
    YouTube("com.google.android.youtube", "", "YouTube"),
    MeiPai("com.renvozo.meipaimv", "", "美拍"),
    Messenger("com.facebook.orca", "", "Messenger"),
    Wechat("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信"),
    WechatNative("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信"),
    WechatCircle("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信朋友圈"),
    WechatMini("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信小程序"),
    WechatCollect("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信收藏"),
    QZone("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ空间"),
    QQ("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "QQ"),
    Sina("com.sina.weibo", "com.sina.weibo.SplashActivity", "微博"),
    Alipay("com.eg.android.AlipayGphone", "", "支付宝"),
    Tiktok("com.ss.android.ugc.aweme", "", "抖音"),
    TikTok_I18N("com.ss.android.ugc.trill", "", "TikTok"),
    TikToK_Musically("com.zhiliaoapp.musically", "", "TikTok"),
    Copy("copy", "", "复制"),
    CopyLink("copylink", "", "复制链接"),
    More("more", "", "更多"),
    MoreShare("moreshare", "", "更多分享"),
    Reload("reload", "", "刷新"),
    Report("report", "", "举报"),
    SaveToAlbum("savetoalbum", "", "保存到相册"),
    TplFeedback("tplfeedback", "", "模板反馈"),
    CompressVideo("compressvideo", "", "压缩小视频"),
    None("", "", "");

    private String packageName;
    private String cnName;
    private String launchClazz;

    /**
     * Arguments arrive as package, launch class, display name, which is not the field declaration
     * order; each one is assigned by name.
     */
    Platform(String packageName, String launchClazz, String cnName) {
        this.packageName = packageName;
        this.launchClazz = launchClazz;
        this.cnName = cnName;
    }

    public String getCnName() {
        return cnName;
    }

    /**
     * Empty for most entries; only the entries that name a launcher activity set it.
     */
    public String getLaunchClazz() {
        return launchClazz;
    }

    public String getPackageName() {
        return packageName;
    }
}
