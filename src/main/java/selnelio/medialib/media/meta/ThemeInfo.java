/*
 * Describes a template and is built only through four static factories. They differ mainly in the
 * type code they pass: 0 or 4 for video depending on supportDubbing, 6 for animated images, 5 for
 * posters and 8 for cloud rendering. The type code drives isNormal, isDubbing, isGIF and isPoster.
 * Payment depends on orderId together with a paid flag, and template-market behaviour depends on
 * operationType. The cloud factory is the only one that fills editable, source, metaData,
 * templateType and restraint, and the other three fill douyinSubject instead.
 */
package selnelio.medialib.media.meta;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.module.template.data.entity.RestraintEntity;
import com.selnelio.tools.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 主题信息对象
 */
public final class ThemeInfo implements Serializable {
    // 操作Action
    public static final String ACTION_EDIT = "edit";// 编辑
    public static final String ACTION_ALBUM = "album";// 专辑
    public static final String ACTION_ALBUM_EDIT = "albumEdit";// 专辑后编辑

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1836614472346908497L;

    public final int version;
    public final String id;
    public final String desc;
    public final String path;
    @Nullable
    public final String cover;
    /**
     * Left non-final so it can be assigned after construction; a non-empty value makes isOrder
     * true, which isPaid needs.
     */
    public String orderId;// 订单号
    public final int type;
    public final String playerJs; // webView播放地址
    public final String playerVersion; // webView版本
    public final String configUrl; // 配置地址
    public final String title;// 模板封面标题
    public final String shareTitle;
    public final String shareContent;
    public final String shareUrl;
    public final String shareImgUrl;
    public final boolean noWatermark;
    public final boolean classic;
    public final boolean entryDubbing;// 是否进入开启配音
    public final boolean wechatVideo;
    public final boolean amend;
    public boolean isTemplateMarket;
    public ArrayList<String> douyinSubject;

    public String editable;// 可编辑元素
    public String source; // 模板来源
    public String metaData; // 云模板json数据
    public String templateType;
    public List<RestraintEntity> restraint;

    private final boolean ttsEnable;
    /**
     * pay() is the only method that writes this, and it only ever sets it to true.
     */
    private boolean paid;
    /**
     * Read only when isTemplateMarket is true. Any non-null string that matches none of the three
     * ACTION constants makes all three tpl checks return false.
     */
    private String operationType = ACTION_EDIT;
    /**
     * Null until setEncryptKey is called; isNewerTpl reports true once a non-empty key is stored.
     */
    private String encryptKey;
    private final Serializable topic;

    public boolean isPaid() {
        // Both conditions must hold. Calling pay() on a theme whose orderId is null still gives
        // false here.
        return (isOrder() && paid);
    }

    public void pay() {
        this.paid = true;
    }

    public boolean isGIF() {
        // Type 6 is set only by createTplGIF.
        return 6 == type;
    }

    /**
     * 是否启动动态配音模板
     */
    public boolean isDubbing(){
        // Type 4 comes from createTpl when supportDubbing is true.
        return 4 == type;
    }

    /**
     * 是否为海报模板
     */
    public boolean isPoster() {
        // Type 5 is set only by createTplPoster.
        return 5 == type;
    }

    /**
     * 获取配音音乐文件路径
     */
    public String getDubbingMusic() {
        // Looks one level down: it takes the first entry of path, whose position in listFiles
        // order File does not specify, and returns the first .mp3 among that entry's children. For
        // example, path/a/song.mp3 is found, but path/song.mp3 directly under path is not.
        if (FileUtils.isEmpty(path)) {
            return "";
        }

        // When path is not a directory, control skips to the final return and gives "".
        if (FileUtils.isDirectory(path)) {
            File[] entries = new File(path).listFiles();
            // Covers a null listing and an empty directory. If the first entry is a plain file,
            // its listFiles returns null, and the method returns "".
            File[] sub = (entries != null && entries.length > 0) ? entries[0].listFiles() : null;
            if (sub == null) {
                return "";
            }

            for (File file : sub) {
                // endsWith is case-sensitive, so a file named SONG.MP3 is not matched.
                if (file.getName().endsWith(".mp3")) {
                    return file.getAbsolutePath();
                }
            }
        }
        return "";
    }

