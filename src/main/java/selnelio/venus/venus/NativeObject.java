package selnelio.venus.venus;

import android.content.res.AssetManager;

public abstract class NativeObject {

    /**
     * Never written from Java. 0 means no native instance is attached.
     */
    private long mNativeHandle = 0;

    /**
     * Whether the Object is valid when return true
     *
     * @return true or false.
     */
    public final boolean isAvailable() {
        return mNativeHandle != 0;
    }

    public abstract void destroy();

    public static native void native_init(AssetManager am, boolean multiThread);
}
