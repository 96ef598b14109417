/*
 * Parses a join expression built from references such as A.x=B.y into JoinReference objects, and
 * records syntax and naming problems as messages instead of throwing. The constructor does all of
 * the parsing. It splits the text into references, checks each one, and stores the parsed
 * references in order. It then checks that at most three distinct tables take part and that the
 * references chain from one table to the next. Callers then use isValid or getErrorMessage, read
 * the source, target and middle tables, or rebuild the text with format and formatInverse.
 */
package com.dradaza.jdbc;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.util.CcUtil;
import com.dradaza.util.QuotedStringTokenizer;
import com.dradaza.util.optimizer.OptimizerUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class JoinExpression
{
  public static final String REFERENCE_SEPARATOR = "=";  // e.g. "A=B"
  public static final String TABLE_COLUMN_SEPARATOR = "."; // e.g. "A.C"
  /**
   * If more distinct table names than this appear, the constructor posts an error and skips the
   * chain check.
   */
  private static final int MAXIMUM_NUMBER_OF_TABLES = 3;

  //internal cache
  private ArrayList ilistJoinReferences = new ArrayList(); // the items are of type  class JoinReference
  private ArrayList ilistTableNames = new ArrayList();
  private ArrayList ilistParseErrors = new ArrayList(); // the items are the error messages of syntax errors

  // ---------- public instance methods --------------------------------------
  public JoinExpression(String astrJoinExpression)
  {
    // When the input is rejected here, both lists stay empty, so isValid() is true and format(),
    // getSourceTable() and getTargetTable() return null.
    if (!CcUtil.isValid(astrJoinExpression))
    {
      return;
    }

    String lstrJoinExpression = astrJoinExpression;
    // Each element of the returned vector is treated as the text of one reference and parsed on
    // its own, so a bad reference does not stop the others.
    Vector lvectJoinReferences = OptimizerUtil.getSetVector(lstrJoinExpression, null);
    for (int liJoinIndex = 0; liJoinIndex < lvectJoinReferences.size(); liJoinIndex++)
    {
      String lstrJoinReference = (String)lvectJoinReferences.get(liJoinIndex);
      QuotedStringTokenizer lqstJoinReference = new QuotedStringTokenizer(lstrJoinReference, REFERENCE_SEPARATOR);
      // A reference must split into exactly two parts around "=". For example, "A.x=B.y" gives
      // "A.x" and "B.y", while "A.x" and "A.x=B.y=C.z" are rejected.
      if (lqstJoinReference.countTokens() != 2)
      {
        MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_REFERENCE_SEPARATOR"));
        Object[] lobjArrMessageArguments = {lstrJoinReference, REFERENCE_SEPARATOR};
        String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
        postError(lstrMessage); // post error and give up on this join reference
        continue;
      }

      // The sides are trimmed so that spaces around "=" do not end up in table or column names.
      String lstrReferenceLeft = lqstJoinReference.nextToken();
      lstrReferenceLeft = lstrReferenceLeft.trim();
      String lstrReferenceRight = lqstJoinReference.nextToken();
      lstrReferenceRight = lstrReferenceRight.trim();
      // Because of this check and the one below, getTable never returns null for either side,
      // which isClosedExpression relies on when it calls equals.
      if (lstrReferenceLeft.indexOf(TABLE_COLUMN_SEPARATOR)<0)
      {
        MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_LEFT_SEPARATOR"));
        Object[] lobjArrMessageArguments = {lstrJoinReference, TABLE_COLUMN_SEPARATOR};
        String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
        postError(lstrMessage); // post error and give up on this join reference
        continue;
      }
      if (lstrReferenceRight.indexOf(TABLE_COLUMN_SEPARATOR)<0)
      {
        MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_COLUMN_RIGHT_SEPARATOR"));
        Object[] lobjArrMessageArguments = {lstrJoinReference, TABLE_COLUMN_SEPARATOR};
        String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
        postError(lstrMessage); // post error and give up on this join reference
        continue;
      }
      // The split is made at the last "." of each side, so "S.T.c" gives table "S.T" and column
      // "c", while "A." gives table "A" and column null.
      String lstrTableLeft = getTable(lstrReferenceLeft);
      String lstrColumnLeft = getColumn(lstrReferenceLeft);
      String lstrTableRight = getTable(lstrReferenceRight);
      String lstrColumnRight = getColumn(lstrReferenceRight);

      // Name errors only mark the expression as invalid; the reference is still stored and still
      // counts in the table and chain checks below.
      if (!CcUtil.isValidDatabaseTableName(lstrTableLeft))
      {
        MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_TABLE_NAME"));
        Object[] lobjArrMessageArguments = {lstrTableLeft};
        String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
        postError(lstrMessage); // post error and keep going anyways
      }
      if (!CcUtil.isValidDatabaseColumnName(lstrColumnLeft))
      {
        MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_COLUMN_NAME"));
        Object[] lobjArrMessageArguments = {lstrColumnLeft};
        String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
        postError(lstrMessage); // post error and keep going anyways
      }
      if (!CcUtil.isValidDatabaseTableName(lstrTableRight))
      {
        MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_TABLE_NAME"));
        Object[] lobjArrMessageArguments = {lstrTableRight};
        String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
        postError(lstrMessage); // post error and keep going anyways
      }
      if (!CcUtil.isValidDatabaseColumnName(lstrColumnRight))
      {
        MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_NON_VALID_DATABASE_COLUMN_NAME"));
        Object[] lobjArrMessageArguments = {lstrColumnRight};
        String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
        postError(lstrMessage); // post error and keep going anyways
      }
      // The left side becomes the source and the right side the target, and list order follows
      // text order, so getSourceTable and getTargetTable depend on how the expression was written.
      JoinReference lJoinReference = new JoinReference(lstrTableLeft, lstrColumnLeft, lstrTableRight, lstrColumnRight);
      ilistJoinReferences.add(lJoinReference);
    }

    // Check the number of joined tables and that the join references form a chain.
    int liTableCount = countTables();
    // An empty join expression has nothing more to check
    if (liTableCount == 0) 
    {
      return;
    }
    // The count is of distinct names, so "A.x=B.y" and "B.z=C.w" count as 3 and pass, while a
    // fourth table is rejected.
    if (liTableCount > MAXIMUM_NUMBER_OF_TABLES)
    {
      MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MAXIMUM_TABLES"));
      Object[] lobjArrMessageArguments = {String.valueOf(MAXIMUM_NUMBER_OF_TABLES)};
      String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
      postError(lstrMessage); // post error and give up
      return;
    }

    // This check runs only after the table limit has passed, and it uses the stored references,
    // including those whose names failed validation.
    if (!isClosedExpression())
    {
      String lstrMessage = CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_NO_CLOSURE");
      postError(lstrMessage); // post error and give up
      return;
    }
  }

  public int getErrorCount() {
	  return ilistParseErrors.size();
  }
  
  public String format()
  {
    // An empty result is returned as null, not as an empty string.
    if (ilistJoinReferences.size() == 0)
    {
      return null;
    }
    Vector lvectJoinExpressions = new Vector();
    for (int liIndex = 0; liIndex < ilistJoinReferences.size(); liIndex++)
    {
      JoinReference lJoinReference = (JoinReference)(ilistJoinReferences.get(liIndex));
      // This rebuilds each reference as table.column=table.column from the parsed parts, so
      // trimmed spaces and the original text are not restored.
      String lstrJoinReference = lJoinReference.getSourceTableName() + TABLE_COLUMN_SEPARATOR + lJoinReference.getSourceColumnName() + REFERENCE_SEPARATOR +
                                 lJoinReference.getTargetTableName() + TABLE_COLUMN_SEPARATOR + lJoinReference.getTargetColumnName();
      lvectJoinExpressions.add(lstrJoinReference);
    }
    return OptimizerUtil.getSetFromVector(lvectJoinExpressions);
  }

  public String formatInverse()
  {
    if (ilistJoinReferences.size() == 0)
    {
      return null;
    }
    Vector lvectJoinExpressions = new Vector();
    // The list is walked backwards and each side is swapped. For example, "A.x=B.y","B.z=C.w"
    // becomes "C.w=B.z","B.y=A.x", which is still a chain in the reverse direction.
    for (int liIndex = ilistJoinReferences.size()-1; liIndex>=0; liIndex--)
    {
      JoinReference lJoinReference = (JoinReference)(ilistJoinReferences.get(liIndex));
      String lstrJoinReference = lJoinReference.getTargetTableName() + TABLE_COLUMN_SEPARATOR + lJoinReference.getTargetColumnName() + REFERENCE_SEPARATOR +
                                 lJoinReference.getSourceTableName() + TABLE_COLUMN_SEPARATOR + lJoinReference.getSourceColumnName();
      lvectJoinExpressions.add(lstrJoinReference);
    }
    return OptimizerUtil.getSetFromVector(lvectJoinExpressions);
  }

  public boolean isValid()
  {
    return ilistParseErrors.size()==0;  // no parsing errors
  }

  public String getErrorMessage()
  {
    if (isValid())
    {
      return null;
    }
    // Each message is prefixed with a newline, so the composite starts with a line break before
    // the first error.
    String lstrErrorComposite = "";
    for (int liIndex = 0; liIndex < ilistParseErrors.size(); liIndex++)
    {
      String lstrParseError = (String)(ilistParseErrors.get(liIndex));
      lstrErrorComposite += "\n" + lstrParseError;
    }
    // The header pattern receives the joined errors as argument {0} and the table-column separator
    // as {1}.
    MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("DESIGNER_FRAME_SCHEMA_INVALID_JOIN_EXPRESSION_MESSAGE_HEADER"));
    Object[] lobjArrMessageArguments = {lstrErrorComposite, TABLE_COLUMN_SEPARATOR};
    String lstrMessage = lMessageFormat.format(lobjArrMessageArguments);
    return lstrMessage;
  }

  public String getSourceTable()
  {
    if (ilistJoinReferences.size() == 0)
    {
      return null;
    }
    JoinReference lJoinReference = (JoinReference)(ilistJoinReferences.get(0));
    // This assumes the references form a chain, which holds only when isClosedExpression passed.
    return lJoinReference.getSourceTableName(); // Between any 2 sequentially chained join expressions there is the same table
  }

  public String getTargetTable()
  {
    if (ilistJoinReferences.size() == 0)
    {
      return null;
    }
    JoinReference lJoinReference = (JoinReference)(ilistJoinReferences.get(ilistJoinReferences.size()-1));
    return lJoinReference.getTargetTableName(); // Between any 2 sequentially chained join expressions there is the same table
  }

  /**
   * This collects every table name, then removes the source and the target. The result is non-null
   * only when exactly one name is left. For example, A→B, B→C leaves B. With two tables, or with
   * A→B, C→D, more or fewer names remain and null is returned.
   */
  public String getIntersectionTable()
  {
    String lstrSourceTable = getSourceTable();
    String lstrTargetTable = getTargetTable();
    HashSet lhsTableNames = new HashSet();
    for (int liIndex = 0; liIndex < ilistJoinReferences.size(); liIndex++)
    {
      JoinReference lJoinReference = (JoinReference)(ilistJoinReferences.get(liIndex));
      lhsTableNames.add(lJoinReference.getSourceTableName());
      lhsTableNames.add(lJoinReference.getTargetTableName());
    }
    // If source and target are the same table, as in A.x=B.y, B.z=A.w, only A is removed and B is
    // returned.
    lhsTableNames.remove(lstrSourceTable);
    lhsTableNames.remove(lstrTargetTable);
    if (lhsTableNames.size() != 1)
    {
      return null;
    }
    return (String)lhsTableNames.iterator().next(); // If countTables() is 3 then there must be only ONE table in the intersection table set

  }

  /**
   * This is public, so outside callers can add messages that make isValid() false and appear in
   * getErrorMessage().
   */
  public void postError(String astrErrorMessage)
  {
    ilistParseErrors.add(astrErrorMessage);
  }

  public JoinReference getJoinReference(int aiJoinReferenceIndex)
  {
    // The index follows the order in which the references appeared in the text. An index outside 0
    // to getJoinReferenceCount()-1 makes ArrayList throw IndexOutOfBoundsException.
    return (JoinReference)ilistJoinReferences.get(aiJoinReferenceIndex);
  }
  public int getJoinReferenceCount()
  {
    return ilistJoinReferences.size();
  }


  // ---------- private instance methods -------------------------------------
  private String getTable(String astrJoinSubexpression)
  {
    // Using the last "." lets table names that contain dots keep them, and leaves only the part
    // after it for the column.
    int liLastIndex = astrJoinSubexpression.lastIndexOf(TABLE_COLUMN_SEPARATOR);
    if (liLastIndex < 0)
    {
      return null;
    }
    return astrJoinSubexpression.substring(0, liLastIndex);
  }

  private String getColumn(String astrJoinSubexpression)
  {
    int liLastIndex = astrJoinSubexpression.lastIndexOf(TABLE_COLUMN_SEPARATOR);
    // A trailing "." gives a null column, which isValidDatabaseColumnName then receives as its
    // argument.
    if (liLastIndex < 0 || liLastIndex == (astrJoinSubexpression.length()-1))
    {
      return null;
    }
    return astrJoinSubexpression.substring(liLastIndex+1);
  }

  private int countTables()
  {
    // Using a set means a table named on both sides, or in several references, is counted once.
    HashSet lhsTableNames = new HashSet();
    for (int liIndex = 0; liIndex < ilistJoinReferences.size(); liIndex++)
    {
      JoinReference lJoinReference = (JoinReference)(ilistJoinReferences.get(liIndex));
      lhsTableNames.add(lJoinReference.getSourceTableName());
      lhsTableNames.add(lJoinReference.getTargetTableName());
    }
    return lhsTableNames.size();
  }

  /**
   * Checks that the join references form a chain: each reference starts at the table
   * where the previous one ended. Consecutive references between the same pair of
   * tables are allowed; a reference that shares only one of its tables with the
   * same side of the previous reference is not.
   *
   * @return boolean
   */
  private boolean isClosedExpression()
  {
    String lstrTableLeftPrevious = null;
    String lstrTableRightPrevious = null;
    for (int liIndex = 0; liIndex < ilistJoinReferences.size(); liIndex++)
    {
      JoinReference lJoinReference = (JoinReference)(ilistJoinReferences.get(liIndex));
      String lstrTableLeft = lJoinReference.getSourceTableName();
      String lstrTableRight = lJoinReference.getTargetTableName();
      // Consecutive references between the same source and target are skipped without checks. For
      // example, A.x=B.y followed by A.z=B.w is allowed.
      if (!lstrTableLeft.equals(lstrTableLeftPrevious) || !lstrTableRight.equals(lstrTableRightPrevious))
      {
        // Sharing exactly one side with the previous reference is rejected. For example, A→B
        // followed by A→C fails because the source repeats.
        if (lstrTableLeft.equals(lstrTableLeftPrevious) || lstrTableRight.equals(lstrTableRightPrevious))
        {
          return false;
        }
        // On the first reference the previous target is null, so only later references must start
        // where the previous one ended. For example, A→B then C→D fails, while A→B then B→C
        // passes.
        if (lstrTableRightPrevious!=null && !lstrTableLeft.equals(lstrTableRightPrevious))
        {
          return false;
        }
      }
      // Only the immediately previous reference is compared, so the chain is checked pair by pair
      // and not against all earlier tables.
      lstrTableLeftPrevious = lstrTableLeft;
      lstrTableRightPrevious = lstrTableRight;
    }
    return true;
  }
}
