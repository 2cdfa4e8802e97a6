// Stand-in for the QQ (Tencent) open SDK, which is not rebuilt here: QQ is not installed, so every share ends
// in onError with the not-installed code.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
