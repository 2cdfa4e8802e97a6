/*
 * Lets a worker ask whether it should keep working.
 */
package selnelio.venus.helper;

public interface WorkState {

  boolean isKeepWorking();
}
