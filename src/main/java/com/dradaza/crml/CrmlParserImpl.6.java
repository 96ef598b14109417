package com.dradaza.crml;

import com.dradaza.extensions.CcExtensions;
import com.dradaza.i18n.CcExpressionTranslator;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcOclOperatorLookup;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTokenizer;
import com.dradaza.util.CcUniqueNumber;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class is a parser for CRML definitions.
 */
public class CrmlParserImpl implements ICrmlParser {

	/**
	 * Shared by all parser instances; its class name list decides which tokens are extensions.
	 */
	static CcExtensions cCcExtensions = new CcExtensions();	// Instantiate the extensions class

	// Collection of strings that are used as aliases.
	public HashSet isetAlias;

	// Map of defined aliases to declaration objects.
	public HashMap imapAlias;

	// A unique number generator for unique aliases and predicate IDs.
	public CcUniqueNumber iobjUNum;

	// Assigned variables, by variable name.
	private Map variableMap = new HashMap();

	/**
	 * Result of parsing a collection operation: the collection and the index of the last token it
	 * consumed.
	 */
	private class CollectionToken
	{
		CrmlEntityCollection iCol;
		int iiIdx;
	}

	// Classes used to look up the methods of the basic value types.
	private Class iClassDate;
	private Class iClassString;
	private Class iClassDecimal;
	private Class iClassInteger;

	// Expression translator used to localize expressions in error messages.
	private CcExpressionTranslator lTranslator = new CcExpressionTranslator();

	// In expressions, some entities used in the result should be allowed to refer to a
	// hypothetical instance in order to be able to predict the corresponding action.
	// If a hypothetical entity should be allowed to be used, this variable is set to 'true'.
	// It is reset after the expression is created.
	private boolean ibPseudoEntities;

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
		int liLCBCount = 0;
		int liLength = aarrTokens.length;
		// The start index is only range checked; the count always covers the whole array, so
		// unmatched braces give a nonzero result.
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
	 * Exact match; returns -1 when the token is absent.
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
	 * Searches from the end; returns -1 when the token is absent.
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

		// Null is checked before the comparison with "other" below.
		if (astrThenValue == null) {
			return null;
		}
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

		// "X" in any case is returned as the trimmed string without parsing.
		if (lstrThenValue.equalsIgnoreCase("X")) {
			return lstrThenValue;
		}

		OclExpression lExpr;
		try {
			// Allow pseudo entities while parsing the action value.
			// See comment in definition.
			ibPseudoEntities = true;
			lExpr = parseOclExpression(lstrThenValue);
		} catch (CrmlParserException e) {
			throw e;
		} finally {
			// Reset in finally so that a failed parse never leaves pseudo entities allowed for
			// later expressions.
			ibPseudoEntities = false;
		}

