/*
 * Drives the edit panel below the preview: a tab bar switches between a music list (tab 0),
 * sticker types with a sticker list (tab 1), and a third choice that opens cover selection.
 * Sticker picks go through StickerSelectCallback: remote stickers reach the listener with no
 * bitmap, local ones after a bitmap is built, and custom ones open the album. An album pick
 * becomes pendingSticker, which is inserted into the list, selects the sticker tab on bind, and is
 * flagged to the next sticker load, which then clears it. onViewBound attaches the adapters and
 * tab bar and starts asynchronous loads of sticker types and music.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextSelectedReceiver;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.media.ui.modul.cover.VideoCoverSelectFragment;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickTypeEntity;
import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.media.ui.modul.edit.common.watermaker.UseWatermakerDataManager;
import com.prilanor.android.media.ui.modul.edit.common.watermaker.WatermakerImgBuildHelper;
import com.prilanor.android.media.ui.modul.edit.video.adapter.VideoEditMusicAdapter;
import com.prilanor.android.media.ui.modul.edit.video.adapter.VideoStickerListAdapter;
import com.prilanor.android.media.ui.modul.edit.video.adapter.VideoStickerTypeAdapter;
import com.prilanor.android.media.ui.modul.edit.video.delegate.base.BaseEditVideoDelegate;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.custom.bar.NavigationBottomBar;
import com.selnelio.media.common.listener.MediaCommonDataListener;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;
import selnelio.medialib.R2;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.meta.MusicData;

import inject.LifecycleInjector;

import java.util.ArrayList;
import java.util.List;

public class EditMatterListDelegate extends BaseEditVideoDelegate {

    @BindView(R2.id.rl_music_setting_up)
    ViewGroup vgMusicSetting;

    @BindView(R2.id.rv_video_edit_music)
    RecyclerView rvMusic;

    @BindView(R2.id.rv_video_edit_sticker_list)
    RecyclerView rvStickerList;

    @BindView(R2.id.rv_video_edit_sticker_type)
    RecyclerView rvStickType;

    /**
     * Last chosen content tab, only 0 or 1 once set by onTabSelected; the starting value comes
     * from the constructor.
     */
    private int tabIndex;
    private VideoEditMusicAdapter musicAdapter;
    public VideoStickerListAdapter stickerListAdapter;
    public VideoStickerTypeAdapter stickerTypeAdapter;

    private NavigationBottomBar tabBar;
    /**
     * One icon per tab, three in all, using the same selector.
     */
    private final int[] tabIcons = {R.drawable.media_btn_video_edit_tab_selector, R.drawable.media_btn_video_edit_tab_selector, R.drawable.media_btn_video_edit_tab_selector};

    /**
     * onStickerReady gets a null bitmap for remote stickers and the built bitmap for local ones;
     * the deletion hook calls onStickerSelected.
     */
    public interface onEditMatterListListener {
        void onStickerReady(EditStickerInfoEntity stickerInfoEntity, Bitmap localBitmap);

        void onStickerSelected(EditStickerInfoEntity stickerInfoEntity);
    }

    private onEditMatterListListener listener;
    /**
     * 插入的贴纸
     */
    private EditStickerInfoEntity pendingSticker;

    /**
     * Given to the album through AlbumOpenParams; each returned selection goes to onMediaPicked.
     */
    AlbumNextSelectedReceiver nextSelectedReceiver = medias -> onMediaPicked(medias);

    /**
     * Music clicks go straight to the caller's listener; sticker type clicks go to
     * onStickerTypeClick.
     */
    public EditMatterListDelegate(MediaFragment fragment, int tabIndex,
                                  OnRvItemClickListener musicClickListener,
                                  onEditMatterListListener listener) {
        super(fragment);
        this.tabIndex = tabIndex;
        musicAdapter = new VideoEditMusicAdapter(getTheActivity());
        musicAdapter.addItemClickListener(musicClickListener);
        stickerListAdapter = new VideoStickerListAdapter(getTheActivity(), new StickerSelectCallback());
        stickerTypeAdapter = new VideoStickerTypeAdapter(getTheActivity());
        this.listener = listener;
        stickerTypeAdapter.addItemClickListener((OnRvItemClickListener<EditStickTypeEntity, BaseRvHolder>) this::onStickerTypeClick);
    }


    /**
     * Adds single-select options, at most one item, to the fragment's extra under "PARAMS_OPTION",
     * then opens module 82 with that extra.
     */
    private void openAlbum(int locationId) {

        WrapperArrayMap extra = getFragment().getInjectExtra();

        extra.put("PARAMS_OPTION", new AlbumOpenParams()
                .setSelectMode(AlbumUIStyleConfig.SelectModel.SINGLE)
                .setScanType(1)
                .setMaxSelectCount(1)
                .setActionTokenKeyCompat(3)
                .setNextSelectedReceiverAction(nextSelectedReceiver));

        getFragment().openModule(82, extra);
    }

    /**
     * Only 0 and 1 are remembered; any other index opens cover selection and leaves tabIndex as it
     * was, e.g. tapping tab 2 after tab 1 keeps 1.
     */
    private void onTabSelected(int index) {

        if (index == 0 || index == 1) {
            tabIndex = index;
        }

        if (index == 0) {
            rvStickerList.setVisibility(View.INVISIBLE);
            rvMusic.setVisibility(View.VISIBLE);
            rvStickType.setVisibility(View.GONE);
            vgMusicSetting.setVisibility(View.VISIBLE);
            // The music adapter is attached again on each switch to this tab.
            rvMusic.setAdapter(musicAdapter);
            return;
        }

        if (index == 1) {
            rvMusic.setVisibility(View.GONE);
            vgMusicSetting.setVisibility(View.INVISIBLE);
            rvStickType.setVisibility(View.VISIBLE);
            rvStickerList.setVisibility(View.VISIBLE);
            return;
        }

        // Posts the cover event, then starts the cover fragment with the video path as
        // "thumb_input".
        getFragment().getMediaCallback().postEvent(16, null, "editvideo_cover");
        WrapperArrayMap extra = getFragment().obtainExtra(false);
        extra.put("thumb_input", getEditCallback().getMetaData().path);
        getFragment().startFragment(new VideoCoverSelectFragment(), extra);
    }

    /**
     * Adapter hooks for the sticker list; VIP and unlock questions are passed to the fragment's
     * media callback.
     */
    private final class StickerSelectCallback implements VideoStickerListAdapter.OnStickerDelListener {
        @Override
        public boolean isVip() {
            return getFragment().getMediaCallback().isVip();
        }

        @Override
        public boolean onVipRequired(EditStickerInfoEntity stickInfo) {
            return getFragment().getMediaCallback().requestVip(1);
        }

        @Override
        public boolean onItemSelect(int position, EditStickerInfoEntity data) {
            // Custom stickers open the album and return false; local and remote branches return
            // true.
            if (data.isCustomType()) {
                /*自定义时，自己跳转*/
                openAlbum(512);
                return false;
            } else if (data.isLocalType()) {
                // The loading view stays up until onLocalStickerBuilt hides it.
                getFragment().showLoading("");
                WatermakerImgBuildHelper.buildImageAsync(data,
                        bitmap -> this.onLocalStickerBuilt(data, bitmap));
            } else {
                // Remote stickers report the sticker id as an event, then reach the listener with
                // a null bitmap.
                if (null != getFragment()) {
                    getFragment().getMediaCallback().postValueEvent("sticker_make", data.id);
                }
                if (null != listener) {
                    listener.onStickerReady(data, null);
                }
            }

            return true;
        }

        private void onLocalStickerBuilt(EditStickerInfoEntity stickInfo, Bitmap bitmap) {
            getFragment().hideLoading();
            if (null != listener) {
                listener.onStickerReady(stickInfo, bitmap);
            }
        }

        @Override
        public boolean onAdUnlockRequired(EditStickerInfoEntity data, Runnable callback) {

            // A sticker with no id needs no unlock: the callback runs now and true is returned.
            if (TextUtils.isEmpty(data.id)) {
                if (null != callback) callback.run();
                return true;
            }

            return getFragment().getMediaCallback().unlockSticker(data.id, callback);
        }

        @Override
        public void onStickerDeleted(EditStickerInfoEntity stickerInfo) {
            if (null != listener) {
                listener.onStickerSelected(stickerInfo);
            }
        }
    }

    private void onStickerTypeClick(BaseRvHolder holder, EditStickTypeEntity item, int position) {
        getFragment().getMediaCallback().postEvent(16, null, "edit_video_sticker_sort");
        // The first type, position 0, loads with loop set to true; all others with false.
        loadStickers(item, position == 0);
    }

    /**
     * 接收相册回传的媒体选择数据
     *
     * @param selected 所选媒体数据列表
     */
    private void onMediaPicked(List selected) {
        // Null or empty selections are ignored; only the first item is used, read as a MediaFile.
        if (CheckNullHelper.isCollectionEmpty(selected)) {
            return;
        }

        pendingSticker = UseWatermakerDataManager.buildStickerFromImage(((MediaFile) selected.get(0)).getUri());
        // Held in pendingSticker until the next sticker load, so that load knows a custom item was
        // inserted at position 1.
        stickerListAdapter.insertItem(1, pendingSticker);

    }

    private void loadStickers(EditStickTypeEntity stickType, boolean loop) {
        // Without a fragment nothing is loaded and pendingSticker stays set.
        if (getFragment() != null) {
            getFragment().getMediaCallback().loadStickers(false, stickType.id, new MediaCommonDataListener<ArrayList<EditStickerInfoEntity>>() {

                @Override
                public void onSuccess(ArrayList<EditStickerInfoEntity> data) {
                    // The third argument is true only if a custom sticker was waiting; it is
                    // cleared after this load, so only one load sees it.
                    stickerListAdapter.setStickerList(data, loop, pendingSticker != null);

                    if (null != pendingSticker) {
                        pendingSticker = null;
                    }

                    rvStickerList.scrollToPosition(0);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }
    }

    @Override
    protected void onInit() {
        super.onInit();

    }

    @Override
    public void onViewBound() {
        super.onViewBound();

        musicAdapter.setFragment(getFragment());
        rvMusic.setAdapter(musicAdapter);
        rvStickType.setAdapter(stickerTypeAdapter);
        rvStickerList.setAdapter(stickerListAdapter);

        tabBar = getView2().findViewById(R.id.navigationBar);
        tabBar.setUnSelecStatePos(2);
        tabBar.setTabRes(tabIcons, getAppContext().getResources().getStringArray(R.array.video_edit_tab_title));
        tabBar.setOnItemClickListener(this::onTabSelected);

        // A waiting custom sticker selects the sticker tab; otherwise the saved tab is selected.
        if (null != pendingSticker)
            tabBar.setItemSelect(1, true);
        else
            tabBar.setItemSelect(tabIndex, true);

        rvStickType.setAdapter(stickerTypeAdapter);

        // Without a media callback neither sticker types nor music are loaded.
        if (null == getMediaCallback()) {
            return;
        }

        getMediaCallback().loadStickerTypes(false, new MediaCommonDataListener<ArrayList<EditStickTypeEntity>>() {

            @Override
            public void onSuccess(ArrayList<EditStickTypeEntity> stickTypeList) {
                // An empty result leaves the adapter as it was; otherwise the first type is
                // checked.
                if (!CheckNullHelper.isCollectionEmpty(stickTypeList)) {
                    stickerTypeAdapter.setItems(stickTypeList);
                    stickerTypeAdapter.setChecked(0);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Exception e) {

            }
        });

        getMediaCallback().loadMusicList(new MediaCommonDataListener<ArrayList<MusicData>>() {

            @Override
            public void onSuccess(ArrayList<MusicData> musics) {

                // Results arriving after the delegate stops being active are dropped.
                if (!isActive()) return;

                if (CheckNullHelper.isCollectionEmpty(musics)) return;

                // Each MusicData is wrapped as a MusicInfo tagged "music_type_common", keeping the
                // server order.
                List<MusicInfo> datas = new ArrayList<>();
                for (int i = 0; i < musics.size(); i++) {
                    datas.add(new MusicInfo("music_type_common", musics.get(i)));
                }

                musicAdapter.setMusicList(datas);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Returns whatever the adapter's selectMusic reports for this music.
     */
    public int getMusicIndex(MusicInfo musicInfo) {
        return musicAdapter.selectMusic(musicInfo);
    }

    public void scrollToMusic(int index) {
        rvMusic.smoothScrollToPosition(index);
    }

    /**
     * Runs LifecycleInjector on ON_CREATE.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }
}
