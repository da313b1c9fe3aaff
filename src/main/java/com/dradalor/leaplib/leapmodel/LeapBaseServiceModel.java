/*
 * Base service description holding an href, a ring properties object and a service type, each
 * bound to a JSON key by Jackson. Subclasses add their own properties objects on top of these
 * three fields.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.ServiceTypeEnum;

public class LeapBaseServiceModel {

    @JsonProperty("href")
    private String mHref;
    @JsonProperty("RingProperties")
    private LeapRingPropertiesModel mRingProperties;
    /**
     * Held as a ServiceTypeEnum constant rather than a raw string, so the JSON text is converted
     * to an enum value when the model is read.
     */
    @JsonProperty("Type")
    private ServiceTypeEnum mType;

    public String getHref() {
        return mHref;
    }

    public LeapRingPropertiesModel getRingProperties() {
        return mRingProperties;
    }

    public ServiceTypeEnum getType() {
        return mType;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setRingProperties(LeapRingPropertiesModel ringProperties) {
        mRingProperties = ringProperties;
    }

    public void setType(ServiceTypeEnum type) {
        mType = type;
    }

}
