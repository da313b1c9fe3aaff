/*
 * A single-speaker preset assignment whose only behavior is passing itself to the visitor's
 * raise/lower callback; all state comes from the base classes.
 */
package com.dradalor.model.sonos;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class RaiseLowerAssignment extends SingleSpeakerAssignmentBase implements IPresetAssignment {

	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo
	 * @param speaker
	 */
	public RaiseLowerAssignment(String id, String name, SonosPresetInfo presetInfo, SonosSpeaker speaker) {
		super(id, name, presetInfo, speaker);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		// Double dispatch picks the raise/lower handling in the visitor.
		visitor.visitRaiseLowerAssignment(this);		
	}

}
