/*
 * Hosts the screen where a video imported for a template is trimmed before use. Arguments from the
 * injected extras build a MediaSlice that TplClipContext plays, trims and reports on through this
 * fragment's callbacks, using the seek bar and render surface from the layout. The mute switch and
 * play button drive the context, onNextPressed starts the clip, and onStatus tracks it in the
 * shared progress dialog until the output is loaded into the template layer and the result is
 * returned. Start, pause and destroy call restorePlayer, release and destroy on the context.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v1;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.tpl.v1.FragmentRectTpl;
import com.prilanor.android.media.ui.modul.tpl.v1.FragmentTemplate;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.medialib.tpl.v1.TplLayerHolder;

/**
 * 模板导入视频截取(进度条，视频截取)
 *
 */
public final class FragmentTplClip extends MediaFragment
        implements TplClipContext.ClipContextCallback, MediaMakerCallback {

    private TplClipContext clipContext;

    private TplLayerHolder layerHolder;

    private MediaFile mediaFile;

    private TextView durationView;

    private MediaSlice slice;

    // 最多允许截取的时长
    private int durationLimit;

    // 导入视频的uri
    private String uri;

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(3, "tpl-clip");
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_tpl_clip;
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        WrapperArrayMap extras = getInjectExtra();
        if (null != extras) {
            clipContext = new TplClipContext(obtainContext(), this, this);
            // Limit, uri, layer holder and media file are read only when the album token is 3.
            if (3 == (Integer) extras.get("album_token")) {
                durationLimit = extras.getInt("duration_limit");
                uri = extras.getString("uri");
                layerHolder = (TplLayerHolder) extras.get("tpl_import_source");
                mediaFile = (MediaFile) extras.get("media_file");
            }
        }

        slice = new MediaSlice(System.currentTimeMillis() + "", uri, durationLimit, true, true);
        // The slice's metadata is read from the uri before the context receives it.
        slice.setMetaData(MediaCoreKits.readMetaData(uri));
        clipContext.setupSlice(slice, layerHolder);
    }

    @Override
    public boolean onBackPressed(boolean fromUser, boolean fromGesture) {
        // Only a user-initiated back finishes the fragment, and only then is it reported as
        // consumed.
        if (fromUser) {
            finishFragment(obtainExtra(false));
        }
        return fromUser;
    }

    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        return new int[]{R.id.media_civ_mute_switch, R.id.media_iv_clip_player_state};
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.media_civ_mute_switch == id) {
            CheckImageView audioSwitch = findViewById(R.id.media_civ_mute_switch, CheckImageView.class);
            // The checked state means audio is kept, so the player is muted when unchecked.
            slice.crop.hasAudio = audioSwitch.isChecked();
            clipContext.setPlayerMute(!slice.crop.hasAudio);
        } else if (R.id.media_iv_clip_player_state == id) {
            clipContext.togglePlay();
        }
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean isFirstInit) {
        super.onViewInited(rootView, isFirstInit);
        findView(rootView, R.id.media_ctv_action_bar_title, TextView.class).setText(R.string.media_title_video_clip);
        this.clipContext.attachSeekBar(findView(rootView, R.id.media_csb_clip_seek_bar, ClipSeekBar.class), durationLimit);

        SurfaceContainer surfaceView = (SurfaceContainer) findView(rootView,R.id.media_surface_render_area);

        this.clipContext.bindSurface(surfaceView);

        int textHeight = ScreenUtils.dpToPx(getTheActivity().getApplicationContext(), 145);
        int actionBar = ScreenUtils.dpToPx(getTheActivity().getApplicationContext(), 50);
        Rect mVisibleRect = ViewKits.getVisibleDisplayFrame(surfaceView);
        float ratio = surfaceView.getRatio();
        // Centers a surface whose width is the height left after the 50 dp bar and 145 dp text,
        // times the ratio: a 1080×2000 px frame at 3× density leaves 2000−150−435 = 1415, times
        // 0.5625 is about 796, so 284 px remain and each side gets 142. A negative result gives
        // zero margins.
        int width = (int) (mVisibleRect.width() - (mVisibleRect.height() - actionBar - textHeight) * ratio);
        width = width / 2;
        if (surfaceView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams()).setMargins(width > 0 ? width : 0, 0, width > 0 ? width : 0, 0);
        }
        durationView = (TextView) findViewById(R.id.media_tv_clip_duration);
        mediaFile.getWidth();
        mediaFile.getHeight();
        layerHolder.getWidth();
        layerHolder.getHeight();
        CheckImageView muteSwitch = findViewById(R.id.media_civ_mute_switch, CheckImageView.class);
        // The switch can be toggled only when the video has audio; otherwise it stays unchecked
        // and unclickable.
        if (slice.metaData.hasAudio()){
            muteSwitch.setChecked(true);
            muteSwitch.setAutoCheck(true);
            muteSwitch.setClickable(true);
        }else {
            muteSwitch.setChecked(false);
            muteSwitch.setAutoCheck(false);
            muteSwitch.setClickable(false);
        }
        // Pads the action bar for the status bar and the description for the navigation bar, tied
        // to the fragment lifecycle.
        WindowInsetsViewFitConfig viewFitConfig = new WindowInsetsViewFitConfig()
                .addStatusBarFit(findView(rootView,R.id.media_action_bar,View.class),true)
                .addNavigationBarFit(findView(rootView,R.id.media_csb_clip_desc,View.class),true);
        ViewFitWindowInsetsDelegate windowInsetsDelegate = new ViewFitWindowInsetsDelegate();
        windowInsetsDelegate.attach(getLifecycle(),rootView,viewFitConfig);

    }

    @Override
    protected void onPerformStart() {
        super.onPerformStart();
        if (null != clipContext) {
            // The player is restored on every start and released on every pause.
            clipContext.restorePlayer();
        }
        lock(2000);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (null != clipContext) {
            clipContext.release();
        }
    }

    @Override
    public boolean onNextPressed() {
        // The clip's progress and result arrive through onStatus and onError.
        clipContext.prepareClip();
        return true;
    }

    @Override
    public void onError(Throwable error) {
        // Dismisses the shared progress dialog before leaving with the error.
        MediaActionContext.getInstance().getProgressDialog().dismissSafely();
        exitMakeError(error);
    }

    @Override
    public void onProgressChanged(float progress, long timeMs) {
        // The time is shown as seconds followed by the localized unit.
        String sb = TimeKits.millisToSeconds(timeMs, 1, false) +
                getString(R.string.media_unit_second);
        durationView.setText(sb);
    }

    @Override
    public void onStatus(int status, float progress, String output) {
        InternalProgressDialog progressDialog = MediaActionContext.getInstance().getProgressDialog();
        // Status 2 updates the dialog's progress, 1 restores it, and 4 finishes; other values are
        // ignored.
        switch (status) {
            case 2:
                progressDialog.setProgress(progress);
                break;
            case 1:
                progressDialog.restore();
                break;
            case 4:
                progressDialog.dismissSafely();
                // The result is built only if the fragment is still available: album_result is
                // dropped from the extras, the output file is loaded into the layer holder and the
                // slice is attached.
                if (isAvailable()) {
                    WrapperArrayMap extra = obtainExtra(true);
                    extra.remove("album_result");
                    layerHolder.loadFile(output, 2);
                    extra.put("tpl_import_slice", slice);
                    logcat.i(mediaOutput.getThemeInfo().toString());
                    // Returns to FragmentRectTpl or FragmentTemplate depending on which
                    // template-kind check passes; when neither passes the fragment stays open.
                    if (isWechatTpl()) {
                        finishFragmentResult(FragmentRectTpl.class, extra);
                    } else if (isClassic()) {
                        finishFragmentResult(FragmentTemplate.class, extra);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (null != clipContext) {
            clipContext.destroy();
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlay, boolean isLooped) {
        CheckImageView previewView = (CheckImageView) findViewById(R.id.media_civ_render_clip);
        CheckImageView clipView = (CheckImageView) findViewById(R.id.media_civ_render_fill);
        if (previewView != null && clipView != null) {
            // The two toggles are exclusive: looped playback checks the fill view, otherwise the
            // clip preview view is checked; nothing changes if either view is missing.
            previewView.setChecked(!isLooped);
            clipView.setChecked(isLooped);
        }
    }

    /**
     * 获取应用上下文
     */
    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Resolved through ViewComponent's global context for this fragment.
        return ViewComponent.getGlobalContext(this);
    }
}
