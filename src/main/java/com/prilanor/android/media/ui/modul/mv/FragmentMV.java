/*
 * Manages the photo list for building a slideshow video. Image paths from the injected extras go
 * into the shared PhotoManager singleton, and MVAdapter shows them in a grid. The user can set a
 * per-photo duration with a seek bar, choose crop or fit mode and reorder, remove or add photos.
 * Next starts the export, and onExportFinished sends the video path and music on to module 8.
 * PhotoManager is initialised in initArgs and destroyed in onDestroyed, and onViewInited relies on
 * both the manager and the adapter that initArgs created.
 */
package com.prilanor.android.media.ui.modul.mv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.TimerSeekBar;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.ui.custom.checked.CheckTextView;
import com.prilanor.android.ui.custom.container.AspectRatio;
import com.prilanor.android.ui.custom.seek.SeekBarView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.media.MediaMusicInfo;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.TimeKits;

import selnelio.medialib.R;
import selnelio.medialib.R2;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.content.AdapterRemoveCallback;
import selnelio.medialib.media.meta.MusicData;

import java.util.List;

public final class FragmentMV extends MediaFragment implements
        OnItemSelectCallback<PhotoState>, AdapterRemoveCallback<PhotoState>,
        PhotoManager.PhotoManagerCallback, SeekBarView.SeekBarListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Created in initArgs. Its items are loaded from photoManager in onViewInited, and tile
     * removals come back through onRemove.
     */
    private MVAdapter mvAdapter;

    @BindView(R2.id.media_rv_mv_photos)
    RecyclerView rvPhotos;

    /**
     * Assigned only in onViewInited, so that call has to precede any seek callback, back press or
     * onDestroyed that uses it.
     */
    private TimerSeekBar durationSeekBar;

    /**
     * The same singleton that MVAdapter.onItemMoved reaches through getInstance, so drag
     * reordering and this screen change one shared photo list.
     */
    private PhotoManager photoManager;

    private void showDurationLimitWarning() {
        showDurationLimitDialog();
    }

    private void showDurationLimitDialog() {
        CommonAlertDialog.create(getTheActivity(), getString(R.string.media_warning_mv_duration_limit),
                getString(R.string.media_dialog_ok)).configureDialog(true, false, false, false
        ).performShow();
    }

    @Override
    public void onSeekUpdate(int seekState, float percent, boolean fromUser) {
        // The per-photo duration is the bar's full duration scaled by percent and truncated, e.g.
        // 5000 * 0.4 gives 2000. If the manager rejects the value, the warning is shown and the
        // bar snaps back to the manager's current duration, so the UI and the model stay in step.
        if (!photoManager.setDurationPerPhoto((int) (durationSeekBar.getDuration() * percent))) {
            showDurationLimitDialog();
            durationSeekBar.setCurrent(photoManager.getDurationPerPhoto());
        }
        // The title shows the total duration, which changes with the per-photo duration.
        updateDurationTitle();
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_mv_manager;
    }

    @Override
    public void onExportFinished(@NonNull String videoPath, boolean success) {
        // Loading is hidden whether or not the export succeeded; a failed export does nothing
        // more.
        MediaActionContext.getInstance().hideLoading();
        if (success) {
            getInjectExtra().put("effect_uri", videoPath);
            // With no music chosen yet, the user is sent to the music library; otherwise the
            // existing music joins the video path in the extra for module 8.
            if (mediaOutput.getMusicInfo() == null) openMusicLib("music");
            else {
                getInjectExtra().put("effect_music", mediaOutput.getMusicInfo());
                openModule(8, getInjectExtra());
            }
        }
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(4, "mv-management");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);

        // init must run before getInstance so that the instance fetched below exists.
        PhotoManager.init(obtainContext(), mediaConfig.isCnVersion(), null);
        photoManager = PhotoManager.getInstance();
        if (null != getInjectExtra()) {
            // Holds the image paths chosen in the album screen; the raw List is passed straight to
            // addPhotos.
            List imagePaths = (List) getInjectExtra().getValue("album_result");
            if (getArguments().containsKey("aspect_ratio")) {
                photoManager.setAspectRatio((AspectRatio) getArguments().get("aspect_ratio"));
            }
            // A false result means the photos broke the duration limit. The warning is deferred
            // with postViewCreatedTrigger because no views exist yet during initArgs.
            if (!photoManager.addPhotos(imagePaths)) {
                postViewCreatedTrigger(this::showDurationLimitWarning);
            }
            photoManager.setFitCenter(false);
        }

        mvAdapter = new MVAdapter(getTheActivity(), this, this);
        // Only the ratio is set up here; the real items are loaded in onViewInited once the
        // manager is filled.
        mvAdapter.clearAll();
        mvAdapter.setRatio(photoManager.getAspectRatio());
    }

    @Override
    public void onRemove(int position, PhotoState state) {
        // The adapter keeps photos before its trailing label item, so an adapter position is also
        // the index in the manager's list.
        photoManager.removePhotos(position);
        updateDurationTitle();
    }

    @Override
    public boolean onBackPressed(boolean userPressed, boolean intercepted) {
        // A back event the user did not trigger returns false. During a drag the event is consumed
        // (true) but nothing happens.
        if (!userPressed || mvAdapter.isDragActive()) {
            return userPressed;
        }

        // Leaving clears and resets the shared manager and the seek bar before finishing, so the
        // list is emptied on the way out.
        WrapperArrayMap extra = obtainExtra(false);
        extra.put("album_token", 2);
        if (null != photoManager) {
            photoManager.clearPhotos();
            photoManager.reset();
        }
        durationSeekBar.reset();
        finishFragment(extra);
        return userPressed;
    }

    @Override
    protected int[] onBindClickListener(@NonNull View container) {
        return new int[]{R.id.media_ctv_mv_clip_adjust, R.id.media_ctv_mv_speed_adjust, R.id.media_tv_mv_add_photo};
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        // The manager only records the mode; notifyDataSetChanged rebinds every tile so each
        // PhotoState redraws its image.
        if (null != photoManager) {
            if (R.id.media_rb_mv_center_crop == id) {
                photoManager.setFitCenter(false);
            } else if (R.id.media_rb_mv_fit_center == id) {
                photoManager.setFitCenter(true);
            }
        }

        mvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(int viewId) {
        // All clicks are ignored while a drag is in progress.
        if (mvAdapter.isDragActive()) return;
        if (R.id.media_ctv_mv_clip_adjust == viewId) {
            // The two check views act as exclusive tabs: the other one is unchecked, and this
            // one's checked state decides whether its panel is shown or hidden.
            findViewById(R.id.media_ctv_mv_speed_adjust, CheckTextView.class).setChecked(false);
            if (findViewById(R.id.media_ctv_mv_clip_adjust, CheckTextView.class).isChecked()) {
                hideView(new int[]{R.id.media_rl_mv_adjust_duration_container});
                showView(new int[]{R.id.media_rg_mv_clip_mode});
            } else {
                hideView(new int[]{R.id.media_rg_mv_clip_mode});
            }
        } else if (R.id.media_ctv_mv_speed_adjust == viewId) {
            findViewById(R.id.media_ctv_mv_clip_adjust, CheckTextView.class).setChecked(false);
            if (findViewById(R.id.media_ctv_mv_speed_adjust, CheckTextView.class).isChecked()) {
                hideView(new int[]{R.id.media_rg_mv_clip_mode});
                showView(new int[]{R.id.media_rl_mv_adjust_duration_container});
            } else {
                hideView(new int[]{R.id.media_rl_mv_adjust_duration_container});
            }
        } else if (R.id.media_tv_mv_add_photo == viewId) {
            WrapperArrayMap extra = obtainExtra(true);
            extra.put("album_token", 5);
            extra.put("album_base_select", photoManager.getPhotoCount());
            openModule(6, extra);
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Resets the manager and the seek bar, then drops the singleton; a later initArgs calls
        // init again before getInstance.
        if (null != photoManager) {
            photoManager.reset();
        }
        durationSeekBar.reset();
        PhotoManager.destroyInstance();
    }

    @Override
    public boolean onNextPressed() {
        // Returning false keeps the user on this screen; the minimum count is decided inside
        // PhotoManager.
        if (!photoManager.hasEnoughPhotos()) {
            showToast(R.string.media_hint_checked_photos_too_little);
            return false;
        }
        // During a drag, next does nothing. Otherwise the chosen duration is logged and export
        // starts with this fragment as the callback that receives onExportFinished.
        if (!mvAdapter.isDragActive()) {
            postEvent(1, "FXB_media_mv_adjust_duration", photoManager.getDurationPerPhoto() + " ms");
            return photoManager.startOutput(this);
        }
        return false;
    }

    @Override
    protected void onSetupView(@NonNull View container, Bundle savedInstanceState) {
        super.onSetupView(container, savedInstanceState);
        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Only request code 41 with data is handled. The instanceof check skips a missing
                // or foreign "music" extra, and a valid track is wrapped as an "import" MusicInfo
                // before module 8 opens.
                if (41 == requestCode && data != null) {
                    Parcelable parcelable = data.getParcelableExtra("music");
                    if (parcelable instanceof MediaMusicInfo) {
                        MediaMusicInfo musicInfo = (MediaMusicInfo) parcelable;
                        MusicData musicData = new MusicData(musicInfo);
                        MusicInfo music = new MusicInfo("import", musicData);
                        FragmentMV.this.getInjectExtra().put("effect_music", music);
                        FragmentMV.this.lock();
                        FragmentMV.this.openModule(8, FragmentMV.this.getInjectExtra());
                    }
                }
            }
        });
    }

    @Override
    public void onViewInited(@NonNull View container, boolean isFirstInit) {
        super.onViewInited(container, isFirstInit);
        mvAdapter.resetItems(photoManager.getPhotos(true));

        findViewById(R.id.media_rg_mv_clip_mode, RadioGroup.class).setOnCheckedChangeListener(this);

        durationSeekBar = (TimerSeekBar) findView(container, R.id.media_tsb_mv_duration_seek_bar);
        durationSeekBar.setSeekListener(this);
        // The radio group listener was set above, so checking a button here also fires
        // onCheckedChanged, which pushes the mode to the manager and refreshes the grid.
        if (photoManager.isFirstFitCenter()) {
            findViewById(R.id.media_rb_mv_fit_center, RadioButton.class).setChecked(true);
        } else {
            findViewById(R.id.media_rb_mv_center_crop, RadioButton.class).setChecked(true);
        }
        updateDurationTitle();

        // Four columns; InternalSpanSizeLookup gives the label item a span of 4 so it fills its
        // own row. bindRecyclerView casts to GridLayoutManager, so it has to follow this call.
        OpenHelper.openGridWithDivider(rvPhotos, mvAdapter, 4, R.dimen.baron_list_div_size4);
        mvAdapter.bindRecyclerView(rvPhotos);
        durationSeekBar.setCurrent(photoManager.getDurationPerPhoto());
        // After the grid is configured, the list is rebuilt with the manager's current ratio,
        // giving every photo plus the trailing label item.
        mvAdapter.clearAll();
        mvAdapter.setRatio(photoManager.getAspectRatio());
        mvAdapter.resetItems(photoManager.getPhotos(true));
    }

    private void updateDurationTitle() {
        // The title is the duration label followed by the formatted total duration from the
        // manager.
        btnActionBarTitle.setText(getString(R.string.media_text_duration) + TimeKits.formatDuration(photoManager.getTotalDuration(), false));
    }

    @Override
    public boolean onItemSelect(int position, PhotoState state) {
        WrapperArrayMap extra = getInjectExtra();
        extra.put("mv_position", position);
        openModule(5, extra);
        return true;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
