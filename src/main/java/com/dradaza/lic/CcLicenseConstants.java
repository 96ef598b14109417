/*
 * Holds the shared names and values of the license subsystem. These are the property keys found in
 * a decrypted license, the class-path names of the license files, the registry location of the
 * license date, the numeric result codes and the date helpers. CcServerLicense reads its keys
 * through these tags, looks up SERVER_LIC_FILENAME on the class path and reports its outcome with
 * the RESULT_ codes. getLicenseInfo builds its summary markup from the two element names at the
 * end.
 */
package com.dradaza.lic;

import java.text.SimpleDateFormat;

/**
 * Constants for the license property tags, license file names, registry
 * locations and license result codes.
 */
public class CcLicenseConstants {

  /**
   * Each TAG_ value is a key in the decrypted license properties, so it must match the key text in
   * the license file exactly, including case.
   */
  public static final String    TAG_TYPE                                   = "type";
  public static final String    TAG_OEM                                    = "oemname";
  public static final String    TAG_DATE_GRANTED                           = "dategranted";
  public static final String    TAG_START_DATE                             = "startdate";
  public static final String    TAG_LIMIT_DAYS                             = "limitdays";
  public static final String    TAG_DISABLE_ENTITY_MANIPUTLATION           = "disableentitymanipulation";
  public static final String    TAG_DISABLE_NON_TRANSIENT_ATTRIBUTE_MANIPUTLATION = "disablenontransientattributemanipulation";
  public static final String    TAG_DISABLE_ASSOCIATION_MANIPUTLATION      = "disableassociationmanipulation";
  public static final String    TAG_RESTRICT_TO_RULE_MANAGEMENT_MODE       = "restricttorulemanagementmode";
  public static final String    TAG_DISABLE_LOGICAL_LOOP_MANIPUTLATION     = "disablelogicalloopmanipulation";
  public static final String    TAG_DISABLE_LOGICAL_LOOP_DETECTION         = "disablelogicalloopdetection";
  public static final String    TAG_DISABLE_RULESET_EFFECTIVE_DATING_AND_VERSIONING = "disableruleseteffectivedatingandversioning";
  public static final String    TAG_DISABLE_STUDIO_DATABASE_ACCESS_FEATURES = "disablestudiodbfeatures";
  public static final String    TAG_RULE_MANAGEMENT_ENTITY_VISIBLE_ROW_COUNT = "rmentityvisiblerowcount";
  public static final String    TAG_RULE_MANAGEMENT_ATTRIBUTE_VISIBLE_ROW_COUNT = "rmattributevisiblerowcount";
  public static final String    TAG_RULE_MANAGEMENT_ASSOCIATION_VISIBLE_ROW_COUNT = "rmassociationvisiblerowcount";
  public static final String    TAG_MAX_POOLS                              = "maxpools";
  public static final String    TAG_MAX_REACTORS                           = "maxreactors";
  public static final String    TAG_SERVER_IP                              = "serverip";
  public static final String    TAG_OVERRIDE_IP                            = "overrideip";
  public static final String    TAG_INCREMENT_IP                           = "incrementip";
  public static final String    TAG_MAX_NUMBER_OF_RULES                    = "maxnumberofrules";
  /**
   * CcServerLicense parses this value with new Date(String) and compares it to the current time to
   * decide whether the license has expired.
   */
  public static final String    TAG_DEACTIVATE_DATE                        = "deactivatedate";
  /**
   * When this value is null, empty or any case of "NO", the deactivate date is enforced. Any other
   * value skips the expiry check.
   */
  public static final String    TAG_DEACTIVATE_DATE_OVERRIDE               = "deactivatedateoverride";
  public static final String    TAG_SINGLE_EXECUTION                       = "singleexecution";
  public static final String    TAG_SINGLE_EXECUTION_DATABASE_ACCESS       = "singleexecutiondbaccess";
  public static final String    TAG_BATCH_PROCESSING                       = "batchprocessing";
  public static final String    TAG_ALLOWED_TRANSACTIONS_PER_SERVER_CYCLE  = "maxservertransactions";
  public static final String    TAG_TIME_PERIOD_FOR_SERVER_CYCLE           = "timeperiodforservertrans";
  public static final String    TAG_SERVER_TRANSACTION_MONITORING_OVERRIDE = "servertransoverride";

  /**
   * These are resource names resolved by the class loader against the class-path root, not
   * file-system paths.
   */
  public static final String    DESIGNER_LIC_FILENAME                      = "CcStudioLicense.lic";
  public static final String    SERVER_LIC_FILENAME                        = "CcServLicense.lic";

  public static final String    DESIGNER_JAR_FILENAME                      = "CcStudioLicense.jar";
  public static final String    SERVER_JAR_FILENAME                        = "CcServerLicense.jar";


  public static final String TAG_REMAINING_DAYS = "remainingdays";
  // -- End of License Tags

  //Values for the license type
  public static final String TYPE_DESIGNER          = "Studio";
  /**
   * These are the two values expected under TAG_TYPE.
   */
  public static final String TYPE_SERVER            = "Server";


  //Registry location of the license date.
  public static final String REG_HIVE_LICENSE_DATE = "HKEY_CLASSES_ROOT\\CBRMS";
  public static final String REG_KEY_LICENSE_DATE  = "46539";

  /**
   * A positive code means a usable license and a negative code a refusal.
   * CcServerLicense.processLicense returns only RESULT_VALID_LIC, RESULT_INVALID_LIC,
   * RESULT_EXPIRED_LIC or RESULT_NOT_FOUND_LIC, or it throws.
   */
  public static final int RESULT_UNLIMITED_LIC = 100;
  public static final int RESULT_VALID_LIC     = 1;
  public static final int RESULT_LIMITED_LIC   = -50;
  public static final int RESULT_INVALID_LIC   = -100;
  public static final int RESULT_EXPIRED_LIC   = -200;
  public static final int RESULT_NOT_FOUND_LIC = -300;

  /**
   * The value is 24 * 60 * 60 * 1000. It is declared long so that products stay in long
   * arithmetic. For example, 30 days is 2,592,000,000 ms, which is above the int maximum of
   * 2,147,483,647.
   */
  public static final long MILLISECONDS_PER_DAY = 86400000;

  /**
   * The pattern gives a two-digit month, day and year separated by slashes. The instance is static
   * and is shared by all callers.
   */
  public static final SimpleDateFormat  LICENSE_FORMATTER = new SimpleDateFormat ("MM/dd/yy");
  
  /**
   * These are the element names that CcServerLicense.getLicenseInfo uses for the wrapper and for
   * each name/value entry.
   */
  public static final String TAG_SERVER_LICENSE_INFO="CcServerLicenseInfo";
  public static final String TAG_SERVER_LICENSE_PROPERTY="LicenseProperty";

}
