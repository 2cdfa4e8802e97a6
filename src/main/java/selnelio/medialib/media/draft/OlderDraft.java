package selnelio.medialib.media.draft;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * A draft of the old draft box: a finished video with its description, topic, music and order,
 * as the app's old draft table stores it.
 */
public final class OlderDraft implements Serializable {

    private static final long serialVersionUID = 7518934092266147329L;

    private final String id;
    private final String videoPath;
    private final String desc;
    private final int status;
    private final String topicId;
    private final String musicId;
    private final String musicName;
    private final String musicSource;
    private final String musicSourceId;
    private final int orderStatus;
    private final String orderId;

    public OlderDraft(@NonNull String id, @NonNull String videoPath, String desc, int status, String topicId,
                      String musicId, String musicName, String musicSource, String musicSourceId,
                      int orderStatus, String orderId) {
        this.id = id;
        this.videoPath = videoPath;
        this.desc = desc;
        this.status = status;
        this.topicId = topicId;
        this.musicId = musicId;
        this.musicName = musicName;
        this.musicSource = musicSource;
        this.musicSourceId = musicSourceId;
        this.orderStatus = orderStatus;
        this.orderId = orderId;
    }

    public String getId() {
        return id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    /**
     * The table stores the music source as text; a value that is no number counts as 0.
     */
    public int getMusicSource() {
        try {
            return musicSource == null ? 0 : Integer.parseInt(musicSource.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getMusicSourceId() {
        return musicSourceId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }
}
