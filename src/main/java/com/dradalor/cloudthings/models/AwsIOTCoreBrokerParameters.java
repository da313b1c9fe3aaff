/*
 * Jackson fills both fields from JSON. The one-argument constructor sets only the client topics,
 * which leaves the thing name null.
 */
package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MQTT parameters for an AWS IoT Core broker.
 */
public class AwsIOTCoreBrokerParameters {

    @JsonProperty("thing_name")
    private String mThingName;

    @JsonProperty("client_topics")
    private AWSClientTopics mClientTopic;

    public AwsIOTCoreBrokerParameters(){}

    public AwsIOTCoreBrokerParameters(AWSClientTopics model){
        mClientTopic = model;
    }

    public AWSClientTopics getClientTopic() {
        return mClientTopic;
    }
}
