/* Stand-in for Firebase Remote Config's real-time update listener. */
package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface ConfigUpdateCallback {
    void onUpdate(ConfigUpdateInfo configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
