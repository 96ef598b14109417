/*
 * Mutable record of how a save went: whether saving was attempted and succeeded, whether the
 * script is valid, whether vocabulary regeneration was attempted and saved, and a message to
 * display. Each flag starts false and the message starts null. Each property is read or written
 * only through its plain getter and setter.
 */
package com.dradaza.util;

public class SaveInfo {

  private boolean ibAttemptedToSaveDradaza = false;
  private boolean ibDradazaSuccessfulSave = false;
  private boolean ibDradazaScriptIsValid = false;
  /**
   * Null until set, so readers must allow for there being no message.
   */
  private String istrDisplayMessage = null;
  private boolean ibAttemptedToRegenerateVocab = false;
  private boolean ibVocabSuccessfulSave = false;

  public SaveInfo()
  {
  }
  public boolean getAttemptedToSaveDradaza()
  {
    return ibAttemptedToSaveDradaza;
  }

  public void setAttemptedToSaveDradaza(boolean abValue)
  {
    ibAttemptedToSaveDradaza = abValue;
  }

  public boolean getDradazaSuccessfulSave()
  {
    return ibDradazaSuccessfulSave;
  }

  public void setDradazaSuccessfulSave(boolean abValue)
  {
    ibDradazaSuccessfulSave = abValue;
  }

  public boolean getDradazaScriptIsValid()
  {
    return ibDradazaScriptIsValid;
  }

  public void setDradazaScriptIsValid(boolean abValue)
  {
    ibDradazaScriptIsValid = abValue;
  }

  public String getDisplayMessage()
  {
    return istrDisplayMessage;
  }

  public void setDisplayMessage(String astrValue)
  {
    istrDisplayMessage = astrValue;
  }

  public boolean getAttemptedToRegenerateVocab()
  {
    return ibAttemptedToRegenerateVocab;
  }

  public void setAttemptedToRegenerateVocab(boolean abValue)
  {
    ibAttemptedToRegenerateVocab = abValue;
  }

  public boolean getVocabSuccessfulSave()
  {
    return ibVocabSuccessfulSave;
  }

  public void setVocabSuccessfulSave(boolean abValue)
  {
    ibVocabSuccessfulSave = abValue;
  }
}
