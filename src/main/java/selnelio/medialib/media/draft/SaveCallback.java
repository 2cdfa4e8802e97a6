package selnelio.medialib.media.draft;

import androidx.annotation.UiThread;

/**
 * Reports the end of a draft save. The method is annotated to be called on the UI thread.
 */
public interface SaveCallback {
    /**
     * 文件保存完成, 回调该方法
     *
     * @param isSuccess true表示文件保存成功 false表示保存失败
     */
    @UiThread
    void onSaveComplete(boolean isSuccess);
}
