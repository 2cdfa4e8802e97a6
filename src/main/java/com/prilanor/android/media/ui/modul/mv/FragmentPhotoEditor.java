/*
 * Edits the photos one page at a time. PhotoEditorContext owns the surface and the pages; this
 * fragment routes toolbar clicks to it and gets onPageChanged and onStickerEditRequested back. An
 * effect panel with two tabs switches between a sticker grid and a color grid, and both feed their
 * picks to the context. initArgs must build the context and adapters before onViewCreated attaches
 * the surface and jumps to the starting page.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.widget.panel.ColorAdapter;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.mv.context.PhotoEditorContext;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.utils.DrawableHelper;
import com.prilanor.android.ui.utils.PressSelector;
import com.selnelio.media.app.KeyName;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.sticker.StickerInfo;

public final class FragmentPhotoEditor extends MediaFragment implements PhotoEditorContext.PhotoEditorCallback {
    /**
     * Sized in onViewCreated and closed through hideViews on back or next before the screen itself
     * can finish.
     */
    private ViewGroup effectPanel;
    private TextView pagerText;
    private MediaTypePanel typePanel;
    private RecyclerViewWrapper effectRecycler;
    private RecyclerViewWrapper colorRecycler;
    private PhotoEditorContext photoEditorContext;
    /**
     * The starting page index from the injected extra; it stays 0 when there is no extra.
     */
    private int mvPosition;
    private MediaStickerAdapter stickerAdapter;
    private ColorAdapter colorAdapter;

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_photo_editor;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(5, "photo_editor");
    }

    @Override
    public void initArgs(Bundle savedBundle) {
        super.initArgs(savedBundle);
        if (getInjectExtra() != null) {
            mvPosition = getInjectExtra().getInt("mv_position");
        }
        photoEditorContext = new PhotoEditorContext(obtainContext(), this);
        // StickerSelector forwards clicks to photoEditorContext, which is why the context is
        // created on the line before.
        stickerAdapter = new MediaStickerAdapter(obtainContext(), new StickerSelector(), true, true, mediaConfig.isCnVersion());
        stickerAdapter.setFragment(this);
        colorAdapter = new ColorAdapter(obtainContext());
        colorAdapter.addItemClickListener(new ColorSelector());
    }

    @Override
    public boolean onBackPressed(boolean userPressed, boolean intercepted) {
        // The first back press only closes a visible effect panel. The screen finishes only when
        // hideViews reports that the panel was not visible.
        if (userPressed) {
            if (!hideViews(R.id.media_effect_panel)) finishFragment();
        }
        return userPressed;
    }

    @Override
    protected int[] onBindClickListener(@NonNull View container) {
        return new int[]{
                R.id.media_iv_page_pre, R.id.media_iv_page_next, R.id.media_tv_action_rotate,
                R.id.media_tv_action_mirror, R.id.media_tv_action_subtitle, R.id.media_tv_action_remove
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.media_iv_page_pre == id) {
            // The page buttons are enabled or disabled in onPageChanged, so these calls only
            // happen within the page range.
            photoEditorContext.previousPage();
        } else if (R.id.media_iv_page_next == id) {
            photoEditorContext.nextPage();
        } else if (R.id.media_tv_action_rotate == id) {
            photoEditorContext.setZoom(90.0F);
        } else if (R.id.media_tv_action_mirror == id) {
            photoEditorContext.clearEdits();
        } else if (R.id.media_tv_action_subtitle == id) {
            // Opens the panel and selects the subtitle tab; EffectTabSelector then installs the
            // sticker adapter.
            showView(new int[]{R.id.media_effect_panel});
            findViewById(R.id.media_rb_mv_subtitle, RadioButton.class).setChecked(true);
        } else if (R.id.media_tv_action_remove == id) {
            photoEditorContext.removePage();
        }
    }

    @Override
    public boolean onNextPressed() {
        // With no selection, the press is consumed and the screen stays open.
        if (!photoEditorContext.hasSelection()) {
            return true;
        }

        // An open effect panel is closed first, so a second press is needed to finish.
        if (hideViews(R.id.media_effect_panel)) {
            return true;
        }
        typePanel.hide();

        photoEditorContext.hasEdits();

        finishFragment();
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, boolean isFirstShow) {
        super.onViewCreated(view, isFirstShow);
        btnActionBarBack.setLeftDrawable(R.drawable.media_action_close);
        btnActionBarNext.setText(R.string.media_finish);
        btnActionBarTitle.setText(R.string.media_title_photo_edit);

        effectRecycler = (RecyclerViewWrapper) findViewById(R.id.media_rv_mv_effects);
        colorRecycler = (RecyclerViewWrapper) findViewById(R.id.media_type_panel_rv_color);
        typePanel = (MediaTypePanel) findViewById(R.id.media_type_panel);
        pagerText = (TextView) findViewById(R.id.media_tv_pager);

        effectRecycler.setColumnLayout(5, 1);
        colorRecycler.setColumnLayout(6, 1);

        SurfaceContainer surfaceContainer = (SurfaceContainer) findViewById(R.id.media_sc_photo_editor);

        effectPanel = (ViewGroup) findViewById(R.id.media_effect_panel);
        // The panel height is screen width / 1.47 plus 48 dp in pixels. For example, a 1080 px
        // wide screen gives (int) 734.69 = 734 px plus the converted 48 dp.
        effectPanel.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(getContext()) / 1.47f) + ScreenUtils.dpToPx(getTheActivity(), 48f);
        effectPanel.requestLayout();

        // The surface is attached before goToPage at the end, so the first page has somewhere to
        // draw.
        photoEditorContext.attachSurface(surfaceContainer);

        photoEditorContext.setupTypePanel(typePanel, mediaConfig.isDiyFontAvailable());

        findViewById(R.id.media_rg_effect_panel, RadioGroup.class).setOnCheckedChangeListener(new EffectTabSelector());
        // The tab listener is set first, so checking color here fires EffectTabSelector and makes
        // the color grid the default tab.
        findViewById(R.id.media_rb_mv_color, RadioButton.class).setChecked(true);

        DrawableHelper.bindPressSelector(new PressSelector(0.5f), findViews(R.id.media_iv_page_pre, R.id.media_iv_page_next,
                R.id.media_tv_action_rotate, R.id.media_tv_action_mirror, R.id.media_tv_action_subtitle, R.id.media_tv_action_remove));

        photoEditorContext.goToPage(mvPosition);
    }

    /**
     * Hides the given views; returns whether the last found view was visible before.
     */
    protected final boolean hideViews(@IdRes int... viewIds) {
        // Starts as true, so an empty id list or ids with no matching view return true. INVISIBLE
        // keeps the views' layout space.
        boolean hidden = true;
        for (@IdRes int viewId : viewIds) {
            View view = findViewById(viewId);
            if (null != view) {
                hidden = View.VISIBLE == view.getVisibility();
                view.setVisibility(View.INVISIBLE);
            }
        }
        return hidden;
    }

    @Override
    public void onPageChanged(int currentPosition, int pageCount) {
        // For example, page 0 of 3 shows "1 / 3", enables remove and next, and disables previous.
        // With a single page, remove is disabled, so the last page cannot be removed from here.
        pagerText.setText("" + (1 + currentPosition) + " / " + pageCount);
        findViewById(R.id.media_tv_action_remove).setEnabled(1 < pageCount);
        findViewById(R.id.media_iv_page_pre).setEnabled(0 < currentPosition);
        findViewById(R.id.media_iv_page_next).setEnabled(currentPosition < pageCount - 1);
    }

    @Override
    public void onStickerEditRequested(boolean text, String textStr, boolean diy) {
        // A text sticker opens the type panel prefilled with its text; any other sticker closes
        // it.
        if (text) {
            typePanel.show(textStr);
        } else typePanel.hide();
    }

    private final class EffectTabSelector implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Only one of the two recyclers is visible at a time; any other checked id leaves both
            // as they are.
            if (R.id.media_rb_mv_subtitle == checkedId) {
                effectRecycler.setAdapter(stickerAdapter);
                colorRecycler.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.VISIBLE);
            } else if (R.id.media_rb_mv_color == checkedId) {
                colorRecycler.setVisibility(View.VISIBLE);
                effectRecycler.setVisibility(View.GONE);
                colorRecycler.setAdapter(colorAdapter);
            }
        }
    }

    private final class StickerSelector implements OnRvItemClickListener<StickerInfo, BaseRvHolder> {

        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, StickerInfo sticker, int position) {
            photoEditorContext.applySticker(sticker);
        }
    }

    private final class ColorSelector implements OnRvItemClickListener<ColorDrawable, BaseRvHolder> {

        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, ColorDrawable item, int position) {
            // Clicks the delay helper rejects are dropped, which throttles rapid repeated color
            // changes.
            if (!ClickViewDelayHelper.isClickAllowed500()) return;
            photoEditorContext.applyColor(item.getColor());
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
