package com.dradalor.leaplib.leapmodel;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.ShadeLevelActionTypeEnum;

/**
 * The href of the assignment itself comes from LeapHrefModel. This class adds the target, level,
 * scene and timing.
 */
public class LeapShadeLevelAssignmentModel extends LeapHrefModel {

    /**
     * Type: ShadeLevelActionTypeEnum
     * Description: The action type for different priority levels of shade light assignments
     */
    @JsonProperty("Action")
    private ShadeLevelActionTypeEnum action;

    @JsonProperty("AssignableResource")
    private LeapHrefModel assignableResource;

    /**
     * Type: String
     * Description: The delay time
     */
    @JsonProperty("DelayTime")
    private String delayTime;

    /**
     * Type: Integer
     * Description: The level value of the shade.
     */
    @JsonProperty("Level")
    private Integer level;

    /**
     * Type: LeapHrefModel
     * Description: The target light assignment configuration
     */
    @JsonProperty("Parent")
    private LeapHrefModel parent;


    /**
     * Type: LeapZoneSceneModel
     * Description: The assigned scene target.
     */
    @JsonProperty("Scene")
    private LeapZoneSceneModel zoneScene;

    /**
     * Null when the JSON has no Action key, so callers check before switching on it.
     */
    @Nullable
    public ShadeLevelActionTypeEnum getAction() {
        return action;
    }

    public LeapHrefModel getAssignableResource() {
        return assignableResource;
    }

    /**
     * DelayTime stays the string as sent. Nothing here parses or validates it.
     */
    public String getDelayTime() {
        return delayTime;
    }

    /**
     * Level is boxed, so unlike the float in the shade group status it can be null when not sent.
     */
    public Integer getLevel() {
        return level;
    }

    public LeapHrefModel getParent() {
        return parent;
    }

    @Nullable
    public LeapZoneSceneModel getZoneScene() {
        return zoneScene;
    }

    public void setAction(ShadeLevelActionTypeEnum action) {
        this.action = action;
    }

    public void setAssignableResource(LeapHrefModel assignableResource) {
        this.assignableResource = assignableResource;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setParent(LeapHrefModel parent) {
        this.parent = parent;
    }

    public void setZoneScene(LeapZoneSceneModel zoneScene) {
        this.zoneScene = zoneScene;
    }
}
