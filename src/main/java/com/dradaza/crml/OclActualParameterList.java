/*
 * Holds the argument expressions of a call in an array and renders them as " , "-separated text in
 * several forms: source, qualifier, Java, query, extension and type names. It also gathers
 * entities, literals and cell values across all arguments. Each rendering method reads element 0
 * before its loop, so the array needs at least one argument; an empty one throws
 * ArrayIndexOutOfBoundsException. toJavaString(true) and toJavaExtension rewrite integer-typed
 * arguments into BigInteger constructions.
 */
package com.dradaza.crml;

import com.dradaza.util.CcSetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * OclActualParameterList represents the node beteen the "(" ")" i.e. the parameters of a method call.
 */
public class OclActualParameterList {

	/**
	 * Arguments in call order; the constructor keeps the given array itself, not a copy.
	 */
	public IOclExpression[] iobjParmList;
	
	public OclActualParameterList(IOclExpression[] aarrExpr) {
		super();
		iobjParmList = aarrExpr;
	}
	
	/**
	 * @return a deep clone of this object.
	 */
	public Object clone(){
		// Each argument is cloned, so the copy shares no expression objects with this list.
		IOclExpression[] lobjParmList = new IOclExpression[iobjParmList.length];
		for (int i = 0; i < iobjParmList.length; i++) {
				lobjParmList[i] = (IOclExpression)iobjParmList[i].clone();
		}
		return new OclActualParameterList(lobjParmList);
	}
	
