/*
 * Fixed-capacity list of ModelSingleSensorData samples, with the same add, get, size and offset
 * logic as the three-axis array. equals compares the filled elements in order, using each sample's
 * tolerant equals.
 */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;

public class ModelSingleSensorDataArray implements Serializable
{
	private static final long serialVersionUID = -884620754535797263L;

	private final ModelSingleSensorData[]	array;
	private int							arraySize;

	public ModelSingleSensorDataArray( int maxSize )
	{
		this.array = new ModelSingleSensorData[ maxSize ];
	}



	public void add( ModelSingleSensorData m )
	{
		// Adds past the constructor's maxSize are ignored without error.
		if( this.arraySize < this.array.length )
		{
			this.array[ this.arraySize++ ] = m;
		}
	}



	@Override
	public boolean equals( Object object )
	{
		if( this == object )
			return true;
		if( object instanceof ModelSingleSensorDataArray == false )
			return false;
		{// same size?
			// Only the count of added samples matters for equality, not the capacity.
			if( size() != ((ModelSingleSensorDataArray)object).size() )
				return false;
		}
		for( int i = 0, j = size(); i < j; i++ )
		{
			if( get( i ).equals( ((ModelSingleSensorDataArray)object).get( i ) ) == false )
				return false;
		}
		return true;
	}



	public ModelSingleSensorData get( int index )
	{
		return index > -1 && index < this.arraySize ? this.array[ index ] : null;
	}



	@Override
	public int hashCode()
	{
		int result = 0;
		for( int i = 0, j = size(); i < j; i++ )
		{
			// Every element hash is the constant 0, so the sum is always 0, and arrays that are
			// equal within tolerance hash alike.
			result += get( i ).hashCode();
		}
		return result;
	}



	public int size()
	{
		return this.arraySize;
	}



	public ModelSingleSensorData toSampleWithTimestampWithOffset( int index, long baseTimestamp )
	{
		ModelSingleSensorData sample = get( index );
		// Rebases the timestamp as timestamp minus baseTimestamp, so 2000 with base 1200 gives
		// 800; x is kept.
		return sample != null ? new ModelSingleSensorData( sample.getTimestamp() - baseTimestamp, sample.getX() ) : null;
	}
}
