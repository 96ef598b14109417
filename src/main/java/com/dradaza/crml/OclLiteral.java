/*
 * Represents one OCL literal (string, number, enum, date, today, now or cellValue) and turns it
 * into Java source or query text for generated code. The constructor classifies the source text
 * once into iiType, and every later rendering switches on that type. Literals registered in the
 * shared static cmapIds map are emitted as references to fields of a generated DradazaConstants
 * class, which genConstClass or modConstClass builds from those same entries with toJavaDef. Date
 * literals become calls to newISODate, whose arguments toISOStringParams writes in matching order.
 * getId hands out run-time ids, shared by text across instances through static maps and counters.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcUniqueNumber;
import com.dradaza.util.TypeValidator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Models the OCL Literal Expression = 
 * <code>
 *	{StringLiteral | 
 *	NumberLiteral | 
 *	EnumerationLiteral | 
 *	DateLiteral | 
 *	'today' | 
 *	'now' |
 *	'cellValue'
 *	}
 * </code>
 *	This class is used for all of these types of literals by setting the type as 
 *	appropriate.
 */
public class OclLiteral implements IOclPrimaryExpression {

	/**
	 * Each int code is also the index of its name in _LITTYPES, so _LITTYPES[iiType] names a
	 * literal's kind.
	 */
	public static final int _iINVALID            	= 0;
	public static final int _iSTRING             	= 1;
	public static final int _iNUMBER             	= 2;
	public static final int _iENUM               	= 3;
	public static final int _iDATE               	= 4;
	public static final int DATE_TODAY_TYPE         = 5;
	public static final int DATE_NOW_TYPE           = 6;
	public static final int ciCELLVALUE           	= 7;

	public static final String _INVALID             = "INVALID";
	public static final String _STRING              = "ocl:string";
	public static final String _NUMBER              = "ocl:number";
	public static final String _ENUM                = "ocl:enum";
	private static final String _DATE               = "ocl:date";
	private static final String  DATE_TODAY         = "today";
	private static final String  DATE_NOW           = "now";
	private static final String  CELLVALUE          = "cellValue";

	public static final String  _LITTYPES[]         = {_INVALID
													  ,_STRING
													  ,_NUMBER
													  ,_ENUM
													  ,_DATE
													  ,DATE_TODAY
													  ,DATE_NOW
													  ,CELLVALUE
													   };
	/**
	 * Keyed by OclLiteral, whose equals and hashCode use only the source text, so equal texts
	 * share one entry. The values become field names in the generated DradazaConstants class.
	 */
	public static Map	cmapIds = new HashMap();
	/**
	 * Maps a literal's text to the id that getId assigned it, so separate instances with equal
	 * text get one id.
	 */
	private static Map	cmapIdStr = new HashMap();
	/**
	 * Ids shared by every "now" and every "today" literal; getId allocates each lazily on first
	 * use.
	 */
	public static String	cstrNowId = null;
	public static String	cstrTodayId = null;

	/**
	 * Raw source text, including any enclosing single quotes or leading '#'.
	 */
	public String   istrStr;
	public int      iiType;
	/**
	 * Set only for date, today and now literals; null for every other type.
	 */
	public OclDate  iOclDate = null;
    /**
     * Only used when the type is cellValue; toJavaString and toQueryString delegate to it, so
     * setCellValue must be called before rendering.
     */
    private com.dradaza.crml.OclExpression iExprCellValue;
private String istrId;

	//true for literals whose value is only known at run time: today, now and cellValue
	static boolean isDynamicLiteral(String astrLiteral) {
		// Builds a throwaway literal just to reuse the constructor's classification.
		int liType = new OclLiteral(astrLiteral).iiType;
		return (liType == DATE_TODAY_TYPE || liType == DATE_NOW_TYPE 
				|| liType == ciCELLVALUE);
		}

