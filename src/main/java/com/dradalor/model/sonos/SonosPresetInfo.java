/*
 * Holds a preset's ID together with the audio assignments bound to it. Each assignment also points
 * back to its preset info through AudioAssignmentBase, but adding or removing here does not update
 * that back reference.
 */
package com.dradalor.model.sonos;

import java.util.ArrayList;
import java.util.List;

public class SonosPresetInfo {

	protected String mPresetID;
	protected List<AudioAssignmentBase> mChildAudioAssignments;
	public SonosPresetInfo(String presetID, List<AudioAssignmentBase> childAudioAssignments) {
		mPresetID = presetID;
		mChildAudioAssignments = childAudioAssignments;
		// Null becomes an empty list so add and remove need no null check; a non-null list is kept
		// and changed in place.
		if (mChildAudioAssignments == null)
			mChildAudioAssignments = new ArrayList<AudioAssignmentBase>();
	}

	public void addChildAudioAssignment(AudioAssignmentBase audioAssignmentBase) {
		mChildAudioAssignments.add(audioAssignmentBase);
	}

	/**
	 * @return the mChildAudioAssignments
	 */
	public List<AudioAssignmentBase> getChildAudioAssignments() {
		return mChildAudioAssignments;
	}

	/**
	 * @return the mPresetID
	 */
	public String getPresetID() {
		return mPresetID;
	}

	public void removeChildAudioAssignment(AudioAssignmentBase audioAssignmentBase) {
		// Removal matches by equals and drops only the first match; absent entries are ignored.
		mChildAudioAssignments.remove(audioAssignmentBase);
	}

	/**
	 * @param childAudioAssignments
	 *            the mChildAudioAssignments to set
	 */
	public void setChildAudioAssignments(List<AudioAssignmentBase> childAudioAssignments) {
		mChildAudioAssignments = childAudioAssignments;
	}

	/**
	 * @param presetID
	 *            the mPresetID to set
	 */
	public void setPresetID(String presetID) {
		mPresetID = presetID;
	}

}
