/*
 * Lets the user choose a video cover, either from a frame of the input video or from a cropped
 * album image, and returns it to the caller under "thumb_output". initArgs reads "thumb_input",
 * builds a MediaSlice from that file's metadata and prepares the shared ThumbSelectContext.
 * onViewInited then binds the seek bar and the display image to that context. The confirm button
 * or next starts an async save whose result arrives in onCoverSaved. The album button leads
 * through onFragmentResult into cropCover, and the crop result arrives in the ComponentCallback
 * registered in onSetupView.
 */
package com.prilanor.android.media.ui.modul.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.picker.CropParams;
import com.prilanor.android.app.common.picker.PhotoPicker;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig;
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams;
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MediaSlice;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate;
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.common.pager.PagerFragment;
import com.selnelio.media.common.pager.WrapperArrayMap;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.content.MediaFile;

import selnelio.medialib.R;

import java.io.File;
import java.util.List;

public final class VideoCoverSelectFragment extends MediaFragment implements ThumbSelectContext.Callback {

    private ImageView thumbDisplay;
    private ThumbSelectContext thumbContext;
    /**
     * Stays null when no injected extra was given; onViewInited and the size listener check for
     * that before using it.
     */
    private MediaSlice mediaSlice;
    private ImageView closeButton, confirmButton;

    /**
     * Reports the upload event, then opens module 82 as a single-select album limited to one item,
     * so the choice returns to this fragment's onFragmentResult.
     */
    private void openAlbum() {
        getMediaCallback().onEvent(16, null, "editvideo_cover_upload");//自定义封面点击入口
        
        WrapperArrayMap params = obtainExtra(true);
        params.put("PARAMS_OPTION", new AlbumOpenParams()
                .setSelectMode(AlbumUIStyleConfig.SelectModel.SINGLE)
                .setScanType(1)
                .setMaxSelectCount(1)
                .setNextCallBackAction(AlbumNextActionConfig.NextAction.CALLBACK_FRAGMENT));
        openModule(82, params);
    }

    /**
     * End point for a frame-based cover: it hides the loading shown by the confirm paths and
     * returns the path under thumb_output.
     */
    private void finishWithThumb(String path) {
        hideLoading();

        WrapperArrayMap params = obtainExtra(true);
        params.put("thumb_output",path);
        finishFragmentResult(params);
    }

    @Override
    public void onCoverSaved(final String path, int position) {
        Log.e("VideoCoverSelectFrag", "onFetchComplete: result=" + path + ", position=" + position);
        // Hands the work to postUI so that hiding the loading view and finishing run there rather
        // than on the calling thread.
        postUI(()->finishWithThumb(path));
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_fragment_video_select_cover;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(57, "select-cover");
    }

    @Override
    public void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        lock();


        // Created even when there is no input, so later calls such as destroy, bindImageView and
        // saveCoverAsync always have a target.
        thumbContext = new ThumbSelectContext(obtainContext(), this);

