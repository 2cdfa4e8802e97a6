/*
 * Checks synchronously that a file exists, then decrypts and URL-decodes it on a pool thread and
 * hands the text back through LoaderCallback along with the path. Exactly one callback follows
 * each true return.
 */
package selnelio.medialib.tpl.v1;

import androidx.annotation.NonNull;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.selnelio.tools.FileUtils;

import java.net.URLDecoder;

final class TplLoader {
    private static Logcat logcat = Logcat.forClass(TplLoader.class);

    interface LoaderCallback {
        void onLoaded(String content, String uri);
    }

    /**
     * The lock covers only the existence check and task submission, not the background read.
     */
    static synchronized boolean load(@NonNull final String path, @NonNull final LoaderCallback callback) {
        if (!FileUtils.isFileExists(path)) {
            logcat.error("输入配置文件不存在. path: " + path);
            return false;
        }

        TaskPoolFactory.submit2(new Runnable() {
            @Override
            public void run() {
                // Stays empty if decryption or decoding throws, which callers treat as failure.
                String content = "";
                try {
                    content = URLDecoder.decode(MediaCoreKits
                            .decryptVision(path), "utf8");
                } catch (Exception e) {
                    logcat.error(e);
                } finally {
                    // finally guarantees the callback runs on the pool thread even after an error.
                    callback.onLoaded(content, path);
                }
            }
        });
        return true;
    }
}
