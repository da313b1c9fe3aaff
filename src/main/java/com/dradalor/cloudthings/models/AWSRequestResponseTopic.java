package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Carries an MQTT request topic and response topic filter, each held both as a full value and as a
 * prefix, bound by Jackson from snake_case JSON keys. The two-argument constructor sets only the
 * two prefixes and leaves the full topic and filter null. Nothing here derives one form from the
 * other, so each getter returns exactly what was parsed or passed in.
 */
public class AWSRequestResponseTopic {
    @JsonProperty("request_topic_prefix")
    private String mRequestTopicPrefix;

    @JsonProperty("response_topic_filter_prefix")
    private String mResponseTopicFilterPrefix;

    @JsonProperty("request_topic")
    private String mRequestTopic;

    @JsonProperty("response_topic_filter")
    private String mResponseTopicFilter;

    public AWSRequestResponseTopic() {
    }

    public AWSRequestResponseTopic(String requestTopicPrefix, String responseTopicFilterPrefix) {
        mRequestTopicPrefix = requestTopicPrefix;
        mResponseTopicFilterPrefix = responseTopicFilterPrefix;
    }

    public String getRequestTopic() {
        return mRequestTopic;
    }

    public String getRequestTopicPrefix() {
        return mRequestTopicPrefix;
    }

    public String getResponseTopicFilter() {
        return mResponseTopicFilter;
    }

    public String getResponseTopicFilterPrefix() {
        return mResponseTopicFilterPrefix;
    }
}
