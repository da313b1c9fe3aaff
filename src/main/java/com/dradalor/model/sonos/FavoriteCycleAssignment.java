/*
 * A preset assignment bound to one speaker through SingleSpeakerAssignmentBase; its only behavior
 * is sending visitors to their favorite-cycle callback.
 */
package com.dradalor.model.sonos;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

public class FavoriteCycleAssignment extends SingleSpeakerAssignmentBase implements IPresetAssignment {

	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo
	 * @param speaker
	 */
	public FavoriteCycleAssignment(String id, String name, SonosPresetInfo presetInfo, SonosSpeaker speaker) {
		super(id, name, presetInfo, speaker);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		// Double dispatch lets the visitor choose the action for this concrete type without
		// instanceof checks.
		visitor.visitFavoriteCycleAssignment(this);		
	}

}
