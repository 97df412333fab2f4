/*
 * Checked exception that holds only an optional detail message.
 */
package com.draviria.drivingcenter.views.smsClient;

public class SerialConnectionException
	extends Exception
{
public SerialConnectionException( String str)
{
	super(str);
}

public SerialConnectionException()	{}
}
