/*
 * Models one step of a navigation path through the schema: an entity type, the role name used to
 * reach it, an optional parent step, optional qualifiers and call parameters, and an optional
 * alias. toString and getName build underscore-joined names from the parent chain, and equals,
 * hashCode and compareTo reuse toString. The toJava* methods emit Java source fragments that
 * declare, fetch, null-test and assign the variable named by toJavaString. Type names come from
 * CcStaticSchemaTree lookups on the final entity name, and the static cmapNewDefs map, shared by
 * all instances, is consulted by toJavaSetter.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CrmlEntity implements com.dradaza.crml.ICrmlEntity {
	public String istrEntity;
	public CrmlEntity iParent;
	public OclQualifiers iQualifiers;
	public OclFeatureCallParameters iParams;
	public String istrAlias;
	public CrmlVariable iVar;
	
	/**
	 * Maps a parent entity to a CrmlEntityNew whose variable then receives association setters;
	 * keys match through the toString-based equals and hashCode below.
	 */
	static public HashMap cmapNewDefs = new HashMap();

	public String istrName;

	
	private CrmlEntity(){
		
	}
	
	public CrmlEntity(String astrName,String astrEntity,CrmlEntity aParent){
		iParent = aParent;
		istrName = astrName;
		istrEntity = astrEntity;
	}
	public CrmlEntity(String astrEntity){
		istrEntity = astrEntity;
		istrName = astrEntity;
	}
	/**
	 * The entity type is looked up from the parent's final entity type and the role, so aParent
	 * must be non-null.
	 */
	public CrmlEntity(String astrRole, CrmlEntity aParent){
		iParent = aParent;
		istrName = astrRole;
		istrEntity = CcStaticSchemaTree.getAssociatedEntityName(aParent.getFinalEntityName(),astrRole);
	} 
	/**
	 * Clones the parent chain, qualifiers and parameters, so the copy can be changed without
	 * touching this one; the alias string is shared.
	 */
	public Object clone(){
		CrmlEntity lEntity = new CrmlEntity();
		lEntity.istrName = istrName;
		lEntity.istrEntity = istrEntity;
		lEntity.iParent = iParent == null ? null : (CrmlEntity)iParent.clone();
		lEntity.iQualifiers = iQualifiers == null ? null : (OclQualifiers)iQualifiers.clone();
		lEntity.iParams = iParams == null ? null : (OclFeatureCallParameters)iParams.clone();
		lEntity.istrAlias = istrAlias;
		return lEntity;
	}
	/**
	 * Always throws: entities carry no format.
	 */
	public String getFormat() throws CrmlParserException{
		throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
	}
	public void setFormat(String astrFormat) throws CrmlParserException{
		throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));		
	} 
	/**
	 * An alias replaces the whole path. Otherwise the JavaNameResolver-mapped names are joined
	 * with '_', e.g. root order with child customer gives order_customer when the resolver leaves
	 * both unchanged. This string is the identity used by equals, hashCode and compareTo.
	 */
	public String toString(){
		StringBuffer lStrBuf = new StringBuffer();
		if (istrAlias != null){
			lStrBuf.append(istrAlias);
		} else {
			if(iParent!=null){
				lStrBuf.append(iParent.toString());
				lStrBuf.append('_');
			}
			lStrBuf.append(JavaNameResolver.getJavaName(istrName));
		}
		return lStrBuf.toString();
	}
	
	/**
	 * A root without alias yields its external class name. A child joins the parent's toString
	 * form, not its BO form, to its mapped role name with '.'.
	 */
	public String toBOString(){
		StringBuffer lStrBuf = new StringBuffer();
		if (istrAlias != null){
			lStrBuf.append(istrAlias);
		} else {
			if(iParent==null){
				return getFinalEntityBOName();
			}
			lStrBuf.append(iParent.toString());
			lStrBuf.append('.');
			lStrBuf.append(JavaNameResolver.getJavaName(istrName));
		}
		return lStrBuf.toString();
	}
	
	/**
	 * Ignores aliases and name mapping and joins raw role names with '.', e.g. order.customer.
	 */
	public String toFullString(){
		StringBuffer lStrBuf = new StringBuffer();
		if(iParent!=null){
			lStrBuf.append(iParent.toFullString());
			lStrBuf.append('.');
		}
		lStrBuf.append(istrName);
		return lStrBuf.toString();
	}
	
	/**
	 * Root first: the root's external class name, then the external role name of each step down to
	 * this one, so a depth-3 path gives three strings.
	 */
	public List toParentList() {
		if (iParent==null) {
			List lList = new ArrayList(1);
			lList.add(getFinalEntityBOName());
			return lList;
		}
		List lList = iParent.toParentList();
		lList.add(getFinalRoleBOName());
		return lList;
	}		
	public String toExtendedString(){
		return toString();
	}
	public Set getEntities(){
		Set lSet = new HashSet();
		lSet.add(this);
		return lSet;
	}
	public Set getHiddenEntities() {
		Set lSet = new HashSet();
		lSet.add(this);
		return lSet;
	}
	/**
	 * Ordered from the root down to this entity, followed by the entities of qualifiers and then
	 * parameters.
	 */
	public List getListEntities(){
		List lList = new ArrayList();
		if(iParent!=null){
			lList.addAll(iParent.getListEntities());
		}
		lList.add(this);
		if(iQualifiers!=null){
			lList.addAll(iQualifiers.getListEntities());
		}
		if(iParams!=null){
			lList.addAll(iParams.getListEntities());
		}
		return lList;
	}
	
	/**
	 * Unions this entity, every ancestor, and recursively the full closure of each qualifier and
	 * parameter entity.
	 */
	public Set getAllEntities() {
		Set lSet = getEntities();
		ICrmlEntity lEntity = getParent();
		while(lEntity!=null){
			lSet.add(lEntity);
			lEntity = lEntity.getParent();
		}
		if(iQualifiers!=null){
			Iterator lIt = iQualifiers.getEntities().iterator();
			while(lIt.hasNext()){
				lEntity = (ICrmlEntity)lIt.next();
				lSet.addAll(lEntity.getAllEntities());
			}
		}
		if(iParams!=null){
			Iterator lIt = iParams.getEntities().iterator();
			while(lIt.hasNext()){
				lEntity = (ICrmlEntity)lIt.next();
				lSet.addAll(lEntity.getAllEntities());
			}
		}
		return lSet;
	}
	
	/**
	 * Like getAllEntities but skips qualifiers, including those nested inside parameter entities,
	 * because the recursion also calls getAllNQEntities.
	 */
	public Set getAllNQEntities(){
		Set lSet = getEntities();
		ICrmlEntity lEntity = getParent();
		while(lEntity!=null){
			lSet.add(lEntity);
			lEntity = lEntity.getParent();
		}
		if(getParameters()!=null){
			Iterator lIt = getParameters().getEntities().iterator();
			while(lIt.hasNext()){
				lEntity = (ICrmlEntity)lIt.next();
				lSet.addAll(lEntity.getAllNQEntities());
			}
		}
		return lSet;
	}
	
	public Set getAllNIEntities() {
		Set lSet = getEntities();
		ICrmlEntity lEntity = getParent();
		while(lEntity!=null){
			lSet.add(lEntity);
			lEntity = lEntity.getParent();
		}
		return lSet;
	}	
	
	public Set getLiterals() {
		return new HashSet(0);
	}
	
	/**
	 * Returns aGeneric, the parameter name of the evaluate method emitted by toQualifierMethod,
	 * when the alias equals astrEntity. Inside a qualifier, the aliased entity therefore refers to
	 * the object under test.
	 */
	public String toJavaQualifierString(String astrEntity) throws CcJavaException{
	    if (istrAlias != null && astrEntity != null && istrAlias.equals(astrEntity))
	    	return "aGeneric";
	    else
	    	return toJavaString();
	}

	/**
	 * Emits an early-exit guard such as if (lobjorder == null) return false; with abNone set, it
	 * emits a bare return. Boolean constants need no guard and yield an empty string.
	 */
	public String toJavaTest(boolean abNone) throws CcJavaException {
		if(isBoolean()){
			return "";
		}
		StringBuffer lstrbuf = new StringBuffer();
		lstrbuf.append("if (");
		lstrbuf.append(toJavaString());
		lstrbuf.append(" == null) return ");
		lstrbuf.append(abNone ? "" : "false");
		lstrbuf.append(';');
		return lstrbuf.toString();
	}

	/**
	 * Emits a conjunct that leaves lbReturnVal false once this variable is null, instead of
	 * returning early.
	 */
	public String toJavaTestExpr() throws CcJavaException {
		if(isBoolean()){
			return "";
		}
		StringBuffer lstrbuf = new StringBuffer();
		lstrbuf.append("lbReturnVal = lbReturnVal && ");
		lstrbuf.append(toJavaString());
		lstrbuf.append(" != null;");
		return lstrbuf.toString();
	}

	public String toJavaVarInit() throws CcJavaException {
		if(isBoolean()){
			return "";
		}
		StringBuffer lstrbuf = new StringBuffer();
		lstrbuf.append("GenericEntity ");
		lstrbuf.append(toJavaString());
		lstrbuf.append(';');
		return lstrbuf.toString();
	}

	/**
	 * Emits an assignment that reads the variable from lTuple under its toBOString key.
	 */
	public String toJavaDef() throws CcJavaException {
		if(isBoolean()){
			return "";
		}
		StringBuffer lstrbuf = new StringBuffer();
		lstrbuf.append(toJavaString());
		lstrbuf.append(" = lTuple.getEntity(\"");
		lstrbuf.append(toBOString());
		lstrbuf.append("\");");
		return lstrbuf.toString();
	}
	public String getFinalEntityBOName(){
		return CcStaticSchemaTree.getExternalClassName(getFinalEntityName());
	}
	public String getJdoEntityName(){
		return CcStaticSchemaTree.getJdoClassName(getFinalEntityName());
	}	
	/**
	 * Variable names are lobj plus getName(), e.g. lobjorder_customer for child customer of an
	 * unaliased root order; boolean constants become Boolean literals instead.
	 */
	public String toJavaString() throws CcJavaException {
		if(isBoolean())
			return toJavaBoolean();
		else
			return new StringBuffer().append("lobj").append(getName()).toString();
	}

	/**
	 * Checks run in order: booleans first, then the query entity itself becomes this. Roots and
	 * entities not on aEntity's ancestor chain are referenced as their own variables. Only strict
	 * ancestors of aEntity are rendered as a dotted path from their parent.
	 */
	public String toQueryString(CrmlEntity aEntity) throws CcJavaException{
		if(isBoolean()){
			return toBooleanPrimitive();
		}
		else if(equals(aEntity)) return "this";
		else if(iParent==null) return toJavaString();
		else if(hasJoinWith(aEntity)) return toJavaString();
		else {
			StringBuffer lstrbuf = new StringBuffer(iParent.toQueryString(aEntity));
			lstrbuf.append('.');
			lstrbuf.append(istrName);
			return lstrbuf.toString();
		}
	}
	
	/*
	 * return setter for the parent.
	 */
	public String toJavaSetter() throws CcJavaException{
		// A root cannot be assigned because the setter is called on the parent.
		if(iParent==null){
			throw new CcJavaException(CcMasterBundle.getString("CRML_EXCEPTION_CANNOT_ASSIGN"));
		}
		StringBuffer lstrbuf = new StringBuffer();
		// Picks the receiver: a pending new object for the parent in cmapNewDefs first, then iVar,
		// then the parent's own variable.
		if(cmapNewDefs.containsKey(iParent)){
			CrmlEntityNew lNew = (CrmlEntityNew)cmapNewDefs.get(iParent);
			lstrbuf.append(lNew.toJavaString());
		} else if (iVar != null){
			lstrbuf.append(iVar.toJavaString());
		} else {
			lstrbuf.append(iParent.toJavaString());
		}
		lstrbuf.append(".set");
		// Capitalizes the role name, e.g. address gives .setAddressAssoc(; istrName must be
		// non-empty, and the caller appends the argument and closing parenthesis.
		lstrbuf.append(Character.toUpperCase(istrName.charAt(0)));
		lstrbuf.append(istrName.substring(1));
		lstrbuf.append("Assoc");
		lstrbuf.append('(');
		return lstrbuf.toString();
	}
	
	/**
	 * Only the true and false constants, in both spellings, map to Boolean objects; any other name
	 * yields the text null.
	 */
	public String toJavaBoolean(){
		String lstrName = getFinalEntityName();
		if(lstrName.equals(CrmlParserConst._TRUE) || lstrName.equals(CrmlParserConst._TRUE_OLD)){
			return "new Boolean(true)";
		} else if (lstrName.equals(CrmlParserConst._FALSE) || lstrName.equals(CrmlParserConst._FALSE_OLD)){
			return "new Boolean (false)";
		} else {
			return "null";
		}
	}
	
	public String toBooleanPrimitive(){
		String lstrName = getFinalEntityName();
		if(lstrName.equals(CrmlParserConst._TRUE) || lstrName.equals(CrmlParserConst._TRUE_OLD)){
			return "true";
		} else if (lstrName.equals(CrmlParserConst._FALSE) || lstrName.equals(CrmlParserConst._FALSE_OLD)){
			return "false";
		} else {
			return "null";
		}
	}
	
	// generates the source of an IQualifier class evaluating the qualifiers
	public String toQualifierMethod(int aiIn, String astrPrefix) throws CcJavaException{
		// Indents the class by aiIn spaces, the method three deeper and the return six deeper,
		// then unwinds; aiIn 2 puts class at 2, evaluate at 5 and return at 8 spaces. The class
		// name is astrPrefix plus getName().
		if(iQualifiers==null) return "";
		StringBuffer lstrbuf = new StringBuffer();
		int i;
		for(i=0;i<aiIn;i++){
			lstrbuf.append(' ');
		}
		lstrbuf.append("class ");
		lstrbuf.append(astrPrefix);
		lstrbuf.append(getName());
		lstrbuf.append(" implements IQualifier {\n");
		aiIn += 3;
		for(i=0;i<aiIn;i++){
			lstrbuf.append(' ');
		}
		lstrbuf.append("public boolean evaluate(ICcGeneric aGeneric) {\n");
		aiIn += 3;
		for(i=0;i<aiIn;i++){
			lstrbuf.append(' ');
		}
		lstrbuf.append("return ");
		lstrbuf.append(iQualifiers.toJavaString());
		lstrbuf.append(";\n");
		aiIn -=3;
		for(i=0;i<aiIn;i++){
			lstrbuf.append(' ');
		}
		lstrbuf.append("}\n");
		for(i=0;i<aiIn;i++){
			lstrbuf.append(' ');
		}
		lstrbuf.append("public String toString(){return \"");
		lstrbuf.append(iQualifiers);
		lstrbuf.append("\";}\n");
		aiIn -=3;
		for(i=0;i<aiIn;i++){
			lstrbuf.append(' ');
		}
		lstrbuf.append("}\n\n");
		return lstrbuf.toString();
	}
	public String getFinalEntityName(){
		return istrEntity;
	}
	public ICrmlEntity getParent(){
		return iParent;
	}
	public CrmlEntity getEntity(){
		return this;
	}
	public String getAttrName(){
		return "";
	}
	public String getAttrBOName(){
		return "";
	}
	public OclRangeExpression getRangeExpression(){
		return null;
	}
	public String getExprType(){
		if(isBoolean()){
			return "Boolean";
		} else {
			return getFinalEntityName();
		}
	}
	public boolean isBoolean(){
		String lstrName = getFinalEntityName();
		return lstrName.equals(CrmlParserConst._TRUE) || lstrName.equals(CrmlParserConst._TRUE_OLD) ||
			lstrName.equals(CrmlParserConst._FALSE) || lstrName.equals(CrmlParserConst._FALSE_OLD) ;
	}
	/**
	 * Two instances with the same alias are equal even if their paths differ. Hash-based
	 * containers such as cmapNewDefs find an entry only while its alias, role name and parent
	 * chain stay unchanged.
	 */
	public boolean equals(Object aobj){
		if(aobj instanceof CrmlEntity){
			return toString().equals(aobj.toString());
		} else {
			return false;
		}
	}
	public int compareTo(Object aobj){
			return toString().compareTo(aobj.toString());
	}	
	public int hashCode(){
		return toString().hashCode();
	}
	public String getFinalRoleName() {
		return istrName;
	}

	/**
	 * Needs a parent, since the external role name is looked up on the parent's entity type.
	 */
	public String getFinalRoleBOName(){
		return CcStaticSchemaTree.getExternalRoleName(iParent.getFinalEntityName(),istrName);
	}
	
	public OclQualifiers getQualifiers() {
		return iQualifiers;
	}
	public void setQualifiers(OclQualifiers aQualifiers){
		iQualifiers = aQualifiers;
	}
	
	public OclFeatureCallParameters getParameters(){
		return iParams;
	}
	
	public void setParameters(OclFeatureCallParameters aParams){
		iParams =aParams;
	}
	

	public Set getQualifierExpressions(){
		if(iQualifiers==null){
			return new HashSet(0);	
		} else {
			return iQualifiers.asSet();
		}
	}
	// the qualifier parameters as a list instead of a set
	public List getQualifierExpressionList(){
		if(iQualifiers==null){
			return new ArrayList(0);
		}
		// Arrays.asList gives a fixed-size view over the qualifier parameter array, so adding to
		// the list fails and element writes reach the array.
		return Arrays.asList(iQualifiers.iobjParmsList.iobjParmList); 	
	}
	
	public String getName(){
		// A leading '&' is dropped from the alias, so &cust gives cust. Without an alias, the
		// result is the parent's getName, '_' and the raw role name, unlike toString, which maps
		// names through JavaNameResolver.
		if (istrAlias!=null && istrAlias.length()>0){
			if(istrAlias.charAt(0)=='&'){
				return istrAlias.substring(1);	
			} else {
				return istrAlias;
			}
		}
		if (iParent==null){return istrName;}
		return new StringBuffer().append(iParent.getName()).append('_').append(istrName).toString();
	}
	// determine if this entity has a join with the passed in value.
	// if we reach null, then we have joins.
	public boolean hasJoinWith(CrmlEntity aEntity){
		// Returns false exactly when this entity matches, by compareTo, aEntity or one of its
		// ancestors; otherwise the walk up aEntity's chain reaches null and yields true. Example:
		// order.hasJoinWith(order.customer) is false, while order.customer.hasJoinWith(order) is
		// true.
		if (aEntity==null) return true;
		if (compareTo(aEntity)==0) { return false;}
			
		if(iParent!=null&&iParent.hasJoinWith(aEntity)){
			return true;
		} else {
			return hasJoinWith(aEntity.iParent);
		}
	}
	public String toQueryParameterString() throws CcJavaException{
		return toJavaString();
	}
	/**
	 * Produces a declaration such as the JDO class name followed by lobjorder.
	 */
	public String toQueryParamterDeclaration() throws CcJavaException{
		StringBuffer lstrbuf = new StringBuffer(getJdoEntityName());
		lstrbuf.append(' ');
		lstrbuf.append(toJavaString());
		return lstrbuf.toString();
	}
	/**
	 * Counts steps from the root, which is level 1; order.customer is level 2.
	 */
	public int getLevel(){
		if (iParent==null){return 1;}
		return iParent.getLevel()+1;
	}
	
	/**
	 * True when aEntity or any ancestor of aEntity equals this, so an entity counts as its own
	 * parent here.
	 */
	public boolean isParentOf(CrmlEntity aEntity){
		if (aEntity==null) {return false;}
		if(equals(aEntity)) {return true;}
		else {
			return isParentOf(aEntity.iParent);
		}
	}
}
