/*
 * A subtitle text editor panel that starts hidden. The constructor inflates the layout, limits the
 * bottom field to 200 characters and wires the finish button. show() fills the field from the
 * stored entity, opens the keyboard and tells the listener that editing is on. Tapping finish
 * sends the trimmed text to the listener's onStyleChanged and then calls hide(). A listener must
 * be set before show(), or the panel never appears.
 */
package com.prilanor.android.media.ui.modul.subtitles.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.subtitles.entity.SubtitleInfoEntity;
import com.prilanor.android.media.ui.modul.subtitles.listener.OnSubtitleEditListener;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.selnelio.tools.KeyBoardUtils;

import selnelio.medialib.R;

public class SubtitleEditTextPanel extends RelativeLayout implements View.OnClickListener {

    private EditText etBottom;
    private OnSubtitleEditListener onSubtitleEditListener;
    private SubtitleInfoEntity subtitleInfoEntity;
    private Logcat logcat = Logcat.forObject(this);

    public SubtitleEditTextPanel(Context context) {
        this(context, null);
    }

    public SubtitleEditTextPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.media_subtitle_edit_text_layout, this);
        etBottom = (EditText) findViewById(R.id.media_et_subtitle_bottom);
        // The filter counts UTF-16 chars, not code points, and it replaces any filters the
        // inflated layout set.
        etBottom.setFilters(new InputFilter[]{new LengthFilter(200, context)});
        findViewById(R.id.media_btn_subtitle_finish).setOnClickListener(this);
        setVisibility(GONE);
    }

    final class LengthFilter implements InputFilter {
        private final int maxLength;

        public LengthFilter(int max, Context context) {
            this.maxLength = max;
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Free room is the limit minus the text that survives the edit. With 195 chars and 5
            // of them being replaced (dend - dstart = 5), keep = 200 - 190 = 10.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                ToastHelper.showAppToast("字数超出限制");
                // An empty result rejects the whole insertion while the field is full.
                return "";
            } else if (keep >= end - start) {
                // Returning null tells EditText to accept the source unchanged.
                return null;
            } else {
                end = start + keep;
                // If the cut lands after a high surrogate, that char is dropped so no surrogate
                // pair is split. If that leaves nothing, the insertion is rejected.
                if (Character.isHighSurrogate(source.charAt(end - 1))) {
                    if(--end == start){
                        return "";
                    }
                }
                return source.subSequence(start, end);
            }
        }
    }

    private void setDefaultEditText(){
        if( subtitleInfoEntity != null) {
            etBottom.setText(subtitleInfoEntity.getText());
            // Puts the cursor after the preset text.
            etBottom.setSelection(etBottom.getText().length());
        }
    }

    public boolean isTypePanelShown() {
        return isShown();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.media_btn_subtitle_finish) {
            logcat.error("完成：" + etBottom.getText().toString().trim() + "; listener: " + onSubtitleEditListener);
            if(onSubtitleEditListener != null){
                // Only the text argument carries data; the other arguments are fixed zeros and
                // nulls. An empty field is sent as "".
                onSubtitleEditListener.onStyleChanged(0, TextUtils.isEmpty(etBottom.getText())? "" : etBottom.getText().toString().trim()
                            , 0, null, 0, null);
            }
            hide();
        }
    }

    public void setOnSubtitleEditListener(OnSubtitleEditListener onSubtitleEditListener) {
        this.onSubtitleEditListener = onSubtitleEditListener;
    }

    // subtitle编辑文案
    public void hide() {
        // The keyboard is hidden and the panel set to GONE only when a listener exists, but the
        // done event below fires every time.
        if (onSubtitleEditListener != null) {
            onSubtitleEditListener.onEditEnabled(false);
            KeyBoardUtils.hideSoftInputFromView(getContext(), findViewById(R.id.media_btn_subtitle_finish));
            setVisibility(GONE);
        }
        // 通知编辑完成
        MediaActionContext.getInstance().getCallback().onEvent(16,null,"rolling_edit_text_done");
    }

    public void setSubtitleInfoEntity(SubtitleInfoEntity subtitleInfoEntity){
        this.subtitleInfoEntity = subtitleInfoEntity;
    }

    public void show() {
        // With no listener this does nothing, so the panel stays hidden.
        if (onSubtitleEditListener != null) {
            setDefaultEditText();
            setVisibility(VISIBLE);
            KeyBoardUtils.showSoftInput(this.getContext(), etBottom);
            onSubtitleEditListener.onEditEnabled(true);
        }
    }
}
