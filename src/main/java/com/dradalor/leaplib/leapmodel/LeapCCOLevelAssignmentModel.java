/*
 * Assigns a CCO level to a resource. It extends LeapHrefModel, so it also carries that class's
 * fields. It points at the assignable resource and at its parent by href reference, holds the
 * level as a CCOZoneLevelEnum and keeps the delay time as the raw JSON string.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;

public class LeapCCOLevelAssignmentModel extends LeapHrefModel {

    @JsonProperty("AssignableResource")
    private LeapHrefModel assignableResource;

    /**
     * Stored as a String, so this model does no parsing or unit conversion of the delay; callers
     * must interpret the format themselves.
     */
    @JsonProperty("DelayTime")
    private String delayTime;

    @JsonProperty("CCOLevel")
    private CCOZoneLevelEnum level;

    /**
     * These fields lack the m prefix used elsewhere, so the setters assign them through this.
     */
    @JsonProperty("Parent")
    private LeapHrefModel parent;

    public LeapHrefModel getAssignableResource() {
        return assignableResource;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public CCOZoneLevelEnum getLevel() {
        return level;
    }

    public LeapHrefModel getParent() {
        return parent;
    }

    public void setAssignableResource(LeapHrefModel assignableResource) {
        this.assignableResource = assignableResource;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setLevel(CCOZoneLevelEnum level) {
        this.level = level;
    }

    public void setParent(LeapHrefModel parent) {
        this.parent = parent;
    }

}
