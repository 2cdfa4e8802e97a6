/*
 * Declares an empty callback type with no methods, held by TwitterReceiver.
 */
package third.social;

public interface TwitterCallback {

}
