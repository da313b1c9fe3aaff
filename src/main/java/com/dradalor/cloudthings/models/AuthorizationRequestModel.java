/*
 * Builds the body of an authorization request. The client app identifier and name are set in the
 * constructor. The MAC address, devices, auth certificate and decrypted nonce are added afterward
 * through setters that return this, so they can be chained after the constructor. Jackson writes
 * each field under its snake_case key, and any field that was never set stays null.
 */
package com.dradalor.cloudthings.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AuthorizationRequestModel {
    @JsonProperty("client_app_identifier")
    @NonNull
    private String mClientAppId;

    @JsonProperty("client_app_name")
    @Nullable
    private String mClientAppName;

    @JsonProperty("mac_address")
    @Nullable
    private String mMacAddress;

    @JsonProperty("devices")
    @Nullable
    private List<DeviceModel> mDevices;

    @JsonProperty("auth_cert")
    @Nullable
    private PemModel mAuthCert;

    @JsonProperty("decrypted_nonce")
    @Nullable
    private String mDecryptedNonce;

    public AuthorizationRequestModel(
        @NonNull String clientAppId, @Nullable String clientAppName
    ) {
        this.mClientAppId = clientAppId;
        this.mClientAppName = clientAppName;
    }

    @Nullable
    public PemModel getAuthCert() {
        return mAuthCert;
    }

    @NonNull
    public String getClientAppId() {
        return mClientAppId;
    }

    @Nullable
    public String getClientAppName() {
        return mClientAppName;
    }

    @Nullable
    public String getDecryptedNonce() {
        return mDecryptedNonce;
    }

    @Nullable
    public List<DeviceModel> getDevices() {
        return mDevices;
    }

    @Nullable
    public String getMacAddress() {
        return mMacAddress;
    }

    public AuthorizationRequestModel setAuthCert(PemModel authCert) {
        mAuthCert = authCert;
        return this;
    }

    /**
     * The nonce is stored exactly as given; no decryption or checking takes place in this class.
     */
    public AuthorizationRequestModel setDecryptedNonce(String decryptedNonce) {
        mDecryptedNonce = decryptedNonce;
        return this;
    }

    /**
     * The parameter is NonNull while the field and getter are Nullable, because the field stays
     * null until this setter is called.
     */
    public AuthorizationRequestModel setDevices(
        @NonNull List<DeviceModel> devices
    ) {
        mDevices = devices;
        return this;
    }

    public AuthorizationRequestModel setMacAddress(
        @Nullable String macAddress
    ) {
        mMacAddress = macAddress;
        return this;
    }
}
