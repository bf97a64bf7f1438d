package analytics;

/**
 * The analytics channels of the event bus. A channel reaches the library that listens on it;
 * channels of libraries that are not in the app reach nobody.
 */
public enum AnalyticsChannel {
    FirebaseEvent,
    FBCrashlytics,
    AdjustEvent,
    DataTower,
    ShuShuEvent,
    BuglyEvent
}
