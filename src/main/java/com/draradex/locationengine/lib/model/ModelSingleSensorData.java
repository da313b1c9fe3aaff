/*
 * Immutable single-axis sample holding a timestamp and one double value; equality is approximate
 * and looks at the value only.
 */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;

public class ModelSingleSensorData implements Serializable
{
	private static final long serialVersionUID = -7591630207038025525L;

	/**
	 * Both fields are final and set only by the constructor.
	 */
	private final long	timestamp;
	private final double x;

	public ModelSingleSensorData( long timestamp, double x )
	{
		this.timestamp = timestamp;
		this.x = x;
	}



	@Override
	public boolean equals( Object object )
	{
		if( this == object )
			return true;
		if( object instanceof ModelSingleSensorData == false )
			return false;
		{// same data?
			// Timestamps are ignored, and x values count as equal when they differ by at most
			// 0.0001, so 1.0 equals 1.00005 but not 1.0002.
			double deltaX = Math.abs( ((ModelSingleSensorData)object).x - this.x );
			if( deltaX > 0.0001 )
				return false;
		}
		return true;
	}



	public long getTimestamp()
	{
		return this.timestamp;
	}

	public double getX()
	{
		return this.x;
	}

	/**
	 * Equal objects may have slightly different x values, so the hash is constant; neither x nor
	 * timestamp contributes.
	 */
	@Override
	public int hashCode()
	{
		return 0;
	}



	@Override
	public String toString()
	{
		return "ModelSingleSensorData{"
			+ "timestamp=" + this.timestamp
			+ ", x=" + this.x
			+ '}';
	}
}