	/**
	 * Exact keywords are checked before the first-character switch, so "today" is never classed as
	 * a string or number. The text must be non-empty, since charAt(0) throws on an empty string.
	 */
	public OclLiteral(String astrLiteral) {
		istrStr = astrLiteral;
		if (istrStr.equals(DATE_TODAY)) {
			iiType = DATE_TODAY_TYPE;
			iOclDate = OclDate.getToday();
			return;
			}
		if (istrStr.equals(DATE_NOW)) {
			iiType = DATE_NOW_TYPE;
			iOclDate = OclDate.getNow();
			return;
			}
			
		if (istrStr.equals(CELLVALUE)) {
			iiType = ciCELLVALUE;
			return;
			}
		switch (astrLiteral.charAt(0)) {
				case '#' : 
					iiType = _iENUM ;
					break;
				case '\'' : 
					// A quoted text becomes a date only if its contents match a known date
					// pattern; otherwise it stays a plain string.
					iOclDate = matchDatePattern(astrLiteral);
					if (iOclDate != null) iiType = _iDATE ;
					else iiType = _iSTRING ;
					break;
				case '0' : case '1' : case '2' : case '3' : case '4' : 
				case '5' : case '6' : case '7' : case '8' : case '9' : 
					iiType = _iNUMBER ;
					break;
			// Any other first character leaves iiType at its default 0, _iINVALID.
			default :	break;
		} //end switch
	}

	/**
	 * Hash and equality use only the text, which keeps cmapIds and cmapIdStr lookups consistent
	 * across instances.
	 */
	public int hashCode() {
		return istrStr.hashCode();
	}

	/** 
	 * Check to see if this literal is equal to the passed literal.
	 */
	public boolean equals(Object aobj) {
		if (aobj instanceof OclLiteral) {
			OclLiteral lLit = (OclLiteral)aobj;
			return (istrStr.equals(lLit.istrStr));
		}
		return false;
	}

	/**
	 * Re-parses the text, so the type and date are recomputed, but the cell value expression and
	 * any id are not carried over.
	 */
	public Object clone() {
		return new OclLiteral(istrStr);
	}

	/**
	 * Returns null unless the text is at least two characters long with a single quote at both
	 * ends; the contents are stripped of the quotes and trimmed before matching.
	 */
	private OclDate matchDatePattern(String astrLiteral) {
		if (   astrLiteral == null 
		    || astrLiteral.length() < 2
		    || astrLiteral.charAt(0) != '\'' 
		    || astrLiteral.charAt(astrLiteral.length()-1) != '\'' 
			) return null;
		else {
			//its enclosed by the required single quotes: strip and trim
			astrLiteral = astrLiteral.substring(1,astrLiteral.length() - 1);
			astrLiteral = astrLiteral.trim();
			
			//check if it matches one of the known date patterns
			return TypeValidator.matchDatePattern(astrLiteral);
		}
	}

	public String toString() {
		if (iiType == _iENUM)	return istrStr;
		else					return (istrStr == null)?"":istrStr;
	}

	public Set getEntities() {
		return new HashSet(0);
	}

	public Set getHiddenEntities() {
		return new HashSet(0);
	}
	
	public List getListEntities() {
		return new ArrayList(0);
	}

	public Set getAllEntities() {
		return new HashSet(0);
	}

	public Set getAllNQEntities() {
		return new HashSet(0);
	}

	public Set getAllNIEntities() {
		return new HashSet(0);
	}

	/**
	 * Wraps this literal in a CrmlLiteral and returns it as a one-element set.
	 */
	public Set getLiterals() {
		Set lSet = new HashSet(1);
		lSet.add(new CrmlLiteral(this));
		return lSet;
	}

	/**
	 * Builds a line "\tstatic final <Type> <id> = new <Type>(<text>);\n" for the DradazaConstants
	 * class, with the id taken from cmapIds. For "3.5" it yields a BigDecimal field built with new
	 * BigDecimal(3.5).
	 */
	public String toJavaDef() {
	   String lstrType;
	   StringBuffer lstrbuf = new StringBuffer("\tstatic final ");

	   switch (iiType) {
			   case _iSTRING :
				   lstrType = "String";
				   break;
			   // Clears the prefix and returns only the newISODate call expression, not a field
			   // declaration.
			   case _iDATE :
				   lstrbuf.setLength(0);
				   lstrbuf.append("OclLiteral.newISODate(");
				   lstrbuf.append(toISOStringParams(istrStr));
				   lstrbuf.append(")");
				   return lstrbuf.toString();
			   case _iENUM :
			   case OclLiteral.DATE_TODAY_TYPE :
				   return "aEngine.getToday()";
			   case OclLiteral.DATE_NOW_TYPE :
				   return "aEngine.getNow()";
			   // Numbers, invalid and cellValue literals fall here; a '.' anywhere selects
			   // BigDecimal, otherwise BigInteger.
			   case _iNUMBER :
			   default :
				   int liIdx = istrStr.indexOf('.');
				   if (liIdx > -1) lstrType = "BigDecimal";
				   else            lstrType = "BigInteger";
				   break;
			}
		lstrbuf.append(lstrType);
		lstrbuf.append(' ');
		lstrbuf.append(cmapIds.get(this));
		lstrbuf.append(" = new ");
		lstrbuf.append(lstrType);
		lstrbuf.append("(");

		StringBuffer lstrbufTemp  = new StringBuffer(istrStr);
		// Each quote gets a backslash inserted before it. That shifts the quote one place right,
		// so the next search starts at liIdx+2. For 'a"b' the quote at 2 becomes \" at 2–3, the
		// search resumes at 4, and the outer quotes then become double quotes: "a\"b".
		if (iiType == _iSTRING) {
			//Escape every double quote with a backslash.
			for (int liIdx = lstrbufTemp.toString().indexOf('"');
				liIdx > -1;
				liIdx = lstrbufTemp.toString().indexOf('"', liIdx+2)) {
				lstrbufTemp.insert(liIdx,'\\');
			}
			// Replaces the first and last characters, the enclosing single quotes, with double
			// quotes.
			lstrbufTemp.replace( 0, 1, "\"");
			lstrbufTemp.replace(lstrbufTemp.length()-1, lstrbufTemp.length(),"\"");
		}
		lstrbuf.append(lstrbufTemp);
		lstrbuf.append(");\n");
	   return lstrbuf.toString();
	}
	
