package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Records when a resource last changed and who changed it. Both fields are null when their keys
 * are absent.
 */
public class LeapUpdateRecordModel {
    /**
     * Type: LeapTimestampModel
     * Description: The timestamp of the time when the resource was last updated.
     */
    @JsonProperty("UpdateTimestamp")
    private LeapTimestampModel mUpdateTimestamp;

    /**
     * Type: String
     * Description: A globally unique identifier of the updater.
     */
    @JsonProperty("UpdaterGUID")
    private String mUpdaterGUID;

    public LeapTimestampModel getUpdateTimestamp() {
        return mUpdateTimestamp;
    }

    /**
     * Kept as the raw string sent, and its format is not checked.
     */
    public String getUpdaterGUID() {
        return mUpdaterGUID;
    }

    public void setUpdateTimestamp(LeapTimestampModel updateTimestamp) {
        mUpdateTimestamp = updateTimestamp;
    }

    public void setUpdaterGUID(String updaterGUID) {
        mUpdaterGUID = updaterGUID;
    }
}
