/*
 * Represents one collection operation applied to an entity or attribute path in the expression
 * tree, and turns it into generated Java source and query text. The constructors store the parent
 * entity, the call text and the object type, then normalize the call and derive the
 * Sequence/Set/Bag flags. setParameters checks a call against methods found by reflection before
 * storing the parameters on the wrapped entity, then normalizes the call again. The toJava*
 * methods form the code-generation path: toJavaVarInit declares a variable, toJavaDef assigns it
 * from a tuple, and toJavaString renders the expression. Qualifiers and parameters live on the
 * wrapped entity, not on this object.
 */
package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.rulebuilder.jdo.SortedAliasUtil;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUniqueNumber;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Equality, hashing and ordering all compare toString output, so two instances with the same
 * rendered path, call, reverse marker, parameters and cell value count as one element in HashSets
 * and TreeSets.
 */
public class CrmlEntityCollection implements ICrmlEntity {
	/**
	 * Shared counter across all instances; toJavaQualifier draws a new "Q"-prefixed class name
	 * from it on every call.
	 */
	private static CcUniqueNumber cUNum=new CcUniqueNumber();

	/**
	 * Source of the collection's elements; most getters delegate here, and qualifiers and
	 * parameters are read from and written to this entity.
	 */
	public ICrmlEntity iEntity;

	/**
	 * Call text after normalization by fixCall, e.g. "sum()", a bare name followed by rendered
	 * parameters, or "name()"; "size", names containing "Empty" and anything containing "iterate"
	 * keep their original text.
	 */
	public String istrCall;
	public String istrObjType;
	public String istrParams;
	public String istrType;
	/**
	 * Added in brackets to toString, so it takes part in equals, hashCode and compareTo.
	 */
	public String istrCellValue;

	/**
	 * Maps a reflected Method to its result type; only the MethodMap constructor sets it, and
	 * validateParameters uses it to overwrite istrType.
	 */
	private Map imapMethodType;
	/**
	 * Each of these three flags comes from a separate substring test on istrObjType in setFlags,
	 * so they are independent of one another.
	 */
	private boolean ibSequence;
	private boolean ibSet;
	private boolean ibBag;
	/**
	 * Set to true by fixCall when the call contains "Empty" or equals "size"; nothing here ever
	 * clears it.
	 */
	public boolean ibEmpty;
	/**
	 * Stored with the "Attr" suffix that setSortKey adds; toJavaName includes it, so differently
	 * sorted copies get distinct variable names.
	 */
	private String istrSortKey;
	/**
	 * Null means no reverse marker and getRev then reports "false"; any non-null value adds "Rev"
	 * to toString.
	 */
	private String istrRev;
	/**
	 * Holds the generated class name from the most recent toJavaQualifier call.
	 */
	public String istrQualiferClass;

	/**
	 * When non-null, code generation goes through toJavaExtension, and validateParameters reflects
	 * against iEx.iClass instead of GenericCollection.
	 */
	public CrmlExtension iEx;
	
	public boolean ibForAllCall;

	public boolean ibExists;
	
	/**
	 * When set, toJavaString returns this name directly, unless SortedAliasUtil reports a
	 * next-call.
	 */
	public String istrVar;

	/**
	 * iEx is still null while the constructor runs, so fixCall renders any existing parameters
	 * with toJavaString rather than toJavaExtension.
	 */
	public CrmlEntityCollection(ICrmlEntity aEntity,String astrCall,String astrObjType,String astrType){
		iEntity=aEntity;
		istrCall=astrCall;
		istrObjType=astrObjType;
		istrType=astrType;
		fixCall();
		setFlags();
	}

	/**
	 * istrType stays null until validateParameters finds a method in the map; toJavaVarInit
	 * declares a GenericCollection for a null type.
	 */
	public CrmlEntityCollection(ICrmlEntity aEntity,String astrCall,String astrObjType,MethodMap amapType){
		iEntity=aEntity;
		istrCall=astrCall;
		istrObjType=astrObjType;
		imapMethodType=amapType.getMap();
		fixCall();
		setFlags();
	}

	/**
	 * Used only by clone, which fills in every field itself.
	 */
	private CrmlEntityCollection(){
	}

	/**
	 * Clones the wrapped entity but shares imapMethodType and iEx with the original;
	 * istrQualiferClass and ibExists are not copied and keep their defaults.
	 */
	public Object clone() {
		CrmlEntityCollection lCol=new CrmlEntityCollection();
		lCol.iEntity=(ICrmlEntity)iEntity.clone();
		lCol.istrCall=istrCall;
		lCol.istrObjType=istrObjType;
		lCol.istrParams=istrParams;
		lCol.istrType=istrType;
		lCol.istrCellValue=istrCellValue;
		lCol.imapMethodType=imapMethodType;
		lCol.ibSequence=ibSequence;
		lCol.ibSet=ibSet;
		lCol.ibBag=ibBag;
		lCol.ibEmpty=ibEmpty;
		lCol.istrSortKey=istrSortKey;
		lCol.istrRev=istrRev;
		lCol.iEx=iEx;
		lCol.ibForAllCall=ibForAllCall;
		lCol.istrVar=istrVar;
		return lCol;
	}

	/**
	 * Collections carry no format, so both the getter and the setter always throw.
	 */
	public String getFormat() throws CrmlParserException {
		throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
	}

	public void setFormat(String astrFormat) throws CrmlParserException {
		throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_FORMAT"));
	}

	public ICrmlEntity getParent(){
		return iEntity;
	}

	public CrmlEntity getEntity() {
		return iEntity.getEntity();
	}

