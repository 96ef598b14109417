package com.dradaza.crml;
import com.dradaza.i18n.util.CcMasterBundle;
import java.text.MessageFormat;
import java.util.HashSet;

/**
 * Parses CRML token arrays into OCL expression trees. Every token must be non-empty, because its
 * first character is read with charAt(0).
 */
public class CrmlParserImpl implements ICrmlParser {

	/**
	 * Set of alias names; used during parsing
	 */
	public HashSet isetAlias;

	private OclPrimaryExpression parseOclPrimaryExpression(String[] aarrTokens,
			String[] aarrContext) throws CrmlParserException {
		OclPrimaryExpression lOcl;
		int i, liLevel;

		// An empty list is rejected before token 0 is read below.
		if (aarrTokens.length == 0) { // this shouldn't ever happen...
			throw new CrmlParserException(CcMasterBundle
					.getString("PARSER_INVALID_START_TOKEN"));
		}

		// Collection kinds go to the one-argument overload, which always throws.
		if (OclLiteralCollection.isCollectionKind(aarrTokens[0])) {
			lOcl = new OclPrimaryExpression(
					parseOclLiteralCollection(aarrTokens));
			return lOcl;
		} else {  //check for possible old style ranges "...(] or )[..." notation
			// The level only serves to reject a closing bracket or endif that has no opener.
			liLevel = 0;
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

				// This runs before the if check below, so any token list holding a range operator
				// is parsed as a range, even one starting with if. The first operator found wins,
				// whatever the bracket level is.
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
					// The first and last tokens are dropped whatever the last one is, so "( a )"
					// leaves one token.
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
					// A number, enum or quoted literal must be the only token.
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
		// Anything else that starts with a letter is a feature call.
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
	 * Builds a range from the tokens. aiOpIdx is the index of the range operator in aarrTokens.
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
						// Counts parentheses before the operator only. Zero means the leading "("
						// closes before the operator, as in "( a ) .. ( b )", so the whole list
						// goes to the bare-range code below with the parentheses kept in each
						// side.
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

						// A count of one, or a negative count, falls through into the ']' case and
						// is read as a range opened by '('.
						if (liCount > 1) { // not possibly balanced
							throw new CrmlParserException(CcMasterBundle
									.getString("PARSER_MISMATCH_PARENS"));
						}

						//if they appear unbalanced, the fall through and just make the right side
						//an inclusive expression
					case ']' :
						// The opening delimiter, the operator and the closing delimiter are all
						// dropped. For "( 1 .. 5 ]" with the operator at 2, left is {1} and right
						// is {5}.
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
						// The end flags are true for a square bracket and false for a parenthesis,
						// and the bare form below passes true for both. Bracketed ranges skip the
						// type agreement check done there.
						lOcl = new OclLiteralCollection(
								new OclRangeExpression(lbLeftOpen, lLeft,
										lRight, lbRightOpen));
						return lOcl;

					// A leading '(' with any other last token is parsed as a bare range below,
					// parentheses included.
					default :
						//it was actually an expression wrapped in parens, so do standard processing
						break;
				}
				break;
			//special cases for ranges with left side bracket
			case '[' :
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

					// A range opened with '[' must end with ']' or ')'.
					default:
						throw new CrmlParserException(CcMasterBundle
								.getString("PARSER_MISMATCH_RANGE_DELIMITERS"));
				}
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
		// The left side is every token before the operator and the right side every token after
		// it. For "1 .. 5" with the operator at 1, left is {1} and right is {5}.
		larrLeft = new String[aiOpIdx];
		for (i = 0; i < aiOpIdx; i++) {
			larrLeft[i] = aarrTokens[i];
		}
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
		// liIf stays 0, the leading if. Later keywords overwrite earlier ones, so each other
		// position is that of the last then, else or endif.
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

		// Requires if < then < else < endif, so the else branch is mandatory. Tokens after endif
		// are ignored.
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

		// For "if a then b else c endif", then=2, else=4 and endif=6, giving one token to each
		// clause.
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
		// The condition is parsed as an expression, and both branches as actions.
		return new OclIfExpression(parseOclExpression(larrIf, aarrContext),
				parseOclAction(larrThen, aarrContext), parseOclAction(larrElse, aarrContext));
	}

	private OclLiteral parseOclLiteral(String astrLiteral)
			throws CrmlParserException {
		OclLiteral lLit;
		boolean lbFound;

		switch (astrLiteral.charAt(0)) {
			// Alias literals must already be in isetAlias. The set has to be assigned before
			// parsing, since calling contains on null throws NullPointerException.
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

			// Enum literals are always rejected here.
			case '#' :
				MessageFormat lMessageFormat;
				lMessageFormat = new MessageFormat(CcMasterBundle
						.getString("PARSER_INVALID_ENUM"));
				Object[] lobjArrMessageArguments = new Object[] { astrLiteral };
				throw new CrmlParserException(lMessageFormat.format(lobjArrMessageArguments));

			case '\'' :
				// A quoted literal must also end with a quote.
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
			// The parsed values are discarded, so this only checks the text. Without a dot or
			// exponent the text must fit a long, so 9223372036854775808 is rejected.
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

}
