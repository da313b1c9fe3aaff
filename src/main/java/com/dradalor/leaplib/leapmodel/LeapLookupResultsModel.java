/*
 * Wraps a lookup answer: its own href and UUID plus the Results list, all bound by Jackson to the
 * annotated keys. The list is kept as received, so an absent Results key makes getResults return
 * null rather than an empty list.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapLookupResultsModel {
    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Results")
    private LeapLookupModelList mResults;

    @JsonProperty("UUID")
    private String mUUID;

    public String getHref() {
        return mHref;
    }

    public LeapLookupModelList getResults() {
        return mResults;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setResults(LeapLookupModelList mResults) {
        this.mResults = mResults;
    }

    public void setUUID(String mUUID) {
        this.mUUID = mUUID;
    }
}
