package app.belmelix.icompass;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
