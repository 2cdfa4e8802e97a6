/*
 * Holds the name, footage hash and footage URL of a base filter configuration. Each starts as an
 * empty string, so the getters return non-null values until a setter stores null.
 */
package selnelio.medialib.media.meta;

import java.io.Serializable;

public final class FilterConfData implements Serializable {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String footageHash = "";

    public String getFootageHash() {
        return footageHash;
    }

    public void setFootageHash(String footageHash) {
        this.footageHash = footageHash;
    }

    private String footageUrl = "";

    public String getFootageUrl() {
        return footageUrl;
    }

    public void setFootageUrl(String footageUrl) {
        this.footageUrl = footageUrl;
    }
}
