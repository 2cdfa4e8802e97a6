/*
 * Immutable record of a sticker state change: it pairs one ACTION_ constant with the VideoSticker
 * it applies to and offers one predicate per action for listeners to test.
 */
package selnelio.venus.vision;

/**
 * Sticker state change event.
 * <br> eg: Select / Unselect / Scale / Delete
 */
public final class TouchEvent {

    /** Sticker scaled */
    public static final int ACTION_SCALE = 3;
    /** Sticker selected */
    public static final int ACTION_SELECT = 1;
    /** Sticker deleted */
    public static final int ACTION_DEL = 4;

    public static final int ACTION_UNSELECT = 0;
    public static final int ACTION_SELECT_AND_HIGHLIGHT = 2;

    public final int action;
    public final VideoSticker sticker;

    /**
     * Package-private, so only code in this package creates events.
     */
    TouchEvent(int action, VideoSticker sticker) {
        this.action = action;
        this.sticker = sticker;
    }

    public boolean isActionScaleSate() {
        return action == ACTION_SCALE;
    }

    public boolean isActionSelectSate() {
        return action == ACTION_SELECT;
    }

    public boolean isActionUnSelectSate() {
        return action == ACTION_UNSELECT;
    }

    /**
     * True for every action above ACTION_UNSELECT, so select, highlight, scale and delete all
     * count as selected.
     */
    public boolean isSelectSate() {
        return action > ACTION_UNSELECT;
    }

    public boolean isActionDelState() {
        return action == ACTION_DEL;
    }

    public boolean isActionSelectHighLightSate() {
        return action == ACTION_SELECT_AND_HIGHLIGHT;
    }
}
