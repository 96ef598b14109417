package com.dradaza.jdbc;

/**
 * Holds one parsed reference with no checks of its own. Column names can be null when the text
 * ended with the separator. The fields are package-visible, so classes in com.dradaza.jdbc can
 * change them directly.
 */
public class JoinReference
{
  // ---------- public instance methods --------------------------------------
  public JoinReference(String astrSourceTableName, String astrSourceColumnName, String astrTargetTableName, String astrTargetColumnName)
  {
    istrSourceTableName = astrSourceTableName;
    istrSourceColumnName = astrSourceColumnName;
    istrTargetTableName = astrTargetTableName;
    istrTargetColumnName = astrTargetColumnName;
  }
  public String getSourceTableName()
  {
    return istrSourceTableName;
  }
  public String getSourceColumnName()
  {
    return istrSourceColumnName;
  }
  public String getTargetTableName()
  {
    return istrTargetTableName;
  }
  public String getTargetColumnName()
  {
    return istrTargetColumnName;
  }

  // ---------- instance variables -------------------------------------------
  String istrSourceTableName;
  String istrSourceColumnName;
  String istrTargetTableName;
  String istrTargetColumnName;
}
