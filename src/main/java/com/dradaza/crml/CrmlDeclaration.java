/*
 * Records one declaration binding an alias to an entity object and its dotted entity path, storing
 * the alias without its leading alias symbol and adding the symbol back when printed.
 */
package com.dradaza.crml;

public class CrmlDeclaration
{
	public static String	_ALIASSYMBOL = //parameter prefix symbol
		CrmlParserConst._AMP;
	
	public CrmlEntity		iobjEntity;
	public String			istrAlias;
	public String			istrEntity;
	public boolean			ibDBE;

	public CrmlDeclaration(CrmlEntity aobjEntity,String astrAlias,String astrEntity)
	{
		this.iobjEntity = aobjEntity;
		// Only the first character of _ALIASSYMBOL is compared; an alias that starts with it loses
		// that character, and other aliases are kept as given.
		this.istrAlias = 
			(astrAlias.charAt(0) == _ALIASSYMBOL.charAt(0)) ? astrAlias.substring(1) : astrAlias;
		this.istrEntity = astrEntity;
	}
	
	public String getEntity()
	{
		return istrEntity;
	}
	
	public String getAlias()
	{
		return istrAlias;
	}
	
	public String getParent()
	{
		// The parent is everything before the last dot, so a.b.c gives a.b, and a path with no dot
		// gives null.
		int liIdx = istrEntity.lastIndexOf('.');
		if  (liIdx == -1) {
			return null;
		}
		return istrEntity.substring(0,liIdx);		
	}
	
	public String toString()
	{
		StringBuffer lstrbuf = new StringBuffer(this.iobjEntity.toString());
		lstrbuf.append(" , ");
		lstrbuf.append(_ALIASSYMBOL);
		lstrbuf.append(istrAlias);
		return lstrbuf.toString();
	}
	
	public String toJavaString()
	{
		// Hard-codes "&" before the alias and ends with a trailing comma, so the remaining
		// arguments and the closing parenthesis are not part of this text.
		StringBuffer lstrbuf = new StringBuffer("lTSMgr.genTupleSet(\"&");
		lstrbuf.append(istrAlias);
		lstrbuf.append("\",\"");
		lstrbuf.append(istrEntity);
		lstrbuf.append("\",");
		
		return lstrbuf.toString();
	}
}
