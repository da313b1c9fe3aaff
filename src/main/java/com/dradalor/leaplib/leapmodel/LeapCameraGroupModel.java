/*
 * Camera group identified by its href, with an assignment strategy held as an
 * AssignmentStrategyEnum. Jackson fills both fields from the keys "href" and "AssignmentStrategy".
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.AssignmentStrategyEnum;

public class LeapCameraGroupModel {

    /**
     * No constructor sets these fields, so they stay null until a setter runs or deserialization
     * fills them.
     */
    @JsonProperty("AssignmentStrategy")
    private AssignmentStrategyEnum mAssignmentStrategy;
    @JsonProperty("href")
    private String mHref;

    public AssignmentStrategyEnum getAssignmentStrategy() {
        return mAssignmentStrategy;
    }

    public String getHref() {
        return mHref;
    }

    public void setAssignmentStrategy(AssignmentStrategyEnum assignmentStrategy) {
        mAssignmentStrategy = assignmentStrategy;
    }

    public void setHref(String href) {
        mHref = href;
    }

}
