package com.dradaza.util;

/**
 * ICcNameMapping Interface.
 * <p>
 * The implementers of the following interface will return the entity and attribute name and keys for a specified ruleset.
 * The methods are self explanatory. For e.g if the <code>getEntityName(String, String)</code> method is called and passed
 * 'en-US' it will return the name in English, similarly for all other parameters.
 * The method <code>getVocab</code> returns the vocabulary used to get the name.
 *
 */
public interface ICcNameMapping
{
  /**
   * Names are kept per key and per language code. Each getter takes the language, so one key can
   * carry a different name for each language.
   */
  public String getVocab();

  public void addEntityName( String astrEntityKey);

  public void removeEntityName( String astrEntityKey);

  public void setEntityName( String astrEntityKey, String astrLanguage, String astrName);

  public String getEntityName( String astrEntityKey, String astrLanguage);

  /**
   * Reverse lookup from a display name in one language back to its key.
   */
  public String getEntityKeyFromName( String astrName, String astrLanguage);

  public void addAttrName( String astrEntityKey, String astrAttrKey);

  public void removeAttrName( String astrEntityKey, String astrAttrKey);

  public void setAttrName( String astrEntityKey, String astrAttrKey,
                           String astrLanguage, String astrName);

  public String getAttrName( String astrEntityKey, String astrAttrKey,
                             String astrLanguage);

  /**
   * Attribute and role lookups, including the reverse ones from a name, take the owning entity
   * key, so they are resolved within that entity.
   */
  public String getAttrKeyFromName( String astrEntityKey, String astrName,
                                    String astrLanguage);

  public void addRoleName( String astrEntityKey, String astrRoleKey);

  public void removeRoleName( String astrEntityKey, String astrRoleKey);

  public void setRoleName( String astrEntityKey, String astrRoleKey,
                           String astrLanguage, String astrName);

  public String getRoleName( String astrEntityKey, String astrRoleKey,
                             String astrLanguage);

  public String getRoleKeyFromName( String astrEntityKey, String astrName,
                                    String astrLanguage);


}
