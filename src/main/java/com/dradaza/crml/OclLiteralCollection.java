/*
 * Wraps a range expression as a collection-literal primary expression. The constructor stores only
 * the range, leaves iarrExpr empty and keeps iiType at its default _iRANGE. Entity and qualifier
 * queries merge iExpr's results with those of every entry in iarrExpr through CcSetUtil.union.
 * Java and query rendering pass through to the range, and any non-range kind throws
 * CcJavaException.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Models the OCL LiteralCollection Expression = 
 * LiteralCollection ::= 
 *       collectionKind [ '{' [ CollectionItem [',' CollectionItem ]* '}' ]
 * 	collectionKind ::= 
 *           'Collection' | 'Set' | 'Bag' | 'Sequence'
 * 	CollectionItem ::= 
 * 	      OclExpression ['..' OclExpression]
 */
public class OclLiteralCollection implements IOclPrimaryExpression {

	public static final String  _INVALID    = "INVALID";
	public static final String  _SET        = "Set";
	public static final String  _BAG        = "Bag";
	public static final String  _SEQ        = "Sequence";
	public static final String  _COL        = "Collection";
	public static final String  _RANGE      = "Range";

	/**
	 * Indexed by the int kind codes below, so _COLLECTKINDS[iiType] names the kind.
	 */
	public static final String  _COLLECTKINDS[]   = { _INVALID
													,_SET    
													,_BAG    
													,_SEQ    
													,_COL    
													,_RANGE  
													};

	/**
	 * Case-insensitive and skips index 0, so "set" returns true and "INVALID" returns false; a
	 * null argument throws.
	 */
	public static boolean isCollectionKind(String astrKind) {
		for (int i=1; i <= _iRANGE; i++)	// index 0 is the invalid kind
			if (astrKind.equalsIgnoreCase(_COLLECTKINDS[i]))
				return true;
		return false;
	}

	public static final int _iINVALID =	0;
	public static final int _iSET	  =	1;
	public static final int	_iBAG     =	2;
	public static final int	_iSEQ	  =	3;
	public static final int	_iCOL     =	4;
	public static final int _iRANGE   =	5;

	/**
	 * Defaults to _iRANGE, and the shown constructor never changes it.
	 */
	public int          		iiType	 = _iRANGE;
	public IOclExpression	 	iExpr;	
	/**
	 * Further collection items; always empty after construction.
	 */
	public OclExpression	iarrExpr[];

	public OclLiteralCollection(OclRangeExpression aobjExpr) {
		iExpr= aobjExpr;
		iarrExpr= new OclExpression[0];
        	}
	      
	/**
	 * iExpr must be an OclRangeExpression for the cast to succeed; only the range is copied, so
	 * the clone's kind and items are reset.
	 */
	public Object clone() {
		return new OclLiteralCollection((OclRangeExpression)iExpr.clone());
		}

	public String toString() {
		if (iiType == _iRANGE) {
			return iExpr.toString();
			}
		// Non-range form: the kind name, a space, then iExpr and each item separated by " , ".
		StringBuffer lStrBuf = new StringBuffer();
		lStrBuf.append(_COLLECTKINDS[iiType]);
		lStrBuf.append(' ');
		lStrBuf.append(iExpr.toString());
		for (int i=0; i < iarrExpr.length ; i++) {
			lStrBuf.append(" , ");
			lStrBuf.append(iarrExpr[i].toString());
			}
		return lStrBuf.toString(); 		
		}

	public Set getEntities() {
		Set lSet =iExpr.getEntities();
		for (int i = 0; i < iarrExpr.length; i++)
			lSet = CcSetUtil.union(lSet, iarrExpr[i].getEntities());
		return lSet; 
	}

	public Set getHiddenEntities() {
		Set lSet =iExpr.getHiddenEntities();
		for (int i = 0; i < iarrExpr.length; i++)
			lSet = CcSetUtil.union(lSet, iarrExpr[i].getHiddenEntities());
		return lSet; 
	}

	public List getListEntities() {
		// Items are appended onto the list that iExpr returns, so an entity appearing in several
		// items appears several times.
		List lList = iExpr.getListEntities();
		for (int i = 0; i < iarrExpr.length; i++)
			lList.addAll(iarrExpr[i].getListEntities());//can leave duplicates
		return lList; 
	}

	public Set getAllEntities() {
		Set lSet =iExpr.getAllEntities();
		for (int i = 0; i < iarrExpr.length; i++) {
			lSet = CcSetUtil.union(lSet, iarrExpr[i].getAllEntities());
			}
		return lSet; 
	}

	public Set getAllNQEntities() {
		Set lSet =iExpr.getAllNQEntities();
		for (int i = 0; i < iarrExpr.length; i++) {
			lSet = CcSetUtil.union(lSet, iarrExpr[i].getAllNQEntities());
			}
		return lSet; 
	}

	public Set getAllNIEntities() {
		Set lSet =iExpr.getAllNIEntities();
		for (int i = 0; i < iarrExpr.length; i++) {
			lSet = CcSetUtil.union(lSet, iarrExpr[i].getAllNIEntities());
			}
		return lSet; 
	}


	/**
	 * Collects literals from iExpr only; items in iarrExpr are not searched.
	 */
	public Set getLiterals() {
		if (iExpr == null) return new HashSet(0);
		return iExpr.getLiterals();
	}

	/**
	 * The entity name is passed to the range, and every other kind throws.
	 */
	public String toJavaQualifierString(String astrEntity) throws CcJavaException {	
		if (iiType == _iRANGE) return iExpr.toJavaQualifierString(astrEntity);
		else { 
			throw new CcJavaException(CcMasterBundle.getString("OCL_EXCEPTION_LITERAL_COLLECTION_NOT_SUPPORTED"));
		}
	}

	public String toJavaString() throws CcJavaException {	
		if (iiType == _iRANGE) return iExpr.toJavaString();
		else {
			throw new CcJavaException(CcMasterBundle.getString("OCL_EXCEPTION_LITERAL_COLLECTION_NOT_SUPPORTED"));
		}
	}

	/**
	 * The entity is ignored; the query form is the same as the Java form.
	 */
	public String toQueryString(CrmlEntity aEntity) throws CcJavaException {	
		return toJavaString();
	}

	public OclRangeExpression getRangeExpression() {
		if (iiType == _iRANGE) return (OclRangeExpression) iExpr;
		else return null;
	}

	/**
	 * Non-range kinds report the generic "Collection" type.
	 */
	public String getExprType() {
		if (iiType == _iRANGE) return ((OclRangeExpression)iExpr).getExprType();
		else return _COL;
	}

	public Set getQualifierExpressions() {
		Set lSet = iExpr.getQualifierExpressions();
		for (int i = 0; i < iarrExpr.length; i++) {
			lSet = CcSetUtil.union(lSet, iarrExpr[i].getQualifierExpressions());
			}
		return lSet; 
	}

	public boolean isCellValue() {
        return false;
    }
}
