package com.dradaza.crml;

import java.util.HashSet;
import java.util.Set;

/**
 * The business rule statement of a rule: the text of the message that its posts add. It is a
 * list of parts, each either a String, already escaped for a Java string literal, or an
 * ICrmlEntity written as {Entity.attr} in the statement, whose value is put into the text
 * when the rule fires.
 */
public class CrmlBRStatement
{
	String		istrId;
	Object[]	iarrParts;

	/**
	 * @param astrId The id of this statement
	 * @param aarrParts The Strings and ICrmlEntity objects of the statement, in order
	 */
	public CrmlBRStatement(String astrId, Object[] aarrParts)
	{
		this.istrId = astrId;
		this.iarrParts = aarrParts;
	}

	/**
	 * @return the entity parts of the statement, each one as written
	 */
	public Set getEntities()
	{
		Set lSet = new HashSet();
		for (int i = 0; i < iarrParts.length; i++)
			if (iarrParts[i] instanceof ICrmlEntity) lSet.add(iarrParts[i]);
		return lSet;
	}

	/**
	 * @return every entity that the entity parts use, their parents included
	 */
	public Set getAllEntities()
	{
		Set lSet = new HashSet();
		for (int i = 0; i < iarrParts.length; i++)
			if (iarrParts[i] instanceof ICrmlEntity) lSet.addAll(((ICrmlEntity)iarrParts[i]).getAllEntities());
		return lSet;
	}

	/**
	 * Gives the Java String expression of the message, e.g. "Customer " + (c.getNameAttr()) +
	 * " is late", or "" for an empty statement. A number or date attribute written with a format,
	 * as in {Order.date,yyyyMMdd}, is shown through CrmlFormat.format; a Decimal is passed to it
	 * as a double.
	 */
	public String toJavaString() throws CcJavaException
	{
		StringBuffer lstrbuf = new StringBuffer();
		for (int i = 0; i < iarrParts.length; i++) {
			// An entity first gets a leading "" so that every + joins strings, never numbers.
			if (i > 0) lstrbuf.append(" + ");
			else if (iarrParts[i] instanceof ICrmlEntity) lstrbuf.append("\"\" + ");
			if (!(iarrParts[i] instanceof ICrmlEntity)) {
				lstrbuf.append('"').append(iarrParts[i]).append('"');
				continue;
			}
			ICrmlEntity lEntity = (ICrmlEntity)iarrParts[i];
			String lstrType = lEntity.getExprType();
			String lstrFormat = (lEntity instanceof CrmlEntityAttribute) ? ((CrmlEntityAttribute)lEntity).getFormat() : null;
			if (lstrFormat == null || "String".equals(lstrType) || "Boolean".equals(lstrType)) {
				lstrbuf.append('(').append(lEntity.toJavaString()).append(')');
			} else {
				lstrbuf.append("CrmlFormat.format(").append(lEntity.toJavaString());
				if ("Decimal".equals(lstrType)) lstrbuf.append(".doubleValue()");
				lstrbuf.append(",\"").append(lstrFormat).append("\")");
			}
		}
		return (lstrbuf.length() == 0) ? "\"\"" : lstrbuf.toString();
	}

	public String toString()
	{
		StringBuffer lstrbuf = new StringBuffer();
		for (int i = 0; i < iarrParts.length; i++) {
			if (iarrParts[i] instanceof ICrmlEntity) lstrbuf.append('{').append(iarrParts[i]).append('}');
			else lstrbuf.append(iarrParts[i]);
		}
		return lstrbuf.toString();
	}
}
