package com.dradaza.util;

import com.dradaza.cdo.CDOPersistenceManagerFactory;
import com.dradaza.crml.OclType;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcConstants;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.engine.DataManager;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.ArchiveManagerAccess;
import com.dradaza.service.io.archive.CcArchiveException;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.lang.model.SourceVersion;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Static helpers shared by every part: string checks and conversions, the readers of the XML
 * documents inside a vocabulary (.cvj), ruleset (.ccj) or tester (.ctj) archive, and the archive,
 * class and persistence helpers of the server and the rule compiler.
 * <p>
 * Each document sits at the root of its archive under a fixed name, the base name from
 * CcConstants, ".", then the extension, e.g. "VOCAB_BASE.cvo". The readers that take a URI open
 * the archive read-only: a missing file is an error, and nothing is created or written.
 */
public class CcUtil
{
	private static final String STR_CLASS_NAME = "CcUtil";

	private static final String STR_CLASS_FILE_SUFFIX = "." + CcConstants.DRADAZA_EXTENSION_CLASS;

	/**
	 * Shown after the name of an inactive sheet when the textual status indicator is on; an
	 * invalid sheet gets CcConstants.DRADAZA_INVALID_TITLE_TAG.
	 */
	private static final String STR_INACTIVE_TITLE_TAG = "[Inactive]";

	/**
	 * When "true", generated data objects do not read the partner's role while they update an
	 * association (see isNoSyncAssocs).
	 */
	private static final String PROPERTY_NO_SYNC_ASSOCIATIONS = "com.dradaza.designer.vocabulary.noSyncAssociations";

	/******************/
	/* String checks */
	/****************/
	/**
	 * @return true when astr holds at least one character. Blanks count, so callers trim first
	 * when they must.
	 */
	public static boolean isValid(String astr)
	{
		return (astr != null) && (astr.length() > 0);
	}

	/**
	 * Null-safe equals: two nulls are the same, a null and a String are not.
	 */
	public static boolean isSame(String astr1, String astr2)
	{
		if (astr1 == null) {
			return (astr2 == null);
		}
		return astr1.equals(astr2);
	}

	/**
	 * Null-safe equals of two attribute values; the generated data objects call it before they
	 * notify a change. Two BigDecimals are the same when their values are, whatever their scale,
	 * so 10 and 10.00 raise no change.
	 */
	public static boolean isSameObjectValues(Object aobj1, Object aobj2)
	{
		if (aobj1 == null) {
			return (aobj2 == null);
		}
		if ((aobj1 instanceof java.math.BigDecimal) && (aobj2 instanceof java.math.BigDecimal)) {
			return ((java.math.BigDecimal) aobj1).compareTo((java.math.BigDecimal) aobj2) == 0;
		}
		return aobj1.equals(aobj2);
	}

	/**
	 * Replaces every occurrence of astrOld in astr by astrNew, e.g. ("a%20b", "%20", " ") gives
	 * "a b". A null astr gives null; a null or empty astrOld, or a null astrNew, leaves astr as it
	 * is.
	 */
	public static String replaceString(String astr, String astrOld, String astrNew)
	{
		if ((astr == null) || !isValid(astrOld) || (astrNew == null)) {
			return astr;
		}
		return astr.replace(astrOld, astrNew);
	}

	/**
	 * @return true when astr parses as an int, e.g. "-12"; "1.0", "3000000000" and null do not.
	 */
	public static boolean isInteger(String astr)
	{
		return OclType.isInteger(astr);
	}

	/**
	 * @return the int value of astr, or -1 when it is not an int.
	 */
	public static int parseInteger(String astr)
	{
		return CcRulesheetLayoutXml.parseInteger(astr);
	}

	/**
	 * @return true when astrName can name a generated Java field or class: a Java identifier that
	 * is not a keyword. "amountAttr" and "_x" pass; null, "", "1st", "a-b" and "class" fail.
	 */
	public static boolean isValidName(String astrName)
	{
		return (astrName != null) && SourceVersion.isIdentifier(astrName) && !SourceVersion.isKeyword(astrName);
	}

	/**
	 * Upper-cases the first character, e.g. "amount" gives "Amount"; null and "" come back as they
	 * are.
	 */
	public static String capitalize(String astr)
	{
		if (!isValid(astr)) {
			return astr;
		}
		return Character.toUpperCase(astr.charAt(0)) + astr.substring(1);
	}

