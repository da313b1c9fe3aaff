/*
 * Jackson model of a switched level assignment built on LeapHrefModel: it ties an assignable
 * resource and a parent switch to a SwitchedZoneLevel value and a delay time string. Each accessor
 * only reads or replaces one field, without checks.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;

public class LeapSwitchedLevelAssignmentModel extends LeapHrefModel {


    @JsonProperty("AssignableResource")
    private LeapHrefModel assignableResource;

    /**
     * Type: String
     * Description: The delay time
     */
    @JsonProperty("DelayTime")
    private String delayTime;


    /**
     * Type: LeapHrefModel
     * Description: The target switch
     */
    @JsonProperty("Parent")
    private LeapHrefModel parent;

    /**
     * Unlike the plain string in LeapSwitchedLevelParameterModel, this value is typed as the
     * SwitchedZoneLevel enum, so Jackson maps the JSON string onto a constant of it.
     */
    @JsonProperty("SwitchedLevel")
    private SwitchedZoneLevel switchedLevel;


    public LeapHrefModel getAssignableResource() {
        return assignableResource;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public LeapHrefModel getParent() {
        return parent;
    }

    public SwitchedZoneLevel getSwitchedLevel() {
        return switchedLevel;
    }

    public void setAssignableResource(LeapHrefModel assignableResource) {
        this.assignableResource = assignableResource;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setParent(LeapHrefModel parent) {
        this.parent = parent;
    }

    public void setSwitchedLevel(SwitchedZoneLevel switchedLevel) {
        this.switchedLevel = switchedLevel;
    }
}
