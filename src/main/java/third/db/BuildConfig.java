package third.db;

public final class BuildConfig {}
