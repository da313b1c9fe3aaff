/*
 * A single-speaker preset assignment whose only behavior is routing a visitor to its next-track
 * callback; id, name, preset and speaker live in the base classes.
 */
package com.dradalor.model.sonos;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class NextTrackAssignment extends SingleSpeakerAssignmentBase implements IPresetAssignment {

	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo
	 * @param speaker
	 */
	public NextTrackAssignment(String id, String name, SonosPresetInfo presetInfo, SonosSpeaker speaker) {
		super(id, name, presetInfo, speaker);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		// The visitor decides what a next-track action does for this speaker.
		visitor.visitNextTrackAssignment(this);		
	}

}
