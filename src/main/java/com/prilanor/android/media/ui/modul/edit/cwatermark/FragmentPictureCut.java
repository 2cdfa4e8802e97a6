/*
 * Shows a watermark source image in a SurfaceContainer, lets the user adjust it through a
 * WaterMDRender, and exports the result. initArgs takes the holder and the first album item from
 * the injected extras and creates the render. onViewInited gives the render the holder, sets the
 * view's ratio and asks for the first draw. Draw, touch and size events are passed to the render.
 * Finish exports on the task pool, stores the path under "waterinfo_img" and returns to
 * PosterOnWatermarkDiyFragment on the UI thread; cancel returns to PosterEditFragment with no
 * result.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WaterMDHolder;
import com.prilanor.android.media.ui.modul.edit.cwatermark.context.WaterMDRender;
import com.prilanor.android.media.ui.modul.edit.poster.PosterEditFragment;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;
import com.selnelio.media.app.KeyName;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.medialib.R2;

import java.util.List;

public final class FragmentPictureCut extends MediaFragment
        implements WaterMDRender.RenderCallback, PanelView.PanelCallback {

    @BindView(R2.id.media_sc_surface_container)
    SurfaceContainer surfaceContainer;
    WaterMDRender render;            // 渲染器
    private String mediaUri;        // 源素材

    /**
     * Taken from the "tpl_import_source" extra; its source gives the view ratio and receives
     * mediaUri.
     */
    private WaterMDHolder holder;

    /**
     * Runs through postUI after the export, hides the loading shown by the finish click, and
     * returns the extras map.
     */
    private void returnToPoster() {
        hideLoading();
        finishFragmentResult(PosterOnWatermarkDiyFragment.class, getInjectExtra());
    }

    /**
     * Runs on the task pool, so the export does not block the UI thread.
     */
    private void exportCutResult() {
        String vpath = render.export();
        // The same extras map that brought the input carries the exported path back.
        getInjectExtra().put("waterinfo_img", vpath);
        postUI(this::returnToPoster);
    }

    @Override
    public void onRefresh() {
        // postInvalidate can be called from any thread and schedules a redraw that reaches draw.
        surfaceContainer.getViewPanel().postInvalidate();
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_picturecut;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(40, "picturecut");
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        render.draw(canvas);
    }

    @Override
    public void initArgs(Bundle args) {
        super.initArgs(args);
        // Without extras this returns before lock and before render is created.
        if (CheckNullHelper.isMapEmpty(getInjectExtra())) {
            return;
        }
        lock();
        List<MediaFile> album_result = null;
        if (getInjectExtra().containsKey("album_result")) {
            album_result = (List<MediaFile>) getInjectExtra().get("album_result");
        }
        if (getInjectExtra().get("tpl_import_source") != null) {
            holder = (WaterMDHolder) getInjectExtra().get("tpl_import_source");
            // mediaUri is set only when a holder and a non-empty album result are both present;
            // otherwise it stays null when handed to setSourcePath.
            if (null != holder && album_result != null && !album_result.isEmpty())
                mediaUri = album_result.get(0).getUri();
        }
        render = new WaterMDRender(getTheActivity(), this);
    }

    @Override
    public boolean onBackPressed(boolean handled, boolean fromUser) {
        // Closes the fragment only when the back press was already handled, and reports the same
        // flag.
        if (handled) {
            finishFragment();
        }
        return handled;
    }

    @Override
    public void onPaused() {
        super.onPaused();
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        // The render decides whether the touch is consumed.
        return render.dispatchTouch(event);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, boolean firstTime) {
        super.onViewCreated(rootView, firstTime);
        // onMeasured sends the size to the render again once measurement arrives.
        render.setViewSize(surfaceContainer.getViewPanel().getWidth(), surfaceContainer.getViewPanel().getHeight());
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean recreated) {
        super.onViewInited(rootView, recreated);

        // 数据初始化
        render.setHolder(holder);

        // The container takes the source's width-to-height ratio, for example 1080×1920 gives
        // 0.5625.
        surfaceContainer.resetViewRatio(holder.getSource().getWidth() * 1.0f / holder.getSource().getHeight());
        // Registers this fragment for the panel's draw, refresh and measure callbacks.
        surfaceContainer.getViewPanel().addCallback(this);
        holder.setSourcePath(mediaUri);
        // 发起第一次界面绘制
        surfaceContainer.getViewPanel().postInvalidate();
    }

    @Override
    public boolean onNextPressed() {
        // Returns true and does nothing else; the finish button does the export.
        return true;
    }

    @OnClick(R2.id.tv_cancel)
    public void performCanelClick() {
        finishFragmentResult(PosterEditFragment.class, null);
    }

    @OnClick(R2.id.tv_finish)
    public void performFinshClick() {
        {
            // The loading shown here is hidden in returnToPoster after the export.
            showLoading("");
            ThreadHelper.runOnTaskPool(this::exportCutResult);
        }
    }

    @Override
    public void onMeasured(int width, int height) {
        // MeasureSpec values pack a mode with the size; getSize keeps only the pixel size.
        width = View.MeasureSpec.getSize(width);
        height = View.MeasureSpec.getSize(height);
        render.setViewSize(width, height);
    }

    @Override
    public void onEdited(boolean shown) {

    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
