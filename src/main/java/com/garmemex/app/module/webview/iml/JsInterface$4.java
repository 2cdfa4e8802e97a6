package com.garmemex.app.module.webview.iml;

class JsInterface$4
        implements Runnable {
    final JsInterface jsInterface;

    JsInterface$4(JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.invokeJS(new WebViewJsInterface.JSMethod("invokeSaveFileCallback"));
    }
}
