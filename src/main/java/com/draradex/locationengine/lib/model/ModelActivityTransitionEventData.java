/*
 * Carries one activity transition as ten independent boolean flags: eight activity kinds (vehicle,
 * bicycle, foot, running, still, tilting, unknown, walking) and an enter/exit pair. Every field
 * defaults to false, and the setters store values as given. Nothing checks that only one activity,
 * or only one of enter and exit, is set, so callers decide which combinations mean something.
 * Instances are Serializable, and toString prints every flag.
 */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;

public class ModelActivityTransitionEventData implements Serializable
{
	/**
	 * Fixed serialization id; serialized instances stay readable only while this value and the
	 * field layout stay compatible.
	 */
	private static final long serialVersionUID = 2532864589524039743L;

	private boolean inVehicle;

	private boolean onBicycle;

	private boolean onFoot;

	private boolean running;

	private boolean still;

	private boolean tilting;

	private boolean unknown;

	private boolean walking;

	/**
	 * Setting enter does not clear exit, or the reverse, so both can be true at once.
	 */
	private boolean enter;

	private boolean exit;

	public boolean isEnter()
	{
		return enter;
	}



	public boolean isExit()
	{
		return exit;
	}



	public boolean isInVehicle()
	{
		return this.inVehicle;
	}



	public boolean isOnBicycle()
	{
		return this.onBicycle;
	}



	public boolean isOnFoot()
	{
		return this.onFoot;
	}



	public boolean isRunning()
	{
		return this.running;
	}



	public boolean isStill()
	{
		return this.still;
	}



	public boolean isTilting()
	{
		return this.tilting;
	}



	public boolean isUnknown()
	{
		return this.unknown;
	}



	public boolean isWalking()
	{
		return this.walking;
	}



	public void setEnter(boolean enter)
	{
		this.enter = enter;
	}



	public void setExit(boolean exit)
	{
		this.exit = exit;
	}



	public void setInVehicle(boolean inVehicle)
	{
		this.inVehicle = inVehicle;
	}



	public void setOnBicycle(boolean onBicycle)
	{
		this.onBicycle = onBicycle;
	}



	public void setOnFoot(boolean onFoot)
	{
		this.onFoot = onFoot;
	}



	public void setRunning(boolean running)
	{
		this.running = running;
	}



	public void setStill(boolean still)
	{
		this.still = still;
	}



	public void setTilting(boolean tilting)
	{
		this.tilting = tilting;
	}



	public void setUnknown(boolean unknown)
	{
		this.unknown = unknown;
	}



	public void setWalking(boolean walking)
	{
		this.walking = walking;
	}



	@Override
	public String toString()
	{
		// With only walking and enter set, the output reads
		// ModelActivityTransitionEventData{inVehicle=false, ..., walking=true, enter=true,
		// exit=false}.
		return "ModelActivityTransitionEventData{"
			+ "inVehicle=" + this.inVehicle
			+ ", onBicycle=" + this.onBicycle
			+ ", onFoot=" + this.onFoot
			+ ", running=" + this.running
			+ ", still=" + this.still
			+ ", tilting=" + this.tilting
			+ ", unknown=" + this.unknown
			+ ", walking=" + this.walking
			+ ", enter=" + this.enter
			+ ", exit=" + this.exit
			+ '}';
	}
}
