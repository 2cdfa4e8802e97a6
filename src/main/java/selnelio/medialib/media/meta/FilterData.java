/*
 * Serializable record of one filter entry: id, name, brief, image and footage URLs, footage hash
 * and size, base filter names, a number, a minimum version, a download count, creation text and an
 * original flag. Strings start empty and baseFilters starts as an empty list, so the getters
 * return non-null values until a setter stores null.
 */
package selnelio.medialib.media.meta;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class FilterData  implements Serializable{
    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String brief = "";

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String imageUrl = "";

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String footageUrl = "";

    public String getFootageUrl() {
        return footageUrl;
    }

    public void setFootageUrl(String footageUrl) {
        this.footageUrl = footageUrl;
    }

    private String footageHash = "";

    public String getFootageHash() {
        return footageHash;
    }

    public void setFootageHash(String footageHash) {
        this.footageHash = footageHash;
    }

    private int footageSize;

    public int getFootageSize() {
        return footageSize;
    }

    public void setFootageSize(int footageSize) {
        this.footageSize = footageSize;
    }

    private List<String> baseFilters = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public List<String> getBaseFilters() {
        return baseFilters;
    }

    /**
     * Replaces the reference without copying, so later changes to the passed list show up here.
     */
    public void setBaseFilters(List<String> baseFilters) {
        this.baseFilters = baseFilters;
    }

    private int filterNo;

    public int getFilterNo() {
        return filterNo;
    }

    public void setFilterNo(int filterNo) {
        this.filterNo = filterNo;
    }

    /**
     * Starts at 1 when no value is set.
     */
    private int minVersionRequire = 1;

    public int getMinVersionRequire() {
        return minVersionRequire;
    }

    public void setMinVersionRequire(int minVersionRequire) {
        this.minVersionRequire = minVersionRequire;
    }

    private int downloads;

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    private String createdAt = "";

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Kept as an int; this class interprets none of its values.
     */
    private int isOriginal;

    public int getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    /**
     * Looks only at footageUrl: null or empty gives false, and any other text gives true, whatever
     * the hash or size.
     */
    public boolean available(){
        return !TextUtils.isEmpty(footageUrl);
    }
}
