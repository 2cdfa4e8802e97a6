/*
 * Base for objects that talk to a page inside a WebViewWrapper. JSMethod turns a function name and
 * arguments into a JavaScript call string. invokeJs and logToConsole post that string to the UI
 * thread through the component, where it runs as a javascript: URL. The component and web view are
 * held weakly, so work is silently dropped once either is gone or the web view reports it is
 * unavailable. Exceptions from posted work are sent to the page's console.error.
 */
package com.prilanor.android.ui.base;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.prilanor.android.basic.base.ApplicationBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.ui.custom.webview.WebViewWrapper;
import com.selnelio.tools.CommonUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.TextKits;
import com.selnelio.tools.data.SafeRunnable;
import com.selnelio.tools.log.Logcat;

import java.lang.ref.WeakReference;

public abstract class WebViewJsInterface<Component extends ViewComponent> {
    public final Logcat logger = Logcat.forObject(this);
    protected final Context appContext;
    protected final WeakReference<Component> componentRef;
    protected final WeakReference<WebViewWrapper> webViewRef;

    public WebViewJsInterface(@NonNull Component component, @NonNull WebViewWrapper webViewWrapper) {
        // The application context is captured up front, so it stays usable after the weakly held
        // component is collected.
        this.appContext = component.getAppContext();
        this.componentRef = new WeakReference<>(component);
        this.webViewRef = new WeakReference<>(webViewWrapper);
    }

    /**
     * May return null once the component has been garbage collected.
     */
    public Component getComponent() {
        return componentRef.get();
    }

    public static void showToastRes(@StringRes int resMsg) {
        ApplicationBase.showToast(resMsg);
    }

    public static void showToast(String message) {
        ApplicationBase.showToast(message);
    }

    /**
     * 发送消息内容到WEB
     */
    @UiThread
    public final void invokeJs(@NonNull final JSMethod function) {
        // The log line uses the truncated script, while the page receives the full one.
        logToConsole("invokeJS function [" + function.toScript(true) + "]");
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (webViewRef.get() != null && webViewRef.get().isAvailable())
                    webViewRef.get().loadUrl("javascript:" + function.toScript(false));
            }
        });
    }

    protected final void postToUi(Runnable runnable) {
        // If the component is gone, the runnable is never posted.
        if (componentRef.get() != null)
            getComponent().postUI(new SafeRunnable(runnable) {
                @Override
                public void onException(Exception e) {
                    if (webViewRef.get() != null && webViewRef.get().isAvailable()) {
                        // JSMethod escapes the message so it stays inside the JS string literal.
                        webViewRef.get().loadUrl("javascript:" + new JSMethod("console.error", "Client exception: " + String.valueOf(e.getLocalizedMessage())).toScript(false));
                    }
                }
            });
    }

    protected void logToConsole(String log, String... append) {
        // Console logging happens only in debuggable builds.
        if (!SystemKits.isDebuggable())
            return;

        StringBuilder sb = new StringBuilder(log);
        // Each extra value passes through TextKits.ellipsize with a limit of 50 and is joined with
        // a comma. For example, log "a" with "x" and "y" gives "a,x,y".
        for (String value : append) {
            sb.append(",");
            sb.append(TextKits.ellipsize(value, 50, "..."));
        }
        final String text = sb.toString();
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (webViewRef.get() != null && webViewRef.get().isAvailable()) {
                    webViewRef.get().loadUrl("javascript:" + new JSMethod("console.log", "Client--->" + text).toScript(false));
                }
            }
        });
    }

    public static final class JSMethod {
        private String name;
        private final Object[] args;

        public JSMethod(String name, Object... args) {
            this.name = name;
            this.args = args;
        }

        /**
         * Values that CommonUtils.isPrimitiveValue accepts are appended raw. Anything else becomes
         * a single-quoted, escaped string, shortened with ellipsize when truncate is set. Null
         * args gives just the name with no parentheses, while zero varargs gives name().
         */
        String toScript(boolean truncate) {
            StringBuilder builder = new StringBuilder(name);
            if (args != null) {
                builder.append("(");
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    if (CommonUtils.isPrimitiveValue(arg)) {
                        builder.append(arg);
                    } else {
                        builder.append("\'");
                        builder.append(escapeJs(truncate ? TextKits.ellipsize(String.valueOf(arg), 50, "...") : String.valueOf(arg)));
                        builder.append("\'");
                    }
                    if (i < args.length - 1) {
                        builder.append(", ");
                    }
                }
                builder.append(")");
            }
            return builder.toString();
        }

        /**
         * Escapes each character once, so a backslash already in the input is doubled rather than
         * read as an escape; for example, a'b followed by a newline becomes a\'b\n. U+2028 and
         * U+2029 are line terminators in JavaScript and would otherwise end the string literal.
         */
        private static String escapeJs(String s) {
            StringBuilder sb = new StringBuilder(s.length());
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '\\': sb.append("\\\\"); break;
                    case '\'': sb.append("\\\'"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\u2028': sb.append("\\u2028"); break;
                    case '\u2029': sb.append("\\u2029"); break;
                    default: sb.append(c);
                }
            }
            return sb.toString();
        }
    }
}
