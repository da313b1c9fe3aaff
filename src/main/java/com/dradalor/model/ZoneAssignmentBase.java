/*
 * State shared by all zone assignments: the href of the owning preset, the href of the target
 * zone, and a delay. Each field is null until its setter is called.
 */
package com.dradalor.model;

import org.joda.time.Period;

public abstract class ZoneAssignmentBase extends DradalorDomainObjectBase
{
	protected String mPresetHref;
	protected String mZoneHref;
	/**
	 * A Joda Period; null means no delay has been set.
	 */
	protected Period mDelay;

	/**
	 * Package-private, so only classes in com.dradalor.model can extend this base directly.
	 */
	ZoneAssignmentBase(String name, String href) {
		super(name, href);
	}

	public Period getDelay()
	{
		return mDelay;
	}
	public String getPresetHref() {
		return mPresetHref;
	}
	public String getZoneHref() {
		return mZoneHref;
	}
	public void setDelay(Period delay)
	{
		mDelay = delay;
	}
	public void setPresetHref(String href)
	{
		mPresetHref = href;
	}
	public void setZoneHref(String zoneHref)
	{
		mZoneHref = zoneHref;
	}
}
