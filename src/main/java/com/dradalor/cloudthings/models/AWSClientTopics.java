/*
 * Jackson binds the "lip" and "leap" JSON objects straight to the two annotated fields. Parsing
 * therefore needs no setters.
 */
package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request/response topics for the LIP and LEAP clients of an AWS IoT Core MQTT broker.
 */
public class AWSClientTopics {

    @JsonProperty("lip")
    private AWSRequestResponseTopic mLipRequestResponseTopic;

    @JsonProperty("leap")
    private AWSRequestResponseTopic mLeapRequestResponseTopic;

    public AWSClientTopics() {}

    /**
     * Sets only the LEAP topics. The LIP topics stay null until setLipRequestResponseTopic is
     * called.
     */
    public AWSClientTopics(AWSRequestResponseTopic leapRequestResponseTopic){
        mLeapRequestResponseTopic = leapRequestResponseTopic;
    }

    public AWSRequestResponseTopic getLeapRequestResponseTopic() {
        return mLeapRequestResponseTopic;
    }

    public AWSRequestResponseTopic getLipRequestResponseTopic() {
        return mLipRequestResponseTopic;
    }

    public void setLipRequestResponseTopic(AWSRequestResponseTopic lipRequestResponseTopic) {
        mLipRequestResponseTopic = lipRequestResponseTopic;
    }
}
