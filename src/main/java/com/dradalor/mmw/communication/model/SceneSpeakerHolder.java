/*
 * Holds one speaker's part in a scene: its device, level, whether it is selected and whether it
 * plays. A static helper scans a list of these for any speaker set to play.
 */
package com.dradalor.mmw.communication.model;

import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.List;

public class SceneSpeakerHolder extends BaseDoHolder {

    private int mLevel;
    private boolean mSelected;
    private boolean mPlay;

    public SceneSpeakerHolder() {
        super();

        // Level stays 0 and play stays false through Java's field defaults.
        mSelected = false;
    }

    /*
     * Copy constructor
     */
    public SceneSpeakerHolder(SceneSpeakerHolder sceneDeviceSpeaker) {
        super();

        mSelected = false;

        // The device is shared with the source, not copied.
        setWith(sceneDeviceSpeaker);
    }

    public static boolean hasSpeakersSetToPlay(List<SceneSpeakerHolder> sceneSpeakerHolders) {

        // Stops at the first speaker with play set. An empty list gives false, and a null list or
        // element throws NullPointerException.
        for (SceneSpeakerHolder speaker : sceneSpeakerHolders) {

            if (speaker.hasPlay()) {

                return true;
            }
        }

        return false;
    }

    public Device getDevice() {
        return (Device) super.getDoObject();
    }

    public int getLevel() {
        return mLevel;
    }

    public boolean hasPlay() {

        return mPlay;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setDevice(Device device) {
        super.setDoObject(device);
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setPlay(boolean play) {
        mPlay = play;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setWith(SceneSpeakerHolder sceneDeviceSpeaker) {
        setSelected(sceneDeviceSpeaker.isSelected());
        setDevice(sceneDeviceSpeaker.getDevice());
        setLevel(sceneDeviceSpeaker.getLevel());
        setPlay(sceneDeviceSpeaker.hasPlay());
    }
}
