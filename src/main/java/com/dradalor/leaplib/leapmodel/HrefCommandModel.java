/*
 * Command model that carries a list of href references under the JSON key
 * "LookupResourceParameters", built up one entry at a time through addHref.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HrefCommandModel extends LeapCommandModel {

    @JsonProperty("LookupResourceParameters")
    private LeapHrefModelList mHrefs;

    /**
     * Creates the list on the first add, so getHrefs returns null until an href is added or
     * Jackson fills the list.
     */
    public void addHref(LeapHrefModel href) {
        if (mHrefs == null) {
            mHrefs = new LeapHrefModelList();
        }
        mHrefs.add(href);
    }

    public LeapHrefModelList getHrefs() {
        return mHrefs;
    }

}
