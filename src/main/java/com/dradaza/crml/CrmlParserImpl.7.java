package com.dradaza.crml;
import com.dradaza.i18n.CcExpressionTranslator;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcDataTypes;
import com.dradaza.util.CcOclOperatorLookup;
import com.dradaza.util.CcTokenizer;
import com.dradaza.util.CcUniqueNumber;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses business-rule statement text into literal text pieces and parsed entities, validates
 * collection calls on entities, and rewrites sortedBy, sortedByDesc, exists and forall in token
 * streams.
 */
public class CrmlParserImpl implements ICrmlParser {

  public CcUniqueNumber iobjUNum;
  private Class iClassDate;
  private Class iClassString;
  private Class iClassDecimal;
  private Class iClassInteger;
  private CcExpressionTranslator lTranslator = new CcExpressionTranslator();

  /**
   * Maps each method named aMethodNameCandidate on the class for DateTime, String, Integer or
   * Decimal to the OCL type of its return type. A null type yields null instead of an error.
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

    // Any other type name finds no class, so it lands here together with a known type that has no
    // such method.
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
   * Pairs the built collection with the index of the last token the collection call consumed, so
   * the caller can resume after it.
   */
  private class CollectionToken {
    CrmlEntityCollection iCol;
    int iiIdx;
  }

