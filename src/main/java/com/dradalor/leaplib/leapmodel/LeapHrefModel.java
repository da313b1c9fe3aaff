package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reference to a LEAP resource by its href; the base of every resource model.
 */
public class LeapHrefModel {

    @JsonProperty("href")
    private String mHref;

    public String getHref() {
        return mHref;
    }

    public void setHref(String href) {
        mHref = href;
    }
}
