package third.repository.alibaba;

public final class BuildConfig {
}