	public String getFinalEntityName() {
		return iEntity.getFinalEntityName();
	}

	public String getFinalEntityBOName() {
		return iEntity.getFinalEntityBOName();
	}

	public String getAttrName(){
		return iEntity.getAttrName();
	}

	public String getAttrBOName(){
		return iEntity.getAttrBOName();
	}
	
	/**
	 * Builds the path from the root down: the parent comes from the wrapped entity's own entity,
	 * its list is added first, and this collection is added last.
	 */
	public List getListEntities() {
		List lList=new ArrayList();
		ICrmlEntity lEntity=iEntity.getEntity().getParent();
		if (lEntity!=null){
			lList.addAll(lEntity.getListEntities());
		}
		lList.add(this);
		return lList;
	}

	/**
	 * Union of the parent's entities, this collection, and the wrapped entity when it is an
	 * attribute; HashSet removes duplicates by equals.
	 */
	public Set getAllEntities() {
		ICrmlEntity lEntity=iEntity.getEntity().getParent();
		Set lSet=new HashSet();
		if (lEntity!=null){
			lSet.addAll(lEntity.getAllEntities());
		}
		lSet.add(this);
		if (iEntity instanceof CrmlEntityAttribute){
			lSet.add(iEntity);
		}
		return lSet;
	}

	/**
	 * Like getAllEntities, but also includes the entities used in the parameters, minus the
	 * wrapped entity's own entity, which the parameters would otherwise add back.
	 */
	public Set getAllNQEntities() {
		ICrmlEntity lEntity=iEntity.getEntity().getParent();
		Set lSet=new HashSet();
		if (lEntity!=null){
			lSet.addAll(lEntity.getAllNQEntities());
		}
		lSet.add(this);
		if (iEntity instanceof CrmlEntityAttribute){
			lSet.add(iEntity);
		}
		if (iEntity.getEntity().getParameters()!=null){
			Set lPSet=iEntity.getEntity().getParameters().getAllEntities();
			lPSet.remove(iEntity.getEntity());
			lSet.addAll(lPSet);
		}
		return lSet;
	}

	/**
	 * Same shape as getAllEntities, but it recurses through the parent's getAllNIEntities.
	 */
	public Set getAllNIEntities() {
		ICrmlEntity lEntity=iEntity.getEntity().getParent();
		Set lSet=new HashSet();
		if (lEntity!=null){
			lSet.addAll(lEntity.getAllNIEntities());
		}
		lSet.add(this);
		if (iEntity instanceof CrmlEntityAttribute){
			lSet.add(iEntity);
		}
		return lSet;
	}

	public Set getEntities() {
		Set lSet=new HashSet();
		lSet.add(this);		
		return lSet;
	}

	/**
	 * This collection plus any entities that the parameters report as hidden.
	 */
	public Set getHiddenEntities(){
		Set lSet=new HashSet();
		lSet.add(this);	
		if (getParameters()!=null){
			lSet.addAll(getParameters().getHiddenEntities());
		}
		return lSet;
	}


	public Set getLiterals(){
		return new HashSet(0);
	}

	public OclRangeExpression getRangeExpression(){
		return null;
	}

	public String getExprType() {
		return istrType;
	}

	/**
	 * Example: a wrapped entity rendering "a.b&c" gives "a_b_c"; toQualifierMethod uses this name
	 * as part of a generated class name.
	 */
	public String getName() {
		String lstrName=iEntity.toString();
		lstrName = lstrName.replace('&','_');
		lstrName = lstrName.replace('.','_');
		return lstrName;
	}

	/**
	 * Only the part of the call before '(' is used, so call arguments never appear here, while
	 * istrParams does. Example: entity "X", sequence, call "select(p)" gives "X->asSequence"
	 * followed by the arrow constant and "select".
	 */
	public String toString() {
		StringBuffer lstrbuf=new StringBuffer(iEntity.toString());
		if (ibSequence){
			lstrbuf.append("->asSequence");
		}
		if (istrRev!=null){
			lstrbuf.append("Rev");
		}
		if (istrParams!=null){
			lstrbuf.append(istrParams);
		}
		lstrbuf.append(CrmlParserConst._ARROW);
		int liIdx=istrCall.indexOf('(');
		if (liIdx > -1){
			lstrbuf.append(istrCall.substring(0,liIdx));
		} else {
			lstrbuf.append(istrCall);
		}
		if (istrCellValue!=null){
			lstrbuf.append('[');
			lstrbuf.append(istrCellValue);
			lstrbuf.append(']');
		}
		return lstrbuf.toString();
	}

	/**
	 * Keeps the full call text and drops only a trailing "()", e.g. call "size()" ends the string
	 * with "size".
	 */
	public String toFullString(){
		StringBuffer lstrbuf=new StringBuffer(iEntity.toFullString());
		if (ibSequence){
			lstrbuf.append("->asSequence");
		}
		lstrbuf.append(CrmlParserConst._ARROW);
		lstrbuf.append(istrCall);
		if (istrCall.endsWith("()")){
			lstrbuf.setLength(lstrbuf.length()-2);
		}
		return lstrbuf.toString();
	}

	public int compareTo(Object aobj) {
		return toString().compareTo(aobj.toString());
	}

