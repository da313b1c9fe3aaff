/*
 * Describes a receptacle level assignment by extending the href model with a level, an assignable
 * resource, a parent reference and a delay time. Each is bound by Jackson to its annotated key.
 * The level is converted into ReceptacleZoneLevelEnum while reading, whereas the parameter model
 * keeps the same key as a plain string.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.ReceptacleZoneLevelEnum;

public class LeapReceptacleLevelAssignmentModel extends LeapHrefModel {
    @JsonProperty("ReceptacleLevel")
    private ReceptacleZoneLevelEnum receptacleLevel;

    @JsonProperty("AssignableResource")
    private LeapHrefModel assignableResource;

    @JsonProperty("Parent")
    private LeapHrefModel parent;

    /**
     * The delay time is kept as the received string and is not parsed into a duration here.
     */
    @JsonProperty("DelayTime")
    private String delayTime;

    public LeapHrefModel getAssignableResource() {
        return assignableResource;
    }

    public String getDelayTime() {
        return delayTime;
    }

    /**
     * The accessors are named getLevel and setLevel, although the JSON key is ReceptacleLevel; the
     * annotation on the field sets the key.
     */
    public ReceptacleZoneLevelEnum getLevel() {
        return receptacleLevel;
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

    public void setLevel(ReceptacleZoneLevelEnum receptacleLevel) {
        this.receptacleLevel = receptacleLevel;
    }

    public void setParent(LeapHrefModel parent) {
        this.parent = parent;
    }
}
