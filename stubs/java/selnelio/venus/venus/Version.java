/*
 * Stand-in for the Java side of the native media engine (the venus renderer), which these machines lack.
 * Only the members the project calls; no native code.
 */
package selnelio.venus.venus;

/** Template version read from the native template. */
public final class Version {
    public final int major;
    public final int minor;

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public boolean greater(int major, int minor) {
        return this.major > major || (this.major == major && this.minor > minor);
    }
}
