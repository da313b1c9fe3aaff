/*
 * Holds a dimmed-level assignment as Jackson-mapped JSON: the resource it targets, its parent, a
 * level, and delay and fade times. It extends LeapHrefModel, so any fields declared there travel
 * with it, and the members here are plain accessors with no checks.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapDimmedLevelAssignmentModel extends LeapHrefModel {
    @JsonProperty("AssignableResource")
    private LeapHrefModel assignableResource;
    /**
     * Delay and fade times stay as the raw JSON strings, and nothing here parses them or checks
     * their format.
     */
    @JsonProperty("DelayTime")
    private String delayTime;
    @JsonProperty("FadeTime")
    private String fadeTime;
    /**
     * Boxed so that an absent Level stays null instead of reading as 0.
     */
    @JsonProperty("Level")
    private Integer level;
    @JsonProperty("Parent")
    private LeapHrefModel parent;

    public LeapHrefModel getAssignableResource() {
        return assignableResource;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getFadeTime() {
        return fadeTime;
    }

    public Integer getLevel() {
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

    public void setFadeTime(String fadeTime) {
        this.fadeTime = fadeTime;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setParent(LeapHrefModel parent) {
        this.parent = parent;
    }
}
