package third.analysis;

public final class BuildConfig {
}
