/*
 * Models a parsed postfix expression: a primary expression followed by a chain of feature calls,
 * each joined by a dot or an arrow, with iarrType and iarrFCall kept as parallel arrays. Once the
 * parser resolves the chain to an entity, setEntity binds that entity, hands qualifiers and call
 * parameters to the matching entities along its parent chain, and calls fixEntity to apply
 * sequence sort settings. The many getters gather entities, cell values, literals and collections
 * from three sources: the primary expression, the bound entity and the calls. The toJavaString,
 * toJavaQualifierString and toQueryString methods prefer the bound entity's rendering when one is
 * set and fall back to the primary expression otherwise.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcSetUtil;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Subclasses: N/A</p>
 *
 * <p>The PostFix expression</p>
 */

public class OclPostFixExpression{

	/**
	 * Separator codes stored in iarrType; the string builders test only for _iDOT, so any other
	 * value renders as "->".
	 */
	public static final int _iDOT = 0;
	public static final int _iARROW = 1;
	/**
	 * Head of the chain; every constructor sets it, though toString and several getters still
	 * check it for null.
	 */
	public OclPrimaryExpression iobjPriExpr;
	/**
	 * Parallel to iarrFCall: iarrType[i] is the separator written before iarrFCall[i], and clone
	 * and toString index both arrays with this array's length, so the two lengths must match.
	 */
	public int[] iarrType;
	public OclFeatureCall[] iarrFCall; 
	/**
	 * Entity the chain resolves to; null until setEntity or setMainEntity runs, unless the entity
	 * constructor was used; when present, the Java, qualifier and query renderings start from it
	 * instead of the chain.
	 */
	public ICrmlEntity iobjEntity;
	/**
	 * Result type name; the feature-call constructor, the entity constructor and setEntity fall
	 * back to "Object" when the source type is null, while the range constructor copies the
	 * range's type as it is.
	 */
	public String istrExprType;

	public OclPostFixExpression(OclPrimaryExpression aobjExpr,
			int[] aarrType, OclFeatureCall[] aarrCalls) {
		iobjPriExpr = aobjExpr;
		iarrType = aarrType;
		iarrFCall = aarrCalls;
		// Requires aobjExpr and its inner iobjExpr to be non-null, since the type is read from the
		// inner expression.
		this.istrExprType = iobjPriExpr.iobjExpr.getExprType();
		if(this.istrExprType==null){
			this.istrExprType = "Object";
		}
	}
	
	/**
	 * Wraps a range as a head with no calls, so toString yields only the range's own text.
	 */
	public OclPostFixExpression(OclRangeExpression aRange) {
		super();
		iobjPriExpr = new OclPrimaryExpression(aRange);
		iarrType = new int[0];
		iarrFCall = new OclFeatureCall[0];
		istrExprType = aRange.istrExprType;
	}
	
	/**
	 * Initialize with and entity
	 * @param aobjEntity
	 */
	public OclPostFixExpression(ICrmlEntity aobjEntity) throws CrmlParserException {
		// The entity is bound from the start, so this form renders through the entity and never
		// through a call chain.
		this.iobjEntity = aobjEntity;
		this.istrExprType = aobjEntity.getExprType();
		if(this.istrExprType==null){
			this.istrExprType = "Object";
		}
		this.iarrType = new int[0];
		this.iarrFCall = new OclFeatureCall[0];
		this.iobjPriExpr = new OclPrimaryExpression(aobjEntity);
	}

	/**
	 * Deep copy: the primary expression and each call are cloned and the separator codes copied,
	 * and the bound entity is cloned when present.
	 */
	public Object clone(){
		int[] larrType = new int[this.iarrType.length];
		OclFeatureCall[] larrFCall = new OclFeatureCall[this.iarrFCall.length];
		for(int i =0;i < this.iarrType.length;i++){
			larrType[i] = this.iarrType[i];
			larrFCall[i] = (OclFeatureCall)this.iarrFCall[i].clone();
		}
		OclPostFixExpression lPFExpr = new OclPostFixExpression((OclPrimaryExpression)this.iobjPriExpr.clone(),larrType,larrFCall);
		lPFExpr.iobjEntity = this.iobjEntity==null?null:(ICrmlEntity)this.iobjEntity.clone();
		// Overwrites the type the constructor just derived from the primary expression, so a type
		// assigned later by setEntity survives the copy.
		lPFExpr.istrExprType = this.istrExprType;
		return lPFExpr;
	}

