/*
 * Lets the user rename an extracted music item in a centred, 281 dp wide dialog with one text
 * field, prefilled from Video2AudioHelper using the item's name. Once the view is set up, the
 * field is filled and given an emoji input filter. When the dialog shows, focus and the soft
 * keyboard are requested after a short delay. The confirm button validates the trimmed text, hands
 * the original and new names to Video2AudioHelper.storeMuxerValue, and then tells the rename
 * listener. Cancel only dismisses.
 */
package com.garmemex.app.module.media.extract.widget;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TextKits;
import com.garmemex.app.R;
import com.garmemex.app.module.media.extract.helper.Video2AudioHelper;
import com.garmemex.app.module.media.music.entity.MusicInfoEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtractMusicReNameDialog extends LocalDialogBase
{
    @BindView(R.id.edtName)
    EditText edtName;

    private MusicInfoEntity musicInfo;
    private String originalName;
    private onExtractMusicRenameListener renameListener;

    public ExtractMusicReNameDialog(@NonNull ViewComponent component, MusicInfoEntity musicInfo)
    {
        super(component);
        // Special-character filter; built but never applied to the input
        new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern special = Pattern.compile(
                        "[`\\s~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）—" +
                                "—+|{}【】‘；：”“’。，、？]");
                Matcher specialMatcher = special.matcher(source.toString());
                if (specialMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        this.musicInfo = musicInfo;
        configure(true, true, false, 0.3f, 0);
        // This sets the soft input mode of the whole activity window, not only the dialog, so the
        // screen pans rather than resizes when the keyboard opens.
        getComponent().getTheActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void setupContent()
    {
        setGravity(Gravity.CENTER);
        setSize(ScreenUtils.dpToPx(getActivity(), 281.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // With an empty name the field stays blank and originalName stays null, so any valid entry
        // later counts as a change.
        if(!android.text.TextUtils.isEmpty(musicInfo.name)){
            originalName = Video2AudioHelper.getSavedPathOrDefault(getActivity(),musicInfo.name);
            edtName.setText(originalName);
            edtName.setSelection(originalName.length());
            // selectAll replaces the caret placed at the end, so the whole name is selected and
            // typing overwrites it.
            edtName.selectAll();
        }
        edtName.setFilters(new InputFilter[]{emojiFilter});
    }

    private void focusAndShowKeyboard()
    {
        if (null != edtName) {
            edtName.requestFocus();
            KeyBoardUtils.showSoftInput(getActivity(), edtName);
        }
    }

    @Override
    protected void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onSetupView(view, savedInstanceState);
        setupContent();
    }

    @Override
    protected void onShow()
    {
        super.onShow();
        // Runs 50 ms after onShow on the activity's handler. focusAndShowKeyboard skips the work
        // if unbind has nulled edtName by then.
        getComponent().getTheActivity().getHandler().postDelayed(this::focusAndShowKeyboard, 50);
    }

    @OnClick(R.id.tvCancel)
    public void performCancelClick()
    {
        dismissSafely();
    }

    public ExtractMusicReNameDialog setRenameListener(onExtractMusicRenameListener renameListener)
    {
        this.renameListener = renameListener;
        return this;
    }

    @OnClick(R.id.tvSure)
    public void sure()
    {
        // Checks run in order: empty after trimming, then invalid characters via TextKits, then
        // unchanged. For example, "  Song " with originalName "Song" trims to "Song", so the
        // dialog only dismisses, storing nothing and not calling the listener.
        String etName = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(etName)){
            showToast(getComponent().getAppString(R.string.extract_rename_dialog_not_empty));
            return;
        }

        if (TextKits.containsInvalidChar(etName)){
            showToast(getComponent().getAppString(R.string.extract_rename_dialog_not_emoji));
            return;
        }

        if (etName.equals(originalName)){
            dismissSafely();
            return;
        }

        // The helper is updated before the listener is told, keyed by the item's current name.
        Video2AudioHelper.storeMuxerValue(getActivity(),musicInfo.name,etName);

        if (renameListener != null && !etName.equals(originalName)){
            renameListener.onRename(etName);
            dismissSafely();
        }
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.dialog_music_rename_layout;
    }

    public interface onExtractMusicRenameListener{
        void onRename(String name);
    }


    InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern emoji = Pattern.compile(
                    "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\ud83e\\udc00-\\ud83e\\udfff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            // Returning an empty string rejects the whole inserted chunk, and returning null keeps
            // it, so pasting two letters followed by a matching smiley drops the letters too. The
            // pattern covers surrogate pairs with high surrogates D83C, D83D and D83E, and the
            // range U+2600 to U+27FF.
            Matcher emojiMatcher = emoji.matcher(source.toString());
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };
}
