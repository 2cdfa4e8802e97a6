/*
 * Serializable description of a channel or topic: name, image link, id, follower label and
 * follower count, all public and all set by the single constructor.
 */
package selnelio.medialib.media.meta;

import java.io.Serializable;

public class MediaChannel implements Serializable {

    private static final long serialVersionUID = -9133706379856259584L;
    /** 名称 */
    public String name = "";
    /** 图片链接 */
    public String imageUrl = "";
    /** 主题ID */
    public String id = "";
    /** 主题参与名称 */
    public String followersName;
    /** 主题参与人数 */
    public int followers;

    public MediaChannel(String name, String imageUrl, String id, String followersName, int followers) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.id = id;
        this.followersName = followersName;
        this.followers = followers;
    }
}