	/**
	 * Binding order matters: qualifiers are placed first, then collection parameters, then
	 * fixEntity, then method parameters along the parent chain, and the type is read last.
	 */
	public void setEntity(ICrmlEntity aEntity,String astrRole) throws CrmlParserException{
		iobjEntity = aEntity;
		// A null entity clears the binding and stops; istrExprType keeps its previous value.
		if(aEntity==null) return;
		OclQualifiers lQualifiers = null;
		// The head call's qualifiers and then each later call's qualifiers are checked in turn;
		// the first one that fails to match throws and stops the binding.
		if(iobjPriExpr.iobjExpr instanceof OclFeatureCall)
			setEntityQualifiers(((OclFeatureCall)iobjPriExpr.iobjExpr).iobjQualifiers,astrRole);
		for(int i=0; i<iarrFCall.length; i++)
			setEntityQualifiers(iarrFCall[i].iobjQualifiers,astrRole);
		if(iarrFCall.length>0)
			lQualifiers = iarrFCall[iarrFCall.length-1].iobjQualifiers;
		// The collection that receives call parameters is the entity itself, or its parent when
		// that parent is a collection.
		CrmlEntityCollection lCol = null;
		if(aEntity instanceof CrmlEntityCollection)
			lCol = (CrmlEntityCollection)aEntity;
		else if(aEntity.getParent()!=null && aEntity.getParent() instanceof CrmlEntityCollection)
			lCol = (CrmlEntityCollection)aEntity.getParent();
		if(lCol!=null){
			OclFeatureCallParameters lOclFeatureCallParameters = null;
			if(iobjPriExpr.iobjExpr instanceof OclFeatureCall){
				OclFeatureCall lFC = (OclFeatureCall)iobjPriExpr.iobjExpr;
				// The head call's parameters go to the collection when the head's text equals the
				// collection's text or its parent's text; this comparison needs the collection to
				// have a parent.
				if( lFC.iobjFCParams!=null &&
					(lFC.toString().equals(lCol.getParent().toString()) ||
					 lFC.toString().equals(lCol.toString()) )
					)
					lCol.setParameters(lFC.iobjFCParams);
				// toString(i) rebuilds the head plus the first i call names, so call i-1 is the
				// last one included; for head a with calls b and c, i=1 gives "a.b" and i=2 gives
				// "a.b.c". Each prefix equal to the collection's text passes its call's
				// parameters, and a later match overrides an earlier one.
				for(int i=1; i<=iarrFCall.length; i++){
					if(this.toString(i).equals(lCol.toString())){
						lCol.setParameters(iarrFCall[i-1].iobjFCParams);
					}
				}
				if(iarrFCall.length>0)
					lOclFeatureCallParameters = iarrFCall[iarrFCall.length-1].iobjFCParams;
			}
			istrExprType = aEntity.getExprType();
		}
		// Sort settings for sequences must be applied after any collection parameters above, since
		// fixEntity overwrites the collection's parameter string.
		fixEntity();
		// Pairs the entity with the last call, its parent with the call before, and so on; with
		// three calls the entity pairs with call 2, its parent with call 1 and its grandparent
		// with call 0, and higher ancestors reach idx below 0 and are skipped.
		int idx = iarrFCall.length;
		for(ICrmlEntity current = aEntity;current!=null; current = current.getParent()){
			idx--;
			// A method found in the chain takes the parameters written on its matching call.
			if(current instanceof CrmlEntityMethod && idx>=0){
				CrmlEntityMethod entityMethod = (CrmlEntityMethod)current;
				entityMethod.setParameters(iarrFCall[idx].iobjFCParams);
			}
			else if(current instanceof CrmlEntityNew && idx>=0){
				if(iarrFCall[idx].iobjFCParams!=null){
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_NEW_PARAMETERS"));
				}
			}
		}
		// Read again after the walk, so the final type is the entity's own type, or "Object" when
		// it has none.
		istrExprType = aEntity.getExprType();
		if(istrExprType==null){
			istrExprType = "Object";
		}
	}
	
	/**
	 * Finds the entity named by the qualifier's first parameter, then climbs from the bound
	 * entity's own entity through its parents until it reaches that entity or that entity's
	 * parent. The qualifiers are stored on the bound entity only if it is a collection or a
	 * new-entity. Reaching the root without a match, or matching on another kind of entity,
	 * throws. Requires iobjEntity to be set, as setEntity does before calling.
	 */
	private void setEntityQualifiers(OclQualifiers aQualifiers,String astrRole) throws CrmlParserException {
		if(aQualifiers==null) return;
		CrmlEntity lEntity = iobjEntity.getEntity();
		// Only the first qualifier parameter is examined.
		ICrmlEntity lIMEntity = aQualifiers.iobjParmsList.iobjParmList[0].getMainEntity();
		OclExpression lExpr = null;
		OclRelationalExpression lRelExpr = null;
		if(aQualifiers.iobjParmsList.iobjParmList[0] instanceof OclExpression){
			lExpr = (OclExpression)aQualifiers.iobjParmsList.iobjParmList[0];
			lRelExpr = lExpr.iobjLogExpr.iobjRelExpr;
		}

		// Starts at -1 so the first pass reads iobjRelExpr and later passes step through
		// iarrRelExpr from index 0; with two entries the loop tries iobjRelExpr, iarrRelExpr[0]
		// and iarrRelExpr[1], then stops at the first that yields an entity.
		int liIndex = -1;
		
		while(lIMEntity==null && lRelExpr!=null){
			lIMEntity = lRelExpr.iobjAddExpr.getMainEntity();
			liIndex++;
			if(liIndex < lExpr.iobjLogExpr.iarrRelExpr.length)
				lRelExpr = lExpr.iobjLogExpr.iarrRelExpr[liIndex];
			else
				lRelExpr = null;
		}
		
		// Neither the parameter itself nor any of its relational terms produced an entity.
		if(lIMEntity==null){
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_QUALIFIER_EXPRESSION"));
		}
		CrmlEntity lMainEntity = lIMEntity.getEntity();
		if( lMainEntity == null){
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_QUALIFIER_EXPRESSION"));
		}
		boolean lbWork = true;
		while(lbWork){
			if(lEntity.equals(lMainEntity) || lEntity.equals(lMainEntity.getParent())){
				if(iobjEntity instanceof CrmlEntityCollection ||
						iobjEntity instanceof CrmlEntityNew){
					iobjEntity.setQualifiers(aQualifiers);
					// New-entities also validate the qualifiers against the role passed down from
					// setEntity.
					if(iobjEntity instanceof CrmlEntityNew){
						((CrmlEntityNew)iobjEntity).validateQualifiers(astrRole);
					}
					return;
				}
				else
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_QUALIFIERS"));
			}
			else if(lEntity.getParent()==null)
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_QUALIFIERS"));
			else
				lEntity = lEntity.getParent().getEntity();
		}
	}
	