	/**
	 * Strips the array marks from a type name: "com.x.Item[]" and the Class.getName form
	 * "[Lcom.x.Item;" both give "com.x.Item". Any other name comes back as it is.
	 */
	public static String getArrayClass(String astrClassName)
	{
		if (astrClassName == null) {
			return null;
		}
		if (astrClassName.startsWith(CcConstants.CLASS_NAME_ARRAY_PREFIX)
				&& astrClassName.endsWith(CcConstants.CLASS_NAME_ARRAY_SUFFIX)) {
			return astrClassName.substring(CcConstants.CLASS_NAME_ARRAY_PREFIX.length(),
					astrClassName.length() - CcConstants.CLASS_NAME_ARRAY_SUFFIX.length());
		}
		if (astrClassName.endsWith("[]")) {
			return astrClassName.substring(0, astrClassName.length() - 2);
		}
		return astrClassName;
	}

	/**
	 * Escapes every character outside printable ASCII as \\uXXXX, so that text read into
	 * Properties.load keeps its non-Latin characters. With abEscapeBackslash each backslash is
	 * doubled too, so that it is loaded as itself; leave it false for whole properties text,
	 * where backslashes are already escapes.
	 */
	public static String escapeUnicodeString(String astr, boolean abEscapeBackslash)
	{
		if (astr == null) {
			return null;
		}
		StringBuffer lSB = new StringBuffer(astr.length());
		for (int li = 0; li < astr.length(); li++) {
			char lc = astr.charAt(li);
			if (lc > 0x7e) {
				lSB.append(String.format("\\u%04x", new Object[] { Integer.valueOf(lc) }));
			} else if (abEscapeBackslash && (lc == '\\')) {
				lSB.append("\\\\");
			} else {
				lSB.append(lc);
			}
		}
		return lSB.toString();
	}

	/**
	 * @return 1 for "Date Only", 2 for "Full DateTime", 3 for "Time Only" and -1 (any) for the
	 * rest, as TypeValidator.matchDatePattern takes them.
	 */
	public static int convertDateSubtype(String astrSubtype)
	{
		if (CcConstants.UI_TYPE_DATE_SUBTYPE_DATE.equals(astrSubtype)) {
			return 1;
		}
		if (CcConstants.UI_TYPE_DATE_SUBTYPE_DATETIME.equals(astrSubtype)) {
			return 2;
		}
		if (CcConstants.UI_TYPE_DATE_SUBTYPE_TIME.equals(astrSubtype)) {
			return 3;
		}
		return -1;
	}

	/**
	 * @return true when astrId has the tester form "&lt;entity&gt;_id_&lt;n&gt;" for this entity
	 * with n a whole number of 0 or more, e.g. ("Order", "Order_id_3").
	 */
	public static boolean validateTesterEntityId(String astrEntityName, String astrId)
	{
		if ((astrEntityName == null) || (astrId == null)) {
			return false;
		}
		String lstrPrefix = astrEntityName + CcConstants.TESTER_ID_SEPARATOR;
		if (!astrId.startsWith(lstrPrefix)) {
			return false;
		}
		String lstrNumber = astrId.substring(lstrPrefix.length());
		return isInteger(lstrNumber) && (Integer.parseInt(lstrNumber) >= 0);
	}

	/**
	 * Tells how a testsheet reaches its ruleset.
	 *
	 * @return 1 for a local ruleset file, 2 for a decision service on a remote server, given as a
	 * URL ("http://host/service" + CcConstants.TESTER_REMOTE_URL_DECISION_SERVICE_SEPARATOR + name),
	 * 0 when there is no URI
	 */
	public static int determineTesterDradazaUriType(String astrDradazaUri)
	{
		if (!isValid(astrDradazaUri)) {
			return 0;
		}
		if (astrDradazaUri.indexOf("://") > 0) {
			return 2;
		}
		return 1;
	}

