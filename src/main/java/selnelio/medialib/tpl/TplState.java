package selnelio.medialib.tpl;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.v2.source.MediaEditHolder;
import selnelio.medialib.tpl.v2.source.TextEditHolder;
import selnelio.medialib.tpl.v2.source.TplSourceHolder;

import java.io.Serializable;

/**
 * What the user put into one template slot, kept in a template draft: the imported file, its type
 * and placement, and the slot's text, font and colour.
 */
public final class TplState implements Serializable {

    private static final long serialVersionUID = 2590314452867339810L;

    public String importUri;
    public int type;
    public float[] matrix = new float[9];
    public float[] transform;
    public String text;
    public String font;
    public String h5Url;
    public boolean beauty;
    public int color;
    public int hAlign = -1;

    /**
     * A v1 layer.
     */
    public TplState(@NonNull selnelio.medialib.tpl.v1.TplLayerHolder holder) {
        importUri = holder.getFilePath();
        type = holder.getType();
        holder.getUserMatrix().getValues(matrix);
        transform = holder.getTransformer().toArray();
        text = holder.getText();
        font = holder.getFont();
        h5Url = holder.getH5Url();
        beauty = holder.isBeauty();
        color = holder.getColor();
    }

    /**
     * A v2 source: a media source keeps its file and placement, a text source its text.
     */
    public TplState(@NonNull TplSourceHolder holder) {
        if (holder.isMedia()) {
            MediaEditHolder media = holder.getMediaEditHolder();
            importUri = media.getPath();
            type = media.getMediaType();
            media.getTransformMatrix().getValues(matrix);
            beauty = media.isApplied();
        } else if (holder.isText()) {
            TextEditHolder edit = holder.getTextEditHolder();
            text = edit.getText();
            font = edit.getFontName();
            color = edit.getColor();
            hAlign = edit.shadowColor;
        }
    }
}
