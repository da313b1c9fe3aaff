package com.dradalor.model.sonos;

/**
 * An assignment that acts on exactly one speaker. The speaker is held by reference and is not
 * checked against the preset's household.
 */
public class SingleSpeakerAssignmentBase extends AudioAssignmentBase{

	protected SonosSpeaker mSpeaker;
	
	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo
	 * @param speaker
	 */
	public SingleSpeakerAssignmentBase(String id, String name, SonosPresetInfo presetInfo, SonosSpeaker speaker) {
		super(id, name, presetInfo);
		mSpeaker = speaker;
	}

	/**
	 * @return the mSpeaker
	 */
	public SonosSpeaker getSpeaker() {
		return mSpeaker;
	}

	/**
	 * @param speaker the mSpeaker to set
	 */
	public void setSpeaker(SonosSpeaker speaker) {
		mSpeaker = speaker;
	}
	
	
}
