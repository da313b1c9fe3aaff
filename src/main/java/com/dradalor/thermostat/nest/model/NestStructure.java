package com.dradalor.thermostat.nest.model;

import com.dradalor.thermostat.model.NetThermostat;

import java.util.HashMap;
import java.util.Map;

/**
 * One structure: its uid, name, away mode, device-presence flags, and thermostats keyed by device
 * id.
 */
public class NestStructure {
	
	private final String mUid;
	private final String mName;
	private NetThermostat.AwayMode mAwayMode;
	private boolean mHasNestProtect;
	private boolean mHasNestCam;
	private boolean mHasNestCamAndReadAccess;
	private boolean mHasNestCamWithNestAware;
	private Map<String, NetThermostat> mThermostats = new HashMap<String, NetThermostat>();
	
	public NestStructure(String uid, String name) {
		mUid = uid;
		mName = name;
	}
	
	/**
	 * returns Away mode
	 * 
	 * @return AwayMode
	 */
	public NetThermostat.AwayMode getAwayMode() {
		return mAwayMode;
	}
	
	/**
	 * Returns the display name of structure
	 * 
	 * @return the display name of structure
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * returns a map of thermostats, which keys are device id
	 * 
	 * @return Map of Thermostats keyed by device id
	 */
	public Map<String, NetThermostat> getThermostats() {
		// Returns the internal map, so changes made by callers alter this structure.
		return mThermostats;
	}
	
	/**
	 * returns uid of structure
	 * 
	 * @return uid
	 */
	public String getUid() {
		return mUid;
	}
	
	public boolean hasNestCam() {
		return mHasNestCam;
	}

	public boolean hasNestCamAndReadAccess() {
		return mHasNestCamAndReadAccess;
	}

	public boolean hasNestCamWithNestAware() {
		return mHasNestCamWithNestAware;
	}

	/**
	 * checks if there is a Nest Protect in the structure
	 * 
	 * @return true if has a Nest Protect
	 */
	public boolean hasNestProtect() {
		return mHasNestProtect;
	}
	
	/**
	 * Sets Away Mode 
	 * @param awayMode
	 * @return <tt>true</tt> if awayMode has changed else <tt>false</tt>
	 */
	public boolean setAwayMode(NetThermostat.AwayMode awayMode) {
		// The first call always reports a change, even when awayMode is null. After that, true is
		// returned only when the value actually differs.
		if ((mAwayMode == null) || (awayMode != mAwayMode)) {
			mAwayMode = awayMode;
			return true;
		}
		return false;
	}

	public void setHasNestCam(boolean hasNestCam) {
		mHasNestCam = hasNestCam;
	}
	
	public void setHasNestCamAndReadAccess(boolean set)
	{
		mHasNestCamAndReadAccess = set;
	}

	public void setHasNestCamWithNestAware(boolean hasNestAware) {
		mHasNestCamWithNestAware = hasNestAware;
	}
	
	/**
	 * sets if the structure has Nest Protect
	 * 
	 * @param hasNestProtect
	 *            true if structure already has Nest Protect
	 */
	public void setHasNestProtect(boolean hasNestProtect) {
		mHasNestProtect = hasNestProtect;
	}

	public void setThermostats(Map<String, NetThermostat> thermostats) {
		// Keeps the given map by reference; later edits to it show up here.
		mThermostats = thermostats;
	}

}
