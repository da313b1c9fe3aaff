/*
 * Reads the LEAPVersion number from a ping reply.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapPingResponseModel {
    /**
     * This is a primitive float, so a reply without LEAPVersion leaves it at 0.0 rather than null.
     */
    @JsonProperty("LEAPVersion")
    private float mVersion;

    public float getVersion() {
        return mVersion;
    }

    public void setVersion(float mVersion) {
        this.mVersion = mVersion;
    }
}
