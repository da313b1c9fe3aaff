package com.dradalor.model.sonos;

import com.dradalor.model.DradalorDomainObjectBase;

/**
 * Shared by SonosSpeaker and SonosFavorite. Status is an opaque string, and availability is never
 * derived from it.
 */
public abstract class AudioBase extends DradalorDomainObjectBase{

	protected String mStatus;
	protected boolean mAvailable = true;
	
	/**
	 * 
	 * @param id
	 * @param name
	 * @param status
	 */
	public AudioBase(String id, String name, String status) {
		super(id, name);
		mStatus = status;
	}

	/**
	 * @return the mStatus
	 */
	public String getStatus() {
		return mStatus;
	}
	
	/**
	 * True by default.
	 * @return the mAvailable
	 */
	public boolean isAvailable() {
		return mAvailable;
	}

	/**
	 * 
	 * @param available the mAvailable to set
	 */
	public void setAvailable(boolean available) {
		mAvailable = available;
	}

	/**
	 * @param status the mStatus to set
	 */
	public void setStatus(String status) {
		mStatus = status;
	}
	
}
