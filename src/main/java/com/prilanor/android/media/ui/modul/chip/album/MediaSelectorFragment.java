/*
 * Lets the user browse scanned device media by bucket, pick images and videos within count, type
 * and duration limits, optionally compress them, then hand the chosen MediaFile list onward.
 * initArgs reads an Options object from the injected extras and builds the adapters, onViewInited
 * binds the RecyclerViews and starts the scan, and onResult fills the bucket list and grid. Grid
 * taps reach addMediaRule through AlbumFileSelector, which routes to addImage or addVideo; these
 * share imgCount and videoCount with PickBarUpdateCallback, which decrements them when the pick
 * bar reports a change. onNext or a single-select tap sends files through compress when enabled
 * and then backResult, whose nextAction chooses between starting a fragment, finishing the
 * activity, finishing this fragment, or doing nothing. Most remaining public methods forward
 * component, navigation, posting and resource calls to static ViewComponent helpers with this
 * fragment as the first argument.
 */
package com.prilanor.android.media.ui.modul.chip.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.ComponentArgsUtil;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ComponentFuture;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.DialogFragmentBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.Future;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.compress.CompressFile;
import com.prilanor.android.media.bitmap.compress.ImageCompressKits;
import com.prilanor.android.media.bitmap.compress.ImageCompressListener;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.prilanor.android.media.ui.modul.album.AlbumAssortAdapter;
import com.prilanor.android.media.ui.modul.album.AlbumBucketAdapter;
import com.prilanor.android.media.ui.modul.album.AlbumCommonAdapter;
import com.prilanor.android.media.ui.modul.chip.core.MediaChipFragment;
import com.prilanor.android.mediakits.compress.VideoCompressorMaker;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.maker.MediaMakerCallback;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.recycler.ColorListItemDecoration;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.media.MediaUtils;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.AlbumBucket;
import selnelio.medialib.media.meta.AlbumConfig;
import selnelio.medialib.media.meta.AlbumFileWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已废弃，切勿使用此页面
 */
@Deprecated
public class MediaSelectorFragment extends MediaFragment implements MediaScanner.MediaLoader, MediaScanner.MediaFilter {

    /**
     * Key under which initArgs looks up the Options object in the injected WrapperArrayMap; when
     * the map is present but holds no Options under this key, Options.create() is used instead.
     */
    public static String PARAMS_OPTION = "PARAMS_OPTION";

    /**
     * Container of the horizontal pick bar; hidden in onViewInited when select mode is 1, because
     * single picks are sent on at once and never enter the bar.
     */
    @BindView(selnelio.medialib.R.id.media_pick_bar_rl)
    RelativeLayout mediaPickBarRl;

    /**
     * Bucket list that swaps visibility with albumRv: onTitleClick shows one and hides the other,
     * and picking a bucket returns to the grid.
     */
    @BindView(R.id.media_album_dir_rv)
    RecyclerView albumDirRv;

    @BindView(R.id.media_album_rv)
    RecyclerView albumRv;

    /**
     * Shows the selected count against the configured maximum, rewritten by updateMaxCount after
     * each add and each pick bar update.
     */
    @BindView(R.id.media_tips_tv)
    TextView maxCountTv;

    /**
     * Horizontal strip of picked items backed by albumPickAdapter; drag reordering is attached to
     * it in onViewInited when reopen is true.
     */
    @BindView(R.id.media_pick_bar_rv)
    RecyclerView selectedPreviewRv;

    /**
     * Replaced in initArgs by a config built with options.getMaxCount(); its scanType, assortMode,
     * orderType and columnCount drive the scan, the bucket grouping and the grid layout.
     */
    private AlbumConfig albumConfig = new AlbumConfig();
    private AlbumBucketSelector bucketSelector = new AlbumBucketSelector();
    private AlbumFileSelector fileSelector = new AlbumFileSelector();

    private AlbumAssortAdapter albumAssortAdapter;
    private AlbumCommonAdapter albumCommonAdapter;
    private AlbumBucketAdapter bucketAdapter;
    /**
     * Holds the picked items in bar order; onNext turns this list into the result, so drag
     * reordering changes the order of the returned files.
     */
    private MediaSelectedAdapter albumPickAdapter;
    /**
     * Set from the injected extras in initArgs and read throughout for limits, select mode, media
     * type filter, compression settings and the next action.
     */
    private Options options;
    /**
     * Bucket name to file list from the last scan; AlbumBucketSelector looks files up here by the
     * picked bucket's name.
     */
    private ArrayMap<String, ArrayList<MediaFile>> scanResult; //扫描结果
    private PickBarUpdateCallback pickBarUpdateCallback = new PickBarUpdateCallback();

