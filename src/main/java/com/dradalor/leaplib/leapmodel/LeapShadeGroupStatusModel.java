/*
 * Status snapshot of a shade group: its href, position level, tilt and the group's href model,
 * with plain accessors. Level and tilt are primitive floats, so a JSON reply lacking either key
 * leaves 0.0, which cannot be told apart from a reported zero.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapShadeGroupStatusModel {
    @JsonProperty("href")
    private String href;
    @JsonProperty("Level")
    private float level;
    @JsonProperty("ShadeGroup")
    private LeapHrefModel shadegroup;
    @JsonProperty("Tilt")
    private float tilt;

    public String getHref() {
        return href;
    }

    public float getLevel() {
        return level;
    }

    public LeapHrefModel getShadegroup() {
        return shadegroup;
    }

    public float getTilt() {
        return tilt;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setShadegroup(LeapHrefModel shadegroup) {
        this.shadegroup = shadegroup;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }
}
