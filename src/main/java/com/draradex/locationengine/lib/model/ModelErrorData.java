/*
 * Describes an error either by a message alone or by a Throwable whose message is copied at
 * construction; both fields stay changeable through setters.
 */
package com.draradex.locationengine.lib.model;

import java.io.Serializable;

public class ModelErrorData implements Serializable
{
	private static final long serialVersionUID = -7849953018193924467L;

	private String errorMessage;
	private Throwable throwable;

	public ModelErrorData( final String errorMessage )
	{
		this.errorMessage = errorMessage;
	}



	public ModelErrorData( final Throwable throwable )
	{
		// The message is read only once, here, so a later setThrowable does not update
		// errorMessage; a null throwable makes this line throw NullPointerException.
		this.errorMessage = throwable.getMessage();
		this.throwable = throwable;
	}



	public String getErrorMessage()
	{
		return this.errorMessage;
	}



	public Throwable getThrowable()
	{
		return this.throwable;
	}



	public void setErrorMessage( final String str )
	{
		this.errorMessage = str;
	}



	public void setThrowable( final Throwable throwable )
	{
		this.throwable = throwable;
	}



	@Override
	public String toString()
	{
		return "ModelErrorData{"
			+ "errorMessage='" + this.errorMessage + '\''
			+ ", throwable=" + this.throwable
			+ '}';
	}
}