	private void setEntityParameters(OclFeatureCallParameters aParams) throws CrmlParserException {
		if(aParams==null) return;
		if(iobjEntity instanceof CrmlEntityNew)
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
		CrmlEntity lEntity = iobjEntity.getEntity();
		ICrmlEntity lIEntity = aParams.iobjParmL.iobjParmList[0].getMainEntity();
		CrmlEntity lMainEntity = lIEntity==null?lEntity:lIEntity.getEntity();

		boolean lbWork = true;
		while(lbWork){
			if(lEntity.equals(lMainEntity) || lEntity.equals(lMainEntity.getParent())){
				iobjEntity.setParameters(aParams);
				return;
			}
			else if(lEntity.getParent()==null)
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_QUALIFIERS"));
			else
				lEntity = lEntity.getParent().getEntity();
		}
	}

	/**
	 * Source form: head text, then each separator and the full call text including parameters;
	 * with no head it falls back to the entity's text, or "" when neither is set.
	 */
	public String toString(){
		if(this.iobjPriExpr==null){
			if(this.iobjEntity==null)
				return "";
			else
				return this.iobjEntity.toString();
		}
		StringBuffer lStrBuf = new StringBuffer(this.iobjPriExpr.toString());
		for(int i =0;i<this.iarrType.length;i++){
			lStrBuf.append(iarrType[i]==_iDOT?".":"->");
			lStrBuf.append(this.iarrFCall[i]);
		}
		return lStrBuf.toString();
	}

	/**
	 * Prefix of the chain built from call names only, with no parameters or qualifiers; the count
	 * is clamped to the number of calls, so 0 gives just the head and a value above the count
	 * gives every name.
	 */
	public String toString(int aiCalls){
		int liCalls = Math.min(aiCalls,this.iarrType.length);
		StringBuffer lstrbuf = new StringBuffer(this.iobjPriExpr.toString());
		for(int i =0;i<liCalls;i++){
			lstrbuf.append(iarrType[i]==_iDOT?".":"->");
			lstrbuf.append(this.iarrFCall[i].iobjPName);
		}
		return lstrbuf.toString();
	}
	/**
	 * Represents the expression in details using the type for 
	 * each item in the New Entity 
	 */
	public String toTypeString(){
		StringBuffer lStrBuf = new StringBuffer(this.iobjPriExpr.toTypeString());
		for(int i =0;i<this.iarrType.length;i++){
			lStrBuf.append(iarrType[i]==_iDOT?".":"->");
			lStrBuf.append(this.iarrFCall[i].toTypeString());
		}
		return lStrBuf.toString();
	}
	/**
	 * Gets entities from primary expression and adds it to 
	 * the main or the function calls entities
	 * @return - set of entities on which the object is dependend
	 */
	public Set getEntities(){
		// For a bound collection, the result is the collection's own entity set, extended by
		// iterate entities and filtered primary-expression entities. For any other bound entity,
		// its set replaces what the primary expression gave before the calls' entities are
		// unioned. Without a bound entity it is the primary expression's entities plus those of
		// each call.
		Set lSet =  new HashSet();
		if(this.iobjPriExpr!=null){
			lSet = CcSetUtil.union(lSet,this.iobjPriExpr.getEntities());
		}
		if(this.iobjEntity!=null){
			if(this.iobjEntity instanceof CrmlEntityCollection){
				Set lSet2 = this.iobjEntity.getEntities();
				String lstrCall;
				if(iarrFCall == null || iarrFCall.length == 0)
					lstrCall = "";
				else
					lstrCall = iarrFCall[iarrFCall.length-1].toString();
				// Only the last call is checked, and its text must be longer than seven characters
				// and begin with "iterate"; "iterate(x)" qualifies, while "iterate" alone does
				// not.
				if(lstrCall.length()>7 &&
						lstrCall.substring(0,7).equals("iterate")){
//					PICK LAST ITERATE1 AS DEPENDENT
					Set lSet1 = iarrFCall[iarrFCall.length-1].getEntities();
					Iterator lIt = lSet1.iterator();
					while(lIt.hasNext()){
						ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
						// An iterate entity whose own entity is the collection's parent is left
						// out; this requires the collection to have a parent.
						boolean lbAdd = !iobjEntity.getParent().equals(lEntity.getEntity());
						if(lbAdd){
							String lstrAlias = lEntity.getEntity().istrAlias;
							if(lstrAlias!=null){
								// A trailing "CC" is removed from both aliases before comparing,
								// so "OrderCC" and "Order" both become "Order", match, and that
								// entity is left out.
								if(lstrAlias.endsWith("CC"))
									lstrAlias = lstrAlias.substring(0,lstrAlias.length()-2);
								String lstrObjA = iobjEntity.getParent().getEntity().istrAlias;
								if(lstrObjA!=null){
									if(lstrObjA.endsWith("CC"))
										lstrObjA = lstrObjA.substring(0,lstrObjA.length()-2);
									if(lstrAlias.equals(lstrObjA))
										lbAdd = false;
								}
							}
						}
						if(lbAdd)
							lSet2.add(lEntity);
					}
				}
				
				// Primary-expression members are reduced to their getEntity() form, then added
				// only when not already present, not among the collection's entities and not the
				// collection's own entity.
				Iterator lIt = lSet.iterator();
				while(lIt.hasNext()){
					ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
					lEntity = lEntity.getEntity();
					if(lEntity!=null &&
							!lSet2.contains(lEntity) &&
							!iobjEntity.getAllEntities().contains(lEntity) && 
							!lEntity.equals(this.iobjEntity.getEntity())) 
						lSet2.add(lEntity);
				}
				// In the collection case the calls' entities are not unioned in, apart from the
				// iterate entities added above.
				return lSet2;
			}
			else
				lSet = this.iobjEntity.getEntities();
		}
		if(this.iarrFCall != null){
			for(int i=0; i<this.iarrFCall.length; i++)
				lSet = CcSetUtil.union(lSet,this.iarrFCall[i].getEntities());
		}
		return lSet;
	}
	
