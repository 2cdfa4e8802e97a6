package third.ad;

public final class BuildConfig {
}
