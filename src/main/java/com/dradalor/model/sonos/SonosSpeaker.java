package com.dradalor.model.sonos;

/**
 * The parent household is set only in the constructor. This class has no getter or setter for it.
 */
public class SonosSpeaker extends AudioBase{

	protected String mSpeakerType;
	protected SonosHousehold mParentHouseHold;
	/**
	 * 
	 * @param id
	 * @param name
	 * @param status
	 * @param speakerType
	 * @param parentHouseHold
	 */
	public SonosSpeaker(String id, String name, String status, String speakerType, SonosHousehold parentHouseHold) {
		super(id, name, status);
		mSpeakerType = speakerType;
		mParentHouseHold = parentHouseHold;
	}

	/**
	 * @return the mSpeakerType
	 */
	public String getSpeakerType() {
		return mSpeakerType;
	}

	/**
	 * @param speakerType the mSpeakerType to set
	 */
	public void setSpeakerType(String speakerType) {
		mSpeakerType = speakerType;
	}
}