    public String getDubbingVideo() {
        // Unlike getDubbingMusic, this skips dot-prefixed entries when choosing the subfolder,
        // then returns the first .mp4 inside it.
        if (!FileUtils.isDirectory(path)) {
            return "";
        }

        File sub = null;

        // first entry that is not hidden
        for (int i = 0; i < new File(path).listFiles().length; i++) {
            String name = new File(path).listFiles()[i].getName();
            // For example, with entries ".cache" and "clip", ".cache" is passed over and "clip"
            // becomes sub.
            if (!TextUtils.isEmpty(name) && !name.startsWith(".")) {
                sub = new File(path).listFiles()[i];
                break;
            }
        }

        if (sub == null) {
            return "";
        }

        // If sub is a plain file, this is null and the method falls through to "".
        File[] files = sub.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    return file.getAbsolutePath();
                }
            }
        }
        return "";
    }

    public boolean isNormal() {
        // Type 0 comes from createTpl when supportDubbing is false.
        return type==0;
    }

    public boolean isOrder() {
        return !TextUtils.isEmpty(orderId);
    }

    public boolean isTTSEnable() {
        return ttsEnable;
    }

    public boolean isClassic() {
        return classic;
    }

    public boolean isEntryDubbing() {
        return entryDubbing;
    }

    public boolean isWechatVideo() {
        return wechatVideo;
    }

    public Serializable getTopic() {
        return topic;
    }

    public boolean isTplAlbumType(){
        // Album and album-edit require the template market; outside it both checks return false.
        if(!isTemplateMarket) return false;
        return operationType.equals(ACTION_ALBUM);
    }

    public boolean isTplEditActionType(){
        // Outside the template market every theme counts as a plain edit, whatever operationType
        // holds.
        if(!isTemplateMarket) return true;
        return operationType.equals(ACTION_EDIT);
    }

    public boolean isTplAlbumEditType(){
        if(!isTemplateMarket) return false;
        return operationType.equals(ACTION_ALBUM_EDIT);
    }

    public void setOperationType(String operationType){
        this.operationType = operationType;
    }

    /**
     * 是否有加密key
     */
    public boolean isNewerTpl() {
        return !TextUtils.isEmpty(encryptKey);
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * Returns this so the call can be chained onto a factory, for example
     * createTpl(...).setEncryptKey(key).
     */
    public ThemeInfo setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out encryptKey, operationType, douyinSubject, the cloud-render fields and the
        // classic, entryDubbing and wechatVideo flags, so log lines built from it won't show them.
        return "ThemeInfo{"
                + "version=" + version
                + ", id='" + id + '\''
                + ", desc='" + desc + '\''
                + ", path='" + path + '\''
                + ", title='" + title + '\''
                + ", cover='" + cover + '\''
                + ", orderId='" + orderId + '\''
                + ", type=" + type
                + ", ttsEnable=" + ttsEnable
                + ", paid=" + paid
                + ", playerJs='" + playerJs + '\''
                + ", playerVersion='" + playerVersion + '\''
                + ", configUrl='" + configUrl + '\''
                + ", shareTitle='" + shareTitle + '\''
                + ", shareContent='" + shareContent + '\''
                + ", shareUrl='" + shareUrl + '\''
                + ", shareImgUrl='" + shareImgUrl + '\''
                + ", noWatermark=" + noWatermark
                + ", amend=" + amend
                + ", isTemplateMarket=" + isTemplateMarket
                + ", topic=" + topic
                + '}';
    }

    /**
     * Used by createByCloudRenderTpl. It stores editable, source, metaData, templateType and
     * restraint, and leaves douyinSubject null.
     */
    private ThemeInfo(
            int version,
            @NonNull String id,
            @NonNull String path,
            @Nullable String cover,
            String title,
            @Nullable String desc,
            String playerJs,
            String configUrl,
            String playerVersion,
            String shareTitle,
            String shareContent,
            String shareUrl,
            String shareImgUrl,
            String orderId,
            boolean ttsEnable,
            int watermark,
            boolean amend,
            boolean entryDubbing,
            boolean wechatVideo,
            boolean classic,
            int type,
            boolean isTemplateMarket,
            String editable,
            String source,
            String metaData,
            String templateType,
            List<RestraintEntity> restraint,
            @NonNull Serializable topic) {
        this.version = version;
        this.id = id;
        this.desc = desc;
        this.path = path;
        this.cover = cover;
        this.orderId = orderId;
        this.playerJs = playerJs;
        this.configUrl = configUrl;
        this.title = title;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImgUrl = shareImgUrl;
        this.shareUrl = shareUrl;
        this.playerVersion = playerVersion;
        // Only exactly 1 means no watermark; 0, 2 or any other value keeps it.
        this.noWatermark = 1 == watermark;
        this.ttsEnable = ttsEnable;
        this.amend = amend;
        this.entryDubbing = entryDubbing;
        this.wechatVideo = wechatVideo;
        this.topic = topic;
        this.type = type;
        this.classic = classic;
        this.isTemplateMarket = isTemplateMarket;
        this.editable = editable;
        this.source = source;
        this.metaData = metaData;
        this.templateType = templateType;
        this.restraint = restraint;
    }

    /**
     * Used by the video, GIF and poster factories. It stores douyinSubject, and editable, source,
     * metaData, templateType and restraint stay null.
     */
    private ThemeInfo(
            int version,
            @NonNull String id,
            @NonNull String path,
            @Nullable String cover,
            String title,
            @Nullable String desc,
            String playerJs,
            String configUrl,
            String playerVersion,
            String shareTitle,
            String shareContent,
            String shareUrl,
            String shareImgUrl,
            String orderId,
            boolean ttsEnable,
            int watermark,
            boolean amend,
            boolean entryDubbing,
            boolean wechatVideo,
            boolean classic,
            int type,
            boolean isTemplateMarket,
            ArrayList<String> douyinSubject,
            @NonNull Serializable topic) {
        this.version = version;
        this.id = id;
        this.desc = desc;
        this.path = path;
        this.cover = cover;
        this.orderId = orderId;
        this.playerJs = playerJs;
        this.configUrl = configUrl;
        this.title = title;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImgUrl = shareImgUrl;
        this.shareUrl = shareUrl;
        this.playerVersion = playerVersion;
        this.noWatermark = 1 == watermark;
        this.ttsEnable = ttsEnable;
        this.amend = amend;
        this.entryDubbing = entryDubbing;
        this.wechatVideo = wechatVideo;
        this.topic = topic;
        this.type = type;
        this.classic = classic;
        this.isTemplateMarket = isTemplateMarket;
        this.douyinSubject = douyinSubject;
    }

    /**
     * 视频模板
     */
    public static ThemeInfo createTpl(
            int version,
            @NonNull String id,
            @NonNull String path,
            @Nullable String cover,
            String title,
            @Nullable String desc,
            String shareTitle,
            String shareContent,
            String shareUrl,
            String shareImgUrl,
            String orderId,
            boolean ttsEnable,
            int watermark,
            boolean amend,
            boolean supportDubbing,
            boolean entryDubbing,
            boolean wechatVideo,
            boolean classic,
            boolean isTemplateMarket,
            ArrayList<String> douyinSubject,
            Serializable topic) {
        // Passes "" for playerJs, configUrl and playerVersion. supportDubbing picks the type, so
        // true gives 4 and isDubbing, while false gives 0 and isNormal.
        return new ThemeInfo(
                version,
                id,
                path,
                cover,
                title,
                desc,
                "",
                "",
                "",
                shareTitle,
                shareContent,
                shareUrl,
                shareImgUrl,
                orderId,
                ttsEnable,
                watermark,
                amend,
                entryDubbing,
                wechatVideo,
                classic,
                supportDubbing?4:0,
                isTemplateMarket,
                douyinSubject,
                topic);
    }

    /**
     * 动图专用
     */
    public static ThemeInfo createTplGIF(
            int version,
            @NonNull String id,
            @NonNull String path,
            @Nullable String cover,
            String title,
            @Nullable String desc,
            String shareTitle,
            String shareContent,
            String shareUrl,
            String shareImgUrl,
            String orderId,
            boolean ttsEnable,
            int watermark,
            boolean amend,
            boolean supportDubbing,
            boolean entryDubbing,
            boolean wechatVideo,
            boolean classic,
            boolean isTemplateMarket,
            ArrayList<String> douyinSubject,
            Serializable topic) {
        // Fixes the type at 6, so isGIF is true and isDubbing, isPoster and isNormal are all
        // false. The player and config fields are "" here as in createTpl.
        return new ThemeInfo(
                version,
                id,
                path,
                cover,
                title,
                desc,
                "",
                "",
                "",
                shareTitle,
                shareContent,
                shareUrl,
                shareImgUrl,
                orderId,
                ttsEnable,
                watermark,
                amend,
                entryDubbing,
                wechatVideo,
                classic,
                6,
                isTemplateMarket,
                douyinSubject,
                topic);
    }

    /**
     * 海报模板
     */
    public static ThemeInfo createTplPoster(
            int version,
            @NonNull String id,
            @NonNull String path,
            @Nullable String cover,
            String title,
            @Nullable String desc,
            String shareTitle,
            String shareContent,
            String shareUrl,
            String shareImgUrl,
            String orderId,
            boolean ttsEnable,
            int watermark,
            boolean amend,
            boolean supportDubbing,
            boolean entryDubbing,
            boolean wechatVideo,
            boolean classic,
            boolean isTemplateMarket,
            ArrayList<String> douyinSubject,
            Serializable topic) {
        // Fixes the type at 5, so isPoster is true and the other type checks are false.
        return new ThemeInfo(
                version,
                id,
                path,
                cover,
                title,
                desc,
                "",
                "",
                "",
                shareTitle,
                shareContent,
                shareUrl,
                shareImgUrl,
                orderId,
                ttsEnable,
                watermark,
                amend,
                entryDubbing,
                wechatVideo,
                classic,
                5,
                isTemplateMarket,
                douyinSubject,
                topic);
    }

    /**
     * 云渲染
     */
    public static ThemeInfo createByCloudRenderTpl(
            int version,
            @NonNull String id,
            @NonNull String path,
            @Nullable String cover,
            String title,
            @Nullable String desc,
            String shareTitle,
            String shareContent,
            String shareUrl,
            String shareImgUrl,
            String orderId,
            boolean ttsEnable,
            int watermark,
            boolean amend,
            boolean usePlayer,
            boolean entryDubbing,
            boolean wechatVideo,
            boolean classic,
            boolean isTemplateMarket,
            String editable,
            String source,
            String metaData,
            String templateType,
            List<RestraintEntity> restraint,
            Serializable topic) {
        // Type 8 matches none of isNormal, isDubbing, isGIF or isPoster. This is the only factory
        // that goes through the constructor storing the cloud fields.
        return new ThemeInfo(
                version,
                id,
                path,
                cover,
                title,
                desc,
                "",
                "",
                "",
                shareTitle,
                shareContent,
                shareUrl,
                shareImgUrl,
                orderId,
                ttsEnable,
                watermark,
                amend,
                entryDubbing,
                wechatVideo,
                classic,
                8,
                isTemplateMarket,
                editable,
                source,
                metaData,
                templateType,
                restraint,
                topic);
    }
}
