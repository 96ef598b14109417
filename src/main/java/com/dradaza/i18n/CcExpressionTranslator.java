package com.dradaza.i18n;

import com.dradaza.crml.CrmlParserImpl;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTokenizer;
import com.dradaza.util.CcUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * This is a translator utility class. It can transform an expression string from a localized representation into a base representation and vice versa.
 */
public class CcExpressionTranslator
{
   private final String EXPRESSION_DELIMITERS = " \t\n\r\f+*/-.,<>=()[]{};:|&\\";

   /**
    * Translate the given input expression into a base representation.
    * @param         astrInput  the input expression.
    * @param         aParser    the CRMLParser.  
    * @return  the translated expression.
    */
   public String getBaseExpression(String astrInput, CrmlParserImpl aParser)
   {
      // Input is localized, output is base, and the text is parsed as a plain expression rather
      // than a rule statement.
      return translateExpression(astrInput, false, true, false, aParser);
   }

   /**
    * Translate the given input expression into a base representation.
    * @param  astrInput       the input expression.
    * @param  abRuleStatement true, if the input is a BR statement.
    * @param  aParser         the CRMLParser.  
    * @return  the translated expression.
    */
   public String getBaseExpression(String astrInput, boolean abRuleStatement, CrmlParserImpl aParser)
   {
      return translateExpression(astrInput, false, true, abRuleStatement, aParser);
   }

   /**
    * Translate the given input expression into a localized representation.
    * @param  astrInput the input expression.
    * @param  aParser   the CRMLParser.  
    * @return the translated expression.
    */
   public String getLocalizedExpression(String astrInput, CrmlParserImpl aParser)
   {
      // Input is base, output is localized, and the text is parsed as a plain expression rather
      // than a rule statement.
      return translateExpression(astrInput, true, false, false, aParser);
   }

   /**
    * Translate the given input expression into a localized representation.
    * @param  astrInput       the input expression.
    * @param  abRuleStatement true, if the input is a BR statement.
    * @param  aParser         the CRMLParser.  
    * @return the translated expression.
    */
   public String getLocalizedExpression(String astrInput, boolean abRuleStatement, CrmlParserImpl aParser)
   {
      return translateExpression(astrInput, true, false, abRuleStatement, aParser);
   }

