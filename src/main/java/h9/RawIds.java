package h9;

/**
 * The raw resource of the local config. The app ships none, so the id is 0 and reading it fails
 * (RemoteConfig.loadConfig logs that and the app goes on).
 */
public final class RawIds {
    public static final int config = 0;
}