	/**
	 * @return true for a table name of SQL identifiers, optionally qualified by schema and catalog
	 * ("T", "S.T", "C.S.T"). See isValidDatabaseColumnName for one identifier.
	 */
	public static boolean isValidDatabaseTableName(String astrTableName)
	{
		if (astrTableName == null) {
			return false;
		}
		String[] lstrArrParts = astrTableName.split("\\.", -1);
		for (int li = 0; li < lstrArrParts.length; li++) {
			if (!isValidDatabaseColumnName(lstrArrParts[li])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true for one SQL identifier: a letter or '_', then letters, digits, '_', '$' or '#'.
	 */
	public static boolean isValidDatabaseColumnName(String astrColumnName)
	{
		if (!isValid(astrColumnName)) {
			return false;
		}
		char lc = astrColumnName.charAt(0);
		if (!Character.isLetter(lc) && (lc != '_')) {
			return false;
		}
		for (int li = 1; li < astrColumnName.length(); li++) {
			lc = astrColumnName.charAt(li);
			if (!Character.isLetterOrDigit(lc) && ("_$#".indexOf(lc) < 0)) {
				return false;
			}
		}
		return true;
	}

	/*******************************/
	/* Locale and property values */
	/*****************************/
	/**
	 * @return the decimal separator of the base locale ('.') or of the default locale.
	 */
	public static char getDecimalSeparator(boolean abBase)
	{
		return new DecimalFormatSymbols(abBase ? CcConstants.LOCALE_BASE : Locale.getDefault()).getDecimalSeparator();
	}

	/**
	 * @return the separator of set elements: CcConstants.SET_VALUE_SEPARATOR (','), or ';' for a
	 * localized expression whose locale writes decimals with ','.
	 */
	public static char getSetDelimiter(boolean abBase)
	{
		char lcSeparator = CcConstants.SET_VALUE_SEPARATOR.charAt(0);
		if (!abBase && (getDecimalSeparator(false) == lcSeparator)) {
			return ';';
		}
		return lcSeparator;
	}

	/**
	 * @return true when astrId starts with the base or the localized prefix of the ids that
	 * non-conditional rules get (STUDIO_FRAME_DRADAZA_RULESHEET_NCR_PREFIX).
	 */
	public static boolean isNonConditionalRuleId(String astrId, boolean abBase)
	{
		return isValid(astrId)
				&& astrId.startsWith(CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_RULESHEET_NCR_PREFIX", abBase));
	}

	/**
	 * @return the property astrKey read as "true" or "false" (any case, trimmed), or abDefault when
	 * it is missing or holds anything else.
	 */
	public static boolean getBooleanFromProperties(String astrKey, boolean abDefault)
	{
		String lstrValue = CcProperties.getCcProperty(astrKey);
		if (lstrValue == null) {
			return abDefault;
		}
		lstrValue = lstrValue.trim();
		if (lstrValue.equalsIgnoreCase("true")) {
			return true;
		}
		if (lstrValue.equalsIgnoreCase("false")) {
			return false;
		}
		return abDefault;
	}

	/**
	 * @return true when the reactor properties turn on inheritance or interfaces; DataManager
	 * reads them.
	 */
	public static boolean isInheritanceOrInterfacesEnabled()
	{
		return new DataManager().isInheritanceOrInterfacesEnabled();
	}

	/**
	 * @return true when the property com.dradaza.designer.vocabulary.noSyncAssociations is "true":
	 * the generated data objects then skip the lookup of the partner's role on association updates.
	 */
	public static boolean isNoSyncAssocs()
	{
		return getBooleanFromProperties(PROPERTY_NO_SYNC_ASSOCIATIONS, false);
	}

	/**
	 * The tab name of a rulesheet or testsheet. When the property
	 * CcConstants.PROPERTY_DESIGNER_TAB_TEXTUAL_STATUS_INDICATOR is true, an invalid sheet gets
	 * " [Invalid]" and an inactive one " [Inactive]" after its name; otherwise the name stays as it
	 * is.
	 */
	public static String getConsistentTabName(String astrName, boolean abValid, boolean abActive)
	{
		if ((astrName == null)
				|| !getBooleanFromProperties(CcConstants.PROPERTY_DESIGNER_TAB_TEXTUAL_STATUS_INDICATOR, false)) {
			return astrName;
		}
		StringBuffer lSB = new StringBuffer(astrName);
		if (!abValid) {
			lSB.append(' ').append(CcConstants.DRADAZA_INVALID_TITLE_TAG);
		}
		if (!abActive) {
			lSB.append(' ').append(STR_INACTIVE_TITLE_TAG);
		}
		return lSB.toString();
	}

	/**
	 * Converts the database properties passed in at run time: a password made of digits only is
	 * stored encrypted (the convention of CcJdbcUtil) and is decrypted. With abCopy the caller's
	 * Properties stay untouched and a converted copy is returned. A null argument gives null.
	 */
	public static Properties convertPassInRuntimeProperties(Properties apropRuntime, boolean abCopy)
	{
		if (apropRuntime == null) {
			return null;
		}
		Properties lprop = apropRuntime;
		if (abCopy) {
			lprop = new Properties();
			lprop.putAll(apropRuntime);
		}
		String lstrPassword = lprop.getProperty(CcConstants.DESIGNER_JDO_RUNTIME_KEY_DATABASE_PASSWORD);
		if (isInteger(lstrPassword)) {
			lprop.setProperty(CcConstants.DESIGNER_JDO_RUNTIME_KEY_DATABASE_PASSWORD, CcEncrypt.decryptString(lstrPassword));
		}
		return lprop;
	}

	/**
	 * Prepares an install directory for the compiler command lines: the result ends with a
	 * separator. On Windows a path holding blanks is first turned into its short form through
	 * CcRegistry; elsewhere this is a pure string operation.
	 *
	 * @throws CcUtilRegistryException if the short form cannot be had from the registry library
	 */
	public static String fixDirectory(String astrDirectory) throws CcUtilRegistryException
	{
		if (astrDirectory == null) {
			return null;
		}
		String lstrDirectory = astrDirectory;
		if ((File.separatorChar == '\\') && (lstrDirectory.indexOf(' ') >= 0)) {
			lstrDirectory = CcRegistry.getShortPath(lstrDirectory);
		}
		if (!lstrDirectory.endsWith("\\") && !lstrDirectory.endsWith("/")) {
			lstrDirectory = lstrDirectory + File.separator;
		}
		return lstrDirectory;
	}

	/***************************************/
	/* Documents inside the archive files */
	/*************************************/
	/**
	 * @return the base document (RULESET_BASE.cc) of the ruleset at astrDradazaUri
	 */
	public static Document getDradazaBaseFile(String astrDradazaUri) throws CcUtilException
	{
		return readFromArchiveFile(astrDradazaUri, CcConstants.DRADAZA_BASE_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_DRADAZA, false);
	}

	public static Document getDradazaBaseFile(Archive aArchive) throws CcUtilException
	{
		return readFromArchive(aArchive, CcConstants.DRADAZA_BASE_FILE_NAME, CcConstants.DRADAZA_EXTENSION_DRADAZA);
	}

	/**
	 * Reads the base document of a ruleset given as a stream, e.g. a class-path resource. The
	 * stream is read to its end and closed.
	 */
	public static Document getDradazaBaseFile(InputStream aInputStream) throws CcUtilException
	{
		return getDradazaBaseFile(CcFileIO.getArchiveFromInputStream(aInputStream));
	}

	/**
	 * @return the CRML context document (RULESET_CRML_CONTEXT.ccd) of the ruleset at astrDradazaUri
	 */
	public static Document getDradazaContextCrmlFile(String astrDradazaUri) throws CcUtilException
	{
		return readFromArchiveFile(astrDradazaUri, CcConstants.DRADAZA_CONTEXT_CRML_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_CRMLCONTEXT, false);
	}

	public static Document getDradazaContextCrmlFile(Archive aArchive) throws CcUtilException
	{
		return readFromArchive(aArchive, CcConstants.DRADAZA_CONTEXT_CRML_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_CRMLCONTEXT);
	}

	/**
	 * @return the base document (TESTER_BASE.ct) of the tester file at astrTestJarUri
	 */
	public static Document getTesterBaseFile(String astrTestJarUri) throws CcUtilException
	{
		return readFromArchiveFile(astrTestJarUri, CcConstants.TESTER_BASE_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_TEST, false);
	}

	/**
	 * Reads the tester base document from the open archive of the tester file astrTestJarUri, so
	 * changes not yet saved are seen.
	 */
	public static Document getTesterBaseFile(Archive aArchive, String astrTestJarUri) throws CcUtilException
	{
		return readFromArchive(aArchive, CcConstants.TESTER_BASE_FILE_NAME, CcConstants.DRADAZA_EXTENSION_TEST);
	}

	/**
	 * @return the vocabulary document (VOCAB_BASE.cvo) of the vocabulary at astrVocabJarUri
	 */
	public static Document getVocabBaseFile(String astrVocabJarUri) throws CcUtilException
	{
		return readFromArchiveFile(astrVocabJarUri, CcConstants.VOCABULARY_BASE_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_VOCABULARY_XML, false);
	}

	/**
	 * @return the name mapping (VOCAB_NAME_MAPPING.cnm) of the vocabulary at astrVocabJarUri
	 */
	public static Document getVocabNameMappingFile(String astrVocabJarUri) throws CcUtilException
	{
		return readFromArchiveFile(astrVocabJarUri, CcConstants.VOCABULARY_NAME_MAPPING_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_NAME_MAPPING, false);
	}

	/**
	 * The extended attributes (VOCAB_EXTENDED_ATTRIBUTES.cve) are optional. astrFileUri names the
	 * vocabulary or a model file beside it, e.g. "m/Order.xml" reads "m/Order.cvj".
	 *
	 * @return the document, or null when that vocabulary or its entry does not exist
	 */
	public static Document getVocabExtendedAttributesFile(String astrFileUri) throws CcUtilException
	{
		if (!isValid(astrFileUri)) {
			return null;
		}
		String lstrVocabJarUri = astrFileUri;
		int liDot = astrFileUri.lastIndexOf('.');
		if (liDot > Math.max(astrFileUri.lastIndexOf('/'), astrFileUri.lastIndexOf('\\'))) {
			lstrVocabJarUri = astrFileUri.substring(0, liDot);
		}
		lstrVocabJarUri = lstrVocabJarUri + "." + CcConstants.DRADAZA_EXTENSION_VOCABULARY_JAR;
		return readFromArchiveFile(lstrVocabJarUri, CcConstants.VOCABULARY_EXTENDED_ATTRIBUTES_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_VOCAB_EXTENDED, true);
	}

	/**
	 * Reads the extended attributes from an open vocabulary archive; astrName only names the
	 * request in messages. The document is always saved as VOCAB_EXTENDED_ATTRIBUTES.cve, so it is
	 * found whatever the vocabulary is called.
	 *
	 * @return the document, or null when the archive holds none
	 */
	public static Document getVocabExtendedAttributesFile(Archive aArchive, String astrName) throws CcUtilException
	{
		String lstrEntry = getEntryName(CcConstants.VOCABULARY_EXTENDED_ATTRIBUTES_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_VOCAB_EXTENDED);
		if ((aArchive != null) && !aArchive.containsEntry(lstrEntry)) {
			if (Log.INFO <= Log._iLogLevel) {
				Log.logInfo("getVocabExtendedAttributesFile(" + astrName + ") no " + lstrEntry + " in " + aArchive.getName(), STR_CLASS_NAME);
			}
			return null;
		}
		return readFromArchive(aArchive, CcConstants.VOCABULARY_EXTENDED_ATTRIBUTES_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_VOCAB_EXTENDED);
	}

	/**
	 * @return the database connectivity document (VOCAB_DATABASE_CONNECT.cdc) of the vocabulary
	 */
	public static Document getVocabDatabaseConnectivityFile(String astrVocabJarUri) throws CcUtilException
	{
		return readFromArchiveFile(astrVocabJarUri, CcConstants.VOCABULARY_DATABASE_CONNECTIVITY_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_DATABASE_CONNECTIVITY, false);
	}

	/**
	 * @return the Java object mapping document (VOCAB_JAVA_MAPPING.jom) of the vocabulary
	 */
	public static Document getVocabJavaMetaDataFile(String astrVocabJarUri) throws CcUtilException
	{
		return readFromArchiveFile(astrVocabJarUri, CcConstants.VOCABULARY_JAVA_MAPPING_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_JAVA_MAPPING, false);
	}

	/**
	 * Reads the inheritance and interface document (VOCAB_INHER_INTER.cii) from the open archive
	 * of the vocabulary astrVocabJarUri.
	 */
	public static Document getVocabInheritanceAndInterfaceFile(Archive aArchive, String astrVocabJarUri) throws CcUtilException
	{
		return readFromArchive(aArchive, CcConstants.VOCABULARY_INHERITANCE_INTERFACE_FILE_NAME,
				CcConstants.DRADAZA_EXTENSION_INHERITANCE_INTERFACE);
	}

	/**
	 * @return the JDO class names of the persistent entities (JdoPersistentEntity "true") that the
	 * CRML context document lists, each once, in document order
	 */
	public static Vector getJdoClassNamesFromCCD(Document aDocCcd)
	{
		Vector lvectClassNames = new Vector();
		if (aDocCcd == null) {
			return lvectClassNames;
		}
		Iterator litEntities = aDocCcd.getRootElement().getChildren().iterator();
		while (litEntities.hasNext()) {
			Element lEleEntity = (Element) litEntities.next();
			String lstrClassName = lEleEntity.getAttributeValue(CcConstants.ATTRIBUTE_ENTITY_JDO_CLASS_NAME);
			if (isValid(lstrClassName)
					&& "true".equals(lEleEntity.getAttributeValue(CcConstants.ATTRIBUTE_ENTITY_JDO_PERSISTENT_ENITYT))
					&& !lvectClassNames.contains(lstrClassName)) {
				lvectClassNames.add(lstrClassName);
			}
		}
		return lvectClassNames;
	}

	/*********************************/
	/* Classes inside the archives */
	/*******************************/
	/**
	 * @return the binary names ("a.b.C") of the .class entries of the archive. With
	 * abGeneratedOnly only those of the generated packages (in-memory rules, database rules and
	 * data objects) are given: CcClassLoader loads no other class from an archive.
	 */
	public static Set getAllClassesFromArchive(Archive aArchive, boolean abGeneratedOnly)
	{
		Set lsetClassNames = new TreeSet();
		Iterator litEntries = aArchive.getEntries().keySet().iterator();
		while (litEntries.hasNext()) {
			String lstrEntry = (String) litEntries.next();
			if (!lstrEntry.endsWith(STR_CLASS_FILE_SUFFIX)) {
				continue;
			}
			String lstrClassName = lstrEntry.substring(0, lstrEntry.length() - STR_CLASS_FILE_SUFFIX.length()).replace('/', '.');
			if (abGeneratedOnly
					&& !lstrClassName.startsWith(CcConstants.RULE_CLASSES_DEFAULT_INMEMORY_PACKAGE_PREFIX)
					&& !lstrClassName.startsWith(CcConstants.RULE_CLASSES_DEFAULT_DATABASE_PACKAGE_PREFIX)
					&& !lstrClassName.startsWith(CcConstants.CDO_DEFAULT_PACKAGE_PREFIX)) {
				continue;
			}
			lsetClassNames.add(lstrClassName);
		}
		return lsetClassNames;
	}

	/**
	 * @return true when the archive holds a generated data object listener class
	 * ("corticoncdo/&lt;Entity&gt;CDOListener.class"); only then can a ruleset run on Java objects.
	 */
	public static boolean containsCdoListenerClassFiles(Archive aArchive)
	{
		if (aArchive == null) {
			return false;
		}
		String lstrPrefix = CcConstants.CDO_DEFAULT_PACKAGE_PREFIX + "/";
		String lstrSuffix = CcConstants.LISTENER_POST_FIX_NAME + STR_CLASS_FILE_SUFFIX;
		Iterator litEntries = aArchive.getEntries().keySet().iterator();
		while (litEntries.hasNext()) {
			String lstrEntry = (String) litEntries.next();
			if (lstrEntry.startsWith(lstrPrefix) && lstrEntry.endsWith(lstrSuffix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the compiled classes of one rulesheet from both rule packages: the sheet class
	 * CRS_&lt;sheet&gt; with its inner classes, and the rule, filter and loop classes, whose names
	 * are &lt;sheet&gt;_&lt;kind&gt;_&lt;number&gt;..., e.g. "Pricing_rule_1" or "Pricing_CRLoop_0".
	 * The kind must follow the sheet name directly, so sheet "A" leaves the classes of sheet "A_B"
	 * alone.
	 *
	 * @param abUpdate true writes the archive at once; with false the caller must save it.
	 */
	public static void removeAllRuleClassesFromArchiveWithName(Archive aArchive, String astrRulesheetName, boolean abUpdate)
			throws CcUtilException
	{
		if ((aArchive == null) || !isValid(astrRulesheetName)) {
			throw new CcUtilException("CcUtil.removeAllRuleClassesFromArchiveWithName() needs an archive and a rulesheet name");
		}
		String lstrSheetClass = CcConstants.RULESHEET_CLASS_FILE_COMPILE_NAME_PREFIX + astrRulesheetName;
		Pattern lPatternRuleClass = Pattern.compile(Pattern.quote(astrRulesheetName) + "_[A-Za-z]+_\\d.*");
		// Copied first: the entries map changes while entries are removed.
		Object[] lobjArrEntries = aArchive.getEntries().keySet().toArray();
		for (int li = 0; li < lobjArrEntries.length; li++) {
			String lstrEntry = (String) lobjArrEntries[li];
			int liSlash = lstrEntry.lastIndexOf('/');
			if (!lstrEntry.endsWith(STR_CLASS_FILE_SUFFIX) || (liSlash < 0)) {
				continue;
			}
			String lstrPackage = lstrEntry.substring(0, liSlash);
			if (!lstrPackage.equals(CcConstants.RULE_CLASSES_DEFAULT_INMEMORY_PACKAGE_PREFIX)
					&& !lstrPackage.equals(CcConstants.RULE_CLASSES_DEFAULT_DATABASE_PACKAGE_PREFIX)) {
				continue;
			}
			String lstrClass = lstrEntry.substring(liSlash + 1, lstrEntry.length() - STR_CLASS_FILE_SUFFIX.length());
			if (lstrClass.equals(lstrSheetClass) || lstrClass.startsWith(lstrSheetClass + "$")
					|| lPatternRuleClass.matcher(lstrClass).matches()) {
				CcFileIO.deleteFromJar(aArchive, lstrEntry, false, true);
			}
		}
		if (abUpdate) {
			try {
				aArchive.saveArchive();
			} catch (CcArchiveException e) {
				throw new CcUtilException(e, "CcUtil.removeAllRuleClassesFromArchiveWithName() cannot save " + aArchive.getName());
			}
		}
	}

	/**
	 * Builds the JPOX factory of a ruleset. aClassLoader, which finds the ruleset's data object
	 * classes and their package.jdo, is the thread's context class loader while the factory is
	 * built, as JPOX resolves classes through that loader; the caller's loader is put back after.
	 */
	public static CDOPersistenceManagerFactory createNewPersistenceManagerFactory(ClassLoader aClassLoader, Properties aProperties)
	{
		Thread lThread = Thread.currentThread();
		ClassLoader lClassLoaderOld = lThread.getContextClassLoader();
		if (aClassLoader != null) {
			lThread.setContextClassLoader(aClassLoader);
		}
		try {
			return new CDOPersistenceManagerFactory(aProperties);
		} finally {
			lThread.setContextClassLoader(lClassLoaderOld);
		}
	}

	/********************/
	/* Private helpers */
	/******************/
	private static String getEntryName(String astrBaseName, String astrExtension)
	{
		return astrBaseName + "." + astrExtension;
	}

	/**
	 * Reads an XML entry at the root of an open archive.
	 */
	private static Document readFromArchive(Archive aArchive, String astrBaseName, String astrExtension)
			throws CcUtilException
	{
		// CcXmlIO reads from the file system when it gets no archive, so null is refused here.
		if (aArchive == null) {
			throw new CcUtilInvalidArchiveException("CcUtil: no archive to read " + getEntryName(astrBaseName, astrExtension) + " from");
		}
		return CcXmlIO.readFromJar(aArchive, getEntryName(astrBaseName, astrExtension));
	}

	/**
	 * Opens the archive file astrJarUri read-only with only the wanted entry, reads that entry and
	 * drops the archive again. With abOptional a missing file or entry gives null instead of an
	 * exception.
	 */
	private static Document readFromArchiveFile(String astrJarUri, String astrBaseName, String astrExtension,
			boolean abOptional) throws CcUtilException
	{
		String lstrEntry = getEntryName(astrBaseName, astrExtension);
		if (!isValid(astrJarUri)) {
			throw new CcUtilException("CcUtil: no archive URI given to read " + lstrEntry);
		}
		String lstrJarUri = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(astrJarUri));
		if (abOptional && !new File(lstrJarUri).exists()) {
			return null;
		}
		Archive lArchive = null;
		try {
			lArchive = ArchiveManagerAccess.getArchiveManager().getArchiveIncludingFileTypes(lstrJarUri, new String[] { lstrEntry });
		} catch (CcArchiveException e) {
			throw new CcUtilInvalidArchiveException(e, "CcUtil: cannot open " + lstrJarUri + " to read " + lstrEntry);
		}
		try {
			if (abOptional && !lArchive.containsEntry(lstrEntry)) {
				return null;
			}
			return CcXmlIO.readFromJar(lArchive, lstrEntry);
		} finally {
			try {
				lArchive.rollback();
			} catch (CcArchiveException e) {
				Log.logException(e, "CcUtil: cannot close " + lstrJarUri, STR_CLASS_NAME);
			}
		}
	}
}
