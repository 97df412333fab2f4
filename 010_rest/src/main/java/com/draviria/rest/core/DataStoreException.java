/*
 * Checked exception that pairs a message with a numeric server response code. Its constants give
 * names to HTTP status values, such as 400 for an invalid entity and 406 for an illegal argument.
 */
package com.draviria.rest.core;

public class DataStoreException extends Exception
{
	private static final long serialVersionUID = 1L;
	public static final int	ENTITY_INVALID_RESPONSE = 400;
	public static final int	ENTITY_NOT_FOUND_RESPONSE = 404;
	public static final int	ILLEGAL_ARGUMENT_RESPONSE = 406;
	public static final int	USER_NOT_AUTHORIZED_RESPONSE = 401;
	public static final int	SERVER_ERROR_RESPONSE = 500;

	private int adiServerResponseCode;

	public DataStoreException(String message, int responseCode)
	{
		super(message);
		this.adiServerResponseCode = responseCode;
	}

	public int getAdiServerResponseCode()
	{
		return adiServerResponseCode;
	}

	public void setAdiServerResponseCode(int adiServerResponseCode)
	{
		this.adiServerResponseCode = adiServerResponseCode;
	}
	
	

}
