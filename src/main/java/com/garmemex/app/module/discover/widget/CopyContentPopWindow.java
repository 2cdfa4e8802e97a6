/*
 * Shows a small wrap-content popup with a copy action for the given text. On tap the popup closes
 * first. If a URL can be pulled from the text, the URL and the full text go to ShortUrlFetcher;
 * otherwise the whole text is copied to the clipboard and a success toast is shown.
 */
package com.garmemex.app.module.discover.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.basic.base.window.PopWindowBase;
import com.prilanor.android.basic.util.AppToastUtils;
import com.prilanor.android.tools.common.helper.CheckFormatHelper;
import com.selnelio.tools.ClipboardUtils;
import com.garmemex.app.R;
import com.garmemex.app.module.discover.controller.ShortUrlFetcher;

public class CopyContentPopWindow extends PopWindowBase {

    private String content;

    public CopyContentPopWindow(@NonNull Activity activity, String content) {
        super(activity);
        this.content = content;
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ppw_copy_content_layout;
    }

    @Override
    public void onContentReady(View contentView) {
        super.onContentReady(contentView);
    }

    @OnClick(R.id.tvCopy)
    public void performBtnCopyClick() {
        dismiss();

        // TextUtils.isEmpty treats a null and an empty result alike, so text with no URL in it
        // takes the clipboard branch.
        String realUrl = CheckFormatHelper.extractUrl(content);

        if (!TextUtils.isEmpty(realUrl)) {
            // The host activity must be an ActivityBase, or this cast throws ClassCastException.
            new ShortUrlFetcher((ActivityBase) getTheActivity(), realUrl, content)
                    .fetch();
        } else {
            ClipboardUtils.copy(getTheActivity(), content);
            AppToastUtils.showToast(R.string.copy_succeed);
        }
    }
}