	/**
	 * Same layout as getEntities for hidden entities, but the iterate filter checks only the
	 * parent entity and makes no alias comparison, and a bound collection's hidden set replaces
	 * the primary expression's set.
	 */
	public Set getHiddenEntities(){
		Set lSet = new HashSet();
		if(iobjPriExpr!=null)
			lSet = CcSetUtil.union(lSet,iobjPriExpr.getHiddenEntities());
		if(iobjEntity!=null)
			if(iobjEntity instanceof CrmlEntityCollection){
				lSet = iobjEntity.getHiddenEntities();
				String lstrCall = "";
				if(iarrFCall.length>0)
					lstrCall = iarrFCall[iarrFCall.length-1].toString();
				if(lstrCall.length()>7 &&
						lstrCall.substring(0,7).equals("iterate")){
//					PICK LAST ITERATE1 AS DEPENDENT
					Set lSet1 = iarrFCall[iarrFCall.length-1].getHiddenEntities();
					Iterator lIt = lSet1.iterator();
					while(lIt.hasNext()){
						ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
						if(!iobjEntity.getParent().equals(lEntity.getEntity()))
							lSet.add(lEntity);
					}
				}
				return lSet;
			}
			else
				lSet = iobjEntity.getHiddenEntities();
		if(iarrFCall != null)
			for(int i=0; i<iarrFCall.length; i++)
				lSet = CcSetUtil.union(lSet,iarrFCall[i].getHiddenEntities());
		return lSet;
	}
	
	/**
	 * An ordered list that keeps duplicates; the calls contribute only when no entity is bound,
	 * because a bound entity's list stands for the whole chain.
	 */
	public List getListEntities(){
		List lList = new ArrayList();
		if(iobjPriExpr!=null)
			lList.addAll(iobjPriExpr.getListEntities());
		if(iobjEntity!=null)
			lList.addAll(iobjEntity.getListEntities());
		else if(iarrFCall != null)
			for(int i=0; i<iarrFCall.length; i++)
				lList.addAll(iarrFCall[i].getListEntities());
		return lList;
	}
	
	/**
	 * Plain union of the primary expression, the bound entity and every call; unlike getEntities,
	 * no source replaces another.
	 */
	public Set getAllEntities(){
		Set lSet = new HashSet();
		if(iobjPriExpr!=null)
			lSet = CcSetUtil.union(lSet,iobjPriExpr.getAllEntities());
		if(iobjEntity!=null)
			lSet = CcSetUtil.union(lSet,iobjEntity.getAllEntities());
		if(iarrFCall != null)
			for(int i=0; i<iarrFCall.length; i++)
				lSet = CcSetUtil.union(lSet,iarrFCall[i].getAllEntities());
		return lSet;
	}
	
	/**
	 * Same three-way union as getAllEntities, using each source's getAllNQEntities.
	 */
	public Set getAllNQEntities(){
		Set lSet = new HashSet();
		if(iobjPriExpr!=null)
			lSet = CcSetUtil.union(lSet,iobjPriExpr.getAllNQEntities());
		if(iobjEntity!=null)
			lSet = CcSetUtil.union(lSet,iobjEntity.getAllNQEntities());
		if(iarrFCall != null)
			for(int i=0; i<iarrFCall.length; i++)
				lSet = CcSetUtil.union(lSet,iarrFCall[i].getAllNQEntities());
		return lSet;
	}

	/**
	 * Same three-way union as getAllEntities, using each source's getAllNIEntities.
	 */
	public Set getAllNIEntities(){
		Set lSet = new HashSet();
		if(iobjPriExpr!=null)
			lSet = CcSetUtil.union(lSet,iobjPriExpr.getAllNIEntities());
		if(iobjEntity!=null)
			lSet = CcSetUtil.union(lSet,iobjEntity.getAllNIEntities());
		if(iarrFCall != null)
			for(int i=0; i<iarrFCall.length; i++)
				lSet = CcSetUtil.union(lSet,iarrFCall[i].getAllNIEntities());
		return lSet;
	}

	/**
	 * Gets literals from primary expression since entity arguments
	 * will not return literals
	 * @return - set of literals of the primary expression
	 */
	public Set getLiterals(){
		// A missing head yields a new empty set instead of delegating.
		if(this.iobjPriExpr==null)
			return new HashSet(0);
		return this.iobjPriExpr.getLiterals();
	}
	
