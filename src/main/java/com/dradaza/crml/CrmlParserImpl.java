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

 /**
  * CrmlParserImpl.java - This class is responsible for parsing CRML.
  **/
public class CrmlParserImpl implements ICrmlParser {

	static CcExtensions cCcExtensions = new CcExtensions();

	public static final String SET_ALL_INDICATOR = "-";
	private static final String cstrIFPREFIX = "If_";
	private static final String cstrNOTSUFFEX = "_not";
	private static final String cstrCORTICONTYPEPREFIX = "Cc";

	// Instance data

	// Alias declarations by index, by name and as a set of names
	public Vector ivectAlias;
	public HashSet isetAlias;
	public HashMap imapAlias;
	public CcUniqueNumber iobjUNum;

	private Map variableMap = new HashMap();
	private Class iClassDate;
	private Class iClassString;
	private Class iClassDecimal;
	private Class iClassInteger;
	private CcExpressionTranslator lTranslator = new CcExpressionTranslator();

	private boolean ibPseudoEntities = false;  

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
		// Null and empty bodies are both rejected, and the body text is appended to the message.
		if (astrBody != null && astrBody.length() != 0) {
			return parseICrmlEntity(astrBody, new String[0]);  // no context
		} else {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNABLE_TO_PARSE_ENTITY") + " " + astrBody);
		}
	}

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
			// The first three validation failures clear this index, so a stale declaration cannot
			// outlive a rejected edit.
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
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
		}
		// A leading '&' is dropped before the uniqueness check and before storage, so "&x" and "x"
		// name the same alias. The single-letter check above sees the unstripped text, so "&"
		// alone is rejected.
		if (astrAlias.charAt(0) == '&') {
			astrAlias = astrAlias.substring(1);
		}
		// Verify that alias is unique and is already defined for that entity
		if (isetAlias.contains(astrAlias)) {
			// Verify the alias & index are in vector
			if (aiIndex < ivectAlias.size() && ivectAlias.get(aiIndex) != null) {
				// The alias is already known. Redeclaring it at the same index is accepted; any
				// other index is rejected and its slot is cleared.
				if (!astrAlias.equals(((CrmlDeclaration) ivectAlias.get(aiIndex)).getAlias())) {
					clearAlias(aiIndex);
					MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("PARSER_ALIAS_DEFINED_ELSEWHERE"));
					Object[] lobjArrMessageArguments = {astrAlias};
					throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));
				}
			} else {
				// Here the index holds no declaration, so there is nothing to clear before
				// throwing.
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
			// A qualified collection is wrapped in a CrmlSortedAlias that keeps the collection, so
			// type checks see the qualifier and not the whole set of the base entity.
			CrmlEntityCollection lobjCollection = (CrmlEntityCollection) lobjIEntity;
			CrmlEntity lobjParentEntity = lobjCollection.getEntity();
			CrmlSortedAlias lobjSortedAlias = new CrmlSortedAlias(lobjParentEntity.istrName, lobjParentEntity.istrEntity, lobjParentEntity.iParent);
			lobjSortedAlias.icoll = lobjCollection;
			lobjIEntity = lobjSortedAlias;
		}

		// Verify the subject is an entity
		if (!(lobjIEntity instanceof CrmlEntity)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_ENTITY_REQUIRED"));
		}
		CrmlEntity lobjEntity = (CrmlEntity) lobjIEntity;
		// Verify alias is not an entity name
		if (CcStaticSchemaTree.isEntityByName(astrAlias)) {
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
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_MATCHES_ATTRIBUTE"));
		}
		if (CcStaticSchemaTree.getAssociationByEntityAndRole(astrEntity, astrAlias) != null) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_MATCHES_ROLE"));
		}
		// Verify the alias is not a reserved word
		if (CrmlParserConst.isPseudoEntity(astrAlias)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_RESERVED_WORD"));
		}

		if (CrmlParserConst.isValidName(astrAlias)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_RESERVED_WORD"));
		}
		
		// The declaration is stored in the vector, the set and the map before the anchor and
		// qualifier checks below, so if those checks throw, the alias stays registered.
		lobjEntity.istrAlias = astrAlias;
		CrmlDeclaration lobjDecl = new CrmlDeclaration(lobjEntity, astrAlias, astrEntity);

		// The vector is padded with nulls so set() works for any index, even past the current
		// size.
		if (ivectAlias.size() <= aiIndex) {
			ivectAlias.setSize (aiIndex + 1);
		}
		ivectAlias.set(aiIndex, lobjDecl);
		isetAlias.add(astrAlias);
		imapAlias.put(astrAlias, lobjDecl);
		
		if (lobjDecl.getAlias().equals(_strANCHOR_ALIAS)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_ALIAS_ANCHOR_DEPRECATED"));
		}
		
		if (lobjEntity.iQualifiers != null ) {  // All qualifiers are deprecated
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_QUALIFIER_DEPRICATION"));
		}
		
		// The DBE source flag is set only when every check has passed.
		lobjDecl.ibDBE = abDBE;
		return lobjDecl;
	}

	/**
	 * clear an Alias Declaration from the context.
	 * @param aiIndex index to the Alias Declaration to be cleared
	 */
	private void clearAlias(int aiIndex) {
		// An index beyond the vector, or a null slot, is ignored. This removes the alias from the
		// set and empties the slot.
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
	 * Only this public entry point runs the checks for unsupported rules, post, remove, iterate,
	 * logical expressions and cell values. The private overloads do not.
	 */
	public OclExpression parseOclExpression(String astrExpr) throws CrmlParserException {
		OclExpression lExpr = parseOclExpression(astrExpr, new String[0]);  // no context
		// Returns error if there is an unsupported entity function such as: not(A.b), A.bs->isEmpty() etc	
		if ( checkForUnsupportedRules(lExpr) )
			throw new CrmlParserException( CcMasterBundle.getString("PARSER_UNSUPPORTED_RULE_MESSAGE") );
		
		ICrmlEntity lMainEntity = lExpr.getMainEntity();
		if (lMainEntity instanceof CrmlEntityPost) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_POST"));
		}
		if (lMainEntity instanceof CrmlEntityMethod && lMainEntity.getAttrName().equals(CrmlParserConst._DEST)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_REMOVE"));
		}

		if (lMainEntity instanceof CrmlEntityCollection) {
			CrmlEntityCollection lCol = (CrmlEntityCollection) lMainEntity;
			if (lCol.istrCall.indexOf(CrmlParserConst._IT) > -1) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_ITERATE"));
			}
		}
		checkForUnsupportedLogicalExpr(lExpr);
		checkForInvalidCellValue(lExpr);
		
		return lExpr;
	}

	private OclExpression parseOclExpression(String astrExpr, String[] aarrContext) throws CrmlParserException {
		return new OclExpression(parseOclLogicalExpression(astrExpr, aarrContext));
	}

	private OclExpression parseOclExpression(String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		return new OclExpression(parseOclLogicalExpression(aarrTokens, aarrContext));
	}

	private OclExpression parseOclExpression(String[] aarrTokens, String[] aarrContext, String astrRole) throws CrmlParserException {
		return new OclExpression(parseOclLogicalExpression(aarrTokens, aarrContext, astrRole));
	}

	private OclLogicalExpression parseOclLogicalExpression(String astrExpr, String[] aarrContext) throws CrmlParserException {
		// The "->forAll" and "->exists" checks search the raw text, so a match anywhere in the
		// expression marks the main collection.
		int liIdx = astrExpr.indexOf("->forAll");
		String[] larrTokens = getTokens(astrExpr, false, aarrContext);

		if (larrTokens[0].equalsIgnoreCase(CrmlParserConst._IF)) {
			throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNSUPPORTED_IF"));
		}
		OclLogicalExpression lLogExpr = parseOclLogicalExpression(larrTokens, aarrContext);  // no default role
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
				// Under exists, a null check in a qualifier whose main entity is a CrmlEntity is
				// rejected.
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
		return parseOclLogicalExpression(aarrTokens, aarrContext, null);
	}
	
	/**
	 * The tokens are split at logical operators on nesting level 0. Parentheses, brackets and
	 * IF...ENDIF pairs each raise the level. For "a and b or c", the first operand is [a], the
	 * operators are [and, or], and larrExprs is [[b], [c]].
	 */
	private OclLogicalExpression parseOclLogicalExpression(String[] aarrTokens, String[] aarrContext, String astrRole) throws CrmlParserException {
		OclLogicalOperator[] larrOps = null;
		OclRelationalExpression[] larrExprs = null;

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
			if ((liLevel == 0) && OclLogicalOperator.isOperator(aarrTokens[liOpIdx])) {
				lbHasOp = true;
				break;
			}
		}
		
		if (lbHasOp) {
			ArrayList llistOps = new ArrayList();
			ArrayList llistExprs = new ArrayList();

			String[] larrTemp = new String[liOpIdx];
			for (int i = 0; i < liOpIdx; i++) {
				larrTemp[i] = aarrTokens[i];
			}
			// The tokens before the first operator form the leading operand. It is kept apart from
			// larrExprs.
			OclRelationalExpression lobjExpr = parseOclRelationalExpression(larrTemp, aarrContext);

			while (lbHasOp) {
				liLevel = 0;
				lbHasOp = false;
				// Consumes the operator. liCur marks the start of the next operand.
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

				// The operand runs up to the next level-0 operator, or to the end of the tokens
				// when none is left.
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
			
			// Every operand that follows an operator must be boolean.
			for (int i = 0; i < larrExprs.length; i++) {
				if (!larrExprs[i].istrExprType.equalsIgnoreCase(CrmlParserConst._BOOLEAN)) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_LOGICAL_OPERATOR_TYPE_ERROR"));
				}
			}
			
			// Null checks may appear only as an unbroken run from the first operand onward. For
			// example, null-check, null-check, plain is accepted, but plain, null-check is
			// rejected.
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
			// Only the operator-free case passes astrRole on to the next level.
			return new OclLogicalExpression(parseOclRelationalExpression(aarrTokens, aarrContext, astrRole), new OclLogicalOperator[0], new OclRelationalExpression[0]);
		}
	}

	private OclRelationalExpression parseOclRelationalExpression(String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		return parseOclRelationalExpression(aarrTokens, aarrContext, null);
	}

	private OclRelationalExpression parseOclRelationalExpression(String[] aarrTokens, String[] aarrContext, String astrRole) throws CrmlParserException {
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
			// A token at position 0 is never used as the split point, so the left side always has
			// at least one token.
			if ((liOpIdx > 0) && (liLevel == 0) && OclRelationalOperator.isOperator(aarrTokens[liOpIdx])) {
				lbHasOp = true;
				break;
			}
		}

		if (lbHasOp) {
			String[] larrTokens = new String[liOpIdx];
			for (int i = 0; i < liOpIdx; i++) {
				larrTokens[i] = aarrTokens[i];
			}
			OclAdditiveExpression lobjLeft = parseOclAdditiveExpression(larrTokens, aarrContext);

			// The left side may not be the literal null or 'other'.
			if (lobjLeft.toString().equals(CrmlParserConst._NULL)) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}
			// can not have: 'other'
			if (lobjLeft.toString().equals(CrmlParserConst._OTHER)) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}

			OclRelationalOperator lobjOp = new OclRelationalOperator(aarrTokens[liOpIdx++]);

			// The right side is every token after the operator.
			larrTokens = new String[aarrTokens.length - liOpIdx];
			for (int j = 0; liOpIdx + j < aarrTokens.length; j++) {
				larrTokens[j] = aarrTokens[liOpIdx + j];
			}
			OclAdditiveExpression lobjRight = parseOclAdditiveExpression(larrTokens, aarrContext);

			// When the right side is null or the cell value, the type checks are skipped.
			if (!lobjRight.toString().equals(CrmlParserConst._NULL) 
					&& !lobjRight.toString().equals(CrmlParserConst._CELLVALUE)) {
				// Operator types 1 and 6 do not need comparable types on each side, but they still
				// need matching types below.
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
			

			// A range on the right side is allowed only with operator type 7.
			if (lobjRight.getRangeExpression() != null && lobjOp.iiType != 7) {
				throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
			}

			return new OclRelationalExpression(lobjLeft, lobjOp, lobjRight);
		} else {
			return new OclRelationalExpression(parseOclAdditiveExpression(aarrTokens, aarrContext, astrRole));
		}
	}

	private OclAdditiveExpression parseOclAdditiveExpression(String[] aarrTokens, String[] aarrContext) throws CrmlParserException {
		return parseOclAdditiveExpression(aarrTokens, aarrContext, null);
	}

	private static final String _strANCHOR_ALIAS = "anchor";
}
