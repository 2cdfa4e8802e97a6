package third.common;

public final class BuildConfig {
}
