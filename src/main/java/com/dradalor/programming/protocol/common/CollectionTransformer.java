/*
 * Maps a list element by element into a new list, in the same order, through the subclass's
 * single-element transform.
 */
package com.dradalor.programming.protocol.common;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionTransformer<E, F>
{
	public List<F> transform(List <E> input)
	{
		// Each call returns a new list, and an empty input gives an empty list.
		List<F> outputList = new ArrayList<>();
		
		for(E entry : input)
		{
			outputList.add(transform(entry));
		}
		
		return outputList;
	}
	
	
	public abstract F transform(E input);
}