        if(null != getInjectExtra()){
            String srcPath = getInjectExtra().getString("thumb_input");
            MetaData metaData = MediaCoreKits.readMetaData(srcPath);
            // The slice id is the current time in milliseconds as a string, and the duration comes
            // from the metadata read from the source path.
            mediaSlice = new MediaSlice(System.currentTimeMillis() + "", srcPath, metaData.durationMs, true, true);
            mediaSlice.setMetaData(metaData);
            thumbContext.prepare(mediaSlice);
        }
    }

    @Override
    protected int[] onBindClickListener(@NonNull View root) {
        return new int[]{R.id.iv_album};
    }

    @Override
    protected void onClick(@IdRes int viewId) {
        super.onClick(viewId);

        if(viewId == R.id.iv_album){
            openAlbum();
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Releases the context created in initArgs, after the base teardown.
        thumbContext.destroy();
    }

    @Override
    public void onFragmentResult(Class<? extends PagerFragment> fragment, @Nullable WrapperArrayMap result) {
        super.onFragmentResult(fragment, result);

        // Only album results are handled. A missing or empty list leaves the screen unchanged;
        // otherwise the first file, the only one given a max count of one, is cropped.
        if(null != result && result.containsKey("album_result")){
            List<MediaFile> medias = (List<MediaFile>) result.getValue("album_result");
            if(CheckNullHelper.isCollectionEmpty(medias)){
                return;
            }

            cropCover(medias.get(0).getUri());
        }
    }

    @Override
    public boolean onNextPressed() {
        // Same flow as the confirm button. It returns true after starting the save, and the
        // fragment finishes later in onCoverSaved.
        showLoading("");
        thumbContext.saveCoverAsync();
        return true;
    }

    @Override
    protected void onSetupView(@NonNull View root, Bundle state) {
        super.onSetupView(root, state);

        // closeButton and confirmButton are assigned in onViewInited, so that method must have run
        // before this listener setup.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishFragment();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("");
                thumbContext.saveCoverAsync();
            }
        });


        addCallback(new ComponentCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                // Accepts only request code 3, the value passed last to CropParams in cropCover.
                // The cropped image's URI string then becomes thumb_output.
                if(resultCode == Activity.RESULT_OK && 3 == requestCode){
                    WrapperArrayMap extra = obtainExtra(true);
                    extra.put("thumb_output",data.getData().toString());
                    hideLoading();
                    finishFragmentResult(extra);
                    logcat.info("VideoCoverSelectFrag","onReceiverResult: coverPath=" + data.getData().toString());
                }
            }
        });
    }

    @Override
    public void onViewInited(@NonNull View root, boolean empty) {
        super.onViewInited(root, empty);
        ThumbSeekBar seekBar = findViewById(R.id.media_csb_thumb_seek_bar, ThumbSeekBar.class);
        // The seek bar is bound, starting at position 0, only when initArgs built a slice.
        if (null != mediaSlice) {
            thumbContext.bindSeekBar(seekBar, 0);
        }
        thumbDisplay = findViewById(R.id.media_iv_thumb_pick_display);
        closeButton = findViewById(R.id.media_iv_cover_close);
        confirmButton = findViewById(R.id.media_iv_cover_confirm);

        // 封面显示区域的宽度按视频宽高比随高度调整
        ViewKits.observeViewSize(thumbDisplay, new ViewKits.OnViewLayoutListener() {
            @Override
            public void onSizeChanged(ViewKits.ViewSize viewSize) {
                ViewGroup.LayoutParams lp = thumbDisplay.getLayoutParams();
                if (null == mediaSlice) {
                    return;
                }
                // The width is the height divided by the slice's aspect ratio; for example, height
                // 900 with ratio 1.5 gives width 600. Until a slice exists, nothing changes.
                lp.width = (int) (viewSize.height / mediaSlice.metaData.aspectRatio);
                thumbDisplay.requestLayout();

            }
        });

        thumbContext.bindImageView(thumbDisplay);

        // Fits rl_bottom against the navigation bar inset, tied to this fragment's lifecycle.
        WindowInsetsViewFitConfig viewFitConfig = new WindowInsetsViewFitConfig()
                .addNavigationBarFit(findView(root, R.id.rl_bottom, View.class), true);
        new ViewFitWindowInsetsDelegate().attach(getLifecycle(), root, viewFitConfig);

    }

    /**
     * 按当前封面尺寸裁剪选中的图片
     *
     * @param path 待裁剪图片的path
     */
    public void cropCover(final String path) {
        Log.e("VideoCoverSelectFrag", "doCrop: ");
        // Without a thumb config there is no target size, so the crop is skipped.
        if (thumbContext.getThumbConfig() == null) {
            return;
        }
        final int width = thumbContext.getThumbConfig().getWidth();
        final int height = thumbContext.getThumbConfig().getHeight();

        // Crops to exactly the current cover width and height as JPEG. The trailing 3 matches the
        // request code checked in the onActivityResult callback.
        new PhotoPicker(getComponent()).crop(new CropParams(
                Uri.fromFile(new File(path)),
                width,
                height,
                Bitmap.CompressFormat.JPEG,
                false,
                true,3));

    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Supplies the global context that ViewComponent resolves for this component.
        return ViewComponent.getGlobalContext(this);
    }
}
