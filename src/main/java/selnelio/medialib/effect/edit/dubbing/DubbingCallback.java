/*
 * Receives DubbingContext's events as an integer code and the slice involved, which can be null.
 */
package selnelio.medialib.effect.edit.dubbing;

public interface DubbingCallback {
    void onDubbingEvent(int event, DubbingSlice slice);
}
