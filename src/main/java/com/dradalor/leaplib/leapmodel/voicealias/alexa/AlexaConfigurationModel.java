/*
 * Jackson-bound view of a configuration resource: its href plus three lists of associated
 * resources under the AssociatedAliases, AssociatedButtons and AssociatedZones keys. Each list
 * starts as an empty ArrayList, so a fresh instance yields empty lists rather than null. The
 * getters hand out the stored list itself, so adding to a returned list changes this object, and
 * each setter swaps in the caller's list, null included.
 */
package com.dradalor.leaplib.leapmodel.voicealias.alexa;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapAssociatedResourceModel;

import java.util.ArrayList;
import java.util.List;

public class AlexaConfigurationModel {
    @JsonProperty("href")
    private String mHref;

    /**
     * Field names drop the Associated prefix; the JSON keys keep it.
     */
    @JsonProperty("AssociatedAliases")
    private List<LeapAssociatedResourceModel> mAliases = new ArrayList<>();

    @JsonProperty("AssociatedButtons")
    private List<LeapAssociatedResourceModel> mButtons = new ArrayList<>();

    @JsonProperty("AssociatedZones")
    private List<LeapAssociatedResourceModel> mZones = new ArrayList<>();

    public List<LeapAssociatedResourceModel> getAliases() {
        return mAliases;
    }

    public List<LeapAssociatedResourceModel> getButtons() {
        return mButtons;
    }

    public String getHref() {
        return mHref;
    }

    public List<LeapAssociatedResourceModel> getZones() {
        return mZones;
    }

    public void setAliases(List<LeapAssociatedResourceModel> aliases) {
        mAliases = aliases;
    }

    public void setButtons(List<LeapAssociatedResourceModel> buttons) {
        mButtons = buttons;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setZones(List<LeapAssociatedResourceModel> zones) {
        mZones = zones;
    }
}