	public String toString(){
		// Starts from the first argument so that the separator goes only between arguments; for
		// example (a, b, c) gives "a , b , c".
		StringBuffer lStrBuf = new StringBuffer(iobjParmList[0].toString());
		for (int i = 1; i < iobjParmList.length; i++) {
				lStrBuf.append(" , ");
				lStrBuf.append(iobjParmList[i]);
		}
		return lStrBuf.toString(); 		
	}
	public String toJavaQualifierString(String astrEntity) throws CcJavaException{
		StringBuffer lStrBuf = new StringBuffer((iobjParmList[0].toJavaQualifierString(astrEntity)));
		for (int i = 1; i < iobjParmList.length; i++) {
				lStrBuf.append(" , ");
				lStrBuf.append((iobjParmList[i].toJavaQualifierString(astrEntity)));
		}
		return lStrBuf.toString(); 		
	}
	public String toJavaString() throws CcJavaException{
		return toJavaString(false);
		}  
	/**
	 * With abBigInt false this is a plain join of each argument's Java string.
	 */
	public String toJavaString(boolean abBigInt) throws CcJavaException{
		String lstrParam = iobjParmList[0].toJavaString();
		StringBuffer lStrBuf = new StringBuffer(lstrParam);
		if (abBigInt)
		{
			// If the first argument's text contains "((Long)", a null test is inserted at that
			// spot; for example "((Long)x)" becomes "(((Long)x)==null)?null:new
			// BigInteger((Long)x)".
			int liIdx = lStrBuf.indexOf("((Long)");
			if (liIdx > -1) 
			{
				lStrBuf.insert(liIdx, new StringBuffer().append("(").append(lstrParam).append("==null)?null:new BigInteger").toString());
			}
			else 
			{
				// Otherwise an Integer-typed argument n becomes "new BigInteger(n)".
				if (iobjParmList[0].evaluationType().equals("Integer"))
				{
					lStrBuf.insert(0,"new BigInteger(");
					lStrBuf.append(')');				
				}
				else if (iobjParmList[0].evaluationType().equals("Boolean")) 
				{
					// A Boolean-typed argument loses its last 15 characters, so its rendering must
					// be at least that long.
					lStrBuf.setLength(lStrBuf.length() - 15);       
				}
			} 
		}   
		for (int i = 1; i < iobjParmList.length; i++) {
				lStrBuf.append(" , ");
				String lstrP = iobjParmList[i].toJavaString();
				if (abBigInt)
				{
					// Later arguments get only "new BigInteger" inserted at the match, without the
					// null test added for the first argument.
					int liIdx = lstrP.indexOf("((Long)");
					if (liIdx > -1) {
						lStrBuf.append(lstrP.substring(0,liIdx));
						lStrBuf.append("new BigInteger");
						lStrBuf.append(lstrP.substring(liIdx));
					}
					else if (iobjParmList[i].evaluationType().equals("Integer"))
					{
						lStrBuf.append("new BigInteger(");
						lStrBuf.append(lstrP);
						lStrBuf.append(')');				
					}
					else if (iobjParmList[i].evaluationType().equals("Boolean"))
					{
						// The same 15-character trim as for the first argument.
						lStrBuf.append(lstrP.substring(0,lstrP.length() - 15));
					}
					else 
					{
						lStrBuf.append(lstrP);
					}
				}
				else 
				{
					lStrBuf.append(lstrP);
				}
		}
		return lStrBuf.toString(); 		
	}
	public String toQueryString(CrmlEntity aEntity) throws CcJavaException{
		StringBuffer lStrBuf = new StringBuffer((iobjParmList[0].toQueryString(aEntity)));
		for (int i = 1; i < iobjParmList.length; i++) {
				lStrBuf.append(" , ");
				lStrBuf.append((iobjParmList[i].toQueryString(aEntity)));
		}
		return lStrBuf.toString(); 		
	}
	public String toJavaExtension() throws CcJavaException{
		StringBuffer lStrBuf = new StringBuffer();
		// Only OclExpression arguments typed "Integer" are wrapped; a literal 5 becomes new
		// BigInteger("5"), a non-literal x becomes new BigInteger(x), and everything else is
		// rendered unchanged.
		if (iobjParmList[0] instanceof OclExpression)
		{
			OclExpression lExpr = (OclExpression)iobjParmList[0]; 
			if (lExpr.istrExprType.equals("Integer")) 
			{
				lStrBuf.append("new BigInteger(");
				if (lExpr.isLiteral()) 
				{
					lStrBuf.append('"');
					lStrBuf.append(lExpr.toJavaString());
					lStrBuf.append("\")");				
				}
				else 
				{
					lStrBuf.append(lExpr.toJavaString());
					lStrBuf.append(')');				
				}
			}
			else {
				lStrBuf.append((iobjParmList[0].toJavaString()));
			}
		}
		else {
			lStrBuf.append((iobjParmList[0].toJavaString()));
		}
		
		for (int i = 1; i < iobjParmList.length; i++) {
				lStrBuf.append(" , ");
				if (iobjParmList[i] instanceof OclExpression)
				{
					OclExpression lExpr = (OclExpression)iobjParmList[i]; 
					if (lExpr.istrExprType.equals("Integer")) 
					{
						lStrBuf.append("new BigInteger(");
						if (lExpr.isLiteral()) 
						{
							lStrBuf.append('"');
							lStrBuf.append(lExpr.toJavaString());
							lStrBuf.append("\")");				
						}
						else 
						{
							lStrBuf.append(lExpr.toJavaString());
							lStrBuf.append(')');				
						}
					}
					else {
						lStrBuf.append((iobjParmList[i].toJavaString()));
					}
				}
				else {
					lStrBuf.append((iobjParmList[i].toJavaString()));
				}
		}
		return lStrBuf.toString(); 		
	}
	public String toTypeString(){
		// Lists the evaluation type of each argument, for example "Integer , String".
		StringBuffer lStrBuf = new StringBuffer(iobjParmList[0].evaluationType());
		for (int i = 1; i < iobjParmList.length; i++) {
				lStrBuf.append(" , ");
				lStrBuf.append(iobjParmList[i].evaluationType());
		}
		return lStrBuf.toString(); 		
	}
	public Set getEntities(){
		Set lSet = new HashSet();
		for (int i = 0; i < iobjParmList.length; i++) {
			// Accumulates by replacing lSet with the union result, rather than adding to it in
			// place.
			lSet = CcSetUtil.union(lSet,iobjParmList[i].getEntities());
		}
		return lSet;
	}

