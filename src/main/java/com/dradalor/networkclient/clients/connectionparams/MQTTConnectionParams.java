/*
 * Holds the settings an MQTT client connects with, on top of the socket parameters inherited from
 * SocketConnectionParam. These are a client id, an optional username and password, the response
 * and request topic names, an optional KeyStore for socket security, and a URL scheme. The
 * constructor sets each field declared here once, as final, and the getters return them unchanged,
 * so one object carries the whole configuration.
 */
package com.dradalor.networkclient.clients.connectionparams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.model.enums.UrlSchemeEnum;

import java.security.KeyStore;

public class MQTTConnectionParams extends SocketConnectionParam {

    @NonNull
    private final String mClientId;
    @Nullable
    private final KeyStore mSocketSecurityStore;
    @NonNull
    private final UrlSchemeEnum mScheme;
    @NonNull
    private final String mResponseTopic;
    @NonNull
    private final String mRequestTopic;
    @Nullable
    private final String mUsername;
    @Nullable
    private final String mPassword;

    public MQTTConnectionParams(@NonNull String clientId,
                                @Nullable String username,
                                @Nullable String password,
                                @NonNull String responseTopic,
                                @NonNull String requestTopic,
                                @Nullable KeyStore securityStore,
                                @NonNull UrlSchemeEnum scheme) {
        mClientId = clientId;
        mUsername = username;
        mPassword = password;
        mResponseTopic = responseTopic;
        mRequestTopic = requestTopic;
        mSocketSecurityStore = securityStore;
        mScheme = scheme;
    }

    @NonNull
    public String getClientId() {
        return mClientId;
    }

    @Nullable
    public String getPassword() {
        return mPassword;
    }

    @NonNull
    public String getRequestTopic() {
        return mRequestTopic;
    }

    @NonNull
    public String getResponseTopic() {
        return mResponseTopic;
    }

    @NonNull
    public UrlSchemeEnum getScheme() {
        return mScheme;
    }

    @Nullable
    public KeyStore getSocketSecurityStore() {
        return mSocketSecurityStore;
    }

    @Nullable
    public String getUsername() {
        return mUsername;
    }
}
