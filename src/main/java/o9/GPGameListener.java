package o9;

/**
 * Carries each Play Games result to the game, as JSON.
 */
public interface GPGameListener {
    void onLoginData(String json);

    void onLoadPlayerScores(String json);

    void onLoadPlayerScore(String json);

    void onLoadPlayerIcon(String json);

    void onLoadSnapshot(String json);

    void onSnapshotResult(String json);
}
