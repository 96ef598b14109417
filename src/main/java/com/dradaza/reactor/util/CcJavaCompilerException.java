package com.dradaza.reactor.util;

import com.dradaza.CcException;

/**
 * Thrown by CcJavaCompiler for every failure, usually wrapping a CcUtilException, IOException,
 * InterruptedException or registry exception with the cause's message.
 */
public class CcJavaCompilerException extends CcException
{
	/**
	 * Constructor CcJavaCompilerException
	 */
	public CcJavaCompilerException()
	{
	}
	
	/**
	 * Constructor CcJavaCompilerException
	 * @param astrMessage
	 */
	public CcJavaCompilerException(String astrMessage)
	{
		super(astrMessage);
	}
	
	/**
	 * Constructor CcJavaCompilerException
	 * @param astrMessage
	 * @param aobject
	 */
	public CcJavaCompilerException(String astrMessage, Object aobject)
	{
		super(astrMessage, aobject);
	}
	
	/**
	 * Constructor CcJavaCompilerException
	 * @param aparentException
	 * @param astrMessage
	 */
	public CcJavaCompilerException
		(
			Exception aparentException,
			String astrMessage
		)
	{
		super(aparentException, astrMessage);
	}
		
	/**
	 * Constructor CcJavaCompilerException
	 * @param aparentException
	 * @param aobject
	 */
	public CcJavaCompilerException
		(
			Exception aparentException,
			Object aobject
		)
	{
		// When no message is given, a fixed compilation-failed text is supplied.
		super
		(
			aparentException,
			"Java compiliation failed",
			aobject
		);
	}
		
	/**
	 * Constructor CcJavaCompilerException
	 * @param aparentException
	 * @param astrMessage
	 * @param aobject
	 */
	public CcJavaCompilerException
		(
			Exception aparentException,
			String astrMessage,
			Object aobject
		)
	{
		super(aparentException, astrMessage, aobject);
	}
}// class
