/*
 * Pairs one CrmlCondition with one of its CrmlValue entries, or wraps a standalone expression, and
 * turns the pair into Java source for an ICondition class. The first constructor takes the
 * condition's prepared relational expression for the value, copies the main entity and fills
 * cell-value literals. The second constructor takes an expression directly. Both then derive a key
 * from the expression's entities. toJavaClassInit and toJavaString each emit text only on their
 * first call, and the key string and key list, built by genKey and edited by addKey and removeKey,
 * are changed together.
 */
package com.dradaza.crml;

import com.dradaza.reactor.rulebuilder.java.JavaRuleBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/** Represents one condition and value pair.
 */
public class CrmlConditionValue
{
	/**
	 * Stays null, as does iValue, when the second constructor is used.
	 */
	private CrmlCondition				iCondition;
	private CrmlValue					iValue;
	private String 						istrId;
	public OclExpression				iExpr;
	/**
	 * Key parts joined by '$' in the order genKey meets the entities.
	 */
	private String						istrKey;
	/**
	 * Business-object strings of the key entities, read by complexKey and getKeySet.
	 */
	private java.util.ArrayList  		ilistKeys;
	private boolean						ibNoRestrict;
	private boolean						ibJavaPrint;
	private boolean						ibJavaInit;
	/**
	 * Name of the resulting tuple set, handed to attribute violation output in toJavaString.
	 */
	private String						istrRS;
	private CrmlConditionValue			iCondValParent;
	private boolean						ibPrecondition;

	/** Constructor
	 *  @param aCondition the parent condition
	 *  @param aValue the first value for the condition
	 * 	@param astrRS name given to resulting tuple set
	 */
	public CrmlConditionValue(CrmlCondition aCondition,CrmlValue aValue,String astrRS)
	{
		this.iCondition = aCondition;
		this.iValue = aValue;
		// The id is the condition id followed by the value id, so condition C1 with value V2 gives
		// C1V2; equals and hashCode depend only on it.
		istrId = iCondition.istrId + iValue.istrId;
		// The value must be one of this condition's own values, since the map was filled by the
		// CrmlCondition constructor for exactly those.
		OclRelationalExpression lRelExpr = 
			(OclRelationalExpression)iCondition.imapValExpr.get(iValue);
		iExpr = new OclExpression(new OclLogicalExpression(lRelExpr));
		//set up entity in expression
		ICrmlEntity lMainEntity = aCondition.iExpr.getMainEntity();
		if (lMainEntity != null) {
			// The main entity is cloned so that changes through this expression do not reach the
			// condition's entity.
			iExpr.setMainEntity((ICrmlEntity)lMainEntity.clone());
		}
		// Literals receive the value expression as an object, collections receive only its string
		// form.
		if (iExpr.isCellValue()) {
			OclExpression lCellValue = 
				new OclExpression(
					new OclLogicalExpression(
						new OclRelationalExpression(aValue.iobjExpr)));
			//find cell values
			Iterator lIt = iExpr.getCellValues().iterator();
			while (lIt.hasNext()) {
				OclLiteral lLiteral = (OclLiteral)lIt.next();
				lLiteral.setCellValue(lCellValue);
			}
			lIt = iExpr.getCollections().iterator();
			while (lIt.hasNext()) {
				CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
				lCol.istrCellValue = lCellValue.toString();
			}
		}			
		// The key is taken from the finished expression, after the cell values have been filled
		// in.
		genKey();
		istrRS = astrRS;
	}
	
	/** Constructor
	 *  @param astrId the id of this condition value
	 *  @param aExpr ocl expression 
	 *  @param astrRS name given to resulting tuple set
	 */
	public CrmlConditionValue(String astrId,OclExpression aExpr,String astrRS)
	{
		this.iExpr = aExpr;
		this.istrId = astrId;		
		genKey();
		istrRS = astrRS;
	}	

	/** Get the parent condition
	 *  @return the condition
	 */
	public CrmlCondition getCondition()
	{
		return iCondition;
	}
	
	public String getKey()
	{
		return istrKey;
	}
	
	public CrmlValue getValue()
	{
		return iValue;
	}
	
	public String getId()
	{
		return istrId;
	}
	
	public String toJavaClassInit()
	{
		// Later calls return an empty string, so the instance declaration is written once per
		// object.
		if (ibJavaInit) {
			return "";
		}
		ibJavaInit = true;
		// For id C1V2 this yields a tab, then ICondition classC1V2 = new C1V2(); and a newline.
		StringBuffer lstrbuf = new StringBuffer("\tICondition class");
		lstrbuf.append(istrId);
		lstrbuf.append(" = new ");
		lstrbuf.append(istrId);
		lstrbuf.append("();\n");
		return lstrbuf.toString();
	}
	
