package com.garmemex.app.module.webview.iml;

import com.garmemex.app.R;

class JsInterface$3
        implements Runnable {
    JsInterface$3(JsInterface jsInterface) {
    }

    @Override
    public void run() {
        WebViewJsInterface.showToastRes(R.string.save_fail);
    }
}
