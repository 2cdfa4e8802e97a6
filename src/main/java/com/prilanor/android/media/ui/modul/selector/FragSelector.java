/*
 * Lets the user pick local videos, trim each one in a clipper page, order the pieces in a
 * horizontal strip, and merge them into one MP4 that is passed on to a music-effect module.
 * initArgs reads the config and an optional Modifier from the injected extras and builds the
 * pager, strip adapter, merger and drag helper; onViewInited attaches them once. Checking an item
 * in the native grid calls onItemCheckChanged, which checks the remaining budget and loads the
 * file before openClipper starts the clipper. The clipper's validator appends the results to the
 * strip. performMergeClick checks the count and duration limits, then merges the strip in its
 * current order while the merging flag blocks repeat clicks.
 */
package com.prilanor.android.media.ui.modul.selector;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.common.widget.dialog.InternalProgressDialog;
import com.prilanor.android.media.ui.modul.selector.adapter.RcvCheckedAdapter;
import com.prilanor.android.mediakits.entity.ClipResult;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.prilanor.android.mediakits.merger.VideoFileMerger;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.SuperViewPager;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.medialib.media.clip.ClipConfig;
import selnelio.venus.helper.Size2i;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc 素材筛选页面
 */
public class FragSelector extends MediaFragment implements RcvCheckedAdapter.OnItemCheckChangeListener<Integer> {
    @BindView(R.id.tv_bext)
    TextView tvBext;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.vp)
    SuperViewPager mViewPager;
    @BindView(R.id.rv_selector)
    RecyclerView rvSelector;
    @BindView(R.id.tv_empty_toast)
    TextView tvEmptyToast;

    /**
     * Comes from the extras or from defaults. Its clipConfig is replaced with a sized copy once
     * the first clip is added.
     */
    private SelectorConfig config;
    /**
     * Built on the first merge and reused by every later merge, so each merge writes to the same
     * temp file.
     */
    private String outputPath;
    /**
     * Recomputed from the strip on each call to updateDuration.
     */
    private long totalDuration;

    private SelectorAdapter selectorAdapter;
    ItemTouchHelper touchHelper;
    private FragAdapter pagerAdapter;
    /**
     * Optional item taken from the extras. When it is set, openClipper uses the remaining-budget
     * branch even for an empty strip, and strip cells whose clip came from it show the size view
     * instead of the delete button.
     */
    private Modifier addModifier;

    private VideoFileMerger videoMerger;
    private final String tempDir;
    /**
     * Set before a merge starts and cleared on status 8, status 4 or an error. It is volatile, so
     * a write from the thread that runs the merger callback is seen by the click handler.
     */
    private volatile boolean merging;

    public FragSelector() {
        Logcat.forObject(this);
        // The temp directory is resolved once, when the fragment is constructed.
        tempDir = MediaPrepare.getWorkDir(WorkSpace.TEMP);
        merging = false;
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_clip_slector_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(56, "fragselector");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        WrapperArrayMap wrapperArrayMap = getInjectExtra();

        // With no extras the screen exits before any adapter or merger is built. Code that runs
        // afterwards must not count on those fields being set.
        if (CheckNullHelper.isMapEmpty(wrapperArrayMap)) {
            exit(null);
            return;
        }

        Serializable serializable = wrapperArrayMap.getSerializable("FragSelector.KEY_ADD");

        wrapperArrayMap.getInt("FragSelector.KEY_ACTION");

        // Reset on every initArgs so that an item from an earlier call does not carry over.
        addModifier = null;
        if (serializable != null) {
            addModifier = (Modifier) serializable;
        }

        SelectorConfig paramedConfig = (SelectorConfig) wrapperArrayMap.getSerializable("FragSelector.KEY_CONFIG");
        // Fallback limits: 5 minutes in total, at least one clip, and mergeMaxNum keeps its
        // default of 10. The clip config has no target size.
        if ((config = paramedConfig) == null) {
            config = new SelectorConfig();
            config.mergeMaxDuration = 5 * 60 * 1000;
            config.mergeMinNum = 1;
            config.setClipConfig(createClipConfig(null, config.mergeMaxNum, config.mergeMaxDuration));
        }

        videoMerger = new VideoFileMerger(getContext(), null);
        pagerAdapter = new FragAdapter(getChildFragmentManager(), config);
        selectorAdapter = new SelectorAdapter();
        touchHelper = new ItemTouchHelper(new SelectorTouchHelpeCallback());
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected int[] onBindClickListener(@NonNull View view) {
        return new int[0];
    }

    /**
     * The first flag is derived as true exactly when no target size is given. The remaining
     * arguments are passed as fixed values.
     */
    private ClipConfig createClipConfig(Size2i targetSize, final int mergeMaxNum, final long mergeTotalDuration) {
        return new ClipConfig(targetSize == null, targetSize, false, 2, 300L, mergeTotalDuration, mergeMaxNum, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, boolean first) {
        super.onViewCreated(view, first);
        // The labels are refreshed from the current strip, so they match its contents when the
        // view is rebuilt.
        updateDuration();
        updateNextButton();
    }

    @Override
    public void onViewInited(@NonNull View view, boolean inited) {
        super.onViewInited(view, inited);
        // The adapters, listener and drag helper are attached only on the first init, which avoids
        // stacking duplicate page listeners.
        if (inited) {
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0, false);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // On a page change, the native grid is told its whole data set changed so its
                    // check states are redrawn.
                    RecyclerView.Adapter recyclerViewAdapter = getRcvAdapter();
                    if (recyclerViewAdapter != null) {
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            rvSelector.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            rvSelector.setAdapter(selectorAdapter);
            touchHelper.attachToRecyclerView(rvSelector);
        }
    }

    @OnClick(R.id.tv_bext)
    public void performMergeClick() {
        // Type 1 adds the minimum count and minimum duration checks. These run before the merging
        // guard, so their toasts still appear while a merge is in progress.
        if (!checkAddable(1))
            return;

        if (merging) return;
        merging = true;

        if (outputPath == null) {
            // The name is the temp directory plus the current time in milliseconds and ".mp4".
            // Because of the null check, it is fixed after the first merge.
            outputPath = tempDir + File.separatorChar + System.currentTimeMillis() + ".mp4";
        }

        // This is the size of the first clip's slice, which the validator stores when the strip
        // was empty. If no sized config was stored, it stays whatever the initial clipConfig held.
        Size2i outputSize = config.clipConfig.size;

        // Clips are taken in strip order, which drag moves change by swapping list entries.
        List<ClipResult> clips = new ArrayList<>();
        for (SelectorFile file : selectorAdapter.getFiles()) {
            clips.add(file.getClipResult());
        }

        videoMerger.mergeClips(outputPath, outputSize, clips, new MediaMakerCallback() {
            // The dialog is created along with the callback object, before mergeClips begins.
            InternalProgressDialog dialog = InternalProgressDialog.create(getTheActivity());

            @Override
            public void onStatus(int status, float progress, String message) {
                // Status 1 resets the progress to 0 and shows the dialog. Status 2 updates the
                // progress. Status 8 only clears the flag. Status 4 dismisses the dialog and opens
                // the music-effect module. Any other status is ignored.
                switch (status) {
                    case 1: {
                        dialog.setProgress(0);
                        dialog.restore();
                        break;
                    }
                    case 2: {
                        // Progress values above 1 are dropped, so the bar never overshoots.
                        if (progress <= 1) {
                            dialog.setProgress(progress);
                        }
                        break;
                    }
                    case 8: {
                        merging = false;
                        break;
                    }
                    case 4: {
                        if (isAvailable()) {
                            dialog.dismissSafely();
                        }

                        // The flag is cleared and the next module opened even when the fragment is
                        // no longer available; only the dismissal depends on isAvailable.
                        merging = false;
                        openMusicEffect();
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // The flag is cleared first, so a retry is possible even if the toast is skipped
                // because the fragment is gone.
                merging = false;
                if (isAvailable()) {
                    dialog.dismissSafely();
                    showToast("合并失败！");
                }
            }
        });
    }

    private void openMusicEffect() {
        // The merged file's path goes to module 68 with music enabled.
        WrapperArrayMap map = obtainExtra(true);
        map.put("effect_uri", outputPath);
        map.put("effect_music_enable", true);
        openModule(68, map);
    }

    /**
     * Uses the fixed budget of 300000 ms, not config.mergeMaxDuration. For example, crops of
     * 120000 and 90000 ms leave 90000. The result goes negative if the strip is over budget.
     */
    private long getRemainingDuration() {
        long total = 0;
        for (SelectorFile selectorFile : selectorAdapter.files) {
            total += selectorFile.clipResult.slice.crop.duration;
        }
        return 300000L - total;
    }

    /**
     * Counts against a fixed limit of 10 pieces: 3 clips in the strip leave 7.
     */
    private int getRemainingNum() {
        if (selectorAdapter == null && selectorAdapter.getFiles() == null) {
            return 0;
        } else {
            return 10 - this.selectorAdapter.files.size();
        }
    }

    /**
     * With the default filterMaxDuration of 1800000 ms, a longer source gets a toast that reads
     * 1800000/1000/60 = 30 minutes. Any other source goes on to the clipper.
     */
    private void checkDurationAndAdd(final Modifier modifier, MediaFile mediaFile) {//检查当前视频时长
        if (mediaFile.getDuration() > config.filterMaxDuration) {
            showToast(getResources().getString(R.string.media_sel_add_duration_limit, config.filterMaxDuration / 1000 / 60 + "分钟"));
        } else {
            openClipper(modifier);
        }
    }

    /**
     * Installs a validator on the shared clip config, builds the page arguments from a
     * budget-adjusted copy of that config, and opens page 55 with the source file.
     */
    private void openClipper(Modifier modifier) {
        final MediaFile clipSrcFile = new MediaFile(modifier.urlNative);
        final WrapperArrayMap outer = new WrapperArrayMap();
        config.clipConfig.setValidator(new ClipConfig.ResultValidator() {
            @Override
            public boolean validate(List<ClipResult> results) {
                // Each result is wrapped with the same source modifier, so strip cells can show
                // its thumbnail and match it against addModifier.
                List<SelectorFile> selectorFiles = new ArrayList<>();
                for (ClipResult result : results) {
                    selectorFiles.add(new SelectorFile(modifier, result));
                }

                // The first clip in an empty strip fixes the clip size. Later clips and the merge
                // output then use that size.
                if (selectorAdapter.files.isEmpty() && !results.isEmpty()) {
                    Size2i size2i = results.get(0).slice.size;
                    config.setClipConfig(config.clipConfig.withSize(size2i));
                }

                selectorAdapter.files.addAll(selectorFiles);
                // All results are appended, and returning true accepts them.
                return true;
            }
        });
        ClipConfig clipConfig = config.clipConfig;
        // First clip: up to 5 minutes and 10 pieces, with no fixed size. It preselects a centred
        // 30 s window when the source is longer, so a 100000 ms source starts at 35000.
        if (addModifier == null && selectorAdapter.files.isEmpty()) {
            clipConfig = clipConfig.withDuration(5 * 60 * 1000, 10).withSize(null);
            if (clipSrcFile.getDuration() > 30000L)
                clipConfig.setRange((clipSrcFile.getDuration() - 30000L) / 2, 30000L);
        } else {
            // Later clips get the remaining time and piece count as their limits, and a centred
            // window of at most 30 s. With 200000 ms left and a 60000 ms source, the window is
            // 30000 ms starting at 15000. With 10000 ms left, the window is 10000 ms starting at
            // 25000.
            long remaining = getRemainingDuration();
            clipConfig = clipConfig.withDuration((int) getRemainingDuration(), getRemainingNum());
            long expectDuration = Math.min(30000L, remaining);
            if (clipSrcFile.getDuration() > expectDuration)
                clipConfig.setRange((clipSrcFile.getDuration() - expectDuration) / 2, expectDuration);
        }
        outer.put("media_file", clipSrcFile);
        outer.put("clip_config", clipConfig);
        // Scaling is shown only once the strip already holds a clip.
        outer.put("clip_media_show_scale", selectorAdapter.getFiles().size() > 0);
        actionContext.openPage(55, outer);
    }

    private void removeFile(SelectorFile selectorFile) {
        // An empty strip makes this a no-op. Otherwise the whole list is redrawn so that the first
        // and last margins are recomputed.
        if (selectorAdapter != null && selectorAdapter.getFiles() != null && !selectorAdapter.getFiles().isEmpty()) {
            selectorAdapter.files.remove(selectorFile);
            selectorAdapter.notifyDataSetChanged();
            updateDuration();
            updateNextButton();
        }
    }

    /**
     * Any duration above 0 and up to 1000 ms counts as 1 s. Otherwise, duration plus kits is
     * divided by 1000 and truncated: 300000 gives 300, and 0 gives 0.
     */
    private int toSeconds(long duration, float kits) {
        return (duration <= 1000 && duration > 0) ? 1 : (int) ((duration + kits) / 1000.0f);
    }

    private String formatTime(long milliseconds, @NonNull String pattern) {//四舍五入到百毫秒，然后裁剪掉末尾2位
        long ms = milliseconds % 1000;
        long remain = ms % 100;
        // For example, 61234 ms has ms=234 and remain=34, so ss=200 and the time becomes 61200,
        // shown as "1:01.2". For 1960 ms, remain=60 rounds up, so ss=1000 and the seconds carry,
        // giving "0:01.0".
        long ss = ms - remain + Math.round(remain / 100f) * 100;

        String time = TimeKits.formatWithTimeZone(milliseconds - ms + ss, pattern, 0);
        // Results of three characters or fewer are returned untrimmed.
        return time.length() > 3 ? time.substring(0, time.length() - 2) : time;
    }

    /**
     * The files list is the strip's content and the merge order. The outer fragment reads and
     * changes it directly, then calls notify itself.
     */
    private class SelectorAdapter extends RecyclerView.Adapter<SelectorHolder> {
        ArrayList<SelectorFile> files = new ArrayList<>();

        public ArrayList<SelectorFile> getFiles() {
            return files;
        }

        @Override
        public void onBindViewHolder(SelectorHolder selectorHolder, int i) {
            int spaceEnds = ScreenUtils.dpToPx(getActivity(), 12);
            int spaceLeftRight = ScreenUtils.dpToPx(getActivity(), 10);
            int spaceHor = ScreenUtils.dpToPx(getActivity(), 17);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) selectorHolder.itemView.getLayoutParams();

            // Margins depend on position, so they are set on every bind. The first cell gets only
            // a 12 dp left margin; the last gets 17 dp left and 12 dp right; the rest get 17 dp
            // left. A strip with one cell takes the first branch, so it has no right margin.
            if (i == 0) {
                params.setMargins(spaceEnds, 0, 0, 0);
            } else if (i == getItemCount() - 1) {
                params.setMargins(spaceHor, 0, spaceEnds, 0);
            } else {
                params.setMargins(spaceHor, 0, 0, 0);
            }
            selectorHolder.itemView.setLayoutParams(params);

            selectorHolder.bind(files.get(i));

        }

        @Override
        public SelectorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SelectorHolder(LayoutInflater.from(getActivity()).inflate(R.layout.media_album_item_data_delete, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    private final class SelectorHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private ImageView selectView;
        private TextView durationView;
        private TextView fileSizeView;
        private ImageView videoIconView;

        SelectorHolder(View itemView) {
            super(itemView);
            this.thumbnailView = itemView.findViewById(R.id.media_iv_album_thumbnail);
            this.durationView = itemView.findViewById(R.id.media_tv_album_duration);
            this.fileSizeView = itemView.findViewById(R.id.media_tv_album_file_size);
            this.selectView = itemView.findViewById(R.id.media_iv_grid_select);
            this.videoIconView = itemView.findViewById(R.id.media_iv_album_video_icon);
        }

        /**
         * Each bind installs a fresh delete listener that captures this file. A recycled cell
         * therefore removes the item it currently shows.
         */
        void bind(SelectorFile file) {
            GlideLoader.loadImageWithFragmentPlaceholder(FragSelector.this, thumbnailView, file.modifier.getShowImageUrl(), R.drawable.media_ic_load_default);
            videoIconView.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.VISIBLE);
            long duration = file.clipResult.slice.crop.duration;
            durationView.setText(formatTime(duration, "m:ss.SSS"));
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFile(file);
                }
            });
            // A clip whose modifier id matches addModifier hides the delete button and shows the
            // size view. Because the swipe flags are 0, it cannot be removed from the strip.
            boolean select = addModifier != null && addModifier.id.equals(file.modifier.id);
            fileSizeView.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
            selectView.setVisibility(select ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The count check comes first and short-circuits, so a failing count shows only its own
     * toasts.
     */
    private boolean checkAddable(int type) {
        return checkCount(type) && checkDuration(type);
    }

    /**
     * The total is compared in seconds against the maximum plus 100. With the default 300000 ms,
     * this fails only above 400 s. The minimum check stays in milliseconds: with type 1, a total
     * under 1000 ms fails.
     */
    private boolean checkDuration(int type) {
        long totalLenth = 0;
        for (SelectorFile selectorFile : selectorAdapter.files) {
            totalLenth += selectorFile.clipResult.slice.crop.duration;
        }
        boolean valid = true;
        int maxduration = toSeconds(config.mergeMaxDuration, 0);
        int minduration = toSeconds(config.mergeMinDuration, 0);
        if (totalLenth * 1.0f / 1000 > maxduration + 100) {
            showToast(R.string.media_sel_add_no_more);
            showToast(getResources().getString(R.string.media_sel_maxduration_hint, "" + maxduration));
            valid = false;
        } else if (type == 1 && totalLenth < config.mergeMinDuration) {
            showToast(getResources().getString(R.string.media_sel_minduration_hint, minduration + ""));
            valid = false;
        }
        return valid;
    }

    private boolean checkCount(int type) {
        boolean valid = true;
        // Only more than mergeMaxNum pieces fail; exactly 10 passes. The minimum count is enforced
        // only for type 1.
        if (selectorAdapter.files.size() > config.mergeMaxNum) {
            showToast(R.string.media_sel_add_no_more);
            valid = false;
        } else if (type == 1 && selectorAdapter.files.size() < config.mergeMinNum) {
            showToast(R.string.media_sel_add_no_more);
            showToast(getResources().getString(R.string.media_sel_select_video_num_min, config.mergeMinNum + ""));
            valid = false;
        }
        return valid;
    }

    private void updateNextButton() {
        // A null adapter counts as zero clips. At zero the button is disabled and the empty hint
        // shown; otherwise the label ends in the count, for example "(3)".
        int size = selectorAdapter != null ? selectorAdapter.files.size() : 0;
        tvBext.setEnabled(size != 0);
        tvBext.setText(String.format("下一步(%s)", size));
        tvEmptyToast.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    private void updateDuration() {
        // The field is recomputed before the config check, so it stays current even when config is
        // null.
        totalDuration = 0;
        if (selectorAdapter != null && !CheckNullHelper.isCollectionEmpty(selectorAdapter.getFiles())) {
            for (SelectorFile selectorFile : selectorAdapter.getFiles()) {
                totalDuration += selectorFile.getClipResult().slice.crop.duration;
            }
        }
        if (config == null) return;
        Log.e("TAG", "updateTvDuration: totalLenth=" + totalDuration);
        float now = totalDuration * 1.0f / 1000;
        // The displayed value is capped at the maximum, which is whole seconds from integer
        // division. For example, 312400 ms shows "300.0/300s", and 45600 ms shows "45.6/300s".
        float duration = now > config.mergeMaxDuration / 1000 ? config.mergeMaxDuration / 1000 : now;
        String s = String.format("%.1f", duration);
        tvDuration.setText(s + "/" + config.mergeMaxDuration / 1000 + "s");
        tvDuration.setTextColor(getResources().getColor(R.color.white));
    }

    private RcvCheckedAdapter getRcvAdapter() {
        // Depends on FragAdapter placing a FragSelectorNative at page 0.
        return ((FragSelectorNative) pagerAdapter.fragments.get(0)).getAdapter();
    }

    @Override
    public void onItemCheckChanged(Integer position, boolean checked) {
        // Adding is refused when less than 300 ms or no piece slots remain. The position then
        // indexes the native grid's items, and the media file is loaded before the length check
        // and the clipper.
        if (getRemainingDuration() < 300L) {
            showToast(R.string.media_sel_add_no_more);
            return;
        }
        if (getRemainingNum() <= 0) {
            showToast("最多添加10段视频");
            return;
        }
        Modifier modifier = (Modifier) getRcvAdapter().getItems().get(position);
        MediaFile.createMediaFile(modifier.urlNative, file -> checkDurationAndAdd(modifier, file));
    }

    @Override
    public boolean onNextPressed() {
        return false;
    }

    /**
     * Serializable so it can travel in the extras under the KEY_CONFIG key. The fields are
     * package-private and read directly by the fragment and FragAdapter.
     */
    public static class SelectorConfig implements Serializable {
        private static final long serialVersionUID = -7060210544600464481L;
        int filterMinDuration = 300;//最短素材
        int filterMaxDuration = 1800000;//默认最长素材
        long mergeMaxDuration = 300000L;//默认最大选择时长限制
        long mergeMinDuration = 1000L;//默认最小选择时长限制
        int mergeMaxNum = 10;//默认最多选择片段数
        int mergeMinNum = 1;//默认最少选择片段数
        /**
         * Default clip config. initArgs replaces it when it builds a fallback config, and the
         * validator replaces it once a size is known.
         */
        ClipConfig clipConfig = new ClipConfig(false, null, 2, null);

        SelectorConfig() {}

        void setClipConfig(ClipConfig clipConfig) {
            this.clipConfig = clipConfig;
        }
    }

    /**
     * Pairs the source modifier with one clip result. The outer fragment reads both fields
     * directly to get durations, thumbnails and ids.
     */
    public static class SelectorFile {
        private Modifier modifier;
        private ClipResult clipResult;

        SelectorFile(Modifier modifier, ClipResult clipResult) {
            this.modifier = modifier;
            this.clipResult = clipResult;
            String.valueOf(System.currentTimeMillis());
        }

        public ClipResult getClipResult() {
            return clipResult;
        }
    }

    private class SelectorTouchHelpeCallback extends ItemTouchHelper.Callback {
        /**
         * Remember the last move so that clearView can rebind those two cells. They are -1 when no
         * move has happened since the last drag ended.
         */
        public int fromPosition = -1;
        public int toPosition = -1;

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, final int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (viewHolder != null) {
                final View itemView = viewHolder.itemView;
                if (itemView != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    final ValueAnimator animator = ObjectAnimator.ofFloat(itemView, "rotation",
                            0, -10, 0, 10, 0);
                    itemView.setTag(animator);
                    itemView.setPivotX(itemView.getWidth() / 2);
                    itemView.setPivotY(itemView.getHeight() / 2);
                    animator.setDuration(300);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.setRepeatCount(ObjectAnimator.INFINITE);
                    animator.start();
                }
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolde) {
            // Only horizontal dragging is allowed. The swipe flags are 0, so the helper does not
            // swipe items away.
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder target) {
            fromPosition = srcViewHolder.getAdapterPosition();
            toPosition = target.getAdapterPosition();

            // The backing list is swapped as well as the views, so the merge order follows the
            // drag.
            Collections.swap(selectorAdapter.getFiles(), srcViewHolder.getAdapterPosition(), target.getAdapterPosition());
            selectorAdapter.notifyItemMoved(srcViewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
            removeFile(selectorAdapter.getFiles().get(viewHolder.getAdapterPosition()));
            selectorAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder != null && viewHolder.itemView != null && viewHolder.itemView.getTag() != null) {
                ValueAnimator valueAnimator = (ValueAnimator) viewHolder.itemView.getTag();
                valueAnimator.end();
                viewHolder.itemView.invalidate();
                viewHolder.itemView.requestLayout();
                // After a drag without a move, the tag check passes but the method returns before
                // rebinding. After a move, the last move's two positions are rebound so their edge
                // margins are recomputed, and the positions are reset.
                if (fromPosition == -1 || toPosition == -1) return;
                selectorAdapter.notifyItemChanged(fromPosition);
                selectorAdapter.notifyItemChanged(toPosition);
                fromPosition = -1;
                toPosition = -1;
            }
        }
    }
}
