/*
 * Sticker blocks on the editor seek bar. Times are converted into pixels by dividing milliseconds
 * by the thumb loader's time factor. Each draw refreshes every block's layout from the seek bar
 * before painting. Touches go to the current block, and the seek bar is locked while that block
 * consumes the gesture.
 */
package selnelio.medialib.effect.edit.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.ui.custom.seek.SeekBarView;

import selnelio.medialib.effect.edit.EditorManager;
import selnelio.medialib.effect.edit.sticker.StickerInfo;

import java.util.List;

public class StickerSlider extends SeekBarSlider<StickerBlock, StickerInfo> {

    public StickerSlider(@NonNull Context context, @NonNull EditorSeekBarContext seekBarContext) {
        super(context, seekBarContext);
    }

    @Override
    public void draw(@NonNull Canvas canvas, int h) {
        SeekBarView seekBar = seekBarContext.getSeekBar();

        for (StickerBlock block : blocks) {
            // With no selection, every block is deactivated on each draw, which hides all handles.
            if (null == currentBlock) {
                block.updateRange(-1, -1, false, false);
            }
            // The seek bar's scroll offset is passed as leftMargin, so blocks scroll with the
            // timeline.
            block.setLayout(seekBar.getOrigin(), seekBar.getContentLength(), seekBar.getOffset(), -1, -1, -1);
            block.drawBlock(canvas, h);
        }
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent e) {
        // Touches reach a block only when one is current and the seek bar context is not enabled.
        // The method returns true in every case.
        if (null != currentBlock && !seekBarContext.isEnabled()) {
            if (blocks.contains(currentBlock)
                    && currentBlock.onTouchEvent(e)) {
                // Locking keeps the seek bar from scrolling while the block itself is being
                // dragged.
                seekBarContext.getSeekBar().lock();
            } else {
                seekBarContext.getSeekBar().unlock();
            }
        }
        return true;
    }

    @Override
    protected boolean fillBlocks(@NonNull List<StickerInfo> data) {
        float factor = seekBarContext.getThumbLoader().getConfig().getTimeFactor();
        EditorSeekBar seekBar = seekBarContext.getSeekBar();
        MetaData meta = seekBarContext.getThumbLoader().getConfig().getMetaData();

        // Blocks are built from EditorManager's sticker list. They start inactive, and none
        // becomes current.
        for (StickerInfo sticker : EditorManager.getInstance().getStickers()) {
            StickerBlock block = new StickerBlock(context, sticker, seekBarContext);
            // The minimum width is 2000 ms in pixels and the maximum is the media duration; with
            // factor 10 the minimum is 200.
            block.setLayout(seekBar.getOrigin(),
                    seekBar.getContentLength(),
                    seekBar.getOffset(),
                    -1,
                    (2000.0f / factor),
                    meta.durationMs / factor);

            int dura = (int) (sticker.length / factor);
            // The width is capped at the content length so that a long sticker fits the timeline.
            block.updateRange((sticker.offset / factor),
                    Math.min(dura, seekBar.getContentLength()),
                    false,
                    false);
            block.setViewSize(seekBar.getMeasuredWidth(), seekBar.getMeasuredHeight());
            blocks.add(block);
        }
        return !blocks.isEmpty();
    }

    @Override
    protected StickerBlock createBlock(@NonNull StickerInfo data) {
        float factor = seekBarContext.getThumbLoader().getConfig().getTimeFactor();
        EditorSeekBar seekBar = seekBarContext.getSeekBar();
        MetaData meta = seekBarContext.getThumbLoader().getConfig().getMetaData();

        StickerBlock block = new StickerBlock(context, data, seekBarContext);
        block.setLayout(seekBar.getOrigin(),
                seekBar.getContentLength(),
                seekBar.getOffset(),
                -1,
                (2000.0f / factor),
                meta.durationMs / factor);

        // Watermark and QR-code stickers with length 99999, and global stickers, span the whole
        // content from offset 0.
        if (data.isWater() && 99999 == data.length) {
            block.updateRange(0,
                    seekBar.getContentLength(),
                    true,
                    false);
        } else if (data.isQRCode && 99999 == data.length) {
            block.updateRange(0,
                    seekBar.getContentLength(),
                    true,
                    false);
        } else if (data.getConfig().isGlobal()) {
            block.updateRange(0,
                    seekBar.getContentLength(),
                    true,
                    false);
        } else {
            // The duration follows the frame count and frame rate. With 75 frames at 25 fps and
            // factor 10: 3.0 s gives 3000 ms, which becomes 300 px. Multiplying by 1.0f forces
            // float division.
            int dura = (int) ((data.getConfig().getFrameCount() * 1.0f / meta.frameRate) * 1000L / factor);
            // A new timed sticker starts at the current scroll position, taken as a positive
            // distance.
            block.updateRange(Math.abs(seekBar.getOffset()),
                    Math.min(dura, seekBar.getContentLength()),
                    true,
                    false);
        }

        block.setViewSize(seekBar.getMeasuredWidth(), seekBar.getMeasuredHeight());
        return block;
    }

    @Override
    public StickerBlock findBlock(@NonNull StickerInfo key) {
        for (StickerBlock block : blocks) {
            // Blocks are matched on layer id only, not on the StickerInfo instance.
            if (block.getLayerKey().equals(key.layerId)) {
                return block;
            }
        }
        return null;
    }

    @Override
    protected boolean isValidBlock(@Nullable StickerBlock block) {
        // A non-null block is deactivated as a side effect; the result is true in both branches.
        if (null != block) {
            block.updateRange(-1, -1, false, false);
            return true;
        }
        return true;
    }

    @Override
    protected StickerBlock detach(@NonNull StickerInfo data) {
        StickerBlock existBlock = findBlock(data);
        // The selection is cleared when the detached block is the current one, so getCurrent does
        // not return a removed block.
        if (null != existBlock
                && currentBlock == existBlock) {
            currentBlock = null;
        }
        return existBlock;
    }

    @Override
    protected StickerBlock newBlock(@NonNull StickerInfo data) {
        View seekBar = seekBarContext.getSeekBar();
        StickerBlock block = new StickerBlock(context, data, seekBarContext);
        block.setViewSize(seekBar.getMeasuredWidth(), seekBar.getMeasuredHeight());
        // replace calls this only after confirming a current block, so the copy source is set and
        // the geometry carries over.
        block.copyFrom(getCurrent());

        if (data.getConfig().isGlobal()) {
            block.updateRange(0, seekBarContext.getSeekBar().getContentLength(), true, false);
        }
        return block;
    }
}
