/*
 * Serializable base that gives every template part a final reference to its owning config.
 */
package selnelio.medialib.tpl.v2;

import java.io.Serializable;

public abstract class TplBase implements Serializable {

    public final TplConfig config;

    public TplBase(TplConfig config) {
        this.config = config;
    }
}
