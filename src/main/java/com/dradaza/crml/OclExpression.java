/*
 * Wraps a parsed logical expression as the top node of a rule expression and passes most questions
 * straight to that inner expression. The constructor works out the expression's type once from its
 * main entity, and query rendering reads that stored type. On top of the wrapped logic it adds
 * entity filtering (sorted alias collections are replaced by their parent), depth-based choice of
 * the lowest entities, join and query-parameter detection, and a decision on whether the
 * expression must run in memory rather than as a query. That decision uses runtime properties and
 * the static schema tree. A static factory builds a complete "attribute = null" check through
 * every grammar level.
 */
package com.dradaza.crml;

import com.dradaza.init.CcProperties;
import com.dradaza.reactor.rulebuilder.jdo.SortedAliasUtil;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OclExpression implements IOclExpression , IOclPrimaryExpression{
    /**
     * Public and assignable, but istrExprType is derived from it only in the constructor, so
     * replacing it later leaves the stored type stale.
     */
    public OclLogicalExpression iobjLogExpr;
    /**
     * Set by evalType; toQueryString compares it with "Boolean" to decide whether to append an
     * explicit comparison.
     */
    public String istrExprType;

    public OclExpression(OclLogicalExpression aobjExpr){
    	iobjLogExpr =aobjExpr;
    	// Must run after the field assignment, because getMainEntity reads iobjLogExpr.
    	evalType();
    }

   /**
    * A post as main entity gives _CRMLPOST when its severity is empty and _OCLASGN otherwise; any
    * other main entity, including null (instanceof is false), copies the inner expression's type.
    */
   private void evalType(){
       ICrmlEntity lEntity =getMainEntity();
       if (lEntity instanceof CrmlEntityPost){
	   CrmlEntityPost lPost = (CrmlEntityPost)lEntity;
	   if (lPost.getSeverity().length()==0){
           istrExprType = CrmlParserConst._CRMLPOST; // post without a severity
       } else {
	    istrExprType = CrmlParserConst._OCLASGN;
       }
       } else {
           istrExprType=iobjLogExpr.istrExprType;
       }
   }

   public String toString(){
    	return iobjLogExpr.toString();
    }

    /**
     * Returns a new empty, mutable set on each call rather than a shared constant.
     */
    public Set getUpdateEntities(){
		return new HashSet(0);
    }

    /**
     * Each entity is kept, and an attribute also adds every entity it reaches through
     * getAllEntities; the HashSet merges repeats.
     */
    public Set getActionEntities(){
    	HashSet lSet = new HashSet();
    	Iterator lIt = getEntities().iterator();
    	while (lIt.hasNext()){
    		ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
    		lSet.add(lEntity);
    		if (lEntity instanceof CrmlEntityAttribute){
    			lSet.addAll(lEntity.getAllEntities());
    		}
    	}
    	return lSet;
    }

    public Set getEntities(){
    	return iobjLogExpr.getEntities();
    }
     /**
      * Collects the underlying entity of each expression entity and skips those whose getEntity is
      * null.
      */
     public Set getCrmlEntities(){
    	HashSet lset = new HashSet();
        Iterator lIt = getEntities().iterator();
        while (lIt.hasNext()){
            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
            if (lEntity.getEntity()!=null){
                lset.add(lEntity.getEntity());
            }
        }
        return lset;
    }
    public Set getHiddenEntities(){
        return iobjLogExpr.getHiddenEntities();
    }


	public List getListEntities(){
        return iobjLogExpr.getListEntities();
    }


	/**
	 * A sorted alias collection is reported as its parent, so an alias and its parent collapse
	 * into one set element.
	 */
	public Set getAllEntities(){
		Set lSetReturn = new HashSet();
        Iterator lIt= iobjLogExpr.getAllEntities().iterator();
        while (lIt.hasNext()){
            ICrmlEntity lEntity =(ICrmlEntity)lIt.next();
            if (SortedAliasUtil.isSortedAliasCollection(lEntity)){
                lSetReturn.add(lEntity.getParent());
            } else {
                lSetReturn.add(lEntity);
            }
        }

        return lSetReturn;
    }


	public Set getAllNQEntities(){
        return iobjLogExpr.getAllNQEntities();
    }

	public Set getAllNIEntities(){
		return iobjLogExpr.getAllNIEntities();
    }

	public Set getLiterals(){
		return iobjLogExpr.getLiterals();
    }

	public Set getVars(){
		return new HashSet(0);
    }

	public String toJavaQualifierString(String astrEntity) throws CcJavaException{
		return iobjLogExpr.toJavaQualifierString(astrEntity);
	}

	public String toJavaString() throws CcJavaException{
		return iobjLogExpr.toJavaString();
    }

    /**
     * A bare boolean attribute renders the same as its main entity; in that case the comparison is
     * made explicit, so "x.flag" becomes "x.flag==true". Any other text, or any non-Boolean type,
     * is returned unchanged.
     */
    public String toQueryString(CrmlEntity aEntity) throws CcJavaException{
        String lstr = iobjLogExpr.toQueryString(aEntity);
        if (istrExprType.equals("Boolean")){
            ICrmlEntity lEntity = getMainEntity();
            if (lEntity!=null){
                String lstrEntity = lEntity.toQueryString(aEntity);
                if (lstr.equals(lstrEntity)){
                    return lstr+"==true";
                }
            }
        }
        return lstr;
    }


	/**
	 * Only a post main entity uses the message; for anything else astrMsg is ignored.
	 */
	public String toJavaString(String astrMsg) throws CcJavaException {
		if (getMainEntity() instanceof CrmlEntityPost){
			CrmlEntityPost lPost = (CrmlEntityPost)getMainEntity();
			return lPost.toJavaString(astrMsg);
		} else {
			return toJavaString();
		}
	}

	public String evaluationType(){

        return istrExprType;
	}


    public OclRangeExpression getRangeExpression() {
        return iobjLogExpr.getRangeExpression();
    }

    public String getExprType(){
        return istrExprType;
    }

    public Object clone(){
        // Builds a new wrapper, so the type is worked out again from the cloned inner expression.
        return new OclExpression((OclLogicalExpression)iobjLogExpr.clone());
    }

    public ICrmlEntity getMainEntity(){
        return iobjLogExpr.getMainEntity();
    }

    /**
     *  return the lowest entity, a child if it exists as a floor for all other entities
     */
    public ICrmlEntity getLowestEntity(List aListEntities) {
        // Returns early with the parent of a next call, or with an exists/forAll collection
        // itself. Otherwise it ranks each entity (non-collections are first replaced by their
        // getEntity) by the length of its parent chain and keeps the deepest. It returns null when
        // there are no entities.
        ICrmlEntity lEntityReturn=null;
        int liRank=0;

        Set lSetEntities = getEntities();
        Iterator lIt = lSetEntities.iterator();
        while (lIt.hasNext()){
            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
            if (SortedAliasUtil.isNextCall(lEntity)){
                return lEntity.getParent();
            }
            if (!(lEntity instanceof CrmlEntityCollection)){
                lEntity = lEntity.getEntity();
            } else {
                CrmlEntityCollection lCol =(CrmlEntityCollection)lEntity;
                if (lCol.ibExists || lCol.ibForAllCall){
                    return lEntity;
                }
            }
            // Rank counts the entity itself plus each ancestor reached through getParent then
            // getEntity: for a chain C -> B -> A the loop runs three times, so liRank is 3.
            if (lEntityReturn==null){
                lEntityReturn = lEntity;
                while (lEntity!=null){
                    liRank++;
                    lEntity = lEntity.getParent();
                    if (lEntity!=null){
                        lEntity=lEntity.getEntity();
                    }
                }
            } else {
                int liTemp=0;
                ICrmlEntity lEntityTemp = lEntity;
                while (lEntityTemp!=null){
                    liTemp++;
                    lEntityTemp=lEntityTemp.getParent();
                    if (lEntityTemp!=null){
                        lEntityTemp = lEntityTemp.getEntity();
                    }
                 }
                if (liTemp>liRank){
                    lEntityReturn = lEntity;
                    liRank = liTemp;
                } else if (liTemp==liRank){
                    // On equal depth the entity appearing later in aListEntities wins; indexOf
                    // gives -1 for an absent entity, so an entity missing from the list never wins
                    // a tie.
                    liTemp =aListEntities.indexOf(lEntity);
                    if (liTemp>aListEntities.indexOf(lEntityReturn)){
                        lEntityReturn=lEntity;
                    }
                }
            }
        }

        return lEntityReturn;
    }

    /**
     *  return the lowest entities; entities that are not parents of one another are all included
     */
    public Set getLowEntities(){
    	// Ranks entities by parent-chain depth like getLowestEntity, but collects several:
    	// entities with no ancestor relation are both kept, and when one sits below the other the
    	// deeper one replaces the reference.
    	Set lSetReturn = new HashSet();
        ICrmlEntity lEntityReturn=null;
        int liRank=0;

        Set lSetEntities = getEntities();
        // Drops entities equal to the boolean constant names so that literals do not take part in
        // the ranking.
        lSetEntities.remove(new CrmlEntity("T"));
        lSetEntities.remove(new CrmlEntity("F"));
        lSetEntities.remove(new CrmlEntity("true"));
        lSetEntities.remove(new CrmlEntity("false"));

        Iterator lIt = lSetEntities.iterator();
        while (lIt.hasNext()){
            ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
            // A sorted alias collection stops the scan at once, and the result is just its parent.
            if (SortedAliasUtil.isSortedAliasCollection(lEntity)){
            	lSetReturn.add(lEntity.getParent());
                return lSetReturn;
            }
            if (!(lEntity instanceof CrmlEntityCollection)){
                lEntity = lEntity.getEntity();
            }
            if (lEntityReturn==null){
                // With only one entity there is nothing to compare, so it is returned alone.
                if (!lIt.hasNext()){
                	lSetReturn.add(lEntity);
                	return lSetReturn;
                } else {
                    lEntityReturn = lEntity;
	                while (lEntity!=null){
	                    liRank++;
	                    lEntity = lEntity.getParent();
	                    if (lEntity!=null){
	                        lEntity=lEntity.getEntity();
	                    }
	                }

                }
            } else {
                int liTemp=0;
                ICrmlEntity lEntityTemp = lEntity;
                boolean lbRel =false;
                // Walks up the chain of the current entity; lbRel becomes true when an ancestor
                // (compared before getEntity is applied) equals the current reference entity.
                while (lEntityTemp!=null){
                    liTemp++;
                    lEntityTemp=lEntityTemp.getParent();
                    if (lEntityTemp!=null && lEntityTemp.equals(lEntityReturn)){
                    	lbRel=true;
                    }
                    if (lEntityTemp!=null){
                        lEntityTemp = lEntityTemp.getEntity();
                    }
                 }
                //if one does not contain parent of the other, add both to set
                if (!lbRel){
                	// The new entity becomes the reference and its depth the rank, so later
                	// entities are compared against it.
                	lSetReturn.add(lEntityReturn);
                	lSetReturn.add(lEntity);
                	lEntityReturn=lEntity;
                	liRank = liTemp;
                } else {
                    // A deeper related entity replaces the reference, but it is added to the
                    // result only if it is the last one; an earlier deeper one is added only if a
                    // later unrelated or equal-depth entity adds it.
                    if (liTemp>liRank){
                        lEntityReturn = lEntity;
                        liRank = liTemp;
                        if (!lIt.hasNext()){
                        	lSetReturn.add(lEntityReturn);
                        }
                    } else if (liTemp==liRank){
                    	// Equal depth keeps both; the rank stays unchanged because the depths
                    	// match.
                    	lSetReturn.add(lEntityReturn);
                    	lSetReturn.add(lEntity);
                        lEntityReturn=lEntity;
                    }

                }
            }
        }

        // Empty when every entity was one of the removed constants.
        return lSetReturn;
    }


    public void setMainEntity(ICrmlEntity aEntity){
        iobjLogExpr.setMainEntity(aEntity);
    }

    public boolean isNullCheck(){
        return iobjLogExpr.isNullCheck();
    }

    public boolean isNotNullCheck(){
        return iobjLogExpr.isNotNullCheck();
    }

    public boolean isExistCheck(){
        return iobjLogExpr.isExistCheck();
    }

    public boolean hasNewEntity() {
        return iobjLogExpr.hasNewEntity();
    }

    public boolean isFullExpression() {
        return iobjLogExpr.isFullExpression();
    }



    public Set getNewEntities() {
        return iobjLogExpr.getNewEntities();
    }

	public OclAssignmentExpression asAssignmentExpression() throws CrmlParserException {
		return iobjLogExpr.asAssignmentExpression();
	}

	public Set getCollections() {
		return iobjLogExpr.getCollections();
	}

	public Set getQualifierExpressions() {
		return iobjLogExpr.getQualifierExpressions();
	}

	public List getExpressions() {
		// This node stands as its own single-element expression list.
		ArrayList lList = new ArrayList(1);
		lList.add(this);
		return lList;
	}

    public boolean isLiteral() {
        return iobjLogExpr.isLiteral();
    }

    public boolean isIntegerLiteral() {
        return iobjLogExpr.isIntegerLiteral();
    }

    public boolean isEntityAssignment() {
    	Object lobjMain = getMainEntity();
    	// Only a CrmlEntityNew main entity counts; null or any other kind gives false.
    	if (lobjMain instanceof CrmlEntityNew){
    		return true;
    	}
    	return false;
    }

    public boolean isValidPreCondition() {
        // Cell-value expressions are rejected as preconditions; everything else is accepted.
        if (isCellValue()) return false;
    	return true;
    }

    public boolean isInvalidAction() {
        return iobjLogExpr.isInvalidAction();
    }

    public boolean isInExpr() {
    	return iobjLogExpr.isInExpr();
    }

    public OclExpression toConverseExpression(){
        // Both transformations return a new wrapper whose type is recomputed; this object is not
        // changed.
        return new OclExpression(iobjLogExpr.toConverseExpression());
    }

    public OclExpression addOrCase(OclExpression aExpr) {
        return new OclExpression(iobjLogExpr.addOrCase(aExpr));
    }

    public boolean isCellValue() {

        return iobjLogExpr.isCellValue();
    }

    public List getCellValues() {
        return iobjLogExpr.getCellValues();
    }

    public String getCellValueType() {
        return iobjLogExpr.getCellValueType();
    }

    public boolean isAccumilator(){
        return false;
    }

    public boolean isBooleanAttribute() {

        return iobjLogExpr.isBooleanAttribute();
    }

    public Set getAllObjectAsgnExpr() {
        // Returns a new empty set on each call.
        return new HashSet(0);
    }

    public boolean hasJoin(Set aSetDoNotInclude) {
    	// A missing main entity on either this expression or its relational part counts as a join.
    	if (getMainEntity()==null) return true;
    	if (iobjLogExpr.iobjRelExpr.getMainEntityAlt()==null) return true;
    	// A CrmlEntity outside aSetDoNotInclude adds one, and a collection adds one more; two
    	// non-excluded plain entities give 2, so the answer is true as soon as the count passes
    	// one.
    	int liCount=0;
    	Iterator lIt = getAllEntities().iterator();
    	while (lIt.hasNext()){
    		Object lobj = lIt.next();
    		if (lobj instanceof CrmlEntity && !aSetDoNotInclude.contains(lobj))
    			liCount++;
    		if (lobj instanceof CrmlEntityCollection)
    			liCount++;
    		if (liCount>1)
    			return true;
    	}
    	return false;
    }

    /**
     * Parameters are the expression entities whose underlying entity joins aEntity and is not
     * boolean, together with every literal whose type is "DateTime".
     */
    public Set getQueryParams(CrmlEntity aEntity) {
    	Set lsetParams = new HashSet();
    	//1.get all entities within Expression
    	Set lsetEntities = getEntities();
    	//2.any non-boolean entity joined with aEntity
    	Iterator lIt =lsetEntities.iterator();
    	while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntity.getEntity()!=null){
				if (aEntity.hasJoinWith(lEntity.getEntity())){
					if (!lEntity.getEntity().isBoolean()){
                        lsetParams.add(lEntity);
					}
				}
			}

		}
    	//3.any DateTime literal
    	lIt= getLiterals().iterator();
    	while (lIt.hasNext()) {
			// The cast assumes getLiterals holds only CrmlLiteral objects.
			CrmlLiteral lLit = (CrmlLiteral) lIt.next();
			if (lLit.getExprType().equals("DateTime")){
				lsetParams.add(lLit);
			}
		}

    	return lsetParams;
    }

    public boolean hasNonQueryOp() {
    	// Setting this property to exactly "true" forces in-memory evaluation of every expression;
    	// any other value, or its absence (default "false"), goes on to the checks.
    	String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.optimizeInMem", "false");
    	if (lstrProp.equals("true")){
            return true;
        }
        lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.TrustDatabaseDateOperators", "false");
        // Unless the database is trusted with date operators, date-only and time-only attributes
        // and non-query date literals also force in-memory evaluation.
        boolean lbTrust = lstrProp.equals("true");
    	Iterator lIt= getAllEntities().iterator();
    	while (lIt.hasNext()){
    		Object lobj = lIt.next();
    		if (lobj instanceof CrmlEntityMethod){
    			CrmlEntityMethod lMethod = (CrmlEntityMethod)lobj;
    			if (lMethod.hasNonQueryOp()){
    				return true;
    			}
    	    }
    		if (lobj instanceof CrmlEntityAttribute){
    			CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lobj;
    			// An attribute that is not a base attribute of its final entity cannot be queried.
    			if (!CcStaticSchemaTree.isBaseAttribute(lAttr.getFinalEntityName(), lAttr.getAttrName())){
    				return true;
    			} else if (!lbTrust){
    		        String lstrSubType = CcStaticSchemaTree.getDataTypeSubType(lAttr.getFinalEntityName(), lAttr.getAttrName());
    		        if (lstrSubType!=null && (lstrSubType.equals("Date Only")||lstrSubType.equals("Time Only")))
    		        	return true;
    			}
    		}
    		if (lobj instanceof CrmlEntityCollection){
    			return true; //collections themselves can never be queried
    		}
    		// Entities whose final entity is not persisted cannot be queried either.
    		if (lobj instanceof CrmlEntity){
    			if (!CcStaticSchemaTree.isEntityPersisted(((CrmlEntity)lobj).getFinalEntityName())){
    				return true;
    			}
    		}
    	}
		if (!lbTrust){
	    	lIt = getLiterals().iterator();
	    	while(lIt.hasNext()){
	    		Object lobj = lIt.next();
	    		if (lobj instanceof CrmlLiteral){
	    			CrmlLiteral lLit = (CrmlLiteral)lobj;
	    			if (lLit.isNonQueryDate())
	    				return true;
	    		}
	    	}
		}
    	// When no entity or literal rules out a query, the inner expression decides.
    	return iobjLogExpr.hasNonQueryOp();
    }

    public boolean isNonQueryExpr(){
    	// The checks in this class run first; the inner expression is asked only when they find no
    	// non-query operation.
    	if (hasNonQueryOp()) return true;
    	return iobjLogExpr.isNonQueryExpr();
    }

	public boolean isEntityEqualsExpr() {
		return iobjLogExpr.isEntityEqualsExpr();
	}

	public boolean hasAnEntity() {
		// True when at least one entity maps to a non-boolean underlying entity; entities with a
		// null getEntity are skipped.
		Iterator lIt = getEntities().iterator();
		while (lIt.hasNext()) {
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntity.getEntity()!=null){
				if (!lEntity.getEntity().isBoolean()){
					return true;
				}
			}
		}
		return false;
	}

	public boolean isRemove() {
		ICrmlEntity lEntity = getMainEntity();
		if (lEntity instanceof CrmlEntityMethod){
			CrmlEntityMethod lMethod = (CrmlEntityMethod)lEntity;
			// Removal is a method main entity whose attribute name equals _DEST.
			if (lMethod.istrAttr.equals(CrmlParserConst._DEST)){
				return true;
			}
		}

		return false;
	}

	public static OclExpression createNullCheck(CrmlEntityAttribute aAttr){
		// Builds the left side from the attribute and the right side from the literal "null",
		// raising each through the postfix, unary, multiplicative and additive levels before
		// joining them with "=".
		try {
			OclPostFixExpression lAttrPost = new OclPostFixExpression(aAttr);
			OclUnaryExpression lAttrUnary = new OclUnaryExpression(lAttrPost);
			OclMultiplicativeExpression lAttrMult = new OclMultiplicativeExpression(lAttrUnary);
			OclAdditiveExpression lAttrAdd = new OclAdditiveExpression(lAttrMult);
			OclRelationalOperator lOp = new OclRelationalOperator("=");
			OclLiteral lLit = new OclLiteral("null");
			OclPrimaryExpression lPrimExpr = new OclPrimaryExpression(lLit);
			OclPostFixExpression lPost = new OclPostFixExpression(lPrimExpr,
					new int[0], new OclFeatureCall[0]);
			OclUnaryExpression lUnary = new OclUnaryExpression(lPost);
			OclMultiplicativeExpression lMult = new OclMultiplicativeExpression(lUnary);
			OclAdditiveExpression lAddl = new OclAdditiveExpression(lMult);
			OclRelationalExpression lRel = new OclRelationalExpression(lAttrAdd, lOp, lAddl);
			OclLogicalExpression lLog = new OclLogicalExpression(lRel);
			return new OclExpression(lLog);
		} catch (CrmlParserException e) {
			// Returns null instead of throwing when any constructor fails, so callers must check
			// the result.
			return null;
		}

	}

	public boolean isEntityOfColUsed(CrmlEntityCollection aEntityCol,
			CrmlEntity aEntity) {
		return iobjLogExpr.isEntityOfColUsed(aEntityCol, aEntity);
	}

	public boolean needsNullParamCheck() {
		return iobjLogExpr.needsNullParamCheck();
	}

	public Set getNullParamChecks() {
		return iobjLogExpr.getNullParamChecks();
	}
	public Set getRemovedEntities(){
		return iobjLogExpr.getRemovedEntities();
	}
}
