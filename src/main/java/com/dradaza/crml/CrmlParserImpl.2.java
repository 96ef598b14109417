package com.dradaza.crml;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

/**
 * Recursive-descent parser over pre-split token arrays. Each level looks for its own operators at
 * nesting depth zero and hands the pieces between them to the next level down: additive, then
 * multiplicative, then unary, then postfix, then primary.
 */
public class CrmlParserImpl implements ICrmlParser {
	  /**
	   * Leading names found in this set are taken as aliases and are not prefixed with the
	   * context. It must be set before any postfix expression is parsed.
	   */
	  public HashSet isetAlias;
	  
	  /** Method for parsing a rule Expression.
	   **
	   ** @param aarrTokens token array
	   ** @return parsed rule Expression object
	   */  
	  private OclAdditiveExpression parseOclAdditiveExpression(final String[] aarrTokens,
	      			final String[] aarrContext,
	       			final String astrRole) throws CrmlParserException {
	    // Depth counter. Brackets and IF/ENDIF both raise it, so an operator inside them is never
	    // split at this level.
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
	      // A sign at index 0 is left to the unary level. A sign directly after a range operator
	      // belongs to the next operand, not to an addition.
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
	      
	      // Tokens before the first top-level operator form the left operand.
	      String[] larrTemp = new String[liOpIdx];
	      for (int i = 0; i < liOpIdx; i++) {
		larrTemp[i] = aarrTokens[i];
	      }
	      OclMultiplicativeExpression lobjExpr = parseOclMultiplicativeExpression(larrTemp, aarrContext);
	      if (lobjExpr.toString().equals(CrmlParserConst._OTHER))
	      	throw new CrmlParserException
	        	(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
	      
	      int liCur = 0;
	      // Each pass records one operator, then gathers tokens up to the next top-level operator
	      // as the next operand. For a + b - c the operands are [a], [b], [c] and the operators
	      // are [+, -]. liCur marks where the current operand starts.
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
			// In this scan the index and range-operator conditions of the first scan are not
			// applied.
			if (liLevel == 0 && OclAddOperator.isOperator(aarrTokens[liOpIdx])) {
			  lbHasOp = true;
			  break;
			}
	      }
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
	    // Every operand must be numeric, date or string. DateTime mixes only with DateTime, and
	    // String only with String or cellValue.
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
	    
	    return new OclAdditiveExpression(lobjExpr, larrOps, larrExprs);
	  } else {
	      // With no operator, the whole token list is one operand with empty operator arrays. Only
	      // this path passes astrRole down.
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
	    // Operands split out of a larger expression carry no role.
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
	      // A multiply operator right after a dot is a member name, not an operator. The liOpIdx <
	      // 1 test keeps index -1 from being read. An operator at index 0 leaves an empty left
	      // operand, which the unary level rejects as a missing expression.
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
	      
	      // Tokens before the first top-level operator form the left operand.
	      String[] larrTemp = new String[liOpIdx];
	      for (int i = 0; i < liOpIdx; i++) {
		    larrTemp[i] = aarrTokens[i];
	      }
	      OclUnaryExpression lobjExpr = parseOclUnaryExpression(larrTemp, aarrContext);
	      if (lobjExpr.toString().equals(CrmlParserConst._OTHER))
	      	throw new CrmlParserException
	        	(CcMasterBundle.getString("PARSER_INVALID_EXPRESSION"));
	      
	      int liCur = 0;
	      // Same splitting as the additive level. For a * b / c the operands are [a], [b], [c].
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
	      // Unlike addition, these operators accept numeric operands only, with no dates or
	      // strings.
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
	      	// Only the final operator and operand are examined here.
	      	throw new CrmlParserException
	      		(CcMasterBundle.getString("PARSER_DIVIDE_BY_ZERO"));
	      } else {
		return new OclMultiplicativeExpression(lobjExpr, larrOps, larrExprs);
	      }
	    } else {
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
	    // An empty operand comes from adjacent operators or a trailing operator, for example a * *
	    // b.
	    if (aarrTokens.length == 0)
	    	throw new CrmlParserException
	      		(CcMasterBundle.getString("PARSER_MISSING_EXPRESSION"));
	    
	    boolean lbHasOp = false;
	    // A leading unary operator covers the whole term, unless a range operator appears at depth
	    // zero. The term is then a range and is parsed without the operator.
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
	      // Drop the operator token. The rest is its operand.
	      String[] larrTokens = new String[aarrTokens.length - 1];
	      for (int i = 1; i < aarrTokens.length; i++) {
		larrTokens[i-1] = aarrTokens[i];
	      }
	      OclUnaryExpression lUExpr = new OclUnaryExpression(new OclUnaryOperator(aarrTokens[0]),
								 parseOclPostFixExpression(larrTokens,
											   aarrContext));
	    // Operator type 3 requires its operand to pass constructor validation.
	    if (lUExpr.iobjUnOp.iiType == 3) {
	    	validateConstructor(lUExpr.iobjPFExpr);	    	
	    } 
		    
	    // Operator type 2 is accepted only on a Boolean operand.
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
	    // An empty list here means no start token was given.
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
	      // The context tokens go in front of the expression. Context {"c"} with tokens {"n"}
	      // gives {"c", "n"}. From here on every index refers to the expanded array.
	      String[] larrTemp = new String[aarrTokens.length + aarrContext.length];
	      System.arraycopy(aarrContext, 0, larrTemp, 0, aarrContext.length);
	      System.arraycopy(aarrTokens, 0, larrTemp, aarrContext.length, aarrTokens.length);
	      aarrTokens = larrTemp;
	    }
	    
		// Scan the expanded array for a top-level range operator and for top-level dot and arrow
		// positions.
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
		  // A range at depth zero makes the whole expanded list one range expression. It returns
		  // early, with no feature calls, entity or type checks.
		  if (liLevel == 0 && aarrTokens[i].equals(CrmlParserConst._RNGOP) == true) {
	      	      // If we find a range operator then parse this as range expression
	      	      OclPrimaryExpression lPrimary = parseOclPrimaryExpression(aarrTokens, aarrContext);
	      	      return new OclPostFixExpression(lPrimary.getRangeExpression());
	      	  }
		  // Record each top-level dot or arrow position. For p . a -> b the positions are 1 and 3:
		  // the primary is [p], the calls are [a] and [b], and the operator codes are [0, 1].
		  if (liLevel == 0 && 
		      (aarrTokens[i].equals(CrmlParserConst._DOT) || aarrTokens[i].equals(CrmlParserConst._ARROW))) {
		    lvectCalls.add(new Integer(i));
		  }
	    }
	    // With any call present, the primary ends just before the first dot or arrow.
	    if (lvectCalls.isEmpty() == false) liSize = ((Integer)lvectCalls.get(0)).intValue();
	    
	    String[] larrTemp = new String[liSize];
	    for (int i = 0; i < liSize; i++) {
	      larrTemp[i] = aarrTokens[i];
	    }
	    OclPrimaryExpression lPrimary = parseOclPrimaryExpression(larrTemp, aarrContext);
	    // The context for the calls starts with the primary's feature name, if it has one.
	    if (lPrimary.iobjExpr instanceof OclFeatureCall) {
	      OclFeatureCall lFCall = (OclFeatureCall)lPrimary.iobjExpr;
	      lvectContext.add(lFCall.iobjPName.toString());
	    }
	    // Once an arrow is met, later calls no longer extend the context. The call after the arrow
	    // is parsed with the context built so far and is not added to it.
	    boolean lbAdd = true;
	    for (int i = 0; i < lvectCalls.size(); i++) {
	      int liPrev = ((Integer)lvectCalls.get(i)).intValue();
	      if (lvectCalls.size() == i+1) {
		liSize = aarrTokens.length;
	      } else {
		liSize = ((Integer)lvectCalls.get(i+1)).intValue();
	      }
	      // The call segment lies between this separator and the next one, or the end of the
	      // tokens.
	      larrTemp = new String[liSize-liPrev-1];
	      for (int j = liPrev+1, k = 0; j < liSize; j++, k++) {
		larrTemp[k] = aarrTokens[j];
	      }
	      // Each call sees the context gathered so far. After p . a the context is {p, ., a}.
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
	      larrOps[i] = ((String)aarrTokens[((Integer)lvectCalls.get(i)).intValue()]).equals(CrmlParserConst._ARROW) ? 1 : 0;
	    }
	    OclFeatureCall[] larrFC = new OclFeatureCall[lvectFCalls.size()];
	    lvectFCalls.toArray(larrFC);
	    OclPostFixExpression lRetExpr = new OclPostFixExpression(lPrimary, larrOps, larrFC);
	    // Resolve the entity from the postfix tokens, then attach the role, which is null unless
	    // given by a caller.
	    lRetExpr.setEntity(parseICrmlEntity(lRetExpr.getEntityTokens()), astrRole);
	    // With no entity found, operator calls on a primary that is neither a nested expression
	    // nor a literal are rejected.
	    if (lRetExpr.iobjEntity == null  && lRetExpr.iobjPriExpr.iobjExpr instanceof OclExpression == false
	    	&& lRetExpr.iobjPriExpr.iobjExpr instanceof OclLiteral == false && 
	    	lRetExpr.iarrType != null && lRetExpr.iarrType.length > 0)	
	    	throw new CrmlParserException
	      	(CcMasterBundle.getString("PARSER_INVALID_OPERATOR_CALL"));

	    // With no entity, each call must be valid for the current expression type. The type then
	    // becomes that of the call's first method-map entry, so chained calls are typed left to
	    // right.
	    if (lRetExpr.iobjEntity == null) 	{
	    	for (int i = 0; i < lRetExpr.iarrFCall.length; i++) {
	    		boolean lbValid = isValidMethodCall(lRetExpr.istrExprType, lRetExpr.iarrFCall[i].toParseString());
	    		if (lbValid == false) 
				    throw new CrmlParserException
				      	(CcMasterBundle.getString("PARSER_INVALID_OPERATOR_CALL"));
	    		else {
	    	    	MethodMap lMM = getMethods(lRetExpr.istrExprType, lRetExpr.iarrFCall[i].toParseString());
	           		lRetExpr.istrExprType = lMM.getMap().values().iterator().next().toString();
	    		}	    	
	    	}
	    }
	    return lRetExpr;
	  }
}
