package com.dradalor.model.sonos;

/**
 * Setting the parent household does not add this favorite to that household's favorites list. Keep
 * both sides in step.
 */
public class SonosFavorite extends AudioBase{

	protected SonosHousehold mParentHouseHold;
	/**
	 * 
	 * @param id
	 * @param name
	 * @param status
	 * @param parentHouseHold
	 */
	public SonosFavorite(String id, String name, String status, SonosHousehold parentHouseHold) {
		super(id, name, status);
		mParentHouseHold = parentHouseHold;		
	}

	/**
	 * @return the mParentHouseHold
	 */
	public SonosHousehold getParentHouseHold() {
		return mParentHouseHold;
	}

	/**
	 * @param parentHouseHold the mParentHouseHold to set
	 */
	public void setParentHouseHold(SonosHousehold parentHouseHold) {
		mParentHouseHold = parentHouseHold;
	}

	
}
