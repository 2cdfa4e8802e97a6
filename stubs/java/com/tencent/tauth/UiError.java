// Stand-in for the QQ (Tencent) open SDK, which is not rebuilt here: QQ is not installed, so every share ends
// in onError with the not-installed code.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
