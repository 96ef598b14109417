package com.dradaza.util;

import java.io.UnsupportedEncodingException;

//Description:  Class for reading and setting Windows Registry information.
//The native library 'CcRegistry' is loaded by its hard-coded name,
//so it must be on the java.library.path.

public class CcRegistry {

  /** The literal hard-coded value of the character encoding for registry contents*/
  private static final String REGISTRY_ENCODING_STANDARD = "UTF-16LE";

  /** Native call to C/C++ code to read a String from the Registry.
  *
  * @param  astrKey String key of the Registry location to read
  * @param  astrName String name of the Registry value to read
  * @return String the value found at astrKey
  */
  private static native String getString(String astrKey, String astrName);

  /** Native call to C/C++ code to write a String value to the Registry.
  *
  * @param  astrKey String key of the Registry location to write
  * @param  astrName String name of the Registry value to write
  * @param  astrValue String to write to the Registry
  * @return int the result of the native call
  */
  private static native int setString(String astrKey, String astrName, String astrValue);

  /** Native call to C/C++ code to convert a long path into its short name equivalent.
  *
  * @param  astrPath the long path
  * @return String the short path
  */
  private static native String getShortPathName(String astrPath);

  /**
   * Returns the raw bytes of the value. getRegUnicodeString decodes them as UTF-16LE, and null
   * passes through as null.
   */
  private static native byte[] getByteArray(String astrKey, String astrName);

  /** Java call to getting StringReg in Windows registry.
  *
  * @param  astrKey String key of the Registry location to read
  * @param  astrName String name of the Registry value to read
  * @return String the value found at astrKey
  * @throws CcUtilRegistryException if the CcRegistry library could not be loaded
  */
  public static String getRegString(String astrKey, String astrName) throws CcUtilRegistryException {

    // The library is loaded on each call. System.loadLibrary does nothing when the same class
    // loader has already loaded it. The native call also sits inside the try, so a link failure of
    // the native method itself becomes the same checked exception.
    try {
      System.loadLibrary("CcRegistry");
      return getString(astrKey, astrName);
    }
    catch (UnsatisfiedLinkError ul) {
      throw new CcUtilRegistryException("UnsatifiedLinkError:  no CcRegistry in java.library.path", "CcRegistry");
    }
  }

  /**
   * Java call to getting the Registry entry and Returns the data
   * as a byte array.
   * Specify the Registry key or subkey in the 1st parameter and the
   *  the Windows Registry value in the 2nd parameter.
   *
   * @param astrKey String key of the Registry location to read
   * @param astrName String name of the Registry value to read
   * @return byte[] the value found at astrKey related to astrName as fetched
   * by calling getByteArray().
   * @throws CcUtilRegistryException if the CcRegistry library could not be loaded
   */
  public static byte[] getRegByteArray(String astrKey, String astrName) throws CcUtilRegistryException {

    try {
      System.loadLibrary("CcRegistry");
      return getByteArray(astrKey, astrName);
    }
    catch (UnsatisfiedLinkError ul) {
      throw new CcUtilRegistryException("UnsatifiedLinkError: no CcRegistry in java.library.path", "CcRegistry");
    }
  }


/** Java call to setting StringReg in Windows registry.
  *
  * @param  astrKey String key of the Registry location to write
  * @param  astrName String name of the Registry value to write
  * @param  astrValue String to write to the Registry
  * @return int the result of the native call
  * @throws CcUtilRegistryException if the CcRegistry library could not be loaded
  */
  public static int setRegString(String astrKey, String astrName, String astrValue) throws CcUtilRegistryException {

    try {
      System.loadLibrary("CcRegistry");
      return setString(astrKey, astrName, astrValue);
    }
    catch (UnsatisfiedLinkError ul) {
      throw new CcUtilRegistryException("UnsatifiedLinkError:  no CcRegistry in java.library.path", "CcRegistry");
    }
  }


  /**
   * Java call to getting a Unicode Registry entry and Returns the data
   * decoded as a String.
   * Specify the Registry key or subkey in the 1st parameter and the
   *  the Windows Registry value in the 2nd parameter.
   *
   * @param astrKey String key of the Registry location to read
   * @param astrName String name of the Registry value to read
   * @return String the value found at astrKey related to astrName, or null if there is none
   * @throws CcUtilRegistryException if the CcRegistry library could not be loaded
   *
   * @see #REGISTRY_ENCODING_STANDARD
   * @see #getRegByteArray
   */
  public static String getRegUnicodeString(String astrKey, String astrName) throws CcUtilRegistryException {
    try {
      System.loadLibrary("CcRegistry");
      byte[] lbyArray = getByteArray(astrKey, astrName);
      // A missing value stays null rather than becoming an empty string.
      if (null == lbyArray) {
        return null;
      }
      String lstrEncoded = null;
      try {
        // UTF-16LE takes two bytes per character, low byte first. Example: bytes 41 00 42 00
        // decode to "AB".
        lstrEncoded = new String(lbyArray, CcRegistry.REGISTRY_ENCODING_STANDARD);
      } catch (UnsupportedEncodingException e) {
        // UTF-16LE is always supported; leaves the result null otherwise
      }
      // Null here can only mean the encoding was unavailable, because the null-array case returned
      // earlier.
      return lstrEncoded;
    }
    catch (UnsatisfiedLinkError ul) {
      throw new CcUtilRegistryException("UnsatifiedLinkError: no CcRegistry in java.library.path", "CcRegistry");
    }
  }

  /** Converts a long File Name path into the short name equivalent,
  * eg. "C:\Program Files" -> "C:\PROGRA~1"
  *
  * @param  astrPath the incoming long Name
  * @return String the short Name equivalent path
  * @throws CcUtilRegistryException if the CcRegistry library could not be loaded
  */
  public static String getShortPath(String astrPath) throws CcUtilRegistryException {

    try {
      System.loadLibrary("CcRegistry");
      return getShortPathName(astrPath);
    }
    catch (UnsatisfiedLinkError ul) {
      throw new CcUtilRegistryException("UnsatifiedLinkError:  no CcRegistry in java.library.path", "CcRegistry");
    }
  }

  /**
   * A manual check that writes to the registry. It prints the short form of a path, reads a value
   * under the test key, and stores a test string there. The native result code is printed, not
   * checked.
   */
  public static void main(String[] args) {

    String lstrMain = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Dradaza";
    String lstrSub = "CcRegistryTest";
    String lstrValue = "It Worked!!!";
    String lstrProgram = "C:\\Program Files";
    String lstrTemp;
    int lbResult;

    try {
      System.out.print(lstrProgram + " = ");
      System.out.println(getShortPath(lstrProgram));
      lstrTemp = getRegString(lstrMain, "");
      System.out.println("Get string from " + lstrMain + " -> value = " + lstrTemp);
      lbResult = setRegString(lstrMain, lstrSub, lstrValue);
      System.out.println("Set into " + lstrMain + " -> " + lstrSub + " of value = " + lstrValue + " with Results = " + lbResult);
    } catch (CcUtilRegistryException ue) {
      ue.printStackTrace();
    }
  }

}
