package third.push;

public final class BuildConfig {}
