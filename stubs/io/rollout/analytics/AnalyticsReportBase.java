/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.analytics;

/**
 * What every analytics report carries: versions, platform and the app's key.
 */
public class AnalyticsReportBase {
    private final String analyticsVersion;
    private final String sdkVersion;
    private final String rolloutKey;
    private final String platform;

    AnalyticsReportBase(Builder builder) {
        analyticsVersion = builder.analyticsVersion;
        sdkVersion = builder.sdkVersion;
        rolloutKey = builder.rolloutKey;
        platform = builder.platform;
    }

    public String getAnalyticsVersion() {
        return analyticsVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getRolloutKey() {
        return rolloutKey;
    }

    public String getPlatform() {
        return platform;
    }

    public static class Builder {
        String analyticsVersion;
        String sdkVersion;
        String rolloutKey;
        String platform;

        public Builder withVersion(String analyticsVersion) {
            this.analyticsVersion = analyticsVersion;
            return this;
        }

        public Builder withSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withRolloutKey(String rolloutKey) {
            this.rolloutKey = rolloutKey;
            return this;
        }

        public Builder withPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public AnalyticsReportBase build() {
            return new AnalyticsReportBase(this);
        }
    }
}
