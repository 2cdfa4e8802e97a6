/*
 * Keeps an ordered list of timeline blocks, one per data item, and an optional current block that
 * takes touch input. Subclasses supply block creation, lookup, validity, drawing and touch
 * routing. The base class only manages list membership and which block is current. Adding or
 * replacing a block makes it current and has it report its range to its listener.
 */
package selnelio.medialib.effect.edit.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

import java.util.ArrayList;
import java.util.List;

public abstract class SeekBarSlider<T extends SliderBlock<DATA>, DATA> {
    protected final Context context;
    protected final EditorSeekBarContext seekBarContext;
    protected ArrayList<T> blocks;
    /**
     * Selected block that receives edits; null after clear, or after select is called without
     * highlight.
     */
    protected T currentBlock;

    public SeekBarSlider(@NonNull Context context, @NonNull EditorSeekBarContext seekBarContext) {
        Logcat.forObject(this);
        this.blocks = new ArrayList<>();
        this.context = context.getApplicationContext();
        this.seekBarContext = seekBarContext;
    }

    public void append(@NonNull DATA data) {
        // The new block is stored and made current, then notifyUpdate reports its offset and width
        // with status 16.
        blocks.add(currentBlock = createBlock(data));
        currentBlock.notifyUpdate();
    }

    public void clear() {
        blocks.clear();
        currentBlock = null;
    }

    public boolean hasCurrent() {
        return isCurrentValid();
    }

    public T getCurrent() {
        return currentBlock;
    }

    public boolean isCurrentValid() {
        return isValidBlock(currentBlock);
    }

    public void remove(@NonNull DATA data) {
        blocks.remove(detach(data));
    }

    public void replace(@NonNull DATA data) {
        // Replacement keeps the list position of the current block and does nothing when the
        // current block is absent, so newBlock can rely on getCurrent being set.
        if (!blocks.contains(currentBlock)) return;
        int i = blocks.indexOf(currentBlock);
        currentBlock = newBlock(data);
        blocks.set(i, currentBlock);
        currentBlock.notifyUpdate();
    }

    public boolean replaceAll(List<DATA> data) {
        if (null != data) {
            // A null list leaves the existing blocks untouched; otherwise the list is emptied
            // first and the result is whether fillBlocks produced any blocks.
            blocks.clear();
            return fillBlocks(data);
        }
        return false;
    }

    public void select(@NonNull DATA data, boolean highLight) {
        T block = findBlock(data);
        if (null != block) {
            // With highLight false the selection is cleared but the found block is still updated,
            // which deactivates it; the -1 values keep its offset and width.
            currentBlock = highLight ? block : null;
            block.updateRange(-1, -1, highLight, true);
        }
    }

    protected T createBlock(@NonNull DATA data) {
        return null;
    }

    public abstract T findBlock(@NonNull DATA data);

    protected abstract boolean isValidBlock(@Nullable T block);

    public abstract void draw(@NonNull Canvas canvas, int lineWidth);

    public abstract boolean onTouch(@NonNull MotionEvent e);

    protected abstract T detach(@NonNull DATA data);

    protected T newBlock(@NonNull DATA data) {
        return null;
    }

    protected abstract boolean fillBlocks(@NonNull List<DATA> data);
}