    /***
     * 控制媒体最大数量
     */
    private int videoCount = 0; //视频个数
    /**
     * Seeded from options.getImageCount() in initArgs, as videoCount is from getVideoCount(), so
     * media chosen earlier count against the limits; incremented only for multi-select adds and
     * decremented in PickBarUpdateCallback.
     */
    private int imgCount = 0; //图片个数

    /***
     * 已经选中的媒体添加到adapter中
     */
    private void addSelectedMedia(AlbumFileWrapper fileWrapper) {
        // Appends, scrolls the bar to the new last item, then refreshes the label, which reads the
        // adapter's item count and so must come after the add.
        albumPickAdapter.addItem(fileWrapper);
        selectedPreviewRv.smoothScrollToPosition(albumPickAdapter.getItemCount() - 1);
        updateMaxCount();
    }

    /**
     * Routes by media type code: 2 goes to addVideo, 1 to addImage, and any other code only shows
     * a toast and selects nothing.
     */
    private void addMediaRule(AlbumFileWrapper fileWrapper) {
        if (2 == fileWrapper.getFile().getType()) {
            addVideo(fileWrapper);
        } else if (1 == fileWrapper.getFile().getType()) {
            addImage(fileWrapper);
        } else {
            showToast("不可选的类型!");
        }
    }

    /**
     * Compresses all picked files concurrently and calls backResult once all have reported. medias
     * and results are keyed by URI, so duplicate URIs collapse into one job; each callback records
     * an output path, or the source URI on error, bumps the shared counter and asks compressResult
     * whether the count has reached the number of distinct URIs. Counter is a local class because
     * anonymous callbacks can only capture effectively final variables, so the mutable count lives
     * in a field of a final object.
     */
    private void compress(final List<MediaFile> files) {
        // 统计处理状态
        final Map<String, MediaFile> medias = new HashMap<>();
        final Map<String, String> results = new HashMap<>();
        final class Counter {int sum = 0;}
        for (MediaFile item : files) {
            medias.put(item.getUri(), item);
            // Pre-filling with an empty string marks each URI as pending; compressResult treats a
            // URI still mapped to an empty string as a missing output.
            results.put(item.getUri(), "");
        }
        final Counter counter = new Counter();
        // The loading overlay stays up until compressResult hides it on completion, on a missing
        // output or on an overcount.
        showForceLoading(0);
        Logcat.forObject(this).info("start compress time is = " + System.currentTimeMillis());
        for (final String uri : medias.keySet()) {
            MediaFile file = medias.get(uri);
            final int type = file.getType();
            // Only types 1 and 2 start a job; a file of any other type starts none and never
            // increments the counter.
            if (1 == type) {
                compressImage(uri, new ImageCompressListener() {
                    @Override
                    public void onSuccess(CompressFile file) {
                        // Stored under the compressed file's source path rather than the loop's
                        // uri, while compressResult looks results up by each file's URI.
                        results.put(file.getResPath(), file.getCompressPath());
                        counter.sum++;
                        compressResult(counter.sum, files, results);
                    }
                    @Override
                    public void onError(Throwable error) {
                        // On failure the source URI is stored as its own result, which makes
                        // compressResult leave that file's URI unchanged and pass it on
                        // uncompressed.
                        results.put(uri, uri);
                        counter.sum++;
                        compressResult(counter.sum, files, results);
                    }
                });
            } else if (2 == type) {
                compressVideo(uri, new MediaMakerCallback() {
                    @Override
                    public void onStatus(int status, float progress, String content) {
                        // Only status 4 counts as finished, with content stored as the output
                        // path; other statuses only report progress and are ignored here.
                        if (status == 4) {
                            results.put(uri, content);
                            counter.sum++;
                            compressResult(counter.sum, files, results);
                        }
                    }
                    @Override
                    public void onError(Throwable error) {
                        results.put(uri, uri);
                        counter.sum++;
                        compressResult(counter.sum, files, results);
                    }
                });
            }
        }
    }

    private void compressImage(String uri, ImageCompressListener listener) {
        // The target size comes from options.getImageCompressSize(); the listener then reports
        // into the counting logic of compress.
        ImageCompressKits.compress(getTheActivity(), uri, options.getImageCompressSize(), listener);
    }

