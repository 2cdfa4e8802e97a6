/*
 * Holds one album group for display: a sample MediaFile, an item count, and a name taken from the
 * sample file's bucket.
 */
package selnelio.medialib.media.meta;

import com.selnelio.tools.content.MediaFile;

public final class AlbumBucket {
    private String name;

    public String getName() {
        return name;
    }

    private MediaFile sample;

    public MediaFile getSample() {
        return sample;
    }

    private int size;

    public int getSize() {
        return size;
    }

    /**
     * sample must not be null, because its bucket is read here.
     */
    public AlbumBucket(MediaFile sample, int size) {
        this.name = sample.getBucket();
        this.sample = sample;
        this.size = size;
    }

    @Override
    public String toString() {
        return "AlbumBucket{" +
                "name='" + name + '\'' +
                ", sample='" + sample + '\'' +
                ", size=" + size +
                '}';
    }
}
