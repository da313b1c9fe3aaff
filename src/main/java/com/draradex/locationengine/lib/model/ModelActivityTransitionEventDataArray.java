/*
 * Groups a list of activity transition records with one shared timestamp, as a Serializable holder
 * with plain getters and setters.
 */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;
import java.util.List;

public class ModelActivityTransitionEventDataArray implements Serializable
{
	private static final long serialVersionUID = 2177874618360007782L;

	/**
	 * Null until setActivityTransitionEventDataList is called; the setter keeps the caller's list
	 * reference, so later changes to that list show through the getter.
	 */
	private List<ModelActivityTransitionEventData> activityTransitionEventDataList;

	/**
	 * Defaults to 0 until set; the code does not fix its unit.
	 */
	private long timestamp;

	public List<ModelActivityTransitionEventData> getActivityTransitionEventDataList()
	{
		return this.activityTransitionEventDataList;
	}



	public long getTimestamp()
	{
		return this.timestamp;
	}



	public void setActivityTransitionEventDataList( List<ModelActivityTransitionEventData> activityTransitionEventDataList )
	{
		this.activityTransitionEventDataList = activityTransitionEventDataList;
	}



	public void setTimestamp( long timestamp )
	{
		this.timestamp = timestamp;
	}



	@Override
	public String toString()
	{
		return "ModelActivityTransitionEventDataArray{"
			+ "activityTransitionEventDataList=" + this.activityTransitionEventDataList
			+ ", timestamp=" + this.timestamp
			+ '}';
	}
}