	/**
	 * With a bound entity, its rendering is used, and the head call's parameters are spliced in
	 * just before the first ')'. The rendering must contain ')', because indexOf returns -1
	 * otherwise and insert would throw.
	 */
	public String toJavaQualifierString(String astrEntity) throws CcJavaException{
		if(this.iobjEntity!=null){
			StringBuffer lstrbuf = new StringBuffer(this.iobjEntity.toJavaQualifierString(astrEntity));
			if(iobjPriExpr!=null &&
					iobjPriExpr.iobjExpr instanceof OclFeatureCall){
				OclFeatureCall lobj = (OclFeatureCall)iobjPriExpr.iobjExpr;
				if(lobj.iobjFCParams!=null){
					// For a rendering "x.get()" and parameters "p", inserting at the index of ')'
					// gives "x.get(p)".
					int liIdx = lstrbuf.toString().indexOf(')');
					lstrbuf.insert(liIdx,lobj.iobjFCParams.iobjParmL.toJavaQualifierString(astrEntity));
				}
			}
			return lstrbuf.toString();
		}

		// Without a bound entity, only a bare head can be rendered; any calls raise
		// CcJavaException after the head has been rendered.
		StringBuffer lstrbuf = new StringBuffer(this.iobjPriExpr.toJavaQualifierString(astrEntity));
		if(iarrType!=null && iarrType.length > 0){
			throw new CcJavaException(CcMasterBundle.getString("OCL_EXCEPTION_POSTFIX_EXPRESSION_NOT_SUPPORTED"));
		}
		return lstrbuf.toString();
	}

	/**
	 * Same entity-first splice as toJavaQualifierString, with ".booleanValue()" appended for
	 * Boolean-typed entities so the generated code yields a primitive boolean.
	 */
	public String toJavaString() throws CcJavaException {
		if(this.iobjEntity!=null){
			StringBuffer lbuf = new StringBuffer(this.iobjEntity.toJavaString());
			if(iobjPriExpr!=null &&
				iobjPriExpr.iobjExpr instanceof OclFeatureCall){
				OclFeatureCall lobjFC = (OclFeatureCall)iobjPriExpr.iobjExpr;
				if(lobjFC.iobjFCParams!=null){
					int liIdx = lbuf.toString().indexOf(')');
					lbuf.insert(liIdx,lobjFC.iobjFCParams.iobjParmL.toJavaString());
				}
			}
			if((iobjEntity!=null && iobjEntity.getExprType()!=null) && iobjEntity.getExprType().equals("Boolean"))
				lbuf.append(".booleanValue()");
			return lbuf.toString();
		}

		StringBuffer lbuf = new StringBuffer(this.iobjPriExpr.toJavaString());
		
		// Without an entity, each call is appended after '.' and given "()" when its text does not
		// already end with ')', so head "obj" and call "size" give "obj.size()"; arrow separators
		// are also written as '.'.
		if(this.iarrType != null && this.iarrType.length>0){
			for(int i=0;i < this.iarrFCall.length;i++){
				lbuf.append('.');
				lbuf.append(this.iarrFCall[i].toJavaString());
				if(!lbuf.toString().endsWith(")"))
					lbuf.append("()");
			}
		}
		return lbuf.toString();
	}

	/**
	 * Mirrors toJavaQualifierString, with query renderings for both the entity and the spliced
	 * head parameters.
	 */
	public String toQueryString(CrmlEntity aEntity) throws CcJavaException {
		if(this.iobjEntity!=null){
			StringBuffer lbuf = new StringBuffer(this.iobjEntity.toQueryString(aEntity));
			if(iobjPriExpr!=null &&
					iobjPriExpr.iobjExpr instanceof OclFeatureCall){
				OclFeatureCall lobjFC = (OclFeatureCall)iobjPriExpr.iobjExpr;
				if(lobjFC.iobjFCParams!=null){
					int liIdx = lbuf.toString().indexOf(')');
					lbuf.insert(liIdx,lobjFC.iobjFCParams.iobjParmL.toQueryString(aEntity));
				}
			}
			return lbuf.toString();
		}
		
		StringBuffer lbuf = new StringBuffer(this.iobjPriExpr.toQueryString(aEntity));
		if(iarrType != null && iarrType.length>0){
			throw new CcJavaException(CcMasterBundle.getString("OCL_EXCEPTION_POSTFIX_EXPRESSION_NOT_SUPPORTED"));
		}
		return lbuf.toString();
	}
	
	/**
	 * 
	 * @return - a Range expression if exists, or null otherwise
	 */
	public OclRangeExpression getRangeExpression(){
		// Delegates to the head, so it requires iobjPriExpr to be non-null.
		return this.iobjPriExpr.getRangeExpression();
	}
	
	/**
	 * When the head's iiType is 3, the inner expression's main entity is returned even if an
	 * entity is bound here; otherwise the bound entity is returned, which may be null.
	 */
	public ICrmlEntity getMainEntity(){
		if(this.iobjPriExpr!=null &&
			this.iobjPriExpr.iiType==3)
			return ((OclExpression)this.iobjPriExpr.iobjExpr).getMainEntity();
		return this.iobjEntity;
	}

	/**
	 * Assigns the entity without any of setEntity's qualifier, parameter or type work, so
	 * istrExprType is unchanged.
	 */
	public void setMainEntity(ICrmlEntity aEntity){
		this.iobjEntity = aEntity;
	}

