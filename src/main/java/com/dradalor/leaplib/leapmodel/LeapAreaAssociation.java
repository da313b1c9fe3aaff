/*
 * Links an object to an area: Jackson fills the area reference from the key "Area" and the
 * object's own href from the key "href".
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapAreaAssociation {

    @JsonProperty("Area")
    private LeapHrefModel mArea;
    /**
     * This field has no setter; Jackson writes it through the annotated field itself.
     */
    @JsonProperty("href")
    private String mHref;

    public LeapAreaAssociation(){
    }

    public LeapHrefModel getArea() {
        return mArea;
    }

    public String getHref() {
        return mHref;
    }

    public void setArea(LeapHrefModel area) {
        mArea = area;
    }

}
