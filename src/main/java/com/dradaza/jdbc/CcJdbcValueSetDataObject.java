/*
 * A plain bean whose fields are filled one at a time through setters, each storing its argument as
 * given with no check or conversion, so null and empty strings are kept as they are.
 */
package com.dradaza.jdbc;

/**
 * Holds one value set entry of the database-info XML: the table and column that hold the
 * values, the value set name, its data type and the display values for each kind of value.
 */
public class CcJdbcValueSetDataObject 
{
	/**
	 * Every field starts as null and stays null until its setter runs, so a getter called first
	 * returns null.
	 */
	private String istrTableName = null;
	private String istrColumnName = null;
	private String istrValueSetName = null;
	/**
	 * The data type is kept as text, not checked against any list of types.
	 */
	private String istrValueSetObjectDataType = null;
	/**
	 * The four display fields each cover one kind of value: non-date, full date-time, date only
	 * and time only. Setting one leaves the other three unchanged.
	 */
	private String istrValueSetDisplayNonDateValues = null;
	private String istrValueSetDisplayDateTimeValues = null;
	private String istrValueSetDisplayDateOnlyValues = null;
	private String istrValueSetDisplayTimeOnlyValues = null;

	public String getTableName()
	{
		return( istrTableName );
	}

	public void setTableName(String astrTableName)
	{
		istrTableName = astrTableName;
	}

	public String getColumnName()
	{
		return( istrColumnName );
	}

	public void setColumnName(String astrColumnName)
	{
		istrColumnName = astrColumnName;
	}

	public String getValueSetName()
	{
		return( istrValueSetName );
	}

	public void setValueSetName(String astrValueSetName)
	{
		istrValueSetName = astrValueSetName;
	}

	public String getValueSetObjectDataType()
	{
		return( istrValueSetObjectDataType );
	}

	public void setValueSetObjectDataType(String astrValueSetObjectDataType)
	{
		istrValueSetObjectDataType = astrValueSetObjectDataType;
	}

	public void setValueSetDisplayNonDateValues(String astrValueSetDisplayNonDateValues)
	{
		istrValueSetDisplayNonDateValues = astrValueSetDisplayNonDateValues;
	}

	public void setValueSetDisplayDateTimeValues(String astrValueSetDisplayDateTimeValues)
	{
		istrValueSetDisplayDateTimeValues = astrValueSetDisplayDateTimeValues;
	}

	public void setValueSetDisplayDateOnlyValues(String astrValueSetDisplayDateOnlyValues)
	{
		istrValueSetDisplayDateOnlyValues = astrValueSetDisplayDateOnlyValues;
	}

	public void setValueSetDisplayTimeOnlyValues(String astrValueSetDisplayTimeOnlyValues)
	{
		istrValueSetDisplayTimeOnlyValues = astrValueSetDisplayTimeOnlyValues;
	}

}
