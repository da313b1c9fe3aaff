/*
 * Pairs a resource href with a UUID string, each bound by Jackson to the key named in its
 * annotation; a key missing from the input leaves its field null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapLookupModel {
    @JsonProperty("href")
    private String mHref;

    @JsonProperty("UUID")
    private String mUUID;

    public String getHref() {
        return mHref;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setUUID(String mUUID) {
        this.mUUID = mUUID;
    }
}
