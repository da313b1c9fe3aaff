package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Single-value parameter. A null tilt is written as "Tilt": null unless the mapper leaves nulls
 * out.
 */
public class LeapTiltParameterModel {
    /**
     * Type: Integer
     * Description: The tilt value of the shade.
     */
    @JsonProperty("Tilt")
    private Integer mTilt;

    public Integer getTilt() {
        return mTilt;
    }

    public void setTilt(Integer tilt) {
        mTilt = tilt;
    }

}
