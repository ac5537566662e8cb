/*
 * Checked exception with a no-argument constructor and one that passes a message string to
 * Exception.
 */
package com.prilanor.lib.exception;

public class ServiceException extends Exception
{
	private static final long serialVersionUID = 5509699340596599704L;

	public ServiceException()
	{
	    super();
	}

	public ServiceException(String message)
	{
	    super(message);
	}
}