  /**
   * aiLastCall must index the collection call token. All name and type checks run before the
   * method-entity and alias checks, so a bad call name is reported first.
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
        // On a sorted alias, or an attribute of one, the call token must be exactly "next".
        String lstrCall = aarrTokens[aiLastCall];
        if (!lstrCall.equals ("next")) {
          throw new CrmlParserException(
            CcMasterBundle.getString("PARSER_SORTED_ALIAS_INVALID_OPERATOR"));
        }
      }

    CrmlExtension lEx = null;
    ICrmlEntity lParent = aEntity.getParent();

    // Walks the whole parent chain, so a collection anywhere above this entity is rejected, not
    // only the direct parent.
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
    if (aiLastCall > aarrTokens.length) {
      throw new CrmlParserException(
        CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL"));
    }

    String lstrObj = "CcGenericCollection";
    String lstrCall = "";
    String lstrType = aEntity.getExprType();
    String lstrEntityType = lstrType;

    // The chained call, if present, sits two tokens after the conversion token. Without one, the
    // conversion token itself is kept as the call name.
    if (aarrTokens[aiLastCall].equals(CrmlParserConst.cstrSORTEDBY)
      || aarrTokens[aiLastCall].equals("sortedByDesc")) {
      lstrCall = aarrTokens[aiLastCall];
      aiLastCall += 2;
      if (aiLastCall < aarrTokens.length) {
        lstrCall = aarrTokens[aiLastCall];
        Method lMethod = OclSequence.getMethod(lstrCall);
        if (lMethod != null) {
          // sum keeps the element type. Any other sequence method takes its reflective return
          // type, which is fully qualified here.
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
          // A name that is not a built-in sequence method is looked up as a user-defined method on
          // the "CcSequence" extension. If that class is absent, the call is rejected at once.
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
        // sum, min and max need a language element type and keep it.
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
          // avg and mavg need a language element type and always yield Decimal, so an Integer
          // collection averages to Decimal.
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

    // An Object return type carries no element information, so the entity's own type is used. Any
    // other name is mapped to its UI type name.
    if (lstrType.equals("java.lang.Object")) {
      lstrType = lstrEntityType;
    } else {
      lstrType = CcDataTypes.getUITypeName(lstrType);
    }

    if (aEntity instanceof CrmlEntityMethod) {
      throw new CrmlParserException(
        CcMasterBundle.getString("PARSER_COLLECTION_CALLS_NOT_VALID_ON_METHOD"));
    }

    // Collection calls require an entity with an alias. Without one, the call fails even when the
    // call itself was valid.
    if (aEntity.getEntity() != null && aEntity.getEntity().istrAlias != null) {

      // Sizes on individual attributes are always forbidden.
      //
      if (aEntity instanceof CrmlEntityAttribute && lstrCall.equals("size")) {
        throw new CrmlParserException(
          CcMasterBundle.getString("PARSER_INVALID_SIZE_CALL"));
      }

      CrmlEntityCollection lCol;

      // A user-defined call builds the collection from the extension's method map rather than from
      // a type name.
      if (lEx != null) {
        lCol = new CrmlEntityCollection(aEntity, lstrCall, lstrObj, getMethods(lEx, lstrCall));
      } else {
        lCol = new CrmlEntityCollection(aEntity, lstrCall, lstrObj, lstrType);
      }
      lCol.iEx = lEx;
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
   * Text outside braces becomes string pieces. Each {...} becomes one parsed entity. A "}" seen
   * outside braces is kept as plain text.
   */
  public CrmlBRStatement parseCrmlBRStatement(String astrStmt) throws CrmlParserException {
    final int liUNKNOWN = 0;
    final int liVARNEXT = 1;
    int liState = liUNKNOWN;
    // A blank statement still consumes a unique number and yields an empty part list.
    if (astrStmt == null || astrStmt.trim().length() == 0) {
      return new CrmlBRStatement(iobjUNum.getNextNumber("CcBRStmt_"), new Object[0]);
    }
    // Braces are returned as tokens so the state machine can tell text from entity references.
    StringTokenizer lstrTok = new StringTokenizer(astrStmt, "{}", true);
    ArrayList llistObjs = new ArrayList(lstrTok.countTokens());
    while (lstrTok.hasMoreTokens()) {
      String lstrToken = lstrTok.nextToken();
      switch (liState) {
        case liUNKNOWN:
          if (lstrToken.equals("{")) {
            liState = liVARNEXT;
          } else {
            // Quotes and backslashes are split out and stored escaped as separate pieces, e.g. a"b
            // gives a, \", b.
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
          // An empty "{}" adds nothing. Otherwise the entity must be followed by a closing brace.
          if (!lstrToken.equals("}")) {
            if (!lstrTok.hasMoreTokens()) {
              throw new CrmlParserException(
                CcMasterBundle.getString("PARSER_MISSING_RIGHT_BRACE"));
            }
            ICrmlEntity lEntity = parseICrmlEntity(lstrToken);
            if (lEntity instanceof CrmlEntityCollection) {
              CrmlEntityCollection lCol = (CrmlEntityCollection) lEntity;
              // A next() call cannot stand on its own as a statement part.
              if (lCol.istrCall.equals("next()")) {
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_INVALID_COLLECTION_CALL"));
              }
            }
            llistObjs.add(lEntity);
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
   * Turns every double quote into a single quote, then collapses " ' " to "'". For example, a " b
   * becomes a ' b, then a'b.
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

  /**
   * Rewrites run only for expressions (abText false). The loop index is never moved past inserted
   * tokens, so tokens moved before i are scanned again on later iterations.
   */
  private String[] getTokens(String astrIn, boolean abText, String[] aarrContext)
      throws CrmlParserException {
    Vector lvectTokens = CcTokenizer.getTokVector(astrIn, abText);

    if (!abText) {
      for (int i = 0; i < lvectTokens.size(); i++){
        String lstrToken = (String) lvectTokens.get(i);

        if (lstrToken.equals(CrmlParserConst.cstrSORTEDBY)){
          //change sortedBy into _assq and make sure parms are valid
          lvectTokens.set(i,CrmlParserConst._ASSEQ);

          //interrogate the parenthesis
          Iterator lIt = lvectTokens.iterator();
          int j;
          // Advances the iterator to just past the sortedBy token.
          for (j = 0; j <= i; j++){
            lIt.next();
          }

          if (!lIt.hasNext()) {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          if (!lIt.next().equals("(")) {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          // sortedBy takes exactly one non-empty, comma-free argument list that must be closed.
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

          // sortedByDesc becomes a sequence call with a false flag added as a second argument. For
          // example, sortedByDesc ( x ) becomes _ASSEQ ( x , _FALSE_OLD ).
          if (!lvectTokens.get(i + 1).equals("(")) {
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          int j;
          for (j = i + 1; lvectTokens.get(j).equals(")");){
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_PARAMETERS"));
          }

          // Commas are rejected, so only one argument is allowed before the flag is added.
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
            lvectTokens.insertElementAt(CrmlParserConst._FALSE_OLD, j);
            lvectTokens.insertElementAt(",", j);
          }
        }

        // translate exists(boolexpression) to [boolexpression] followed by the not-empty marker
        else if (lstrToken.equals(CrmlParserConst._EXISTS)){

          // exists needs a preceding token, because the rewritten condition is inserted before
          // index i-1.
          if (i == 0){
            throw new CrmlParserException(
              CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
          }

          // Finds the matching ")" by nesting depth. liIdx ends one past it, so the inner tokens
          // are i+2 to liIdx-2.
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
          // Collects the inner tokens. Parens are matched by depth, so nested calls stay balanced.
          for (int k = i + 2; k < liIdx - 1; k ++){
            lvectTokens.get(k);
            lmovedTokens.add(lvectTokens.get(k));
          }

          //lose the input tokens
          for (int k = i + 2; k < liIdx - 1; k ++){
            lvectTokens.remove(i + 2); // this is move left when element removed
          }

          // Example with i=2: a -> exists ( x > 1 ) becomes a [ x > 1 ] -> _NOTEMP ( ). Inserting
          // at i-1 in reverse keeps the moved tokens in order.
          lvectTokens.insertElementAt("]", i - 1);
          for (int k = lmovedTokens.size() - 1; k >= 0; k --){
            lvectTokens.insertElementAt(lmovedTokens.get(k), i - 1);
          }
          lvectTokens.insertElementAt("[", i - 1);
        }

        // translate forall ([boolexpression]) to set[not boolexpression]^
        else if (lstrToken.equals(CrmlParserConst._FORALL)){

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
          // Tokens are walked backwards and liLastOp marks the token just before the last
          // operator. Two operators side by side are therefore rejected.
          int liLastOp = -1;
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

            // A comma between conditions becomes "or", matching the complemented operators.
            if (lstr.equals(CrmlParserConst._COMMA)){
              if (k == liLastOp){
                throw new CrmlParserException(
                  CcMasterBundle.getString("PARSER_INVALID_OPERATOR"));
              }
              lstr = "or";
              liLastOp = k - 1;
            }
            // Each complemented token goes in at i-1, so the reversed walk leaves them in original
            // order inside "[" ... "]^".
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
      // Every token must be a String by now, including the inserted markers.
      String lstrToken = (String) enumeration.nextElement();
      llistTokens.add(lstrToken);
    }
    String[] lstrArr = new String[llistTokens.size()];
    llistTokens.toArray(lstrArr);
    return lstrArr;

  }

}
