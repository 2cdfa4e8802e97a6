/*
 * Loads template configuration files off the calling thread. load checks that the given paths
 * exist, then queues resolvePaths on the task pool. resolvePaths turns each path into a string,
 * read as is when the key is empty or null and decrypted with it otherwise, and passes the array
 * to the callback.
 */
package selnelio.medialib.tpl.v2.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.selnelio.tools.FileUtils;

import java.util.Arrays;

public final class TplLoader {

    private static Logcat logger = Logcat.forClass(TplLoader.class);

    /**
     * 异步加载模板配置文件，完成后回调
     *
     * @param secretKey (密钥，为空时不解密)
     * @param loaderCallback (回调接口)
     * @param s (路径列表)
     * @return 配置文件是否存在
     */
    public static boolean load(@NonNull String secretKey,
                               @NonNull LoaderCallback loaderCallback,
                               @NonNull String... s) {
        // The existence check covers the whole varargs array at once; when it fails nothing is
        // queued and the callback never runs.
        if (FileUtils.exists(s)) {
            TaskPoolFactory.submit2(() -> resolvePaths(s, secretKey, loaderCallback));
        } else {
            logger.error("输入配置文件不存在. path: " + Arrays.toString(s));
            return false;
        }
        return true;
    }

    private static void resolvePaths(String[] paths, String secretKey, LoaderCallback loaderCallback) {
        String[] mirrorPaths = new String[paths.length];
        try {
            for(int i = 0; i < paths.length; i++) {
                if(TextUtils.isEmpty(secretKey)) {
                    mirrorPaths[i] = FileUtils.readFile(paths[i]);
                } else {
                    mirrorPaths[i] = MediaCoreKits.decryptVenus(paths[i], secretKey);
                }
            }
        } catch (Exception e) {
            logger.exception(e);
        } finally {
            // Runs even after an exception, so the callback always gets an array of the input's
            // length and order, with the failed slot and any after it left null.
            loaderCallback.onLoaded(mirrorPaths);
        }
    }

    public interface LoaderCallback {
        void onLoaded(String... paths);
    }
}
