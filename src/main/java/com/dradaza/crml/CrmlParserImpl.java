/*
 * Parses CRML text into object trees: alias declarations, condition and action expressions, value
 * sets, if and then cells, overrides and statement templates with entity placeholders. Text is
 * first split by getTokens, which also rewrites the CrmlParserConst.cstrSORTEDBY,
 * cstrSORTEDBYDESC, _EXISTS and _FORALL forms. The tokens then descend through logical,
 * relational, additive, multiplicative, unary, postfix, primary and feature-call levels, and each
 * level splits at its first top-level operator by counting brackets and if/endif nesting. Alias
 * declarations go into ivectAlias, isetAlias and imapAlias, so aliases must be declared through
 * parseDeclaration before expressions that use them are parsed. variableMap holds ?-variables for
 * one action parse, and ibPseudoEntities is switched on only around value-cell parses. Every rule
 * violation is reported as a CrmlParserException with a message from CcMasterBundle.
 */
package com.dradaza.crml;

import com.dradaza.extensions.CcExtensions;
import com.dradaza.i18n.CcExpressionTranslator;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUniqueNumber;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import com.dradaza.util.CcOclOperatorLookup;
import com.dradaza.util.CcTokenizer;
import java.lang.reflect.Method;
import com.dradaza.util.CcDataTypes;
import java.util.Enumeration;
import java.util.StringTokenizer;

 /**
  * CrmlParserImpl.java - This class is responsible for parsing CRML.
  **/
public class CrmlParserImpl implements ICrmlParser {

	/**
	 * Shared by all parser instances; parseICrmlEntity accepts a first token as an extension when
	 * its name is in this object's class name list.
	 */
	static CcExtensions cCcExtensions = new CcExtensions();

	/**
	 * Marks a cell that applies to the whole value set; parseIfCell compares against the same "-"
	 * text and then returns the given CrmlValues unchanged.
	 */
	public static final String SET_ALL_INDICATOR = "-";
	/**
	 * Holds the same text that parseIfCell passes literally to iobjUNum when it numbers if-cell
	 * value sets.
	 */
	private static final String cstrIFPREFIX = "If_";
	private static final String cstrNOTSUFFEX = "_not";
	private static final String cstrCORTICONTYPEPREFIX = "Cc";

	// Instance data

	// Alias declarations by index, by name and as a set of names
	public Vector ivectAlias;
	/**
	 * Bare alias names, stored without a leading '&'; parseICrmlEntity and
	 * parseOclPostFixExpression test this set before they look up schema entities.
	 */
	public HashSet isetAlias;
	/**
	 * Maps an alias name to its CrmlDeclaration; parseICrmlEntity uses a clone of the declared
	 * entity for each reference, so changes such as clearing iParams do not touch the stored
	 * declaration.
	 */
	public HashMap imapAlias;
	/**
	 * Supplies the ids of value sets, if cells, overrides and statements through getNextNumber;
	 * the constructor configures it with setWidth(3).
	 */
	public CcUniqueNumber iobjUNum;

	/**
	 * Maps each ?-variable name to its CrmlVariable for one parseOclAction(String, boolean,
	 * boolean) call; an assignment to an OclAny target registers the variable here, so later
	 * references in the same action reuse its type.
	 */
	private Map variableMap = new HashMap();
	/**
	 * The four runtime classes from the constructor; isValidMethodCall and getMethods use them to
	 * look up Java methods that an expression of type DateTime, String, Decimal or Integer may
	 * call.
	 */
	private Class iClassDate;
	private Class iClassString;
	private Class iClassDecimal;
	private Class iClassInteger;
	/**
	 * Turns internal type names into localized text for error messages.
	 */
	private CcExpressionTranslator lTranslator = new CcExpressionTranslator();

	/**
	 * When true, parseICrmlEntity accepts CrmlParserConst pseudo entities as the first token;
	 * parseCrmlValues, parseIfCell and parseThenCell set it only inside try/finally so it is reset
	 * even when the parse throws.
	 */
	private boolean ibPseudoEntities = false;  

	/**
	 * Starts with no aliases; the four sample constants are built only so their runtime classes
	 * can be kept for method lookup.
	 */
	public CrmlParserImpl() {
		ivectAlias = new Vector();
		isetAlias = new HashSet();
		imapAlias = new HashMap();
		iobjUNum = new CcUniqueNumber();
		iobjUNum.setWidth(3);
		iClassDate = new OclDate().getClass();  // save class of date constant
		iClassString = new OclString().getClass();  // save class of string constant
		iClassDecimal = new BigDecimal("0").getClass();  // save class of decimal constant
		iClassInteger = new BigInteger("0").getClass();  // save class of integer constant
	}

	//
	// Main entity body
	//
	
	public ICrmlEntity parseICrmlEntity(String astrBody) throws CrmlParserException {
		// A null or empty body is rejected; string concatenation puts "null" into the message for
		// a null body.
		if (astrBody != null && astrBody.length() != 0) {
			// An empty context means no tokens are placed in front of a name that does not start
			// with an entity or alias.
			return parseICrmlEntity(astrBody, new String[0]);  // no context
		} else {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNABLE_TO_PARSE_ENTITY") + " " + astrBody);
		}
	}

	/**
	 * Tokenizes in non-text mode with the given context, so the sortedBy, exists and forAll
	 * rewrites in getTokens apply before the entity chain is resolved.
	 */
	private ICrmlEntity parseICrmlEntity(String astrBody, String[] aarrContext) throws CrmlParserException {
		return parseICrmlEntity(getTokens(astrBody, false, aarrContext));
	}
	
	/**
	 * Parse an Alias declaration.
	 * @param aiIndex an Alias index
	 * @param astrEntity
	 * @param astrAlias
	 * @param abDBE the source of this declaration
	 * @return
	 * @throws CrmlParserException
	 */
	public CrmlDeclaration parseDeclaration(int aiIndex, String astrEntity, String astrAlias, boolean abDBE) throws CrmlParserException {
		// Verify the entity is given.
		if (astrEntity.length() == 0) {
			// Clearing the slot means a failed redeclaration at this index does not leave the old
			// alias in isetAlias or the Vector.
			clearAlias(aiIndex);
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_ENTITY_ENTRY_NOT_DEFINED"));
		}
		// Verify the alias is given.
		if (astrAlias.length() == 0) {
			clearAlias(aiIndex);
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_ALIAS_ENTRY_NOT_DEFINED"));
		}
		// A single character alias must be a letter.
		if (astrAlias.length() == 1 && !Character.isLetter(astrAlias.charAt(0))) {
			clearAlias(aiIndex);
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_ALIAS_ENTRY_NOT_DEFINED"));
		}
		// Verify that 'other' is not in the set.
		if (astrEntity.equals(CrmlParserConst._OTHER) || astrAlias.equals(CrmlParserConst._OTHER)
			|| astrEntity.equals(CrmlParserConst._CELLVALUE)	|| astrAlias.equals(CrmlParserConst._CELLVALUE)) {
			// CrmlParserConst._OTHER and _CELLVALUE cannot be used as entity or alias; unlike the
			// checks above, this one leaves the slot at aiIndex as it is.
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
		}
		// A leading '&' is dropped, so "&a" and "a" register the same alias "a".
		if (astrAlias.charAt(0) == '&') {
			astrAlias = astrAlias.substring(1);
		}
		// Verify that alias is unique and is already defined for that entity
		if (isetAlias.contains(astrAlias)) {
			// Verify the alias & index are in vector
			if (aiIndex < ivectAlias.size() && ivectAlias.get(aiIndex) != null) {
				// Redeclaring the same alias at the same index passes, which lets a declaration
				// row be edited in place; a different alias at an occupied slot whose name is
				// already taken clears the slot and throws.
				if (!astrAlias.equals(((CrmlDeclaration) ivectAlias.get(aiIndex)).getAlias())) {
					clearAlias(aiIndex);
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_ALIAS_DEFINED_ELSEWHERE"));
					Object[] lobjArrMessageArguments = {astrAlias};
					throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
				}
			} else {
				// The name is registered, but this index is out of range or empty, so the name
				// belongs to another declaration.
				MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_ALIAS_DEFINED_ELSEWHERE"));
				Object[] lobjArrMessageArguments = {astrAlias};
				throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
			}
		}
		// Parse the entity expression
		OclPostFixExpression lPFExpr = parseOclPostFixExpression(getTokens(astrEntity, false, new String[0]), new String[0]); // no context
		ICrmlEntity lobjIEntity = lPFExpr.iobjEntity;
		// Say the parsed object is actually a collection with a qualifier,
		// the entity must be stored with the qualifier for type checks
		// Otherwise, the type will be coerced to the base entity
		// set of all of that entity.
		if (lobjIEntity instanceof CrmlEntityCollection) {
			// The collection is wrapped in a CrmlSortedAlias that keeps the parent's name, entity
			// and parent plus the collection itself, so later type checks see the qualified
			// collection.
			CrmlEntityCollection lobjCollection = (CrmlEntityCollection) lobjIEntity;
			CrmlEntity lobjParentEntity = lobjCollection.getEntity();
			CrmlSortedAlias lobjSortedAlias = new CrmlSortedAlias(lobjParentEntity.istrName, lobjParentEntity.istrEntity, lobjParentEntity.iParent);
			lobjSortedAlias.icoll = lobjCollection;
			lobjIEntity = lobjSortedAlias;
		}

		// Verify the subject is an entity
		if (!(lobjIEntity instanceof CrmlEntity)) {
			// Results such as literals, methods and variables are refused, because an alias must
			// name an entity.
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_ENTITY_REQUIRED"));
		}
		CrmlEntity lobjEntity = (CrmlEntity) lobjIEntity;
		// Verify alias is not an entity name
		if (CcStaticSchemaTree.isEntityByName(astrAlias)) {
			// An alias cannot reuse a schema entity name, because parseICrmlEntity tests aliases
			// before entities and the entity could no longer be reached by name.
			MessageFormat lMF = new MessageFormat("");
			lMF.applyPattern(CcMasterBundle.getString("PARSER_ALIAS_CONFLICT_WITH_ENTITY"));
			Object[] lobjArrMessageArguments = {astrAlias};
			throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
		}
		// Verify alias is not an external name
		if (CcStaticSchemaTree.isExternalEntityByName(astrAlias)) {
			MessageFormat lMF = new MessageFormat("");
			lMF.applyPattern(CcMasterBundle.getString("PARSER_ALIAS_CONFLICT_WITH_EXTERNAL"));
			Object[] lobjArrMessageArguments = {astrAlias};
			throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
		}
		// Verify alias is not an XML entity name
		if (CcStaticSchemaTree.isXmlEntityByName( astrAlias )){
			// XML entity names are refused with the same message as external entity names.
			MessageFormat lMF = new MessageFormat("");
			lMF.applyPattern(CcMasterBundle.getString("PARSER_ALIAS_CONFLICT_WITH_EXTERNAL"));
			Object[] lobjArrMessageArguments = {astrAlias};
			throw new CrmlParserException(lMF.format(lobjArrMessageArguments));			
		}			

		// alias must be unique for the entity
		if (lobjEntity.getFinalRoleName().equals(astrAlias)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_NOT_UNIQUE"));
		}
		// The alias may not match an attribute or role name of the entity
		if (CcStaticSchemaTree.getAttributeDataType(astrEntity, astrAlias) != null) {
			// Attribute and role clashes are looked up with the raw entity text astrEntity, not
			// with the parsed entity.
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_MATCHES_ATTRIBUTE"));
		}
		if (CcStaticSchemaTree.getAssociationByEntityAndRole(astrEntity, astrAlias) != null) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_MATCHES_ROLE"));
		}
		// Verify the alias is not a reserved word
		if (CrmlParserConst.isPseudoEntity(astrAlias)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_RESERVED_WORD"));
		}

		// Any alias for which CrmlParserConst.isValidName returns true is refused with the same
		// reserved-word message as pseudo entities.
		if (CrmlParserConst.isValidName(astrAlias)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_RESERVED_WORD"));
		}
		
		// The alias is set on the parsed entity before it is registered, so clones taken later
		// from imapAlias carry istrAlias; parseCrmlCollection accepts collection calls only on
		// entities with a non-null istrAlias.
		lobjEntity.istrAlias = astrAlias;
		CrmlDeclaration lobjDecl = new CrmlDeclaration(lobjEntity, astrAlias, astrEntity);

		// The Vector grows with nulls so the set call cannot go out of range; for example, size 2
		// and index 4 give size 5, with slots 2 and 3 null.
		if (ivectAlias.size() <= aiIndex) {
			ivectAlias.setSize (aiIndex + 1);
		}
		ivectAlias.set(aiIndex, lobjDecl);
		isetAlias.add(astrAlias);
		imapAlias.put(astrAlias, lobjDecl);
		
		// These two checks run after registration, so a declaration refused for the anchor alias
		// or for qualifiers stays in all three alias structures.
		if (lobjDecl.getAlias().equals(_strANCHOR_ALIAS)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_ANCHOR_DEPRECATED"));
		}
		
		if (lobjEntity.iQualifiers != null ) {  // All qualifiers are deprecated
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_QUALIFIER_DEPRICATION"));
		}
		