	public Set getLiterals(){
		Set lSet = new HashSet();
		for (int i = 0; i < iobjParmList.length; i++) {
			lSet.addAll(iobjParmList[i].getLiterals());
		}
		return lSet;
	}

	public Set getHiddenEntities(){
		Set lSet = new HashSet();
		for (int i = 0; i < iobjParmList.length; i++) {
			lSet.addAll(iobjParmList[i].getHiddenEntities());
		}
		return lSet;
	}

	public List getListEntities(){
		// A list keeps argument order and any duplicates that the set methods would merge.
		List lList = new ArrayList();
		for (int i = 0; i < iobjParmList.length; i++) {
			lList.addAll(iobjParmList[i].getListEntities());
		}
		return lList;
	}


	public Set getAllEntities(){
		Set lSet = new HashSet();
		for (int i = 0; i < iobjParmList.length; i++) {
			lSet = CcSetUtil.union(lSet,iobjParmList[i].getAllEntities());
		}
		return lSet;
	}
	
	/**
	 * Return a treeset of the parameters ordered by their string form.
	 */
	public Set asSet(){
		// Arguments with the same string form collapse into one element, so (a, b, a) yields {a,
		// b}, sorted by text.
		Set lSet = new TreeSet(new ExpressionComparator());
		lSet.addAll(Arrays.asList(iobjParmList));
		return lSet;
	}
	
	
	public Set getRHSEntities(){
		Set lSet = new HashSet();
		try {
			for (int i = 0; i < iobjParmList.length; i++) 
			{
				// If any argument cannot be turned into an assignment expression, the loop stops
				// and only the entities gathered so far are returned.
				lSet = CcSetUtil.union(lSet,iobjParmList[i].asAssignmentExpression().getRHSEntities());
			}
		} catch (CrmlParserException e) {
		}
		return lSet;
	}
	
	public boolean isCellValue()
	{
		boolean lbVal = false;
		if (this.iobjParmList != null)
		{
			for (int i=0;i<iobjParmList.length;i++)
			{
				// True if any argument is a cell value; every argument is still checked.
				lbVal |= iobjParmList[i].isCellValue();
			}
		}
		return lbVal;
	}
	
	public List getCellValues()
	{
		List lList = new ArrayList();
		if (this.iobjParmList != null)
		{
			for (int i=0;i<iobjParmList.length;i++)
			{
				lList.addAll(iobjParmList[i].getCellValues());
			}
		}
		return lList;
	}
	
	public String getCellValueType()
	{
		String lstrType = null;
		if (this.iobjParmList != null)
		{
			for (int i=0;i<iobjParmList.length;i++)
			{
				// The result is the first non-null argument type, or null if a later non-null type
				// differs; ("Decimal", null, "Decimal") gives "Decimal", while ("Decimal",
				// "String") gives null.
				if (lstrType == null)
				{
					lstrType = iobjParmList[i].getCellValueType();
				}
				else 
				{
					String lstrTemp = iobjParmList[i].getCellValueType();
					if ((lstrTemp != null) && (!lstrType.equals(lstrTemp)))
					{
						return null;
					}
				}
			}
		}
		return lstrType;
	}
	
	class ExpressionComparator implements Comparator
	{

		/**
		 * Null sorts before any other value; otherwise the string forms decide the order, and this
		 * comparator also defines duplicates in asSet.
		 */
		public int compare(Object o1, Object o2) {
			//return alpha numeric compare if both same, unless one is null
			if (o1 == null) return -1;
			else if (o2 == null)return 1;
			else return o1.toString().compareTo(o2.toString());
		}
		
	}

}