	public String toJavaString() throws CcJavaException
	{
		if (ibJavaPrint) {
			return "";
		}
		ibJavaPrint = true;
		StringBuffer lstrbuf = new StringBuffer("\t\tpublic class ");
		lstrbuf.append(istrId);
		lstrbuf.append(" implements ICondition {\n");
		lstrbuf.append("\t\t\tpublic boolean test(Tuple lTuple,DataManager aDataMgr) {\n");
		// An "other" value tests true for every tuple and declares no entities.
		if (isOther()) {
			lstrbuf.append("\t\t\t\treturn true;\n");
			lstrbuf.append("\t\t}\n\t}\n");
			return lstrbuf.toString();
		}
		// The TreeSet drops duplicate entities and puts them in their natural order, so each is
		// declared once and the output order is stable.
		TreeSet lEntities = new TreeSet();
		lEntities.addAll(iExpr.getAllEntities());
		lEntities.addAll(iExpr.getHiddenEntities());
		// Entities that the collection handles itself are taken out: attribute or accessor
		// parents, qualifier entities of the collection's own entity, and the sort-key attribute
		// of a sequence.
		if (!iExpr.getCollections().isEmpty()) {
			Iterator lIt = iExpr.getCollections().iterator();
			while (lIt.hasNext()) {
				CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
				if (lCol.getParent() instanceof CrmlEntityAttribute) {
					lEntities.remove(lCol.getParent());
				}
				if (lCol.isAccessor()) {
					lEntities.remove(lCol.getParent());
				}
				CrmlEntity lEntity = lCol.getEntity();
				//remove qualifier entities belonging to the collection's entity
				if (lCol.getQualifiers() != null) {
					Iterator lItNew = lCol.getQualifiers().getAllEntities().iterator();
					while (lItNew.hasNext()) {
						ICrmlEntity lIEntity = (ICrmlEntity)lItNew.next();
						if (!(lIEntity instanceof CrmlEntityCollection) &&
							lEntity.equals(lIEntity.getEntity())) {
							lEntities.remove(lIEntity);
						}
					}
				}
				if (lCol.isSequence() && (lCol.getSortKey() != null)) {
					// A new attribute is built only for removal, relying on attribute equality to
					// match the one already in the set.
					CrmlEntityAttribute lAttr = new CrmlEntityAttribute(lEntity,lCol.getSortKey());
					lEntities.remove(lAttr);
				}
			}
		}
		Iterator lIt = lEntities.iterator();
		while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			lstrbuf.append("\t\t\t\t");
			lstrbuf.append(lEntity.toJavaVarInit());
			lstrbuf.append("\n");
			//for an attribute whose entity is not printed on its own, define and test the entity
			if (lEntity instanceof CrmlEntityAttribute) {
				// An attribute whose entity is not in the set and which has no collection gets
				// that entity defined and tested right before its own declarator.
				if (!lEntities.contains(lEntity.getEntity()) &&
					(((CrmlEntityAttribute)lEntity).iobjCol == null)) {					
					lstrbuf.append("\t\t\t\t");
					lstrbuf.append(lEntity.getEntity().toJavaDef());
					lstrbuf.append("\n");	
					lstrbuf.append("\t\t\t\t");
					lstrbuf.append(lEntity.getEntity().toJavaTest(false));
					lstrbuf.append("\n");	
				}
			}
			//next print declarator
			lstrbuf.append("\t\t\t\t");
			lstrbuf.append(lEntity.toJavaDef());
			lstrbuf.append("\n");	
			//unless there is a null check in expression, print test
			if (!isNullCheck()) {	
				//add check for attributes		
				if (lEntity instanceof CrmlEntityAttribute) {
					// The violation line is only written while the static JavaRuleBuilder.cbWarn
					// flag is set.
					if (JavaRuleBuilder.cbWarn) {
						lstrbuf.append("\t\t\t\t");
						CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lEntity;
						lstrbuf.append(lAttr.toJavaViolation(istrRS));
						lstrbuf.append("\n");	
					}
				}	
				lstrbuf.append("\t\t\t\t");
				lstrbuf.append(lEntity.toJavaTest(false));
				lstrbuf.append("\n");	
			}	
		}
		lstrbuf.append("\t\t\t\treturn ");
		lstrbuf.append(iExpr.toJavaString());
		lstrbuf.append(";\n\t\t\t}\n\t\t}\n");
		return lstrbuf.toString();
	}
	
	//true if this condition value has more than one key
	public boolean complexKey()
	{
		return ilistKeys.size() > 1;
	}
	
	public java.util.Set getKeySet()
	{
		// Collections add their string form directly, while other entities add their owning
		// entity's business-object string only if genKey kept it; boolean-typed entities are
		// skipped.
		java.util.Set lset = new HashSet();
		Iterator lIt = iExpr.getEntities().iterator();
		while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			if (!(lEntity instanceof CrmlEntityCollection)) {
				lEntity = lEntity.getEntity();
				//skip boolean attributes
				if ((lEntity != null) && ((lEntity.getEntity() == null) || !lEntity.getEntity().isBoolean())) {
					if (ilistKeys.contains(lEntity.getEntity().toBOString())) {
						lset.add(lEntity.getEntity().toBOString());
					}
				}
			} else {
				lset.add(lEntity.toString());
			}
		}
		return lset;
	}
	
	/**
	 * Collections are used as they are, other entities are replaced by their owning entity, and
	 * boolean-typed ones are skipped; two key entities A and B give the key A$B.
	 */
	private void genKey()
	{
		//determine the entity, but skip boolean attributes
		ilistKeys = new java.util.ArrayList();
		StringBuffer lstrbuf = new StringBuffer();
		Iterator lIt = iExpr.getEntities().iterator();
		while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			if (!(lEntity instanceof CrmlEntityCollection)) {
				lEntity = lEntity.getEntity();
			}
			if ((lEntity != null) && ((lEntity.getEntity() == null) || !lEntity.getEntity().isBoolean())) {
				if (!ilistKeys.contains(lEntity.toString())) {
					if (lstrbuf.length() > 0) {
						lstrbuf.append('$');
					}
					if (lEntity instanceof CrmlEntity) {
						lstrbuf.append(lEntity.getEntity().toBOString());
					} else {
						lstrbuf.append(lEntity);
					}
					ilistKeys.add(lEntity.getEntity().toBOString());
				}
			}
		}
		istrKey = lstrbuf.toString();
	}
	
	public void addKey(String astrKey)
	{
		// A key not yet listed is added to the list and appended to istrKey with no separator, so
		// key A plus B gives AB.
		if (!ilistKeys.contains(astrKey)) {
			ilistKeys.add(astrKey);
			istrKey = istrKey + astrKey;
		}
	}
	
	public void removeKey(String astrKey)
	{
		// Only the first occurrence of the key text is cut out of istrKey, and any '$' beside it
		// stays.
		if (ilistKeys.contains(astrKey)) {
			ilistKeys.remove(astrKey);
			int i = istrKey.indexOf(astrKey);
			istrKey = 
				istrKey.substring(0,i) + istrKey.substring(i+astrKey.length());
		}
	}
	
	/**
	 * Uses iCondition for an "other" value, which is set whenever iValue is set, since only the
	 * first constructor assigns a value.
	 */
	public boolean isNullCheck()
	{
		if (iExpr.isNullCheck()) {
			return true;
		} else if (isOther()) {
			// An "other" value counts as a null check unless some value of the condition prints as
			// "null"; with values null, 5 and other, the other value gives false.
			for (int i = 0; i < iCondition.iobjValues.iarrValues.length; i++) {
				if (iCondition.iobjValues.iarrValues[i].toString().equals("null")) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	public boolean isOther()
	{
		// A condition value without a value, built by the second constructor, is never "other".
		if (iValue == null) {
			return false;
		}
		return iValue.toString().equals("other");
	}
		
	public String toString()
	{
		StringBuffer lstrbuf = new StringBuffer();
		lstrbuf.append(iCondition);
		lstrbuf.append(' ');
		lstrbuf.append(iValue);
		return lstrbuf.toString();
	}
	
	public boolean restrict()
	{
		// Only a condition value without a value restricts, and only until noRestrict is called.
		if (iValue != null) {
			return false;
		}
		return !ibNoRestrict;
	}
	
	public void noRestrict()
	{
		ibNoRestrict = true;
	}
	
	public boolean isPrecondition()
	{
		return ibPrecondition;
	}

		
	public void setPrecondition(boolean abPrecondition)
	{
		ibPrecondition = abPrecondition;
	}	

	public boolean collectionRestrict(ICrmlEntity aEntity)
	{
		// Same gates as restrict, but after noRestrict it still restricts when a collection's
		// entity has aEntity as its parent.
		if (iValue != null) {
			return false;
		} else if (!ibNoRestrict) {
			return true;
		}
		Iterator lIt = iExpr.getCollections().iterator();
		while (lIt.hasNext()) {
			CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
			CrmlEntity lEntity = lCol.getEntity();
			ICrmlEntity lIEntity = lEntity.getParent();
			if ((lIEntity != null) && lIEntity.equals(aEntity)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean testRestrict()
	{
		//look for collections
		Iterator lIt = iExpr.getCollections().iterator();
		if  (lIt.hasNext()) {
			CrmlEntityCollection lCol = (CrmlEntityCollection)lIt.next();
			return false;
		}
		return true;
	}
	
	public boolean equals(Object aobj)
	{
		// Equality compares ids only, matching hashCode.
		if (aobj instanceof CrmlConditionValue) {
			CrmlConditionValue lCV = (CrmlConditionValue)aobj;
			return lCV.getId().equals(getId());
		}
		return false;
	}
	
	public int hashCode()
	{
		return getId().hashCode();
	}
		
	public void setParent(CrmlConditionValue aCCV)
	{
		// Only stored here and returned by getParent.
		iCondValParent = aCCV;
	}
	
	public CrmlConditionValue getParent()
	{
		return iCondValParent;
	}
}
