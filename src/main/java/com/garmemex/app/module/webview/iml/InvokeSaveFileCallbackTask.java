/*
 * Runnable that asks the page's JavaScript side to run its save-file callback through the held JS
 * interface.
 */
package com.garmemex.app.module.webview.iml;

class InvokeSaveFileCallbackTask
        implements Runnable {
    final JsInterface jsInterface;

    InvokeSaveFileCallbackTask(JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.invokeJS(new WebViewJsInterface.JSMethod("invokeSaveFileCallback"));
    }
}
