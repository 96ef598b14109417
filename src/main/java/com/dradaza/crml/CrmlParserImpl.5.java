package com.dradaza.crml;

import com.dradaza.i18n.CcExpressionTranslator;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUniqueNumber;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * This parser builds OCL expression and CRML value structures from token arrays and raises
 * CrmlParserException with localized messages.
 */
public class CrmlParserImpl implements ICrmlParser {

	/**
	 * This field must be assigned before parseCrmlValues or parseIfCell is called, because both
	 * draw ids from it.
	 */
	public CcUniqueNumber iobjUNum;
	private CcExpressionTranslator lTranslator = new CcExpressionTranslator();
	/**
	 * This flag is true only while a single value or if-cell entry is being parsed.
	 */
	private boolean ibPseudoEntities;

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
        // Tokens must be non-empty, because charAt(0) throws on an empty string. Brackets and
        // if/endif share one level counter.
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
        if (liLevel < 0) {
          throw new CrmlParserException(CcMasterBundle.getString("PARSER_UNBALANCED_PARANS"));
        }
        // we found an endif, so reactivate checking for expression separators
        liLevel--;
      }
      // only a separator on the top level splits the action
      if (liLevel == 0 && larrTokens[liSep].equals(CrmlParserConst._EXPRSEP))
      {
        // liSep stops at the first top-level separator. For "a = 1 , b = 2", liSep is 3 and the
        // first part is tokens 0 to 2.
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
        if (larrTokens[i].equals(CrmlParserConst._EXPRSEP))
        {
          liSep = i;

          // Each segment lies between two separators and excludes both of them.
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

      // The compound expression keeps the sub-expressions in their written order.
      OclCompoundExpression lCompound = new OclCompoundExpression(larrExpr);

      // now check to make sure that you didn't do something like:

      //  x = new FBA () , x.name = 'ZZZZZ'
      Set lEntities = new HashSet();
      Set lNews = lCompound.getNewEntities(); // first get the "new's"

      // This collects the entities that sub-expressions use as post-fixed main entities. An entity
      // created by "new" in the same compound action may not appear among them.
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
   * An action expression is split at its first top-level assignment operator. Without one, it is
   * parsed as a plain expression.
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
        // Whichever top-level "=" or compound operator comes first ends the scan. lbExt marks the
        // compound case, whose operator token is passed on.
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

      if (lbExt)
      {
        lstrOp = aarrTokens[liAsgnIdx];
      }

      return parseOclAssignmentExpression(larrEntity, larrExpr, lstrOp, aarrContext);
    }
    return parseOclExpression(aarrTokens, aarrContext);
  }

  /**
   * The left side is parsed first, because its type decides how the right side is parsed and
   * checked.
   */
  private OclAssignmentExpression parseOclAssignmentExpression(String aarrEntity[], String[] aarrTokens, String astrOp, String[] aarrContext) throws CrmlParserException
  {
    // we parse for the left side first
    OclPostFixExpression lobjPFExpr = parseOclPostFixExpression(aarrEntity, aarrContext);

    ICrmlEntity lIEntity = lobjPFExpr.getMainEntity();

    // A target with no parent is the root entity, which cannot be assigned.
    if (lIEntity instanceof CrmlEntity && ((CrmlEntity)lIEntity).getParent() == null)
    {
      // assignment to the root entity
      throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT_TARGET_ENTITY_ROOT"));
    }

     // Methods, literals, collections, extensions and "new" entities cannot be assignment targets.
     if (!(lIEntity instanceof CrmlEntityMethod) && !(lIEntity instanceof CrmlLiteral) &&  !(lIEntity instanceof CrmlEntityCollection)
      && !(lIEntity instanceof CrmlExtension) && !(lIEntity instanceof CrmlEntityNew))
     {
        OclExpression lobjExpr = null;

        // Handle cases like Event2009.amount += x

        if (lIEntity instanceof CrmlEntity)
        {
          CrmlEntity lEntity = (CrmlEntity)lIEntity;
          // The target has a parent here because a root target was rejected above, so getParent()
          // is non-null. "+=" is refused when the role's multiplicity is "1", e.g. a single-valued
          // association.
          if ((astrOp.equals(CrmlParserConst._PEQ)) && CcStaticSchemaTree.getRoleMultiplicity(lIEntity.getParent().getFinalEntityName(), lEntity.getEntity().getFinalRoleName()).equals("1"))
          {
            throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_PLUS_EQUAL"));
          }
        }

        if (OclType.isLangType(lobjPFExpr.istrExprType) &&
            (astrOp.equals(CrmlParserConst._PEQ) || astrOp.equals(CrmlParserConst._MEQ) ||
             astrOp.equals(CrmlParserConst._TEQ) || astrOp.equals(CrmlParserConst._DEQ)))
        {
          // Compound operators on language-typed targets are rewritten as a plain assignment. For
          // example, target ["x",".","amount"], "+=" and ["5"] become ["x",".","amount","+","5"]
          // (3 + 1 + 1 = 5 slots), and the operator becomes "=".
          String[] larrExpr = new String[aarrEntity.length + aarrTokens.length + 1];
          int i = 0;

          for (int j=0; j<aarrEntity.length; j++)
            larrExpr[i++] = aarrEntity[j];

          // This takes the first character of the two-character operator, so "-=" yields "-".
          larrExpr[i++] = astrOp.substring(0, 1); // make it +, -, * or /

          for (int j=0; j<aarrTokens.length; j++)
            larrExpr[i++] = aarrTokens[j];

          lobjExpr = parseOclExpression(larrExpr, aarrContext);
          astrOp = "=";
        }
        else
        {
          // For non-language targets the compound operator is kept. The right side is parsed with
          // the target entity's name.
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
        // The check fails on a non-null Object value, incompatible types, or a date mismatch.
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
            // For a date mismatch the message names the schema subtypes of both attributes.
            // Otherwise it names the plain expression types.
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
               // Assigning the result of a _DEST method call is rejected.
               if(lMethod.istrAttr.equals(CrmlParserConst._DEST)){
                   throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT"));
               }
           }
           // this operator is not supported for collection values
           if (astrOp!=null && astrOp.equals(CrmlParserConst._MEQ) &&
               lobjExpr.getMainEntity() instanceof CrmlEntityCollection){
               throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT"));
           }

        OclAssignmentExpression lAsgnExpr = new OclAssignmentExpression(lobjPFExpr, lobjExpr, astrOp);

        return lAsgnExpr;
      } else
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_ASSIGNMENT_TARGET"));
  }

    /**
     * This parses a condition's value set, such as "{1, >5, other}", and checks each value against
     * the condition's type.
     */
    public CrmlValues parseCrmlValues(String astrId, String astrValues, IOclExpression aExpr) throws CrmlParserException {

      boolean lbOtherInvalid = false;

      if(aExpr == null)
        throw new CrmlParserException(CcMasterBundle.getString("PARSER_NO_CONDITION_DEFINED"));

      String lstrType = aExpr.evaluationType();

      if(aExpr.isCellValue()){
          lstrType = aExpr.getCellValueType();
          aExpr.getCellValues();
          //"other" is invalid for cell values
        lbOtherInvalid = true;
      }
      //if it's full expression boolean condition then "other" is invalid
      if(lstrType.equals(CrmlParserConst._BOOLEAN) && aExpr instanceof OclExpression) {
        OclExpression lExpr =(OclExpression) aExpr;
        lbOtherInvalid = lExpr.iobjLogExpr.iobjRelExpr.iobjRelOp !=null;
      }

      ArrayList llistVals = new ArrayList();
      String []larrTokens = getTokens(astrValues,false, new String[0]);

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

      // The braces must come as a pair or not at all. An empty token array would fail here.
      boolean lbLeftB = larrTokens[0].equals(CrmlParserConst._LCB);
      boolean lbRightB = larrTokens[larrTokens.length - 1].equals(CrmlParserConst._RCB);

      if(lbLeftB != lbRightB){
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_SET_DELIMITER"));
      }
      // here we ignore the left & right braces

      int liPrev = lbLeftB ? 1 : 0;
      // liTerm is exclusive, so a closing brace is left out.
      int liTerm = larrTokens.length - (lbRightB ? 1 : 0);

      if(liPrev >= liTerm)
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_NOTHING_TO_PARSE"));

      // The loop runs to i == liTerm so that the last value, which has no trailing comma, is
      // flushed. For example, "{1, 2}" gives liPrev 1 and liTerm 4, and the values are tokens 1
      // and 3.
      for (int i = liPrev; i <= liTerm; i++) {
         if (i == liTerm || larrTokens[i].equals(",")) {
            // a leading relational operator applies to this value
            OclRelationalOperator lobjOp = null;
            if(OclRelationalOperator.isOperator(larrTokens[liPrev])){
               lobjOp = new OclRelationalOperator(larrTokens[liPrev++]);
            }
         // This fires when nothing is left after the optional operator, as in "1,,2" or a bare
         // ">".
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
           // Pseudo entities are allowed only while one value is parsed. The finally block always
           // resets the flag, even when parsing throws.
           ibPseudoEntities = true;
           // Value ids come from iobjUNum with the prefix astrId + '_', so iobjUNum must be set
           // before this method is called.
           lValue = new CrmlValue(iobjUNum.getNextNumber(astrId + '_'), lobjOp, parseOclAdditiveExpression(larrTemp, new String[0]));
         } catch (CrmlParserException e) {
           throw e;
         } finally {
           ibPseudoEntities = false;
         }
         String lstrValueType = lValue.iobjExpr.istrExprType;
         // Two mismatches are tolerated: an Integer literal for a Decimal condition, and a
         // DateTime literal for a String condition. The second is converted below.
         if(!validateTypes(lstrType, lstrValueType) &&
             !(lstrType.equals(("Decimal"))&&lstrValueType.equals("Integer")&&lValue.iobjExpr.isLiteral()))
         {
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

      // "other" cannot be the only value, since it must stand for the values not listed.
      if(llistVals.size() == 1 && llistVals.get(0).toString().equals(CrmlParserConst._OTHER)){
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_OTHER_ALONE"));
      }
      CrmlValue[] lobjVals = new CrmlValue[llistVals.size()];
      llistVals.toArray(lobjVals);

      CrmlValues lValues = new CrmlValues(astrId, lobjVals, true);
      // Values in one set must not overlap.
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
    boolean lbSetContainsOther = (liIndexOfOther != -1);

    // "-" applies the cell to every value of the condition, so the set is returned unchanged.
    if(astrIfValues.equals("-")){
      return aobjValues;
    }
    // is this a conversed set?
    String lstrIfValues = astrIfValues;
    boolean lbIsConversed = false;
    // A leading _NOT (case-sensitive) negates the set only when something follows it. "not -" is
    // rejected.
    if(lstrIfValues.startsWith(CrmlParserConst._NOT) && lstrIfValues.length() > CrmlParserConst._NOT.length()){
      lstrIfValues = lstrIfValues.substring(CrmlParserConst._NOT.length()).trim();
      lbIsConversed = true;
      if(lstrIfValues.equals("-"))
         throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_NOT_EXPRESSION"));
    }


    ArrayList llistVals = new ArrayList(aobjValues.size());;

    // get tokens
    String []larrTokens = getTokens(lstrIfValues,false, new String[0]);

    // skipBraces must return 0, which means the braces are balanced.
    if(skipBraces(larrTokens, 0) != 0)
      throw new CrmlParserException(CcMasterBundle.getString("PARSER_MISMATCH_BRACES"));

    int liFirstIndexOfLB = getFirstIndexOfToken(larrTokens, CrmlParserConst._LCB);
    int liLastIndexOfRB = getLastIndexOfToken(larrTokens, CrmlParserConst._RCB);

    // Parsing runs from the first "{" to the last "}". Without braces, all tokens are used.
    int liPrev = (liFirstIndexOfLB!=-1) ? liFirstIndexOfLB + 1 : 0;
    int liTerm = (liLastIndexOfRB!=-1) ? liLastIndexOfRB : larrTokens.length;

    // here we ignore the left & right braces
    for (int i = liPrev; i <= liTerm; i++) {
      if( i == liTerm || larrTokens[i].equals(",")) {
        // The expression start with a operator, we need to get the operator
        OclRelationalOperator lobjOp = null;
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
          // If-cell values get an empty id, because they are matched to the condition's values
          // below.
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

    while(lLIt.hasNext())
    {
      String lobj = lLIt.next().toString();
      if (lobj.equals(CrmlParserConst._OTHER)){
        lbWasOther = true;
      }
      ++lIdx;
      boolean lbOk = false;
      // A value is accepted only if its string form equals one of the condition's values. The
      // stored value is the condition's own instance.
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
      // The negated result's id ends in "_not". Negating every value is rejected unless the set
      // contains "other".
      lCrmlValuesResult = new CrmlValues(iobjUNum.getNextNumber("If_")+ "_not", larrRetVals,CrmlParserConst._NOT);
      if(lCrmlValuesResult.iarrValues.length == aobjValues.iarrValues.length && !lbSetContainsOther){
          throw new CrmlParserException(CcMasterBundle.getString("PARSER_INVALID_OTHER_USE"));
      }
    }else {
      lCrmlValuesResult = new CrmlValues(iobjUNum.getNextNumber("If_"), larrRetVals);
    }
    return lCrmlValuesResult;
  }




}