	public String toJavaString() throws CcJavaException {	
		// Delegates to the cell value expression.
		if (isCellValue()) return iExprCellValue.toJavaString();
		// Literals registered in cmapIds are emitted as references to the DradazaConstants fields
		// built by genConstClass.
		if(cmapIds.containsKey(this)){
            	return "DradazaConstants."+cmapIds.get(this).toString();
			}

		switch (iiType) {
		   case _iENUM :
		      throw new CcJavaException(CcMasterBundle.getString("OCL_EXCEPTION_ENUM_NOT_SUPPORTED"));
		   case _iSTRING :
			  StringBuffer lstrbuf = new StringBuffer(istrStr);
	           //Escape every double quote with a backslash.
			   for (int liIdx = lstrbuf.toString().indexOf('"');
				   liIdx > -1;
				   liIdx = lstrbuf.toString().indexOf('"', liIdx+2)) {
				   lstrbuf.insert(liIdx,'\\');
			   }
	           
			   lstrbuf.replace( 0, 1, "\"");
			   lstrbuf.replace(lstrbuf.length()-1, lstrbuf.length(),"\"");
			 	return  lstrbuf.toString();
		   case _iDATE :
			   lstrbuf = new StringBuffer();
			   lstrbuf.append("OclLiteral.newISODate(");
			   lstrbuf.append(toISOStringParams(istrStr));
			   lstrbuf.append(")");
			   return lstrbuf.toString();
		   case DATE_TODAY_TYPE :
			   return "aEngine.getToday()";
		   case DATE_NOW_TYPE :
			   return "aEngine.getNow()";
		   // For numbers a trailing dot is dropped and decimals are wrapped in a BigDecimal
		   // constructor. "5." gives liIdx 1, which equals length-1, so the result is new
		   // BigDecimal("5"); "42" has no dot and is returned as 42.
		   case _iNUMBER :
		   default :
				lstrbuf = new StringBuffer();
				int liIdx = istrStr.indexOf('.');
				if (liIdx > -1) lstrbuf.append("new BigDecimal(\"");
				if (liIdx == istrStr.length()-1) lstrbuf.append(istrStr.substring(0, liIdx));
				else                             lstrbuf.append(istrStr);
				if (liIdx > -1) lstrbuf.append("\")");
				return lstrbuf.toString();
		}
	}

