/*
 * Runnable that shows the save-failed toast when run; the JS interface argument is not kept.
 */
package com.garmemex.app.module.webview.iml;

import com.garmemex.app.R;

class SaveFailToastTask
        implements Runnable {
    SaveFailToastTask(JsInterface jsInterface) {
    }

    @Override
    public void run() {
        WebViewJsInterface.showToastRes(R.string.save_fail);
    }
}