    private void compressVideo(String uri, MediaMakerCallback makerCallback) {
        // Each video gets its own VideoCompressorMaker instance, so several videos in one batch
        // are compressed by separate makers.
        VideoCompressorMaker compressorMaker = new VideoCompressorMaker(getTheActivity(), null);
        compressorMaker.setKeepSourceInfo(true);
        MediaSlice mediaSlice = new MediaSlice(String.valueOf(System.currentTimeMillis()), uri, 0, false, false);
        mediaSlice.setMetaData(null);
        // Output goes to the COMPRESS work directory, named by the current time in milliseconds
        // with an .mp4 extension.
        String outputPath = MediaPrepare.getWorkDir(WorkSpace.COMPRESS) + File.separator + System.currentTimeMillis() + ".mp4";
        // Whole minutes of the source duration, rounded up: 150000 ms gives 150 s, 2.5, then 3;
        // 61000 ms gives 61 s, about 1.02, then 2.
        int minute = (int) Math.ceil(Math.floor(mediaSlice.metaData.durationMs / 1000) / 60.0);
        // Caps the multiplier at 4: a 330000 ms clip gives 6, reduced to 4, so every clip of four
        // minutes or more gets the same target as a four-minute clip.
        if (minute >= 5){
            minute = 4;
        }
        // The size passed is minutes times options.getVideoCompressSize(); for example a
        // 150-second clip with a size of 500 gets 3 × 500 = 1500.
        compressorMaker.compressSlice(outputPath, mediaSlice, (minute *options.getVideoCompressSize()), makerCallback);
    }

    /**
     * Called by each callback and acts only when sum equals results.size(), one report per
     * distinct URI. Then each file whose URI also appears as a result value keeps its URI, a
     * non-empty mapped path replaces the URI, and an empty one stops the loop with a toast so
     * nothing is returned; files are updated in place before backResult receives them.
     */
    private void compressResult(int sum, List<MediaFile> files, Map<String, String> results) {
        if (sum == results.size()) {
            Logcat.forObject(this).info("end compress time is = " + System.currentTimeMillis());
            for (MediaFile file : files) {
                String newPath = results.get(file.getUri());
                if (results.containsValue(file.getUri())) {
                    continue;
                }
                if (!TextUtils.isEmpty(newPath)) {
                    file.setUri(results.get(file.getUri()));
                } else {
                    Logcat.forObject(this).info("相册选择页压缩失败，文件缺失");
                    showToast("素材选择错误，请重试");
                    hideLoading();
                    return;
                }
            }
            hideLoading();
            backResult(files);
        } else if (sum > results.size()) {
            Logcat.forObject(this).info("相册选择页压缩失败，文件缺失");
            showToast("素材选择错误，请重试");
            hideLoading();
        }
    }

    /**
     * Checks run in order: type mixing, per-type cap, total cap, then select mode, and the first
     * failing check returns. In select mode 1 the file is sent on at once, compressed if
     * configured, without being counted or added to the bar. Example: with maxImageCount 9 and
     * imgCount 9 the image limit toast shows even when the total cap is higher.
     */
    private void addImage(AlbumFileWrapper fileWrapper) {
        //如果不允许图片视频混选且已经选中非图片
        if (!options.isSelectMultipleType()) {
            // Without mixed selection, any non-image already in the bar makes the add return
            // without a toast; an empty bar lets the first image through.
            for (AlbumFileWrapper file : albumPickAdapter.getItems()) {
                if (file.getFile().getType() != 1) {
                    return;
                }
            }
        }
        if (imgCount >= options.getMaxImageCount()) {
            showToast(getString(R.string.chip_material_max_count, "" + options.getMaxImageCount()));
            return;
        }
        // The total cap is checked after the per-type cap, so whichever limit is reached first
        // decides the toast text.
        if ((imgCount + videoCount) >= options.getMaxCount()) {
            showToast(getString(R.string.chip_material_max_count, "" + options.getMaxCount()));
            return;
        }
        if (options.getSelectMode() == 1){
            List<MediaFile> files = new ArrayList<>();
            files.add(fileWrapper.getFile());
            if (options.isCompress()){
                compress(files);
            }else {
                backResult(files);
            }
            return;
        }

        imgCount++;
        addSelectedMedia(fileWrapper);
        ///1.如果不允许图片视频混选
        if (!options.isSelectMultipleType()) {
            // Once an image is in the bar the grid's select type is set to images;
            // PickBarUpdateCallback clears the grid selection when the bar empties.
            albumCommonAdapter.setSelectType(1); //设置图片为选择类型
        }

    }

