/*
 * Shows the album picker screen. It styles the title bar, places an ExtractVideoAlbumFragment in
 * the flContent container, and starts an album scan through AblumLoadHelper.loadVideos, whose
 * result is pushed into that child. The is_music_libary argument set by newInstance is read back
 * in onSetupView and forwarded unchanged to the child. Tapping the title bar's back control posts
 * UpdateCloseMusicLibEvent on the default EventBus rather than finishing directly, so the host
 * decides how to close.
 */
package com.garmemex.app.module.media.extract.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalFragmentBase;
import com.selnelio.tools.content.AblumLoadHelper;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.module.media.music.event.UpdateCloseMusicLibEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ExtractMusicFragment extends LocalFragmentBase {

    @BindView(R.id.title_bar)
    ActionTitleBar titleBar;

    private boolean isMusicLibrary;
    private ExtractVideoAlbumFragment albumFragment;

    /**
     * The view parameter is not used. Whatever subscribes to UpdateCloseMusicLibEvent, such as
     * ExtractMusicActivity, handles the close.
     */
    private static void postCloseMusicLibEvent(View view) {
        UpdateCloseMusicLibEvent event = new UpdateCloseMusicLibEvent();
        EventBus.getDefault().post(event);
    }


    public static ExtractMusicFragment newInstance(boolean isMusicLibrary) {
        ExtractMusicFragment fragment = new ExtractMusicFragment();
        // The flag travels in the arguments bundle, and onSetupView reads it back under the same
        // is_music_libary key.
        fragment.getArguments().putBoolean("is_music_libary", isMusicLibrary);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.frag_album;
    }

    @Override
    protected void onPreload(@NonNull Context link, @Nullable Bundle paramMap) {
        super.onPreload(link, paramMap);
        this.pendingFeatures(512);
    }


    @Override
    protected void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        this.isMusicLibrary = getArguments().getBoolean("is_music_libary", false);

        titleBar = (ActionTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundResource(R.color.black_1d20);
        titleBar.setLeftBackDrawble(R.drawable.media_action_close);
        titleBar.setTitle(getAppString(R.string.extract_album_list_title));
        titleBar.setTitleColor(R.color.white);
        titleBar.hideBottomLine();
        titleBar.hideOptions();
        titleBar.getLeftBack().setOnClickListener((v) -> {
            postCloseMusicLibEvent(v);
        });
        // albumFragment must be assigned before the scan starts, because onAlbumsLoaded writes
        // into it. commitAllowingStateLoss attaches the child even if state was already saved.
        albumFragment = ExtractVideoAlbumFragment.newInstance(isMusicLibrary);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.flContent, albumFragment);
        transaction.commitAllowingStateLoss();
        logcat.i("开始扫描相册");
        AblumLoadHelper.loadVideos(getTheActivity(), this::onAlbumsLoaded);
    }

    /**
     * The loader's second argument is handed over as the album name list and the first as the
     * name-to-files map, in setAlbumData's parameter order.
     */
    private void onAlbumsLoaded(ArrayMap albums, ArrayList filter) {
        albumFragment.setAlbumData(filter, albums);
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
