/*
 * A single-speaker preset assignment that adds no state of its own; it only routes a visitor to
 * the pause callback.
 */
package com.dradalor.model.sonos;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class PauseAssignment extends SingleSpeakerAssignmentBase implements IPresetAssignment {

	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo
	 * @param speaker
	 */
	public PauseAssignment(String id, String name, SonosPresetInfo presetInfo, SonosSpeaker speaker) {
		super(id, name, presetInfo, speaker);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		// Double dispatch, so visitors handle pause without checking the assignment's type.
		visitor.visitPauseAssignment(this);		
	}

}