    /**
     * Follows the order of addImage, with a duration check and a rotation lookup between the
     * mixing check and the video cap, so an over-long clip is rejected before any count limit is
     * tested.
     */
    private void addVideo(AlbumFileWrapper fileWrapper) {
        //1.如果不允许图片视频混选且已经选中非视频
        if (!options.isSelectMultipleType()) {
            for (AlbumFileWrapper file : albumPickAdapter.getItems()) {
                if (file.getFile().getType() != 2) {
                    return;
                }
            }
        }
        // Allows up to 999 ms over the limit: with maxDuration 60000, a 60999 ms clip passes and a
        // 61000 ms clip is rejected.
        if (fileWrapper.getFile().getDuration() > options.getMaxDuration() + 999){
            showToast(getString(R.string.media_sel_add_duration_limit, TimeKits.millisToMinutes(options.getMaxDuration(), 2, true) + "分钟"));
            return;
        }

        // 方向未知时重新获取一次方向
        String path = fileWrapper.getFile().getUri();
        // A rotation of -1 is treated as unknown and read again from the file path, updating the
        // MediaFile before it can be returned or added.
        if (-1 == fileWrapper.getFile().getRotation()){
            fileWrapper.getFile().setRotation(MediaUtils.getRotation(path));
        }

        if (videoCount >= options.getMaxVideoCount()) {
            showToast(getString(R.string.chip_videos_max_count, "" + options.getMaxVideoCount()));
            return;
        }
        if ((imgCount + videoCount) >= options.getMaxCount()) {
            showToast(getString(R.string.chip_material_max_count, "" + options.getMaxCount()));
            return;
        }
        if (options.getSelectMode() == 1) {
            List<MediaFile> files = new ArrayList<>();
            files.add(fileWrapper.getFile());
            if (options.isCompress()) {
                compress(files);
            } else {
                backResult(files);
            }
            return;
        }

        videoCount++;
        addSelectedMedia(fileWrapper);
        ///2.如果不允许图片视频混选
        if (!options.isSelectMultipleType()) {
            albumCommonAdapter.setSelectType(2); //设置视频为选择类型
        }
    }

    private void updateMaxCount() {
        // The first figure is the bar's item count and the second albumConfig.pickCount from the
        // config built in initArgs.
        maxCountTv.setText(getString(R.string.chip_material_selected_and_max_count, String.valueOf(albumPickAdapter.getItemCount()), String.valueOf(albumConfig.pickCount), "素材"));
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_chip_media_selector_layout;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(72, "jigsawAlbum");
    }

    @Override
    public void initArgs(Bundle args) {
        super.initArgs(args);

        // Options load only when an injected map exists; the counts are then seeded from it so
        // previously chosen media count toward the limits.
        WrapperArrayMap wrapperArrayMap = getInjectExtra();
        if (wrapperArrayMap != null) {
            Serializable serializable = wrapperArrayMap.getSerializable(PARAMS_OPTION);
            if (serializable != null && serializable instanceof Options) {
                options = (Options) serializable;
            } else {
                //避免强转为 Options 时崩溃
                options = Options.create();
            }
            videoCount = options.getVideoCount();
            imgCount = options.getImageCount();
        }
        // Both grid adapters share fileSelector, so a tap in either reaches addMediaRule.
        albumAssortAdapter = new AlbumAssortAdapter(getTheActivity(), fileSelector, null);
        albumAssortAdapter.setFragment(this);

        albumCommonAdapter = new AlbumCommonAdapter(getTheActivity(), fileSelector);
        albumCommonAdapter.setFragment(this);

        bucketAdapter = new AlbumBucketAdapter(getTheActivity(), bucketSelector);
        bucketAdapter.setFragment(this);

        // The pick bar adapter reports changes through pickBarUpdateCallback, which keeps imgCount
        // and videoCount in step with the bar.
        albumPickAdapter = new MediaSelectedAdapter(getTheActivity(), null, pickBarUpdateCallback);
        albumPickAdapter.setFragment(this);
        // Built with options.getMaxCount() among its arguments, so it must run after options has
        // been set above.
        albumConfig = new AlbumConfig(4, 17, 1, 1, options.getMaxCount(), true, false, null);

        albumAssortAdapter.setChoiceMode(0);
        albumCommonAdapter.setChoiceMode(0);
        // The grid shows no file sizes or checkboxes and is not checkable; picked items appear in
        // the pick bar instead of being marked in the grid.
        albumAssortAdapter.setShowFileSize(false);
        albumCommonAdapter.setCheckable(false);
        albumCommonAdapter.setShowCheckBox(false);

        albumAssortAdapter.setChoiceMode(0);
        albumCommonAdapter.setChoiceMode(0);
    }

