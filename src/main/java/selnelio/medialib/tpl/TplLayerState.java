package selnelio.medialib.tpl;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.v2.TplLayer;

import java.io.Serializable;

/**
 * The text colour the user gave one layer of a poster template, kept in a template draft.
 */
public final class TplLayerState implements Serializable {

    private static final long serialVersionUID = -3561874601394875215L;

    public final String uid;
    public final int color;

    public TplLayerState(@NonNull TplLayer layer) {
        uid = layer.uid;
        color = layer.getTxtColor();
    }
}
