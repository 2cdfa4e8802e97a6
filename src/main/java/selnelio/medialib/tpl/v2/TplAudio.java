/*
 * Holds one audio track's path and type, with its duration and entry offset in milliseconds copied
 * from the range at construction.
 */
package selnelio.medialib.tpl.v2;

/**
 * Description：模板音频属性
 *
 */

public class TplAudio {

    public String path;
    public int durationMs;
    public int entryMs;
    public int type;

    public TplAudio(String videoPath, int type, TplRange tplRange) {
        this.path = videoPath;
        this.type = type;
        this.durationMs = tplRange.getDurationInMs();
        this.entryMs = tplRange.getEntryInMs();
    }
}