	/**
	 * @param aEntity the entity passed on to a cell value expression.
	 * @return the string representation of the literal used for query evaluation.
	 * @throws CcJavaException
	 */
	public String toQueryString(CrmlEntity aEntity) throws CcJavaException {
		// Delegates to the cell value expression with the same entity.
		if (isCellValue()) return iExprCellValue.toQueryString(aEntity);
		switch (iiType) {
			case _iENUM :
			   throw new CcJavaException(CcMasterBundle.getString("OCL_EXCEPTION_ENUM_NOT_SUPPORTED"));
			// Dates, today and now are rendered as their ids from getId rather than as values.
			case _iDATE:
				return getId();
			case _iSTRING :
			   StringBuffer lstrbuf = new StringBuffer(istrStr);
	           //Escape every double quote with a backslash.
			   for (int liIdx = lstrbuf.toString().indexOf('"');
				   liIdx > -1;
				   liIdx = lstrbuf.toString().indexOf('"', liIdx+2)) {
				   lstrbuf.insert(liIdx,'\\');
			   }

			   // Delimits with backslash-quote instead of a bare quote, so the result can sit
			   // inside a Java string literal.
			   lstrbuf.replace( 0, 1, "\\\"");
			   lstrbuf.replace(lstrbuf.length()-1, lstrbuf.length(),"\\\"");
			 	return  lstrbuf.toString();
			case DATE_TODAY_TYPE:
			case DATE_NOW_TYPE:
				return this.getId();
			case _iNUMBER :
			default :
				lstrbuf = new StringBuffer();
				int liIdx = istrStr.indexOf('.');
				if (liIdx == istrStr.length()-1) lstrbuf.append(istrStr.substring(0, liIdx));
				else                             lstrbuf.append(istrStr);
				return lstrbuf.toString();
		}
	}

	/**
	 * Only whole numbers differ from toJavaString: "42" becomes new BigInteger("42").
	 */
	public String toJavaExtension() throws CcJavaException {	
		if (iiType != _iNUMBER) return toJavaString();
		if (istrStr.indexOf('.') >= 0) return toJavaString();

		StringBuffer lstrbuf = new StringBuffer("new BigInteger(\"");
		lstrbuf.append(istrStr);
		lstrbuf.append("\")");

		return lstrbuf.toString();
	}


	public String toJavaQualifierString(String astrEntity) throws CcJavaException {	
		return toJavaString();
	}

	public OclRangeExpression getRangeExpression() {
		return null;
	}

	public String getExprType() {
		switch (iiType) {
		   case _iSTRING: return "String";        
	           case _iNUMBER: if (istrStr.indexOf('.') > -1) return "Decimal"; else return "Integer";
	           case _iENUM  : return "enum";        
		   case _iDATE: case  DATE_TODAY_TYPE :     case  DATE_NOW_TYPE : return "DateTime";
		   case  ciCELLVALUE : return CELLVALUE;
		   default: return _INVALID;
		   }
	}

	public Set getQualifierExpressions() {
		return new HashSet(0);
	}

	/**
	 * Returns null when the text is not a quoted date pattern, because the constructor then leaves
	 * iOclDate unset.
	 */
	public static synchronized OclDate newDate(String astrDate) {
		OclLiteral lLit = new OclLiteral(astrDate);
		return lLit.iOclDate;
		}

	/**
	 * Parameters follow the order written by toISOStringParams, so generated calls feed its output
	 * straight back in.
	 */
	public static synchronized OclDate newISODate(String astrDate
	                                             ,String astrMask
												 ,int    aiType
	                                             ,String astrTimeZone
												 ,boolean abIsoTimeZoneSuffix
												 ,int aiDSTMode
	                                              ) {
		String lstrDate = astrDate;
		// Fractional seconds are cut or padded to 3 digits so the text fits the SSS pattern, while
		// the original precision is still read from astrDate and stored on the result.
		if ((OclDate.isIsoDateTime(astrDate) || OclDate.isIsoTime(astrDate))
			&& OclDate.getIsoFractionalSecondsPrecision(astrDate) > 0
			) {
			lstrDate = OclDate.getIsoFractionalSecondsAdjusted(astrDate, 3);
		}
		OclDate lOclDate = null;
		SimpleDateFormat lSimpleDateFormatZulu;
		// Type 1 is parsed as a date only in GMT; every other type is parsed as a full timestamp
		// in the OclDate offset zone.
		switch (aiType) {
			case 1:
				lSimpleDateFormatZulu = new SimpleDateFormat("yyyy-MM-dd");
				lSimpleDateFormatZulu.setTimeZone(TimeZone.getTimeZone("GMT"));
				break;
			default:
				lSimpleDateFormatZulu = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
				lSimpleDateFormatZulu.setTimeZone(TimeZone.getTimeZone(OclDate.getTimeZoneOffset()));
				break;
		}
		try {
			Date lDate = lSimpleDateFormatZulu.parse(lstrDate);
			// The parsed instant is then formatted with the caller's mask and time zone.
			SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat(astrMask);
			lSimpleDateFormat.setTimeZone(TimeZone.getTimeZone(astrTimeZone));
			lOclDate = new OclDate(lDate, aiType, lSimpleDateFormat, abIsoTimeZoneSuffix);
			lOclDate.setFractionalSecondsPrecision(OclDate.getIsoFractionalSecondsPrecision(astrDate));
			lOclDate.setDSTMode(aiDSTMode);
		} 
		catch (ParseException acpe) {
			//an unparsable date yields null
		}
		return lOclDate;
	}