	/**
	 * Applies sort settings only when the bound entity, or the collection of a bound attribute, is
	 * a sequence. Each call named _ASSEQ sets the collection's parameter string and sort key, so
	 * when several such calls appear the last one wins.
	 */
	public void fixEntity() throws CrmlParserException{
		CrmlEntityCollection lEC = null;
		if(iobjEntity instanceof CrmlEntityCollection)
			lEC = (CrmlEntityCollection)iobjEntity;
		else if(iobjEntity instanceof CrmlEntityAttribute){
			CrmlEntityAttribute lAttr = (CrmlEntityAttribute)iobjEntity;
			lEC = lAttr.iobjCol;
		}
		try{
			if(lEC!=null && lEC.isSequence()){
				for(int i=0; i<iarrFCall.length; i++)
					if(iarrFCall[i].iobjPName.toString().equals(CrmlParserConst._ASSEQ)){
						// Requires the _ASSEQ call to have parameters whose first entry resolves
						// to an entity; its attribute name becomes the sort key.
						ICrmlEntity lKeyEntity = iarrFCall[i].iobjFCParams.iobjParmL.iobjParmList[0].getMainEntity();
						if(lKeyEntity==null)
							throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
						String lstrRev = null;
						if(iarrFCall[i].iobjFCParams.iobjParmL.iobjParmList.length>1){
							lstrRev = iarrFCall[i].iobjFCParams.iobjParmL.iobjParmList[1].toString();
							// The optional second parameter must have non-empty text, because only
							// its first character is read below.
							if(lstrRev.length()==0)
								throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
						}
						lEC.istrParams = iarrFCall[i].iobjFCParams.toJavaString();
						lEC.setSortKey(lKeyEntity.getAttrName());
						if(lstrRev!=null){
							// Reads just the first character, ignoring case: "False" or "f" stores
							// "true", and any other text such as "TRUE" stores "false".
							lEC.setRev(lstrRev.substring(0,1).equalsIgnoreCase("F")?
									"true":"false");
						}
					}
			}
		}
		catch(CrmlParserException e){
			throw e;
		}
		catch(Exception e){}
	}
	
	private void fixFeatureCalls(){
		StringTokenizer lstrtok = new StringTokenizer(iobjEntity.toString(),".");
		OclFeatureCall[] larrFC = new OclFeatureCall[lstrtok.countTokens()-1];
		int[] larrT = new int[larrFC.length];
		int i=0,j=0;
		String lstr = lstrtok.nextToken();
		lstr = lstrtok.nextToken();
		while(i<iarrFCall.length){
			if(iarrFCall[i].iobjPName.toString().equals(lstr)){
				larrFC[j] = iarrFCall[i];
				larrT[j] = iarrType[i];
				i++;
				j++;
				if(lstrtok.hasMoreTokens())
					lstr = lstrtok.nextToken();
				else
					lstr = "";
			}
			else
				i++;
		}
		iarrFCall = larrFC;
		iarrType = larrT;
	}

	/**
	 * 
	 * @return true if a new entity is found, else false
	 */
	public boolean hasNewEntity(){
		if(iobjEntity==null) return false;
		return iobjEntity instanceof CrmlEntityNew;
	}
	
	/**
	 * 
	 * @return all new entities within this expression
	 */
	public Set getNewEntities(){
		Set lSet =  new HashSet(1);
		if(this.iobjEntity!=null &&
			this.iobjEntity instanceof CrmlEntityNew){
			lSet.add(this.iobjEntity);
		}
		return lSet;
	}

	/**
	 * Flattens the chain into name and separator tokens: head a with calls b (dot) and c (arrow)
	 * gives [a, _DOT, b, _ARROW, c]. A dynamic literal head writes every separator as _DOT
	 * whatever iarrType says, and any other head gives an empty array.
	 */
	public String[] getEntityTokens(){
		Vector lvectTokens = new Vector();
		if(iobjPriExpr.iobjExpr instanceof OclFeatureCall){
			OclFeatureCall lFC = (OclFeatureCall)iobjPriExpr.iobjExpr;
			
			lvectTokens.add(lFC.iobjPName.toString());
			for(int i =0;i<iarrFCall.length;i++){
				lvectTokens.add(iarrType[i]==_iARROW?CrmlParserConst._ARROW:CrmlParserConst._DOT);
				lvectTokens.add(iarrFCall[i].iobjPName.toString());
			}
		}
		else if(iobjPriExpr.iobjExpr instanceof OclLiteral && OclLiteral.isDynamicLiteral(((OclLiteral)iobjPriExpr.iobjExpr).istrStr)){
			OclLiteral oclLiteral = (OclLiteral)iobjPriExpr.iobjExpr;
			lvectTokens.add(oclLiteral.istrStr);
			for(int i =0;i<iarrFCall.length;i++){
				lvectTokens.add(CrmlParserConst._DOT);
				lvectTokens.add(iarrFCall[i].iobjPName.toString());
			}
		}
		String[] larr = new String[lvectTokens.size()];
		lvectTokens.toArray(larr);
		return larr;
	}
	/**
	 * 
	 * @return all referenced collections within this expression
	 */
	public Set getCollections(){
		// Returns a one-element set holding a bound collection, or a bound entity's collection
		// parent. Any other bound entity gives an empty set without consulting the head. With no
		// bound entity, the inner expression or the range's in-expression is asked instead.
		Set lSet =  new HashSet(1);
		if(this.iobjEntity!=null){
			if(this.iobjEntity instanceof CrmlEntityCollection){
				lSet.add(this.iobjEntity);
				return lSet;
			}
			else if(this.iobjEntity.getParent()!=null &&
					this.iobjEntity.getParent() instanceof CrmlEntityCollection){
				lSet.add(this.iobjEntity.getParent());
				return lSet;
			}
		}
		else{
			if(this.iobjPriExpr.iobjExpr instanceof OclExpression){
				OclExpression lExpr = (OclExpression)this.iobjPriExpr.iobjExpr;
				return lExpr.getCollections();
			}
			else if(this.iobjPriExpr.getRangeExpression()!=null &&
					this.iobjPriExpr.getRangeExpression().iobjInExpr!=null){
				return this.iobjPriExpr.getRangeExpression().iobjInExpr.getCollections();
			}
		}
		return lSet;
	}
	
