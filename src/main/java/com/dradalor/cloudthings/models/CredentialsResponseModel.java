/*
 * Holds a flat, deprecated credentials response. It contains device details, two certificate
 * strings, and a host, ID, secret and request, response and status topics for one messaging
 * connection. Each field has a plain getter and setter, and Jackson binds the snake_case keys.
 * Some keys run words together or shorten them, so field names do not always match keys word for
 * word.
 */
package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
public class CredentialsResponseModel {
    @JsonProperty("device_type")
    private String mDeviceType;

    @JsonProperty("friendly_name")
    private String mFriendlyName;

    /**
     * These certificates are plain strings, unlike the PemModel fields in CertificateModel.
     */
    @JsonProperty("local_signs_remote_certificate")
    private String mLocalSignsRemoteCertificate;

    @JsonProperty("remote_signs_app_certificate")
    private String mRemoteSignsAppCertificate;

    /**
     * The key is "serialnumber" with no underscore, the same key DeviceMetadataModel uses.
     */
    @JsonProperty("serialnumber")
    private String mSerialNumber;

    @JsonProperty("xively_ng_host")
    private String mXivelyNgHost;

    @JsonProperty("xively_ng_id")
    private String mXivelyNgId;

    /**
     * The request and response topic keys use the short forms "rpcreq" and "rpcres", while the
     * fields spell out RequestTopic and ResponseTopic.
     */
    @JsonProperty("xively_ng_rpcreq_topic")
    private String mXivelyNgRequestTopic;

    @JsonProperty("xively_ng_rpcres_topic")
    private String mXivelyNgResponseTopic;

    @JsonProperty("xively_ng_secret")
    private String mXivelyNgSecret;

    @JsonProperty("xively_ng_status_topic")
    private String mXivelyNgStatusTopic;

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public String getLocalSignsRemoteCertificate() {
        return mLocalSignsRemoteCertificate;
    }

    public String getRemoteSignsAppCertificate() {
        return mRemoteSignsAppCertificate;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public String getXivelyNgHost() {
        return mXivelyNgHost;
    }

    public String getXivelyNgId() {
        return mXivelyNgId;
    }

    public String getXivelyNgRequestTopic() {
        return mXivelyNgRequestTopic;
    }

    public String getXivelyNgResponseTopic() {
        return mXivelyNgResponseTopic;
    }

    public String getXivelyNgSecret() {
        return mXivelyNgSecret;
    }

    public String getXivelyNgStatusTopic() {
        return mXivelyNgStatusTopic;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setFriendlyName(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    public void setLocalSignsRemoteCertificate(String localSignsRemoteCertificate) {
        mLocalSignsRemoteCertificate = localSignsRemoteCertificate;
    }

    public void setRemoteSignsAppCertificate(String remoteSignsAppCertificate) {
        mRemoteSignsAppCertificate = remoteSignsAppCertificate;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public void setXivelyNgHost(String xivelyNgHost) {
        mXivelyNgHost = xivelyNgHost;
    }

    public void setXivelyNgId(String xivelyNgId) {
        mXivelyNgId = xivelyNgId;
    }

    public void setXivelyNgRequestTopic(String xivelyNgRequestTopic) {
        mXivelyNgRequestTopic = xivelyNgRequestTopic;
    }

    public void setXivelyNgResponseTopic(String xivelyNgResponseTopic) {
        mXivelyNgResponseTopic = xivelyNgResponseTopic;
    }

    public void setXivelyNgSecret(String xivelyNgSecret) {
        mXivelyNgSecret = xivelyNgSecret;
    }

    public void setXivelyNgStatusTopic(String xivelyNgStatusTopic) {
        mXivelyNgStatusTopic = xivelyNgStatusTopic;
    }
}
