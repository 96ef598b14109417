package com.dradaza.util;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A tokenizer like the StringTokenizer that optionally separates out
 * quoted strings.  Quoted strings are returned as one token, without
 * processing any delimimeters within the quoted string.  Backslashes
 * are treated as an escape char and are removed unless quotes are returned.
 * For example, with a delimiter of one or more spaces and quotes returned,
 * the string
 * abc de'f fg\'hi'hj "k"l\'mn'op de"f fg\"hi"hj l\"mn"op
 * would be picked apart as follows:
 * abc
 * de'f fg\'hi'hj
 * "k"l\'mn'op
 * de"f fg\"hi"hj
 * l\"mn"op
 */
public class QuotedStringTokenizer extends StringTokenizer {
  private String  istrString;
  private String  istrDelimiters = "\t\n\r";
  private boolean ibReturnQuotes = false;
  private boolean ibReturnTokens = false;
  private StringBuffer isbToken;
  private boolean ibHasToken = false;
  private int iiIndex = 0;
  private int iiLastStart = 0;

  /**
   * Constructs a QuotedStringTokenizer for a string using the specified
   * delimiters, returnTokens flag and returnQuotes flag.
   * @param string
   * @param delim default is \t\n\r
   * @param returnTokens flag determines if delimiters are returned
   * @param returnQuotes flag determines if quotes are returned
   * @exception Error when ' or " are included in the delimiting string
   */
  public QuotedStringTokenizer( String string, String delim, boolean returnTokens, boolean returnQuotes ) {
    // The inherited tokenizer only ever sees an empty string. All scanning uses the fields below,
    // so every tokenizing method is overridden here.
    super("");
    istrString = string;
    if( delim != null )
      istrDelimiters = delim;
    ibReturnTokens = returnTokens;
    ibReturnQuotes = returnQuotes;
    // Quote characters switch the scanner into a quoted state, so they cannot also be delimiters.
    if( istrDelimiters.indexOf('\'') >= 0 ||
        istrDelimiters.indexOf('"') >= 0 )
      throw new Error("Can't use quotes as delimiters: "+istrDelimiters);
    // initialize token buffer with 1/2 length of string up to max of 512.
    isbToken = new StringBuffer( (istrString.length() > 1024) ? 512 : (istrString.length()/2) );
  }

  /**
   * Constructs a QuotedStringTokenizer for a string using the specified
   * delimiters and returnTokens flag and the default for the returnQuotes
   * flag which is false.
   * @param string
   * @param delim default is \t\n\r
   * @param returnTokens flag determines if delimiters are returned
   * @exception Error when ' or " are included in the delimiting string
   */
  public QuotedStringTokenizer( String string, String delim, boolean returnTokens ) {
    this( string, delim, returnTokens, false );
  }

  /**
   * Constructs a QuotedStringTokenizer for a string using the specified
   * delimiters and default flags: returnTokens is false, returnQuotes is false.
   * @param string
   * @param delim default is \t\n\r
   * @exception Error if ' or " are included in the delimiting string
   */
  public QuotedStringTokenizer( String string, String delim ) {
    this( string, delim, false, false );
  }

  /**
   * Constructs QuotedStringTokenizer. Default for the flags are default to
   * returnTokens is false and returnQuotes is false and the delimiters are \t\n\r.
   * @param string
   */
  public QuotedStringTokenizer( String string ) {
    this( string, null, false, false );
  }

  /**
   * Tests if there are more tokens available from this tokenizer's string.
   * If this method returns true, then a subsequent call to nextToken with
   * no argument will successfully return a token.
   */
  public boolean hasMoreTokens() {
    // A token that was scanned but not yet taken by nextToken is kept, so repeated calls do not
    // advance.
    if( ibHasToken )
      return true;
    // Remembers where this scan started, so nextToken(String) can rescan from here with new
    // delimiters.
    iiLastStart = iiIndex;
    // States: 0 skips delimiters, 1 is inside an unquoted token, 2 is inside single quotes, and 3
    // is inside double quotes.
    int state=0;
    boolean escape=false;

    while( iiIndex < istrString.length() ) {
      char c=istrString.charAt( iiIndex++ );

      switch(state) {
      case 0:
        if( istrDelimiters.indexOf( c )>=0 ) {
          // With returnTokens, every delimiter is a one-character token, so a run of three
          // delimiters gives three tokens. Otherwise, delimiters here are skipped.
          if( ibReturnTokens ) {
            isbToken.append(c);
            ibHasToken = true;
            return true;
          }
        }
        else if( c=='\'' ){
          if( ibReturnQuotes ) isbToken.append( c );
          state=2;
        }
        else if( c=='"' ){
          if( ibReturnQuotes ) isbToken.append( c );
          state=3;
        }
        else {
          // Outside quotes a backslash is an ordinary character and is kept.
          isbToken.append( c );
          ibHasToken = true;
          state=1;
        }    
        break;
      case 1: // inside an unquoted token
        ibHasToken = true;
        if( istrDelimiters.indexOf( c ) >= 0 ) {
          // Steps back so the delimiter becomes the next token. Without returnTokens, the
          // delimiter is consumed.
          if( ibReturnTokens ) iiIndex--;
          return ibHasToken;
        }
        else if( c=='\''){
          if( ibReturnQuotes )
            isbToken.append( c );
          state=2;
        }
        else if( c=='"') {
          if( ibReturnQuotes ) isbToken.append( c );
          state=3;
        }
        else
          isbToken.append( c );
        break;
      case 2: // single quote escape state
        ibHasToken = true;
        // The character after a backslash is taken literally, even a quote or another backslash.
        // The backslash itself is kept only when quotes are returned.
        if( escape ) {
          escape=false;
          isbToken.append( c );
        }
        else if( c=='\'' ) {
          if( ibReturnQuotes ) isbToken.append( c );
          state=1;
        }
        else if( c=='\\') {
          if( ibReturnQuotes ) isbToken.append( c );
          escape=true;
        }
        else
          isbToken.append( c );
        break;
      case 3: // double quote escape state
        ibHasToken = true;
        if( escape ) {
          escape=false;
          isbToken.append( c );
        }
        else if( c=='"' ) {
          if( ibReturnQuotes )
            isbToken.append( c );
          state=1;
        }
        else if( c=='\\') {
          if( ibReturnQuotes )
            isbToken.append( c );
          escape=true;
        }
        else
          isbToken.append( c );
        break;
      }
    }
    // At end of input, an unclosed quote still yields the text gathered so far.
    return ibHasToken;
  }

