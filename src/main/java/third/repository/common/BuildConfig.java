package third.repository.common;

public final class BuildConfig {
}