		for (int li = 0; li < aobjValues.size(); ++li) {
			// The parsed expression is matched by its string form against the allowed values, so
			// equivalent expressions with a different string form are rejected.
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

		switch (larrTokens.length) {
			// An empty override still gets a fresh unique ID.
			case 0: {
				return new CrmlOverrides(iobjUNum.getNextNumber(astrIdPrefix),
										new CrmlOverride[0]);
			}
			case 1: {
				CrmlOverride[] larrOverride = new CrmlOverride[1];
				// A single token keeps the whole untokenized override string, not the token.
				larrOverride[0] = new CrmlOverride(astrOverride);
				return new CrmlOverrides(iobjUNum.getNextNumber(astrIdPrefix),
										larrOverride);
			}
			default: {
				if (larrTokens[0].equals(CrmlParserConst._LCB) && larrTokens[larrTokens.length-1].equals(CrmlParserConst._RCB)) {
					// Each override takes two tokens, a value and its separator, between the outer
					// braces. For "{ a , b }" there are 5 tokens, so (5-2)/2+1 = 2 overrides read
					// at indexes 1 and 3, with separators checked at 2 and 4.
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
		if (name == null) { return null; }
		return (CrmlVariable) variableMap.get(name);
	}

	/**
	 * Registers the variable under its name.
	 * @param crmlVar CrmlVariable to register.
	 */
	private void registerAssignedVariable(CrmlVariable crmlVar) {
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

		if (aarrTokens.length == 0) {
			return null;
		}

		//find out if first token is in fact a token vector in disguise
		//and if it is, build a new array by hand
		Vector lvectTok = CcTokenizer.getTokVector(aarrTokens[0]);
		if (lvectTok.size() > 1) {
			// The expanded first token replaces one slot. For example, a first token that splits
			// into 3 parts in a 4-token array gives 3+4-1 = 6 tokens.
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

		// A plain valid name that is not a dynamic literal yields null, which parseCrmlEntity
		// reports as not a valid entity type.
		if (CrmlParserConst.isValidName(aarrTokens[0]) && !OclLiteral.isDynamicLiteral(aarrTokens[0])) {
			return null;
		}

		switch(aarrTokens[0].charAt(0)) {
			case '&': {
				//if token is alias that exists let's create a CrmlEntity from it
				if (isetAlias.contains(aarrTokens[0])) {
					CrmlDeclaration lobjDecl = (CrmlDeclaration) imapAlias.get(aarrTokens[0]);
					// Clone before clearing iParams so that the entity stored in the declaration
					// keeps its parameters.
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
				crmlVariable = getAssignedVariable(aarrTokens[0]);
				// The first use of a variable name creates a new CrmlVariable; later uses reuse
				// the registered one.
				if (crmlVariable == null) {
					//First assignment for this variables.
					crmlVariable = new CrmlVariable(aarrTokens[0]);
				}
				lIEntity = crmlVariable;
				lEntity = lIEntity.getEntity();
				wasVariable = true;
				break;
			}
			// Order of lookup: alias, schema or boolean or pseudo entity, dynamic literal, then
			// extension class name.
			default: {
				//Aliases are checked before entities and pseudo entities.
				//if token is alias that exists let's create a CrmlEntity from it
				if (isetAlias.contains(aarrTokens[0])) {
					CrmlDeclaration lobjDecl = (CrmlDeclaration) imapAlias.get(aarrTokens[0]);
					lIEntity = lEntity = (CrmlEntity) lobjDecl.iobjEntity.clone();
					lEntity.iParams = null;
				} else {

					// Pseudo entities are accepted only while ibPseudoEntities is set, which
					// parseThenCell does for action values.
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

		for (int li = 1; li < aarrTokens.length; ++li) {
			if (aarrTokens[li].equals(",")) {
				// shortcut parse format string
				if (++li >= aarrTokens.length) {
					throw new CrmlParserException(CcMasterBundle.getString("PARSER_MISSING_TOKEN_AFTER") + ' ' + ",");
				} else {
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

						// Hidden when the current expression is not the last entity of the chain
						// itself, such as a variable or a collection.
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
						if (!wasLiteral && aarrTokens[li].length() > 3 && (aarrTokens[li].equals(CrmlParserConst._POST) || aarrTokens[li].equals(CrmlParserConst._INFO) || aarrTokens[li].equals(CrmlParserConst._WARN) || aarrTokens[li].equals(CrmlParserConst._VIOLATION))) {
							if (lIEntity instanceof CrmlEntity) {
								if (aarrTokens.length > li + 1) {
									throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ACTION"));
								} else {
									// Must be the last token. The first four characters of the
									// matched keyword are dropped and the rest is passed on.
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
							// An entity method ends the chain; any further tokens are ignored.
							if (!wasLiteral && lEntity != null && CcStaticSchemaTree.isValidEntityMethod(lEntity.getFinalEntityName(), aarrTokens[li])) {
								return new CrmlEntityMethod(lEntity, aarrTokens[li]);
							}
							if (!wasLiteral && isValidMethodCall(lIEntity, aarrTokens[li])) {
								lIEntity = new CrmlEntityMethod(lIEntity, aarrTokens[li], getMethods(lIEntity, aarrTokens[li]));
							} else {
								// The remove operation ends the chain and is allowed only directly
								// on an entity.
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
				CollectionToken lToken = parseCrmlCollection(lIEntity, aarrTokens, li+1);
				lIEntity = lToken.iCol;
				// Resume at the last token the collection consumed; the loop's ++li then moves
				// past it.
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
			// When the value type class lacks the method, the matching extension class with the
			// "Cc" prefix is checked instead. Types other than the four listed are valid only when
			// the entity is already an extension.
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

		if (entity instanceof CrmlExtension) {
			CrmlExtension lEx = (CrmlExtension)entity;
			return lEx.isValidMethod(methodNameCandidate);
		}

		return isValidMethod;
	}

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

		// Falls back to the extension class named "Cc" followed by the expression type, even for
		// types not listed above.
		if (lMethod == null && !(aEntity instanceof CrmlExtension)) {
			aEntity = new CrmlExtension(new StringBuffer().append("Cc").append(lstrExpType).toString());
		}

		if (aEntity instanceof CrmlExtension) {
			CrmlExtension lEx = (CrmlExtension)aEntity;
			// For an extension the methods of its class replace any found on the value type class.
			lMethod = OclType.getMethods(lEx.iClass, aMethodNameCandidate);
			lbExt = true;
		}

		// Neither the value type nor the extension offers the method, so the error names both the
		// localized expression and the operator.
		if (lMethod == null) {
			MessageFormat lMF = new MessageFormat("");
			lMF.applyPattern(CcMasterBundle.getString("PARSER_EXPECTED_VALUE_TYPE"));
			Object[] lobjArrMessageArguments = {lTranslator.getLocalizedExpression(aEntity.toString(), this), CcOclOperatorLookup.translateOclOperatorFromBase(aMethodNameCandidate)};
			throw new CrmlParserException(lMF.format(lobjArrMessageArguments));
		}

		// Maps each candidate overload to its OCL return type; the flag records whether the
		// methods come from an extension.
		Map lmap = new HashMap(lMethod.size());
		Method lM;
		for (Iterator lIt = lMethod.iterator(); lIt.hasNext(); ) {
			lM = ((Method)lIt.next());
			lmap.put(lM, OclType.getOclTypeFromClass(lM.getReturnType()));
		}

		return new MethodMap(lmap, lbExt);

	}

}
