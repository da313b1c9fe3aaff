/*
 * Groups the hrefs reported by one automatic programming event, split into virtual buttons and
 * button groups, each read as a LeapHrefModelList.
 */
package com.dradalor.leaplib.leapmodel.automaticprogramming;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModelList;

public class AutomaticProgrammingStatusModel {

    /**
     * Both lists start null, the same as Java's default, and stay null when their key is missing
     * from the JSON.
     */
    @JsonProperty("VirtualButtons")
    private LeapHrefModelList mVirtualButtons = null;

    @JsonProperty("ButtonGroups")
    private LeapHrefModelList mButtonGroups = null;

    public LeapHrefModelList getButtonGroups() {
        return mButtonGroups;
    }

    public LeapHrefModelList getVirtualButtons() {
        return mVirtualButtons;
    }

    public void setButtonGroups(LeapHrefModelList buttonGroups) {
        mButtonGroups = buttonGroups;
    }

    public void setVirtualButtons(LeapHrefModelList virtualButtons) {
        mVirtualButtons = virtualButtons;
    }
}
