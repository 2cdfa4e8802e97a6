/*
 * Settings for an album picker (column count, scan type, grouping, order, pick count, pick flags
 * and a media filter), plus optional receiver and selector callbacks. isInvalidate decides whether
 * another config calls for a new scan. invalidate and scanComplete raise and lower a dirty flag
 * that forces that answer to true.
 */
package selnelio.medialib.media.meta;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.data.SerializableRunnable;

import java.io.Serializable;
import java.util.List;

@Deprecated
public final class AlbumConfig implements Serializable {
    private static final long serialVersionUID = -4738055455737273826L;

    private MediaScanner.MediaFilter filter;

    /**
     * The filter accepts files that pass defaultFilter(input), have type 1 and have a shorter side
     * over 50, so a 40 by 1000 image is rejected. Each call builds a new filter object, so two
     * default configs still count as invalidated against each other.
     */
    public static AlbumConfig getDefaultConfig(String[] input) {
        return new AlbumConfig(4, 1, 1
                , 1, 1, true, false, new MediaScanner.MediaFilter() {
            @Override
            public boolean onFilter(@NonNull MediaFile file) {
                return file.defaultFilter(input) && 1 == file.getType()
                        && Math.min(file.getWidth(), file.getHeight()) > 50;
            }
        });
    }

    /**
     * 每行显示相册的数量
     */
    public int columnCount = ALBUM_COLUMN_COUNT;

    /**
     * Mutable and read when a config is built, so changing it affects only configs created
     * afterwards.
     */
    public static int ALBUM_COLUMN_COUNT = 4;

    /**
     * 媒体库扫描类型
     */
    public int scanType = 17;

    /**
     * 分类方式
     */
    public int assortMode = 2;

    /**
     * 排序方式
     */
    public int orderType = 1;

    /**
     * 选取个数
     */
    public int pickCount = 1;

    /**
     * 是否支持选取后返回
     */
    public boolean pickReturn;

    /**
     * 是否显示选取栏
     */
    public boolean pickBarEnable;

    public void scanComplete() {
        invalidate = false;
    }

    private boolean invalidate;

    public void invalidate() {
        invalidate = true;
    }

    /**
     * Filters are compared by reference; columnCount, pickCount and the pick flags are not
     * compared.
     */
    public boolean isInvalidate(AlbumConfig config) {
        return invalidate || null == config
                || config.scanType != scanType
                || config.assortMode != assortMode
                || config.orderType != orderType
                || config.filter != filter;
    }

    public AlbumConfig(int columnCount, int scanType, int assortMode, int orderType, int pickCount, boolean pickReturn, boolean pickBarEnable, @Nullable MediaScanner.MediaFilter filter) {
        // A count of 0 or less falls back to ALBUM_COLUMN_COUNT, which is 4 unless it has been
        // changed.
        this.columnCount = columnCount > 0 ? columnCount : ALBUM_COLUMN_COUNT;
        this.scanType = scanType;
        this.assortMode = assortMode;
        this.orderType = orderType;
        this.pickCount = pickCount;
        this.pickReturn = pickReturn;
        this.pickBarEnable = pickBarEnable;
        this.filter = filter;
    }

    public AlbumConfig() {
    }

    public void setFilter(@Nullable MediaScanner.MediaFilter filter) {
        this.filter = filter;
    }

    public MediaScanner.MediaFilter getFilter() {
        return filter;
    }

    public interface AlbumReceiver extends Serializable {
        @Deprecated
        void onAlbumReceive(List<MediaFile> selects);
    }

    /**
     * Subclasses decide in onSelect and may call selectYes or selectNo, which runs the matching
     * callback only when one is set. The setters return this for chaining, and the callbacks are
     * serializable so a selector can travel with the config.
     */
    public static abstract class AlbumSelector implements Serializable {

        private SerializableRunnable no;

        public AlbumSelector setNo(SerializableRunnable no) {
            this.no = no;
            return this;
        }

        private SerializableRunnable yes;

        public AlbumSelector setYes(SerializableRunnable yes) {
            this.yes = yes;
            return this;
        }

        public abstract boolean onSelect(MediaFile mediaFile);

        protected AlbumSelector selectYes() {
            if (null != this.yes) {
                this.yes.run();
            }
            return this;
        }

        protected AlbumSelector selectNo() {
            if (null != this.no) {
                this.no.run();
            }
            return this;
        }
    }

    private AlbumReceiver receiver;

    private AlbumSelector selector;

    public AlbumReceiver getReceiver() {
        return receiver;
    }

    public AlbumSelector getSelector() {
        return selector;
    }

    public void setReceiver(AlbumReceiver receiver) {
        this.receiver = receiver;
    }

    public void setSelector(AlbumSelector selector) {
        this.selector = selector;
    }
}
