/*
 * Manages the dubbing blocks laid over the seek bar timeline, turning each DubbingSlice's start
 * and duration from milliseconds into pixels by dividing by the thumbnail config's time factor.
 * EditorSeekBarContext supplies the seek bar, the thumb loader and the block listener. Blocks are
 * created when slices are filled in, laid out again and painted on every draw, and found by slice
 * id. getCurrent falls back to the block under the playhead when no dubbing block is selected, and
 * touch events are consumed without effect.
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

import selnelio.medialib.effect.edit.dubbing.DubbingSlice;

import java.util.List;

class DubbingSlider extends SeekBarSlider<DubbingBlock, DubbingSlice> {

    DubbingSlider(@NonNull Context appContext, @NonNull EditorSeekBarContext context) {
        super(appContext, context);
    }

    @Override
    public void draw(@NonNull Canvas canvas, int padding) {
        final SeekBarView seekBar = seekBarContext.getSeekBar();
        // Milliseconds become pixels through this factor, e.g. a 3000 ms slice at factor 10 gets
        // 300 as its layout width argument.
        final float timeFactor = seekBarContext.getThumbLoader().getConfig().getTimeFactor();
        final SliderBlock current = currentBlock;
        // Re-applies updateRange with true to the current block before every block is laid out and
        // painted.
        if (current != null) {
            current.updateRange(-1, -1, true, false);
        }

        for (DubbingBlock block : blocks) {
            block.setLayout(
                    seekBar.getOrigin(),
                    seekBar.getContentLength(),
                    seekBar.getOffset(),
                    block.getData().getDuration() / timeFactor,
                    -1,
                    -1
            );
            block.drawBlockRect(canvas, padding);
        }
    }

    @Override
    protected boolean fillBlocks(@NonNull List<DubbingSlice> dataList) {
        for (DubbingSlice data : dataList) {
            append(data);
        }
        // hasCurrent runs only after every slice has been appended.
        hasCurrent();
        return false;
    }

    @Override
    protected DubbingBlock createBlock(@NonNull DubbingSlice entity) {
        final float timeScale = seekBarContext.getThumbLoader().getConfig().getTimeFactor();
        final EditorSeekBar editorSeekBar = seekBarContext.getSeekBar();
        final MetaData metaData = seekBarContext.getThumbLoader().getConfig().getMetaData();
        // The context is passed as the block listener, so block edit callbacks go to
        // EditorSeekBarContext.
        final DubbingBlock block = new DubbingBlock(context, entity, seekBarContext);
        block.setFlags(true, true, true);
        // The last layout argument is the whole video length in pixels, e.g. 60000 ms at factor 10
        // gives 6000.
        block.setLayout(editorSeekBar.getOrigin(), editorSeekBar.getContentLength(),
                editorSeekBar.getOffset(), 0,
                0, metaData.durationMs / timeScale
        );
        // Start is converted the same way, so a 2000 ms start at factor 10 puts the block 200 px
        // in.
        block.updateRange(entity.getStartPos() / timeScale, 0, true, false);
        block.setViewSize(editorSeekBar.getMeasuredWidth(), editorSeekBar.getMeasuredHeight());
        return block;
    }

    @Override
    public DubbingBlock findBlock(@NonNull DubbingSlice entity) {
        for (DubbingBlock block : blocks) {
            // The layer key is the slice id passed to the DubbingBlock constructor; null is
            // returned when no block matches.
            if (block.getLayerKey().equals(entity.getId())) {
                return block;
            }
        }
        return null;
    }

    @Override
    public DubbingBlock getCurrent() {
        DubbingBlock selectedBlock = super.getCurrent();
        // When nothing is selected or the selected slice is not dubbing, it is deactivated, the
        // current block is cleared, and each block is tested against the playhead.
        if (selectedBlock == null || !selectedBlock.getData().isDubbing()) {
            if (selectedBlock != null) {
                selectedBlock.getData().active(false);
                currentBlock = null;
            }
            SeekBarView seekBar = seekBarContext.getSeekBar();
            for (DubbingBlock block : blocks) {
                final float blockOffset = block.getOffset();
                final float blockWidth = block.getBlockWidth();
                // A block counts as under the playhead when its offset plus the seek bar offset
                // lies between -blockWidth-0.1 and 0.1, e.g. width 200 with sum -50 matches and
                // sum -250 does not. When several match, the last one in the list wins;
                // non-matching blocks are deactivated.
                if (blockOffset + seekBar.getOffset() < 0.1
                        && blockOffset + seekBar.getOffset() > -blockWidth - 0.1) {
                    selectedBlock = block;
                } else {
                    block.updateRange(-1, -1, false, false);
                    block.getData().active(false);
                }
            }
        }

        if (selectedBlock != null) {
            selectedBlock.updateRange(-1, -1, true, false);
        }
        return selectedBlock;
    }

    /**
     * Resets the range state of a non-null block, and returns true for every input, null included.
     */
    protected boolean isValidBlock(@Nullable DubbingBlock block) {
        if (block != null) {
            block.updateRange(-1, -1, false, false);
        }
        return true;
    }

    @Override
    protected DubbingBlock detach(@NonNull DubbingSlice data) {
        final DubbingBlock block = findBlock(data);
        // Clears currentBlock when it is the removed block, so getCurrent no longer returns it;
        // returns null if no block matches.
        if (block != null && currentBlock == block) {
            currentBlock = null;
        }
        return block;
    }

    @Override
    protected DubbingBlock newBlock(@NonNull DubbingSlice data) {
        final View seekBar = seekBarContext.getSeekBar();
        final DubbingBlock block = new DubbingBlock(context, data, seekBarContext);
        // The new block copies its state from whatever getCurrent selects, which may be the block
        // under the playhead.
        block.copyFrom(getCurrent());
        block.setViewSize(seekBar.getMeasuredWidth(), seekBar.getMeasuredHeight());
        return block;
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        // Always consumes the event without reading it.
        return true;
    }
}