  /**
   * Returns the next token from the tokenizer's string.
   * @throws NoSuchElementException 
   */
  public String nextToken()
       throws NoSuchElementException {
    if( !hasMoreTokens() || isbToken == null )
      throw new NoSuchElementException();
    String t = isbToken.toString();
    isbToken.setLength(0);
    ibHasToken = false;
    return t;
  }

  /**
   * Returns the next token in the string, using the given delimeter set.
   * @throws NoSuchElementException
   */
  public String nextToken(String delim)
       throws NoSuchElementException {
    // The new delimiters stay in effect for all later calls. Any pending token is dropped and the
    // input is rescanned from the start of the last scan.
    istrDelimiters = delim;
    iiIndex = iiLastStart; // start at beginning of last token;
    isbToken.setLength(0);
    ibHasToken = false;
    return nextToken();
  }

  /**
   * Returns the same value as the hasMoreTokens method.
   */
  public boolean hasMoreElements() {
    return hasMoreTokens();
  }

  /**
   * Returns the same value as the nextToken method.
   */
  public Object nextElement()
       throws NoSuchElementException {
    return nextToken();
  }

  /**
   * Returns the number of tokens in the StringTokenizer
   */
  public int countTokens() {
    int liCount = 0;
    // Scans the whole string again with a fresh tokenizer and the current settings, so tokens
    // already returned are counted too.
    StringTokenizer lstTemp = new QuotedStringTokenizer( istrString, istrDelimiters, ibReturnTokens, ibReturnQuotes );
    while( lstTemp.hasMoreTokens() ) {
      lstTemp.nextToken();
      ++liCount;
    }
    return liCount;
  }

  /**
   * Quote a string.
   * 
   * The string is quoted only if it contains a quote, a backslash or a
   * delimiter character.  Only " and \ are escaped.
   * 
   * @param s The string to quote.
   * @param delim the set of characters to quote
   * @return quoted string
   */
  public static String quote(String s, String delim)
   {
    // Returns s unchanged unless it contains ", \, ' or a delimiter. For example, a"b becomes
    // "a\"b", and with delim " ", "a b" becomes "a b" wrapped in double quotes. The empty string
    // becomes two double quotes. delim must not be null once s has an ordinary character.
    if (s==null) return null;
    if (s.length()==0) return "\"\"";

    StringBuffer b = new StringBuffer(s.length()+8);
    boolean quote=false;
    synchronized(b)
      {
        b.append('"');
        for (int i=0;i<s.length();i++)
         {
          char c = s.charAt(i);
      
          if (c=='"'){
              b.append("\\\"");
              quote=true;
            }
          else if (c=='\\'){
            b.append("\\\\");
            quote=true;
          }
          else if (c=='\''){
            b.append('\'');
            quote=true;
          }
          else if( delim.indexOf(c) >=0 ) {
            quote = true;
            b.append(c);
          }
          else
            b.append(c);
        }
        
        if (quote) {
            b.append('"');
            return b.toString();            
        }
        
      }
    return s;
  }
  

  /**
   * Unquote a string.
   * 
   * Any embedded escaped characters (starting with backslash \) are
   * unescaped.  The initial and final quote characters are removed
   * if they match.
   * @param s The string to unquote.
   * @return unquoted string
   */
  public static String unquote(String s)
  {
    if (s==null) return null;
    // Strings shorter than two characters, such as a lone quote, are returned unchanged.
    if (s.length()<2 )
      return s;

    char first=s.charAt(0);
    char last=s.charAt(s.length()-1);
    
    // Strips only when the first and last characters are the same quote character, e.g. 'a\'b'
    // becomes a'b.
    if (first!=last || (first!='"'&& first!='\'') )
      return s;

    StringBuffer b = new StringBuffer(s.length()-2);
    synchronized(b)
      {
        boolean quote=false;
        for (int i=1;i<s.length()-1;i++)
         {
          char c = s.charAt(i);
          
          // The flag lets an escaped backslash survive, so two backslashes become one.
          if (c=='\\' && !quote)
            {
              quote=true;
              continue;
            }

          quote=false;
          b.append(c);
        }
        return b.toString();
      }
  }
}
