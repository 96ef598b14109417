/*
 * Holds a name and a value as trimmed strings and reads a null field back as an empty string.
 */
package com.dradaza.jdbc;

/**
 * Holds a trimmed name/value pair.
 */

public class CcJdbcSimpleTableObject 
{

	private String istrName = null;
	private String istrValue = null;


	public String getName()
	{
		// Reading a null field also stores "" in it, so the getter changes the object's state.
		if( istrName == null )
		{
			istrName = "";
		}
		return( istrName.trim() );
	}

	public String getValue()
	{
		if( istrValue == null )
		{
			istrValue = "";
		}
		return( istrValue.trim() );
	}

	public void setName(String astrName)
	{
		if( astrName != null )
		{
			astrName = astrName.trim();
		}
		istrName = astrName;
	}

	public void setValue(String astrValue)
	{
		if( astrValue != null )
		{
			astrValue = astrValue.trim();
		}
		istrValue = astrValue;
	}

	public boolean isValidToSave()
	{
		// Returns false only when both are empty after trimming. For example, name "  " with value
		// null gives false, while name "" with value "x" gives true.
		if( this.getName().length() == 0 &&
			 this.getValue().length() == 0 )
		{
			return( false );
		}
		else
		{
			return( true );
		}
	}

	public String toString()
	{
		String lstrResult = "CcJdbcSimpleTableObject\n";
		lstrResult += "Name = "+this.getName()+"\n";
		lstrResult += "Value = "+this.getValue()+"\n";
		return( lstrResult );
	}

}
