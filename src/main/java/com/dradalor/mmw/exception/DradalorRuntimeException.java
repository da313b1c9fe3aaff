package com.dradalor.mmw.exception;

import com.dradalor.mmw.common.enums.ApplicationExceptionEnum;

/**
 * Dradalor exception.
 * The {@code DradalorRuntimeException} class and its subclasses are a form of
 * {@code Throwable} that indicates conditions that a client implementation
 * might want to catch.
 */
public class DradalorRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	private static final String SEPARATOR = " : ";
	
	/* Application Exception Code */
	private ApplicationExceptionEnum mErrorCode = null;
	/* cause */
	private Throwable mCause = null;
	
	/**
	 * Constructs a <code>DradalorRuntimeException</code> object.
	 * @param errorCode {@link ApplicationExceptionEnum}
	 */
	public DradalorRuntimeException(ApplicationExceptionEnum errorCode)
	{
		// The error code's text becomes the message, so a null errorCode throws here.
		this(errorCode, errorCode.toString());
	}
	
	/**
	 * Constructs a <code>DradalorRuntimeException</code> object with the specified detail message.
	 * @param errorCode {@link ApplicationExceptionEnum}
	 * @param errorMessage
	 */
	public DradalorRuntimeException(ApplicationExceptionEnum errorCode, String errorMessage)
	{
		super(errorMessage);
		this.mErrorCode = errorCode;
	}
	
	/**
	 * Constructs a <code>DradalorRuntimeException</code> object with the specified detail message and cause.
	 * @param errorCode {@link ApplicationExceptionEnum}
	 * @param errorMessage Detail message
	 * @param cause {@link Throwable}
	 */
	public DradalorRuntimeException(ApplicationExceptionEnum errorCode, String errorMessage, Throwable cause)
	{
		// The cause's message is appended, for example "Load failed" plus a cause "timeout" gives
		// "Load failed : timeout". A null cause leaves the message unchanged.
		this(errorCode, errorMessage + ((cause == null) ? "" : SEPARATOR + cause.getMessage()));
		this.mCause = cause;
	}
	
	/**
	 * Returns the cause stored by the three-argument constructor. The other constructors leave it
	 * null.
	 */
	@Override
	public synchronized Throwable getCause()
	{
		return this.mCause;
	}
	
	/**
	 * Gets the error code.
	 * @return {@link ApplicationExceptionEnum} object representing the exception code
	 */
	public ApplicationExceptionEnum getErrorCode()
	{
		return mErrorCode;
	}
}
