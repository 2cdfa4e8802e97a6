/*
 * A deprecated media picker screen: it scans the device gallery, shows the files as a bucket list
 * or a grouped grid, and sends each picked file to a follow-up module, or returns the picks,
 * depending on the integer token read from the injected extras. initArgs builds the four adapters
 * and picks an AlbumConfig, then starts a scan through MediaScanner with this fragment as loader
 * and default filter, or replays the kept result into onResult. onBinding configures the views
 * from that config, so it relies on the adapters that initArgs created. A tapped item goes through
 * AlbumFileSelector, then an optional confirmation selector, then select2Forward, which routes by
 * token and may add the file to the pick bar. pickReturn gathers the pick bar into pickResult and
 * finishes with it. albumConfig, tokenKey, scanResult and pickResult are the state these methods
 * share.
 */
package com.prilanor.android.media.ui.modul.album;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.modul.tpl.poster.TplPosterFragment;
import com.prilanor.android.media.ui.modul.tpl.v2.FragmentTplV2;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.media.MediaUtils;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.EditorContext;
import selnelio.medialib.media.meta.AlbumBucket;
import selnelio.medialib.media.meta.AlbumConfig;
import selnelio.medialib.media.meta.AlbumFileWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own scan loader, as the default media filter when the config has none, and as the
 * selection-count callback of the assort adapter.
 */