	/**
	 * The text must be a quoted date literal: newDate would return null and the next call would
	 * throw. The output is six comma-separated arguments: quoted ISO text, quoted mask, type,
	 * quoted zone id, suffix flag and DST mode.
	 */
	public static synchronized String toISOStringParams(String astrDate) {
		OclDate lDate = newDate(astrDate);
		StringBuffer lstrbuf = new StringBuffer("\"");
		lstrbuf.append(lDate.toISOString());
		lstrbuf.append("\",\"");
		lstrbuf.append(lDate.getDateFormatMask());
		lstrbuf.append("\",");
		lstrbuf.append(lDate.getType());
		lstrbuf.append(",\"");
		lstrbuf.append(lDate.getDateFormat().getTimeZone().getID());
		lstrbuf.append("\",");
		lstrbuf.append(lDate.getIsoTimeZoneSuffix());
		lstrbuf.append(",");
		lstrbuf.append(lDate.getDSTMode());
		return lstrbuf.toString();
		}

	/**
	 * HashMap iteration order is unspecified, so the order of the generated fields can vary
	 * between runs.
	 */
	public static String genConstClass(String astrPackage) {
		StringBuffer lstrbuf = new StringBuffer("package ");
		lstrbuf.append(astrPackage);
		lstrbuf.append(";\nimport com.dradaza.crml.*;\nclass DradazaConstants {\n");
		Iterator lIt = cmapIds.keySet().iterator();
		while (lIt.hasNext()) {
			OclLiteral lLit = (OclLiteral)lIt.next();
			lstrbuf.append(lLit.toJavaDef());
		}
		lstrbuf.append("}\n");
		return lstrbuf.toString();
	}


	/**
	 * Source of the ids handed out by getId.
	 */
	private static CcUniqueNumber cUNum = new CcUniqueNumber();
	public static String modConstClass(String astrConstClass) {
		// Cuts the existing class text at its last '}', appends a definition for every registered
		// literal and closes the class again. The text must contain a '}', since lastIndexOf
		// returns -1 otherwise and substring throws.
		int liLastLine = astrConstClass.lastIndexOf('}');
		StringBuffer lstrbuf = new StringBuffer(astrConstClass.substring(0, liLastLine));

		Iterator lIt = cmapIds.keySet().iterator();
		while (lIt.hasNext()) {
			OclLiteral lLit = (OclLiteral)lIt.next();
			lstrbuf.append(lLit.toJavaDef());
		}
		lstrbuf.append("}\n");
		return lstrbuf.toString();
	}
	 public boolean isCellValue() {
        	return iiType == ciCELLVALUE;
    	 }
    	 /**
    	  * Holds this literal only when it is a cellValue; otherwise the list is empty.
    	  */
    	 public java.util.List getCellValues() {
        	if (iiType == ciCELLVALUE) {
            	List lList = new ArrayList(1);
            	lList.add(this);
            	return lList;
        	}
        	else return new ArrayList(0);
    	}
    	public void setCellValue(OclExpression aExprCellValue) {
        	iExprCellValue = aExprCellValue;
    	}
    	public OclExpression getCellValue() {
        	return iExprCellValue;
    	}
	/**
	 * now and today take their shared static ids first. An id already recorded for the same
	 * toString text then overrides them, and only when still no id exists is a fresh one allocated
	 * and recorded. now and today never reach that branch, so they are never recorded.
	 */
	public String getId(){
		if (istrStr.equals(DATE_NOW)){
			if (cstrNowId == null)
				cstrNowId = cUNum.getNextNumber();
			istrId = cstrNowId;
		}
		else if (istrStr.equals(DATE_TODAY)){
			if (cstrTodayId == null)
				cstrTodayId = cUNum.getNextNumber();
			istrId = cstrTodayId;
		}
		String lstrVal = (String)cmapIdStr.get(this.toString());
		if (lstrVal != null)
				istrId = lstrVal;
		if (istrId == null){	
			istrId = cUNum.getNextNumber();
			cmapIdStr.put(this.toString(), istrId);
		}
		return istrId;	
	}

	public void setId(String astrId){
		istrId= astrId;
	}
}
