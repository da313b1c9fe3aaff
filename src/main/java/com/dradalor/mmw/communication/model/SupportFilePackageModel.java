/*
 * Path, protocol and username of a support file package, bound by Jackson to the JSON keys Path,
 * Protocol and Username.
 */
package com.dradalor.mmw.communication.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.mmw.common.enums.SupportProtocolEnum;

/**
 * It relies on the implicit no-argument constructor, which Jackson needs in order to create it.
 */
public class SupportFilePackageModel {

    // Path
    @JsonProperty("Path")
    private String path;

    // Protocol
    @JsonProperty("Protocol")
    private SupportProtocolEnum protocol;

    // Username
    @JsonProperty("Username")
    private String username;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public SupportProtocolEnum getProtocol() {
        return this.protocol;
    }

    public void setProtocol(SupportProtocolEnum protocol) {
        this.protocol = protocol;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
