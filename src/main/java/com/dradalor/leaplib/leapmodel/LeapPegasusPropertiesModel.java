/*
 * Groups a link node's Pegasus property block: an IPv6 address string, a nested credentials model
 * and a nested update record, each bound by Jackson to its annotated key. The address is kept as
 * the received string with no parsing, and absent keys leave their fields null. Getters hand back
 * the held objects themselves, so changes made through them affect this model.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapPegasusPropertiesModel {
    @JsonProperty("BLEAPIPv6Address")
    private String mBleapIpV6Address;

    @JsonProperty("Credentials")
    private LeapCredentialsModel mCredentials;

    @JsonProperty("UpdateRecord")
    private LeapUpdateRecordModel mUpdateRecord;

    public String getBleapIpV6Address() {
        return mBleapIpV6Address;
    }

    public LeapCredentialsModel getCredentials() {
        return mCredentials;
    }

    public LeapUpdateRecordModel getUpdateRecord() {
        return mUpdateRecord;
    }

    public void setBleapIpV6Address(String mBleapIpV6Address) {
        this.mBleapIpV6Address = mBleapIpV6Address;
    }

    public void setCredentials(LeapCredentialsModel mCredentials) {
        this.mCredentials = mCredentials;
    }

    public void setUpdateRecord(LeapUpdateRecordModel mUpdateRecord) {
        this.mUpdateRecord = mUpdateRecord;
    }
}