@Deprecated
public final class FragmentAlbum extends MediaFragment implements
        MediaScanner.MediaLoader,
        MediaScanner.MediaFilter,
        AlbumAssortAdapter.AlbumSelectChangedCallback {
    private static final String TAG = "FragmentAlbum";
    private TextView ctvBucketBtn;
    private RecyclerView rvAlbum;
    private RecyclerView rvBucket;
    private RecyclerView rvPickBar;
    /**
     * tokenKey comes from "album_token" and picks the branch in initArgs, onBinding,
     * onBackPressed, onNextPressed and select2Forward; selectedCount is a base count added in
     * onSelected, set from "album_base_select" only for token 5 and reset to zero on every
     * initArgs.
     */
    private int tokenKey, selectedCount;
    /**
     * Kept across initArgs calls so that an unchanged config can replay the last scan instead of
     * scanning again; it is read both through the sorted keys and by bucket name in
     * AlbumBucketSelector.
     */
    private ArrayMap<String, ArrayList<MediaFile>> scanResult;
    private ArrayList<String> scanSortedKey;

    private AlbumCommonAdapter albumCommonAdapter;
    private AlbumBucketAdapter bucketAdapter;
    private AlbumPickAdapter albumPickAdapter;
    private AlbumAssortAdapter albumAssortAdapter;

    /**
     * These three callbacks are created with the fragment and passed into the adapters on every
     * initArgs, so one instance serves every set of adapters.
     */
    private AlbumBucketSelector bucketSelector = new AlbumBucketSelector();
    private AlbumFileSelector fileSelector = new AlbumFileSelector();
    private PickBarUpdateCallback pickBarUpdateCallback = new PickBarUpdateCallback();

    /**
     * The default instance is the fallback when no "album_meta" is injected, and the previous
     * config is what isInvalidate compares the new one against.
     */
    private AlbumConfig albumConfig = new AlbumConfig();
    /**
     * Filled by select2Forward and rebuilt from the pick adapter in pickReturn; token 4 exits with
     * it and the back handling clears it.
     */
    private ArrayList<MediaFile> pickResult = new ArrayList<>();

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(6, "album");
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_album;
    }

    @Override
    public void initArgs(Bundle data) {
        super.initArgs(data);
        // The adapters are rebuilt on each call, so earlier check and pick state is dropped; the
        // clear calls below reset what is left.
        albumAssortAdapter = new AlbumAssortAdapter(getTheActivity(), fileSelector, this);
        albumAssortAdapter.setFragment(this);
        albumCommonAdapter = new AlbumCommonAdapter(getTheActivity(), fileSelector);
        albumCommonAdapter.setFragment(this);
        bucketAdapter = new AlbumBucketAdapter(getTheActivity(), bucketSelector);
        bucketAdapter.setFragment(this);
        albumPickAdapter = new AlbumPickAdapter(getTheActivity(), null, pickBarUpdateCallback);
        albumPickAdapter.setFragment(this);
        selectedCount = 0;
        pickResult.clear();
        albumPickAdapter.clearAll();
        albumAssortAdapter.clearChecked(false);
        albumCommonAdapter.clearChecked(false);

        // Without injected extras the method stops here: tokenKey and albumConfig keep their
        // earlier values and no scan or replay starts.
        if (getInjectExtra() == null)
            return;

        tokenKey = getInjectExtra().getInt("album_token");
        // When no config is injected, config is the same object as albumConfig, so the edits in
        // cases 4, 2 and 5 change the default instance itself.
        AlbumConfig config = getInjectExtra().getValue("album_meta");

        if (null == config)
            config = albumConfig;

        switch (tokenKey) {
            case 17:
                // Token 17 keeps supported files of type 2 with a duration from 3000 to 600000
                // inclusive: 2999 is rejected, 3000 and 600000 pass.
                config = new AlbumConfig(4, 16, 1, 1, 0, true, false, new MediaScanner.MediaFilter() {
                    @Override
                    public boolean onFilter(@NonNull MediaFile file) {
                        return file.defaultFilter(actionContext.getConfig().getSupportMediaMimeType())
                                && 2 == file.getType()
                                && file.getDuration() >= 3000
                                && file.getDuration() <= 600000;
                    }
                });
                albumAssortAdapter.setChoiceMode(0);
                albumCommonAdapter.setChoiceMode(0);
                albumAssortAdapter.setShowFileSize(false);
                albumCommonAdapter.setShowFileSize(false);
                albumCommonAdapter.setShowDuration(false);
                break;
            case 1:
                albumAssortAdapter.setChoiceMode(0);
                break;
            case 3:
            case 7:
                albumCommonAdapter.setMaxCheckCount(config.pickCount);
                albumAssortAdapter.setMaxCheckCount(config.pickCount);
                break;
            case 4:
                albumAssortAdapter.setChoiceMode(0);
                albumCommonAdapter.setChoiceMode(0);
                // Only the default instance is changed, so a config injected for token 4 keeps its
                // own modes.
                if (config == albumConfig) {
                    config.assortMode = 1;
                    config.scanType = 1;
                    config.orderType = 1;
                    config.pickReturn = true;
                }
                break;
            case 6:
                // Passing this makes onFilter the scan filter for token 6.
                config = new AlbumConfig(4, 16, 1, 1, 0, true, false, this);
                albumAssortAdapter.setChoiceMode(0);
                albumCommonAdapter.setChoiceMode(0);
                albumAssortAdapter.setShowFileSize(true);
                albumCommonAdapter.setShowFileSize(true);
                break;
            case 8:
                // The duration test here is strict, so a file of exactly 3000 is rejected, unlike
                // token 17.
                config = new AlbumConfig(0, 16, 1, 2, 1, true, false, new MediaScanner.MediaFilter() {
                    @Override
                    public boolean onFilter(@NonNull MediaFile file) {
                        return file.defaultFilter(actionContext.getConfig().getSupportMediaMimeType())
                                && 2 == file.getType()
                                && file.getDuration() > 3000;
                    }
                });
                break;
            case 5:
                // Token 5 reads its base count and then runs the token 2 normalisation below.
                selectedCount = getInjectExtra().getInt("album_base_select");
                // falls through to the default bucket configuration
            case 2:
                // The reset happens only when one of the three modes differs; a config already in
                // this state keeps its own pickCount and pick flags.
                if (config.assortMode != 2
                        || config.scanType != 1
                        || config.orderType != 1) {
                    config.invalidate();
                    config.assortMode = 2;
                    config.scanType = 1;
                    config.orderType = 1;
                    config.pickCount = 200;
                    config.pickBarEnable = false;
                    config.pickReturn = false;
                }
                albumAssortAdapter.setChoiceMode(0);
                break;
            default:
                break;
        }

        // The choice mode set for both adapters here replaces any set inside the switch: 0 when
        // the pick bar is on, 1 for a single pick, else 2. For example, the token 2 reset (pick
        // bar off, pickCount 200) gives 2.
        albumAssortAdapter.setChoiceMode(config.pickBarEnable ? 0
                : config.pickCount == 1 ? 1
                : 2);

        albumCommonAdapter.setChoiceMode(config.pickBarEnable ? 0
                : config.pickCount == 1 ? 1
                : 2);

        // The comparison must run before the assignment; afterwards albumConfig would only be
        // compared with itself.
        boolean isResetScan = albumConfig.isInvalidate(config);
        albumConfig = config;

        // A missing or empty result, or a changed config, starts a new scan; the config's own
        // filter is used when it has one, otherwise onFilter.
        if (null == scanResult || scanResult.isEmpty() || isResetScan) {
            logcat.i("开始扫描相册");
            MediaScanner.scanWithCache(requireActivity(), null,
                    albumConfig.scanType,
                    albumConfig.assortMode,
                    albumConfig.orderType,
                    false,
                    albumConfig.getFilter() == null ? this : albumConfig.getFilter(),
                    null, this);
        } else {
            // The adapters above are new, so they are filled from the kept result.
            onResult(scanResult, scanSortedKey);
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View rootView) {
        return new int[]{R.id.media_action_bar_title_container,
                R.id.media_tv_album_pick_ok};
    }

    @Override
    protected void onBinding(boolean firstTime) {
        super.onBinding(firstTime);

        // The loading view is shown only before the first result; onResult hides it.
        if (null == scanResult) {
            showLoading("");
        }

        // The listener is attached before the square button is checked, so a change of check state
        // here reaches ShapeSelector and sets the assort adapter to non-portrait.
        findViewById(R.id.media_album_rg_shape, RadioGroup.class).
                setOnCheckedChangeListener(new ShapeSelector());
        findViewById(R.id.media_album_rb_square, RadioButton.class).
                setChecked(true);

        ctvBucketBtn = findViewById(R.id.media_ctv_action_bar_title);
        rvAlbum = findViewById(R.id.media_rv_album_list);
        rvBucket = findViewById(R.id.media_rv_album_bucket_list);
        rvPickBar = findViewById(R.id.media_rv_album_pick_list);
        // A scanType of 16 shows the videos title; any other value shows the photos title.
        ctvBucketBtn.setText(16
                == albumConfig.scanType
                ? R.string.media_all_videos
                : R.string.media_all_photos);

        // Only assort mode 1 shows the arrow and attaches bucketAdapter to the bucket list.
        if (1 != albumConfig.assortMode) {
            ViewKits.setCompoundDrawablesFromRes(ctvBucketBtn, 0, 0, 0, 0);
        } else {
            ViewKits.setCompoundDrawablesFromRes(ctvBucketBtn, 0, 0,
                    R.drawable.media_action_arrow_up_icon, 0);
            OpenHelper.openVerticalListWithDivider(rvBucket, bucketAdapter,
                    R.dimen.common_line_divider, R.color.gray_3c3c);
        }

        // The next button is hidden whenever picks return directly or the pick bar collects them.
        if (albumConfig.pickReturn || albumConfig.pickBarEnable) {
            hideView(R.id.media_ctv_action_bar_next);
        } else {
            showView(R.id.media_ctv_action_bar_next);
        }

        // Token 5 relabels next as finish, and onSelected(0) shows the injected base count at
        // once; for other tokens except 8, the back button loses its text and shows a close icon
        // instead.
        if (isFirstModule() || 2 == tokenKey) {
            if (5 == tokenKey) {
                findView(R.id.media_ctv_action_bar_next,
                        TextView.class).setText(R.string.media_finish);
                onSelected(0);
            } else if (8 != tokenKey) {
                TextView tvBack = findViewById(R.id.media_ctv_action_bar_up);
                tvBack.setText("");
                ViewKits.setCompoundDrawablesFromRes(tvBack, R.drawable.media_action_close, 0, 0, 0);
            }
        } else if (5 == tokenKey) {
            findView(R.id.media_ctv_action_bar_next,
                    TextView.class).setText(R.string.media_finish);
            onSelected(0);
        }

        // In this mode the shape selector and next button appear only for tokens 2 and 5; all
        // other cases show the title instead.
        if (isMV()) {
            if ((2 == tokenKey || 5 == tokenKey) && 8 != tokenKey) {
                showView(R.id.media_album_rg_shape,
                        R.id.media_ctv_action_bar_next);
                hideView(R.id.media_ctv_action_bar_title);
                rvAlbum.setVisibility(View.VISIBLE);
            } else {
                showView(R.id.media_ctv_action_bar_title);
                hideView(R.id.media_album_rg_shape,
                        R.id.media_ctv_action_bar_next);
            }
        } else {
            showView(R.id.media_ctv_action_bar_title);
            hideView(R.id.media_album_rg_shape,
                    R.id.media_ctv_action_bar_next);
        }

        if (albumConfig.pickBarEnable) {
            showView(R.id.media_rl_pick_bar);
            // The arguments are ignored by PickBarUpdateCallback; the call only writes the initial
            // "count of max" text.
            pickBarUpdateCallback.onUpdate(-1, null);
        } else {
            hideView(R.id.media_rl_pick_bar);
        }

        // The pick bar list is always opened, even when its container is hidden.
        OpenHelper.openHorizontalListWithDivider(rvPickBar, albumPickAdapter,
                R.dimen.baron_list_div_size4);
        int lineDivider = R.dimen.baron_list_div_size4;
        // Mode 1 starts on the bucket list with the grid hidden; any other mode shows the grouped
        // grid at once, with a wider divider.
        if (1 == albumConfig.assortMode) {
            OpenHelper.openGridWithDivider(rvAlbum, albumCommonAdapter, albumConfig.columnCount, lineDivider);
            rvBucket.setVisibility(View.VISIBLE);
            rvAlbum.setVisibility(View.GONE);
        } else {
            OpenHelper.openGridWithDivider(rvAlbum, albumAssortAdapter, albumConfig.columnCount, R.dimen.baron_list_div_size6);
            rvBucket.setVisibility(View.GONE);
            rvAlbum.setVisibility(View.VISIBLE);
        }

        // Both adapters are bound to the same list, whichever of them openGridWithDivider
        // attached.
        albumAssortAdapter.bindRecyclerView(rvAlbum);
        albumCommonAdapter.bindRecyclerView(rvAlbum);

        albumPickAdapter.attachDragHelper(rvPickBar, null);

        if (isMV()) {
            rvAlbum.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rvAlbum.setBackgroundColor(getResources().getColor(R.color.black_1d20));
        }

        // An empty result that is already kept overrides the background chosen just above.
        if (null != scanResult && scanResult.isEmpty() && isAvailable())
            rvAlbum.setBackgroundColor(getResources().getColor(R.color.black_1d20));

        btnActionBar1.setOnClickListener(null);
        btnActionBar2.setOnClickListener(null);
        btnActionBar3.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.media_action_bar_title_container == id) {
            // The title only toggles in mode 1: the up arrow goes with the bucket list shown, the
            // down arrow with the grid shown.
            if (1 == albumConfig.assortMode) {
                if (View.GONE == rvBucket.getVisibility()) {
                    ViewKits.setCompoundDrawablesFromRes(ctvBucketBtn, 0, 0, R.drawable.media_action_arrow_up_icon, 0);
                    rvBucket.setVisibility(View.VISIBLE);
                    rvAlbum.setVisibility(View.GONE);
                } else {
                    ViewKits.setCompoundDrawablesFromRes(ctvBucketBtn, 0, 0, R.drawable.media_action_arrow_down_icon, 0);
                    rvBucket.setVisibility(View.GONE);
                    rvAlbum.setVisibility(View.VISIBLE);
                }
            }
        } else if (R.id.media_tv_album_pick_ok == id) {
            this.pickReturn();
        }
    }

    @Override
    public boolean onBackPressed(boolean intercept, boolean keyPressed) {
        // The extras are fetched before the intercept check, so the lookup also happens when the
        // press is not handled.
        WrapperArrayMap extras = obtainExtra(false);

        if (!intercept)
            return false;

        // Branches are tested in order: the global token comes first, then the caller page, then
        // tokenKey 7, then 5, with exit(null) as the final fallback. For the first two branches,
        // tokens 1 and 3 finish with the extras as a result and all others finish plainly.
        if (4 != MediaActionContext.getInstance().getToken()) {
            pickResult.clear();
            extras.remove("album_result");
            if (1 == tokenKey || 3 == tokenKey) {
                finishFragmentResult(extras);
            } else {
                finishFragment();
            }
        } else if (null != getFromPager()
                && "selnelio.medialib.media.FragmentEffect".equals(getFromPager().getCanonicalName())
                && 4 == MediaActionContext.getInstance().getToken()) {
            pickResult.clear();
            extras.remove("album_result");
            // This branch reads the token from the extras, not from tokenKey.
            int tk = (int) extras.get("album_token");
            if (1 == tk || 3 == tk) {
                finishFragmentResult(extras);
            } else {
                finishFragment();
            }
        } else if (7 == tokenKey) {
            finishFragment();
        } else if (5 == tokenKey) {
            // Token 5 hands the checked items back instead of discarding them.
            extras.put("album_result", albumAssortAdapter.getCheckedItems(true));
            finishFragmentResult(extras);
        } else {
            this.exit(null);
        }
        return true;
    }

    @Override
    public boolean onFilter(@NonNull MediaFile file) {
        return file.defaultFilter(mediaConfig.getSupportMediaMimeType())
                && ((1 == file.getType() && Math.min(file.getWidth(), file.getHeight()) > 50)
                || (2 == file.getType() && file.getDuration() > 1000));
    }

    @Override
    public boolean onNextPressed() {
        WrapperArrayMap extras = getInjectExtra();

        // Nothing happens unless "album_token" is present; the press counts as handled either way.
        if (extras.containsKey("album_token")) {
            if (2 == tokenKey || 5 == tokenKey) {
                extras.put("album_result", albumAssortAdapter.getCheckedItems(true));
                extras.put("aspect_ratio", albumAssortAdapter.getRatio());
                // Tokens 2 and 5 forward the checked items and the chosen aspect ratio; token 4
                // exits with the pick list under "picked".
                openModule(4, extras);
            } else if (4 == tokenKey) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("picked", pickResult);
                this.exit(bundle);
            }
        }

        return true;
    }

    @Override
    public void onResult(ArrayMap<String, ArrayList<MediaFile>> scanResult, ArrayList<String> sortedKeys) {
        // When the fragment is not available the result is dropped without being kept, so the next
        // initArgs scans again.
        if (!isAvailable())
            return;

        albumConfig.scanComplete();
        this.scanResult = scanResult;
        this.scanSortedKey = sortedKeys;
        logcat.i("获取扫描结果");

        // Mode 1 builds one bucket per key from its first file and its file count, so every list
        // in the result must be non-empty.
        if (1 == albumConfig.assortMode) {
            final List<AlbumBucket> folders = new ArrayList<>();
            BucketComparator comparator = new BucketComparator();
            List<AlbumBucket> priority = new ArrayList<>(4);

            for (String key : sortedKeys) {
                AlbumBucket bucket = new AlbumBucket(scanResult.get(key)
                        .get(0), scanResult.get(key).size());

                // Fixed folder names are matched case-insensitively after trimming and go to a
                // priority list. For example, keys Pictures, Camera, DCIM and alpha come out as
                // Camera, DCIM, alpha, Pictures.
                if ("Camera".equalsIgnoreCase(bucket.getName().trim())
                        || "DCIM".equalsIgnoreCase(bucket.getName().trim())
                        || PathUtils.folderName.equalsIgnoreCase(bucket.getName().trim())
                        || "feitui".equalsIgnoreCase(bucket.getName().trim())
                        || "WeiXin".equalsIgnoreCase(bucket.getName().trim())) {
                    priority.add(0, bucket);
                } else {
                    folders.add(bucket);
                }
            }

            // Both lists are sorted by name, so the insert at index 0 above does not decide the
            // final order.
            Collections.sort(folders, comparator);
            Collections.sort(priority, comparator);
            folders.addAll(0, priority);

            if (null != bucketAdapter) {
                bucketAdapter.setBuckets(folders);
            }

            // The grid starts with the files of the first sorted key; an empty key list leaves it
            // unfilled.
            if (!sortedKeys.isEmpty()) {
                albumCommonAdapter.setFiles(scanResult.get(sortedKeys.get(0)));
            }
        } else if (2 == albumConfig.assortMode) {
            if (null != albumAssortAdapter) {
                albumAssortAdapter.fillGroups(scanResult, sortedKeys);
            }
        } else {
            if (null != albumCommonAdapter) {
                albumCommonAdapter.fillGroups(scanResult, sortedKeys);
            }
        }

        // This runs for every kept result, empty or not, releasing the loading view and the lock.
        hideLoading();
        unlock();

        // An empty result shows the hint, whose text follows scanType as the title does.
        if (null == this.scanResult || (this.scanResult.isEmpty() && isAvailable())) {
            if (null != rvAlbum) {
                rvAlbum.setBackgroundColor(getResources().getColor(R.color.black_1719));
            }
            showView(R.id.media_tv_album_empty_hint);

            if (findView(R.id.media_tv_album_empty_hint, TextView.class) != null) {
                findView(R.id.media_tv_album_empty_hint, TextView.class).setText(
                        16 == albumConfig.scanType
                                ? R.string.media_hint_video_not_found
                                : R.string.media_hint_photo_not_found);
            }
        }
    }

    @Override
    public void onSelected(int selectedCount) {
        // The parameter is shifted by the base count: with a base of 2 and 3 new checks the label
        // shows 5, and next is enabled only above zero.
        selectedCount += this.selectedCount;
        TextView tvNext = findView(R.id.media_ctv_action_bar_next);
        tvNext.setText(getString(R.string.media_album_added_prefix) + selectedCount + getString(R.string.media_album_added_suffix));
        tvNext.setClickable(selectedCount > 0);
        tvNext.setEnabled(selectedCount > 0);
    }

    private void pickReturn() {
        // The fragment is locked before the result is built; the pick adapter's items, in their
        // current order, replace pickResult, and the receiver sees the list before the fragment
        // finishes with it.
        lock();

        WrapperArrayMap extras = obtainExtra(false);
        pickResult.clear();
        for (AlbumFileWrapper wrapper : albumPickAdapter.copyItems()) {
            pickResult.add(wrapper.getFile());
        }

        if (albumConfig.getReceiver() != null) {
            albumConfig.getReceiver().onAlbumReceive(pickResult);
        }

        extras.put("album_result", pickResult);
        extras.put("album_token", tokenKey);
        finishFragment(extras);
    }

    /**
     * 从相册列表中选中操作列表
     *
     * @param item    当前选中
     */
    private boolean select2Forward(@NonNull AlbumFileWrapper item) {
        // A video whose rotation is still -1 has it read from its uri once and stored on the file.
        final String randomFile = item.getFile().getUri();
        if (2 == item.getFile().getType()
                && -1 == item.getFile().getRotation()) {
            item.getFile().setRotation(MediaUtils.getRotation(randomFile));
        }

        WrapperArrayMap extras = getInjectExtra();
        // Routing happens only with extras present and pickReturn set; otherwise the method just
        // adds the item to the pick bar below.
        if (extras != null && albumConfig.pickReturn) {
            extras.put("uri", randomFile);
            switch (tokenKey) {
                case 17: {
                    // Files shorter than 1000 are refused with a toast, and the early return also
                    // skips the pick bar.
                    if (item.getFile().getDuration() < 1000) {
                        showToast(getString(R.string.media_album_duration_limit) + "1" + getString(R.string.media_unit_second));
                        return false;
                    }
                    extras.put("album_result", item.getFile().getUri());
                    openModule(70, extras);
                }
                break;
                case 3: {
                    ArrayList<MediaFile> mediaFiles = new ArrayList<>();
                    mediaFiles.add(item.getFile());
                    extras.put("album_result", mediaFiles);
                    if (2 == item.getFile().getType()) {
                        extras.put("media_file", item.getFile());
                        // Token 3 sends videos to module 48 when the caller is a poster or v2
                        // template page or the theme is a newer template, else to module 3; other
                        // files finish right away after the receiver.
                        if (fromPagerEquals(TplPosterFragment.class)
                                || fromPagerEquals(FragmentTplV2.class)
                                || mediaOutput.getThemeInfo().isNewerTpl()) {
                            openModule(48, extras);
                        } else {
                            openModule(3, extras);
                        }
                    } else {
                        lock();
                        if (albumConfig.getReceiver() != null) {
                            albumConfig.getReceiver().onAlbumReceive(mediaFiles);
                        }
                        finishFragment(extras);
                    }
                }
                break;
                case 6: {
                    if (item.getFile().getDuration() < 1000) {
                        showToast(getString(R.string.media_album_duration_limit) + "1" + getString(R.string.media_unit_second));
                        return false;
                    }
                    // long and large videos skip compression
                    if (item.getFile().getDuration() > 300000 && item.getFile().getSize() > 6291456) {
                        extras.put("media_file", item.getFile());
                        openModule(7, extras);
                    } else {
                        extras.put("compress_input", item.getFile().getUri());
                        openModule(21, extras);
                        postEvent(16, null, "WeChat_Small_Video_Share");
                    }
                }
                break;
                case 7: {
                    ArrayList<MediaFile> mediaFiles = new ArrayList<>();
                    mediaFiles.add(item.getFile());
                    extras.put("album_result", mediaFiles);
                    extras.put("media_file", item.getFile());
                    openModule(40, extras);
                }
                break;
                case 9: {
                    // Token 9 only builds the editor output and opens no module here.
                    new EditorContext(getTheActivity(),
                            mediaConfig.isCnVersion(),
                            mediaConfig.getVideoExtra()).makeOutput(isWechatTpl());
                }
                break;
                case 4: {
                    ArrayList<MediaFile> mediaFiles = new ArrayList<>();
                    mediaFiles.add(item.getFile());
                    Bundle extra = new Bundle();
                    extra.putSerializable("picked", mediaFiles);
                    // Token 4 exits with just this one file, not the whole pick list.
                    exit(extra);
                }
                break;
                case 1:
                case 8: {
                    extras.put("media_file", item.getFile());
                    openModule(7, extras);
                }
                break;
                default:
                    break;
            }
        }

        // Unless an early return fired, the item is also added to the pick bar while it holds
        // fewer than pickCount items; with pickCount 9 and 9 items held, nothing is added. The
        // method returns false on every path.
        if (albumPickAdapter.getItemCount() < albumConfig.pickCount) {
            albumPickAdapter.addItem(item);
            pickBarUpdateCallback.onUpdate(0, albumPickAdapter.getItem(0));
            pickResult.add(item.getFile());
            rvPickBar.smoothScrollToPosition(albumPickAdapter.getItemCount() - 1);
        }

        return false;
    }

    /**
     * The bucket name doubles as the scan result key, so the grid is filled with that bucket's
     * files.
     */
    private final class AlbumBucketSelector implements OnItemSelectCallback<AlbumBucket> {
        @Override
        public boolean onItemSelect(int position, AlbumBucket item) {
            ViewKits.setCompoundDrawablesFromRes(ctvBucketBtn, 0, 0, R.drawable.media_action_arrow_down_icon, 0);
            ctvBucketBtn.setText(item.getName());
            rvBucket.setVisibility(View.GONE);
            albumCommonAdapter.setFiles(scanResult.get(item.getName()));
            rvAlbum.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * The rect button sets the assort adapter to portrait and the square button sets it to
     * non-portrait.
     */
    private final class ShapeSelector implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (R.id.media_album_rb_square == checkedId) {
                albumAssortAdapter.setPortrait(false);
            } else if (R.id.media_album_rb_rect == checkedId) {
                albumAssortAdapter.setPortrait(true);
            }
        }
    }

    /**
     * With a selector in the config, a true answer forwards at once, while false defers the file:
     * the yes callback forwards it later, and the no callback unchecks that position in both
     * adapters. Returning false here reports the selection as not taken.
     */
    private final class AlbumFileSelector implements OnItemSelectCallback<AlbumFileWrapper> {
        @Override
        public boolean onItemSelect(int position, AlbumFileWrapper item) {
            if (albumConfig.getSelector() != null) {
                albumConfig.getSelector().setYes(() -> select2Forward(item));
                albumConfig.getSelector().setNo(() -> {
                    albumCommonAdapter.setChecked(position, false);
                    albumAssortAdapter.setChecked(position, false);
                });
                boolean next = albumConfig.getSelector().onSelect(item.getFile());
                if (!next) return false;
                select2Forward(item);
            } else {
                select2Forward(item);
            }
            return true;
        }
    }

    /**
     * The position and item are ignored; the text is always rebuilt from the current item count
     * and pickCount.
     */
    private final class PickBarUpdateCallback implements AlbumPickAdapter.UpdateCallback<AlbumFileWrapper> {
        @Override
        public void onUpdate(int position, AlbumFileWrapper item) {
            findViewById(R.id.media_tv_album_pick_info, TextView.class).setText(
                    getString(R.string.media_selected) +
                            albumPickAdapter.getItemCount() +
                            getString(R.string.media_selected_1) +
                            albumConfig.pickCount +
                            getString(R.string.media_selected_2));
        }
    }

    /**
     * Buckets are ordered by name, ignoring case.
     */
    private final class BucketComparator implements Comparator<AlbumBucket> {
        @Override
        public int compare(AlbumBucket lhs, AlbumBucket rhs) {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }
}
