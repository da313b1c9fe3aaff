/*
 * Jackson-bound holder pairing a resource's own href string with a nested LeapHrefModel read from
 * the JSON "Resource" key; the accessors only read and replace those two fields.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapResourceModel {
    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Resource")
    private LeapHrefModel mResource;

    public String getHref() {
        return mHref;
    }

    public LeapHrefModel getResource() {
        return mResource;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setResource(LeapHrefModel resource) {
        mResource = resource;
    }
}