    /**
     * Scanner filter applied per file: mediaType 1 keeps images, 2 keeps videos whose duration
     * lies within the inclusive filter bounds, and any other value keeps both, each also passing
     * the MIME check from the action config. In the last expression && binds tighter than ||, so
     * the duration bounds apply only to videos.
     */
    @Override
    public boolean onFilter(@NonNull final MediaFile file) {
        if (options.getMediaType() == 1) {
            return file.defaultFilter(actionContext.getConfig().getSupportMediaMimeType()) &&
                    1 == file.getType();
        }
        if (options.getMediaType() == 2) {
            return file.defaultFilter(actionContext.getConfig().getSupportMediaMimeType()) &&
                    2 == file.getType() &&
                    file.getDuration() <= options.getFilterMaxDuration() &&
                    file.getDuration() >= options.getFilterMinDuration();
        }
        return file.defaultFilter(actionContext.getConfig().getSupportMediaMimeType()) &&
                (2 == file.getType() &&
                        file.getDuration() <= options.getFilterMaxDuration() &&
                        file.getDuration() >= options.getFilterMinDuration()
                        || 1 == file.getType());
    }

    /**
     * Requires at least one pick, then copies the bar's files in bar order, drag reordering
     * included, and sends them through compress or straight to backResult.
     */
    @OnClick(value = selnelio.medialib.R.id.media_btn_action_next, required = "checkLightClick")
    @SuppressWarnings("unused")
    void onNext() {

        if (albumPickAdapter.getItemCount() <= 0) {
            showToast(getString(R.string.chip_please_select_material));
            return;
        }
        List<MediaFile> files = new ArrayList<>();
        for (AlbumFileWrapper file : albumPickAdapter.getItems()) {
            files.add(file.getFile());
        }

        if (options.isCompress()){
            compress(files);
        }else {
            backResult(files);
        }

    }

    private void backResult(List<MediaFile> files) {
        // Action 3 drops the result without any feedback; values outside 1 to 4 only show a toast.
        if (options.getNextAction() == 3){
            return;
        }
        if (options.getNextAction() == 4){ //启动下一个页面
            startFragment(files);
        }else if (options.getNextAction() == 1){ //界面结束
            resultActivity(files);
        }else if (options.getNextAction() == 2){ //结束当前界面，返回结果
            resultFragment(files);
        }else{ //不知道要干什么
            showToast("制作错误，请重新制作");
        }
    }

    /**
     * Accepts the configured class only if MediaFragment appears among its superclasses; the loop
     * starts at the direct superclass, so MediaFragment itself is not accepted. Instances come
     * from newInstance, which needs an accessible no-argument constructor; its exceptions are
     * logged and fall through to the error toast.
     */
    private void startFragment(List<MediaFile> medias) {
        Class fragmentClz = options.getStartClass();
        Class superClz = fragmentClz;
        boolean matchSuperClz = false;
        do {
            superClz = superClz.getSuperclass();
            if (superClz == MediaFragment.class) {
                matchSuperClz = true;
                break;
            }
        } while (superClz != null);

        if (matchSuperClz) {
            try {
                MediaFragment fragment = (MediaFragment) options.getStartClass().newInstance();
                WrapperArrayMap args = new WrapperArrayMap();
                // Uses the same "album_result" key as resultFragment, so receivers read the list
                // the same way for actions 4 and 2.
                args.put("album_result", medias);
                startFragment(fragment, args);
                postStartEvent();
                return;
            } catch (IllegalAccessException e) {
                Logcat.forObject(this).info(e.getMessage());
            } catch (java.lang.InstantiationException e) {
                Logcat.forObject(this).info(e.getMessage());
            }
        }
        showToast("制作错误，请重新制作");
    }

    private void postStartEvent(){
        // Event 16 with its tag is posted only when the started class is exactly
        // MediaChipFragment.
        if (options.getStartClass() == MediaChipFragment.class){
            postEvent(16, null, "coalesce_album_confirm");
        }
    }

    public void resultActivity(List<MediaFile> medias) {
        Intent intent = new Intent();
        // The list is cast to Serializable for the intent extra under "MediaResult"; the ArrayList
        // instances built by the callers are Serializable.
        intent.putExtra("MediaResult", (Serializable) medias);
        getTheActivity().setResult(Activity.RESULT_OK, intent);
        getTheActivity().finish();
    }

    private void resultFragment(List<MediaFile> medias) {

        WrapperArrayMap args = new WrapperArrayMap();
        args.put("album_result", medias);
        finishFragmentResult(args);
    }


    @Override
    public boolean onNextPressed() {
        return false;
    }

