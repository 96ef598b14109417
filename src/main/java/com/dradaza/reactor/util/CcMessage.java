/*
 * Holds a severity, a message text and an associated entity, plus an id that can be set later.
 * Equality and hashing use severity, message and entity only. getEntityId reads the entity's id by
 * reflection.
 */
package com.dradaza.reactor.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CcMessage 
	implements ICcMessage
{

	/**
	 * Set only by the constructor; equals and hashCode expect them to be non-null.
	 */
	private String
		istrSeverity,
		istrMessage;
	private Object
		iobjEntity;
        
    /**
     * Set only through setId; it does not affect equals, hashCode or toString.
     */
    private String istrId;
	/**
	 * Constructor CcMessage
	 */
	public CcMessage
		(
			String astrSeverity,
			String astrMessage,
			Object aobjEntity
		)
	{
		istrSeverity = astrSeverity;
		istrMessage = astrMessage;
		iobjEntity = aobjEntity;
	}

	/**
	 * getSeverity
	 * @return String
	 */
	public String getSeverity()
	{
		return istrSeverity;
	}

	/**
	 * getMessage
	 * @return String
	 */
	public String getMessage()
	{
		return istrMessage;
	}

	/**
	 * getEntity
	 * @return Object
	 */
	public Object getEntity()
	{
		return iobjEntity;
	}

	/**
	 * getEntityId, the result of the entity's getId()
	 * @return String
	 */
	public String getEntityId() throws CcReactorUtilException
	{
		Class
			lClass = iobjEntity.getClass();
		Method
			lMethod = null;
		try
		{
			// getMethod finds only a public no-argument getId, including an inherited one.
			lMethod = lClass.getMethod ("getId");
			if (lMethod != null)
			{	
				// The value returned by getId must be non-null, because its toString is called
				// here.
				return  lMethod.invoke(iobjEntity).toString();
			}
		}
		catch (NoSuchMethodException e)
		{	
				throw new CcReactorUtilException(e, "CcMessage.getEntityId() NoSuchMethod named: getId()");
		}
		catch (IllegalAccessException e)
		{
				throw new CcReactorUtilException(e, "CcMessage.getEntityId() IllegalAccessException");
		}
		catch (InvocationTargetException e)
		{
				throw new CcReactorUtilException(e, "CcMessage.getEntityId() InvocationTargetException");
		}
		return iobjEntity.toString();
	}

	/**
	 * toString
	 * @return String
	 */
	public String toString()
	{
		StringBuffer lSB = new StringBuffer
			("CcMessage:\n");
		lSB.append ("Severity = " + istrSeverity + "\n");
		lSB.append ("Message  = " + istrMessage + "\n");
		lSB.append ("Entity   = " + iobjEntity + "\n");

		return lSB.toString();
	}

	/**
	 * equals, object, but in particular CcMessage
	 * @return boolean
	 */
	public boolean equals(Object aobj)
	{
		// A null argument fails instanceof and gives false; instances of subclasses are compared
		// by the same three fields.
		if (aobj instanceof CcMessage)
		{
			CcMessage lMsg = (CcMessage)aobj;
			return				istrSeverity.equals (lMsg.getSeverity()) &&
				istrMessage.equals (lMsg.getMessage()) &&
				iobjEntity.equals (lMsg.getEntity());
		}
		return false;
	}

	/**
	 * hashCode, object's hashCode
	 * @return int
	 */
	public int hashCode()
	{
		// Sums the hashes of the same three fields that equals compares, so equal messages get
		// equal hashes.
		return
			istrSeverity.hashCode() +
			istrMessage.hashCode() +
			iobjEntity.hashCode();
	}

    /* (non-Javadoc)
     * @see com.dradaza.reactor.util.ICcMessage#getId()
     */
    public String getId()
    {

        return istrId;
    }
    
    /* (non-Javadoc)
     * @see com.dradaza.reactor.util.ICcMessage#setId()
     */
    public void setId(String astrId)
    {       
        istrId = astrId;
    }    
}