	/**
	 * With abNone true the emitted statement is a bare "return ;", for use inside void methods;
	 * otherwise it returns false.
	 */
	public String toJavaTest(boolean abNone) throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer("if (");
		lstrbuf.append(toJavaString());
		lstrbuf.append(" == null) return ");
		lstrbuf.append(abNone ? "":"false");
		lstrbuf.append(";");
		return lstrbuf.toString();
	}

	/**
	 * Emits a statement that ANDs this value's non-null test into lbReturnVal, so several tests
	 * can accumulate into one result.
	 */
	public String toJavaTestExpr() throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer("lbReturnVal = lbReturnVal && ");
		lstrbuf.append(toJavaString());
		lstrbuf.append(" != null;");
		return lstrbuf.toString();
	}

	public String toJavaQualifierString(String astrEntity) throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer();
		if (ibSequence){
			lstrbuf.append("Sequence__");
		} else {
			lstrbuf.append("Collection__");
		}
		lstrbuf.append(iEntity.toJavaQualifierString(astrEntity));
		return lstrbuf.toString();
	}

	public String toJavaExtension() throws CcJavaException {
		return toJavaExtension(false);
	}

	/**
	 * Example: iEx renders "ext", call "max()", element type String, not a sequence, name
	 * "Order_amount", attribute "amount", no parameters gives
	 * ext.max(CollectionUtil.toStringArray(lColOrder_amount,"amountAttr")). With parameters, their
	 * extension text after its first '(' is appended, and its own closing parenthesis ends the
	 * call. Integer and Decimal results are wrapped in a BigInteger or BigDecimal constructor
	 * unless abNullCheck is set.
	 */
	public String toJavaExtension(boolean abNullCheck) throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer();
		boolean lbCloseP=false;
		if (!abNullCheck && getExprType().equals("Integer")){
			lstrbuf.append("new BigInteger(");
			lbCloseP=true;
		} else if (!abNullCheck && getExprType().equals("Decimal")){
			lstrbuf.append("new BigDecimal(");
			lbCloseP=true;
		}
		lstrbuf.append(iEx.toJavaString());
		lstrbuf.append('.');
		// If the call has no '(' this index is 0, so no method name is copied.
		int liCallIdx=istrCall.indexOf('(')+1;
		lstrbuf.append(istrCall.substring(0,liCallIdx));
		lstrbuf.append("CollectionUtil.to");
		lstrbuf.append(iEntity.getExprType());
		lstrbuf.append("Array(");
		if (ibSequence){
			lstrbuf.append("lSeq");
		} else {
			lstrbuf.append("lCol");
		}
		lstrbuf.append(toJavaName());
		lstrbuf.append(',');
		if (iEntity instanceof CrmlEntityAttribute) {
			lstrbuf.append('"');
			lstrbuf.append(iEntity.getAttrName());
			lstrbuf.append("Attr");
			lstrbuf.append('"');
		} else {
			lstrbuf.append("null");
		}
		lstrbuf.append(')');
		if (getParameters()!=null){
			String lstrParams=getParameters().toJavaExtension();
			int liIdx=lstrParams.indexOf('(');
			lstrbuf.append(',');
			lstrbuf.append(lstrParams.substring(liIdx +1));
		} else {
			lstrbuf.append(')');
		}
		if (lbCloseP){
			lstrbuf.append(')');
		}
		return lstrbuf.toString();
	}

	/**
	 * Pairs with toJavaDef: both name the variable through toJavaString. A null type and any
	 * unlisted non-accessor type are declared as GenericCollection, an unlisted accessor type as
	 * GenericEntity, and "sum()" over Integer as BigDecimal.
	 */
	public String toJavaVarInit() throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer();
		String lstrType=getExprType();
		if (lstrType==null){
			lstrbuf.append("GenericCollection ");
		} else if (lstrType.equals("String")){
			lstrbuf.append("String ");
		} else if (lstrType.equals("Integer")){
			if (istrCall.equals("sum()")){
				lstrbuf.append("BigDecimal ");
			} else {
				lstrbuf.append("BigInteger ");
			}		
		} else if (lstrType.equals("Decimal")){
			lstrbuf.append("BigDecimal ");
		} else if (lstrType.equals("Boolean")){
			lstrbuf.append("Boolean ");
		} else if (lstrType.equals("DateTime")){
			lstrbuf.append("OclDate ");
		} else if (isAccessor()){
			lstrbuf.append("GenericEntity ");
		} else {
			lstrbuf.append("GenericCollection ");
		}
		lstrbuf.append(toJavaString());
		lstrbuf.append(";");
		return lstrbuf.toString();
	}


	/**
	 * With an extension the plain expression is returned, without any assignment. Otherwise,
	 * example: call "size()", not a sequence, no accessor gives X =
	 * lTuple.getEntityCollection("<toString>").size(); the cast is added only for accessors.
	 */
	public String toJavaDef() throws CcJavaException {
		if (iEx!=null){
			return toJavaExtension();
		}
		StringBuffer lstrbuf=new StringBuffer();
		lstrbuf.append(toJavaString());
		lstrbuf.append(" = ");
		boolean lbAttr=isAttributeAccessor();
		if (lbAttr){
			if (istrType.equals("String")){
				lstrbuf.append("(String)");
			} else if (istrType.equals("Integer")){
				lstrbuf.append("(BigInteger)");
			} else if (istrType.equals("Decimal")){
				lstrbuf.append("(BigDecimal)");
			} else if (istrType.equals("Boolean")){
				lstrbuf.append("(Boolean)");
			} else if (istrType.equals("DateTime")){
				lstrbuf.append("(OclDate)");
			}
		}
		if (!lbAttr && isAccessor()){
			lstrbuf.append("(GenericEntity)");
		}
		lstrbuf.append("lTuple.getEntity");
		if (ibSequence){
			lstrbuf.append("Sequence");
		} else {
			lstrbuf.append("Collection");
		}
		lstrbuf.append("(\"");
		lstrbuf.append(toString());
		lstrbuf.append("\")");
		// Iterate calls add no method call at all. Calls with no parentheses, such as "size" or
		// "isEmpty" that fixCall leaves bare, get "()" here.
		if (istrCall!=null && !istrCall.equals("iterate") && !istrCall.equals("iterate()")){
			lstrbuf.append(".");
			int liIdx=istrCall.indexOf('.');
			lstrbuf.append((liIdx==-1) ? istrCall : istrCall.substring(0,liIdx));
			if (istrCall.indexOf(")")==-1 && istrCall.indexOf("(")==-1){
				lstrbuf.append("()");
			}
		}
		lstrbuf.append(';');
		return lstrbuf.toString();
	}

	/**
	 * The checks run in a fixed order: a next-call gives "true", then an assigned variable name,
	 * then an iterate loop, then an extension, and only then a CollectionUtil call. Example: call
	 * "sum()", type Integer, not an accessor, name "Order_amount", attribute "amount" gives
	 * (CollectionUtil.sum(lColOrder_amount,"amountAttr")).toInteger(), which the sum branch then
	 * rewrites to (CollectionUtil.sumInt(lColOrder_amount,"amountAttr")).
	 */
	public String toJavaString() throws CcJavaException {
		if (SortedAliasUtil.isNextCall(this)){
			return "true";
		}
		if (istrVar!=null){
			return istrVar;
		}
		String lstrAt=null;
		if (isIterate()){
			return toJavaIterator();	
		}
		if (iEx!=null){
			return toJavaExtension();
		}
		StringBuffer lstrbuf=new StringBuffer("(");
		if (isAccessor()){
			lstrbuf.append('(');
			lstrbuf.append(getEntity().getJdoEntityName());
			lstrbuf.append(')');
		}
		lstrbuf.append("CollectionUtil.");
		if (istrCall!=null){
			int liIdx=istrCall.indexOf('(');
			if (liIdx==-1){
				lstrbuf.append(istrCall);
			} else {
				String lstrCall=istrCall.substring(0,liIdx);
				lstrbuf.append(lstrCall);
				// For at(...) the argument goes to the end of the argument list; if its text
				// contains "Long", ".intValue()" turns it into an int index.
				if (lstrCall.equals("at")){
					int liIdxEnd=istrCall.lastIndexOf(")");
					lstrAt=istrCall.substring(liIdx+1,liIdxEnd);
					if (lstrAt.indexOf("Long")>-1){
						lstrAt=lstrAt+".intValue()";
					}
				}
			}
			lstrbuf.append('(');
			if (ibSequence){
				lstrbuf.append("lSeq");
			} else {
				lstrbuf.append("lCol");
			}
			lstrbuf.append(toJavaName());
			lstrbuf.append(",\"");
			if (iEntity.getAttrName()!=null && iEntity.getAttrName().length()>0){
				lstrbuf.append(iEntity.getAttrName());
				lstrbuf.append("Attr");
			}
			lstrbuf.append("\"");
			if (lstrAt!=null){
				lstrbuf.append(',');
				lstrbuf.append(lstrAt);
			}
			// For non-accessors the text after '(' already ends with the call's ')', and one more
			// ')' closes the outer parenthesis. Accessors have their arguments handled through
			// lstrAt, so both parentheses are closed directly.
			if (istrCall!=null && istrCall.indexOf('(')>-1 && !isAccessor()){
				String lstr=istrCall.substring(istrCall.indexOf('(')+1).trim();
				if (lstr.length()>0 && !lstr.startsWith(")")){
					lstrbuf.append(',');
				}
				lstrbuf.append(lstr);
				lstrbuf.append(')');
			} else {
				lstrbuf.append("))");
			}
			if (istrType!=null && istrType.equals("Integer") && !isAccessor()){
				if (!istrCall.equals("size") && !lstrbuf.toString().endsWith(".toInteger()")){
					lstrbuf.append(".toInteger()");
				}
				if (istrCall.equals("sum()")){
					// Removes the 12 characters of ".toInteger()" that were just appended; the
					// ".sum(" inside "CollectionUtil.sum(" becomes ".sumInt(".
					lstrbuf.setLength(lstrbuf.length()-12);
					int liIdx1=lstrbuf.indexOf(".sum(");
					lstrbuf.replace(liIdx1,liIdx1+5,".sumInt(");
				}
			}
			// Example: attribute "amount" gives a trailing .getAmountAttr() on the cast element.
			if (isAccessor() && iEntity instanceof CrmlEntityAttribute){
				lstrbuf.append(".get");
				lstrbuf.append(Character.toUpperCase(getAttrName().charAt(0)));
				lstrbuf.append(getAttrName().substring(1));
				lstrbuf.append("Attr");
				lstrbuf.append("()");
			}
			return lstrbuf.toString();
		}
		// Only reached when istrCall is null.
		throw new CcJavaException("Invalid Collection");

	}

	/**
	 * Example: entity "Order", attribute "amount", sort key "dateAttr" gives
	 * "Order_amount_dateAttr". This is the suffix of the lCol, lSeq and lItCol variable names used
	 * by the other generators.
	 */
	public String toJavaName() {
		StringBuffer lstrbuf=new StringBuffer();
		lstrbuf.append(iEntity.getEntity().getName());
		if (iEntity instanceof CrmlEntityAttribute){
			lstrbuf.append('_');
			lstrbuf.append(iEntity.getAttrName());
		}
		if (istrSortKey!=null){
			lstrbuf.append('_');
			lstrbuf.append(istrSortKey);
		}
		return lstrbuf.toString();
	}

	public String toQueryString(CrmlEntity aEntity) throws CcJavaException {
		return toJavaString();
	}
	
	/**
	 * Always throws, naming this collection in the message, because a collection cannot be an
	 * assignment target.
	 */
	public String toJavaSetter() throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer(CcMasterBundle.getString("CRML_EXCEPTION_CANNOT_ASSIGN_COLLECTION"));
		lstrbuf.append(' ');
		lstrbuf.append('"');
		lstrbuf.append(this);
		lstrbuf.append('"');
		throw new CcJavaException(lstrbuf.toString());
	}

	public String toQualifierMethod(int aiIn,String astrPrefix) throws CcJavaException {
		OclQualifiers lQualifiers=getQualifiers();
		if (lQualifiers==null){
			return "";
		}
		StringBuffer lstrbuf=new StringBuffer();
		for (int i=0;i<aiIn;i++) lstrbuf.append(' ');
		lstrbuf.append("class ");
		lstrbuf.append(astrPrefix);
		lstrbuf.append(getName());
		lstrbuf.append(" implements IQualifier {\n");
		aiIn +=3;
		for (int i=0;i<aiIn;i++) lstrbuf.append(' ');
		lstrbuf.append("public boolean evaluate(ICcGeneric aGeneric) {\n");
		aiIn +=3;
		for (int i=0;i<aiIn;i++) lstrbuf.append(' ');
		lstrbuf.append("return ");
		lstrbuf.append(lQualifiers.toJavaString());
		lstrbuf.append(";\n");
		aiIn -=3;
		for (int i=0;i<aiIn;i++) lstrbuf.append(' ');
		lstrbuf.append("}\n");
		for (int i=0;i<aiIn;i++) lstrbuf.append(' ');
		lstrbuf.append("public String toString(){return \"");
		lstrbuf.append(lQualifiers);
		lstrbuf.append("\";}\n");
		aiIn -=3;
		for (int i=0;i<aiIn;i++) lstrbuf.append(' ');
		lstrbuf.append("}\n\n");
		return lstrbuf.toString();
	}
	
	/**
	 * Requires non-null qualifiers, since it dereferences them without checking. Each call takes a
	 * fresh number and overwrites istrQualiferClass. The TreeSet orders the referenced entities by
	 * their natural ordering and merges duplicates. lsetDef starts with this collection's own
	 * entity, which is read from aEntity instead of being declared.
	 */
	public String toJavaQualifier() throws CcJavaException {
		HashSet lsetDef=new HashSet();
		lsetDef.add(getEntity());
		StringBuffer lstrbuf=new StringBuffer("\t\tclass ");
		istrQualiferClass=cUNum.getNextNumber("Q");
		lstrbuf.append(istrQualiferClass);
		lstrbuf.append(" implements IQualifier {\n"+
				"\t\t\tpublic boolean qualify(GenericEntity aEntity,Tuple lTuple,DataManager aDataMgr){\n");
		TreeSet lEntities=new TreeSet();
		lEntities.addAll(getQualifiers().getAllEntities());
		lEntities.addAll(getQualifiers().getHiddenEntities());
		Iterator lIt=lEntities.iterator();
		while (lIt.hasNext()){
			Object lobj=lIt.next();
			if (lobj instanceof CrmlEntityAttribute){
				CrmlEntityAttribute lAttr=(CrmlEntityAttribute)lobj;
				// An attribute of the qualified entity is read directly from aEntity by its BO
				// name, and a null value makes the generated qualifier return false.
				if (getEntity().equals(lAttr.getEntity())){ 
					lstrbuf.append("\t\t\t\t");
					lstrbuf.append(lAttr.getExternalType());
					lstrbuf.append(" aGeneric__");
					lstrbuf.append(lAttr.getAttrName());
					lstrbuf.append(" = (");
					lstrbuf.append(lAttr.getExternalType());
					lstrbuf.append(")aEntity.getAttribute(\"");
					lstrbuf.append(lAttr.getAttrBOName());
					lstrbuf.append("\");\n");
					lstrbuf.append("\t\t\t\tif (aGeneric__");
					lstrbuf.append(lAttr.getAttrName());
					lstrbuf.append(" == null) return false;\n");
				} else {
					// Another entity is declared and defined once, before the first of its
					// attributes that needs it.
					if (!lsetDef.contains(lAttr.getEntity())){
						lsetDef.add(lAttr.getEntity());
						lstrbuf.append("\t\t\t\t");
						lstrbuf.append(lAttr.getEntity().toJavaVarInit());
						lstrbuf.append('\n');
						lstrbuf.append("\t\t\t\t");
						lstrbuf.append(lAttr.getEntity().toJavaDef());
						lstrbuf.append('\n');
					}
					lstrbuf.append("\t\t\t\t");
					lstrbuf.append(lAttr.toJavaVarInit());
					lstrbuf.append('\n');
					lstrbuf.append("\t\t\t\t");
					lstrbuf.append(lAttr.toJavaDef());
					lstrbuf.append('\n');

				}
			} else if (!lsetDef.contains(lobj)){
				lsetDef.add(lobj);
				ICrmlEntity lEntity=(ICrmlEntity)lobj;
				lstrbuf.append("\t\t\t\t");
				lstrbuf.append(lEntity.toJavaVarInit());
				lstrbuf.append('\n');
				lstrbuf.append("\t\t\t\t");
				lstrbuf.append(lEntity.toJavaDef());
				lstrbuf.append("\n");
			}
		}
		lstrbuf.append("\t\t\t\treturn ");
		lstrbuf.append(getQualifiers().toJavaQualifierString(iEntity.getEntity().toJavaString()));
		lstrbuf.append(";\n\t\t\t}\n\t\t}\n");
		return lstrbuf.toString();
	}


	/**
	 * Agrees with equals, since both compare toString.
	 */
	public int hashCode(){
		return toString().hashCode();
	}

	/**
	 * Examples: "sum" becomes "sum()"; "isEmpty" and "size" stay as they are and set ibEmpty;
	 * "iterate(...)" is left untouched; "select(x)" is cut to "select" and gets the rendered
	 * parameters, or "()" when there are none. Cutting at '(' first lets a later call from
	 * setParameters re-render an already normalized call. If rendering fails, the error is logged
	 * and the call keeps only its bare name.
	 */
	private void fixCall(){
		if (istrCall.equals("sum")){ 
			istrCall = "sum()";
		} else if (istrCall.equals("avg")){
			istrCall = "avg()";
		} else if (istrCall.indexOf("Empty") > -1){
			ibEmpty=true;
		} else if (istrCall.equals("size")){
			ibEmpty=true;
		} else {
			if (istrCall.indexOf("iterate") > -1){
				return;
			}
			int liIdx=istrCall.indexOf('(');
			if (liIdx > -1){
				istrCall=istrCall.substring(0,liIdx);
			}
			OclFeatureCallParameters lParams=getParameters();
			if (lParams!=null){
				StringBuffer lstrbuf=new StringBuffer(istrCall);
				try {
					if (iEx==null){
						lstrbuf.append(lParams.toJavaString());
					} else{
						lstrbuf.append(lParams.toJavaExtension());
					}
				} catch (CcJavaException e) {
					e.printStackTrace();
					Log.logException(e);
				}
				istrCall= lstrbuf.toString();
			} else {
				istrCall=istrCall +"()";
			}
		}
	}
	

	public boolean isIterate(){
		if (istrCall==null){
			return false;
		}
		return istrCall.indexOf("iterate") > -1;
	}

	/**
	 * Drops qualifier expressions that reference this collection. Example: with [a,b,c] where b
	 * contains this, a new OclQualifiers holding a and c is returned. If no expression references
	 * this, the original object is returned; if all do, null. The survivors follow HashSet order,
	 * not their original order.
	 */
	public OclQualifiers getQualifiers() {
		OclQualifiers lQ = iEntity.getQualifiers();
		if (lQ==null){
			return null;
		}
		boolean lbClean=true;
		boolean[] lbArr=new boolean[lQ.iobjParmsList.iobjParmList.length];
		for (int i=0;i<lQ.iobjParmsList.iobjParmList.length;i++){
			if (lQ.iobjParmsList.iobjParmList[i].getEntities().contains(this)){
				lbClean=false;
				lbArr[i]=true;
			}
		}
		if (lbClean){
			return lQ;
		}
		Set lSet=new HashSet(lbArr.length);
		for (int i=0;i<lbArr.length;i++){
			if (!lbArr[i]){
				lSet.add(lQ.iobjParmsList.iobjParmList[i]);
			}
		}
		if (lSet.isEmpty()){
			return null;
		}
		IOclExpression[] larrExpr = new IOclExpression[lSet.size()];
        int i=0;
        for (Iterator lIt=lSet.iterator();lIt.hasNext();){
        	larrExpr[i++]=(IOclExpression)lIt.next();
        }
        return new OclQualifiers(new OclActualParameterList(larrExpr));
    }

	public void setQualifiers(OclQualifiers aQualifiers) {
		iEntity.setQualifiers(aQualifiers);
	}
	
	public OclFeatureCallParameters getParameters() {
		return iEntity.getParameters();
	}

	/**
	 * Parameters stay unchanged when validation fails. On success the call is normalized again, so
	 * istrCall reflects the new parameters; validation may also have reset istrType.
	 */
	public void setParameters(OclFeatureCallParameters aParams) throws CrmlParserException {
		if (!validateParameters(aParams)){
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
		}
		iEntity.setParameters(aParams);
		fixCall();
	}

	public boolean equals(Object aobj){
		if (aobj instanceof CrmlEntityCollection) {
			return toString().equals(aobj.toString());
		}
		return false;
	}

	public Set getQualifierExpressions() {
		return iEntity.getQualifierExpressions();
	}

	/**
	 * Only forAll calls are affected: the qualifiers switch to OR mode and get a null-check
	 * expression for each attribute entity they reference. setOrCase dereferences the qualifiers,
	 * so they must already exist.
	 */
	public void addNullChecks() {
		if (ibForAllCall){
			iEntity.getQualifiers().setOrCase(true);
			for (Iterator lIt=iEntity.getQualifiers().getEntities().iterator();lIt.hasNext();){
				ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
				if (lEntity instanceof CrmlEntityAttribute){
					CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lEntity;
					OclExpression lExpr=OclExpression.createNullCheck(lAttr);
					if (lExpr!=null){
						if (iEntity.getQualifiers()==null){
							IOclExpression[] larrExpr = new IOclExpression[1];
							larrExpr[0]=lExpr;
							iEntity.setQualifiers(new OclQualifiers(new OclActualParameterList(larrExpr)));
						} else {
							iEntity.getQualifiers().addQualifier(lExpr);
						}
					}
					
				}
			}
		}
	}

	public void setForAllCall(boolean abForAllCall) {
		ibForAllCall=abForAllCall;
	}

	public void setExists(boolean abExists) {
		ibExists = abExists;		
	}

	/**
	 * An expression is added only when its main entity matches this collection's entity; when no
	 * qualifier list exists yet, a new one holding just this expression is created.
	 */
	public void addQualifier(OclExpression aExpr) {
		if (getEntity()==null){
			return;
		}
		if (aExpr.getMainEntity()==null){
			return;
		}
		if (aExpr.getMainEntity().getEntity()==null){
			return;
		}
		if (getEntity().equals(aExpr.getMainEntity().getEntity())){
			if (iEntity.getQualifiers()==null){
				IOclExpression[] larrExpr = new IOclExpression[1];
				larrExpr[0]=aExpr;
				iEntity.setQualifiers(new OclQualifiers(new OclActualParameterList(larrExpr)));
			} else {
				iEntity.getQualifiers().addQualifier(aExpr);
			}			
		}
		
	}
	
	public boolean isSequence(){
		return ibSequence;
	}

	public boolean isSet(){
		return ibSet;
	}
	
	public boolean isBag(){
		return ibBag;
	}

	private void setFlags() {
		ibSequence = istrObjType.indexOf("Sequence") != -1;
		ibSet = istrObjType.indexOf("Set") != -1;
		ibBag = istrObjType.indexOf("Bag") != -1;
	}
	
	/**
	 * An exact "iterate" call always passes. Parameters that contain a collection are rejected.
	 * For an extension class, the element array type is put first, matching the array that
	 * toJavaExtension passes first. Reflection looks only at the name before '('. A missing
	 * method, or a GenericCollection class that cannot be loaded, gives false.
	 */
	private boolean validateParameters(OclFeatureCallParameters aParams){
		if (istrCall.equals("iterate")){
			return true;
		}
		if (aParams!=null){
			for (Iterator lIt=aParams.getEntities().iterator();lIt.hasNext();){
				if (lIt.next() instanceof CrmlEntityCollection){
					return false;
				}
			}
		}
		try {
			Class lClass;
			if (iEx != null && iEx.iClass != null){
				lClass=iEx.iClass;
				if (aParams==null){
					aParams=new OclFeatureCallParameters(new OclActualParameterList(new IOclExpression[0]));
				}
				aParams = aParams.prependParam(iEntity.getExprType() + "[]");
			} else {
				lClass=Class.forName("com.dradaza.reactor.engine.GenericCollection");
			}
			String lstrCall=istrCall;
			int liIdx=lstrCall.indexOf('(');
			if (liIdx > -1){
				lstrCall=lstrCall.substring(0,liIdx);
			}
			Method lMethod =CrmlParserConst.getValidMethod(lClass,lstrCall,aParams);
			if (lMethod==null){
				return false;
			}
			if (imapMethodType!=null){
				istrType=imapMethodType.get(lMethod).toString();
			}
			return true;
		} catch (ClassNotFoundException e) {
			Log.logException(e);
			return false;
		}
	}

	public String getSortKey() {
		return istrSortKey;
	}

	/**
	 * A null reverse marker is reported as the string "false".
	 */
	public String getRev() {
		if (istrRev==null){
			return "false";
		}
		return istrRev;
	}

	public void setSortKey(String astrSortKey) {
		istrSortKey=astrSortKey + "Attr";
	}

	public void setRev(String astrRev) {
		istrRev=astrRev;
	}

	/**
	 * Collections over an attribute reject isEmpty, notEmpty and any exists or forAll form, e.g.
	 * "exists(x)" is caught by startsWith.
	 */
	public void validateCall() throws CrmlParserException {
		if (iEntity instanceof CrmlEntityAttribute && (istrCall.equals("isEmpty") || istrCall.equals("exists") || istrCall.startsWith("exists(") || istrCall.equals("notEmpty") || istrCall.equals("forAll") || istrCall.startsWith("forAll("))){
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL"));
			
		}
	}

	/**
	 * Any call containing "at(" counts as an accessor; first and last count only with empty
	 * arguments, so "first()" is an accessor and "first(3)" is not.
	 */
	boolean isAccessor(){
		if (istrCall.indexOf("at(")>-1){
			return true;
		}
		boolean lbOk = istrCall.indexOf("first(") >-1 || istrCall.indexOf("last(") >-1;
		if (lbOk){
			int liB=istrCall.indexOf('(');
			int liE=istrCall.indexOf(')');
			String lstr=istrCall.substring(liB+1,liE).trim();
			return lstr.length() == 0;
		}
		return false;
	}
	
	private boolean isAttributeAccessor(){
		return isAccessor() && getParent() instanceof CrmlEntityAttribute;
	}

	/**
	 * Both query-parameter methods always throw.
	 */
	public String toQueryParameterString() throws CcJavaException {
		throw new CcJavaException("Not implemented");
	}

	public String toQueryParamterDeclaration() throws CcJavaException {
		throw new CcJavaException("Not implemented");
	}

	/**
	 * Emits a while loop over lCol/lSeq plus toJavaName. Each element is cast to the entity's JDO
	 * class and named lobj plus the entity's string, and every iterate parameter becomes one
	 * statement in the loop body. Parameters must be non-null.
	 */
	public String toJavaIterator() throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer("java.util.Iterator lItCol");
		lstrbuf.append(toJavaName());
		lstrbuf.append(" = ");
		if (ibSequence){
			lstrbuf.append("lSeq");
		} else {
			lstrbuf.append("lCol");
		}
		lstrbuf.append(toJavaName());
		lstrbuf.append(".iterator();\n");
		lstrbuf.append("\twhile(lItCol");
		lstrbuf.append(toJavaName());
		lstrbuf.append(".hasNext()) {\n\t\t");
		lstrbuf.append(getEntity().getJdoEntityName());
		lstrbuf.append(" lobj");
		lstrbuf.append(getEntity());
		lstrbuf.append(" = (");
		lstrbuf.append(getEntity().getJdoEntityName());
		lstrbuf.append(")lItCol");
		lstrbuf.append(toJavaName());
		lstrbuf.append(".next();\n");
		for (int i=0;i<iEntity.getParameters().iobjParmL.iobjParmList.length;i++){
			lstrbuf.append("\t\t");
			lstrbuf.append(iEntity.getParameters().iobjParmL.iobjParmList[i].toJavaString());
			lstrbuf.append(";\n");
		}
		lstrbuf.append("\t}\n");
		return lstrbuf.toString();
	}
	
	/**
	 * Collects qualifier entities that belong to a different, non-boolean entity, plus date
	 * literals that report isNonQueryDate; with no qualifiers the set is empty.
	 */
	public Set getQueryParams(){
		HashSet lSet = new HashSet();
		if (getQualifiers()==null){
			return lSet;
		}
		for (Iterator lIt=getQualifiers().getEntities().iterator();lIt.hasNext();){
			ICrmlEntity lEntity = (ICrmlEntity)lIt.next();
			if (iEntity.getEntity() != null && lEntity.getEntity() != null && !iEntity.getEntity().equals(lEntity.getEntity())){
				if (!lEntity.getEntity().isBoolean()) {
					lSet.add(lEntity);
				}
			}
		}
		for (Iterator lIt=getQualifiers().getLiterals().iterator();lIt.hasNext();){
			CrmlLiteral lLit=(CrmlLiteral)lIt.next();
			if (lLit.isNonQueryDate()){
				lSet.add(lLit);
			}
		}
		return lSet;
	}
	
	/**
	 * Walks from this collection's own entity up through its parents, so it also returns true when
	 * aEntity is the entity itself.
	 */
	public boolean isParentOf(CrmlEntity aEntity){
		for (CrmlEntity lParent=getEntity();lParent != null;lParent=(CrmlEntity)lParent.getParent()){
			if (lParent.equals(aEntity)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * With optimizeInMem at its default "true", nothing counts as a query operation; otherwise
	 * aggregates and emptiness tests, matched by call prefix, do.
	 */
	public boolean isQueryOp(){
		String lstr = CcProperties.getCcProperty("com.dradaza.reactor.optimizeInMem", "true");
		if (lstr.equals("true")){
			return false;
		}
		if (istrCall.startsWith(CrmlParserConst._SUM)){
			return true;
		} else if (istrCall.startsWith(CrmlParserConst._AVG)){
			return true;
		} else if (istrCall.startsWith(CrmlParserConst._SIZE)){
			return true;
		} else if (istrCall.startsWith(CrmlParserConst._MIN)){
			return true;
		} else if (istrCall.startsWith(CrmlParserConst._MAX)){
			return true;
		} else if (istrCall.startsWith(CrmlParserConst._ISEMP)){
			return true;
		} else if (istrCall.startsWith(CrmlParserConst._NOTEMP)){
			return true;
		}
		return false;
	}
	
	/**
	 * size, isEmpty and notEmpty become "count("; any other call drops its last character, e.g.
	 * "sum()" becomes "sum(", and then wraps the wrapped entity's query string and a closing ')'.
	 */
	public String toResultString() throws CcJavaException {
		StringBuffer lstrbuf=new StringBuffer();
		if (istrCall.startsWith(CrmlParserConst._SIZE) || istrCall.startsWith(CrmlParserConst._ISEMP) || istrCall.startsWith(CrmlParserConst._NOTEMP)){
			lstrbuf.append("count(");
		} else {
			lstrbuf.append(istrCall);
			lstrbuf.setLength(lstrbuf.length()-1);
		}
		lstrbuf.append(iEntity.toQueryString(iEntity.getEntity()));
		lstrbuf.append(")");
		return lstrbuf.toString();
	}
	
	/**
	 * Returns null for a root entity. With reverse role R and parent P, a reverse multiplicity of
	 * "1" gives "lobjP == RAssoc"; any other value gives "RAssoc.contains(lobjP)".
	 */
	public String toFilterString(){
		if (iEntity.getEntity().getParent()==null){
			return null;
		}
		String lstrRevRole=CcStaticSchemaTree.getReverseLinkRole(iEntity.getEntity().getParent().getFinalEntityName(),iEntity.getEntity().getFinalRoleName());
		String lstrRevMult=CcStaticSchemaTree.getRoleMultiplicity(iEntity.getFinalEntityName(),lstrRevRole);
		if (lstrRevMult.equals("1")){
			StringBuffer lstrbuf=new StringBuffer("lobj");
			lstrbuf.append(iEntity.getEntity().getParent());
			lstrbuf.append(" == ");
			lstrbuf.append(lstrRevRole);
			lstrbuf.append("Assoc");
			return lstrbuf.toString();
		} else {
			StringBuffer lstrbuf=new StringBuffer(lstrRevRole);
			lstrbuf.append("Assoc");
			lstrbuf.append(".contains(lobj");
			lstrbuf.append(iEntity.getEntity().getParent());
			lstrbuf.append(")");
			return lstrbuf.toString();
		}
	}
	
	public boolean hasTransient(){
		// The default here is "false", unlike the "true" default in isQueryOp; when the property
		// is "true", every collection reports a transient.
		String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.optimizeInMem", "false");
		if (lstrProp.equals("true")){
			return true;
		}
		// Otherwise true only if some attribute among all reachable entities is transient.
		for (Iterator lIt=getAllEntities().iterator();lIt.hasNext();){
			Object lobj = lIt.next();
			if (lobj instanceof CrmlEntityAttribute){
				CrmlEntityAttribute lAttr=(CrmlEntityAttribute)lobj;
				if (lAttr.isTransient()){
					return true;
				}

			}
		}
		return false;
	}


}
