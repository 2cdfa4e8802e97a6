/*
 * Text layer of type 2 that adds only a TplTextAttr bound after construction; the size getters
 * read that attribute's bounds, so bindTextAttr must be called before getAttrWidth or
 * getAttrHeight, which otherwise fail on a null reference.
 */
package selnelio.medialib.tpl.v2.protocol.source;

import androidx.annotation.NonNull;

import selnelio.medialib.tpl.TplException;
import selnelio.medialib.tpl.v2.TplConfig;
import selnelio.medialib.tpl.v2.protocol.text.TplTextAttr;

/**
 * 数据结构-文本
 */

public class TplTextSource extends TplSource {

    private TplTextAttr textAttr;

    public TplTextSource(@NonNull TplConfig config, @NonNull String strJson) throws TplException {
        super(config, strJson, 2);
    }

    public void bindTextAttr(@NonNull TplTextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public int getAttrHeight() {
        return textAttr.bounds.height();
    }

    public int getAttrWidth() {
        return textAttr.bounds.width();
    }

    public TplTextAttr getTextAttr() {
        return textAttr;
    }
}
