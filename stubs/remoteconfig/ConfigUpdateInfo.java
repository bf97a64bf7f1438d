/* Stand-in for Firebase Remote Config's real-time update: the keys that changed. */
package remoteconfig;

import java.util.Set;

public class ConfigUpdateInfo {
    private final Set<String> updatedKeys;

    public ConfigUpdateInfo(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
