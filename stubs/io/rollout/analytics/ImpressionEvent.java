/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.analytics;

/**
 * A flag impression for analytics: who read which flag, when, and the value.
 */
public class ImpressionEvent implements AnalyticsEvent {
    private final String distinctId;
    private final String flag;
    private final long time;
    private final String value;

    ImpressionEvent(Builder builder) {
        distinctId = builder.distinctId;
        flag = builder.flag;
        time = builder.time;
        value = builder.value;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getFlag() {
        return flag;
    }

    public long getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getType() {
        return "IMPRESSION";
    }

    public static class Builder {
        String distinctId;
        String flag;
        long time;
        String value;

        public Builder withDistinctId(String distinctId) {
            this.distinctId = distinctId;
            return this;
        }

        public Builder withFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public Builder withTime(long time) {
            this.time = time;
            return this;
        }

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        public ImpressionEvent build() {
            return new ImpressionEvent(this);
        }
    }
}
