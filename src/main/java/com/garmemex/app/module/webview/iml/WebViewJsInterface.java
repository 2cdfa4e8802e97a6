/*
 * Base for objects that run JavaScript in a wrapped web view on behalf of a view component. The
 * component and the web view are held through weak references. Each posted action checks that they
 * are still reachable and that the web view is available, and otherwise does nothing. Calls are
 * built as JSMethod script strings and posted to the component's UI queue. They are wrapped so
 * that exceptions are reported to the page console, and loaded as javascript: URLs. Debuggable
 * builds also mirror log lines into the page console.
 */
package com.garmemex.app.module.webview.iml;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.ui.custom.webview.WebViewWrapper;
import com.selnelio.tools.CommonUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.TextKits;
import com.selnelio.tools.data.SafeRunnable;

import java.lang.ref.WeakReference;

public abstract class WebViewJsInterface<VC extends ViewComponent> {
    protected final Logcat logger = Logcat.forObject(this);

    /**
     * Application context taken from the component at construction. It is held strongly, unlike
     * the component and the web view.
     */
    protected final Context context;

    /**
     * Weak so this object does not keep the component alive; getComponent returns null once it has
     * been collected.
     */
    protected final WeakReference<VC> componentRef;

    protected final WeakReference<WebViewWrapper> webViewRef;

    public WebViewJsInterface(@NonNull VC component, @NonNull WebViewWrapper webView) {
        this.context = component.getAppContext();
        this.componentRef = new WeakReference<>(component);
        this.webViewRef = new WeakReference<>(webView);
    }

    protected static void showToastRes(@StringRes int strRes) {
        ToastHelper.showAppResToast(strRes);
    }

    protected static void showToast(String toast) {
        ToastHelper.showAppToast(toast);
    }

    public VC getComponent() {
        return componentRef.get();
    }

    /**
     * A JavaScript call made of a function name plus arguments, rendered to source text by
     * toScript.
     */
    public static final class JSMethod {
        private String name;
        private final Object[] args;

        /**
         * A null args array renders as the bare name with no parentheses. For example, new
         * JSMethod("f", (Object[]) null) gives f, while new JSMethod("f") gives f().
         */
        public JSMethod(String name, Object... args) {
            this.name = name;
            this.args = args;
        }

        /**
         * Builds the call expression; numbers are written as-is, everything else is quoted
         * as a JavaScript string literal.
         */
        String toScript(boolean ellipsize) {
            StringBuilder builder = new StringBuilder(name);
            if (args != null) {
                builder.append("(");
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    if (!CommonUtils.isNumberType(arg)) {
                        builder.append("'");
                        // Only the logging form passes strings through ellipsizeMiddle with limit
                        // 50. The script that is actually loaded always gets the full value.
                        if (ellipsize) {
                            arg = TextKits.ellipsizeMiddle(String.valueOf(arg), 50, "...");
                        }
                        // Escaping runs after shortening, so the inserted "..." and the kept text
                        // both end up inside the single quotes safely delimited.
                        builder.append(escapeLiteral(String.valueOf(arg)));
                        builder.append("'");
                    } else {
                        builder.append(arg);
                    }

                    // The separator goes between arguments only. For example, args (1, "a") render
                    // as f(1, 'a').
                    if (i < args.length - 1) {
                        builder.append(", ");
                    }
                }
                builder.append(")");
            }
            return builder.toString();
        }

        private static String escapeLiteral(String value) {
            StringBuilder out = new StringBuilder(value.length() + 16);
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                switch (c) {
                    case '\\':
                        out.append("\\\\");
                        break;
                    case '\'':
                        out.append("\\'");
                        break;
                    case '"':
                        out.append("\\\"");
                        break;
                    case '\n':
                        out.append("\\n");
                        break;
                    case '\r':
                        out.append("\\r");
                        break;
                    default:
                        if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                        break;
                }
            }
            return out.toString();
        }
    }

    @UiThread
    protected final void invokeJS(@NonNull final JSMethod method) {
        // The shortened call is logged through postToUi before the real call is posted, so in
        // debug builds the console line is queued ahead of the script.
        logToConsole("invokeJS function [" + method.toScript(true) + "]");
        postToUi(new Runnable() {
            @Override
            public void run() {
                // The web view is checked inside the runnable, not before posting, because it can
                // be collected or become unavailable before the runnable runs.
                if (webViewRef.get() != null && webViewRef.get().isAvailable()) {
                    webViewRef.get().loadUrl("javascript:" + method.toScript(false));
                }
            }
        });
    }

    /**
     * Does nothing when the component has been collected. If the runnable throws, the page gets
     * console.error with the exception's localized message, or the text "null" when there is none.
     */
    protected final void postToUi(Runnable runnable) {
        if (componentRef.get() != null) {
            getComponent().postUI(new SafeRunnable(runnable) {
                @Override
                public void onException(Exception e) {
                    if (webViewRef.get() != null && webViewRef.get().isAvailable()) {
                        webViewRef.get().loadUrl("javascript:" + new JSMethod("console.error", "Client exception: " + String.valueOf(e.getLocalizedMessage())).toScript(false));
                    }
                }
            });
        }
    }

    /**
     * Returns at once in non-debuggable builds. Each extra message is appended after a comma and
     * passed through ellipsizeMiddle with limit 50. For example, tip "pick" with messages "a" and
     * "b" logs console.log('Client--->pick,a,b').
     */
    protected void logToConsole(String tip, String... messages) {

        if (!SystemKits.isDebuggable()) {
            return;
        }

        StringBuilder concat = new StringBuilder(tip);
        for (String msg : messages) {
            concat.append(",");
            concat.append(TextKits.ellipsizeMiddle(msg, 50, "..."));
        }

        final String message = concat.toString();

        postToUi(new Runnable() {
            @Override
            public void run() {
                if (webViewRef.get() != null && webViewRef.get().isAvailable()) {
                    webViewRef.get().loadUrl("javascript:" + new JSMethod("console.log", "Client--->" + message).toScript(false));
                }
            }
        });

    }
}
