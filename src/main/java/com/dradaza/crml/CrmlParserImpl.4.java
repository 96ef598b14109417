package com.dradaza.crml;
import com.dradaza.i18n.util.CcMasterBundle;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses CRML token arrays into OCL expression objects. The instance keeps variableMap across
 * helper calls and clears it only at the end of a successful action parse, so one instance should
 * serve one parse at a time.
 */
public class CrmlParserImpl implements ICrmlParser {
    private Map variableMap = new HashMap();

    /**
     * Accepts path [@ time] [[ qualifiers ]] [( parameters )], in that order, with the parameter
     * list last when present. Example: "a . b @ t [ x , y ] ( p )" gives path "a . b", time "t",
     * qualifiers "x , y" and parameters "p".
     */
    private OclFeatureCall parseOclFeatureCall(String[] aarrTokens,
                                               String[] aarrContext)
            throws CrmlParserException {
        boolean lbHasParam = false;
        boolean lbHasQ = false;
        boolean lbHasTime = false;
        int liParamIdx = 0;
        int liQIdx = 0;
        int liTimeIdx = 0;
        for (int i = 0; i < aarrTokens.length; i++) {
            // Every token must be non-empty, since its first character is read.
            switch (aarrTokens[i].charAt(0)) {
            case '(': {
                if (lbHasParam)
                    throw new CrmlParserException(CcMasterBundle.getString(
                            "PARSER_DUPLICATE_PARAMETER_LIST"));
                lbHasParam = true;
                liParamIdx = i;
                // Jumps to the first ')' so that '[', '@' or '(' inside the list are not taken as
                // duplicates; with no ')' the index reaches the end and the scan stops.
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
                // Same skip for the qualifier list, up to the first ']'.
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
        if (lbHasTime) {
            if (lbHasQ) {
                if (lbHasParam) {
                    // With both lists, the qualifier list must close on the token just before '('.
                    if (aarrTokens[liParamIdx - 1].charAt(0) != ']')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_BRACKETS"));
                    // The parameter list must close the whole token array.
                    if (aarrTokens[aarrTokens.length - 1].charAt(0) != ')')
                        throw new CrmlParserException(CcMasterBundle.getString(
                                "PARSER_MISMATCHED_PARENS"));
                    // '@' and its one time token must sit directly before '[': in the example, '@'
                    // is at 3 and '[' at 5.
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
                    // Excludes '[' and the closing ']' before '('. In the example, 10 - 5 - 2 = 3
                    // tokens: "x , y".
                    larrQfrs = new String[liParamIdx - liQIdx - 2];
                    for (int i = 0, j = liQIdx + 1; j < liParamIdx - 1;
                            ++j, ++i)
                        larrQfrs[i] = aarrTokens[j];
                    // Excludes '(' and the final ')'. In the example, 13 - 10 - 2 = 1 token: "p".
                    larrPrms = new String[aarrTokens.length - liParamIdx - 2];
                    for (int i = 0, j = liParamIdx + 1;
                            j < aarrTokens.length - 1; ++j, ++i)
                        larrPrms[i] = aarrTokens[j];
                } else {
                    // Without parameters, the qualifier list must end the token array.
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
                    // Qualifiers run from after '[' to the second-last token; the last token is
                    // the closing one.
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
                    // '@' and its time token must sit directly before '('.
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
                    // With neither list, '@' must be second-last and the time token last.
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

        // The path is parsed first because both contexts below embed its string form.
        OclPathName lPathName = parseOclPathName(larrPath, aarrContext);
        String[] larrQualifierContext = null;
        if (lbHasQ) {
            if (lPathName.toString()
                    .equals(CrmlParserConst._NEW)
                    || lPathName.toString().equals(CrmlParserConst._NEWUNIQUE)) {
                // For _NEW and _NEWUNIQUE the path name is not added; a "." follows the context
                // only when it is non-empty. {"A"} gives {"A", "."} and {} stays {}.
                larrQualifierContext = new String[aarrContext.length +
                                                  (aarrContext.length > 0 ? 1 : 0)];
                System.arraycopy(aarrContext, 0, larrQualifierContext, 0,
                                 aarrContext.length);
                if (aarrContext.length > 0)
                    larrQualifierContext[aarrContext.length] = CrmlParserConst._DOT;
            } else {
                // Other paths append the path name and a trailing ".". Context {"A"} with path P
                // gives {"A", ".", P, "."}, and {} gives {P, "."}.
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
            // The parameter context is the outer context plus one ".", even when the context is
            // empty. {} gives {"."} and {"A"} gives {"A", "."}.
            larrFCParametersContext = new String[aarrContext.length + 1];
            System.arraycopy(aarrContext, 0, larrFCParametersContext, 0,
                             aarrContext.length);
            larrFCParametersContext[larrFCParametersContext.length -
            1] = CrmlParserConst._DOT;
        } else
            larrFCParametersContext = aarrContext;

        // Action calls parse their parameters as actions. Qualifiers are parsed the same way in
        // both branches.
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
            // A final "]^" token marks the qualifiers as or-case. Its first character ']' is what
            // lets it pass the closing-bracket checks above.
            if (aarrTokens[aarrTokens.length - 1].equals("]^"))
            { 
                lFC.iobjQualifiers.setOrCase(true);
            }
            return lFC;
        }
    }

    /**
     * Tokens alternate name, _PATHOP, name. A name must start with a letter, a digit, '?' or '&'.
     */
    private OclPathName parseOclPathName(String[] aarrTokens,
                                         String[] aarrContext)
            throws CrmlParserException {
        // An empty path is rejected. This includes a call that starts directly with '(', '[' or
        // '@'.
        if (aarrTokens.length == 0)
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_INVALID_PATHNAME"));

        // One slot per name. "a . b . c" has 5 tokens and 5 / 2 + 1 = 3 names.
        String[] larrNames = new String[(aarrTokens.length / 2) + 1];
        for (int i = 0; i < aarrTokens.length; ++i) {
            if (i % 2 == 0) {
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
        // No qualifier list yields null rather than an empty qualifier object.
        if (aarrTokens == null)
            return null;
        return new OclQualifiers(parseOclActualParameterList(aarrTokens,
                aarrContext));
    }

    private OclFeatureCallParameters parseOclFeatureCallParameters(
            String[] aarrTokens,
            String[] aarrContext) throws CrmlParserException {
        // Both an absent list and "()" give null, because "()" leaves zero parameter tokens.
        if (aarrTokens == null || aarrTokens.length == 0)
            return null;
        // Verify that there are no parameter list separators.
        boolean lbHasSep = false;
        int liSepIdx = 0;
        // Any token starting with '|' is treated as a declarator separator and rejected.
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
        // Same rules as parseOclFeatureCallParameters, but each parameter is parsed as an action.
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

    /**
     * Each token starting with ',' ends one expression, so n commas give n + 1 expressions. "x ,
     * y" splits into [x] and [y], and an empty array still yields one expression built from zero
     * tokens.
     */
    private OclActualParameterList parseOclActualParameterList(String[]
            aarrTokens, String[] aarrContext)
            throws CrmlParserException {
        ArrayList llistExpr = new ArrayList();
        int liPrev = -1;
        for (int i = 0; i < aarrTokens.length; ++i) {
            if (aarrTokens[i].charAt(0) == ',') {
                String[] larrTokens = new String[i - liPrev - 1];
                for (int j = 0, k = liPrev + 1; k < i; ++j, ++k)
                    larrTokens[j] = aarrTokens[k];
                llistExpr.add(parseOclExpression(larrTokens, aarrContext));
                liPrev = i;
            }
        }
        // The tokens after the last comma form the final expression; with no comma this is the
        // whole array.
        String[] larrTokens = new String[aarrTokens.length - liPrev - 1];
        for (int j = 0, k = liPrev + 1; k < aarrTokens.length; ++j, ++k)
            larrTokens[j] = aarrTokens[k];
        llistExpr.add(parseOclExpression(larrTokens, aarrContext));

        OclExpression[] larrExpr = new OclExpression[llistExpr.size()];
        llistExpr.toArray(larrExpr);
        return new OclActualParameterList(larrExpr);
    }

    /**
     * Same splitting as parseOclActualParameterList, with parseOclAction applied to each part.
     */
    private OclActualParameterList parseOclActualActionParameterList(String[]
            aarrTokens, String[] aarrContext) throws CrmlParserException {
        ArrayList llistExpr = new ArrayList();
        int liPrev = -1;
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

    /**
     * Tokenizes and parses the text as an action with an empty context, then runs the checks in
     * order. The alias, main-entity, range, empty-entity and invalid-action checks always run. The
     * unsupported-action check needs abVerify, and the NC check needs both abVerify and abNC.
     */
    public IOclExpression parseOclAction(String astrExpr, boolean abVerify,
                                         boolean abNC)
            throws CrmlParserException {
        String[] larrTokens = getTokens(astrExpr, false, new String[] { });
        IOclExpression lExpr = parseOclAction(larrTokens, new String[] { });
        if (checkForUnsupportedRules(lExpr)) {
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_UNSUPPORTED_ALIAS_USEAGE"));
        }
        // Inside this branch the error is always thrown; only the message varies.
        if (abVerify && checkForUnsupportedActions(lExpr)) {
            //check to see if it's being called as part of a sorted alias.
            ICrmlEntity lMainEntity =
                    ((IOclExpression)lExpr).getMainEntity();
            if (lMainEntity instanceof CrmlEntityCollection)
            {
                CrmlEntityCollection lCollection =
                        (CrmlEntityCollection)lMainEntity;
                ICrmlEntity lSortedAlias = lMainEntity.getEntity();
                // A collection call of "next()" on a sorted alias gets its own message. Every
                // other unsupported action falls through to PARSER_INVALID_ACTION.
                if ((lSortedAlias instanceof CrmlSortedAlias)
                        && (lCollection.istrCall.equals("next()")))
                {
                	throw new CrmlParserException(CcMasterBundle.getString(	"PARSER_SORTED_ALIAS_INVALID_NEXT"));	
                }
            }
            throw new CrmlParserException(CcMasterBundle.getString(
                "PARSER_INVALID_ACTION"));
        }

        // With no main entity both target checks are skipped.
        if (lExpr.getMainEntity() != null){
            // A main entity with no underlying entity counts as an attempt to modify a literal.
            if (lExpr.getMainEntity().getEntity() == null){
                throw new CrmlParserException(CcMasterBundle.getString(
                        "PARSER_INVALID_ACTION_MODIFY_LITERAL"));
            }
            if (lExpr.getMainEntity().getEntity().isBoolean()){
                throw new CrmlParserException(CcMasterBundle.getString(
                        "PARSER_INVALID_ACTION_MODIFY_BOOLEAN"));
            }
        }

        // checkForUnsupportedNCRule runs only when both abVerify and abNC are true; it throws only
        // if all three hold.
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

        // Cleared before returning, so the next parse starts without this one's variables.
        variableMap.clear();
        return lExpr;
    }

    public IOclExpression parseOclAction(String astrExpr, boolean abVerify)
            throws CrmlParserException {
        // Defaults abNC to false, which turns the NC check off.
        return parseOclAction(astrExpr, abVerify, false);
    }

    public IOclExpression parseOclAction(String astrExpr)
            throws CrmlParserException {
        // _OTHER is rejected before tokenizing. A null astrExpr throws NullPointerException here.
        if (astrExpr.equals(CrmlParserConst._OTHER))
            throw new CrmlParserException(CcMasterBundle.getString(
                    "PARSER_INVALID_EXPRESSION"));
        // This form always verifies and never applies the NC check.
        boolean abVerify = true;
        return parseOclAction(astrExpr, abVerify);
    }
}
