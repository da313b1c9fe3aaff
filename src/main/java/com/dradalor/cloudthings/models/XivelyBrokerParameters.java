package com.dradalor.cloudthings.models;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model object for Xively broker parameters
 */
public class XivelyBrokerParameters {
    @JsonProperty("in_topic")
    private String mRequestTopic;

    @JsonProperty("out_topic")
    private String mResponseTopic;

    // Constructors
    //******************************************************************************************************************

    /**
     * Empty constructor for serialization/deserialization
     */
    public XivelyBrokerParameters() {}

    /**
     * All arg constructor
     *
     * @param requestTopic request topics
     * @param responseTopic response topics
     */
    public XivelyBrokerParameters(@NonNull String requestTopic, @NonNull String responseTopic) {
        this.mRequestTopic = requestTopic;
        this.mResponseTopic = responseTopic;
    }

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for request topics
     *
     * @return request topics
     */
    @NonNull
    public String getRequestTopic() {
        return mRequestTopic;
    }

    /**
     * Getter for response topics
     *
     * @return response topics
     */
    @NonNull
    public String getResponseTopic() {
        return mResponseTopic;
    }
}
