package com.dradalor.leaplib.leapmodel;

import com.dradalor.leaplib.leapenum.SessionStatusEnum;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A session on the processor (a discovery or an extraction): its href and its status.
 */
public class LeapSessionModel extends LeapHrefModel {

    @JsonProperty("Status")
    private SessionStatusEnum mStatus;

    public SessionStatusEnum getStatus() {
        return mStatus;
    }

    public void setStatus(SessionStatusEnum status) {
        mStatus = status;
    }
}
