/*
 * Receives the position and item of an adapter entry on removal.
 */
package selnelio.medialib.media.content;

public interface AdapterRemoveCallback<T> {

    void onRemove(int position, T item);
}
