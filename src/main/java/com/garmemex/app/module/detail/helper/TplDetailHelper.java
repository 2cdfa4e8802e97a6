/*
 * Converts a template topic entity into the media layer's theme descriptor or into a share entity.
 * Both static methods return null for a null topic and otherwise copy fields straight from the
 * topic without further checks.
 */
package com.garmemex.app.module.detail.helper;

import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.share.ShareEntity;

import selnelio.medialib.media.meta.ThemeInfo;

@Deprecated
public class TplDetailHelper {
    public static ThemeInfo createThemeInfo(MTopicEntity topic, String source, String fromSource) {
        if (topic == null) return null;
        ThemeInfo topicInfo;

        // Poster is tested before GIF, so a topic that reports both becomes a poster; any other
        // topic takes the generic branch.
        if (topic.isPoster()) {
            // The poster and GIF builders get a literal false where the generic builder gets
            // topic.isWechatVideo(). isAmend counts as set only when it equals 1, so 0 and 2 both
            // give false.
            topicInfo = ThemeInfo.createTplPoster(topic.encryptType, topic.id, source, topic.imageUrl, topic.name, topic.brief, topic.shareTitle, topic.shareText, topic.shareUrl, topic.shareImageUrl, fromSource, topic.dubbingEnable(), topic.noWatermark, 1 == topic.isAmend, topic.isVoice(), topic.isEntryVoice(), false, topic.isLite(), topic.isTemplateMarket, topic.douyinSubject, topic);
        } else if (topic.isGif()) {
            topicInfo = ThemeInfo.createTplGIF(topic.encryptType, topic.id, source, topic.imageUrl, topic.name, topic.brief, topic.shareTitle, topic.shareText, topic.shareUrl, topic.shareImageUrl, fromSource, topic.dubbingEnable(), topic.noWatermark, 1 == topic.isAmend, topic.isVoice(), topic.isEntryVoice(), false, topic.isLite(), topic.isTemplateMarket, topic.douyinSubject, topic);
        } else {
            topicInfo = ThemeInfo.createTpl(topic.encryptType, topic.id, source, topic.imageUrl, topic.name, topic.brief, topic.shareTitle, topic.shareText, topic.shareUrl, topic.shareImageUrl, fromSource, topic.dubbingEnable(), topic.noWatermark, 1 == topic.isAmend, topic.isVoice(), topic.isEntryVoice(), topic.isWechatVideo(), topic.isLite(), topic.isTemplateMarket, topic.douyinSubject, topic);
        }

        // The cipher is set after construction on whichever variant was built, since none of the
        // three factory calls accepts it.
        topicInfo.setEncryptKey(topic.encryptCipher);
        return topicInfo;
    }

    public static ShareEntity buildShareEntity(MTopicEntity topic) {
        if (topic == null) return null;
        // shareUrl fills both the third and sixth positions, and the image is the template image
        // rather than shareImageUrl.
        return ShareEntity.create(topic.name, topic.shareText, topic.shareUrl, topic.imageUrl, topic.videoUrl, topic.shareUrl);
    }
}