	public Set getQualifierExpressions(){
		if(iobjPriExpr==null) return new HashSet(0);
		// The calls' sets are added into the set the head returns, not into a new one.
		Set lSet = iobjPriExpr.getQualiferExpressions();
		for(int i=0; i<iarrFCall.length; i++){
			lSet.addAll(iarrFCall[i].getQualifierExpressions());
		}
		return lSet;
	}
	
	/**
	 * A literal only when there are no calls; requires a non-null head.
	 */
	public boolean isLiteral(){
		if(iarrFCall!=null && iarrFCall.length!=0)
			return false;
		return iobjPriExpr.isLiteral();
	}

	public boolean isIntegerLiteral(){
		if(this.isLiteral()){
			if(this.istrExprType.equals("Integer")){
				return true;
			}
			else if(this.istrExprType.equals("cellValue")){
				OclLiteral lLit = (OclLiteral)this.iobjPriExpr.iobjExpr;
				return lLit.getCellValue().isIntegerLiteral();
			}
		}
		return false;
	}
	
	/**
	 * With no bound entity the head decides; a bound CrmlEntity or attribute gives false, and any
	 * other bound kind gives true.
	 */
	public boolean isFullExpression(){
		if(iobjEntity==null)
			return iobjPriExpr.isFullExpression();
		else if(iobjEntity instanceof CrmlEntity)
			return false;
		else if(iobjEntity instanceof CrmlEntityAttribute)
			return false;
		return true;
	}
	
	/**
	 * True only for attributes whose type is "Boolean" in any case; requires a non-null type on
	 * that attribute.
	 */
	public boolean isBooleanAttribute(){
		if(iobjEntity==null)
			return false;
		else if(iobjEntity instanceof CrmlEntityAttribute)
			return iobjEntity.getExprType().equalsIgnoreCase("Boolean");
		return false;
	}
	
	public boolean isInvalidAction(){
		return iobjPriExpr.isInvalidAction();
	}

	/**
	 * ORs every source without short-circuiting: the head, each call, a new-entity's qualifiers,
	 * and a collection's parameters and qualifiers.
	 */
	public boolean isCellValue(){
		boolean lbVal =	iobjPriExpr.isCellValue();
		if(this.iarrFCall != null)
			for(int i=0; i<iarrFCall.length; i++)
				lbVal |= iarrFCall[i].isCellValue();
		if(this.iobjEntity instanceof CrmlEntityNew){
			CrmlEntityNew lNew = (CrmlEntityNew)iobjEntity;
			if(lNew.getQualifiers()!=null)
				lbVal |= lNew.getQualifiers().isCellValue();
		}
		if(this.iobjEntity instanceof CrmlEntityCollection){
			CrmlEntityCollection lCol = (CrmlEntityCollection)iobjEntity;
			OclFeatureCallParameters lFCP = lCol.getParameters();
			if(lFCP!=null)
				lbVal |= lFCP.isCellValue();
			if(lCol.getQualifiers()!=null)
				lbVal |= lCol.getQualifiers().isCellValue();
		}
			
		return lbVal;
	}
	
	public List getCellValues(){
		// Appends into the list the head returns; entity-specific sources are added by kind, and
		// the calls are added last.
		List lList = iobjPriExpr.getCellValues();
		if(this.iobjEntity instanceof CrmlLiteral){
			CrmlLiteral lCrmlLiteral = (CrmlLiteral)this.iobjEntity;
			lList.addAll(lCrmlLiteral.iOclLiteral.getCellValues());
		}
		if(this.iobjEntity instanceof CrmlEntityNew){
			CrmlEntityNew lNew = (CrmlEntityNew)iobjEntity;
			if(lNew.getQualifiers()!=null)
				lList.addAll(lNew.getQualifiers().getCellValues());
		}
		if(this.iobjEntity instanceof CrmlEntityCollection){
			CrmlEntityCollection lCol = (CrmlEntityCollection)iobjEntity;
			if(lCol.getParameters()!=null)
				lList.addAll(lCol.getParameters().getCellValues());
			if(lCol.getQualifiers()!=null)
				lList.addAll(lCol.getQualifiers().getCellValues());
		}
        if(this.iobjEntity instanceof CrmlEntityMethod){
            CrmlEntityMethod lMethod = (CrmlEntityMethod)iobjEntity;
			if(lMethod.getParameters()!=null)
				lList.addAll(lMethod.getParameters().getCellValues());
        }
		if(this.iarrFCall != null){
			for(int i=0; i<iarrFCall.length; i++)
				lList.addAll(iarrFCall[i].getCellValues());
		}
		return lList;
	}
	
