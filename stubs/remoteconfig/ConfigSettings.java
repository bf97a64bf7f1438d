/* Stand-in for Firebase Remote Config's settings (under the name the app imports). */
package remoteconfig;

public class ConfigSettings {
    public final long minimumFetchIntervalSeconds;
    public final long fetchTimeoutSeconds;

    ConfigSettings(Builder builder) {
        minimumFetchIntervalSeconds = builder.minimumFetchInterval;
        fetchTimeoutSeconds = builder.fetchTimeout;
    }

    public static class Builder {
        long minimumFetchInterval = 43200;
        long fetchTimeout = 60;

        public Builder setMinimumFetchInterval(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public Builder setFetchTimeout(long seconds) {
            fetchTimeout = seconds;
            return this;
        }

        public ConfigSettings build() {
            return new ConfigSettings(this);
        }
    }
}
