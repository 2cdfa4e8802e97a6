/*
 * Places sticker blocks on the video seek bar's timeline and routes touches to the selected block.
 * All geometry comes from the StickerSlidePrepare host: the thumbnail config supplies the time
 * factor and the media duration, and the seek bar supplies origin, content length, offset and
 * size. createBlock converts a sticker's in and out points in ms into positions along the content
 * length, draw refreshes each block's layout from the seek bar every frame, and onTouch locks seek
 * bar scrolling while the selected block consumes touches. Blocks are matched to models by start
 * id.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.prilanor.android.ui.custom.seek.SeekBarView;

import selnelio.medialib.effect.edit.seek.SeekBarSlider;
import selnelio.medialib.effect.edit.seek.SliderBlock;

import java.util.List;

public class VideoStickerSlider extends SeekBarSlider<VideoStickerBlock, EditStickerInfoEntity> {

    public interface StickerSlidePrepare extends SliderBlock.SliderBlockListener {
        /**
         * @return 是否锁定
         */
        boolean isLocked();

        VideoThumbLoader getThumbLoader();

        EditVideoProgressSeekBar getSeekBar();
    }

    private StickerSlidePrepare slidePrepare;


    public VideoStickerSlider(@NonNull Context context, @NonNull StickerSlidePrepare slidePrepare) {
        super(context, null);
        this.slidePrepare = slidePrepare;
    }

    @Override
    protected boolean fillBlocks(@NonNull List<EditStickerInfoEntity> models) {
        return false;
    }

    @Override
    protected VideoStickerBlock createBlock(@NonNull EditStickerInfoEntity model) {
        // Durations are divided by this factor to get track length. Example: 30000 ms with unit
        // 100 gives 300, and the 2000 ms argument below becomes 20.
        final float unit = slidePrepare.getThumbLoader().getConfig().getTimeFactor();
        final EditVideoProgressSeekBar hostView = slidePrepare.getSeekBar();
        final MetaData meta = slidePrepare.getThumbLoader().getConfig().getMetaData();
        VideoStickerBlock block = new VideoStickerBlock(context, model, slidePrepare);
        final float contentLength = meta.durationMs * 1.0f / unit;        // 总时长的长度
        block.setLayout(hostView.getOrigin(), hostView.getContentLength(), hostView.getOffset(),
                -1f, 2000f / unit, contentLength);
        // Start is content length times inPoint / duration. Example: length 300, duration 30000,
        // in 6000 and out 12000 give start 60 and width 60.
        block.updateRange(hostView.getContentLength() * (model.inPoint * 1.0f / meta.durationMs),
                hostView.getContentLength() * ((model.outPoint - model.inPoint) * 1.0f / meta.durationMs),
                true, false);
        block.setViewSize(hostView.getMeasuredWidth(), hostView.getMeasuredHeight());

        return block;
    }

    @Override
    protected boolean isValidBlock(@Nullable VideoStickerBlock block) {
        return false;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int scroll) {
        final SeekBarView hostView = slidePrepare.getSeekBar();
        // Each frame passes the seek bar's current origin, content length and offset so blocks
        // follow scrolling. The last three layout arguments are -1 here, unlike in createBlock.
        for (VideoStickerBlock block : blocks) {
            if (null == currentBlock) {
                block.updateRange(-1f, -1f, false, false);
            }
            block.setLayout(hostView.getOrigin(), hostView.getContentLength(), hostView.getOffset(),
                    -1f, -1f, -1f);
            block.drawBlock(canvas, scroll);
        }
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        // Touches only take effect when a block is selected and the host is not locked; otherwise
        // the seek bar's lock state is left as it was. The method always reports the event as
        // handled.
        if (null != currentBlock) {
            if (!slidePrepare.isLocked()) {
                // The seek bar stays locked while the selected block consumes the event and is
                // unlocked as soon as it does not.
                if (blocks.contains(currentBlock) && currentBlock.onTouchEvent(event)) {
                    slidePrepare.getSeekBar().lock();
                } else {
                    slidePrepare.getSeekBar().unlock();
                }
            }
        }
        return true;
    }

    @Override
    public VideoStickerBlock findBlock(@NonNull EditStickerInfoEntity model) {
        // Returns the first block whose start id equals the model's, or null if none matches.
        for (final VideoStickerBlock block : blocks) {
            if (block.getData().getStartId().equals(model.getStartId())) {
                return block;
            }
        }
        return null;
    }

    @Override
    protected VideoStickerBlock detach(@NonNull EditStickerInfoEntity model) {
        VideoStickerBlock block = null;
        // The loop does not stop early, so the last matching block is returned. If that block is
        // the selected one, the selection is cleared.
        for (final VideoStickerBlock block0 : blocks) {
            if (block0.getData().getStartId().equals(model.getStartId())) {
                block = block0;
            }
        }

        if (null != block) {
            if (currentBlock == block) {
                currentBlock = null;
            }
        }
        return block;
    }
}
