/*
 * Holds one "UUID" value stored as an Integer but exposed through int accessors, which box and
 * unbox it.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UUIDModel {

    @JsonProperty(value = "UUID")
    private Integer mValue;

    public int getValue() {
        return mValue;
    }


    public void setValue(int value) {
        mValue = value;
    }
}
