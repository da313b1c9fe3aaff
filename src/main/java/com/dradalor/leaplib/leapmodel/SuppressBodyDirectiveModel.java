/*
 * Maps the "SuppressMessageBody" JSON flag onto a field; because the field is a primitive boolean,
 * an absent key leaves it false.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SuppressBodyDirectiveModel {
    @JsonProperty(value = "SuppressMessageBody")
    private boolean mSuppressMessageBody;

    public boolean isSuppressMessageBody() {
        return mSuppressMessageBody;
    }

    public void setSuppressMessageBody(boolean suppressMessageBody) {
        mSuppressMessageBody = suppressMessageBody;
    }
}
