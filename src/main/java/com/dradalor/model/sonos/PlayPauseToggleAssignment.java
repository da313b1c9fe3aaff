/*
 * A single-speaker preset assignment for play/pause toggling; the base classes hold the id, name,
 * preset and speaker, and this class only dispatches visitors.
 */
package com.dradalor.model.sonos;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class PlayPauseToggleAssignment extends SingleSpeakerAssignmentBase implements IPresetAssignment {

	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo
	 * @param speaker
	 */
	public PlayPauseToggleAssignment(String id, String name, SonosPresetInfo presetInfo, SonosSpeaker speaker) {
		super(id, name, presetInfo, speaker);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		// Calls the visitor's toggle callback, so the visitor's action runs for this assignment.
		visitor.visitPlayPauseToggleAssignment(this);		
	}

}
