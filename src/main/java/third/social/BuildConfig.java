package third.social;

public final class BuildConfig {
}
