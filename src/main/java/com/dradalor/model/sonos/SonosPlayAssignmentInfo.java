package com.dradalor.model.sonos;

/**
 * One speaker and its volume within a play assignment, with a back-reference to that assignment.
 */
public class SonosPlayAssignmentInfo{

	protected SonosSpeaker mSpeaker;
	protected int mVolume;
	protected SonosPlayAssignment mParentPlayAssignment;
	/**
	 * 
	 * @param speaker
	 * @param volume
	 * @param parentPlayAssignment
	 */
	public SonosPlayAssignmentInfo(SonosSpeaker speaker, int volume, SonosPlayAssignment parentPlayAssignment) {
		super();
		mSpeaker = speaker;
		// The volume is stored as given. No range is enforced in this class.
		mVolume = volume;
		mParentPlayAssignment = parentPlayAssignment;
	}
	/**
	 * @return the mParentPlayAssignment
	 */
	public SonosPlayAssignment getParentPlayAssignment() {
		return mParentPlayAssignment;
	}
	/**
	 * @return the mSpeaker
	 */
	public SonosSpeaker getSpeaker() {
		return mSpeaker;
	}
	/**
	 * @return the mVolume
	 */
	public int getVolume() {
		return mVolume;
	}
	/**
	 * @param parentPlayAssignment the mParentPlayAssignment to set
	 */
	public void setParentPlayAssignment(SonosPlayAssignment parentPlayAssignment) {
		// Changing the parent does not move this info between the assignments' child lists.
		mParentPlayAssignment = parentPlayAssignment;
	}
	/**
	 * @param speaker the mSpeaker to set
	 */
	public void setSpeaker(SonosSpeaker speaker) {
		mSpeaker = speaker;
	}
	/**
	 * @param volume the mVolume to set
	 */
	public void setVolume(int volume) {
		mVolume = volume;
	}
	
	
}
