/*
 * Runs a slide-up sticker editing panel with three tabs: one for text rows and opacity, one for
 * fonts and one for colors. It also holds a list of logo images. Each user edit goes straight to
 * the registered TypeCallback: text changes, color or font picks, slider moves, and logo
 * selection, request or deletion. show() rebuilds the text rows from the caller's array, loads the
 * logo list when needed and animates the panel up. hide() and the complete button drop the
 * keyboard and slide the panel down, making it GONE at the end. setTypeCallback may come after
 * construction, because every listener reads the field when it fires.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prilanor.android.media.ui.common.widget.panel.ColorAdapter;
import com.prilanor.android.media.ui.common.widget.panel.MediaFontAdapter;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

public class StickerEditPanel extends RelativeLayout implements View.OnClickListener {
    private RadioButton rbContent;
    private RadioButton rbTypeface;
    private RadioButton rbColor;
    private TextView btnComplete;

    /**
     * The three tab buttons in the order that switchRbCheckedStyle walks when it sets bold text.
     */
    private RadioButton[] rbButtons;
    private ViewGroup viewGroup;
    private RecyclerViewWrapper rvFont;
    private RecyclerViewWrapper rvColor;
    private RecyclerViewWrapper rvLogo;
    private MediaFontAdapter typefaceAdapter;
    private ColorAdapter colorAdapter;
    private StickerEditorPicHistroyAdapter stickerLogoAdapter;
    private SeekBar seekBar;
    private TextView tvProgress;
    private TextView tvPicDesc;
    private TypeCallback typeCallback;
    private int dp20;
    private int dp10;
    /**
     * This is the caller's array itself, not a copy: initTextEditor blanks its null entries and
     * each EditextTextWatcher writes edits back into it, so the caller sees the live text.
     */
    private String[] textContent;
    private ViewGroup contentContainer;

    public StickerEditPanel(Context context) {
        this(context, null);
    }

    public StickerEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setVisibility(GONE);
    }

    public void setTypeCallback(TypeCallback typeCallback) {
        this.typeCallback = typeCallback;
    }

    private final class ColorSelectCallback implements OnRvItemClickListener<ColorDrawable, BaseRvHolder> {
        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, ColorDrawable model, int position) {
            if (typeCallback != null) {
                // Code 2 carries only the picked color; the other style arguments are left empty.
                typeCallback.onStyleChanged(2, false, null, model.getColor(), null, null, 0);
            }
        }
    }

    /**
     * Rebuilds one labelled EditText row per entry of textContent, sets the opacity slider from
     * marginProgress (0..1), and shows the logo list and its caption only when showTip is true.
     */
    private void initTextEditor(String[] textContent, float marginProgress, boolean showTip) {
        this.textContent = textContent;
        ViewGroup viewGroup = findViewById(R.id.meida_ll_sticker_edit_panel_edit_container);
        // Rows from an earlier show() are cleared here; otherwise each call would add another full
        // set.
        viewGroup.removeAllViews();
        // For example, marginProgress 0.5 gives 50 and the label "50%". SeekBar calls
        // onProgressChanged for changes made in code as well, so a changed value also reaches
        // onAlphaChanged.
        seekBar.setProgress((int) (marginProgress * 100));
        tvProgress.setText((int) (marginProgress * 100) + "%");
        tvPicDesc.setVisibility(showTip ? VISIBLE : GONE);
        rvLogo.setVisibility(showTip ? VISIBLE : GONE);
        for (int idx = 0; idx < textContent.length; idx++) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                    R.layout.media_list_item_sticker_edit_panel_txt_edit_layout, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 39));
            // Each row gets 20dp side margins and 10dp below it, except the last row, which gets
            // no bottom margin.
            lp.setMargins(dp20, 0, dp20, idx == textContent.length - 1 ? 0 : dp10);
            viewGroup.addView(itemView, lp);
            EditText editText = itemView.findViewById(R.id.media_edit_sticker_edit_panel_txt_edit_content);
            // Each inflated row carries the same layout id, so each EditText gets its own id
            // (1000, 1001, ...) to keep the views apart in the hierarchy.
            editText.setId(idx + 1000);
            TextView textView = itemView.findViewById(R.id.media_tv_sticker_edit_panel_txt_edit_desc);
            // Row labels are numbered from 1, not from the array index.
            textView.setText(String.format("文案%s:", idx + 1));
            textContent[idx] = TextUtils.isEmpty(textContent[idx]) ? "" : textContent[idx];
            // The text is set before the watcher is attached, so filling a row does not fire
            // onStyleChanged.
            editText.setText(textContent[idx]);
            editText.addTextChangedListener(new EditextTextWatcher(idx));
        }
    }

    /**
     * Bound to one row index, it copies that row's text into the shared array on every keystroke.
     */
    public class EditextTextWatcher implements TextWatcher {
        private int position;

        public EditextTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textContent[position] = s.toString();
            if (typeCallback != null) {
                // Code 1 sends the whole array, with every row, rather than only the changed row.
                typeCallback.onStyleChanged(1, false, textContent, -1, null, null, 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void initView() {
        dp20 = ScreenUtils.dpToPx(getContext(), 20);
        dp10 = ScreenUtils.dpToPx(getContext(), 10);
        LayoutInflater.from(getContext()).inflate(R.layout.media_view_sticker_edit_panel_layout, this);
        rbContent = findViewById(R.id.media_rb_sticker_panel_content);
        rbTypeface = findViewById(R.id.media_rb_sticker_panel_typeface);
        rbColor = findViewById(R.id.media_type_panel_rb_color);
        rbButtons = new RadioButton[]{rbContent, rbTypeface, rbColor};

        btnComplete = findViewById(R.id.media_btn_sticker_edit_panel_complete);
        btnComplete.setOnClickListener(this);

        viewGroup = findViewById(R.id.media_rl_sticker_panel_bottom_container);
        tvPicDesc = findViewById(R.id.media_tv_sticker_edit_panel_pic_desc);

        // The bottom container is sized from the screen width, for example 1080px / 1.47 = 734px
        // tall. The show and hide animations slide by this measured height.
        viewGroup.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(getContext()) / 1.47f);
        viewGroup.requestLayout();

        rvFont = findViewById(R.id.media_rv_sticker_edit_panel_font);
        rvColor = findViewById(R.id.media_rv_sticker_edit_panel_color);
        rvLogo = findViewById(R.id.meida_rv_sticker_edit_panel_logo_list);
        rvColor.setColumnLayout(6, 1);

        colorAdapter = new ColorAdapter(getContext());
        colorAdapter.addItemClickListener(new ColorSelectCallback());

        typefaceAdapter = new MediaFontAdapter(getContext(), new TypefaceSelectCallback());
        typefaceAdapter.setRecyclerView(rvFont);

        rvColor.setAdapter(colorAdapter);
        rvFont.setAdapter(typefaceAdapter);

        contentContainer = findViewById(R.id.media_rl_sticker_panel_content_container);

        ((RadioGroup) findViewById(R.id.media_type_panel_rg_switcher)).setOnCheckedChangeListener(new FunSwitcher());
        // The content tab is checked only after the switcher listener is attached, so that
        // listener applies the tab layout if the check state changes.
        rbContent.setChecked(true);

        tvProgress = findViewById(R.id.media_tv_sticker_edit_panel_alpha_progress);
        seekBar = findViewById(R.id.media_seekbar_sticker_edit_panel_alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(progress + "%");
                if (typeCallback != null)
                    typeCallback.onAlphaChanged(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (stickerLogoAdapter == null) {
            // typeCallback is only set after construction, so look it up when a logo is deleted
            stickerLogoAdapter = new StickerEditorPicHistroyAdapter(getContext(), entity -> {
                if (typeCallback != null) {
                    typeCallback.onStickerDeleted(entity);
                }
            });
            // The custom entry asks the host for a new custom sticker, and any other entry is
            // passed on as the selected sticker.
            stickerLogoAdapter.addItemClickListener((OnRvItemClickListener<EditStickerInfoEntity, BaseRvHolder>) (holder, sticker, position) -> {
                if (sticker.isCustomType()) {
                    if (typeCallback != null) {
                        typeCallback.onCustomStickerRequested();
                    }
                } else {
                    typeCallback.onStickerSelected(sticker);
                }
            });
        }
        rvLogo.setAdapter(stickerLogoAdapter);
    }

    /**
     * Text, opacity, tip visibility and color are reapplied on every call. The logo list is
     * reloaded only when it is empty or when sticker is true. With sticker true, the default check
     * is skipped and position 1 is checked instead, which is the first stored logo after the
     * custom entry.
     */
    public void show(String[] texts, int itemId, float alpha, boolean showTip,boolean sticker) {
        initTextEditor(texts, alpha, showTip);
        colorAdapter.selectColor(itemId);
        if ( stickerLogoAdapter.isItemsEmpty() || sticker ) {
            stickerLogoAdapter.loadStickers(!sticker);
            if (sticker) {
                stickerLogoAdapter.setChecked(1);
            }
        }
        rbContent.setChecked(true);
        performAnim(true);
    }

    /**
     * A new logo goes right after the custom entry at position 0. When there is no stored logo
     * yet, it is simply appended.
     */
    public void addStickLogo(EditStickerInfoEntity entity) {
        if (stickerLogoAdapter.getItemCount() <= 1) {
            stickerLogoAdapter.addItem(entity);
        } else {
            stickerLogoAdapter.insertItem(1, entity);
        }
    }

    public void hide() {
        // The panel's context must be an Activity here, or the cast throws.
        KeyBoardUtils.hideSoftInput((Activity) getContext());
        performAnim(false);
    }

    private void performAnim(boolean isShow) {
        // The panel travels by the bottom container's measured height plus 49dp, so it starts or
        // ends fully below its resting place.
        int extraY = ScreenUtils.dpToPx(getContext(), 49);
        if (isShow) {
            setVisibility(VISIBLE);
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(StickerEditPanel.this, "translationY",
                    new float[]{viewGroup.getMeasuredHeight() + extraY, 0});
            mAnimator.setDuration(300);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            mAnimator.start();
        } else {
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(StickerEditPanel.this, "translationY",
                    new float[]{0, viewGroup.getMeasuredHeight() + extraY});
            mAnimator.setDuration(300);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The panel becomes GONE only when the slide-down ends, so the animation stays
                    // visible while it runs.
                    setVisibility(GONE);
                }
            });
            mAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    private final class TypefaceSelectCallback implements OnRvItemClickListener<MediaFontInfoEntity, BaseRvHolder> {
        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, MediaFontInfoEntity model, int position) {
            if (typeCallback != null) {
                // Code 4 sends the font name, with an empty picPath and a width of 0.
                typeCallback.onStyleChanged(4, false, null, 0, model.getName(), "", 0);
            }
        }
    }

    /**
     * Each tab shows only its own area: the text container, the font list or the color list. The
     * font and color tabs also hide the soft keyboard the text rows may have opened.
     */
    private final class FunSwitcher implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switchRbCheckedStyle(checkedId);
            if (R.id.media_rb_sticker_panel_content == checkedId) {
                contentContainer.setVisibility(VISIBLE);
                rvFont.setVisibility(GONE);
                rvColor.setVisibility(GONE);
                rbContent.getPaint().setFakeBoldText(true);
            } else if (R.id.media_rb_sticker_panel_typeface == checkedId) {
                contentContainer.setVisibility(GONE);
                rvFont.setVisibility(VISIBLE);
                rvColor.setVisibility(GONE);
                KeyBoardUtils.hideSoftInputFromView(StickerEditPanel.this.getContext(), contentContainer);
            } else if (R.id.media_type_panel_rb_color == checkedId) {
                contentContainer.setVisibility(GONE);
                rvFont.setVisibility(GONE);
                rvColor.setVisibility(VISIBLE);
                KeyBoardUtils.hideSoftInputFromView(StickerEditPanel.this.getContext(), contentContainer);
            }
        }
    }

    /**
     * Bold text goes only on the button whose id matches checkedId, and it is removed from the
     * others.
     */
    private void switchRbCheckedStyle(int checkedId) {
        for (int i = 0; i < rbButtons.length; i++) {
            rbButtons[i].getPaint().setFakeBoldText(rbButtons[i].getId() == checkedId);
        }
    }

    /**
     * Extends the logo delete listener, so one host object receives both style events and logo
     * deletions.
     */
    public interface TypeCallback extends StickerEditorPicHistroyAdapter.OnStickerLogoDelListener {
        /**
         * type picks which arguments matter. This panel sends 1 with content, 2 with color, and 4
         * with typeface.
         */
        void onStyleChanged(int type, boolean alltext, String[] content, int color, String typeface, String picPath, int width);

        void onAlphaChanged(float alpha);

        void onStickerSelected(EditStickerInfoEntity editStickerInfoEntity);

        void onCustomStickerRequested();
    }
}
