/*
 * Checked CcException subtype raised by the listener generator. Each constructor passes its
 * arguments straight to CcException; when given only a parent and an object, it uses the literal
 * text "CDOListenerGeneratorException" as the message.
 */
package com.dradaza.cdo;

import com.dradaza.CcException;

public class CDOListenerGeneratorException extends CcException
{
	public CDOListenerGeneratorException()
	{
		super();
	}
	public CDOListenerGeneratorException(String astrMessage)
	{
		super(astrMessage);
	}
	public CDOListenerGeneratorException(String astrMessage, Object aobject)
	{
		super(astrMessage, aobject);
	}
	public CDOListenerGeneratorException(Exception aparentException, String astrMessage)
	{
		super(aparentException, astrMessage);
	}
	public CDOListenerGeneratorException(Exception aparentException, Object aobject)
	{
		super(aparentException, "CDOListenerGeneratorException", aobject);
	}
	public CDOListenerGeneratorException(Exception aparentException, String astrMessage, Object aobject)
	{
		super(aparentException, astrMessage, aobject);
	}
}
