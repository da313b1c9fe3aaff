/*
 * Wraps the "AutoProgrammingEventStatuses" array of an update message. Jackson builds one
 * AutomaticProgrammingStatusModel per element, in array order, and the list is null if the key is
 * absent. The getter returns the list as stored.
 */
package com.dradalor.leaplib.leapmodel.automaticprogramming;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AutomaticProgrammingUpdateInfoModel {

    @JsonProperty(value = "AutoProgrammingEventStatuses")
    private List<AutomaticProgrammingStatusModel> mAutomaticProgrammingStatuses;

    public List<AutomaticProgrammingStatusModel> getAutomaticProgrammingStatuses() {
        return mAutomaticProgrammingStatuses;
    }

    public void setAutomaticProgrammingStatuses(List<AutomaticProgrammingStatusModel> automaticProgrammingStatuses) {
        mAutomaticProgrammingStatuses = automaticProgrammingStatuses;
    }
}