    private void startScanAlbum() {
        // The overlay shown here is hidden in onResult; this fragment is passed both as the loader
        // that receives results and as the filter consulted through onFilter.
        showLoading("");
        MediaScanner.scanWithCache(this.getTheActivity(),
                null,
                albumConfig.scanType,
                albumConfig.assortMode,
                albumConfig.orderType,
                false,
                this,
                null,
                this);
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean reopen) {
        super.onViewInited(rootView, reopen);
        // The action bar's next button is hidden; onNext is bound to media_btn_action_next
        // instead.
        btnActionBarNext.setVisibility(View.GONE);

        ViewKits.setCompoundDrawablesFromRes(btnActionBarBack,
                R.drawable.media_action_close, 0, 0, 0);
        ViewKits.setCompoundDrawablesFromRes(btnActionBarTitle,
                0, 0, R.drawable.media_action_arrow_down_icon, 0);

        //单选的时候，需要隐藏已经选择的媒体
        if (options.getSelectMode() == 1){
            mediaPickBarRl.setVisibility(View.GONE);
        }

        // Turning off change animations avoids the cross-fade on notifyItemChanged calls such as
        // those in onDragFinished.
        if (null != selectedPreviewRv.getItemAnimator()) {
            ((SimpleItemAnimator) selectedPreviewRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        albumDirRv.setVisibility(View.GONE);
        albumRv.setVisibility(View.VISIBLE);
        // Both grid adapters bind to the same RecyclerView; albumCommonAdapter is the one passed
        // to openGridWithDivider below.
        albumAssortAdapter.bindRecyclerView(albumRv);
        albumCommonAdapter.bindRecyclerView(albumRv);

        // Layouts, dividers and drag support are set up only when reopen is true; the scan below
        // runs either way.
        if (reopen) {
            ColorListItemDecoration divider = new ColorListItemDecoration(false,
                    ScreenUtils.dpToPx(getAppContext(), 6.0F));
            OpenHelper.openHorizontalList(selectedPreviewRv, albumPickAdapter, divider);

            OpenHelper.openGridWithDivider(albumRv,
                    albumCommonAdapter,
                    albumConfig.columnCount, R.dimen.baron_list_div_size4);
            OpenHelper.openVerticalListWithDivider(albumDirRv,
                    bucketAdapter,
                    R.dimen.common_line_divider,
                    R.color.gray_3c3c);

            ItemTouchHelper.Callback callback = new CommonTouchHelperCallback(new ThisOnTouchHelperListener());
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(selectedPreviewRv);
        }
        startScanAlbum();
    }

    @Override
    public void onResult(ArrayMap<String, ArrayList<MediaFile>> results, ArrayList<String> bucketKeys) {
        // Results arriving after the fragment is no longer available are dropped; otherwise they
        // are kept in scanResult for later bucket switches. With assortMode 1, buckets named
        // Camera, DCIM and two other fixed names, compared trimmed and ignoring case, form a front
        // group; both groups are sorted by name ignoring case and the front group is placed first.
        if (!isAvailable()) return;
        //设置扫描完毕
        albumConfig.scanComplete();
        this.scanResult = results;

        if (1 == albumConfig.assortMode) {
            List<AlbumBucket> cursors = new ArrayList<>();
            Comparator<AlbumBucket> comparator = new BucketComparator();
            List<AlbumBucket> frontCursors = new ArrayList<>(4);

            AlbumBucket bucket;
            for (String key : bucketKeys) {
                // Each bucket is built from the first file of its list and the size of that list.
                bucket = new AlbumBucket(results.get(key).get(0), results.get(key).size());
                if ("Camera".equalsIgnoreCase(bucket.getName().trim()) ||
                        "DCIM".equalsIgnoreCase(bucket.getName().trim()) ||
                        "garmemex".equalsIgnoreCase(bucket.getName().trim()) ||
                        "WeiXin".equalsIgnoreCase(bucket.getName().trim())) {
                    // Inserting at index 0 reverses discovery order, but the sort below reorders
                    // the group anyway.
                    frontCursors.add(0, bucket);
                } else {
                    cursors.add(bucket);
                }
            }
            Collections.sort(cursors, comparator);
            Collections.sort(frontCursors, comparator);
            cursors.addAll(0, frontCursors);

            if (bucketAdapter != null) bucketAdapter.setBuckets(cursors);

            if (!bucketKeys.isEmpty()) {
                // Opens on the bucket keyed "Camera" when present, else the first key in scan
                // order; this match is exact, unlike the case-insensitive grouping above.
                String key = bucketKeys.contains("Camera") ? "Camera" : bucketKeys.get(0);
                btnActionBarTitle.setText(key);
                albumCommonAdapter.setFiles(results.get(key));
            }
        }

        hideLoading();
        unlock();
        // The empty hint shows when no result map came back or it holds no buckets; scanType 16
        // picks the video text, any other type the photo text.
        if (scanResult == null || (scanResult.isEmpty() && isAvailable())) {
            if (albumDirRv != null) {
                albumDirRv.setBackgroundColor(getResources().getColor(R.color.black_1719));
            }
            showView(R.id.media_tv_album_empty_hint);
            if (findViewById(R.id.media_tv_album_empty_hint, TextView.class) != null) {
                findViewById(R.id.media_tv_album_empty_hint, TextView.class).setText(
                        (16 == albumConfig.scanType)
                                ? R.string.media_hint_video_not_found
                                : R.string.media_hint_photo_not_found);
            }
        }
    }

    // ViewComponent 的默认实现委托
    @Override
    public void addCallback(@NonNull ComponentCallback callback) {
        ViewComponent.registerCallback(this, callback);
    }

    /**
     * Class and instance overloads go to different ViewComponent helpers; only the
     * DialogFragmentBase variants take a tag.
     */
    public <Ret extends Serializable> Future<Ret> showFragmentDialog(@NonNull Class<? extends DialogFragmentBase> componentClass,
                                                                     @Nullable String tag, @Nullable Map<String, Serializable> args) {
        return ViewComponent.navigateToComponentTagged(this, componentClass, tag, args);
    }

    public <Ret extends Serializable> Future<Ret> showFragmentDialog(@NonNull DialogFragmentBase componentFragment,
                                                                     @Nullable String tag, @Nullable Map<String, Serializable> args) {
        return ViewComponent.navigateToDialogFragment(this, componentFragment, tag, args);
    }

    public <Ret extends Serializable> Future<Ret> showDialog(@NonNull Class<? extends DialogBase> componentClass,
                                                             @Nullable Map<String, Serializable> args) {
        return ViewComponent.navigateToComponent(this, componentClass, args);
    }

    public <Ret extends Serializable> Future<Ret> showDialog(@NonNull DialogBase componentDialog,
                                                             @Nullable Map<String, Serializable> args) {
        return ViewComponent.navigateToDialog(this, componentDialog, args);
    }

    @Override
    public ComponentFuture dispatchActivity(@NonNull Intent intent, @Nullable Bundle args) {
        return ViewComponent.dispatchActivityFuture(this, intent, args);
    }

    @Override
    public ComponentFuture dispatchActivity(@NonNull Class componentClass,
                                                                            @Nullable Bundle args) {
        return ViewComponent.dispatchActivityByClass(this, componentClass, args);
    }

    @Override
    public ComponentFuture dispatchActivityWithArgs(@NonNull Class componentClass,
                                                                                    @Nullable Bundle args, @NonNull KeyValuePair... params) {
        return ViewComponent.dispatchActivityWithPairs(this, componentClass, args, params);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public ViewComponent getModule() {
        return ViewComponent.findRootComponent(this);
    }

    @Override
    @SuppressWarnings("unused")
    public ViewComponent findComponentByType(Class componentClass, boolean includeRoot) {
        return ViewComponent.findComponentOfType(this, componentClass, includeRoot);
    }

    @Override
    public Window getWindow() {
        return ViewComponent.getActivityWindow(this);
    }

    @Override
    public void post(Runnable action) {
        ViewComponent.postWhenAvailable(this, action);
    }

    @Override
    public void postDelay(Runnable action, int delayTime) {
        ViewComponent.postAvailableDelay(this, action, delayTime);
    }

    @Override
    public void postVisible(Runnable action) {
        ViewComponent.postVisibleUiOrHandler(this, action);
    }

    @Override
    public void postVisibleDelay(Runnable action, int delayTime) {
        ViewComponent.postSafeDelay(this, action, delayTime);
    }

    @Override
    public void postPrepared(Runnable action) {
        ViewComponent.postWhenPrepared(this, action);
    }

    @Override
    public void postPreparedDelay(Runnable action, int delayTime) {
        ViewComponent.postPreparedOrVisibleDelay(this, action, delayTime);
    }

    @Override
    public void postView(Runnable action) {
        ViewComponent.postToView(this, action);
    }

    public void postViewDelay(Runnable action, int delayTime) {
        ViewComponent.postToViewDelay(this, action, delayTime);
    }

    public void postDelayVisible(Runnable action, int delayTime) {
        ViewComponent.postDelayVisible(this, action, delayTime);
    }

    @Override
    public void postAnimation(Runnable action) {
        ViewComponent.postAnimationNow(this, action);
    }

    @Override
    public void postAnimationDelay(Runnable action, long delayTime) {
        ViewComponent.postViewAnimationDelay(this, action, delayTime);
    }

    public void postExit(Runnable action) {
        ViewComponent.runOnDestroy(this, action);
    }

    @Override
    public void removeAction(Runnable action) {
        ViewComponent.removeAllCallbacks(this, action);
    }

    @Override
    public void showForceLoading(int resId) {
        ViewComponent.showForceLoadingRes(this, resId);
    }

    @Override
    public String getAppString(@StringRes int resId) {
        return ViewComponent.loadAppString(this, resId);
    }

    @Override
    public String getAppString(@StringRes int resId, Object... params) {
        return ViewComponent.loadAppStringFormat(this, resId, params);
    }

    @Override
    @ColorInt
    public int getAppColor(@ColorRes int resId) {
        return ViewComponent.loadAppColor(this, resId);
    }

    @Override
    public Drawable getAppDrawable(@DrawableRes int resId) {
        return ViewComponent.loadAppDrawable(this, resId);
    }

    @Override
    public Map<String, Serializable> getMap() {
        return ComponentArgsUtil.toArgsMap(this);
    }

    @Override
    public boolean isFragment() {
        return ViewComponent.isFragmentInstance(this);
    }

    @Override
    public boolean isModule() {
        return ViewComponent.isActivityComponent(this);
    }

    /**
     * Orders buckets by name ignoring case; used for both bucket groups in onResult.
     */
    public static final class BucketComparator implements Comparator<AlbumBucket> {

        @Override
        public int compare(AlbumBucket o1, AlbumBucket o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    /**
     * Shows at most 20 characters of the bucket name in the title, so a 25-character name shows
     * its first 20, yet files are still looked up by the full name; then returns to the grid.
     */
    private final class AlbumBucketSelector implements OnItemSelectCallback<AlbumBucket> {
        @Override
        public boolean onItemSelect(int position, AlbumBucket item) {
            ViewKits.setCompoundDrawablesFromRes(btnActionBarTitle,
                    0, 0, R.drawable.media_action_arrow_down_icon, 0);
            String name = item.getName();
            name = name.length() >20 ?name.substring(0,20):name;
            btnActionBarTitle.setText(name);
            albumDirRv.setVisibility(View.GONE);
            if (scanResult != null && !scanResult.isEmpty()) {
                albumCommonAdapter.setFiles(scanResult.get(item.getName()));
            }
            albumRv.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Each grid tap goes through addMediaRule and reports true whether or not the item was
     * actually added.
     */
    private final class AlbumFileSelector implements OnItemSelectCallback<AlbumFileWrapper> {
        @Override
        public boolean onItemSelect(int position, AlbumFileWrapper item) {

            addMediaRule(item);
            return true;
        }
    }

    private final class ThisOnTouchHelperListener implements CommonTouchHelperCallback.OnTouchHelpListener {

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            albumPickAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
            // Swapping the backing list before notifying keeps the returned order, read by onNext,
            // matching what the user sees after the drag.
            Collections.swap(albumPickAdapter.getItems(), src.getAdapterPosition(), target.getAdapterPosition());
            albumPickAdapter.notifyItemMoved(src.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onDragFinished(int srcPosition, int targetPosition) {
            // After a drag both end positions are rebound so their views reflect the new order.
            albumPickAdapter.notifyItemChanged(srcPosition);
            albumPickAdapter.notifyItemChanged(targetPosition);
        }
    }

    @OnClick(R.id.media_album_dir_bt)
    @SuppressWarnings("unused")
    public void onTitleClick() {
        // The bucket list toggle works only in assortMode 1; the title arrow points up while the
        // bucket list is open and down while the grid is shown.
        if (1 == albumConfig.assortMode) {
            if (View.GONE == albumDirRv.getVisibility()) {
                ViewKits.setCompoundDrawablesFromRes(btnActionBarTitle,
                        0, 0, R.drawable.media_action_arrow_up_icon, 0);
                albumDirRv.setVisibility(View.VISIBLE);
                albumRv.setVisibility(View.GONE);
            } else {
                ViewKits.setCompoundDrawablesFromRes(btnActionBarTitle,
                        0, 0, R.drawable.media_action_arrow_down_icon, 0);
                albumDirRv.setVisibility(View.GONE);
                albumRv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the adapter reports an item update, the counter for that item's type is decremented;
     * types other than 1 and 2 change no counter. When the bar becomes empty and mixing is off,
     * the grid's selection is cleared, so the next add sets the select type again through addImage
     * or addVideo.
     */
    private final class PickBarUpdateCallback implements MediaSelectedAdapter.UpdateCallback<AlbumFileWrapper> {

        @Override
        public void onItemUpdated(int position, AlbumFileWrapper item) {
            if (2 == item.getFile().getType()) {
                videoCount--;
            } else if (1 == item.getFile().getType()) {
                imgCount--;
            }
            if (albumPickAdapter.getItemCount() == 0) {
                if (!options.isSelectMultipleType()){
                    albumCommonAdapter.clearSelection();
                }
            }
            updateMaxCount();
        }
    }

}
