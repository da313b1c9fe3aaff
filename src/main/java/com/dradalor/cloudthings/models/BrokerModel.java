/*
 * Describes one message broker for a device: identifier, type, priority, URLs, ETag and MQTT
 * parameters, plus an optional client certificate and root of trust. The six-argument constructor
 * fills the connection fields. The two-argument constructor sets only the identifier and client
 * certificate, so the rest stay null and the priority stays 0. Jackson maps every field from its
 * snake_case key through the no-argument constructor.
 */
package com.dradalor.cloudthings.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.cloudthings.enums.BrokerTypeEnum;

import java.util.List;

public class BrokerModel {
    @JsonProperty("priority")
    private int mPriority;

    @JsonProperty("broker_type")
    private BrokerTypeEnum mBrokerType;

    @JsonProperty("urls")
    private List<UrlModel> mUrls;

    @JsonProperty("mqtt_broker_parameters")
    private MQTTParameterModel mMQTTParameterModel;

    @JsonProperty("etag")
    private String mETag;

    /**
     * Marked NonNull, but the no-argument constructor leaves it null until Jackson or
     * setBrokerIdentifier assigns it.
     */
    @JsonProperty("broker_identifier")
    @NonNull
    private String mBrokerIdentifier;

    @JsonProperty("client_certificate")
    @Nullable
    private CertificateModel mClientCertificateModel;

    @JsonProperty("root_of_trust")
    @Nullable
    private PemModel mRootOfTrust;

    public BrokerModel() {

    }

    public BrokerModel(@NonNull String brokerIdentifier, @NonNull BrokerTypeEnum brokerType, int priority, List<UrlModel> urlModels, @NonNull String eTag, @NonNull MQTTParameterModel model) {
        mBrokerIdentifier = brokerIdentifier;
        mBrokerType = brokerType;
        mPriority = priority;
        mUrls = urlModels;
        mETag = eTag;
        mMQTTParameterModel = model;
    }

    public BrokerModel(@NonNull String brokerIdentifier, @Nullable CertificateModel crtModel) {
        mBrokerIdentifier = brokerIdentifier;
        mClientCertificateModel = crtModel;
    }

    @NonNull
    public String getBrokerIdentifier() {
        return mBrokerIdentifier;
    }

    public BrokerTypeEnum getBrokerType() {
        return mBrokerType;
    }

    @Nullable
    public CertificateModel getClientCertificateModel() {
        return mClientCertificateModel;
    }

    public String getETag() {
        return mETag;
    }

    /**
     * The MQTT parameters have no setter, so they come only from the six-argument constructor or
     * from JSON. The root of trust comes only from JSON.
     */
    public MQTTParameterModel getMQTTParameterModel() {
        return mMQTTParameterModel;
    }

    public int getPriority() {
        return mPriority;
    }

    @Nullable
    public PemModel getRootOfTrust() {
        return mRootOfTrust;
    }

    public List<UrlModel> getUrls() {
        return mUrls;
    }

    public void setBrokerIdentifier(@NonNull String brokerIdentifier) {
        mBrokerIdentifier = brokerIdentifier;
    }

    public void setBrokerType(BrokerTypeEnum mBrokerType) {
        this.mBrokerType = mBrokerType;
    }

    public void setClientCertificateModel(@Nullable CertificateModel clientCertificateModel) {
        mClientCertificateModel = clientCertificateModel;
    }

    public void setETag(@NonNull String eTag) {
        mETag = eTag;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setUrls(List<UrlModel> urls) {
        mUrls = urls;
    }
}
