/*
 * Splits source text into a Vector of String tokens. StringTokenizer hands back every operator,
 * bracket, quote and whitespace character as its own token, and a loop with one token of lookahead
 * re-joins two-character operators such as <=, <>, **, -> and ::, quoted strings and decimal or
 * exponent numbers. sCur holds the pending token: when a case reads ahead and cannot use the
 * token, it becomes sCur and goes through the switch again. Whitespace and '&' are dropped unless
 * abForTranslator is set, which also leaves numbers and dots unjoined; abQuotes turns single
 * quotes into plain tokens.
 */
package com.dradaza.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class CcTokenizer
{
	/**
	 * Defaults to single quotes opening quoted strings and to dropping whitespace; the result is a
	 * raw Vector holding only Strings.
	 */
	public static Vector getTokVector(String asIn)	{return getTokVector(asIn,false);}

	public static Vector getTokVector(String asIn, boolean abQuotes)	{return getTokVector(asIn,abQuotes,false);}

	/**
	 * Empty input gives an empty Vector. The loop runs while input remains or a token is pending,
	 * so a lookahead token handed back in a default branch is still processed after the input runs
	 * out.
	 */
	public static Vector getTokVector(String asIn, boolean abQuotes, boolean abForTranslator)
	{
		Vector v=new Vector();
		// With returnDelims true each delimiter comes back as a one-character token, so the switch
		// can test charAt(0); runs of other characters, such as identifiers or digit strings like
		// 12 or 5e, come back whole.
		StringTokenizer tkzr=new StringTokenizer(asIn," \t\n\r\f+*/-.,<>=()[]{}\"';:|&\\",true);

		String sCur=null;
		StringBuffer buf;
		String sNext;

		while (tkzr.hasMoreTokens() || sCur!=null)
		{
			// sCur is already non-null only when the previous pass read one token ahead and left
			// it unused.
			if (sCur==null)
				sCur=tkzr.nextToken();

			switch (sCur.charAt(0))
			{
				// '&' is treated like whitespace: dropped, or kept only for the translator
				case '&':
					if (! abForTranslator)
					{
						sCur=null;
						break;
					}
				case ' ':
				case '\t':
				case '\n':
				case '\r':
				case '\f':
					if (abForTranslator)
						v.add(sCur);
					sCur=null;
					break;
				case '(':
				case ')':
				case '[':
				case ']':
				case '{':
				case '}':
				case ',':
					v.add(sCur);
					sCur=null;
					break;
				// Each operator case reads one lookahead token: a matching second character makes
				// a pair such as "<=" or "<>"; whitespace ends the operator and is kept only for
				// the translator; anything else is emitted separately and becomes sCur, so "<a"
				// gives "<" then "a". At end of input the operator stands alone.
				case '<':
					if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case '>':
							case '=':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}
					break;
				case '>':
					if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case '=':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}
					break;
				case '*':
					if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case '=':
							case '*':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}
					break;
				case ';':
					v.add(sCur);
					sCur=null;
					break;
				case '/':
					if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case '=':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}
					break;
				case '+':
					if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case '=':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}
					break;
				// A minus before a digit is emitted alone, so "-5" comes out as "-" and "5".
				case '-':
					if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case '>':
							case '=':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}
					break;
				// Only a doubled colon joins, giving "::".
				case ':':
					if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case ':':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}					
					break;
				// A double quote opens a string that runs, delimiters and whitespace included,
				// through the next double-quote token whatever abQuotes is; with no closing quote
				// it takes the rest of the input. Backslashes do not escape here.
				case '"':
					buf=new StringBuffer(sCur);
					while (tkzr.hasMoreTokens())
					{
						sCur=tkzr.nextToken();

						buf.append(sCur);
						if (sCur.equals("\""))
						{
							sCur=null;
							break;
						}
					}
					v.add(buf.toString());
					buf=null;
					sCur=null;
					break;
				case '\'':
					// With abQuotes set, a single quote is an ordinary one-character token.
					if (abQuotes)
					{
						v.add(sCur);
						sCur=null;
					}
					else
					{
						// Otherwise it opens a string built like a double-quoted one, keeping both
						// quote characters.
						buf=new StringBuffer(sCur);
						while (tkzr.hasMoreTokens())
						{
							sCur=tkzr.nextToken();

							/*  A quote preceded by a backslash \ is kept as \' and
							 	  does not end the string.  Any other token following
							 	  a backslash is kept after it. */

							if (sCur.equals("\\"))
							{
								// A backslash that is the last token is dropped from the string.
								if (tkzr.hasMoreTokens())
								{
									sCur=tkzr.nextToken();
									if (!sCur.equals("'"))
										buf.append("\\"+sCur);
									else
										buf.append("\\'");
								}
							}
							else
							{
								buf.append(sCur);
								if (sCur.equals("'"))
								{
									sCur=null;
									break;
								}
							}
						}
						v.add(buf.toString());
						buf=null;
						sCur=null;
					}
					break;
				// Translator mode keeps '.' alone; otherwise ".." joins, and a dot followed by
				// digits becomes a number with a leading zero, so ".5" gives "0.5".
				case '.':
					if (abForTranslator)
					{
						v.add(sCur);
						sCur=null;
					}
					else if (tkzr.hasMoreTokens())
					{
						sNext=tkzr.nextToken();

						switch (sNext.charAt(0))
						{
							case '.':
								v.add(sCur+sNext);
								sCur=null;
								break;
							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9':
								v.add("0" + sCur + sNext);
								sCur=null;
								break;
							case ' ':
							case '\t':
							case '\n':
							case '\r':
							case '\f':
								v.add(sCur);
								if (abForTranslator)
									v.add(sNext);
								sCur=null;
								break;
							default:
								v.add(sCur);
								sCur=sNext;
								break;
						}
					}
					else
					{
						v.add(sCur);
						sCur=null;
					}					
					break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					// Translator mode leaves digit strings unjoined, so "1.5" comes out as "1",
					// ".", "5".
					if (abForTranslator)
					{
						v.add(sCur);
						sCur=null;
					}
					else
					{
						if (tkzr.hasMoreTokens())
						{
							sNext=tkzr.nextToken();

							switch (sNext.charAt(0))
							{
								case '.':
									/* peek at token beyond sNext to see if its a period too */
									StringBuffer lstrbuf=new StringBuffer(sCur);
									sCur=null;

									lstrbuf.append(sNext);
									sNext=null;

									if (tkzr.hasMoreTokens())
									{
										sNext=tkzr.nextToken();

										switch (sNext.charAt(0))
										{
											// For a range such as 1..5 the dot is taken back off
											// the buffer, "1" is emitted, and ".." becomes the
											// pending token that the check after this switch
											// emits.
											case '.':
												lstrbuf.setLength(lstrbuf.length()-1);
												sNext = "..";
												break;
											case '1':
											case '2':
											case '3':
											case '4':
											case '5':
											case '6':
											case '7':
											case '8':
											case '9':
											case '0':
												// Fraction digits ending in e or E start an
												// exponent: "1.5e-3" arrives as "1", ".", "5e", "-",
												// "3" and is rebuilt whole. If no minus follows, as
												// in "1.5e+3", the number stops at "1.5e" and the
												// next token becomes pending.
												if (sNext.endsWith("e")
												 || sNext.endsWith("E"))
												{
													/* consume this and check next token for '-' */
													lstrbuf.append(sNext);
													sNext=null;

													if (tkzr.hasMoreTokens())
													{
														sNext=tkzr.nextToken();
														if (sNext.equals("-"))
														{
															lstrbuf.append(sNext);
															sNext=null;

															if (tkzr.hasMoreTokens())
															{
																sNext=tkzr.nextToken();
																lstrbuf.append(sNext);
																sNext=null;
															}
														}
													}

													sCur=sNext;
													sNext=null;
												}
												else
												{
													lstrbuf.append(sNext);
													sNext=null;
												}
												break;
											case ' ':
											case '\t':
											case '\n':
											case '\r':
											case '\f':
												if (abForTranslator)
													v.add(sNext);
												sNext=null;
												break;
											// Any other token after the dot, as in "3.x", leaves
											// "3." to be emitted and the token to become sCur
											// below.
											default:
												break;
										}
									}

									v.add(lstrbuf.toString());
									lstrbuf=null;
									if (sCur==null)
										sCur=sNext;
									break;

								// Without a fraction, "2e-7" arrives as "2e", "-", "7" and is
								// joined here; "2-7" instead emits "2" and leaves "-" pending.
								case '-':
									/* test current token for exponent 'e' */
									if (sCur.endsWith("e") || sCur.endsWith("E"))
									{
										/* send off current tokens */
										lstrbuf=new StringBuffer(sCur);
										sCur=null;

										lstrbuf.append(sNext);
										sNext=null;

										if (tkzr.hasMoreTokens())
										{
											sNext=tkzr.nextToken();

											lstrbuf.append(sNext);
										}

										v.add(lstrbuf.toString());
										lstrbuf=null;
										sNext=null;
									}
									else
									{
										v.add(sCur);
										sCur=sNext;
									}
									break;

								case ' ':
								case '\t':
								case '\n':
								case '\r':
								case '\f':
									v.add(sCur);
									if (abForTranslator)
										v.add(sNext);
									sCur=null;
									break;
								default:
									v.add(sCur);
									sCur=sNext;
									break;
							}
						}

						// A number that ends the input, or a ".." split off a number, is emitted here as is;
						// any other token left pending goes back through the outer switch, so "3<=4"
						// gives "3", "<=", "4".
						if (sCur!=null && (sCur.equals("..") || Character.isDigit(sCur.charAt(0))))
						{
							v.add(sCur);
							sCur=null;
						}
					}
					break;
				// Identifiers, '|', backslash and every other unmatched token are emitted
				// unchanged.
				default:
					v.add(sCur);
					sCur=null;
					break;
			}
		}
		tkzr=null;

		return v;
	}

	/**
	 * Array form of getTokVector with translator mode off; empty input gives an empty array.
	 */
	public static String[] getTokens(String asIn, boolean abQuotes)
	{
		Vector v=getTokVector(asIn,abQuotes);

		String[] arr=new String[v.size()];
		v.copyInto(arr);

		return arr;
	}
}
