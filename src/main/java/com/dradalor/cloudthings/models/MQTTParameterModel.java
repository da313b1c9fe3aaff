package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.cloudthings.enums.MQTTBrokerTypeEnum;

/**
 * Model class for MQTT connection parameters
 */
public class MQTTParameterModel {
    /**
     * JSON keys come from these annotations, not from field or getter names. A field can be
     * renamed freely, but changing a key string changes the wire format.
     */
    @JsonProperty("client_identifier")
    private String mClientIdentifier;

    @JsonProperty("username")
    private String mUsername;

    @JsonProperty("password")
    private String mPassword;

    /**
     * The broker type decides which of the two parameter objects below applies. Nothing here
     * checks that the matching one is set.
     */
    @JsonProperty("mqtt_broker_type")
    private MQTTBrokerTypeEnum mBrokerType;

    @JsonProperty("aws_iot_core_broker_parameters")
    private AwsIOTCoreBrokerParameters mAwsBrokerParameters;

    @JsonProperty("xively_broker_parameters")
    private XivelyBrokerParameters mXivelyBrokerParameters;

    // Constructors
    //******************************************************************************************************************

    /**
     * Empty constructor for serialization/deserialization
     */
    public MQTTParameterModel() {
    }

    /**
     * Constructor with only the broker type
     *
     * @param brokerType broker type
     */
    public MQTTParameterModel(MQTTBrokerTypeEnum brokerType) {
        // With this constructor the credentials and both parameter objects stay null.
        this.mBrokerType = brokerType;
    }

    /**
     * Constructor without AWS broker parameters
     *
     * @param clientIdentifier        client identifier
     * @param username                username
     * @param password                password
     * @param brokerType              broker type
     * @param xivelyBrokerParameters  Xively broker parameters
     */
    public MQTTParameterModel(String clientIdentifier, String username, String password, MQTTBrokerTypeEnum brokerType, XivelyBrokerParameters xivelyBrokerParameters) {
        // Passes null for the AWS parameters, so only Xively parameters are carried.
        this(clientIdentifier, username, password, brokerType, null, xivelyBrokerParameters);
    }

    /**
     * All args constructor
     *
     * @param clientIdentifier        client identifier
     * @param username                username
     * @param password                password
     * @param brokerType              broker type
     * @param awsBrokerParameters     aws broker parameters
     * @param xivelyBrokerParameters  xively broker parameters
     */
    public MQTTParameterModel(String clientIdentifier, String username, String password, MQTTBrokerTypeEnum brokerType, AwsIOTCoreBrokerParameters awsBrokerParameters, XivelyBrokerParameters xivelyBrokerParameters) {
        // Every argument is stored as given, including nulls. Nothing is validated or copied.
        this.mClientIdentifier = clientIdentifier;
        this.mUsername = username;
        this.mPassword = password;
        this.mBrokerType = brokerType;
        this.mAwsBrokerParameters = awsBrokerParameters;
        this.mXivelyBrokerParameters = xivelyBrokerParameters;
    }

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for AWS broker parameters
     *
     * @return AWS broker parameters
     */
    public AwsIOTCoreBrokerParameters getAwsBrokerParameters() {
        return mAwsBrokerParameters;
    }

    /**
     * Getter for broker type
     *
     * @return broker type
     */
    public MQTTBrokerTypeEnum getBrokerType() {
        return mBrokerType;
    }

    /**
     * Getter for client identifier
     *
     * @return client identifier
     */
    public String getClientIdentifier() {
        return mClientIdentifier;
    }

    /**
     * getter for password
     *
     * @return password
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * getter for username
     *
     * @return username
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * Getter for Xively broker parameters
     *
     * @return Xively broker parameters
     */
    public XivelyBrokerParameters getXivelyBrokerParameters() {
        return mXivelyBrokerParameters;
    }
}
