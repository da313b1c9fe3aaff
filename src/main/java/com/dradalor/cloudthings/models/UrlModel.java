package com.dradalor.cloudthings.models;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.cloudthings.enums.UrlSchemeEnum;

/**
 * Model object for url
 */
public class UrlModel {

    @JsonProperty("scheme")
    private UrlSchemeEnum mScheme;

    @JsonProperty("hostname")
    private String mHostName;

    /**
     * Primitive int, so a missing "port" reads as 0. No range check is made here or in the
     * constructor.
     */
    @JsonProperty("port")
    private int mPort;

    /**
     * Optional. An absent key or a JSON null leaves it null, and the constructor accepts null.
     */
    @JsonProperty("application_layer_protocol")
    @Nullable
    private String mApplicationLayerProtocol;

    // Constructors
    //******************************************************************************************************************

    /**
     * Empty constructor for serialization/deserialization
     */
    public UrlModel() {
    }

    /**
     * Main constructor
     *
     * @param scheme                      scheme
     * @param hostName                    host name
     * @param port                        port
     * @param applicationLayerProtocol    application layer protocol
     */
    public UrlModel(UrlSchemeEnum scheme, String hostName, int port, @Nullable String applicationLayerProtocol) {
        // Values are stored as given. None is checked.
        this.mScheme = scheme;
        this.mHostName = hostName;
        this.mPort = port;
        this.mApplicationLayerProtocol = applicationLayerProtocol;
    }

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for application layer protocol
     *
     * @return application layer protocol
     */
    @Nullable
    public String getApplicationLayerProtocol() {
        return mApplicationLayerProtocol;
    }

    /**
     * Getter for hostname
     *
     * @return hostname
     */
    public String getHostName() {
        return mHostName;
    }

    /**
     * Getter for URL port
     *
     * @return  port
     */
    public int getPort() {
        return mPort;
    }

    /**
     * Getter for scheme
     *
     * @return scheme
     */
    public UrlSchemeEnum getScheme() {
        return mScheme;
    }
}
