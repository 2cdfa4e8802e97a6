// Stand-in for the Tencent GDT ad SDK, which is not rebuilt here: every load ends in "no ad".
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error each stand-in load ends with. */
    public static AdError noFill() {
        return new AdError(5004, "no ad");
    }

    /** Hands the no-fill error to the listener on the main thread, as the SDK calls back. */
    public static void postNoFill(java.util.function.Consumer<AdError> listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.accept(noFill()));
    }
}