		// Stores the caller's abDBE flag on the declaration, which the method's documentation
		// describes as the source of the declaration.
		lobjDecl.ibDBE = abDBE;
		return lobjDecl;
	}

	/**
	 * clear an Alias Declaration from the context.
	 * @param aiIndex index to the Alias Declaration to be cleared
	 */
	private void clearAlias(int aiIndex) {
		// An index beyond the Vector is ignored; the alias leaves isetAlias and the Vector, but
		// its imapAlias entry stays.
		if (ivectAlias.size() > aiIndex) {
			CrmlDeclaration lobjDecl = (CrmlDeclaration) ivectAlias.get(aiIndex);
			if (lobjDecl != null) {
				String lstrAlias = lobjDecl.istrAlias;
				isetAlias.remove(lstrAlias);
				ivectAlias.set(aiIndex, null);
			}
		}
	}

	/**
	 * Public entry for conditions: parses with no context, then refuses statement forms not
	 * supported as conditions, in the order below, each with its own message.
	 */
	public OclExpression parseOclExpression(String astrExpr) throws CrmlParserException {
		OclExpression lExpr = parseOclExpression(astrExpr, new String[0]);  // no context
		// Returns error if there is an unsupported entity function such as: not(A.b), A.bs->isEmpty() etc	
		if ( checkForUnsupportedRules(lExpr) )
			throw new CrmlParserException( CcMasterBundle.getString("PARSER_UNSUPPORTED_RULE_MESSAGE") );
		
		// The main entity tells the statement kind: a post, a destroy call (CrmlParserConst._DEST)
		// or a collection call each gets its own rejection.
		ICrmlEntity lMainEntity = lExpr.getMainEntity();
		if (lMainEntity instanceof CrmlEntityPost) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_POST"));
		}
		if (lMainEntity instanceof CrmlEntityMethod && lMainEntity.getAttrName().equals(CrmlParserConst._DEST)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_REMOVE"));
		}

		if (lMainEntity instanceof CrmlEntityCollection) {
			CrmlEntityCollection lCol = (CrmlEntityCollection) lMainEntity;
			// A substring search, so any collection call text that contains CrmlParserConst._IT
			// counts as an iteration.
			if (lCol.istrCall.indexOf(CrmlParserConst._IT) > -1) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_ITERATE"));
			}
		}
		// These run last: all operands of a logical chain must sit on related entities, and a
		// cell-value expression must have a known cell value type.
		checkForUnsupportedLogicalExpr(lExpr);
		checkForInvalidCellValue(lExpr);
		
		return lExpr;
	}

	private OclExpression parseOclExpression(String astrExpr, String[] aarrContext) throws CrmlParserException {
		// Wraps the logical expression as the top node; the String form runs the forAll and exists
		// post-processing in parseOclLogicalExpression.
		return new OclExpression(parseOclLogicalExpression(astrExpr, aarrContext));
	}

	private OclExpression parseOclExpression(String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		return new OclExpression(parseOclLogicalExpression(aarrTokens, aarrContext));
	}

	private OclExpression parseOclExpression(String[] aarrTokens, String[] aarrContext, String astrRole) throws CrmlParserException {
		// The role is passed down only when parseOclAssignmentExpression assigns to a CrmlEntity
		// target; it reaches the postfix level only when no operator splits the tokens.
		return new OclExpression(parseOclLogicalExpression(aarrTokens, aarrContext, astrRole));
	}

	private OclLogicalExpression parseOclLogicalExpression(String astrExpr, String[] aarrContext) throws CrmlParserException {
		// The raw text is searched, because getTokens rewrites the collection tokens and the
		// original call is no longer visible in the token array.
		int liIdx = astrExpr.indexOf("->forAll");
		String[] larrTokens = getTokens(astrExpr, false, aarrContext);

		// An expression that starts with CrmlParserConst._IF is refused at this entry;
		// if-expressions are still parsed when they appear nested, such as inside parentheses or
		// in actions.
		if (larrTokens[0].equalsIgnoreCase(CrmlParserConst._IF)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_IF"));
		}
		OclLogicalExpression lLogExpr = parseOclLogicalExpression(larrTokens, aarrContext);  // no default role
		// The flag is set only when the main entity is a collection; otherwise the forAll text has
		// no effect here.
		if (liIdx > -1) {
			ICrmlEntity lEntity = lLogExpr.getMainEntity();
			if (lEntity instanceof CrmlEntityCollection) {
				CrmlEntityCollection lCol = (CrmlEntityCollection) lEntity;
				lCol.setForAllCall(true);
			}
		}
		liIdx = astrExpr.indexOf("->exists");
		if (liIdx > -1) {
			ICrmlEntity lEntity = lLogExpr.getMainEntity();
			if (lEntity instanceof CrmlEntityCollection) {
				CrmlEntityCollection lCol = (CrmlEntityCollection) lEntity;
				lCol.setExists(true);
				// Under exists, a qualifier that is a null check on a plain CrmlEntity is refused.
				Iterator lIt = lCol.getQualifierExpressions().iterator();
				while (lIt.hasNext()) {
					OclExpression lExpr = (OclExpression) lIt.next();
					if (lExpr.isNullCheck()) {
						Object lobj = lExpr.getMainEntity();
						if ((lobj != null) && (lobj instanceof CrmlEntity)) {
							throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_NULL_CHECK"));
						}
					}
				}
			}
		}
		return lLogExpr;
	}

	private OclLogicalExpression parseOclLogicalExpression(String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		// A null role means no default role is passed down to the postfix level.
		return parseOclLogicalExpression(aarrTokens, aarrContext, null);
	}
	
	private OclLogicalExpression parseOclLogicalExpression(String[] aarrTokens, String[] aarrContext, String astrRole) throws CrmlParserException {
		OclLogicalOperator[] larrOps = null;
		OclRelationalExpression[] larrExprs = null;

		// liLevel counts '(' and '[' plus CrmlParserConst._IF as openings and ')', ']' and _ENDIF
		// as closings, so operators inside brackets or an inline if are skipped.
		int liLevel = 0, liOpIdx = 0;
		boolean lbHasOp = false;

		// find the first logical operator at nesting level 0
		for (; liOpIdx < aarrTokens.length; liOpIdx++) {
			switch (aarrTokens[liOpIdx].charAt(0)) {
				case '(' :
				case '[' :
					liLevel++;
					break;
				case ')' :
				case ']' :
					liLevel--;
					if (liLevel < 0) {
						throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
					}
					break;
			}
			if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF)) {
				liLevel++;
			} else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
				if (liLevel < 0) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
				}
				liLevel--;
			}
			// Only a level-0 operator splits; for "a = 1 and ( b = 2 or c = 3 )" the split is at
			// "and", and the "or" at level 1 stays inside the right operand.
			if ((liLevel == 0) && OclLogicalOperator.isOperator(aarrTokens[liOpIdx])) {
				lbHasOp = true;
				break;
			}
		}
		
		if (lbHasOp) {
			ArrayList llistOps = new ArrayList();
			ArrayList llistExprs = new ArrayList();

			// The tokens before the first operator become the first operand.
			String[] larrTemp = new String[liOpIdx];
			for (int i = 0; i < liOpIdx; i++) {
				larrTemp[i] = aarrTokens[i];
			}
			OclRelationalExpression lobjExpr = parseOclRelationalExpression(larrTemp, aarrContext);

			// Each pass takes the operator, scans to the next top-level operator or the end, and
			// parses that segment; "x and y or z" gives operand x, operators [and, or] and
			// operands [y, z] in a flat left-to-right list.
			while (lbHasOp) {
				liLevel = 0;
				lbHasOp = false;
				llistOps.add(new OclLogicalOperator(aarrTokens[liOpIdx++]));
				int liCur = liOpIdx;

				for (; liOpIdx < aarrTokens.length; liOpIdx++) {
					switch (aarrTokens[liOpIdx].charAt(0)) {
						case '(' :
						case '[' :
							liLevel++;
							break;
						case ')' :
						case ']' :
							liLevel--;
							if (liLevel < 0) {
								throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
							}
							break;
					}
					if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF)) {
						liLevel++;
					} else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
						if (liLevel < 0) {
							throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
						}
						liLevel--;
					}
					if ((liLevel == 0) && OclLogicalOperator.isOperator(aarrTokens[liOpIdx])) {
						lbHasOp = true;
						break;
					}
				}

				// A segment runs from just after the operator to the next operator or the end of
				// the tokens.
				larrTemp = new String[liOpIdx - liCur];
				for (int i = liCur, j = 0; i < liOpIdx; i++, j++) {
					larrTemp[j] = aarrTokens[i];
				}
				llistExprs.add(parseOclRelationalExpression(larrTemp, aarrContext));
			}

			larrOps = new OclLogicalOperator[llistOps.size()];
			llistOps.toArray(larrOps);
			larrExprs = new OclRelationalExpression[llistExprs.size()];
			llistExprs.toArray(larrExprs);
			
			// The operands that follow an operator must have the CrmlParserConst._BOOLEAN type.
			for (int i = 0; i < larrExprs.length; i++) {
				if (!larrExprs[i].istrExprType.equalsIgnoreCase(CrmlParserConst._BOOLEAN)) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_OPERATOR_TYPE_ERROR"));
				}
			}
			
			// Null checks may only lead the chain: [null check, null check, other] passes, while
			// [other, null check] and [null check, other, null check] throw, because once a
			// non-null-check operand is seen a later null check fails.
			boolean lbNullCheck = lobjExpr.isNullCheck();
			for (int i = 0; i < larrExprs.length; i++) {
				if (lbNullCheck) {
					lbNullCheck = larrExprs[i].isNullCheck();
				} else if (larrExprs[i].isNullCheck()) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_NULL_CHECK"));
				}
			}
			return new OclLogicalExpression(lobjExpr, larrOps, larrExprs);
		} else {
			// Without a logical operator the whole token array is a single relational expression,
			// and only this path passes the role down.
			return new OclLogicalExpression(parseOclRelationalExpression(aarrTokens, aarrContext, astrRole), new OclLogicalOperator[0], new OclRelationalExpression[0]);
		}
	}

	private OclRelationalExpression parseOclRelationalExpression(String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		// A null role means the operand is parsed without a default role.
		return parseOclRelationalExpression(aarrTokens, aarrContext, null);
	}

	private OclRelationalExpression parseOclRelationalExpression(String[] aarrTokens, String[] aarrContext, String astrRole) throws CrmlParserException {
		// Same level counting as the logical level; liOpIdx > 0 keeps an operator in first
		// position from splitting, so the left side is never empty.
		int liLevel = 0, liOpIdx = 0;
		boolean lbHasOp = false;

		// find the first relational operator at nesting level 0
		for (; liOpIdx < aarrTokens.length; liOpIdx++) {
			switch (aarrTokens[liOpIdx].charAt(0)) {
				case '(' :
				case '[' :
					liLevel++;
					break;
				case ')' :
				case ']' :
					liLevel--;
					if (liLevel < 0) {
						throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
					}
					break;
			}
			if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF)) {
				liLevel++;
			} else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
				if (liLevel < 0) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
				}
				liLevel--;
			}
			if ((liOpIdx > 0) && (liLevel == 0) && OclRelationalOperator.isOperator(aarrTokens[liOpIdx])) {
				lbHasOp = true;
				break;
			}
		}

		if (lbHasOp) {
			// The tokens before the operator form the left side.
			String[] larrTokens = new String[liOpIdx];
			for (int i = 0; i < liOpIdx; i++) {
				larrTokens[i] = aarrTokens[i];
			}
			OclAdditiveExpression lobjLeft = parseOclAdditiveExpression(larrTokens, aarrContext);

			// The left side may not be the CrmlParserConst._NULL or _OTHER text; only the right
			// side may hold these.
			if (lobjLeft.toString().equals(CrmlParserConst._NULL)) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}
			// can not have: 'other'
			if (lobjLeft.toString().equals(CrmlParserConst._OTHER)) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}

			OclRelationalOperator lobjOp = new OclRelationalOperator(aarrTokens[liOpIdx++]);

			// Everything after the operator becomes the right side, parsed as an additive
			// expression.
			larrTokens = new String[aarrTokens.length - liOpIdx];
			for (int j = 0; liOpIdx + j < aarrTokens.length; j++) {
				larrTokens[j] = aarrTokens[liOpIdx + j];
			}
			OclAdditiveExpression lobjRight = parseOclAdditiveExpression(larrTokens, aarrContext);

			// Type checks are skipped when the right side is the _NULL or _CELLVALUE text, so
			// those may be compared against any type.
			if (!lobjRight.toString().equals(CrmlParserConst._NULL) 
					&& !lobjRight.toString().equals(CrmlParserConst._CELLVALUE)) {
				// Operator types 1 and 6 do not need comparable operand types; all other operators
				// need both sides to be comparable types before the pair itself is checked.
				if (lobjOp.iiType != 1
						&& lobjOp.iiType != 6
						&& (!OclType.isComparableType(lobjLeft.istrExprType)
						|| !OclType.isComparableType(lobjRight.istrExprType))) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_RELATIONAL_EXPRESSION_INVALID_TYPE"));
				}
	
				// both sides must have comparable types
				if (!OclType.isComparableTypes(lobjLeft.istrExprType, lobjRight.istrExprType)) {
					MessageFormat lMF = new MessageFormat("");
					lMF.applyPattern(CcMasterBundle.getString("PARSER_RELATIONAL_EXPRESSION_TYPE_MISSMATCH"));
					
					Object[] lobjArrMessageArguments = {lTranslator.translateType(lobjLeft.istrExprType), lTranslator.translateType(lobjRight.istrExprType)};   
					throw new CrmlParserException(lMF.format(lobjArrMessageArguments));  
				}
				
			}
			

			// A range on the right side is accepted only with operator type 7.
			if (lobjRight.getRangeExpression() != null && lobjOp.iiType != 7) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}

			return new OclRelationalExpression(lobjLeft, lobjOp, lobjRight);
		} else {
			// Without a relational operator, the tokens are a single additive expression that
			// carries the role.
			return new OclRelationalExpression(parseOclAdditiveExpression(aarrTokens, aarrContext, astrRole));
		}
	}

	private OclAdditiveExpression parseOclAdditiveExpression(String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		// A null role means the operand is parsed without a default role.
		return parseOclAdditiveExpression(aarrTokens, aarrContext, null);
	}

	/**
	 * parseDeclaration refuses this alias name with the PARSER_ALIAS_ANCHOR_DEPRECATED message.
	 */
	private static final String _strANCHOR_ALIAS = "anchor";
	  
	  /** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclAdditiveExpression parseOclAdditiveExpression(final String[] aarrTokens,
	      			final String[] aarrContext,
	       			final String astrRole) throws CrmlParserException {
	    // The first split needs liOpIdx > 0 and a previous token that is not a range operator, so
	    // a leading sign or a sign right after a range operator stays with its operand as a unary
	    // operator.
	    int liLevel = 0;
	    boolean lbHasOp = false;
	    int liOpIdx = 0;
	    for (;liOpIdx < aarrTokens.length; liOpIdx++) {
	      // Parenthesis check
	      switch(aarrTokens[liOpIdx].charAt(0)) {
	        case '(' :
	        case '[' :
	          liLevel++;
	          break;
	        case ')' :
	        case ']' :
	          liLevel--;
	          if (liLevel < 0)
	          	throw new CrmlParserException
	          		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
		}
	      
	      if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF) == true) {
	        liLevel++;
	      } else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF) == true) {
	        if (liLevel < 0)
	          	throw new CrmlParserException
	          		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
	        liLevel--;
	      }
	      if ((liOpIdx > 0) &&
	          (liLevel == 0) &&
	          (OclAddOperator.isOperator(aarrTokens[liOpIdx]) == true) &&
  		  (OclRangeExpression.isOperator(aarrTokens[liOpIdx-1]) == false)) {
	        lbHasOp = true;
	        break;
	      }
	    }
	    if (lbHasOp == true) {
	      ArrayList llistOps = new ArrayList();
	      ArrayList llistExprs = new ArrayList();
	      
	      // The tokens before the first add operator become the first operand.
	      String[] larrTemp = new String[liOpIdx];
	      for (int i = 0; i < liOpIdx; i++) {
		larrTemp[i] = aarrTokens[i];
	      }
	      OclMultiplicativeExpression lobjExpr = parseOclMultiplicativeExpression(larrTemp, aarrContext);
	      // The first operand may not be the CrmlParserConst._OTHER text.
	      if (lobjExpr.toString().equals(CrmlParserConst._OTHER))
	      	throw new CrmlParserException
	        	(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
	      
	      int liCur = 0;
	      // Each pass stores the operator and scans for the next level-0 add operator; unlike the
	      // first scan, this one does not check the position or the preceding range operator.
	      while (lbHasOp == true) {
		liLevel = 0;
		lbHasOp = false;
		llistOps.add(new OclAddOperator(aarrTokens[liOpIdx]));
		liOpIdx++;
		liCur = liOpIdx;
		for (;liOpIdx < aarrTokens.length; liOpIdx++) {
		      // Parenthesis check
		      switch(aarrTokens[liOpIdx].charAt(0)) {
			case '(' :
			case '[' :
			  liLevel++;
			  break;
			case ')' :
			case ']' :
			  liLevel--;
			  if (liLevel < 0)
			  	throw new CrmlParserException
			  		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
			}
			if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF) == true) {
				liLevel++;
			} else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF) == true) {
			   	if (liLevel < 0)
			      	throw new CrmlParserException
			      		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENS"));
			   	liLevel--;
			}
			if (liLevel == 0 && OclAddOperator.isOperator(aarrTokens[liOpIdx])) {
			  lbHasOp = true;
			  break;
			}
	      }
	      // A segment runs from just after the operator to the next operator or the end of the
	      // tokens.
	      larrTemp = new String[liOpIdx - liCur];
	      for (int i = liCur, j = 0; i < liOpIdx; i++, j++) {
		larrTemp[j] = aarrTokens[i];
	      }
	      llistExprs.add(parseOclMultiplicativeExpression(larrTemp, aarrContext));
	    }
	    
	    OclAddOperator[] larrOps = new OclAddOperator[llistOps.size()];
	    llistOps.toArray(larrOps);
	    OclMultiplicativeExpression[] larrExprs = new OclMultiplicativeExpression[llistExprs.size()];
	    llistExprs.toArray(larrExprs);
	    boolean lbOk = false;
	    // Every operand must be numeric, date or string before the mixing rules below are applied.
	    if (OclType.isNumericOrDateOrString(lobjExpr.istrExprType) == false)
	    	throw new CrmlParserException
	    	(CcMasterBundle.getString("PARSER_NON_NUMERIC_IN_NUMERIC_EXPRESSION"));
	    
	    for (int i = 0; i < larrExprs.length; i++) {
	      if (OclType.isNumericOrDateOrString(larrExprs[i].istrExprType) == false)
	        throw new CrmlParserException
	          (CcMasterBundle.getString("PARSER_NON_NUMERIC_IN_NUMERIC_EXPRESSION"));
	    }
	    
	    // If the current type is a Date type, throw an exception for any other types
	    if (lobjExpr.istrExprType.equals("DateTime")) {
	      // With a DateTime first operand all others must be DateTime, and otherwise none may be;
	      // a DateTime plus an Integer fails with PARSER_MIX_OF_DATE_AND_OTHER_TYPE.
	      for (int i = 0; i < larrExprs.length; i++) {
	      		if (larrExprs[i].istrExprType.equals("DateTime") == false)
	      			throw new CrmlParserException
	      					(CcMasterBundle.getString("PARSER_MIX_OF_DATE_AND_OTHER_TYPE"));
	      }
	      // Otherwise, throw an exception for only Date types
	    } else {
	      for (int i = 0; i < larrExprs.length; i++) {
	      	if (larrExprs[i].istrExprType.equals("DateTime") == true)
	      		throw new CrmlParserException
	      				(CcMasterBundle.getString("PARSER_MIX_OF_DATE_AND_OTHER_TYPE"));
	      }	    	
	    }
	    
	    // If the current type is a string type, throw an exception for any other types
	    if (lobjExpr.istrExprType.equals("String")) {
	      // A String first operand needs String or "cellValue" operands, and a non-String first
	      // operand allows no String; "'a' + 1" fails with PARSER_MIX_OF_STRING_AND_OTHER_TYPE.
	      for (int i = 0; i < larrExprs.length; i++) {
	      	if (larrExprs[i].istrExprType.equals("String") == false && larrExprs[i].istrExprType.equals("cellValue") == false)
	      		throw new CrmlParserException
	      				(CcMasterBundle.getString("PARSER_MIX_OF_STRING_AND_OTHER_TYPE"));
	      }
	    // Otherwise, throw an exception for only String types
	    } else {
	      for (int i = 0; i < larrExprs.length; i++) {
	      	if (larrExprs[i].istrExprType.equals("String") == true)
	      		throw new CrmlParserException
	      				(CcMasterBundle.getString("PARSER_MIX_OF_STRING_AND_OTHER_TYPE"));
	      }	    	
	    }
	    
	    // Holds the first operand plus the parallel operator and operand arrays, in source order.
	    return new OclAdditiveExpression(lobjExpr, larrOps, larrExprs);
	  } else {
	      // Without an add operator, the tokens are a single multiplicative expression that
	      // carries the role.
	      return new OclAdditiveExpression(parseOclMultiplicativeExpression(aarrTokens, aarrContext, astrRole),
					       new OclAddOperator[0], new OclMultiplicativeExpression[0]);
	  }
	}
	
	/** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclMultiplicativeExpression parseOclMultiplicativeExpression(final String[] aarrTokens,
	      			final String[] aarrContext) throws CrmlParserException {
	    // A null role means the operand is parsed without a default role.
	    return parseOclMultiplicativeExpression(aarrTokens, aarrContext, null);
	  }
	  
	  /** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclMultiplicativeExpression parseOclMultiplicativeExpression(final String[] aarrTokens,
	      			final String[] aarrContext,                                                            
	      			final String astrRole) throws CrmlParserException {
	    // There is no first-position guard here: an operator at index 0 splits with an empty left
	    // side, which parseOclUnaryExpression refuses with PARSER_MISSING_EXPRESSION.
	    int liLevel = 0;
	    boolean lbHasOp = false;
	    int liOpIdx = 0;
	    for (;liOpIdx < aarrTokens.length; liOpIdx++) {
	      // Parenthesis check
	      switch(aarrTokens[liOpIdx].charAt(0)) {
	        case '(' :
	        case '[' :
	          liLevel++;
	          break;
	        case ')' :
	        case ']' :
	          liLevel--;
	          if (liLevel < 0)
	          	throw new CrmlParserException
	          		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
	      }
	      if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF) == true) {
	        liLevel++;
	      } else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF) == true) {
	        if (liLevel < 0)
	          	throw new CrmlParserException
	          		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
	        liLevel--;
	      }
	      // A multiply-operator token right after CrmlParserConst._DOT is read as part of the
	      // path, not as an operator.
	      if ((liLevel == 0) &&
	      	(OclMultiplyOperator.isOperator(aarrTokens[liOpIdx]) == true) &&
	      	((liOpIdx < 1) || (aarrTokens[liOpIdx-1].equals(CrmlParserConst._DOT) == false))) {
	        lbHasOp = true;
	        break;
	      }
	    }
	    if (lbHasOp == true) {
	      ArrayList llistOps = new ArrayList();
	      ArrayList llistExprs = new ArrayList();
	      
	      // The tokens before the first multiply operator become the first operand.
	      String[] larrTemp = new String[liOpIdx];
	      for (int i = 0; i < liOpIdx; i++) {
		    larrTemp[i] = aarrTokens[i];
	      }
	      OclUnaryExpression lobjExpr = parseOclUnaryExpression(larrTemp, aarrContext);
	      // The first operand may not be the CrmlParserConst._OTHER text.
	      if (lobjExpr.toString().equals(CrmlParserConst._OTHER))
	      	throw new CrmlParserException
	        	(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
	      
	      int liCur = 0;
	      // Each pass stores the operator and collects tokens up to the next level-0 multiply
	      // operator that does not follow a _DOT.
	      while (lbHasOp == true) {
		    liLevel = 0;
		    lbHasOp = false;
		    llistOps.add(new OclMultiplyOperator(aarrTokens[liOpIdx]));
		    liOpIdx++;
		    liCur = liOpIdx;
		    for(;liOpIdx < aarrTokens.length; liOpIdx++) {
		      // Parenthesis check
		      switch(aarrTokens[liOpIdx].charAt(0)) {
		        case '(' :
		        case '[' :
		          liLevel++;
		          break;
		        case ')' :
		        case ']' :
		          liLevel--;
				if (liLevel < 0)
					throw new CrmlParserException
						(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
		      }
		      if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF) == true) {
		        liLevel++;
		      } else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF) == true) {
		        if (liLevel < 0)
		          	throw new CrmlParserException
		          		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENS"));
		        liLevel--;
		      }
		      if ((liLevel == 0) &&
		          (OclMultiplyOperator.isOperator(aarrTokens[liOpIdx]) == true) &&
	      		  ((liOpIdx < 1) || (aarrTokens[liOpIdx-1].equals(CrmlParserConst._DOT) == false))) {
		        lbHasOp = true;
		        break;
		      }
		    }
		    // A segment runs from just after the operator to the next operator or the end of the
		    // tokens.
		    larrTemp = new String[liOpIdx - liCur];
		    for (int i = liCur, j = 0; i < liOpIdx; i++, j++) {
		      larrTemp[j] = aarrTokens[i];
		    }
		    llistExprs.add(parseOclUnaryExpression(larrTemp, aarrContext));
	      }
	      
	      OclMultiplyOperator[] larrOps = new OclMultiplyOperator[llistOps.size()];
	      llistOps.toArray(larrOps);
	      OclUnaryExpression[] larrExprs = new OclUnaryExpression[llistExprs.size()];
	      llistExprs.toArray(larrExprs);
	      // Stricter than the additive level: all operands must be numeric, so dates and strings
	      // cannot be multiplied.
	      if (OclType.isNumeric(lobjExpr.istrExprType) == false)
	      	throw new CrmlParserException
	      		(CcMasterBundle.getString("PARSER_NON_NUMERIC_IN_NUMERIC_EXPRESSION"));
	      
	      for (int i = 0; i < larrExprs.length; i++) {
                if (OclType.isNumeric(larrExprs[i].istrExprType) == false)
                  throw new CrmlParserException
                    (CcMasterBundle.getString("PARSER_NON_NUMERIC_IN_NUMERIC_EXPRESSION"));
	      }
	      
	      // Operator types 2 and 3 followed by a literal zero are rejected as a division by zero
	      if ((larrOps[larrOps.length - 1].iiType == 2 ||
		   larrOps[larrOps.length - 1].iiType == 3) &&
		  larrExprs[larrExprs.length - 1].isLiteral() &&
		  Double.parseDouble(larrExprs[larrExprs.length - 1].toString()) == 0) {
	      	throw new CrmlParserException
	      		(CcMasterBundle.getString("PARSER_DIVIDE_BY_ZERO"));
	      } else {
		return new OclMultiplicativeExpression(lobjExpr, larrOps, larrExprs);
	      }
	    } else {
	      // Without a multiply operator, the tokens are a single unary expression that carries the
	      // role.
	      return new OclMultiplicativeExpression(parseOclUnaryExpression(aarrTokens, aarrContext, astrRole),
						   new OclMultiplyOperator[0], new OclUnaryExpression[0]);
	    }
	  }
	  
	  
	  /** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclUnaryExpression parseOclUnaryExpression(final String[] aarrTokens,
	      			final String[] aarrContext) throws CrmlParserException {
	    // A null role means the operand is parsed without a default role.
	    return parseOclUnaryExpression(aarrTokens, aarrContext, null);
	  }
	  
	  /** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclUnaryExpression parseOclUnaryExpression(final String[] aarrTokens,
	      			final String[] aarrContext,                                                            
	      			final String astrRole) throws CrmlParserException {
	    // Empty input comes from an operator with nothing before or after it, as in a leading
	    // multiply operator or in "a , , b".
	    if (aarrTokens.length == 0)
	    	throw new CrmlParserException
	      		(CcMasterBundle.getString("PARSER_MISSING_EXPRESSION"));
	    
	    boolean lbHasOp = false;
	    // A leading unary operator applies to all the rest, unless a top-level
	    // CrmlParserConst._RNGOP shows the tokens are a range, in which case they go whole to the
	    // postfix level.
	    if (OclUnaryOperator.isOperator(aarrTokens[0])) {
	      lbHasOp = true;
	      int liLevel = 0;
	      int liOpIdx = 0;
	      for (;liOpIdx < aarrTokens.length; liOpIdx++) {
        	      // Parenthesis check
	          switch(aarrTokens[liOpIdx].charAt(0)) {
        	        case '(' :
        	        case '[' :
        	          liLevel++;
        	          break;
        	        case ')' :
              	  case ']' :
              	    liLevel--;
              	    if (liLevel < 0)
              	      	throw new CrmlParserException
              	      		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
              	}
              
              if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._IF) == true) {
                liLevel++;
              } else if (aarrTokens[liOpIdx].equalsIgnoreCase(CrmlParserConst._ENDIF) == true) {
                if (liLevel < 0)
                  	throw new CrmlParserException
                  		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
                liLevel--;
              }
	      
	      // If a Range operator is detected outside of any parenthesis then
	          // the unary operator does not apply to this term, therefore hasOp = false
	          if (liLevel == 0) {
            	      if (aarrTokens[liOpIdx].equals(CrmlParserConst._RNGOP) == true) {
            	          lbHasOp = false;
            	          break;
            	      }
	          }
	      }
	    }
	    
	    if(lbHasOp == true) {
	      // The operand is every token after the operator, parsed as a postfix expression with no
	      // role.
	      String[] larrTokens = new String[aarrTokens.length - 1];
	      for (int i = 1; i < aarrTokens.length; i++) {
		larrTokens[i-1] = aarrTokens[i];
	      }
	      OclUnaryExpression lUExpr = new OclUnaryExpression(new OclUnaryOperator(aarrTokens[0]),
								 parseOclPostFixExpression(larrTokens,
											   aarrContext));
	    // Operator type 3 checks the operand against the schema's constructor signatures through
	    // validateConstructor.
	    if (lUExpr.iobjUnOp.iiType == 3) {
	    	validateConstructor(lUExpr.iobjPFExpr);	    	
	    } 
		    
	    // Operator type 2 needs a CrmlParserConst._BOOLEAN operand.
	    if (lUExpr.iobjUnOp.iiType == 2 &&
		lUExpr.iobjPFExpr.istrExprType.equals(CrmlParserConst._BOOLEAN) == false)
	    	throw new CrmlParserException
	        	(CcMasterBundle.getString("PARSER_INVALID_NOT"));
	    
			// Operator type 1 is not allowed on a Boolean or String
		if (lUExpr.iobjUnOp.iiType == 1 &&
			(lUExpr.iobjPFExpr.istrExprType.equals(CrmlParserConst._BOOLEAN) == true ||
			 lUExpr.iobjPFExpr.istrExprType.equals(CrmlParserConst._STRING) == true))
			throw new CrmlParserException
				(CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
		
	    return lUExpr;	    	
	    } else {
	      // Without a unary operator the role reaches the postfix level, where it is given to
	      // setEntity.
	      return new OclUnaryExpression(parseOclPostFixExpression(aarrTokens, aarrContext, astrRole));
	    }
	  }
	  
	  
	  
	  /** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclPostFixExpression parseOclPostFixExpression(final String[] aarrTokens,
	      			final String[] aarrContext) throws CrmlParserException {
	    // A null role means the operand is parsed without a default role.
	    return parseOclPostFixExpression(aarrTokens, aarrContext, null);
	  }
	  
	  /** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclPostFixExpression parseOclPostFixExpression(String[] aarrTokens,
	      			final String[] aarrContext,                                                             
	       			final String astrRole) throws CrmlParserException {
	    // An empty token array has no start token to parse.
	    if (aarrTokens.length == 0)
	    	throw new CrmlParserException
	      		(CcMasterBundle.getString("PARSER_INVALID_START_TOKEN"));
	    
	    Vector lvectCalls = new Vector();
	    Vector lvectFCalls = new Vector();
	    Vector lvectContext = new Vector();
	    boolean lbExpand = false;
	    int liLevel = 0;
            
            // If the expression starts with a name that is not a valid name, boolean entity,
            //   alias or known entity, prepend the context
        if (Character.isLetter(aarrTokens[0].charAt(0)) &&
            CrmlParserConst.isValidName(aarrTokens[0]) == false &&
            CrmlParserConst.isBooleanEntity(aarrTokens[0]) == false &&
            isetAlias.contains(aarrTokens[0]) == false &&
            CcStaticSchemaTree.isEntityByName(aarrTokens[0]) == false) {
	      // A leading plain name gets the context in front; with context ["Order", "."] the tokens
	      // ["total"] become ["Order", ".", "total"], which resolves the name against the entity
	      // that encloses a qualifier or parameter.
	      String[] larrTemp = new String[aarrTokens.length + aarrContext.length];
	      System.arraycopy(aarrContext, 0, larrTemp, 0, aarrContext.length);
	      System.arraycopy(aarrTokens, 0, larrTemp, aarrContext.length, aarrTokens.length);
	      aarrTokens = larrTemp;
	    }
	    
		int liSize = aarrTokens.length;
	    for (int i = 0; i < liSize; i++) {
		      // Parenthesis check
	      switch(aarrTokens[i].charAt(0)) {
		        case '(' :
		        case '[' :
		          liLevel++;
		          break;
		        case ')' :
		        case ']' :
		          liLevel--;
		          if (liLevel < 0) {
		          	throw new CrmlParserException
		          		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
		      	  }
		  }
		  
		  if (aarrTokens[i].equalsIgnoreCase(CrmlParserConst._IF) == true) {
		    liLevel++;
		  } else if (aarrTokens[i].equalsIgnoreCase(CrmlParserConst._ENDIF) == true) {
		    liLevel--;
		    if (liLevel < 0)
		      	throw new CrmlParserException
		      		(CcMasterBundle.getString("PARSER_UNBALANCED_PARENTHESIS"));
		  }
		  // A top-level range operator anywhere makes the whole token array one range, parsed by
		  // the primary level and returned at once.
		  if (liLevel == 0 && aarrTokens[i].equals(CrmlParserConst._RNGOP) == true) {
	      	      // If we find a range operator then parse this as range expression
	      	      OclPrimaryExpression lPrimary = parseOclPrimaryExpression(aarrTokens, aarrContext);
	      	      return new OclPostFixExpression(lPrimary.getRangeExpression());
	      	  }
		  // Positions of top-level CrmlParserConst._DOT and _ARROW tokens mark call boundaries;
		  // tokens inside brackets belong to the enclosing call.
		  if (liLevel == 0 && 
		      (aarrTokens[i].equals(CrmlParserConst._DOT) || aarrTokens[i].equals(CrmlParserConst._ARROW))) {
		    lvectCalls.add(new Integer(i));
		  }
	    }
	    // The primary part is everything before the first call boundary, or all tokens when there
	    // is none.
	    if (lvectCalls.isEmpty() == false) liSize = ((Integer)lvectCalls.get(0)).intValue();
	    
	    String[] larrTemp = new String[liSize];
	    for (int i = 0; i < liSize; i++) {
	      larrTemp[i] = aarrTokens[i];
	    }
	    OclPrimaryExpression lPrimary = parseOclPrimaryExpression(larrTemp, aarrContext);
	    // A feature-call primary starts the context with its path name, so later calls know which
	    // entity they follow.
	    if (lPrimary.iobjExpr instanceof OclFeatureCall) {
	      OclFeatureCall lFCall = (OclFeatureCall)lPrimary.iobjExpr;
	      lvectContext.add(lFCall.iobjPName.toString());
	    }
	    // Once an arrow call is met, later calls stop growing the context; for "a . b -> c" the
	    // call b is parsed with context [a] and c with [a, ., b].
	    boolean lbAdd = true;
	    for (int i = 0; i < lvectCalls.size(); i++) {
	      int liPrev = ((Integer)lvectCalls.get(i)).intValue();
	      if (lvectCalls.size() == i+1) {
		liSize = aarrTokens.length;
	      } else {
		liSize = ((Integer)lvectCalls.get(i+1)).intValue();
	      }
	      // Tokens between this boundary and the next, or the end, form one feature call.
	      larrTemp = new String[liSize-liPrev-1];
	      for (int j = liPrev+1, k = 0; j < liSize; j++, k++) {
		larrTemp[k] = aarrTokens[j];
	      }
	      String[] larrContext = new String[lvectContext.size()];
	      larrContext = (String[])lvectContext.toArray(larrContext);
	      OclFeatureCall lFCall = parseOclFeatureCall(larrTemp, larrContext);
	      if (((String)aarrTokens[((Integer)lvectCalls.get(i)).intValue()]).equals(CrmlParserConst._ARROW) == true) {
		lbAdd = false;
	      }
	      if (lbAdd == true) {
		lvectContext.add(CrmlParserConst._DOT);
		lvectContext.add(lFCall.iobjPName.toString());
	      }
	      lvectFCalls.add(lFCall);
	    }
	    // 1 for an arrow call, 0 for a dot call
	    int[] larrOps = new int[lvectCalls.size()];
	    for (int i = 0; i < larrOps.length; i++) {
	      // The operator kind is read from the token at the boundary position.
	      larrOps[i] = ((String)aarrTokens[((Integer)lvectCalls.get(i)).intValue()]).equals(CrmlParserConst._ARROW) ? 1 : 0;
	    }
	    OclFeatureCall[] larrFC = new OclFeatureCall[lvectFCalls.size()];
	    lvectFCalls.toArray(larrFC);
	    OclPostFixExpression lRetExpr = new OclPostFixExpression(lPrimary, larrOps, larrFC);
	    // The entity chain is rebuilt from the expression's own tokens through parseICrmlEntity,
	    // and setEntity receives the role given from above.
	    lRetExpr.setEntity(parseICrmlEntity(lRetExpr.getEntityTokens()), astrRole);
	    // An expression with calls but no entity must have a nested expression or literal as its
	    // primary; any other primary makes the calls invalid.
	    if (lRetExpr.iobjEntity == null  && lRetExpr.iobjPriExpr.iobjExpr instanceof OclExpression == false
	    	&& lRetExpr.iobjPriExpr.iobjExpr instanceof OclLiteral == false && 
	    	lRetExpr.iarrType != null && lRetExpr.iarrType.length > 0)	
	    	throw new CrmlParserException
	      	(CcMasterBundle.getString("PARSER_INVALID_OPERATOR_CALL"));

	    if (lRetExpr.iobjEntity == null) 	{
	    	// Without an entity, each call must be a Java method of the current type, and the type
	    	// moves call by call, so a second call is checked against the first call's result
	    	// type.
	    	for (int i = 0; i < lRetExpr.iarrFCall.length; i++) {
	    		boolean lbValid = isValidMethodCall(lRetExpr.istrExprType, lRetExpr.iarrFCall[i].toParseString());
	    		if (lbValid == false) 
				    throw new CrmlParserException
				      	(CcMasterBundle.getString("PARSER_INVALID_OPERATOR_CALL"));
	    		else {
	    	    	MethodMap lMM = getMethods(lRetExpr.istrExprType, lRetExpr.iarrFCall[i].toParseString());
	           		// The new type is the OCL type of the first map value; when overloads have
	           		// different return types, HashMap iteration order decides which one is taken.
	           		lRetExpr.istrExprType = lMM.getMap().values().iterator().next().toString();
	    		}	    	
	    	}
	    }
	    return lRetExpr;
	  }

	private OclPrimaryExpression parseOclPrimaryExpression(String[] aarrTokens,
			String[] aarrContext) throws CrmlParserException {
		OclPrimaryExpression lOcl;
		int i, liLevel;

		// Callers pass non-empty arrays; this guards against a direct call with no tokens.
		if (aarrTokens.length == 0) { // this shouldn't ever happen...
			throw new CrmlParserException(CcMasterBundle
					.getString("PARSER_INVALID_START_TOKEN"));
		}

		// Tokens that start a literal collection kind lead to
		// PARSER_LITERAL_COLLECTIONS_NOT_IMPLEMENTED.
		if (OclLiteralCollection.isCollectionKind(aarrTokens[0])) {
			lOcl = new OclPrimaryExpression(
					parseOclLiteralCollection(aarrTokens));
			return lOcl;
		} else {  //check for possible old style ranges "...(] or )[..." notation
			liLevel = 0;
			// The scan counts nesting for balance only; the range-operator test does not depend on
			// the level, so a range operator at any depth makes the tokens a range.
			for (i = 0; i < aarrTokens.length; i++) {
				switch (aarrTokens[i].charAt(0)) {
					case '(' :
					case '[' :
						liLevel++;
						break;

					case ')' :
					case ']' :
						if (--liLevel < 0)
							throw new CrmlParserException(CcMasterBundle
									.getString("PARSER_UNBALANCED_PARENTHESIS"));
						break;
				}

				//check for "if" and increase level accordingly to handle nested "if" statements
				if (aarrTokens[i].equalsIgnoreCase(CrmlParserConst._IF)) {
					liLevel++;
				} else
				//check for "endif" and adjust count accordingly
				if (aarrTokens[i].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
					if (liLevel < 0)
						throw new CrmlParserException(CcMasterBundle
								.getString("PARSER_UNBALANCED_PARENTHESIS"));
					liLevel--;
				}

				// aiOpIdx passed on is the position of the first range operator found.
				if (OclRangeExpression.isOperator(aarrTokens[i])) {
					lOcl = new OclPrimaryExpression(parseOclLiteralCollection(
							aarrTokens, i, aarrContext));
					return lOcl;
				}
			}
		}

		//If the list of tokens starts with the "if" keyword, then it must be a simple if expression
		if (aarrTokens[0].equalsIgnoreCase(CrmlParserConst._IF)) {
			lOcl = new OclPrimaryExpression(parseOclIfExpression(aarrTokens, aarrContext));
			return lOcl;
		}

		if (!Character.isLetter(aarrTokens[0].charAt(0))) {
			MessageFormat lMF;
			Object[] lobjArrMessageArguments;

			switch (aarrTokens[0].charAt(0)) {
				case '(' :
					// "( a + b )" drops the first and last token and parses "a + b" as a full
					// expression; fewer than three tokens cannot hold both parentheses and
					// content.
					if (aarrTokens.length < 3) // must have at least three entries
						throw new CrmlParserException(CcMasterBundle
								.getString("PARSER_MISMATCHED_PARENS"));
					String[] larrTokens = new String[aarrTokens.length - 2];
					for (i = 1; i < aarrTokens.length - 1; i++) {
						larrTokens[i - 1] = aarrTokens[i];
					}
					lOcl = new OclPrimaryExpression(parseOclExpression(
							larrTokens, aarrContext));
					return lOcl;

				case '0' :
				case '1' :
				case '2' :
				case '3' :
				case '4' :
				case '5' :
				case '6' :
				case '7' :
				case '8' :
				case '9' :
				case '#' :
				case '\'' :
					// A number, '#' or quoted literal must be the only token; the message names
					// the first extra token.
					if (aarrTokens.length > 1) {
						lMF = new MessageFormat("");
						lMF.applyPattern(CcMasterBundle
								.getString("PARSER_EXTRA_TOKENS"));
						lobjArrMessageArguments = new Object[] { aarrTokens[1] };
						throw new CrmlParserException(lMF
								.format(lobjArrMessageArguments));
					}
					lOcl = new OclPrimaryExpression(parseOclLiteral(aarrTokens[0]));
					return lOcl;

				case '&' :
				case '?' :
					// Tokens starting with '&' or '?' are alias or variable references and are
					// parsed as feature calls.
					if (aarrTokens[0].equals("today")
							|| aarrTokens[0].equals("now")
							|| aarrTokens[0].equals("cellValue")) {
						if (aarrTokens.length > 1) {
							lMF = new MessageFormat("");
							lMF.applyPattern(CcMasterBundle
									.getString("PARSER_EXTRA_TOKENS"));
							lobjArrMessageArguments = new Object[] { aarrTokens[1] };
							throw new CrmlParserException(lMF
									.format(lobjArrMessageArguments));
						}
						lOcl = new OclPrimaryExpression(new OclLiteral(
								aarrTokens[0]));
						return lOcl;
					}
					lOcl = new OclPrimaryExpression(parseOclFeatureCall(
							aarrTokens, aarrContext));
					return lOcl;

				default :
					MessageFormat lMessageFormat;
					lMessageFormat = new MessageFormat(CcMasterBundle
							.getString("PARSER_INVALID_BEGINNING_TOKEN"));
					lobjArrMessageArguments = new Object[] { aarrTokens[0] };
					throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
			}
		}
		// These keywords become literals and must stand alone.
		if (aarrTokens[0].equals("today") || aarrTokens[0].equals("now")
				|| aarrTokens[0].equals("cellValue")) {
			if (aarrTokens.length > 1) {
				MessageFormat lMF = new MessageFormat("");
				lMF.applyPattern(CcMasterBundle
						.getString("PARSER_EXTRA_TOKENS"));
				Object[] lobjArrMessageArguments = new Object[] { aarrTokens[1] };
				throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
			}
			lOcl = new OclPrimaryExpression(new OclLiteral(aarrTokens[0]));
			return lOcl;
		}
		// Any other name-led primary is a feature call: a path with optional time, qualifiers and
		// parameters.
		lOcl = new OclPrimaryExpression(parseOclFeatureCall(aarrTokens, aarrContext));
		return lOcl;
	}

	private OclLiteralCollection parseOclLiteralCollection(String[] aarrTokens)
		throws CrmlParserException {
		//literal collections are not supported
		throw new CrmlParserException(CcMasterBundle
				.getString("PARSER_LITERAL_COLLECTIONS_NOT_IMPLEMENTED"));
	}

	/**
	 * Builds a range from the tokens around the range operator at aiOpIdx, in three forms:
	 * starting with '(', starting with '[', or bare.
	 */
	private OclLiteralCollection parseOclLiteralCollection(
			String[] aarrTokens, int aiOpIdx, String[] aarrContext)
			throws CrmlParserException {
		boolean lbLeftClosed;
		OclExpression lLeft, lRight;
		boolean lbRightClosed = true;
		boolean lbLeftOpen, lbRightOpen;
		int i, liCount;
		String[] larrLeft, larrRight;
		OclLiteralCollection lOcl;

		// With a '(' start the last token decides: ']' gives OclRangeExpression(false, left,
		// right, true), and ')' gives (false, left, right, false) unless the parentheses before
		// the operator already balance.
		switch (aarrTokens[0].charAt(0)) {
			//special cases for ranges with left side parenthesis
			case '(' :
				lbLeftOpen = false;
				lbRightOpen = true;
				// look to end to determine if range, and if so which kind
				switch (aarrTokens[aarrTokens.length - 1].charAt(0)) {
					//this case is used to match up unclosed parens with end parens
					case ')' :
						lbRightOpen = false;
						//see whether or not the previous left paren are balanced
						liCount = 0;
						// Counts parentheses before the operator: "( a ) .. ( b )" counts 0 and is
						// parsed in the bare form, "( a .. b )" counts 1 and falls through, and a
						// count above 1 throws.
						for (i = 0; i < aiOpIdx; i++) {
							switch (aarrTokens[i].charAt(0)) {
								case '(' :
									liCount++;
									break;

								case ')' :
									liCount--;
									break;
							}
						}
						if (liCount == 0)
							break; //balanced so proceed to do normal processing

						if (liCount > 1) { // not possibly balanced
							throw new CrmlParserException(CcMasterBundle
									.getString("PARSER_MISMATCH_PARENS"));
						}

						//if they appear unbalanced, the fall through and just make the right side
						//an inclusive expression
					case ']' :
						// The opening bracket is dropped from the left side, and the closing token
						// is excluded from the right side by stopping one token before the end.
						larrLeft = new String[aiOpIdx - 1];
						for (i = 0; i < aiOpIdx - 1; i++) {
							larrLeft[i] = aarrTokens[i + 1];
						}
						// Steps past the range operator to the first token of the right side.
						aiOpIdx++;
						larrRight = new String[aarrTokens.length - 1 - aiOpIdx];
						i = 0;
						while (aiOpIdx < aarrTokens.length - 1) { // throw out brackets
							larrRight[i] = aarrTokens[aiOpIdx];
							i++;
							aiOpIdx++;
						}
						lLeft = parseOclExpression(larrLeft, aarrContext);
						lRight = parseOclExpression(larrRight, aarrContext);
						// Boolean bounds cannot form a range.
						if (lLeft.evaluationType().equals("Boolean")
								|| lRight.evaluationType().equals("Boolean")) { //booleans don't make valid ranges, they can only have lists
							throw new CrmlParserException(CcMasterBundle
									.getString("PARSER_INVALID_RANGE_TYPE"));
						}
						lOcl = new OclLiteralCollection(
								new OclRangeExpression(lbLeftOpen, lLeft,
										lRight, lbRightOpen));
						return lOcl;

					default :
						//it was actually an expression wrapped in parens, so do standard processing
						break;
				}
				break;
			//special cases for ranges with left side bracket
			case '[' :
				// With a '[' start the first flag is true; a ']' end keeps the last flag true, a
				// ')' end makes it false, and any other end throws. "[ 1 .. 5 )" gives (true, 1,
				// 5, false).
				lbLeftOpen = true;
				lbRightOpen = true;
				// look to end to determine if range or not,
				// and if so if it is a half open type
				switch (aarrTokens[aarrTokens.length - 1].charAt(0)) {
					case ']' :
						break;

					case ')' :
						lbRightOpen = false;
						break;

					default:
						throw new CrmlParserException(CcMasterBundle
								.getString("PARSER_MISMATCH_RANGE_DELIMITERS"));
				}
				// Same slicing as the '(' form: bracket dropped on the left, closing token left
				// out on the right.
				larrLeft = new String[aiOpIdx - 1];
				for (i = 0; i < aiOpIdx - 1; i++) {
					larrLeft[i] = aarrTokens[i + 1];
				}
				aiOpIdx++;
				larrRight = new String[aarrTokens.length - 1 - aiOpIdx];
				i = 0;
				while (aiOpIdx < aarrTokens.length - 1) { // throw out brackets
					larrRight[i] = aarrTokens[aiOpIdx];
					i++;
					aiOpIdx++;
				}
				lLeft = parseOclExpression(larrLeft, aarrContext);
				lRight = parseOclExpression(larrRight, aarrContext);
				if (lLeft.evaluationType().equals("Boolean")
						|| lRight.evaluationType().equals("Boolean")) { //booleans don't make valid ranges, they can only have lists
					throw new CrmlParserException(CcMasterBundle
							.getString("PARSER_INVALID_RANGE_TYPE"));
				}
				lOcl = new OclLiteralCollection(new OclRangeExpression(
						lbLeftOpen, lLeft, lRight, lbRightOpen));
				return lOcl;
		}

		//the simple case of a range without bracketing or parens
		lbLeftClosed = true;
		// In the bare form both flags are true and the left side is every token before the
		// operator.
		larrLeft = new String[aiOpIdx];
		for (i = 0; i < aiOpIdx; i++) {
			larrLeft[i] = aarrTokens[i];
		}
		// Moves past the range operator; the right side runs to the end of the tokens.
		aiOpIdx++; //move to the token after the separator
		larrRight = new String[aarrTokens.length - aiOpIdx];
		i = 0;
		while (aiOpIdx < aarrTokens.length) {
			larrRight[i] = aarrTokens[aiOpIdx];
			i++;
			aiOpIdx++;
		}
		lLeft = parseOclExpression(larrLeft, aarrContext);
		lRight = parseOclExpression(larrRight, aarrContext);
		if (lLeft.evaluationType().equals("Boolean")
				|| lRight.evaluationType().equals("Boolean")) { //make sure not booleans as they can only have list sets
			throw new CrmlParserException(CcMasterBundle
					.getString("PARSER_INVALID_RANGE_TYPE"));
		}

		//make sure they have the same types (or one can be coerced to be the same as the other)
		if (!validateTypes(lLeft.evaluationType(), lRight.evaluationType())
				&& !validateTypes(lRight.evaluationType(), lLeft.evaluationType())) {
			throw new CrmlParserException(CcMasterBundle
					.getString("PARSER_INVALID_RANGE_TYPE"));
		}
		lOcl = new OclLiteralCollection(new OclRangeExpression(lbLeftClosed,
				lLeft, lRight, lbRightClosed));
		return lOcl;
	}

	private OclIfExpression parseOclIfExpression(
			String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		int i;
		// liIf stays 0 because the if token is at index 0, so "then" must come at index 1 or
		// later.
		int liEndIf = 0, liElse = 0, liThen = 0, liIf = 0;

		//first seek out the positions of all the then, else, and endif tokens
		for (i = 1; i < aarrTokens.length; i++) {
			//check for "then"
			if (aarrTokens[i].equalsIgnoreCase(CrmlParserConst._THEN)) {
				liThen = i;
			} else
				//check for "else"
				if (aarrTokens[i].equalsIgnoreCase(CrmlParserConst._ELSE)) {
				liElse = i;
			} else
				//check for "endif"
				if (aarrTokens[i].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
				liEndIf = i;
			}
		}

		// The keywords must appear in the order then, else, endif; a missing keyword keeps
		// position 0 and fails its check.
		if (liThen <= liIf)
			throw new CrmlParserException(CcMasterBundle
					.getString("PARSER_MISSING_THEN"));
		if (liElse <= liThen)
			throw new CrmlParserException(CcMasterBundle
					.getString("PARSER_MISSING_ELSE"));
		if (liEndIf <= liElse)
			throw new CrmlParserException(CcMasterBundle
					.getString("PARSER_MISSING_ENDIF"));

		//we have a valid ifexpression, so create the substrings for the clauses
		String[] larrThen, larrElse, larrIf;

		// For "if c then a else b endif" the positions are then=2, else=4 and endif=6, giving if
		// [c], then [a] and else [b]; tokens after endif are ignored.
		larrIf = new String[liThen - 1];
		larrThen = new String[liElse - liThen - 1];
		larrElse = new String[liEndIf - liElse - 1];

		for (i = 1; i < liEndIf; i++) {
			if (i != liThen && i != liElse) { //need to ignore the boundary tokens
				if (i < liThen) {
					larrIf[i - 1] = aarrTokens[i];
				} else if (i < liElse) {
					larrThen[i - liThen - 1] = aarrTokens[i];
				} else if (i < liEndIf) {
					larrElse[i - liElse - 1] = aarrTokens[i];
				}
			}
		}
		// The condition is parsed as an expression and both branches as actions, so a branch may
		// hold assignments.
		return new OclIfExpression(parseOclExpression(larrIf, aarrContext),
				parseOclAction(larrThen, aarrContext), parseOclAction(larrElse, aarrContext));
	}

	private OclLiteral parseOclLiteral(String astrLiteral)
			throws CrmlParserException {
		OclLiteral lLit;
		boolean lbFound;

		switch (astrLiteral.charAt(0)) {
			case '&' :
				//see if we already had a binding identifier for an alias with same name
				lbFound = isetAlias.contains(astrLiteral);

				if (!lbFound) {
					MessageFormat lMessageFormat;
					lMessageFormat = new MessageFormat(CcMasterBundle
							.getString("PARSER_INVALID_ALIAS"));
					Object[] lobjArrMessageArguments = new Object[] { astrLiteral };
					throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
				}

				break;

			// Enumeration literals starting with '#' are refused with PARSER_INVALID_ENUM.
			case '#' :
				MessageFormat lMessageFormat;
				lMessageFormat = new MessageFormat(CcMasterBundle
						.getString("PARSER_INVALID_ENUM"));
				Object[] lobjArrMessageArguments = new Object[] { astrLiteral };
				throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));

			case '\'' :
				// A quoted literal must end with a quote; the message appends the raw literal.
				if (astrLiteral.charAt(astrLiteral.length() - 1) != '\'')
					throw new CrmlParserException(
							(new StringBuffer())
									.append(CcMasterBundle
											.getString("PARSER_INCORRECT_STRING_LITERAL"))
									.append(' ').append(astrLiteral).toString());
				break;
		}
		lLit = new OclLiteral(astrLiteral);

		//pad out literal into various java types to ensure request literal is legal
		if (lLit.iiType == 2) { // numeric literal
			try {
				//first we check for a double or exponential number
				if (lLit.istrStr.indexOf('.') > -1
						|| lLit.istrStr.indexOf('e') > -1
						|| lLit.istrStr.indexOf('E') > -1) {
					Double.parseDouble(lLit.istrStr);
				} else { //might still be a long
					Long.parseLong(lLit.istrStr);
				}
				//if nothing fails then we are good so move on
			} catch (NumberFormatException e) {
				throw new CrmlParserException(CcMasterBundle
						.getString("PARSER_INVALID_NUMBER_FORMAT"));
			}
		}
		return lLit;
	}

    private OclFeatureCall parseOclFeatureCall(String[] aarrTokens,
                                               String[] aarrContext)
            throws CrmlParserException {
        boolean lbHasParam = false;
        boolean lbHasQ = false;
        boolean lbHasTime = false;
        int liParamIdx = 0;
        int liQIdx = 0;
        int liTimeIdx = 0;
        // Finds where the optional parts start: a parameter list '(', a qualifier list '[' and a
        // time marker '@'; each may occur once.
        for (int i = 0; i < aarrTokens.length; i++) {
            switch (aarrTokens[i].charAt(0)) {
            case '(': {
                if (lbHasParam)
                    throw new CrmlParserException(CcMasterBundle.getString(
                            "PARSER_DUPLICATE_PARAMETER_LIST"));
                lbHasParam = true;
                liParamIdx = i;
                // Skips to the first token starting with ')' so that tokens inside the list are
                // not read as markers; the outer loop then moves past that token.
                for (;
                     i < aarrTokens.length && aarrTokens[i].charAt(0) != ')';
                     ++i) ;
                break;
            }
            case '[': {
                if (lbHasQ)
                    throw new CrmlParserException(CcMasterBundle.getString(
                            "PARSER_DUPLICATE_QUALIFIER_LIST"));
                lbHasQ = true;
                liQIdx = i;
                // The same skip for qualifiers; the test uses charAt(0), so the "]^" token from
                // the forAll rewrite also closes the list.
                for (;
                     i < aarrTokens.length && aarrTokens[i].charAt(0) != ']';
                     ++i) ;
                break;
            }
            case '@': {
                if (lbHasTime)
                    throw new CrmlParserException(CcMasterBundle.getString(
                            "PARSER_DUPLICATE_ATSIGN"));
                lbHasTime = true;
                liTimeIdx = i;
                break;
            }
            default:
                ;
            }
        }
        String[] larrPath = null;
        String lstrTime = null;
        String[] larrQfrs = null;
        String[] larrPrms = null;
        // The accepted layout is path [@ time] [[qualifiers]] [(parameters)]; each branch checks
        // the brackets and slices the parts.
        if (lbHasTime) {
            if (lbHasQ) {
                if (lbHasParam) {
                    if (aarrTokens[liParamIdx - 1].charAt(0) != ']')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_BRACKETS"));
                    if (aarrTokens[aarrTokens.length - 1].charAt(0) != ')')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_PARENS"));
                    // The time value must be a single token between '@' and '['; "a @ t [ q ] ( p
                    // )" gives path [a], time "t", qualifiers [q] and parameters [p].
                    if (liTimeIdx != liQIdx - 2) {
                        MessageFormat lMF = new MessageFormat("");
                        lMF.applyPattern(CcMasterBundle.getString(
                                "PARSER_MISPLACED_TOKEN"));
                        Object[] lobjArrMessageArguments =
                        { aarrTokens[liTimeIdx + 2] };
                        throw new CrmlParserException(lMF
                                .format(lobjArrMessageArguments));
                    }
                    larrPath = new String[liTimeIdx];
                    for (int i = 0; i < liTimeIdx; ++i)
                        larrPath[i] = aarrTokens[i];
                    lstrTime = aarrTokens[liTimeIdx + 1];
                    // The qualifiers run from after '[' to just before the token in front of '(',
                    // which must be the closing bracket.
                    larrQfrs = new String[liParamIdx - liQIdx - 2];
                    for (int i = 0, j = liQIdx + 1; j < liParamIdx - 1;
                            ++j, ++i)
                        larrQfrs[i] = aarrTokens[j];
                    // The parameters run from after '(' to the token before the final ')'.
                    larrPrms = new String[aarrTokens.length - liParamIdx - 2];
                    for (int i = 0, j = liParamIdx + 1;
                            j < aarrTokens.length - 1; ++j, ++i)
                        larrPrms[i] = aarrTokens[j];
                } else {
                    if (aarrTokens[aarrTokens.length - 1].charAt(0) != ']')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_BRACKETS"));
                    if (liTimeIdx != liQIdx - 2) {
                        MessageFormat lMF = new MessageFormat("");
                        lMF.applyPattern(CcMasterBundle.getString(
                                "PARSER_MISPLACED_TOKEN"));
                        Object[] lobjArrMessageArguments =
                        { aarrTokens[liTimeIdx + 2] };
                        throw new CrmlParserException(lMF
                                .format(lobjArrMessageArguments));
                    }
                    larrPath = new String[liTimeIdx];
                    for (int i = 0; i < liTimeIdx; ++i)
                        larrPath[i] = aarrTokens[i];
                    lstrTime = aarrTokens[liTimeIdx + 1];
                    // Without parameters the qualifiers run to the token before the last, which
                    // must close the bracket.
                    larrQfrs = new String[aarrTokens.length - liQIdx - 2];
                    for (int i = 0, j = liQIdx + 1; j < aarrTokens.length - 1;
                            ++j, ++i)
                        larrQfrs[i] = aarrTokens[j];
                }
            } else {
                if (lbHasParam) {
                    if (aarrTokens[aarrTokens.length - 1].charAt(0) != ')')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_PARENS"));
                    if (liTimeIdx != liParamIdx - 2) {
                        MessageFormat lMF = new MessageFormat("");
                        lMF.applyPattern(CcMasterBundle.getString(
                                "PARSER_MISPLACED_TOKEN"));
                        Object[] lobjArrMessageArguments =
                        { aarrTokens[liTimeIdx + 2] };
                        throw new CrmlParserException(lMF
                                .format(lobjArrMessageArguments));
                    }
                    larrPath = new String[liTimeIdx];
                    for (int i = 0; i < liTimeIdx; ++i)
                        larrPath[i] = aarrTokens[i];
                    lstrTime = aarrTokens[liTimeIdx + 1];
                    larrPrms = new String[aarrTokens.length - liParamIdx - 2];
                    for (int i = 0, j = liParamIdx + 1;
                            j < aarrTokens.length - 1; ++j, ++i)
                        larrPrms[i] = aarrTokens[j];
                } else {
                    // With only a time part, the time value must be the last token.
                    if (liTimeIdx != aarrTokens.length - 2) {
                        MessageFormat lMF = new MessageFormat("");
                        lMF.applyPattern(CcMasterBundle.getString(
                                "PARSER_MISPLACED_TOKEN"));
                        Object[] lobjArrMessageArguments =
                        { aarrTokens[liTimeIdx + 2] };
                        throw new CrmlParserException(lMF
                                .format(lobjArrMessageArguments));
                    }
                    larrPath = new String[liTimeIdx];
                    for (int i = 0; i < liTimeIdx; ++i)
                        larrPath[i] = aarrTokens[i];
                    lstrTime = aarrTokens[liTimeIdx + 1];
                }
            }
        } else {
            if (lbHasQ) {
                if (lbHasParam) {
                    if (aarrTokens[liParamIdx - 1].charAt(0) != ']')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_BRACKETS"));
                    if (aarrTokens[aarrTokens.length - 1].charAt(0) != ')')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_PARENS"));
                    larrPath = new String[liQIdx];
                    for (int i = 0; i < liQIdx; ++i)
                        larrPath[i] = aarrTokens[i];
                    larrQfrs = new String[liParamIdx - liQIdx - 2];
                    for (int i = 0, j = liQIdx + 1; j < liParamIdx - 1;
                            ++j, ++i)
                        larrQfrs[i] = aarrTokens[j];
                    larrPrms = new String[aarrTokens.length - liParamIdx - 2];
                    for (int i = 0, j = liParamIdx + 1;
                            j < aarrTokens.length - 1; ++j, ++i)
                        larrPrms[i] = aarrTokens[j];
                } else {
                    if (aarrTokens[aarrTokens.length - 1].charAt(0) != ']')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_BRACKETS"));
                    larrPath = new String[liQIdx];
                    for (int i = 0; i < liQIdx; ++i)
                        larrPath[i] = aarrTokens[i];
                    larrQfrs = new String[aarrTokens.length - liQIdx - 2];
                    for (int i = 0, j = liQIdx + 1; j < aarrTokens.length - 1;
                            ++j, ++i)
                        larrQfrs[i] = aarrTokens[j];
                }
            } else {
                if (lbHasParam) {
                    if (aarrTokens[aarrTokens.length - 1].charAt(0) != ')')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_PARENS"));
                    larrPath = new String[liParamIdx];
                    for (int i = 0; i < liParamIdx; ++i)
                        larrPath[i] = aarrTokens[i];
                    larrPrms = new String[aarrTokens.length - liParamIdx - 2];
                    for (int i = 0, j = liParamIdx + 1;
                            j < aarrTokens.length - 1; ++j, ++i)
                        larrPrms[i] = aarrTokens[j];
                } else
                    larrPath = aarrTokens;
            }
        }

        OclPathName lPathName = parseOclPathName(larrPath, aarrContext);
        String[] larrQualifierContext = null;
        if (lbHasQ) {
            // Qualifiers of new or newUnique see the caller's context followed by
            // CrmlParserConst._DOT, because the new entity has no role of its own to add.
            if (lPathName.toString()
                    .equals(CrmlParserConst._NEW)
                    || lPathName.toString().equals(CrmlParserConst._NEWUNIQUE)) {
                larrQualifierContext = new String[aarrContext.length +
                                                  (aarrContext.length > 0 ? 1 : 0)];
                System.arraycopy(aarrContext, 0, larrQualifierContext, 0,
                                 aarrContext.length);
                if (aarrContext.length > 0)
                    larrQualifierContext[aarrContext.length] = CrmlParserConst._DOT;
            } else {
                // Other qualifiers see context, _DOT, path name and _DOT, with the first _DOT only
                // when the context is non-empty; with an empty context, path "Order" gives
                // ["Order", "."], so a qualifier "total > 5" is read as Order . total.
                larrQualifierContext = new String[aarrContext.length +
                                                  (aarrContext.length > 0 ? 3 : 2)];
                System.arraycopy(aarrContext, 0, larrQualifierContext, 0,
                                 aarrContext.length);
                if (aarrContext.length > 0)
                    larrQualifierContext[aarrContext.length] = CrmlParserConst._DOT;
                larrQualifierContext[larrQualifierContext.length - 2] =
                        lPathName.toString();
                larrQualifierContext[larrQualifierContext.length - 1] =
                        CrmlParserConst._DOT;
            }
        } else
            larrQualifierContext = aarrContext;
        String[] larrFCParametersContext = null;
        if (lbHasParam) {
            larrFCParametersContext = new String[aarrContext.length +
                                                 (aarrContext.length > 0 ? 3 :
                                                  2)];
            System.arraycopy(aarrContext, 0, larrFCParametersContext, 0,
                             aarrContext.length);
            if (aarrContext.length > 0)
                larrFCParametersContext[aarrContext.length] = CrmlParserConst._DOT;
            larrFCParametersContext[larrFCParametersContext.length - 2] =
                    lPathName.toString();
            larrFCParametersContext[larrFCParametersContext.length - 1] =
                    CrmlParserConst._DOT;
            // The context finally given to the parameters is the caller's context followed by a
            // single CrmlParserConst._DOT.
            larrFCParametersContext = new String[aarrContext.length + 1];
            System.arraycopy(aarrContext, 0, larrFCParametersContext, 0,
                             aarrContext.length);
            larrFCParametersContext[larrFCParametersContext.length -
            1] = CrmlParserConst._DOT;
        } else
            larrFCParametersContext = aarrContext;

        // Parameters of action calls are parsed as actions, so they may hold assignments; other
        // calls take expression parameters.
        if (lPathName.isActionCall()) {
            return new OclFeatureCall(lPathName, lstrTime,
                                      parseOclQualifiers(larrQfrs,
                    larrQualifierContext),
                                      parseOclFeatureCallActionParameters(larrPrms,
                    larrFCParametersContext));
        } else {

            OclFeatureCall lFC = new OclFeatureCall(lPathName,
                    lstrTime,
                    parseOclQualifiers(larrQfrs,
                                       larrQualifierContext),
                    parseOclFeatureCallParameters(larrPrms,
                    larrFCParametersContext));
            // A qualifier list closed by "]^" comes from the forAll rewrite in getTokens and
            // switches the qualifiers into or-case mode.
            if (aarrTokens[aarrTokens.length - 1].equals("]^"))
            { 
                lFC.iobjQualifiers.setOrCase(true);
            }
            return lFC;
        }
    }

    private OclPathName parseOclPathName(String[] aarrTokens,
                                         String[] aarrContext)
            throws CrmlParserException {
        if (aarrTokens.length == 0)
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_INVALID_PATHNAME"));

        // Names sit at even positions and CrmlParserConst._PATHOP at odd positions; three tokens
        // (name, _PATHOP, name) give an array of two names.
        String[] larrNames = new String[(aarrTokens.length / 2) + 1];
        for (int i = 0; i < aarrTokens.length; ++i) {
            if (i % 2 == 0) {
                // A name must start with a letter, a digit, '?' or '&'.
                if (!Character.isLetterOrDigit(aarrTokens[i].charAt(0)) &&
                        aarrTokens[i].charAt(0) != '?' &&
                        aarrTokens[i].charAt(0) != '&') {
                    MessageFormat lMF = new MessageFormat("");
                    lMF.applyPattern(CcMasterBundle.getString(
                            "PARSER_INVALID_TOKEN"));
                    Object[] lobjArrMessageArguments =
                    { aarrTokens[i] };
                    throw new CrmlParserException(lMF
                            .format(lobjArrMessageArguments));
                }
                larrNames[i / 2] = aarrTokens[i];
            } else {
                if (!aarrTokens[i].equals(CrmlParserConst._PATHOP)) {
                    MessageFormat lMF = new MessageFormat("");
                    lMF.applyPattern(CcMasterBundle.getString(
                            "PARSER_INVALID_TOKEN"));
                    Object[] lobjArrMessageArguments =
                    { aarrTokens[i] };
                    throw new CrmlParserException(lMF
                            .format(lobjArrMessageArguments));
                }
            }
        }
        return new OclPathName(larrNames);
    }

    private OclQualifiers parseOclQualifiers(String[] aarrTokens,
                                             String[] aarrContext)
            throws CrmlParserException {
        // No qualifier list gives a null qualifiers object.
        if (aarrTokens == null)
            return null;
        return new OclQualifiers(parseOclActualParameterList(aarrTokens,
                aarrContext));
    }

    private OclFeatureCallParameters parseOclFeatureCallParameters(
            String[] aarrTokens,
            String[] aarrContext) throws CrmlParserException {
        // A missing or empty parameter list gives null rather than an empty parameters object.
        if (aarrTokens == null || aarrTokens.length == 0)
            return null;
        // Verify that there are no parameter list separators.
        boolean lbHasSep = false;
        int liSepIdx = 0;
        // A '|' separator anywhere in the parameters leads to PARSER_DECLARATOR_NOT_IMPLEMENTED.
        for (liSepIdx = 0; liSepIdx < aarrTokens.length; ++liSepIdx)
            if (aarrTokens[liSepIdx].charAt(0) == '|') {
                lbHasSep = true;
                break;
            }
        if (lbHasSep) {
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_DECLARATOR_NOT_IMPLEMENTED"));
        }
        return new OclFeatureCallParameters(parseOclActualParameterList(
                aarrTokens, aarrContext));
    }

    private OclFeatureCallParameters parseOclFeatureCallActionParameters(
            String[] aarrTokens, String[] aarrContext)
            throws CrmlParserException {
        // Same rules as parseOclFeatureCallParameters, but each argument is parsed as an action.
        if (aarrTokens == null || aarrTokens.length == 0)
            return null;
        // Verify that there are no parameter list separators.
        boolean lbHasSep = false;
        int liSepIdx = 0;
        for (liSepIdx = 0; liSepIdx < aarrTokens.length; ++liSepIdx)
            if (aarrTokens[liSepIdx].charAt(0) == '|') {
                lbHasSep = true;
                break;
            }
        if (lbHasSep) {
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_DECLARATOR_NOT_IMPLEMENTED"));
        }
        return new OclFeatureCallParameters(
                parseOclActualActionParameterList(
                        aarrTokens, aarrContext));
    }

    private OclActualParameterList parseOclActualParameterList(String[]
            aarrTokens, String[] aarrContext)
            throws CrmlParserException {
        ArrayList llistExpr = new ArrayList();
        int liPrev = -1;
        // Splits at every comma, with no nesting check, and parses each piece as an expression; "a
        // , b" gives two arguments, while "a , , b" fails because the empty piece reaches the
        // unary level.
        for (int i = 0; i < aarrTokens.length; ++i) {
            if (aarrTokens[i].charAt(0) == ',') {
                String[] larrTokens = new String[i - liPrev - 1];
                for (int j = 0, k = liPrev + 1; k < i; ++j, ++k)
                    larrTokens[j] = aarrTokens[k];
                llistExpr.add(parseOclExpression(larrTokens, aarrContext));
                liPrev = i;
            }
        }
        // The last argument runs from after the last comma, or from the start when there is none.
        String[] larrTokens = new String[aarrTokens.length - liPrev - 1];
        for (int j = 0, k = liPrev + 1; k < aarrTokens.length; ++j, ++k)
            larrTokens[j] = aarrTokens[k];
        llistExpr.add(parseOclExpression(larrTokens, aarrContext));

        OclExpression[] larrExpr = new OclExpression[llistExpr.size()];
        llistExpr.toArray(larrExpr);
        return new OclActualParameterList(larrExpr);
    }

    private OclActualParameterList parseOclActualActionParameterList(String[]
            aarrTokens, String[] aarrContext) throws CrmlParserException {
        ArrayList llistExpr = new ArrayList();
        int liPrev = -1;
        // Same comma splitting as parseOclActualParameterList, but each piece goes through
        // parseOclAction.
        for (int i = 0; i < aarrTokens.length; ++i) {
            if (aarrTokens[i].charAt(0) == ',') {
                String[] larrTokens = new String[i - liPrev - 1];
                for (int j = 0, k = liPrev + 1; k < i; ++j, ++k)
                    larrTokens[j] = aarrTokens[k];
                llistExpr.add(parseOclAction(larrTokens, aarrContext));
                liPrev = i;
            }
        }
        String[] larrTokens = new String[aarrTokens.length - liPrev - 1];
        for (int j = 0, k = liPrev + 1; k < aarrTokens.length; ++j, ++k)
            larrTokens[j] = aarrTokens[k];
        llistExpr.add(parseOclAction(larrTokens, aarrContext));

        IOclExpression[] larrExpr = new IOclExpression[llistExpr.size()];
        llistExpr.toArray(larrExpr);
        return new OclActualParameterList(larrExpr);
    }

    public IOclExpression parseOclAction(String astrExpr, boolean abVerify,
                                         boolean abNC)
            throws CrmlParserException {
        // Variables are cleared before and after each public action parse; when a parse throws,
        // the entries remain until the next call clears them.
        variableMap.clear();
        String[] larrTokens = getTokens(astrExpr, false, new String[] { });
        IOclExpression lExpr = parseOclAction(larrTokens, new String[] { });
        if (checkForUnsupportedRules(lExpr)) {
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_UNSUPPORTED_ALIAS_USEAGE"));
        }
        // With abVerify, a standalone expression that does not act is refused; a "next()" call on
        // a sorted alias gets its own message first.
        if (abVerify && checkForUnsupportedActions(lExpr)) {
            //check to see if it's being called as part of a sorted alias.
            ICrmlEntity lMainEntity =
                    lExpr.getMainEntity();
            if (lMainEntity instanceof CrmlEntityCollection)
            {
                CrmlEntityCollection lCollection =
                        (CrmlEntityCollection)lMainEntity;
                ICrmlEntity lSortedAlias = lMainEntity.getEntity();
                if ((lSortedAlias instanceof CrmlSortedAlias)
                        && (lCollection.istrCall.equals("next()")))
                {
                	throw new CrmlParserException(CcMasterBundle.getString(	"PARSER_SORTED_ALIAS_INVALID_NEXT"));	
                }
            }
            throw new CrmlParserException(CcMasterBundle.getString(
                "PARSER_INVALID_ACTION"));
        }

        // The main entity must sit on an entity that can be changed: a literal has no entity, and
        // a boolean entity cannot be modified.
        if (lExpr.getMainEntity() != null){
            if (lExpr.getMainEntity().getEntity() == null){
                throw new CrmlParserException(CcMasterBundle.getString(
                        "PARSER_INVALID_ACTION_MODIFY_LITERAL"));
            }
            if (lExpr.getMainEntity().getEntity().isBoolean()){
                throw new CrmlParserException(CcMasterBundle.getString(
                        "PARSER_INVALID_ACTION_MODIFY_BOOLEAN"));
            }
        }

        // The post-severity rule is checked only when both abVerify and abNC are true.
        if (!abVerify || !abNC || !checkForUnsupportedNCRule(lExpr)) {
            ;
        } else {
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_UNSUPPORTED_USE_OF_POST_MESSAGE"));
        }

        //a range expression is not a valid action
        if (checkForRangeExpr(lExpr)){
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_INVALID_ACTION"));
        }

        //Verify the expression contains entities which need to be set
        if (lExpr.getAllEntities().isEmpty()) {
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_INVALID_ACTION"));
        }
        if (isInvalidAction(lExpr)) {
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_INVALID_ACTION"));
        }

        variableMap.clear();
        return lExpr;
    }

    public IOclExpression parseOclAction(String astrExpr, boolean abVerify)
            throws CrmlParserException {
        // Same as the three-argument form with abNC false, so the post-severity rule is skipped.
        return parseOclAction(astrExpr, abVerify, false);
    }

    public IOclExpression parseOclAction(String astrExpr)
            throws CrmlParserException {
        // Refuses CrmlParserConst._OTHER as an action, then verifies without the post-severity
        // rule.
        if (astrExpr.equals(CrmlParserConst._OTHER))
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_INVALID_EXPRESSION"));
        return parseOclAction(astrExpr, true);
    }

  /**
   * Parse an OCL action.
   * Recursive descent parser builds internal structures for OCL Expressions and the CRML
   * dependent references.
   *
   * @param larrTokens String[] of Tokens defining this action
   * @param aarrContext String[] of context entities
   * @return OCL Expression
   * @throws CrmlParserException when parsing an invalid structure
   */
  private IOclExpression parseOclAction(String[] larrTokens, String[] aarrContext) throws CrmlParserException
  {
    int liSep = 0;
    int liLevel = 0;
    boolean lbIsCompound = false;

    // skip over enclosed expressions, we only want the first top level separator
    for (liSep = 0; liSep < larrTokens.length; liSep++)
    {
      // track the nesting level of brackets
      switch (larrTokens[liSep].charAt(0)) {
        case '(':
        case '[': {
          liLevel++;
        }
        break;
        case ')':
        case ']': {
          if (--liLevel < 0) {
            throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARANS"));
          }
        }
      }
      // look for an if-then-else inline
      if (larrTokens[liSep].equalsIgnoreCase(CrmlParserConst._IF)) {
        // we found an if, so ignore every expression separator
        // until we find the matching 'endif'
        liLevel++;
      }
      else if (larrTokens[liSep].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
        // Parts are split at each top-level separator: "a = 1 SEP b = 2 SEP c = 3" gives three
        // action expressions, each with the same context.
        if (liLevel < 0) {
          throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARANS"));
        }
        // we found an endif, so reactivate checking for expression separators
        liLevel--;
      }
      // only a separator on the top level splits the action
      if (liLevel == 0 && larrTokens[liSep].equals(CrmlParserConst._EXPRSEP))
      {
        lbIsCompound = true;
        break;
      }
    }

    if (lbIsCompound)
    {
      List lList = new ArrayList();
      String larrToks[] = new String[liSep];

      // from 0 to the separator
      for (int i=0; i< (liSep); i++) {
        larrToks[i] = larrTokens[i];
      }
      lList.add(parseOclActionExpr(larrToks, aarrContext));

      // separator exists
      int liPrev = liSep + 1;

      // remaining sub expressions
      for (int i=liPrev; i<larrTokens.length; i++)
      {
        switch (larrTokens[i].charAt(0)) {
          case '(':
          case '[': liLevel++; break;
          case ')':
          case ']': liLevel--;
        }
        if (larrTokens[i].equalsIgnoreCase(CrmlParserConst._IF)) {
          liLevel++;
        } else if (larrTokens[i].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
          liLevel--;
        }
        if (liLevel == 0 && larrTokens[i].equals(CrmlParserConst._EXPRSEP))
        {
          liSep = i;

          larrToks = new String[liSep - liPrev];// build up new tokens
          for (int j=liPrev; j<(liSep); j++) {
            larrToks[j-liPrev] = larrTokens[j];
          }

          lList.add(parseOclActionExpr(larrToks, aarrContext));
          liPrev = liSep + 1;
        }
      }

      // last step up to the end
      larrToks = new String[larrTokens.length - liPrev];// build up new tokens
      for (int j=liPrev; j<larrTokens.length; j++) {
        larrToks[j-liPrev] = larrTokens[j];
      }
      lList.add(parseOclActionExpr(larrToks, aarrContext));

      // collapse the list
      Object[] larr = lList.toArray();
      IOclExpression[] larrExpr = new IOclExpression[larr.length];

      for (int i = 0; i < larr.length; i++) {
        larrExpr[i] = (IOclExpression)larr[i];
      }

      OclCompoundExpression lCompound = new OclCompoundExpression(larrExpr);

      // now check to make sure that you didn't do something like:

      //  x = new FBA () , x.name = 'ZZZZZ'
      Set lEntities = new HashSet();
      // A post on an entity that the same compound creates with new is refused.
      Set lNews = lCompound.getNewEntities(); // first get the "new's"

      for (int i = 0; i < larrExpr.length; i++) {
        ICrmlEntity lEntity = larrExpr[i].getMainEntity();
        if (lEntity instanceof CrmlEntityPost) {
          lEntities.add(lEntity.getEntity());
        }
      }

      for (Iterator lIt = lNews.iterator(); lIt.hasNext();)
      {
        CrmlEntityNew lNew = (CrmlEntityNew)lIt.next();

        if(lEntities.contains(lNew.getEntity()))
           throw new CrmlParserException(CcMasterBundle.getString("PARSER_NEW_ENTITY_POST"));
      }

      return lCompound;
    }
    else
    {
      return parseOclActionExpr(larrTokens, aarrContext);
    }
  }

  /**
   * Splits one action at its first top-level assignment operator; without one, the tokens are
   * parsed as a plain expression such as a method call or a post.
   */
  private IOclExpression parseOclActionExpr(String[] aarrTokens, String[] aarrContext) throws CrmlParserException
  {
    int liAsgnIdx = 0;
    int liLevel = 0;
    boolean lbHasAsgn = false;
    boolean lbExt = false;

    // skip over enclosed assignments, we only want the first top level "="
    for (liAsgnIdx = 0; liAsgnIdx < aarrTokens.length; liAsgnIdx++)
    {
      // track the nesting level of brackets
      switch (aarrTokens[liAsgnIdx].charAt(0)) {
        case '(':
        case '[': {
          liLevel++;
        }
        break;
        case ')':
        case ']': {
          if (--liLevel < 0) {
            throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARANS"));
          }
        }
      }
      // look for an if-then-else inline
      if (aarrTokens[liAsgnIdx].equalsIgnoreCase(CrmlParserConst._IF)) {
        // we found an if, so ignore every assignment separator
        // until we find the matching 'endif'
        liLevel++;
      }
      else if (aarrTokens[liAsgnIdx].equalsIgnoreCase(CrmlParserConst._ENDIF)) {
        if (liLevel < 0) {
          throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARANS"));
        }
        // we found an endif, so reactivate checking for assignment separators
        liLevel--;
      }
      // only an "=" on the top level is an assignment
      if (liLevel == 0 && aarrTokens[liAsgnIdx].equals("=")) {
        lbHasAsgn = true;
        break;
      }
      // if no "=" found, then the next best thing is an incremental assignment

      else if (liLevel == 0 && (aarrTokens[liAsgnIdx].equals(CrmlParserConst._PEQ) || aarrTokens[liAsgnIdx].equals(CrmlParserConst._MEQ) ||
        aarrTokens[liAsgnIdx].equals(CrmlParserConst._TEQ) || aarrTokens[liAsgnIdx].equals(CrmlParserConst._DEQ)))
      {
        lbHasAsgn = true;
        lbExt = true;
        break;
      }
    }

    if (lbHasAsgn) {
      // validate left side: check tokens up to the '='
      // if this is empty then there is no entity to assign this expr to,
      // otherwise you get a NullPointerException if the expr is invalid and can't be parsed
      if (liAsgnIdx == 0){
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_MISSING_ASSIGNMENT_TARGET"));
      }
      // Tokens before the operator are the assignment target.
      String larrEntity[] = new String[liAsgnIdx];
      for (int i = 0 ; i < liAsgnIdx; i++) {
        larrEntity[i] = aarrTokens[i];
      }
      // build up new tokens
      String[] larrExpr = new String[aarrTokens.length - (liAsgnIdx + 1)];
      int i = 0;
      for (int j=liAsgnIdx+1; j<aarrTokens.length; j++)
        larrExpr[i++] = aarrTokens[j];

      String lstrOp = "=";

      // A compound operator is passed on as written; parseOclAssignmentExpression may rewrite it.
      if (lbExt)
      {
        lstrOp = aarrTokens[liAsgnIdx];
      }

      return parseOclAssignmentExpression(larrEntity, larrExpr, lstrOp, aarrContext);
    }
    // Tokens without an assignment are parsed as an expression, so the check methods in
    // parseOclAction(String, ...) decide whether it can act.
    return parseOclExpression(aarrTokens, aarrContext);
  }

  private OclAssignmentExpression parseOclAssignmentExpression(String aarrEntity[], String[] aarrTokens, String astrOp, String[] aarrContext) throws CrmlParserException
  {
    // we parse for the left side first
    OclPostFixExpression lobjPFExpr = parseOclPostFixExpression(aarrEntity, aarrContext);

    // The target is parsed as a postfix expression, so paths, aliases and ?-variables can be
    // assigned.
    ICrmlEntity lIEntity = lobjPFExpr.getMainEntity();

    // An entity with no parent is a root entity, which cannot be assigned as a whole.
    if (lIEntity instanceof CrmlEntity && ((CrmlEntity)lIEntity).getParent() == null)
    {
      // assignment to the root entity
      throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT_TARGET_ENTITY_ROOT"));
    }

     // Methods, literals, collections, extensions and new entities cannot be targets.
     if (!(lIEntity instanceof CrmlEntityMethod) && !(lIEntity instanceof CrmlLiteral) &&  !(lIEntity instanceof CrmlEntityCollection)
      && !(lIEntity instanceof CrmlExtension) && !(lIEntity instanceof CrmlEntityNew))
     {
        OclExpression lobjExpr = null;

        // Handle cases like Event2009.amount += x

        if (lIEntity instanceof CrmlEntity)
        {
          CrmlEntity lEntity = (CrmlEntity)lIEntity;
          // "+=" onto a role whose multiplicity is "1" is refused, since a single-valued role
          // cannot take an added entity.
          if ((astrOp.equals(CrmlParserConst._PEQ)) && CcStaticSchemaTree.getRoleMultiplicity(lIEntity.getParent().getFinalEntityName(), lEntity.getEntity().getFinalRoleName()).equals("1"))
          {
            throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PLUS_EQUAL"));
          }
        }

        // On a language type a compound operator is rewritten as a plain expression: "x += 1"
        // becomes the tokens "x + 1" with operator "=", using the first character of the compound
        // operator.
        if (OclType.isLangType(lobjPFExpr.istrExprType) &&
            (astrOp.equals(CrmlParserConst._PEQ) || astrOp.equals(CrmlParserConst._MEQ) ||
             astrOp.equals(CrmlParserConst._TEQ) || astrOp.equals(CrmlParserConst._DEQ)))
        {
          String[] larrExpr = new String[aarrEntity.length + aarrTokens.length + 1];
          int i = 0;

          for (int j=0; j<aarrEntity.length; j++)
            larrExpr[i++] = aarrEntity[j];

          larrExpr[i++] = astrOp.substring(0, 1); // make it +, -, * or /

          for (int j=0; j<aarrTokens.length; j++)
            larrExpr[i++] = aarrTokens[j];

          lobjExpr = parseOclExpression(larrExpr, aarrContext);
          astrOp = "=";
        }
        else
        {
          // A CrmlEntity target passes its istrName as the role to the value parse; other targets
          // pass none.
          if (lIEntity instanceof CrmlEntity)
            lobjExpr = parseOclExpression(aarrTokens, aarrContext, ((CrmlEntity)lIEntity).istrName);
          else
            lobjExpr = parseOclExpression(aarrTokens, aarrContext);
        }

        // if no exception parsing expressions...
        if (lobjExpr.toString().equalsIgnoreCase(CrmlParserConst._OTHER))
          throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_OTHER_USEAGE"));

        // First, type conversion if needed
        if (lobjPFExpr.istrExprType.equals("Decimal") && lobjExpr.istrExprType.equals("Integer") && lobjExpr.isLiteral()) {
          lobjExpr.istrExprType = "Decimal";
        }
        // The types mismatch when the value is "Object" other than the literal "null", when
        // validateTypes(target, value) fails, or when date subtypes clash.
        if ((lobjExpr.getExprType().equals("Object") && !lobjExpr.toString().equals("null"))||
                 !validateTypes(lobjPFExpr.istrExprType, lobjExpr.getExprType())  ||
                  !validateDates(lobjPFExpr, lobjExpr))
        {
          // an untyped (OclAny) target takes the type of the assigned expression
          if (lobjPFExpr.istrExprType != null && lobjExpr.getExprType() != null && lobjPFExpr.istrExprType.equals(CrmlParserConst._OCLANY))
          {
            // use it
            lobjPFExpr.istrExprType = lobjExpr.getExprType();
            if (lobjPFExpr.iobjEntity instanceof CrmlVariable)
            {
              CrmlVariable lVariable = ((CrmlVariable)lobjPFExpr.iobjEntity);
              lVariable.istrType = lobjExpr.getExprType();
              registerAssignedVariable(lVariable);
            }
          }
          else
          {
            // A date clash is reported with the schema subtypes of both attributes; other clashes
            // are reported with the expression types.
            if (!validateDates(lobjPFExpr, lobjExpr))
            {
            // exception
            MessageFormat lMF = new MessageFormat("");
            lMF.applyPattern(CcMasterBundle.getString("PARSER_MISMATCH_IN_ASSIGNMENT_TYPES"));
            Object[] lobjArrMessageArguments = { lTranslator.translateType(CcStaticSchemaTree.getAttributeDataTypeSubType(lobjPFExpr.iobjEntity.getFinalEntityName(), lobjPFExpr.iobjEntity.getAttrName())),
             lTranslator.translateType(CcStaticSchemaTree.getAttributeDataTypeSubType(lobjExpr.getMainEntity().getFinalEntityName(), lobjExpr.getMainEntity().getAttrName())) };
            throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
            }
            else
            {
            // exception
            MessageFormat lMF = new MessageFormat("");
            lMF.applyPattern(CcMasterBundle.getString("PARSER_MISMATCH_IN_ASSIGNMENT_TYPES"));
            Object[] lobjArrMessageArguments = { lTranslator.translateType(lobjPFExpr.istrExprType), lTranslator.translateType(lobjExpr.getExprType())};
            throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
            }
          }
        }
           // append the null marker to the operator
           if (lobjExpr.toString().equals(CrmlParserConst._NULL)) {
              astrOp = astrOp + CrmlParserConst._NULL;
           }
           //check destroy attr assignment
           if (lobjExpr.getMainEntity()!=null&&
               lobjExpr.getMainEntity() instanceof CrmlEntityMethod) {
               CrmlEntityMethod lMethod = (CrmlEntityMethod) lobjExpr.getMainEntity();
               if(lMethod.istrAttr.equals(CrmlParserConst._DEST)){
                   throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT"));
               }
           }
           // this operator is not supported for collection values
           if (astrOp!=null && astrOp.equals(CrmlParserConst._MEQ) &&
               lobjExpr.getMainEntity() instanceof CrmlEntityCollection){
               throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT"));
           }

        // Holds the target, the value and the operator after any rewriting above.
        OclAssignmentExpression lAsgnExpr = new OclAssignmentExpression(lobjPFExpr, lobjExpr, astrOp);

        return lAsgnExpr;
      } else
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT_TARGET"));
  }

    /**
     * Parses a comma-separated value set for condition aExpr and checks each value's type against
     * the condition's evaluation type.
     */
    public CrmlValues parseCrmlValues(String astrId, String astrValues, IOclExpression aExpr) throws CrmlParserException {

      boolean lbOtherInvalid = false;

      if(aExpr == null)
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_NO_CONDITION_DEFINED"));

      String lstrType = aExpr.evaluationType();

      // A cell-value condition takes its type from getCellValueType, and CrmlParserConst._OTHER is
      // then not allowed.
      if(aExpr.isCellValue()){
          lstrType = aExpr.getCellValueType();
          aExpr.getCellValues();
          //"other" is invalid for cell values
        lbOtherInvalid = true;
      }
      //if it's full expression boolean condition then "other" is invalid
      if(lstrType.equals(CrmlParserConst._BOOLEAN) && aExpr instanceof OclExpression) {
        // For a Boolean full expression, _OTHER is not allowed when the top relational expression
        // has an operator.
        OclExpression lExpr =(OclExpression) aExpr;
        lbOtherInvalid = lExpr.iobjLogExpr.iobjRelExpr.iobjRelOp !=null;
      }

      ArrayList llistVals = new ArrayList();
      String []larrTokens = getTokens(astrValues,false, new String[0]);

      // CrmlParserConst._NOT, "notnull" and, when not allowed, _OTHER are refused anywhere in the
      // values.
      for(int i=0;i<larrTokens.length;i++){
         if(larrTokens[i].equalsIgnoreCase(CrmlParserConst._NOT)){
           throw new CrmlParserException(CcMasterBundle.getString("PARSER_NOT_USED_IN_VALUE_SET"));
         }
         if(larrTokens[i].equalsIgnoreCase("notnull"))
           throw new CrmlParserException(CcMasterBundle.getString("PARSER_KEYWORK_NOTNULL_INVALID"));
         if(lbOtherInvalid && larrTokens[i].equals(CrmlParserConst._OTHER)){
           throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_OTHER_USAGE"));
         }
      }

      // Braces must appear at both ends or at neither: "{ 1 , 2 }" and "1 , 2" pass, while "{ 1 ,
      // 2" throws.
      boolean lbLeftB = larrTokens[0].equals(CrmlParserConst._LCB);
      boolean lbRightB = larrTokens[larrTokens.length - 1].equals(CrmlParserConst._RCB);

      if(lbLeftB != lbRightB){
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_SET_DELIMITER"));
      }
      // here we ignore the left & right braces

      int liPrev = lbLeftB ? 1 : 0;
      int liTerm = larrTokens.length - (lbRightB ? 1 : 0);

      // Nothing between the braces, as in "{ }", gives PARSER_NOTHING_TO_PARSE.
      if(liPrev >= liTerm)
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_NOTHING_TO_PARSE"));

      // The loop runs one step past the last value, so i == liTerm flushes it; in "{ 1 , 2 }" the
      // comma at 2 yields [1] and i = 4 yields [2].
      for (int i = liPrev; i <= liTerm; i++) {
         if (i == liTerm || larrTokens[i].equals(",")) {
            // a leading relational operator applies to this value
            OclRelationalOperator lobjOp = null;
            // A leading relational operator is taken off the value and kept with it.
            if(OclRelationalOperator.isOperator(larrTokens[liPrev])){
               lobjOp = new OclRelationalOperator(larrTokens[liPrev++]);
            }
         // A value with no tokens is refused; in "1 , , 2" the second comma at index 2 equals
         // liPrev and throws.
         if (i <= liPrev){ // no expr to parse
            throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_SEPARATOR"));
         }

         CrmlValue lValue;
            // build up new tokens
            String[] larrTemp = new String[i - liPrev];
            for (int j = 0, k = liPrev; k < i; k++, j++) {
                larrTemp[j] = larrTokens[k];
         }
         try{
           // Pseudo entities are allowed only for this parse; the finally block resets the flag
           // when the parse throws.
           ibPseudoEntities = true;
           // Each value gets a fresh id from astrId followed by '_'.
           lValue = new CrmlValue(iobjUNum.getNextNumber(astrId + '_'), lobjOp, parseOclAdditiveExpression(larrTemp, new String[0]));
         } catch (CrmlParserException e) {
           throw e;
         } finally {
           ibPseudoEntities = false;
         }
         String lstrValueType = lValue.iobjExpr.istrExprType;
         // A value passes when validateTypes(column type, value type) holds, or when it is an
         // Integer literal for a Decimal column.
         if(!validateTypes(lstrType, lstrValueType) &&
             !(lstrType.equals(("Decimal"))&&lstrValueType.equals("Integer")&&lValue.iobjExpr.isLiteral()))
         {
           // Otherwise only a DateTime literal for a String column is kept; any other mismatch
           // throws.
           if(!(lstrType.equals("String")&&lstrValueType.equals("DateTime")&&lValue.iobjExpr.isLiteral()))
           {
              MessageFormat lMF = new MessageFormat("");
              lMF.applyPattern(CcMasterBundle.getString("PARSER_EXPECTED_VALUE_TYPE"));
              Object[] lobjArrMessageArguments = { lTranslator.translateType(lstrType), lTranslator.translateType(lValue.toString())};
              throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
           }
             // a date literal given for a String column is kept as a String literal
             OclLiteral lLiteral = (OclLiteral) lValue.iobjExpr.iobjMultExpr.iobjUnExpr.iobjPFExpr.iobjPriExpr.iobjExpr;
             lLiteral.iiType = 1;
             lValue.iobjExpr.iobjMultExpr.iobjUnExpr.iobjPFExpr.istrExprType = "String";
             lValue.iobjExpr.iobjMultExpr.iobjUnExpr.istrExprType="String";
             lValue.iobjExpr.iobjMultExpr.istrExprType="String";
             lValue.iobjExpr.istrExprType="String";
         }

           // A CrmlParserConst._NULL value is refused when the condition is a full expression.
           if (lValue.toString().equals(CrmlParserConst._NULL) && aExpr.isFullExpression())
           {
             // exception
             MessageFormat lMF = new MessageFormat("");
             lMF.applyPattern(CcMasterBundle.getString("PARSER_INVALID_VALUE_TYPE"));
             Object[] lobjArrMessageArguments = { lTranslator.translateType(lValue.toString())};
             throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
           }

            llistVals.add(lValue);
            liPrev = i + 1;
         }
      }

      // CrmlParserConst._OTHER alone cannot form a value set.
      if(llistVals.size() == 1 && llistVals.get(0).toString().equals(CrmlParserConst._OTHER)){
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_OTHER_ALONE"));
      }
      CrmlValue[] lobjVals = new CrmlValue[llistVals.size()];
      llistVals.toArray(lobjVals);

      CrmlValues lValues = new CrmlValues(astrId, lobjVals, true);
      // Values whose ranges or points overlap cannot share one set, because a cell would then
      // match more than one value.
      if(lValues.overlap()){
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_VALUE_OVERLAP"));
      }
      return lValues;
    }


  /**
   * Identifies the values from the given if cell according to the given set of Values
   *
   * @param astrIfValues String if cell value(s)
   * @param aobjValues Values that construct the context of the if cell
   * @return CrmlValues CRML structure identifying the values to which the given if cell
   * expression applies
   * @throws CrmlParserException Generic exception verifying entries and value coverage
   */
  public CrmlValues parseIfCell(String astrIfValues, CrmlValues aobjValues) throws CrmlParserException
  {
    //check whether the CrmlValues contains "other"
    int liIndexOfOther = getIndexOfOther(aobjValues);
    // Records whether the full value set holds CrmlParserConst._OTHER; this decides whether
    // negating every value is allowed below.
    boolean lbSetContainsOther = (liIndexOfOther != -1);

    // "-" selects the whole set, and the given object itself is returned.
    if(astrIfValues.equals("-")){
      return aobjValues;
    }
    // is this a conversed set?
    String lstrIfValues = astrIfValues;
    boolean lbIsConversed = false;
    // A cell starting with CrmlParserConst._NOT and longer than it is negated; the prefix is
    // removed and the rest trimmed, and "not -" is refused.
    if(lstrIfValues.startsWith(CrmlParserConst._NOT) && lstrIfValues.length() > CrmlParserConst._NOT.length()){
      lstrIfValues = lstrIfValues.substring(CrmlParserConst._NOT.length()).trim();
      lbIsConversed = true;
      if(lstrIfValues.equals("-"))
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_NOT_EXPRESSION"));
    }


    ArrayList llistVals = new ArrayList(aobjValues.size());;

    // get tokens
    String []larrTokens = getTokens(lstrIfValues,false, new String[0]);

    // Braces are counted over the whole array; an unbalanced count, or an empty array for which
    // skipBraces returns -1, throws.
    if(skipBraces(larrTokens, 0) != 0)
      throw new CrmlParserException(CcMasterBundle.getString("PARSER_MISMATCH_BRACES"));

    int liFirstIndexOfLB = getFirstIndexOfToken(larrTokens, CrmlParserConst._LCB);
    int liLastIndexOfRB = getLastIndexOfToken(larrTokens, CrmlParserConst._RCB);

    // The values run from after the first '{' to the last '}', or over all tokens when there are
    // no braces.
    int liPrev = (liFirstIndexOfLB!=-1) ? liFirstIndexOfLB + 1 : 0;
    int liTerm = (liLastIndexOfRB!=-1) ? liLastIndexOfRB : larrTokens.length;

    // here we ignore the left & right braces
    for (int i = liPrev; i <= liTerm; i++) {
      if( i == liTerm || larrTokens[i].equals(",")) {
        // The expression start with a operator, we need to get the operator
        OclRelationalOperator lobjOp = null;
        // A leading relational operator is taken off the value and kept with it.
        if(OclRelationalOperator.isOperator(larrTokens[liPrev])){
          lobjOp = new OclRelationalOperator(larrTokens[liPrev++]);
        }

        // build up new tokens
        String[] larrTemp = new String[i-liPrev];
        for (int j=0, k=liPrev; k<i; k++, j++){
          larrTemp[j] = larrTokens[k];
        }

        try {
          ibPseudoEntities = true; // allow pseudo entity parse because this is a simple parse
          // The values get an empty id, because they are only compared by text with the
          // condition's values.
          llistVals.add(new CrmlValue("", lobjOp ,parseOclAdditiveExpression(larrTemp, new String[0])));
        }
        catch(CrmlParserException e) {
          throw e;
        }
        finally {
          ibPseudoEntities = false;
        }

        liPrev = i + 1;
      }
    }

    CrmlValue[] larrRetVals = new CrmlValue[llistVals.size()];

    int lIdx = -1;

    ListIterator lLIt = llistVals.listIterator();

    boolean lbWasOther = false;

    // Each parsed value is matched by toString with a value of aobjValues, and the matching object
    // from that set is reused; an unmatched value throws with localized text.
    while(lLIt.hasNext())
    {
      String lobj = lLIt.next().toString();
      if (lobj.equals(CrmlParserConst._OTHER)){
        lbWasOther = true;
      }
      ++lIdx;
      boolean lbOk = false;
      for(int i = 0; i < aobjValues.size(); i++) {
        aobjValues.iarrValues[i].toString();
        if (lobj.equals(aobjValues.iarrValues[i].toString()))
        {
          larrRetVals[lIdx] = aobjValues.iarrValues[i];
          lbOk = true;
          break;
        }
      }
      if(!lbOk) {
      // exception
        MessageFormat lMF = new MessageFormat("");
        lMF.applyPattern(CcMasterBundle.getString("PARSER_INVALID_VALUE_ON_CONDITION"));
        Object[] lobjArrMessageArguments = { lTranslator.getLocalizedExpression(lobj.toString(), this)};
        throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
      }
    }

    CrmlValues lCrmlValuesResult = null;
    if(lbIsConversed){
      // A negated set is named from "If_" plus "_not"; choosing all N values under not is refused
      // unless the set holds other, so set {1, 2} with cell "not {1, 2}" throws.
      lCrmlValuesResult = new CrmlValues(iobjUNum.getNextNumber("If_")+ "_not", larrRetVals,CrmlParserConst._NOT);
      if(lCrmlValuesResult.iarrValues.length == aobjValues.iarrValues.length && !lbSetContainsOther){
          throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_OTHER_USE"));
      }
    }else {
      // A plain set is named from iobjUNum with the "If_" prefix.
      lCrmlValuesResult = new CrmlValues(iobjUNum.getNextNumber("If_"), larrRetVals);
    }
    return lCrmlValuesResult;
  }

	/**
	 * Returns the collection built by parseCrmlCollection together with the index of the last
	 * token it used, so the parseICrmlEntity loop can continue after it.
	 */
	private class CollectionToken
	{
		CrmlEntityCollection iCol;
		int iiIdx;
	}

	/**
	 * Returns the index of the first value whose text is CrmlParserConst._OTHER, or -1.
	 */
	private int getIndexOfOther(CrmlValues aobjValues) {
		int liIndexOfOther = -1;
		for (int li = 0; li < aobjValues.size(); ++li) {
			aobjValues.iarrValues[li].toString();
			if (aobjValues.iarrValues[li].toString().equals(CrmlParserConst._OTHER)) {
				liIndexOfOther = li;
				break;
			}
		}
		return liIndexOfOther;
	}

	/**
	 * Returns the brace balance of the whole token array.
	 * Returns -1 if the start index is out of range.
	 */
	private int skipBraces(String[] aarrTokens, int aiStartIndex) {
		// The count covers the whole array from index 0; aiStartIndex is used only for the range
		// check, so "{ a } }" gives -1 and an empty array also gives -1.
		int liLCBCount = 0;
		int liLength = aarrTokens.length;
		if (aiStartIndex < 0 || aiStartIndex > liLength - 1) {
			return -1;
		}
		for (int li = 0; li < liLength; ++li) {
			if (aarrTokens[li].equals(CrmlParserConst._LCB)) {
				++liLCBCount;
			} else if (aarrTokens[li].equals(CrmlParserConst._RCB)) {
				--liLCBCount;
			}
		}
		return liLCBCount;
	}

	/**
	 * Returns the first index of an exact token match, or -1.
	 */
	private int getFirstIndexOfToken(String[] aarrTokens, String astrToken) {
		for (int li = 0; li < aarrTokens.length; ++li) {
			if (aarrTokens[li].equals(astrToken)) {
				return li;
			}
		}
		return -1;
	}

	/**
	 * Searches from the end and returns the last index of an exact match, or -1.
	 */
	private int getLastIndexOfToken(String[] aarrTokens, String astrToken) {
		for (int li = aarrTokens.length - 1; li >= 0; --li) {
			if (aarrTokens[li].equals(astrToken)) {
				return li;
			}
		}
		return -1;
	}

	/**
	 * Parses an OCL expression string that represents an action.
	 *
	 * @param astrThenValue OCL expression to be parsed.
	 * @param aobjValues The valid set values for action.
	 * @return null for an empty cell, the cell itself for "X", otherwise the parsed expression,
	 *         which must be one of the valid values.
	 * @throws CrmlParserException
	 */
	public Object parseThenCell(String astrThenValue, CrmlValues aobjValues) throws CrmlParserException {

		// A null cell means no action, returned as null.
		if (astrThenValue == null) {
			return null;
		}
		// The _OTHER test runs on the untrimmed text; trimming happens afterwards.
		if (astrThenValue.equals(CrmlParserConst._OTHER)) {
			// do not parse "other" as an expression
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
		}

		String lstrThenValue = astrThenValue;

		// Trim away all white spaces before and after the expression.
		// Internal white spaces will be handled by the tokenizer.
		lstrThenValue = lstrThenValue.trim();

		if (lstrThenValue.length() == 0) {
			return null;
		}

		// "X" in any case is returned as the trimmed string and not parsed.
		if (lstrThenValue.equalsIgnoreCase("X")) {
			return lstrThenValue;
		}

		OclExpression lExpr;
		// Pseudo entities are allowed only for this parse and reset in finally, even on error.
		try {
			// Allow pseudo entities while parsing the action value.
			// See comment in definition.
			ibPseudoEntities = true;
			lExpr = parseOclExpression(lstrThenValue);
		} catch (CrmlParserException e) {
			throw e;
		} finally {
			ibPseudoEntities = false;
		}

		// The parsed expression must match one of the set's values by text; the first match
		// returns the expression.
		for (int li = 0; li < aobjValues.size(); ++li) {
			if (aobjValues.iarrValues[li].toString().equals(lExpr.toString())) {
				return lExpr;
			}
		}
		MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_INVALID_ACTION_VALUE"));
		Object[] lobjArrMessageArguments = { lExpr.toString() };
		throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
	}

	public CrmlOverrides parseOverrides(String astrIdPrefix, String astrOverride) throws CrmlParserException {

		if (astrOverride.equals(CrmlParserConst._OTHER)) {
			// do not parse "other" as an expression
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
		}

		String[] larrTokens = getTokens(astrOverride, false, new String[0]);

		// No tokens give an empty override list; a single token becomes one override built from
		// the whole original string.
		switch (larrTokens.length) {
			case 0: {
				return new CrmlOverrides(iobjUNum.getNextNumber(astrIdPrefix),
										new CrmlOverride[0]);
			}
			case 1: {
				CrmlOverride[] larrOverride = new CrmlOverride[1];
				larrOverride[0] = new CrmlOverride(astrOverride);
				return new CrmlOverrides(iobjUNum.getNextNumber(astrIdPrefix),
										larrOverride);
			}
			default: {
				// More tokens must have the form "{ a , b }"; the size is ((n - 2) / 2) + 1, so 5
				// tokens give 2 overrides read at positions 1 and 3, each followed by ',' or '}'.
				if (larrTokens[0].equals(CrmlParserConst._LCB) && larrTokens[larrTokens.length-1].equals(CrmlParserConst._RCB)) {
					CrmlOverride[] larrOverride = new CrmlOverride[((larrTokens.length-2)/2) + 1];
					for (int li = 0, j = 1; li < larrOverride.length; ++li, j+=2) {
						larrOverride[li] = new CrmlOverride(larrTokens[j]);
						if (!(larrTokens[j+1].equals(",") || larrTokens[j+1].equals(CrmlParserConst._RCB))) {
							throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_OVERRIDE_SEPARATOR"));
						}
					}
					return new CrmlOverrides(iobjUNum.getNextNumber(astrIdPrefix),
											larrOverride);
				} else {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_SET_DELIMITER"));
				}
			}
		}
	}

	/**
	 * Parses a string that must denote a business entity.
	 */
	private CrmlEntity parseCrmlEntity(String astrEntity, String[] aarrContext) throws CrmlParserException {
		// Tokenizes with the given context and requires the result to be a plain CrmlEntity; any
		// other result throws with the entity text.
		String[] larrTokens = getTokens(astrEntity, false, aarrContext);
		ICrmlEntity lobjEntity = parseICrmlEntity(larrTokens);
		if (lobjEntity instanceof CrmlEntity) {
			return (CrmlEntity) lobjEntity;
		}
		MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_IS_NOT_VALID_ENTITY_TYPE"));
		Object[] lobjArrMessageArguments = { astrEntity };
		throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
	}

	/**
	 * Looks up an assigned variable.
	 * @param name Name of the variable.
	 * @return If the variable exists, the CrmlVariable associated to the name, null otherwise.
	 */
	private CrmlVariable getAssignedVariable(String name) {
		// A null name finds nothing; otherwise the variable registered earlier in the current
		// action is returned.
		if (name == null) { return null; }
		return (CrmlVariable) variableMap.get(name);
	}

	/**
	 * Registers the variable under its name.
	 * @param crmlVar CrmlVariable to register.
	 */
	private void registerAssignedVariable(CrmlVariable crmlVar) {
		// A null variable is ignored; otherwise it is stored under istrVar, replacing any earlier
		// entry with that name.
		if (crmlVar == null)
			return;
		variableMap.put(crmlVar.istrVar, crmlVar);
	}

	/**
	 * Parses tokens that represent a business entity, an alias, a variable, a literal or an
	 * extension, followed by calls, roles, attributes and collection operations.
	 */
	private ICrmlEntity parseICrmlEntity(String[] aarrTokens) throws CrmlParserException {
		ICrmlEntity lIEntity;
		CrmlEntity lEntity;
		boolean wasLiteral = false;
		boolean wasVariable = false;
		boolean lbEx = false;
		CrmlVariable crmlVariable = null;

		// No tokens give no entity, which callers treat as an expression without an entity.
		if (aarrTokens.length == 0) {
			return null;
		}

		//find out if first token is in fact a token vector in disguise
		//and if it is, build a new array by hand
		Vector lvectTok = CcTokenizer.getTokVector(aarrTokens[0]);
		// A first token that CcTokenizer splits into several tokens is expanded in place, so a
		// single "a.b" token is read as a, ., b followed by the remaining tokens.
		if (lvectTok.size() > 1) {
			String[] larrTemp = new String[lvectTok.size() + aarrTokens.length-1];
			int i = 0;
			for (i = 0; i < lvectTok.size(); i++)
			  larrTemp[i] = (String)lvectTok.get(i);
			for (int j = 1; j < aarrTokens.length; j++) {
				larrTemp[i] = aarrTokens[j];
				i++;
			}
			aarrTokens = larrTemp;
		}

		// A name that CrmlParserConst.isValidName accepts and that is not a dynamic literal has no
		// entity chain, so null is returned.
		if (CrmlParserConst.isValidName(aarrTokens[0]) && !OclLiteral.isDynamicLiteral(aarrTokens[0])) {
			return null;
		}

		switch(aarrTokens[0].charAt(0)) {
			case '&': {
				//if token is alias that exists let's create a CrmlEntity from it
				if (isetAlias.contains(aarrTokens[0].substring(1))) {
					CrmlDeclaration lobjDecl = (CrmlDeclaration) imapAlias.get(aarrTokens[0].substring(1));
					lIEntity = lEntity = (CrmlEntity) lobjDecl.iobjEntity.clone();
					lEntity.iParams = null;
				} else {
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_IS_NOT_VALID_ENTITY_ALIAS"));
					Object[] lobjArrMessageArguments = { aarrTokens[0]};
					throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
				}
				break;
			}
			case '?': {
				// A ?-variable assigned earlier in this action is reused with its type; otherwise
				// a new untyped variable is made.
				crmlVariable = getAssignedVariable(aarrTokens[0]);
				if (crmlVariable == null) {
					//First assignment for this variables.
					crmlVariable = new CrmlVariable(aarrTokens[0]);
				}
				lIEntity = crmlVariable;
				lEntity = lIEntity.getEntity();
				wasVariable = true;
				break;
			}
			default: {
				//Aliases are checked before entities and pseudo entities.
				//if token is alias that exists let's create a CrmlEntity from it
				if (isetAlias.contains(aarrTokens[0])) {
					CrmlDeclaration lobjDecl = (CrmlDeclaration) imapAlias.get(aarrTokens[0]);
					lIEntity = lEntity = (CrmlEntity) lobjDecl.iobjEntity.clone();
					lEntity.iParams = null;
				} else {

					if (CcStaticSchemaTree.isEntityByName(aarrTokens[0]) || CrmlParserConst.isBooleanEntity(aarrTokens[0]) ||
						(ibPseudoEntities && CrmlParserConst.isPseudoEntity(aarrTokens[0]))) {
						lIEntity = lEntity = new CrmlEntity(aarrTokens[0]);

					} else if (OclLiteral.isDynamicLiteral(aarrTokens[0])) {
						//Literal, already tokenized.
						lIEntity = new CrmlLiteral(new OclLiteral(aarrTokens[0]));
						//set to null as in the following we check also against null
						//if it's a CrmlEntity
						lEntity = null;
						wasLiteral = true;
					} else if (cCcExtensions.getClassNameList().contains(aarrTokens[0])) {
						lbEx = true;
						lIEntity = new CrmlExtension(aarrTokens[0]);
						//set to null as in the following we check also against null
						//if it's a CrmlEntity
						lEntity = null;
					} else {
						MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_IS_NOT_VALID_ENTITY_ALIAS"));
						Object[] lobjArrMessageArguments = { aarrTokens[0]};
						throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
					}
				}
				break;
			}
		}

		// Each following token is a format (after ','), a member (after _DOT) or a collection call
		// (after _ARROW); any other token throws.
		for (int li = 1; li < aarrTokens.length; ++li) {
			if (aarrTokens[li].equals(",")) {
				// shortcut parse format string
				if (++li >= aarrTokens.length) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_MISSING_TOKEN_AFTER") + ' ' + ",");
				} else {
					// Only an attribute can take a format string, given as the token after the
					// comma.
					if (lIEntity instanceof CrmlEntityAttribute) {
						lIEntity.setFormat(aarrTokens[li]);
					} else {
						throw new CrmlParserException(CcMasterBundle.getString("PARSER_CANNOT_SET_FORMAT_STRING") + ' ' + lIEntity.getClass().getName());
					}
				}
			} else if (aarrTokens[li].equals(CrmlParserConst._DOT)) {
				//shortcut extra checking just to have a standard crml-exception instead of something else
				if (++li >= aarrTokens.length) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_MISSING_CALL"));
				} else {
					boolean lbHidden = false;
					CrmlVariable lVar = null;

					//method call on an attribute, variable, literal or extension
					if (lIEntity instanceof CrmlEntityAttribute && isValidMethodCall(lIEntity, aarrTokens[li])) {
						lIEntity = new CrmlEntityMethod(lIEntity, aarrTokens[li], getMethods(lIEntity, aarrTokens[li]));
					} else if (wasVariable && isValidMethodCall(lIEntity, aarrTokens[li])) {
						lIEntity = new CrmlEntityMethod(lIEntity, aarrTokens[li], getMethods(lIEntity, aarrTokens[li]));
					} else if (wasLiteral && isValidMethodCall(lIEntity, aarrTokens[li])) {
						lIEntity = new CrmlEntityMethod(lIEntity, aarrTokens[li], getMethods(lIEntity, aarrTokens[li]));
					} else if (lbEx && isValidMethodCall(lIEntity, aarrTokens[li])) {
						lIEntity = new CrmlEntityMethod(lIEntity, aarrTokens[li], getMethods(lIEntity, aarrTokens[li]));
					}
					//set up as role/entity
					else if (!wasLiteral && CcStaticSchemaTree.isRoleOfEntity(lIEntity.getFinalEntityName(), aarrTokens[li])) {
						if (wasVariable) { lVar = (CrmlVariable) lIEntity; }
						lIEntity = lEntity = new CrmlEntity(aarrTokens[li], lEntity);
						lEntity.iVar = lVar;
					}
					//set up as (collection) attribute
					else if (!wasLiteral && CcStaticSchemaTree.isValidEntityAttribute(lIEntity.getFinalEntityName(), aarrTokens[li])) {

						// The attribute is hidden when the current node is not lEntity itself,
						// such as after a collection or on a variable; a variable's Java string is
						// then stored on the attribute.
						lbHidden = !lIEntity.equals(lEntity);

						if (lIEntity instanceof CrmlEntityCollection) {
							//an attribute cannot follow a collection built on an attribute
							if (lIEntity.getParent() instanceof CrmlEntityAttribute) {
								MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_INVALID_CALL_ON"));
								Object[] lobjArrMessageArguments = {aarrTokens[li], lIEntity};
								throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
							}
							lIEntity = new CrmlEntityAttribute(lEntity, aarrTokens[li], (CrmlEntityCollection) lIEntity);
						} else {
							lIEntity = new CrmlEntityAttribute(lEntity, aarrTokens[li]);
						}

						if (lbHidden) {
							CrmlEntityAttribute lAttr = (CrmlEntityAttribute)lIEntity;
							lAttr.ibHidden = true;
							if (crmlVariable != null) {
								try {
									lAttr.istrVar = crmlVariable.toJavaString();
								} catch (CcJavaException e) { /* shouldn't be the case */ }
							}
						}
					} else {
						// Post, info, warn and violation calls must be the last token and must
						// follow an entity; the result keeps the call text without its first four
						// characters.
						if (!wasLiteral && aarrTokens[li].length() > 3 && (aarrTokens[li].equals(CrmlParserConst._POST) || aarrTokens[li].equals(CrmlParserConst._INFO) || aarrTokens[li].equals(CrmlParserConst._WARN) || aarrTokens[li].equals(CrmlParserConst._VIOLATION))) {
							if (lIEntity instanceof CrmlEntity) {
								if (aarrTokens.length > li + 1) {
									throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ACTION"));
								} else {
									return new CrmlEntityPost(lEntity, aarrTokens[li].substring(4));
								}
							} else {
								throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_POST_USAGE"));
							}
						} else if (!wasLiteral && aarrTokens[li].length() > 2 && (aarrTokens[li].equals(CrmlParserConst._NEW) || aarrTokens[li].equals(CrmlParserConst._NEWUNIQUE))) {
							//only allow new on the top level entity
							if (lEntity.istrAlias != null || lEntity.getParent() != null) {
								throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_NEW_USAGE"));
							}
							lIEntity = new CrmlEntityNew(lEntity);
							if (aarrTokens[li].equals("newUnique")) {
								CrmlEntityNew lNew = (CrmlEntityNew)lIEntity;
								lNew.setUnique(true);
							}
						} else {
							// A schema method of the entity ends the chain at once, so no later
							// tokens are read.
							if (!wasLiteral && lEntity != null && CcStaticSchemaTree.isValidEntityMethod(lEntity.getFinalEntityName(), aarrTokens[li])) {
								return new CrmlEntityMethod(lEntity, aarrTokens[li]);
							}
							if (!wasLiteral && isValidMethodCall(lIEntity, aarrTokens[li])) {
								lIEntity = new CrmlEntityMethod(lIEntity, aarrTokens[li], getMethods(lIEntity, aarrTokens[li]));
							} else {
								// A destroy call (CrmlParserConst._DEST) is allowed only on an
								// entity and also ends the chain.
								if (aarrTokens[li].equals(CrmlParserConst._DEST)) {
									if (lIEntity instanceof CrmlEntity) {
										return new CrmlEntityMethod(lEntity, aarrTokens[li]);
									} else {
										throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_REMOVE"));
									}
								} else {
									MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_INVALID_CALL_ON"));
									Object[] lobjArrMessageArguments = {aarrTokens[li], lIEntity};
									throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
								}
							}
						}
					}
				}
			} else if (aarrTokens[li].equals(CrmlParserConst._ARROW)) {
				// The collection call takes the following tokens; li is set to the last one it
				// used, and the loop's increment moves past it.
				CollectionToken lToken = parseCrmlCollection(lIEntity, aarrTokens, li+1);
				lIEntity = lToken.iCol;
				li = lToken.iiIdx;
			} else {
				MessageFormat lMF = new MessageFormat("");
				lMF.applyPattern(CcMasterBundle.getString("PARSER_INVALID_TOKEN"));
				Object[] lobjArrMessageArguments = {aarrTokens[li]};
				throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
			}
		}

		return lIEntity;
	}

	/**
	 * Maps the expression type to a Java class and asks OclType about the method; when that fails,
	 * it asks the extension named "Cc" plus the type, such as CcDateTime.
	 */
	private boolean isValidMethodCall(ICrmlEntity entity, String methodNameCandidate) {
		boolean isValidMethod = false;

		if (entity == null || methodNameCandidate == null) {
			return false;
		}

		String expType = entity.getExprType();
		if (expType == null) {
			return false;
		}

		if (expType.equals("DateTime")) {
			isValidMethod = OclType.isValidMethod(iClassDate, methodNameCandidate);
			if (!isValidMethod)
				entity = new CrmlExtension("CcDateTime");
		} else if (expType.equals(CrmlParserConst._STRING)) {
			isValidMethod = OclType.isValidMethod(iClassString, methodNameCandidate);
			if (!isValidMethod)
				entity = new CrmlExtension(new StringBuffer().append("Cc").append(CrmlParserConst._STRING).toString());
		} else if (expType.equals("Integer")) {
			isValidMethod = OclType.isValidMethod(iClassInteger, methodNameCandidate);
			if (!isValidMethod)
				entity = new CrmlExtension("CcInteger");
		} else if (expType.equals("Decimal")) {
			isValidMethod = OclType.isValidMethod(iClassDecimal, methodNameCandidate);
			if (!isValidMethod)
				entity = new CrmlExtension("CcDecimal");
		}

		// An entity that was already an extension, or was replaced by one above, answers through
		// its own method check.
		if (entity instanceof CrmlExtension) {
			CrmlExtension lEx = (CrmlExtension)entity;
			return lEx.isValidMethod(methodNameCandidate);
		}

		return isValidMethod;
	}

	/**
	 * Same lookup by type name only, with no extension fallback.
	 */
	private boolean isValidMethodCall(String expType, String methodNameCandidate) {
		boolean isValidMethod = false;

		if (expType == null || methodNameCandidate == null) {
			return false;
		}

		if (expType.equals("DateTime")) {
			isValidMethod = OclType.isValidMethod(iClassDate, methodNameCandidate);
		} else if (expType.equals(CrmlParserConst._STRING)) {
			isValidMethod = OclType.isValidMethod(iClassString, methodNameCandidate);
		} else if (expType.equals("Integer")) {
			isValidMethod = OclType.isValidMethod(iClassInteger, methodNameCandidate);
		} else if (expType.equals("Decimal")) {
			isValidMethod = OclType.isValidMethod(iClassDecimal, methodNameCandidate);
		}

		return isValidMethod;
	}

	/**
	 * Gathers the methods with this name and maps each to the OCL name of its return type; the
	 * flag in MethodMap records whether they came from an extension class.
	 */
	private MethodMap getMethods(ICrmlEntity aEntity, String aMethodNameCandidate) throws CrmlParserException {
		List lMethod = null;
		boolean lbExt = false;

		String lstrExpType = aEntity.getExprType();
		if (lstrExpType == null) {
			return null;
		}

		@SuppressWarnings("unused")
		Class lMethodReturnType = null;

		if (lstrExpType.equals("DateTime")) {
			lMethod = OclType.getMethods(iClassDate, aMethodNameCandidate);
		} else if (lstrExpType.equals(CrmlParserConst._STRING)) {
			lMethod = OclType.getMethods(iClassString, aMethodNameCandidate);
		} else if (lstrExpType.equals("Integer")) {
			lMethod = OclType.getMethods(iClassInteger, aMethodNameCandidate);
		} else if (lstrExpType.equals("Decimal")) {
			lMethod = OclType.getMethods(iClassDecimal, aMethodNameCandidate);
		}

		// With no Java method, and for types outside the four known ones, the lookup moves to the
		// extension "Cc" plus the type; a String with no match looks in CrmlExtension("CcString").
		if (lMethod == null && !(aEntity instanceof CrmlExtension)) {
			aEntity = new CrmlExtension(new StringBuffer().append("Cc").append(lstrExpType).toString());
		}

		if (aEntity instanceof CrmlExtension) {
			CrmlExtension lEx = (CrmlExtension)aEntity;
			lMethod = OclType.getMethods(lEx.iClass, aMethodNameCandidate);
			lbExt = true;
		}

		// No candidate anywhere gives PARSER_EXPECTED_VALUE_TYPE with the localized entity and
		// operator.
		if (lMethod == null) {
			MessageFormat lMF = new MessageFormat("");
			lMF.applyPattern(CcMasterBundle.getString("PARSER_EXPECTED_VALUE_TYPE"));
			Object[] lobjArrMessageArguments = {lTranslator.getLocalizedExpression(aEntity.toString(), this), CcOclOperatorLookup.translateOclOperatorFromBase(aMethodNameCandidate)};
			throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
		}

		Map lmap = new HashMap(lMethod.size());
		Method lM;
		for (Iterator lIt = lMethod.iterator(); lIt.hasNext(); ) {
			lM = ((Method)lIt.next());
			lmap.put(lM, OclType.getOclTypeFromClass(lM.getReturnType()));
		}

		return new MethodMap(lmap, lbExt);

	}

  /**
   * The type-name form of getMethods, with no extension fallback, so its MethodMap is always
   * flagged as non-extension.
   */
  private MethodMap getMethods(String lstrExpType, String aMethodNameCandidate) throws CrmlParserException {
    List lMethod = null;
    if (lstrExpType == null) {
      return null;
    }
    Class lMethodReturnType = null;
    if (lstrExpType.equals("DateTime")) {
      lMethod = OclType.getMethods(iClassDate, aMethodNameCandidate);
    } else if (lstrExpType.equals(CrmlParserConst._STRING)) {
      lMethod = OclType.getMethods(iClassString, aMethodNameCandidate);
    } else if (lstrExpType.equals("Integer")) {
      lMethod = OclType.getMethods(iClassInteger, aMethodNameCandidate);
    } else if (lstrExpType.equals("Decimal")) {
      lMethod = OclType.getMethods(iClassDecimal, aMethodNameCandidate);
    }

    // No Java method for this type and name gives PARSER_EXPECTED_VALUE_TYPE with the localized
    // type and operator.
    if (lMethod == null) {
      MessageFormat lMF = new MessageFormat("");
      lMF.applyPattern(CcMasterBundle.getString("PARSER_EXPECTED_VALUE_TYPE"));
      Object lobjArrMessageArguments[] =
        {
          lTranslator.getLocalizedExpression(lstrExpType, this),
          CcOclOperatorLookup.translateOclOperatorFromBase(aMethodNameCandidate)};
      throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
    }
    Map lmap = new HashMap(lMethod.size());
    Iterator lIt = lMethod.iterator();
    while (lIt.hasNext()){
      Method lM = (Method) lIt.next();
      lmap.put(lM, OclType.getOclTypeFromClass(lM.getReturnType()));
    }
    return new MethodMap(lmap, false);
  }

  /**
   * Builds a collection node from the token at aiLastCall after an arrow, sets its result type,
   * and returns it with the index of the last token used.
   */
  private CollectionToken parseCrmlCollection(
      ICrmlEntity aEntity,
      String[] aarrTokens,
      int aiLastCall)
      throws CrmlParserException {

    // A sorted alias only accepts the "next" call
    //
      if (aEntity instanceof CrmlSortedAlias
        || (
          aEntity instanceof CrmlEntityAttribute
            && ((CrmlEntityAttribute) aEntity).iobjEntity instanceof CrmlSortedAlias)) {
        // A sorted alias, or an attribute on one, accepts only the "next" call.
        String lstrCall = aiLastCall < aarrTokens.length ? aarrTokens[aiLastCall] : "";
        if (!lstrCall.equals ("next")) {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_SORTED_ALIAS_INVALID_OPERATOR"));
        }
      }

    CrmlExtension lEx = null;
    ICrmlEntity lParent = aEntity.getParent();

    // No ancestor may already be a collection, so collection calls cannot be nested.
    while (lParent != null) {
      // Collection calls may not be nested inside another collection
      //
      if (lParent instanceof CrmlEntityCollection) {
        throw new CrmlParserException(
          CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
      }
      lParent = lParent.getParent();
    }

    // Process collection call
    //
    if (aiLastCall >= aarrTokens.length) {
      throw new CrmlParserException(
        CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL"));
    }

    // By default the call is on a generic collection and keeps the element type, which the method
    // checks below replace.
    String lstrObj = "CcGenericCollection";
    String lstrCall = "";
    String lstrType = aEntity.getExprType();
    String lstrEntityType = lstrType;

    if (aarrTokens[aiLastCall].equals(CrmlParserConst.cstrSORTEDBY)
      || aarrTokens[aiLastCall].equals("sortedByDesc")) {
      lstrCall = aarrTokens[aiLastCall];
      aiLastCall += 2;
      if (aiLastCall < aarrTokens.length) {
        lstrCall = aarrTokens[aiLastCall];
        Method lMethod = OclSequence.getMethod(lstrCall);
        if (lMethod != null) {
          lstrType =
            lMethod.getName().equals("sum")
              ? lstrType
              : lMethod.getReturnType().getName();
        } else {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_INVALID_SORTED_SEQUENCE_CALL")
              + ' '
              + lstrCall);
        }
      }
    }
    else if (aarrTokens[aiLastCall].equals(CrmlParserConst._ASSSEQ)) {
      lstrObj = CrmlParserConst._ASSSEQ;
      aiLastCall += 2;
      if (aiLastCall < aarrTokens.length) {
        lstrCall = aarrTokens[aiLastCall];
        Method lMethod = OclSequence.getMethod(lstrCall);
        if (lMethod != null) {
          lstrType =
            lMethod.getName().equals("sum")
              ? lstrType
              : lMethod.getReturnType().getName();
        } else {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_INVALID_SEQUENCE_CALL")
              + ' '
              + lstrCall);
        }
      }
    } else if (aarrTokens[aiLastCall].equals(CrmlParserConst._ASSEQ)) {
      lstrObj = "CcGenericSequence";
      aiLastCall += 2;
      if (aiLastCall < aarrTokens.length) {
        lstrCall = aarrTokens[aiLastCall];
        Method lMethod = OclSequence.getMethod(lstrCall);
        if (lMethod != null) {
          lstrType =
            lMethod.getName().equals("sum")
              ? lstrType
              : lMethod.getReturnType().getName();
        } else { // try user defined method on CcSequence
          lEx = new CrmlExtension("CcSequence");
          if (lEx.iClass != null) {
            lMethod = OclType.getMethod(lEx.iClass, lstrCall);
          } else {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_SEQUENCE_CALL")
                + ' '
                + lstrCall);
          }
        }
        if (lMethod != null) {
          lstrType =
            lMethod.getName().equals("sum")
              ? lstrType
              : lMethod.getReturnType().getName();
        } else {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_INVALID_SEQUENCE_CALL")
              + ' '
              + lstrCall);
        }
      }
    } else if (aarrTokens[aiLastCall].equals(CrmlParserConst._ASSET)) {
      lstrObj = "CcGenericSet";
      aiLastCall += 2;
      if (aiLastCall < aarrTokens.length) {
        lstrCall = aarrTokens[aiLastCall];
        Method lMethod = OclCollection.getMethod(lstrCall);
        if (lMethod != null) {
          lstrType =
            lMethod.getName().equals("sum")
              ? lstrType
              : lMethod.getReturnType().getName();
        } else {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_INVALID_SET_CALL")
              + ' '
              + lstrCall);
        }
      }
    } else if (aarrTokens[aiLastCall].equals(CrmlParserConst._ASBAG)) {
      lstrObj = "CcGenericBag";
      aiLastCall += 2;
      if (aiLastCall < aarrTokens.length) {
        lstrCall = aarrTokens[aiLastCall];
        Method lMethod = OclCollection.getMethod(lstrCall);
        if (lMethod != null) {
          lstrType =
            lMethod.getName().equals("sum")
              ? lstrType
              : lMethod.getReturnType().getName();
        } else {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_INVALID_BAG_CALL")
              + ' '
              + lstrCall);
        }
      }
    } else if (aiLastCall < aarrTokens.length) {
      lstrCall = aarrTokens[aiLastCall];
      // A plain call is looked up on OclCollection, then on the CcCollection extension.
      Method lMethod = OclCollection.getMethod(lstrCall);
      if (lMethod == null) { // try user defined method
        lEx = new CrmlExtension("CcCollection");
        if (lEx.iClass != null) {
          lMethod = OclType.getMethod(lEx.iClass, lstrCall);
        } else {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL")
              + ' '
              + lstrCall);
        }
      }
      if (lMethod != null) {
        // sum, min and max need a language element type and keep it; size gives Integer; avg and
        // mavg give Decimal and need a language type.
        if (lMethod.getName().equals("sum") || lMethod.getName().equals("min")
            || lMethod.getName().equals("max")) {
          if (!OclType.isLangType(lstrType)) {
            throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL")
                + ' '
                + lstrCall);
          }
        } else if (lMethod.getName().equals("size")) {
          lstrType = "Integer";
        } else if (lMethod.getName().equals("avg") ||
            lMethod.getName().equals("mavg")){
          if (OclType.isLangType(lstrType)) {
            lstrType = "Decimal";
          } else {
            throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL")
                + ' '
                + lstrCall);
          }
        } else {
          lstrType = lMethod.getReturnType().getName();
        }
      } else {
        throw new CrmlParserException(
          CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL")
            + ' '
            + lstrCall);
      }
      // strip any package prefix from the type name
      int liIdx = lstrType.lastIndexOf(".");
      if (liIdx > -1) {
        lstrType = lstrType.substring(liIdx + 1);
      }
    }

    // An Object return falls back to the element type; any other name goes through
    // CcDataTypes.getUITypeName.
    if (lstrType.equals("java.lang.Object")) {
      lstrType = lstrEntityType;
    } else {
      lstrType = CcDataTypes.getUITypeName(lstrType);
    }

    // A method result cannot take collection calls.
    if (aEntity instanceof CrmlEntityMethod) {
      throw new CrmlParserException(
        CcMasterBundle.getString("PARSER_COLLECTION_CALLS_NOT_VALID_ON_METHOD"));
    }

    // Collection calls need an entity that carries an alias, so the collection can be iterated by
    // that alias.
    if (aEntity.getEntity() != null && aEntity.getEntity().istrAlias != null) {

      // Sizes on individual attributes are always forbidden.
      //
      if (aEntity instanceof CrmlEntityAttribute && lstrCall.equals("size")) {
        throw new CrmlParserException(
          CcMasterBundle.getString("PARSER_INVALID_SIZE_CALL"));
      }

      CrmlEntityCollection lCol;

      // Extension calls keep their method map; other calls keep the type name.
      if (lEx != null) {
        lCol = new CrmlEntityCollection(aEntity, lstrCall, lstrObj, getMethods(lEx, lstrCall));
      } else {
        lCol = new CrmlEntityCollection(aEntity, lstrCall, lstrObj, lstrType);
      }
      lCol.iEx = lEx;
      // The collection checks its own call before it is returned with the last index used.
      lCol.validateCall();
      CollectionToken lToken = new CollectionToken();
      lToken.iCol = lCol;
      lToken.iiIdx = aiLastCall;
      return lToken;
    } else {
      throw new CrmlParserException(
        CcMasterBundle.getString("PARSER_ALIAS_REQUIRED_FOR_COLLECTION"));
    }
  }

  /**
   * Turns statement text with {entity} placeholders into a list of text pieces and parsed
   * entities; null or blank text gives an empty list with a new id.
   */
  public CrmlBRStatement parseCrmlBRStatement(String astrStmt) throws CrmlParserException {
    final int liUNKNOWN = 0;
    final int liVARNEXT = 1;
    int liState = liUNKNOWN;
    if (astrStmt == null || astrStmt.trim().length() == 0) {
      return new CrmlBRStatement(iobjUNum.getNextNumber("CcBRStmt_"), new Object[0]);
    }
    // Braces are returned as tokens so the state machine can see where a placeholder opens and
    // closes.
    StringTokenizer lstrTok = new StringTokenizer(astrStmt, "{}", true);
    ArrayList llistObjs = new ArrayList(lstrTok.countTokens());
    while (lstrTok.hasMoreTokens()) {
      String lstrToken = lstrTok.nextToken();
      switch (liState) {
        case liUNKNOWN:
          if (lstrToken.equals("{")) {
            liState = liVARNEXT;
          } else {
            // In text pieces, double quotes and backslashes are escaped with a backslash; "a\"b"
            // becomes the pieces a, \", b.
            StringTokenizer lstrStr = new StringTokenizer(lstrToken, "\"\\", true);
            while (lstrStr.hasMoreTokens()) {
              String lstrTemp = lstrStr.nextToken();
              if (lstrTemp.equals("\"")) {
                llistObjs.add("\\\"");
              } else if (lstrTemp.equals("\\")) {
                llistObjs.add("\\\\");
              } else {
                llistObjs.add(lstrTemp);
              }
            }
          }
          break;
        case liVARNEXT:
          // "{}" adds nothing; a '{' with content but no later token throws
          // PARSER_MISSING_RIGHT_BRACE.
          if (!lstrToken.equals("}")) {
            if (!lstrTok.hasMoreTokens()) {
              throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_MISSING_RIGHT_BRACE"));
            }
            // Placeholder text is parsed as an entity with no context; a "next()" collection call
            // is not allowed inside a statement.
            ICrmlEntity lEntity = parseICrmlEntity(lstrToken);
            if (lEntity instanceof CrmlEntityCollection) {
              CrmlEntityCollection lCol = (CrmlEntityCollection) lEntity;
              if (lCol.istrCall.equals("next()")) {
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL"));
              }
            }
            llistObjs.add(lEntity);
            // The content must be followed directly by '}'; any other token is named in the
            // message.
            lstrToken = lstrTok.nextToken();
            if (!lstrToken.equals("}")) {
              MessageFormat lMessageFormat =
                new MessageFormat(CcMasterBundle.getString("PARSER_EXPECTING_RIGHT_BRACE"));
              Object[] lobjArrMessageArguments = {lstrToken};
              throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
            }
          }
          liState = liUNKNOWN;
          break;
        default:
          break;
      }
    }
    return new CrmlBRStatement(iobjUNum.getNextNumber("CcBRStmt_"), llistObjs.toArray());
  }

  /**
   * Replaces double quotes with single quotes, then folds a quote with a space on each side into a
   * bare quote: a " b becomes a ' b and then a'b.
   */
  private String replaceQuotes(StringBuffer aStrBufIn) {
    int liIdx;
    while ((liIdx = aStrBufIn.toString().indexOf('"')) > -1) {
      aStrBufIn.replace(liIdx, liIdx + 1, "'");
    }
    while ((liIdx = aStrBufIn.toString().indexOf(" ' ")) > -1) {
      aStrBufIn.replace(liIdx, liIdx + 3, "'");
    }
    return aStrBufIn.toString();
  }

  private String[] getTokens(String astrIn, boolean abText, String[] aarrContext)
      throws CrmlParserException {
    // In text mode the tokens are returned unchanged; otherwise the four rewrites below change the
    // Vector in place.
    Vector lvectTokens = CcTokenizer.getTokVector(astrIn, abText);

    if (!abText) {
      for (int i = 0; i < lvectTokens.size(); i++){
        String lstrToken = (String) lvectTokens.get(i);

        // CrmlParserConst.cstrSORTEDBY becomes _ASSEQ; it must be followed by '(' and a non-empty
        // list without commas that closes with ')'.
        if (lstrToken.equals(CrmlParserConst.cstrSORTEDBY)){
          //change sortedBy into _assq and make sure parms are valid
          lvectTokens.set(i,CrmlParserConst._ASSEQ);

          //interrogate the parenthesis
          Iterator lIt = lvectTokens.iterator();
          int j;
          for (j = 0; j <= i; j++){
            lIt.next();
          }

          // The iterator skips to the token after the rewritten one, which must be "(".
          if (!lIt.hasNext()) {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          if (!lIt.next().equals("(")) {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          boolean lbInP = true;
          boolean lbFirst = true;
          while (lbInP && lIt.hasNext()){
            Object lobj = lIt.next();
            if (lobj.equals(",")){
              throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
            }

            if (lobj.equals(")")){
              lbInP = false;
              if (lbFirst) {
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
              }
            }
            lbFirst = false;
          }

          if (lbInP) {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

        }

        //change reverse sort order syntax into temp
        else if (lstrToken.equals(CrmlParserConst.cstrSORTEDBYDESC)){
          //change sortedByDesc into _assq and make sure parms are valid
          lvectTokens.set(i,CrmlParserConst._ASSEQ);

          //add a "false" parm before the closing paren
          if (i + 1 >= lvectTokens.size()){
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          if (!lvectTokens.get(i + 1).equals("(")) {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          int j;
          // Acts as a check: an empty list "( )" throws before the scan.
          for (j = i + 1; j + 1 < lvectTokens.size() && lvectTokens.get(j + 1).equals(")");){
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          // Moves j to the closing ')'; a comma in the list or a missing ')' throws.
          while (j < lvectTokens.size() && !lvectTokens.get(j).equals(")")){
            j ++;
            if (j >= lvectTokens.size()){
              throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_MISSING_RIGHT_PAREN"));
            }
            if (lvectTokens.get(j).equals(",")){
              throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
            }
          }

          if (j < lvectTokens.size()){
            // The two inserts at the same index put "," before _FALSE_OLD.
            lvectTokens.insertElementAt(CrmlParserConst._FALSE_OLD, j);
            lvectTokens.insertElementAt(",", j);
          }
        }

        // translate exists(boolexpression) to [boolexpression] followed by the not-empty marker
        else if (lstrToken.equals(CrmlParserConst._EXISTS)){

          // exists needs a collection token before it.
          if (i == 0){
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
          }

          // The scan starts after the '(' at i + 1 with the level at 1 and stops just past the
          // matching ')'.
          int liLevel = 1; //if one is closed, stop
          int liIdx = i + 2;  // the next must be the left paren
          while (liLevel > 0){
            if (lvectTokens.size() <= liIdx){
              throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_SYNTAX_ERROR_IMPROPER_EXIST"));
            }
            if (lvectTokens.get(liIdx).equals(")")){
              liLevel --;
            } else if (lvectTokens.get(liIdx).equals("(")){
              liLevel ++;
            }
            liIdx ++;
          }

          //transform _EXISTS to temporary
          lvectTokens.set(i,CrmlParserConst._NOTEMP);

          //move the tokens, lose the parens, put step back one, since move left one
          Vector lmovedTokens = new Vector(liIdx - i);
          for (int k = i + 2; k < liIdx - 1; k ++){
            lvectTokens.get(k);
            lmovedTokens.add(lvectTokens.get(k));
          }

          //lose the input tokens
          for (int k = i + 2; k < liIdx - 1; k ++){
            // Removing at i + 2 each time works because the list shifts left after each removal.
            lvectTokens.remove(i + 2); // this is move left when element removed
          }

          lvectTokens.insertElementAt("]", i - 1);
          for (int k = lmovedTokens.size() - 1; k >= 0; k --){
            lvectTokens.insertElementAt(lmovedTokens.get(k), i - 1);
          }
          lvectTokens.insertElementAt("[", i - 1);
        }

        // translate forall ([boolexpression]) to set[not boolexpression]^
        else if (lstrToken.equals(CrmlParserConst._FORALL)){

          // forAll needs a collection token before it.
          if (i == 0){
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
          }

          int liLevel = 1; //if one is closed, stop
          int liIdx = i + 2;  // the next must be the left paren
          while (liLevel > 0){
            if (lvectTokens.size() <= liIdx){
              throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_MISSING_RIGHT_PAREN"));
            }
            if (lvectTokens.get(liIdx).equals(")")){
              liLevel --;
            } else if (lvectTokens.get(liIdx).equals("(")){
              liLevel ++;
            }
            liIdx ++;
          }

          //transform from _FORALL to temp
          lvectTokens.set(i, CrmlParserConst._ISEMP);

          //move the tokens, lose the parens, put step back one, since move left one
          Vector lmovedTokens = new Vector(liIdx - i);
          for (int k = i + 2; k < liIdx - 1; k ++){
            lvectTokens.get(k);

            lmovedTokens.add(lvectTokens.get(k));
          }

          //lose the input tokens
          for (int k = i + 2; k < liIdx - 1; k ++){
            lvectTokens.remove(i + 2); // this is move left when element removed
          }

          //_NOT the input tokens
          // by de Morgan's we just complement

          lvectTokens.insertElementAt("]^", i - 1);
          int liLastOp = -1;
          // The argument is copied backwards and every operator is replaced by its complement,
          // with _COMMA becoming "or"; liLastOp marks the next lower index, so two operators in a
          // row throw.
          for (int k = lmovedTokens.size() - 1; k >= 0; k --){
            String lstr = (String)lmovedTokens.get(k);
            if (OclRelationalOperator.isOperator(lstr)){
              if (k == liLastOp){
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
              }
              lstr = OclRelationalOperator.complement(lstr);
              liLastOp = k - 1;
            }

            if (OclLogicalOperator.isOperator(lstr)){
              if (k == liLastOp){
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
              }
              lstr = OclLogicalOperator.complement(lstr);
              liLastOp = k - 1;
            }

            if (lstr.equals(CrmlParserConst._COMMA)){
              if (k == liLastOp){
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
              }
              lstr = "or";
              liLastOp = k - 1;
            }
            lvectTokens.insertElementAt(lstr, i - 1);
          }
          lvectTokens.insertElementAt("[", i - 1);
        }
      }

    }
    // copy the tokens into an array

    Enumeration enumeration = lvectTokens.elements();
    ArrayList llistTokens = new ArrayList(lvectTokens.size());
    while (enumeration.hasMoreElements()) {
      String lstrToken = (String) enumeration.nextElement();
      llistTokens.add(lstrToken);
    }
    String[] lstrArr = new String[llistTokens.size()];
    llistTokens.toArray(lstrArr);
    return lstrArr;

  }	
	private boolean validateConstructor(OclPostFixExpression aExpr)
	throws CrmlParserException
	{
		// A constructor call needs a resolved entity and a feature-call primary with a parameter
		// list.
		if (aExpr.iobjEntity == null)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ENTITY_ON_CONSTRUCTOR"));
		}

		if (!(aExpr.iobjPriExpr.iobjExpr instanceof OclFeatureCall))
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION_TYPE_FOR_CONSTRUCTOR"));				
		}
		OclFeatureCall lFCall = (OclFeatureCall) aExpr.iobjPriExpr.iobjExpr;
		if (lFCall.iobjFCParams == null)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETER_LIST_FOR_CONSTRUCTOR"));					
		}
		if (lFCall.iobjFCParams.iobjParmL == null)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PARAMETER_LIST_FOR_CONSTRUCTOR"));								
		}
		IOclExpression[] larrExpr = lFCall.iobjFCParams.iobjParmL.iobjParmList;
		// The schema lists candidate signatures for the type's own name; the first one of equal
		// length whose types all equal the arguments' evaluation types accepts the call.
		Vector lvectCs = CcStaticSchemaTree.getMethodParamTypes(aExpr.istrExprType, aExpr.istrExprType);
		Enumeration enumC = lvectCs.elements();
		while (enumC.hasMoreElements())
		{
			Vector lvectP = (Vector) enumC.nextElement();
			if (lvectP.size() == larrExpr.length)
			{
				boolean lbMatch = true;
				Enumeration enumeration = lvectP.elements();
				for (int i = 0; i < larrExpr.length; i++)
				{
					String lstrType = (String) enumeration.nextElement();
					if (!lstrType.equals(larrExpr[i].evaluationType()))
					{
						lbMatch = false;
						break;
					}
				}
				if (lbMatch)
				{
					return true;
				}
			}
		}	
		// No matching signature throws with the type name.
		throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_CONSTRUCTOR")+" "+aExpr.istrExprType); 	
	}	

	/**
	 * Checks whether a value of type astrType2 may be used where astrType1 is expected; it is
	 * one-way, so (Decimal, Integer) is true and (Integer, Decimal) is false.
	 */
	private boolean validateTypes(String astrType1, String astrType2)
	{
		if (astrType1 == null)
		{
			return false;
		}
		if (astrType2 == null)
		{
			return false;
		}
		// Equal names, nulls excluded, always match.
		if (astrType1.equals(astrType2))
		{
			return true;
		}
		// An "Object" value fits any expected type whose name starts with an upper-case letter.
		if (astrType2.equals("Object"))
		{
			return (Character.isUpperCase(astrType1.charAt(0)));
		}
		
		if (astrType1.equals("Integer"))
		{
			if (astrType2.equals("Integer"))
			{
				return true;
			}
			return false;
		}
		
		if (astrType1.equals("Decimal"))
		{
			if (astrType2.equals("Decimal") ||
			    astrType2.equals("Integer"))
			{
				return true;
			}
			return false;	
		}
		
			
		if (astrType1.equals("Boolean") ||
		             astrType1.equals("boolean"))
		{
			if (astrType2.equals("Boolean") ||
			    astrType2.equals("boolean"))
			{
				return true;
			}
			return false;						
		}	
		// A CrmlParserConst._CRMLPOST target accepts pseudo entities, and _OCLASGN accepts only
		// "X".
		if (astrType1.equals(CrmlParserConst._CRMLPOST))
		{
			if (CrmlParserConst.isPseudoEntity(astrType2))
			{
				return true;
			}
			return false;
		}		
		if (astrType1.equals(CrmlParserConst._OCLASGN))
		{
			if (astrType2.equalsIgnoreCase("X"))
			{
				return true;
			}
			return false;
		}
		// A "cellValue" target accepts any value type except "X".
		if (astrType1.equals("cellValue"))
		{
			if (astrType2.equalsIgnoreCase("X"))
			{
				return false;
			}
			return true;
		}				
		return false;
	}

	private boolean validateDates(
	OclPostFixExpression aPFExpr, 
	OclExpression aExpr)
	{
		// Only DateTime on both sides with attributes on both sides is checked; all other cases
		// pass.
		if (aPFExpr.istrExprType.equals("DateTime") &&
		    aExpr.istrExprType.equals("DateTime"))
		{
			if (!(aPFExpr.iobjEntity instanceof CrmlEntityAttribute))
			{
				return true;
			}	
		
			if (aExpr.getMainEntity() == null)
			{
				return true;
			}
			if (!(aExpr.getMainEntity() instanceof CrmlEntityAttribute))
			{
				return true;
			}	
		
			String lstrType1 = CcStaticSchemaTree.getAttributeDataTypeSubType(
			aPFExpr.iobjEntity.getFinalEntityName(), 
			aPFExpr.iobjEntity.getAttrName());		
			
			String lstrType2 = CcStaticSchemaTree.getAttributeDataTypeSubType(
			aExpr.getMainEntity().getFinalEntityName(), 
			aExpr.getMainEntity().getAttrName());
					
			// An unknown subtype passes; only Date Only against Time Only, in either direction,
			// fails.
			if (lstrType1 == null ||
			    lstrType2 == null)
			{
				return true;
			}
			if (lstrType1.equals("Date Only") && lstrType2.equals("Time Only"))
			{
				return false;
			}
			if (lstrType1.equals("Time Only") && lstrType2.equals("Date Only"))
			{
				return false;
			}
			return true;
		}
		return true;
	}		

	/**
	 * Returns true when a collection or a new entity is based on an entity that the expression
	 * also uses directly, or when a non-collection entity carries qualifiers.
	 */
	private boolean checkForUnsupportedRules(OclExpression aExpr)
	{
		Set lEntities = aExpr.getEntities();
		Set lCollections = aExpr.getCollections();
		Set lNewbies = aExpr.getNewEntities();
		Iterator lIt = lCollections.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lNewbies.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lEntities.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (! (lEntity instanceof CrmlEntityCollection))
			{
				if (! lEntity.getQualifierExpressions().isEmpty())
				{
					return true;
				}
			}
		}
		return false;	
	}

	/**
	 * The entities come from the whole assignment, but the collections and new entities come only
	 * from its value side.
	 */
	private boolean checkForUnsupportedRules(OclAssignmentExpression aExpr)
	{
		Set lEntities = aExpr.getEntities();
		Set lCollections = aExpr.iobjExpr.getCollections();
		Set lNewbies = aExpr.iobjExpr.getNewEntities();
		Iterator lIt = lCollections.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lNewbies.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntities.contains(lEntity.getEntity()))
			{
				return true;
			}
		}
		lIt = lEntities.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (! (lEntity instanceof CrmlEntityCollection))
			{
				if (! lEntity.getQualifierExpressions().isEmpty())
				{
					return true;
				}
			}
		}
		return false;	
	}	

	/**
	 * A compound is unsupported when any of its parts is.
	 */
	private boolean checkForUnsupportedRules(OclCompoundExpression aExpr)
	{		
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (checkForUnsupportedRules(aExpr.iarrExpr[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches on the runtime type; an expression of any other kind counts as unsupported.
	 */
	private boolean checkForUnsupportedRules(IOclExpression aExpr)
	{
		if (aExpr instanceof OclExpression)
		{
			return checkForUnsupportedRules((OclExpression) aExpr);
		}
		if (aExpr instanceof OclAssignmentExpression)
		{
			return checkForUnsupportedRules((OclAssignmentExpression) aExpr);
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return checkForUnsupportedRules((OclCompoundExpression) aExpr);
		}
		return true;
	}



	/**
	 * Returns true when the expression, an assignment's value or any compound part holds a range.
	 */
	private boolean checkForRangeExpr(IOclExpression aExpr)
	{
		if (aExpr instanceof OclExpression)
		{
			OclExpression lExpr = (OclExpression) aExpr;
			return (lExpr.getRangeExpression() != null);
		}
		if (aExpr instanceof  OclAssignmentExpression)
		{
			OclAssignmentExpression lAsgn = (OclAssignmentExpression) aExpr;
			return (lAsgn.iobjExpr.getRangeExpression() != null);
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			OclCompoundExpression lCE = (OclCompoundExpression) aExpr;
			for (int i = 0; i < lCE.iarrExpr.length; i++)
			{
				if (checkForRangeExpr(lCE.iarrExpr[i]))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Dispatches on the runtime type; any other kind counts as unsupported.
	 */
	private boolean checkForUnsupportedActions(IOclExpression aExpr)
	{
		if (aExpr instanceof OclExpression)
		{
			return checkForUnsupportedActions((OclExpression) aExpr);
		}
		if (aExpr instanceof OclAssignmentExpression)
		{
			return checkForUnsupportedActions((OclAssignmentExpression) aExpr);
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return checkForUnsupportedActions((OclCompoundExpression) aExpr);
		}
		return true;
	}

	private boolean checkForUnsupportedActions(OclAssignmentExpression aExpr)
	{
		// An assignment is unsupported when its value is a collection call whose text contains
		// "Empty" or when it holds a range.
		if (aExpr.iobjExpr.getMainEntity() instanceof CrmlEntityCollection)
		{
			CrmlEntityCollection lCol = (CrmlEntityCollection) aExpr.iobjExpr.getMainEntity();
			if (lCol.istrCall.indexOf("Empty") > -1)
			{
				return true;
			}
		}
		if (aExpr.iobjExpr.getRangeExpression() != null)
		{
			return true;
		}
		return false;
	}

	private boolean checkForUnsupportedActions(OclExpression aExpr)
	{
		// As a standalone action only a method, a post, a new entity or an iterating collection is
		// allowed; anything else, such as a comparison, is unsupported.
		ICrmlEntity lEntity = aExpr.getMainEntity();
		if (lEntity instanceof CrmlEntityMethod)
		{
			return false;
		}	
		if (lEntity instanceof CrmlEntityPost)
		{
			return false;
		}
		if (lEntity instanceof CrmlEntityNew)
		{
			return false;
		}
		if (lEntity instanceof CrmlEntityCollection)
		{
			CrmlEntityCollection lCol = (CrmlEntityCollection) lEntity;
			return (!lCol.isIterate());
		}	
		if (aExpr.getRangeExpression() != null)
		{
			return true;
		}
		return true;
	}

	private boolean checkForUnsupportedActions(OclCompoundExpression aExpr)
	{
		// A compound fails first when any part fails on its own.
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (checkForUnsupportedActions(aExpr.iarrExpr[i]))
			{
				return true;
			}
		}

		// Collects the entities that are destroyed, created by assignment or used as a collection
		// base; a post on any of them is unsupported.
		Set lEntities = aExpr.getAllEntities();
		Set lNews = aExpr.getNewEntities();
		HashSet lsetCols = new HashSet();
		Iterator lIt = lEntities.iterator();
		while (lIt.hasNext())
		{
			ICrmlEntity lEntity = (ICrmlEntity) lIt.next();
			if (lEntity instanceof CrmlEntityMethod)
			{
				CrmlEntityMethod lMethod = (CrmlEntityMethod) lEntity;
				if (lMethod.istrAttr.equals(CrmlParserConst._DEST))
				{
					// Destroyed entities are added to the set returned by getNewEntities and
					// treated like created ones.
					lNews.add(lMethod.getEntity());
				}
			}
			else if (lEntity instanceof CrmlEntityCollection)
			{
				lsetCols.add(lEntity.getEntity());
			}
		}
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (aExpr.iarrExpr[i] instanceof OclAssignmentExpression)
			{
				OclAssignmentExpression lAsgnExpr = (OclAssignmentExpression) aExpr.iarrExpr[i];
				if (!lAsgnExpr.getNewEntities().isEmpty())
				{
					// An assignment whose value creates a new entity adds its target to the same
					// set.
					lNews.add(lAsgnExpr.iobjPFExpr.getMainEntity());
				}
			}
		}
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (aExpr.iarrExpr[i].getMainEntity() instanceof CrmlEntityPost)
			{
				if (lNews.contains(aExpr.iarrExpr[i].getMainEntity().getEntity()))
				{
					return true;
				}
				if (lsetCols.contains(aExpr.iarrExpr[i].getMainEntity().getEntity()))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkForUnsupportedNCRule(IOclExpression aExpr)
	{
		// Assignments never fail this rule; compounds fail when any part fails.
		if (aExpr instanceof OclAssignmentExpression)
		{
			return false;
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return checkForUnsupportedNCRule((OclCompoundExpression) aExpr);
		}
		// A post fails unless its severity is CrmlParserConst._INFOTHEN, _WARNTHEN or _VIOTHEN; a
		// null severity also fails.
		if (aExpr.getMainEntity() instanceof CrmlEntityPost)
		{
			CrmlEntityPost lPost = (CrmlEntityPost) aExpr.getMainEntity();
			if (lPost.getSeverity() == null)
			{
				return true;
			}
			if (lPost.getSeverity().equals(CrmlParserConst._INFOTHEN))
			{
				return false;	
			}
			if (lPost.getSeverity().equals(CrmlParserConst._WARNTHEN))
			{
				return false;	
			}
			if (lPost.getSeverity().equals(CrmlParserConst._VIOTHEN))
			{
				return false;	
			}
			return true;	
		}
		return false;
	}

	private boolean checkForUnsupportedNCRule(OclCompoundExpression aCompound)
	{
		for (int i = 0; i < aCompound.iarrExpr.length; i++)
		{
			if (checkForUnsupportedNCRule(aCompound.iarrExpr[i]))
			{
				return true;
			}
		}
		return false;
	}

	public boolean parseVocabValues(String astrEntity, String astrAttr, String astrValues) throws CrmlParserException
	{
		// Builds the expression "entity.attr" and runs the values through parseCrmlValues under
		// the fixed id "tempId"; the result is dropped, so only a thrown exception reports a
		// problem.
		OclExpression lExpr = parseOclExpression(astrEntity+'.'+astrAttr);
		parseCrmlValues("tempId", astrValues, lExpr);
		return true;
	}

	private void checkForUnsupportedLogicalExpr(OclExpression aExpr)
	throws CrmlParserException
	{	
		// A single operand with no logical operator is not checked.
		if (aExpr.iobjLogExpr.iarrLogOps == null)
		{
			return;
		}
		if (aExpr.iobjLogExpr.iarrLogOps.length == 0)
		{
			return;
		}
		// No operand of a logical chain may be a collection call.
		if (aExpr.iobjLogExpr.iobjRelExpr.getMainEntity() instanceof CrmlEntityCollection)
		{
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_EXPRESSION_WITH_COLLECTION_OPERATORS"));
		}
		for (int i = 0; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++)
		{
			if (aExpr.iobjLogExpr.iarrRelExpr[i].getMainEntity() instanceof CrmlEntityCollection)
			{
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_EXPRESSION_WITH_COLLECTION_OPERATORS"));
			}
		}	
		// Each later operand must sit on the first operand's entity or be linked to it by
		// isParentOf in either direction; operands without an entity are skipped.
		ICrmlEntity lEntity = aExpr.iobjLogExpr.iobjRelExpr.getMainEntity();
		if (lEntity == null)
		{
			return;
		}
		CrmlEntity lMainEntity = lEntity.getEntity();		
		for (int i = 0; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++)
		{
			ICrmlEntity lTemp = aExpr.iobjLogExpr.iarrRelExpr[i].getMainEntity();
			if (lTemp == null)
			{
				continue;		
			}
			if (lMainEntity.equals(lTemp.getEntity()))
			{
				continue;		
			}
			if (lTemp.getEntity().isParentOf(lMainEntity))
			{
				continue;
			}
			if (lMainEntity.isParentOf(lTemp.getEntity()))
			{
				continue;
			}
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_EXPRESSION_WITH_DIFFERING_TERMS"));
		}
	}

	private void checkForInvalidCellValue(OclExpression aExpr)
	throws CrmlParserException
	{
		// A cell-value expression needs a known cell value type.
		if (aExpr.isCellValue())
		{
			if (aExpr.getCellValueType() == null)
			{
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}
		}
	}

	private void checkForUnsupportedNullCheck(OclExpression aExpr)
	throws CrmlParserException
	{
		// A null check on a plain CrmlEntity, in any position of the chain, gives
		// PARSER_USE_IS_EMPTY.
		if (aExpr.iobjLogExpr.iobjRelExpr.isNullCheck())
		{
			if (aExpr.iobjLogExpr.iobjRelExpr.getMainEntity() instanceof CrmlEntity)
			{
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_USE_IS_EMPTY"));
			}
		}
		for (int i = 0; i < aExpr.iobjLogExpr.iarrRelExpr.length; i++)
		{
			if (aExpr.iobjLogExpr.iarrRelExpr[i].isNullCheck())
			{	
				if (aExpr.iobjLogExpr.iarrRelExpr[i].getMainEntity() instanceof CrmlEntity)
				{
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_USE_IS_EMPTY"));
				}
			}
		}	
	}

	private boolean isInvalidAction(IOclExpression aExpr)
	{
		// Expressions decide for themselves, assignments are always valid, compounds fail when any
		// part fails, and any other kind is invalid.
		if (aExpr instanceof OclExpression)
		{
			OclExpression lExpr = (OclExpression) aExpr;
			return (lExpr.isInvalidAction());
		}
		if (aExpr instanceof OclAssignmentExpression)
		{
			return false;
		}
		if (aExpr instanceof OclCompoundExpression)
		{
			return isInvalidAction((OclCompoundExpression) aExpr);
		}
		return true;
	}

	private boolean isInvalidAction(OclCompoundExpression aExpr)
	{
		// A compound is invalid when any part is invalid.
		for (int i = 0; i < aExpr.iarrExpr.length; i++)
		{
			if (isInvalidAction(aExpr.iarrExpr[i]))
			{
				return true;
			}
		}
		return false;
	}

   /**
    * Reads isetAlias, so an alias removed by clearAlias reports false.
    */
   public boolean isAlias(String astr) 
    {return isetAlias.contains(astr);}
        
    /**
     * Reads imapAlias, which clearAlias leaves unchanged; an unknown name gives null.
     */
    public String getAliasEntity(String astr) 
    {
        CrmlDeclaration lDecl = 
            (CrmlDeclaration) imapAlias.get(astr);
        if (lDecl == null) {return null;}
        return lDecl.getEntity();
    }
}
