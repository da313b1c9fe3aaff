/*
 * Holds a fan-speed assignment as Jackson-mapped JSON: the targeted resource, its parent, a delay
 * time, a speed and its own href. The accessors only store and return fields.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapFanSpeedAssignmentModel {
    @JsonProperty("AssignableResource")
    private LeapHrefModel assignableResource;
    /**
     * Delay time and speed are kept as JSON strings, so no set of allowed speeds is enforced here.
     */
    @JsonProperty("DelayTime")
    private String delayTime;
    @JsonProperty("Parent")
    private LeapHrefModel parent;
    @JsonProperty("Speed")
    private String speed;
    /**
     * Unlike the dimmed-level assignment, this class does not extend LeapHrefModel and keeps its
     * own href string.
     */
    @JsonProperty("href")
    private String href;

    public LeapHrefModel getAssignableResource() {
        return assignableResource;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getHref() {
        return href;
    }

    public LeapHrefModel getParent() {
        return parent;
    }

    public String getSpeed() {
        return speed;
    }

    public void setAssignableResource(LeapHrefModel assignableResource) {
        this.assignableResource = assignableResource;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setParent(LeapHrefModel parent) {
        this.parent = parent;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

}
