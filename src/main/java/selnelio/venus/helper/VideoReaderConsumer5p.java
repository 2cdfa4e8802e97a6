package selnelio.venus.helper;

/**
 * DESC：视频读取器事件转发，Only Android5p+ have callback for api
 */
public interface VideoReaderConsumer5p extends VideoReaderConsumer4x {
    /**
     * Comes from setup failures and codec errors; destroy runs too.
     */
    void onVideoException(Exception e);

    /**
     * True when the range end or stream end was reached while decoding; false after cancel.
     */
    void onVideoCompleted(boolean complete);
}