   /**
    * Translate the given input expression each token of which is in the input
    * locale into the output locale.
    * @param  astrInput  String  the input expression.
    * @param  abInputBase    boolean  true if the language of the input locale is the base language of business rules.
    * @param  abOutputBase   boolean  true if the language of the output locale is the base language of business rules.
    * @param  abRuleStatement  boolean
    * @param  aParser  CrmlParserImpl
    * @return  String
    */
   public String translateExpression(String astrInput, boolean abInputBase, boolean abOutputBase, boolean abRuleStatement, CrmlParserImpl aParser)
   {
      // When the JVM default language is English the input is returned unchanged in both
      // directions, before any other check, so no translation ever happens in that case.
      if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()))
         return astrInput;

      // No need to do any translation if input string is invalid...
      if (astrInput == null || astrInput.length() == 0)
         return astrInput;

      // No need to do any translation if the expression is an integer number
      if (CcUtil.isInteger(astrInput))
         return astrInput;

      // Don't do anything if input and outputs are the same...
      if (abInputBase == abOutputBase)
         return astrInput;

      // Non-conditional rule ids are translated directly...
      if (abInputBase && CcUtil.isNonConditionalRuleId(astrInput, true))
         return CcMasterBundle.getNonConditionalRuleIdLocalized(astrInput);

      // The flag passed to isNonConditionalRuleId matches the input side: true when the input is
      // base and going out localized, false when going back to base.
      if (abOutputBase && CcUtil.isNonConditionalRuleId(astrInput, false))
         return CcMasterBundle.getNonConditionalRuleIdBase(astrInput);

      // Parse...
      try
      {
         // Any TranslatorException from either parse path throws away the partial output and the
         // caller gets the original string, so a translation is never half-applied.
         if (abRuleStatement)
            return translateBRStatement(astrInput, abInputBase, abOutputBase, aParser);

         return translateExpression(astrInput, abInputBase, abOutputBase, aParser);
      }
      catch (TranslatorException e)
      {
         // Something went wrong, so just return the original string...
         return astrInput;
      }
   }

   /**
    * Translates the expressions enclosed in curly braces of a BR statement.
    * @param  astrInput  String
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  aParser  CrmlParserImpl
    * @return  String
    * @throws TranslatorException
    */
   private String translateBRStatement(String astrInput, boolean abInputBase, boolean abOutputBase, CrmlParserImpl aParser) throws TranslatorException
   {         
      // Only the text directly after each '{' is translated, as one expression; everything else,
      // including the braces, is copied unchanged. Example: "a {x} b" gives "a {", the translated
      // "x", then "} b".
      StringBuffer lsbReturn = new StringBuffer();
      StringTokenizer lstrtok = new StringTokenizer(astrInput, "{}", true);
      
      while (lstrtok.hasMoreTokens())
      {
         String lstrToken = lstrtok.nextToken();

         lsbReturn.append(lstrToken);

         if (lstrToken.equals("{") && lstrtok.hasMoreTokens())
         {                    
            // The token after '{' is consumed here so the loop does not also copy it untranslated.
            lstrToken = lstrtok.nextToken();

            lsbReturn.append(translateExpression(lstrToken, abInputBase, abOutputBase, aParser));
         } 
      }  

      return lsbReturn.toString();
   }  

   /**
    * 
    * @param  astrInput  String
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  aParser  CrmlParserImpl
    * @return  String
    * @throws TranslatorException
    */
   private String translateExpression(String astrInput, boolean abInputBase, boolean abOutputBase, CrmlParserImpl aParser) throws TranslatorException
   {         
      // This is the decimal separator in the input language; it is used only to rejoin numbers
      // that the tokenizer split apart.
      char lcDecimalPoint = CcUtil.getDecimalSeparator(abInputBase);
      List llistTokens = CcTokenizer.getTokVector(astrInput, false, true);
      StringBuffer lstrbuf = new StringBuffer();
      // lTemp receives tokens in source order, so its top is the last token. Popping it into
      // lStack reverses them and leaves the first token on top for the parser.
      Stack lStack = new Stack();
      Stack lTemp = new Stack();
      
      // Retokenize the input string...
      for (Iterator lIt = llistTokens.iterator(); lIt.hasNext(); )
      {
         String lstr = lIt.next().toString();
         
         // Empty tokens are skipped here, but the ones taken as lstrNext below are pushed as they
         // are.
         if (lstr.length() == 0)
            continue;
         
         // Check for decimal number tokens, may have been split by the
         // tokenizer...
         if (Character.isDigit(lstr.charAt(0)))
         {
            // If we have a digit followed by the input decimal point, then
            // assume that we broke up a valid number and replace the input
            // decimal point with the output decimal point
            if (lIt.hasNext())
            {
               // This consumes the following token. If it is not the decimal separator it is
               // pushed unexamined, so it is never itself treated as the start of a number.
               String lstrNext = lIt.next().toString();
               
               if (lstrNext.length() > 0 && lstrNext.charAt(0) == lcDecimalPoint)
               {
                  // The output separator is appended as soon as a separator follows a digit token,
                  // even when no digits follow. Example: with ',' in and '.' out, '3' ',' '75'
                  // becomes the single token "3.75", while '3' ',' ' ' becomes "3." followed by '
                  // '.
                  lstr += CcUtil.getDecimalSeparator(abOutputBase);    
                  
                  // Concatenate tokens if we have any digits after the decimal point
                  if (lIt.hasNext())
                  {
                     lstrNext = lIt.next().toString();

                     if (lstrNext.length() > 0 && Character.isDigit(lstrNext.charAt(0)))
                     {
                        lstr += lstrNext;
                        lTemp.push(lstr);
                     }
                     else
                     {
                        lTemp.push(lstr);
                        lTemp.push(lstrNext);
                     }
                  }
                  else
                     lTemp.push(lstr);
               }
               else
               {
                  lTemp.push(lstr);
                  lTemp.push(lstrNext);
               }
            }
            else
               lTemp.push(lstr);
         }
         else if (lstr.charAt(0) == lcDecimalPoint)
         {
            // Check for case where we have a decimal point and
            // no leading zero...
            if(lIt.hasNext())
            {            
               // This handles a number without a leading zero. Example: with ',' in and '.' out,
               // ',' '5' becomes the single token ".5".
               String lstrNext = lIt.next().toString();
               
               if(lstrNext.length() > 0 && Character.isDigit(lstrNext.charAt(0)))
               {
                  lstr = CcUtil.getDecimalSeparator(abOutputBase) + lstrNext;  
                  lTemp.push(lstr);
               }
               else
               {
                  lTemp.push(lstr);
                  lTemp.push(lstrNext);
               }
            }
            else
               lTemp.push(lstr);
         }
         else
            lTemp.push(lstr);
      }
      
      // Re-arrange the range identifiers so that they are ..,
      // rather than . .
      while (lTemp.isEmpty() == false)
      {
         // Because lTemp is popped from the end, adjacent '.' tokens pair up from the right: '.'
         // '.' '.' ends up as '.' followed by '..' in reading order. Dots separated by whitespace
         // are never joined.
         Object lobj = lTemp.pop();
         
         if (lobj.equals("."))
         {
            if (lTemp.isEmpty())
            {
               lStack.push(lobj);
            }
            else
            {
               Object lobjNext = lTemp.pop();
               
               // The merged '..' is later accepted by parseRelationalOperator as a range operator.
               if (lobjNext.equals("."))
                  lStack.push("..");
               else
               {
                  lStack.push(lobj);
                  lStack.push(lobjNext);
               }
            }
         }
         else
            lStack.push(lobj);
      }
      
      // Parse the root expression...
      parseExpression(lStack, abInputBase, abOutputBase, lstrbuf, null, aParser, false);
      lstrbuf.toString();
      
      return lstrbuf.toString();
   }

   /**
    * Parses an expression from the token stack and appends the translated
    * tokens to the StringBuffer.
    * 
    * @param aStack the Stack
    * @param abInputBase true if the language of the input locale is the base language of business rules.
    * @param abOutputBase true if the language of the output locale is the base language of business rules.
    * @param astrbuf the StringBuffer
    * @param astrEntity the String
    * @param aParser the CRMLParser.  
    * @param abInList true if the entity is being called recursively in a list.
    * @throws TranslatorException the TranslatorException
    */
   private void parseExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser, boolean abInList) throws TranslatorException
   {
      // Grammar entry: an optional 'not', then either a value set in braces that must end the
      // input, or a logical expression optionally followed by ';' and another expression. It
      // returns normally only when the stack runs out or, in list mode, at a ';' left for the
      // caller; any other leftover token throws.
      if (aStack.isEmpty())
         return;
      
      String lstrToken = aStack.pop().toString(); 

      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
      }

      // Check the <not> case...
      if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", abInputBase)))
      {
         // This looks one token past 'not', skipping at most one whitespace token. Only 'not {' is
         // handled here. Otherwise the lookahead goes back on the stack, and 'not' itself is
         // pushed back further down to be translated as a unary operator.
         if (aStack.isEmpty())
               return;

         String lstrNext;
         ArrayList llistTemp = new ArrayList();
            
         lstrNext = aStack.pop().toString();
         
         // Remember the white space...
         if (isWhiteSpace(lstrNext))
         {
            llistTemp.add(lstrNext);
            
            if (aStack.isEmpty())
                  return;
               
            lstrNext = aStack.pop().toString();
         }
         
         if (lstrNext.equals("{"))
         {
            // 'not' followed by a value set: translate the 'not' and
            // continue with the value set...
            astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", abOutputBase));
            
            for (Iterator lIt = llistTemp.iterator(); lIt.hasNext(); )
               astrbuf.append(lIt.next());

            // lstrToken now holds '{' so the value-set branch below runs.
            lstrToken = lstrNext;
         }
         else
         {
            // Otherwise, push the tokens back onto the stack...
            aStack.push(lstrNext);
            
            // The remembered whitespace is pushed back above lstrNext, which restores the original
            // stack order.
            for (int liIdx = llistTemp.size() - 1; llistTemp.isEmpty() == false; liIdx--)
               aStack.push(llistTemp.remove(liIdx));
         }
      }

      // Optional value set...
      if (lstrToken.equals("{"))
      {
         astrbuf.append(lstrToken);
         parseValueSet(aStack, abInputBase, abOutputBase, astrbuf, aParser);
         
         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);
            
            if (aStack.isEmpty())
               return;
            
            lstrToken = aStack.pop().toString();
         }
         
         // The token after the value set is copied as its closing brace; parseValueSet leaves the
         // '}' on the stack for this. A value set must be the whole remaining expression, so
         // anything after it throws.
         astrbuf.append(lstrToken);
         
         // If the stack is not empty, then we are not done parsing...
         if (aStack.isEmpty() == false)
            throw new TranslatorException(this);

         // Done...
         return;
      }
      // Continue...
      else
         aStack.push(lstrToken);
         
      // Parse the logical expression...
      parseLogicalExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      
      // Past the logical expression only whitespace and ';' are accepted.
      if (aStack.isEmpty())
         return;
      
      lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
      }
      
      // Optional ; (left to the caller when in a list)...
      if (lstrToken.equals(";"))
      {
         // Inside a parameter list the ';' is left on the stack for parseParameterList and is not
         // copied here.
         if (abInList)
         {
            aStack.push(lstrToken);
            return;
         }
         else
         {
            astrbuf.append(lstrToken);
            // Outside a list, ';' separates expressions, and the rest is parsed as a new
            // expression with the same entity context.
            parseExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser, abInList);
            return;
         }
      }
      else
         aStack.push(lstrToken);

      // Any other leftover token fails the whole translation; it has already been pushed back.
      throw new TranslatorException(this);
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseLogicalExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      try
      {
         // If the first operand cannot be parsed and there is no entity context, the input is
         // retried as a unary relational expression. Example: for "> 20000",
         // parsePrimaryExpression pushes '>' back before throwing, so the retry reads '>' as the
         // leading operator. Only the failing token is pushed back; output appended by the failed
         // attempt stays in the buffer.
         parseRelationalExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
         
         if (aStack.isEmpty())
            return;
         
         String lstrString = astrbuf.toString();
      }
      catch (TranslatorException e)
      {
         // Without an entity context, try a unary relational expression
         // e.g. > 20000
         if (astrEntity == null)
         {
            parseUnaryRelationalExpression(aStack, abInputBase, abOutputBase, astrbuf, aParser);
            return;
         }
         else
            throw new TranslatorException(this);
      }
   
      // Check for (or | and) relational_exp
      while (aStack.isEmpty() == false)
      {
         // The loop ends at the first token that is not 'or' or 'and' in the input language, and
         // that token stays on the stack.
         if (parseLogicalOperator(aStack, abInputBase, abOutputBase, astrbuf) == false)
            return;

         parseRelationalExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      }
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseRelationalExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      // Precedence, loosest first: logical, relational, additive, multiplicative, unary, postfix,
      // primary. Each level parses its operands one level down and stops at the first operator it
      // does not own.
      parseAdditiveExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      
      while (aStack.isEmpty() == false)
      {
         if (parseRelationalOperator(aStack, abInputBase, abOutputBase, astrbuf) == false)
            return;
         
         parseAdditiveExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      }
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseAdditiveExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      parseMultiplicativeExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      
      while (aStack.isEmpty() == false)
      {
         if (parseAdditiveOperator(aStack, abInputBase, abOutputBase, astrbuf) == false)
            return;
         
         parseMultiplicativeExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      }
   }

   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseMultiplicativeExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      parseUnaryExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      
      while (aStack.isEmpty() == false)
      {
         if (parseMultiplyOperator(aStack, abInputBase, abOutputBase, astrbuf) == false)
            return;
         
         parseUnaryExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      }
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseUnaryExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      // At most one unary operator is taken per operand.
      parseUnaryOperator(aStack, abInputBase, abOutputBase, astrbuf); // optional
      parsePostfixExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parsePostfixExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      // Each following '.' and '->' step is checked against the entity context left by the step
      // before it. The loop ends when no such step follows.
      astrEntity = parsePrimaryExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      FeatureCallResult lResult;
      
      while ((lResult = parseFeatureCall(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser)).ibParsed)
         astrEntity = lResult.istrEntity;
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @return String
    * @throws TranslatorException
    */
   private String parsePrimaryExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      // Returns the entity context for the feature calls that follow. Entity names, roles and
      // aliases update it, an attribute clears it, and other tokens pass the incoming value
      // through. Returns null when the stack runs out.
      if (aStack.isEmpty())
         return null;
      
      String lstrToken = aStack.pop().toString();

      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);

         if (aStack.isEmpty())
            return null;
         
         lstrToken = aStack.pop().toString();
      }

      // Tokens starting with '?' are copied unchanged
      if (lstrToken.charAt(0) == '?') {
         // Tokens starting with '?' are never translated.
         astrbuf.append(lstrToken);
      } else if (isStringLiteral(lstrToken)) {
         // String literals are tested before isLiteral, which also accepts a leading quote, so
         // only digit-leading tokens reach the decimal conversion below.
         astrbuf.append(lstrToken);
      } else if (isLiteral(lstrToken)) {
         // Output a properly delimited literal...
         char lcDecimalPoint = CcUtil.getDecimalSeparator(abInputBase);
         StringBuffer lstrbuf = null;

         // Assume we have a valid literal number. If the input decimal
         // separator is found, replace it with the output decimal separator.
         // This solves an issue when translating between one locale that
         // uses a dot and another one that uses a comma
         int liIdx = lstrToken.indexOf(lcDecimalPoint);

         // Only the first input separator is replaced. Example: "12,5" with ',' in and '.' out
         // becomes "12.5".
         if (liIdx > -1)
         {
            lstrbuf = new StringBuffer(lstrToken.substring(0, liIdx));
            lstrbuf.append(CcUtil.getDecimalSeparator(abOutputBase));
            lstrbuf.append(lstrToken.substring(liIdx + 1));
            astrbuf.append(lstrbuf);
         }
         else
            astrbuf.append(lstrToken);
      }
      else if (isIdentifier(lstrToken))
      {
         // Check identifier vs. role and then attribute...
         // check whether role_of_entity
         if (astrEntity != null && CcStaticSchemaTree.isRoleOfEntity(astrEntity, lstrToken))
         {
            // Safe to continue as the last token must have been entity name
            astrEntity = CcStaticSchemaTree.getAssociatedEntityName(astrEntity, lstrToken);
         }
         else if (astrEntity != null && CcStaticSchemaTree.isAttributeInVocab(astrEntity, lstrToken))
         {
            // Safe to continue as the last token must have been entity name
            astrEntity = null;
         }
         else if (CcStaticSchemaTree.isEntityByName(lstrToken))
         {
            // If it is entity, remember for next level parsing
            astrEntity = lstrToken;
         }
         // check if alias
         else if (aParser != null && aParser.isAlias(lstrToken))
         {
            astrEntity = aParser.getAliasEntity(lstrToken);
         }
         // Check for functions and other reserved words
         else
         {
            // This is reached only when the token is not a role or attribute of the current
            // entity, not an entity name and not an alias, so schema names win over keywords
            // spelled the same. A word is translated only if it has an operator key and is a
            // reserved word; if the output lookup is not valid, the token is kept.
            String lstrResourceKey = CcMasterBundle.getOclOperatorKey(lstrToken, abInputBase);
            
            if (CcUtil.isValid(lstrResourceKey) && isReservedWord(lstrToken, abInputBase) == true)
            {
               String lstrTokenOutput = CcMasterBundle.getString(lstrResourceKey, abOutputBase);
               
               if (CcUtil.isValid(lstrTokenOutput))
                  lstrToken = lstrTokenOutput;
            }
         }

         // it is a simple name or an entity
         astrbuf.append(lstrToken);

         // Check for an optional qualifier...
         parseQualifer(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
         
         // Check if it is a function call...
         parseFCParam(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
         
         // Identifiers return here so the updated entity context reaches the caller. The qualifier
         // and call parameters are parsed with that context.
         return astrEntity;
      }
      else if (lstrToken.equals("(") || lstrToken.equals("["))
      {
         // Parse and sub-expression. This is not a functional access...
         astrbuf.append(lstrToken);

         // A bracketed sub-expression starts with no entity context. The next non-white token
         // after it is copied as the closing bracket.
         parseExpression(aStack, abInputBase, abOutputBase, astrbuf, null, aParser, false);
            
         if (aStack.isEmpty())
            return null;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);
      
            if (aStack.isEmpty())
               return null;
            
            lstrToken = aStack.pop().toString();
         }

         astrbuf.append(lstrToken);
      }
      else if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_IF", abInputBase)))
      {
         // Parse a conditional...
         astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_IF", abOutputBase));
         // Then, else and endif are each translated only when the next non-white token matches the
         // input-language spelling.
         parseExpression(aStack, abInputBase, abOutputBase, astrbuf, null, aParser, false);
         
         if (aStack.isEmpty())
            return null;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);

            if (aStack.isEmpty())
               return null;
            
            lstrToken = aStack.pop().toString();
         }

         if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_THEN", abInputBase)))
            astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_THEN", abOutputBase));

         parseExpression(aStack, abInputBase, abOutputBase, astrbuf, null, aParser, false);
         
         if (aStack.isEmpty())
            return null;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);

            if (aStack.isEmpty())
               return null;
            
            lstrToken = aStack.pop().toString();
         }

         if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_ELSE", abInputBase)))
            astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_ELSE", abOutputBase));

         parseExpression(aStack, abInputBase, abOutputBase, astrbuf, null, aParser, false);
         
         if (aStack.isEmpty())
            return null;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);

            if (aStack.isEmpty())
               return null;
            
            lstrToken = aStack.pop().toString();
         }

         if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_ENDIF", abInputBase)))
            astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_ENDIF", abOutputBase));
      }
      else
      {
         // The unrecognized token is pushed back before throwing so a caller that catches the
         // exception can retry from it.
         aStack.push(lstrToken);
         throw new TranslatorException(this);
      }

      return astrEntity;
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @return  FeatureCallResult
    * @throws TranslatorException
    */
   private FeatureCallResult parseFeatureCall(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      // Handles one '.' or '->' step. ibParsed becomes true only when the step is fully consumed.
      // Running out of tokens after the operator returns false with the operator already copied.
      FeatureCallResult lResult = new FeatureCallResult(false);
      
      if (aStack.isEmpty())
         return lResult;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return lResult;

         lstrToken = aStack.pop().toString();
      }

      if (lstrToken.equals("."))
      {
         // Nested attribute...
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return lResult;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);
            
            if (aStack.isEmpty())
               return lResult;

            lstrToken = aStack.pop().toString();
         }
         
         // Try to convert attribute name...
         if (astrEntity != null && CcStaticSchemaTree.isRoleOfEntity(astrEntity, lstrToken))
            astrEntity = lResult.istrEntity = CcStaticSchemaTree.getAssociatedEntityName(astrEntity, lstrToken);
         else  if (astrEntity != null && CcStaticSchemaTree.isAttributeInVocab(astrEntity, lstrToken))
            astrEntity = null;
         else
         {
            // When the name is neither a role nor an attribute, it is tried as an operator keyword
            // and the entity context is cleared.
            String lstrResourceKey = CcMasterBundle.getOclOperatorKey(lstrToken, abInputBase);
            
            if (CcUtil.isValid(lstrResourceKey))
            {
               String lstrTokenOutput = CcMasterBundle.getString(lstrResourceKey, abOutputBase);
               
               // A translation is dropped if its output spelling is a role or attribute of the
               // current entity, so a keyword is never turned into a schema name.
               if (CcUtil.isValid(lstrTokenOutput))
               {
                  // Don't convert a token into one that is a role or attribute of the current entity...
                  if (astrEntity == null ||
                      (CcStaticSchemaTree.isRoleOfEntity(astrEntity, lstrTokenOutput) == false &&
                       CcStaticSchemaTree.isAttributeInVocab(astrEntity, lstrTokenOutput) ==  false))
                  {
                     lstrToken = lstrTokenOutput;
                  }
               }
            }
            
            astrEntity = null;
         }
            
         astrbuf.append(lstrToken);
      }
      else if (lstrToken.equals("->"))
      {
         // Builtin collection function access...
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return lResult;

         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);
            
            if (aStack.isEmpty())
               return lResult;

            lstrToken = aStack.pop().toString();
         }

         // After '->' only names in the collection-function list are translated; other names are
         // copied unchanged.
         if (isCollectionCall(lstrToken, abInputBase) == true)
         {
            String lstrResourceKey = CcMasterBundle.getOclOperatorKey(lstrToken, abInputBase);
            
            if (CcUtil.isValid(lstrResourceKey))
            {
               String lstrTokenOutput = CcMasterBundle.getString(lstrResourceKey, abOutputBase);
               
               if (CcUtil.isValid(lstrTokenOutput))
                  lstrToken = lstrTokenOutput;               
            }
         }

         astrbuf.append(lstrToken);
      }
      else
      {
         // The token is neither '.' nor '->', so it goes back on the stack and the postfix loop
         // ends.
         aStack.push(lstrToken);
         return lResult;
      }

      // Each step may carry a '[...]' qualifier and then a '(...)' parameter list, in that order.
      parseQualifer(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      parseFCParam(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      
      lResult.ibParsed = true;
      return lResult;
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @return  boolean
    * @throws TranslatorException
    */
   private boolean parseLogicalOperator(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf) throws TranslatorException
   {
      // Whitespace before the operator is copied even when false is returned. A non-matching token
      // is pushed back so the caller's loop can stop cleanly.
      if (aStack.isEmpty())
         return false;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return false;
         
         lstrToken = aStack.pop().toString();
      }

      // Parse the input (translating each token properly) and append a properly translated token to the buffer...
      if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_OR", abInputBase)))
         astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_OR", abOutputBase));
      else if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_AND", abInputBase)))
         astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_AND", abOutputBase));
      else
      {
         aStack.push(lstrToken);
         return false;
      }

      return true;
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @return boolean
    * @throws TranslatorException
    */
   private boolean parseRelationalOperator(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf) throws TranslatorException
   {
      // Symbolic operators are the same in every language and are copied unchanged; only 'in' has
      // a localized spelling. '..' arrives from the dot merging in translateExpression.
      if (aStack.isEmpty())
         return false;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return false;
         
         lstrToken = aStack.pop().toString();
      }

      // Check for mathematical operators...
      if (lstrToken.equals("=") || 
          lstrToken.equals("<>") || 
          lstrToken.equals(">") || 
          lstrToken.equals("<") || 
          lstrToken.equals(">=") || 
          lstrToken.equals("<=") || 
          lstrToken.equals(".."))
      {
         // These operators are copied unchanged...
         astrbuf.append(lstrToken);
      }
      else if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_IN", abInputBase)))
         astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_IN", abOutputBase));
      else
      {
         aStack.push(lstrToken);
         return false;
      }

      return true;
   }

   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf StringBuffer
    * @return  boolean
    * @throws TranslatorException
    */
   private boolean parseAdditiveOperator(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf) throws TranslatorException
   {
      // Handles only the binary '+' and '-'; a leading '-' on an operand is taken by
      // parseUnaryOperator.
      if (aStack.isEmpty())
         return false;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return false;
         
         lstrToken = aStack.pop().toString();
      }

      if (lstrToken.equals("-") || lstrToken.equals("+"))
         astrbuf.append(lstrToken);
      else
      {
         aStack.push(lstrToken);
         return false;
      }

      return true;
   }

   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf StringBuffer
    * @return  boolean
    * @throws TranslatorException
    */
   private boolean parseMultiplyOperator(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf) throws TranslatorException
   {
      // Matching is on whole tokens, so '**' must arrive as one token to be recognized.
      if (aStack.isEmpty())
         return false;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);

         if (aStack.isEmpty())
            return false;
         
         lstrToken = aStack.pop().toString();
      }

      if (lstrToken.equals("*") || lstrToken.equals("**") || lstrToken.equals("/") || lstrToken.equals("%"))
         astrbuf.append(lstrToken);
      else
      {
         aStack.push(lstrToken);
         return false;
      }

      return true;
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @throws TranslatorException
    */
   private void parseUnaryOperator(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf) throws TranslatorException
   {
      // This is optional: when no '-' or 'not' follows, only leading whitespace is consumed.
      if (aStack.isEmpty())
         return;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
      }

      if (lstrToken.equals("-"))
         astrbuf.append(lstrToken);
      else if (lstrToken.equals(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", abInputBase)))
         astrbuf.append(CcMasterBundle.getString("OCL_OPERATOR_BOOLEAN_NOT", abOutputBase));
      else
         aStack.push(lstrToken);
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseQualifer(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      // Once '[' is seen, the next non-white token after the parameters must be ']' or the parse
      // fails.
      if (aStack.isEmpty())
         return;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);

         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
      }
      
      if (lstrToken.equals("["))
      {
         astrbuf.append(lstrToken);
         
         parseParameterList(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
         
         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);
            
            if (aStack.isEmpty())
               return;
            
            lstrToken = aStack.pop().toString();
         }
 
         if (lstrToken.equals("]"))
            astrbuf.append(lstrToken);
         else
            throw new TranslatorException(this);
      }
      else
         aStack.push(lstrToken);
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  astrEntity  String
    * @param  aParser  CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseFCParam(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      // Once '(' is seen, the next non-white token after the parameters must be ')' or the parse
      // fails.
      if (aStack.isEmpty())
         return;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);
         
         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
      }
      
      if (lstrToken.equals("("))
      {
         astrbuf.append(lstrToken);
         parseParameterList(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
         
         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);

            if (aStack.isEmpty())
               return;
            
            lstrToken = aStack.pop().toString();
         }
         
         if (lstrToken.equals(")"))
            astrbuf.append(lstrToken);
         else
            throw new TranslatorException(this);
      }
      else
         aStack.push(lstrToken);
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf StringBuffer
    * @param  astrEntity  String
    * @param  aParser     CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseParameterList(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, String astrEntity, CrmlParserImpl aParser) throws TranslatorException
   {
      try
      {
         // List mode makes parseExpression leave a ';' on the stack, where it is compared below
         // with the set delimiter. Because the exception is swallowed, parsing continues with
         // whatever is left on the stack.
         parseExpression(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser, true);
      }
      catch (TranslatorException e)
      {
         // This can happen if we have no parameters in a list (empty list) so we need to catch it...
      }
      
      if (aStack.isEmpty())
         return;
      
      String lstrToken = aStack.pop().toString();
      
      // Pass all white space through...
      while (isWhiteSpace(lstrToken))
      {
         astrbuf.append(lstrToken);

         if (aStack.isEmpty())
            return;
         
         lstrToken = aStack.pop().toString();
      }
      
      // Parse List separator...
      if (lstrToken.equals(String.valueOf(CcUtil.getSetDelimiter(abInputBase))))
      {
         // The whole token must equal the input set delimiter here, whereas parseValueSet compares
         // only its first character. Each further item is parsed by recursion, one level per item.
         astrbuf.append(CcUtil.getSetDelimiter(abOutputBase));
         parseParameterList(aStack, abInputBase, abOutputBase, astrbuf, astrEntity, aParser);
      }
      else
         aStack.push(lstrToken);
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  aParser     CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseValueSet(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, CrmlParserImpl aParser) throws TranslatorException
   {
      // Items are unary relational expressions such as "> 5", separated by the set delimiter. The
      // closing '}' is pushed back for parseExpression to copy; any other token throws.
      parseUnaryRelationalExpression(aStack, abInputBase, abOutputBase, astrbuf, aParser);
      
      while (aStack.isEmpty() == false)
      {
         String lstrToken = aStack.pop().toString();
         
         // Pass all white space through...
         while (isWhiteSpace(lstrToken))
         {
            astrbuf.append(lstrToken);
            
            if (aStack.isEmpty())
               return;
            
            lstrToken = aStack.pop().toString();
         }
         
         // Parse List separator...
         if (lstrToken.length() > 0 && lstrToken.charAt(0) == CcUtil.getSetDelimiter(abInputBase))
         {
            astrbuf.append(CcUtil.getSetDelimiter(abOutputBase));
            parseUnaryRelationalExpression(aStack, abInputBase, abOutputBase, astrbuf, aParser);
         }
         else if (lstrToken.equals("}"))
         {
            aStack.push(lstrToken);
            return;
         }
         else
            throw new TranslatorException(this);
      }
   }
   
   /**
    * 
    * @param  aStack  Stack
    * @param  abInputBase    boolean
    * @param  abOutputBase   boolean
    * @param  astrbuf  StringBuffer
    * @param  aParser     CrmlParserImpl
    * @throws TranslatorException
    */
   private void parseUnaryRelationalExpression(Stack aStack, boolean abInputBase, boolean abOutputBase, StringBuffer astrbuf, CrmlParserImpl aParser) throws TranslatorException
   {
      // The entity context is always null here, so identifiers resolve only as entity names,
      // aliases or keywords.
      if (aStack.isEmpty())
         return;
      
      // Optional leading relational operator...
      parseRelationalOperator(aStack, abInputBase, abOutputBase, astrbuf);
      
      // No entity context is available...
      parseRelationalExpression(aStack, abInputBase, abOutputBase, astrbuf, null, aParser);
   }
   
   /**
    * 
    * @param  astr     String
    * @return  boolean
    */
   private boolean isIdentifier(String astr)
   {
      // Check for simple_name
      return Character.isJavaIdentifierStart(astr.charAt(0));
   }
   
   /** 
    * Check to see if the token is a literal; in this case either a number
    * (decimal or not) or a string.
    * @param  astr     String
    * @return  boolean
    */
   private boolean isLiteral(String astr)
   {
      char lc1 = astr.charAt(0);

      if (lc1 == '\'')
         return true;
      // Don't check for fractional parts; instead we will validate the decimal part further in the parse...
      else if (Character.isDigit(lc1))
         return true;

      return false;
   }
   
   /**
    * @param  astr     String
    * @return  boolean
    */
   private boolean isStringLiteral( String astr)
   {
      char lc1 = astr.charAt(0);
      
      if (lc1 == '\'')
         return true;
      return false;
   }
   /** 
    * 
    * @param  astr     String
    * @return  boolean
    */
   private boolean isWhiteSpace(String astr)
   {
      // trim strips every character up to U+0020, so control characters and the empty string also
      // count as whitespace and are copied through.
      return (astr.trim().length() == 0);
   }
   
   /**
    * @param  astr     String
    * @param  abIsBase     boolean
    * @return  boolean
    */
   private boolean isReservedWord(String astr, boolean abIsBase)
   {
      if (astr == null)
         return false;

      // Compared against the spellings in the given language. 'in' is listed, so when it appears
      // as an identifier it is also translated through the operator-key path.
      if (astr.equals(CcMasterBundle.getString("OCL_GENERAL_FUNCTION_NOW", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_FUNCTION_TODAY", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_F", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_FALSE", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_INFO", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_NULL", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_OTHER", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_CELLVALUE", abIsBase)) ||
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_T", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_TRUE", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_VIOLATION", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_GENERAL_LITERAL_WARNING", abIsBase)) ||
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_IN", abIsBase)))
         return true;
      
      return false;
   }
   
   /**
    * 
    * @param  astr  String
    * @param  abIsBase     boolean
    * @return  boolean
    */
   private boolean isCollectionCall(String astr, boolean abIsBase)
   {
      if (astr == null)
         return false;

      // Only these names are translated after '->'; any other name there is copied as is.
      if (astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_AVG", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_EXISTS", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_FOR_ALL", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_IS_EMPTY", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_ITERATE", abIsBase)) ||
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_NOT_EMPTY", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_SORTED_BY", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_SORTED_BY_DESC", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_COLLECTION_SUM", abIsBase)) ||
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_SEQUENCE_AT", abIsBase)) || 
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_SEQUENCE_FIRST", abIsBase)) ||
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_SEQUENCE_LAST", abIsBase)) ||
          astr.equals(CcMasterBundle.getString("OCL_OPERATOR_SEQUENCE_TREND", abIsBase)))
         return true;
      
      return false;
   }

   /**
    * 
    * Syntactic exception for the translator.
    */
   private static class TranslatorException extends Exception
   {
      /**
       * Thrown for any token the grammar cannot place. It never leaves the class, because the
       * public translateExpression catches it and returns the input.
       */
      private final CcExpressionTranslator translator;

      /**
       * Constructs an instance of the TranslatorException.
       * @param  aTranslator CcExpressionTranslator
       */
      private TranslatorException(CcExpressionTranslator aTranslator)
      {
         translator = aTranslator;
      }
   }

   /**
    * 
    * Represents the result of a processed feature call.
    */
   private class FeatureCallResult
   {
      /**
       * ibParsed drives the loop in parsePostfixExpression; istrEntity is set only when a '.' step
       * follows a role.
       */
      boolean ibParsed;
      String istrEntity;

      /**
       * Constructs an instance of the FeatureCallResult.
       * @param  abParsed   the (initial) processed value.
       */
      FeatureCallResult(boolean abParsed)
      {
         ibParsed = abParsed;
      }
   }

   /**
    * Translates a given builtin datatype into its base representation.
    * @param  astrType  String    the builtin datatype's name.
    * @return  String             the datatype's base name.
    */
   public String translateType (String astrType)
   {
      // null and names that match none of the five types are returned unchanged. Matching uses the
      // one-argument getString, and the result is the two-argument lookup with true.
      if (astrType == null)
         return astrType;

      if (astrType.equals(CcMasterBundle.getString("DATA_TYPE_BOOLEAN")) )
         return CcMasterBundle.getString("DATA_TYPE_BOOLEAN",true);

      if (astrType.equals(CcMasterBundle.getString("DATA_TYPE_DATE")) )
         return CcMasterBundle.getString("DATA_TYPE_DATE",true);

      if (astrType.equals(CcMasterBundle.getString("DATA_TYPE_DECIMAL")) )
         return CcMasterBundle.getString("DATA_TYPE_DECIMAL",true);

      if (astrType.equals(CcMasterBundle.getString("DATA_TYPE_INTEGER")) )
         return CcMasterBundle.getString("DATA_TYPE_INTEGER",true);

      if (astrType.equals(CcMasterBundle.getString("DATA_TYPE_STRING")) )
         return CcMasterBundle.getString("DATA_TYPE_STRING",true);

      // fall back to given input...
      return astrType;
   }
   
}
