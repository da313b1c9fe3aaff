/*
 * Jackson-bound record for one alias entry: its own href, a Name string and a Resource link held
 * as a LeapHrefModel. Every accessor is a plain read or write with no validation, so any of the
 * three may be null.
 */
package com.dradalor.leaplib.leapmodel.voicealias;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class AliasModel {
    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Name")
    private String mName;

    @JsonProperty("Resource")
    private LeapHrefModel mResource;

    public String getHref() {
        return mHref;
    }

    public String getName() {
        return mName;
    }

    public LeapHrefModel getResource() {
        return mResource;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setResource(LeapHrefModel resource) {
        mResource = resource;
    }
}
