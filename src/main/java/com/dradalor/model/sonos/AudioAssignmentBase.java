package com.dradalor.model.sonos;

import com.dradalor.model.DradalorDomainObjectBase;

/**
 * Base for preset assignments. Each one keeps a back-reference to the SonosPresetInfo that owns
 * it.
 */
public abstract class AudioAssignmentBase extends DradalorDomainObjectBase{

	protected SonosPresetInfo mSonosPresetInfo;
	
	/**
	 * 
	 * @param id
	 * @param name
	 * @param presetInfo the preset info this assignment belongs to
	 */
	public AudioAssignmentBase(String id, String name, SonosPresetInfo presetInfo) {
		super(id, name);
		mSonosPresetInfo = presetInfo;
	}

	/**
	 * @return the mSonosPresetInfo
	 */
	public SonosPresetInfo getSonosPresetInfo() {
		return mSonosPresetInfo;
	}

	/**
	 * @param presetInfo the mSonosPresetInfo to set
	 */
	public void setSonosPresetInfo(SonosPresetInfo presetInfo) {
		// Only the reference changes here. Neither preset's child list is updated.
		mSonosPresetInfo = presetInfo;
	}
	
	
}