	/**
	 * Combines cell value types where null means none yet: the first non-null type is adopted, and
	 * any later non-null type that differs makes the method return null. Primary "Integer" with a
	 * call of "String" gives null, while primary null with a call of "Integer" gives "Integer".
	 */
	public String getCellValueType(){
		String lstrType = iobjPriExpr.getCellValueType();
		if(this.iarrFCall != null)
			for(int i=0; i<iarrFCall.length; i++){
				if(lstrType==null)
					lstrType = iarrFCall[i].getCellValueType();
				else{
					String lstrTemp = iarrFCall[i].getCellValueType();
					if(lstrTemp!=null && !lstrType.equals(lstrTemp))
						return null; // ERROR
				}
			}
		if(this.iobjEntity instanceof CrmlEntityNew){
			CrmlEntityNew lNew = (CrmlEntityNew)iobjEntity;
			if(lNew.getQualifiers()!=null){
				String lstrTemp = lNew.getQualifiers().getCellValueType();
				if(lstrType==null)
					lstrType = lstrTemp;
				else if(lstrTemp!=null &&
						!lstrType.equals(lstrTemp))
					return null;
			}
		}
		if(this.iobjEntity instanceof CrmlEntityCollection){
			CrmlEntityCollection lCol = (CrmlEntityCollection)iobjEntity;
			if(lCol.getParameters()!=null){
				if(lstrType==null)
					lstrType = lCol.getParameters().getCellValueType();
				else{
					String lstrTemp = lCol.getParameters().getCellValueType();
					if(lstrTemp!=null &&
							!lstrType.equals(lstrTemp))
						return null; // ERROR
				}
			}
			if(lCol.getQualifiers()!=null){
				if(lstrType==null)
					lstrType = lCol.getQualifiers().getCellValueType();
				else{
					String lstrTemp = lCol.getQualifiers().getCellValueType();
					if(lstrTemp!=null &&
							!lstrType.equals(lstrTemp))
						return null; // ERROR
				}
			}
		}
		// A method entity's own type replaces everything gathered above, including a mismatch
		// found in a collection step.
		if(this.iobjEntity instanceof CrmlEntityMethod){
			CrmlEntityMethod lMethod = (CrmlEntityMethod)iobjEntity;
            return lMethod.getCellValueType();
		}
		return lstrType;
	}
	
	public boolean isNonQueryExpr(){
		if(iobjPriExpr.iiType==3 &&
			iobjPriExpr.iobjExpr instanceof OclExpression)
			return ((OclExpression)iobjPriExpr.iobjExpr).isNonQueryExpr();
		else if(iobjEntity instanceof CrmlEntityAttribute){
			if(istrExprType.equals("DateTime")){
				String lstrSubType = CcStaticSchemaTree.getDataTypeSubType(iobjEntity.getFinalEntityName(),iobjEntity.getAttrBOName());
				if(lstrSubType.equals("Date Only") || lstrSubType.equals("Time Only"))
					return false;
			}
		}
		return false;
	}

	public boolean isEntityEqualsExpr(){
		if(iobjPriExpr.iiType==3 &&
				iobjPriExpr.iobjExpr instanceof OclExpression)
				return ((OclExpression)iobjPriExpr.iobjExpr).isEntityEqualsExpr();
		return false;
	}

	/**
	 * @return: true if NonQuery Operator is found
	 */
	public boolean hasNonQueryOp(){
		// Delegates when iiType is 3; when iiType is 1, any call in the chain counts as a
		// non-query operator.
		if(iobjPriExpr.iiType==3 &&
			iobjPriExpr.iobjExpr instanceof OclExpression)
			return ((OclExpression)iobjPriExpr.iobjExpr).hasNonQueryOp();
		else if(iobjPriExpr.iiType==1 &&
			this.iarrType!=null && this.iarrType.length>0)
			return true;
		return false;
	}
	
	/**
	 * True only when the bound entity is a method.
	 */
	public boolean needsNullParamCheck(){
		if(iobjEntity==null) return false;
		return iobjEntity instanceof CrmlEntityMethod;
	}
	
	/**
	 * Climbs past consecutive method entities to the first ancestor that is not a method, so a
	 * method on a method on an attribute yields that attribute; the set holds that single
	 * ancestor.
	 */
	public Set getNullParamChecks(){
		if(needsNullParamCheck()){
			Set lSet = new HashSet();
			ICrmlEntity lEntity = iobjEntity;
			while(lEntity instanceof CrmlEntityMethod){
				lEntity = lEntity.getParent();
			}
			lSet.add(lEntity);
			return lSet;
		}
		return new HashSet(0);
	}
	
	/**
	 * A method whose istrAttr equals _DEST removes its owning entity, and a new-entity removes all
	 * of its entities; every other case gives an empty set.
	 */
	public Set getRemovedEntities(){
		if(iobjEntity==null) return new HashSet(0);
		if(iobjEntity instanceof CrmlEntityMethod){
			CrmlEntityMethod lMethod = (CrmlEntityMethod)iobjEntity;
			if(lMethod.istrAttr.equals(CrmlParserConst._DEST)){
				Set lSet = new HashSet();
				lSet.add(iobjEntity.getEntity());
				return lSet;
			}
		}
		if(iobjEntity instanceof CrmlEntityNew)
			return iobjEntity.getAllEntities();
		return new HashSet(0);
	}
}
