package com.dradaza.i18n.util;

import com.dradaza.init.CcConstants;
import com.dradaza.util.CcUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static lookups between the base-locale and default-locale CcMasterBundle text, plus reverse maps
 * from text back to resource keys. A missing bundle throws during class initialization.
 * Locale.getDefault() is read only once, so later changes to the default locale are not seen.
 */
public class CcMasterBundle 
{ 
	// language independent resource bundle (supplied in Locale, could be anything)
    private static ResourceBundle cResourceBundleBase = ResourceBundle.getBundle("CcMasterBundle", CcConstants.LOCALE_BASE); 

	// localized resource bundle
    private static ResourceBundle cResourceBundleLocal = ResourceBundle.getBundle("CcMasterBundle", Locale.getDefault()); 

    // language-independent OCL operators to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupOclOperatorsBase = new HashMap();

    // localized OCL operators to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupOclOperatorsLocal = new HashMap();

    // language-independent data types to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupDataTypesBase = new HashMap();

    // localized data types to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupDataTypesLocal = new HashMap();
    
    // language-independent data sub types to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupDataSubTypesBase = new HashMap();

    // localized data sub types to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupDataSubTypesLocal = new HashMap();
    
    // language-independent severities to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupSeveritiesBase = new HashMap();

    // localized severities to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupSeveritiesLocal = new HashMap();

    // language-independent Dradaza table names to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupDradazaTablesBase = new HashMap();

    // localized Dradaza table names to resource keys (elements are Strings)
    private static HashMap ihmReverseLookupDradazaTablesLocal = new HashMap();

    // strings used as prefix to auto-generated rule IDs
    private static String cstrNcrPrefixBase;
    private static String cstrNcrPrefixLocal;

    /**
     * Java runs static initializers in textual order, so this block runs after the bundles and
     * maps above exist. Moving it above their declarations would fill null maps. The prefixes pass
     * through getString, so %20 is already substituted in them.
     */
    static
	{
		cstrNcrPrefixBase = getString("STUDIO_FRAME_DRADAZA_RULESHEET_NCR_PREFIX", true);
		cstrNcrPrefixLocal = getString("STUDIO_FRAME_DRADAZA_RULESHEET_NCR_PREFIX");

	    buildReverseLookupMaps();
	}
        
    //
    // static methods    
    //
    public static String getString(String astrKey) 
    {
        return getString(astrKey, false);
    }

    /**
     * An unknown key throws MissingResourceException from the bundle.
     */
    public static String getString(String astrKey, boolean abBase) 
    {
    	// bundle values encode spaces as %20, so substitute them back
    	return CcUtil.replaceString(abBase ? cResourceBundleBase.getString(astrKey) : cResourceBundleLocal.getString(astrKey), "%20", " ");
    }
    
    public static String getOclOperatorKey(String astrOclOperator) 
    {
        return getOclOperatorKey(astrOclOperator, false);
    }

    /**
     * abBase selects which language the operator text is in. The result is null when that text has
     * no matching key.
     */
    public static String getOclOperatorKey(String astrOclOperator, boolean abBase) 
    {
    	return (String)(abBase ? ihmReverseLookupOclOperatorsBase.get(astrOclOperator) : ihmReverseLookupOclOperatorsLocal.get(astrOclOperator));
    }

    public static String getDataTypeKey(String astrDataType) 
    {
        return getDataTypeKey(astrDataType, false);
    }

    public static String getDataTypeKey(String astrDataType, boolean abBase) 
    {
    	return (String)(abBase ? ihmReverseLookupDataTypesBase.get(astrDataType) : ihmReverseLookupDataTypesLocal.get(astrDataType));
    }
    
    public static String getDataSubTypeBase(String astrInput)
	{
		return translateDataSubType(astrInput, true);
	}
    
    public static String getDataSubTypeKey(String astrDataType) 
    {
        return getDataSubTypeKey(astrDataType, false);
    }

    public static String getDataSubTypeKey(String astrDataTypeSubType, boolean abBase) 
    {
    	if (abBase)
    	{
    		return (String)(ihmReverseLookupDataSubTypesBase.get(astrDataTypeSubType));
    	}
    	else
    	{
    		return (String)(ihmReverseLookupDataSubTypesLocal.get(astrDataTypeSubType));    		
    	}
    }

    public static String getDataTypeBase(String astrInput)
	{
		return translateDataType(astrInput, true);
	}
    
    public static String getDataTypeLocalized(String astrInput)
	{
		return translateDataType(astrInput, false);
	}

    /**
     * abToBase means the input is in the other language. To reach base text, the key is looked up
     * in the localized map and then read from the base bundle. Input rejected by CcUtil.isValid is
     * returned unchanged, and text with no key gives null. The sub type, severity and table
     * translations follow the same pattern.
     */
    public static String translateDataType(String astrInput, boolean abToBase) 
    {
        // short circuit if the input is not valid
        if (!CcUtil.isValid(astrInput)) 
        {
        	return astrInput;
        }

        String lstrResourceKey = getDataTypeKey(astrInput, !abToBase);
        if (!CcUtil.isValid(lstrResourceKey)) {
        	return null;
        }
        return getString(lstrResourceKey, abToBase);
    }

    public static String getDataSubTypeLocalized(String astrInput)
    {
        return translateDataSubType(astrInput, false);
    }

    public static String translateDataSubType(String astrInput, boolean abToBase) 
    {
        // short circuit if the input is not valid
        if (!CcUtil.isValid(astrInput)) 
        {
        	return astrInput;
        }

        String lstrResourceKey = getDataSubTypeKey(astrInput, !abToBase);
        if (!CcUtil.isValid(lstrResourceKey)) 
        {
        	return null;
        }
        return getString(lstrResourceKey, abToBase);
    }
    
    public static String getSeverityKey(String astrSeverity) 
    {
        return getSeverityKey(astrSeverity, false);
    }

    public static String getSeverityKey(String astrSeverity, boolean abBase) 
    {
    	return (String)(abBase ? ihmReverseLookupSeveritiesBase.get(astrSeverity) : ihmReverseLookupSeveritiesLocal.get(astrSeverity));
    }
    
    public static String getSeverityBase(String astrInput)
	{
		return translateSeverity(astrInput, true);
	}
    
    public static String getSeverityLocalized(String astrInput)
	{
		return translateSeverity(astrInput, false);
	}

    public static String translateSeverity(String astrInput, boolean abToBase) 
    {
        // short circuit if the input is not valid
        if (!CcUtil.isValid(astrInput)) 
        {
        	return astrInput;
        }

        String lstrResourceKey = getSeverityKey(astrInput, !abToBase);
        if (!CcUtil.isValid(lstrResourceKey)) 
        {
        	return null;
        }
        return getString(lstrResourceKey, abToBase);
    }

    public static String getDradazaTableKey(String astrTableName) 
    {
        return getDradazaTableKey(astrTableName, false);
    }

    public static String getDradazaTableKey(String astrTableName, boolean abBase) 
    {
    	return (String)(abBase ? ihmReverseLookupDradazaTablesBase.get(astrTableName) : ihmReverseLookupDradazaTablesLocal.get(astrTableName));
    }    	
    
    public static String getDradazaTableBase(String astrInput)
	{
		return translateDradazaTable(astrInput, true);
	}
    
    public static String getDradazaTableLocalized(String astrInput)
	{
		return translateDradazaTable(astrInput, false);
	}

    public static String translateDradazaTable(String astrInput, boolean abToBase) 
    {
        // short circuit if the input is not valid
        if (!CcUtil.isValid(astrInput)) 
        {
        	return astrInput;
        }

        String lstrResourceKey = getDradazaTableKey(astrInput, !abToBase);
        if (!CcUtil.isValid(lstrResourceKey)) 
        {
        	return null;
        }
        return getString(lstrResourceKey, abToBase);
    } 
    
    /**
     * Swaps the localized rule ID prefix for the base one and keeps the rest. With a local prefix
     * "L-" and a base prefix "B-", "L-7" becomes "B-7". IDs without the local prefix are returned
     * as they are.
     */
    public static String getNonConditionalRuleIdBase(String astrInput)
	{
		// short circuit if the input is not valid
		if (!CcUtil.isValid(astrInput)) 
		{
			return astrInput;
		}	
		// is this a generated rule id?
		if (!astrInput.startsWith(cstrNcrPrefixLocal))
		{
			return astrInput;
		}
		// extract the part after the prefix
		int liIndex = cstrNcrPrefixLocal.length();
		return new StringBuffer().append(cstrNcrPrefixBase).append(astrInput.substring(liIndex)).toString();
	}
    
    /**
     * The reverse of getNonConditionalRuleIdBase.
     */
    public static String getNonConditionalRuleIdLocalized(String astrInput)
	{
		// short circuit if the input is not valid
		if (!CcUtil.isValid(astrInput)) 
		{
			return astrInput;
		}	
		// is this a generated rule id?
		if (!astrInput.startsWith(cstrNcrPrefixBase))
		{
			return astrInput;
		}
		// extract the part after the prefix
		int liIndex = cstrNcrPrefixBase.length();
		return new StringBuffer().append(cstrNcrPrefixLocal).append(astrInput.substring(liIndex)).toString();
	}
    
    private static void buildReverseLookupMaps()
    {
    	buildReverseLookupMapsForBundle(cResourceBundleBase, ihmReverseLookupOclOperatorsBase, ihmReverseLookupDataTypesBase, ihmReverseLookupSeveritiesBase, ihmReverseLookupDradazaTablesBase, ihmReverseLookupDataSubTypesBase);
    	buildReverseLookupMapsForBundle(cResourceBundleLocal, ihmReverseLookupOclOperatorsLocal, ihmReverseLookupDataTypesLocal, ihmReverseLookupSeveritiesLocal, ihmReverseLookupDradazaTablesLocal, ihmReverseLookupDataSubTypesLocal);
    }
    
    /**
     * Map keys are the raw bundle values, read without the %20 substitution that getString
     * applies, so text containing %20 must be looked up in that form. When two keys share a value,
     * the one enumerated last wins, and ResourceBundle key order is not specified.
     */
    private static void buildReverseLookupMapsForBundle(ResourceBundle aResourceBundle, HashMap ahmReverseLookupOclOperators, HashMap ahmReverseLookupDataTypes, HashMap ahmReverseLookupSeverities, HashMap ahmReverseLookupDradazaTables, HashMap ahmReverseLookupDataSubTypes)
    {
        String lstrResourceKey;
        String lstrOclOperator;
        String lstrDataType;
        String lstrSeverity;

        // getKeys also enumerates keys inherited from parent bundles, so fallback text gets
        // reverse-mapped as well.
        Enumeration lenumResourceKeys = aResourceBundle.getKeys();
    	while (lenumResourceKeys.hasMoreElements())
    	{
    		lstrResourceKey = (String)lenumResourceKeys.nextElement();

    		// OCL operator check
            if (lstrResourceKey.startsWith("OCL"))
            {
            	lstrOclOperator = aResourceBundle.getString(lstrResourceKey);
            	ahmReverseLookupOclOperators.put(lstrOclOperator, lstrResourceKey);
            }
            
            // data type check
            if (lstrResourceKey.startsWith("DATA_TYPE"))
            {
            	lstrDataType = aResourceBundle.getString(lstrResourceKey);
            	ahmReverseLookupDataTypes.put(lstrDataType, lstrResourceKey);
            }

            // Dradaza table name check
            if (lstrResourceKey.startsWith("DRADAZA_TABLE_NAME"))
            {
            	lstrDataType = aResourceBundle.getString(lstrResourceKey);
            	ahmReverseLookupDradazaTables.put(lstrDataType, lstrResourceKey);
            }
            
            // data sub type check
            if (lstrResourceKey.startsWith("DATA_SUBTYPE"))
            {
            	lstrDataType = aResourceBundle.getString(lstrResourceKey);
            	ahmReverseLookupDataSubTypes.put(lstrDataType, lstrResourceKey);
            }
            
            // resource key for severity check
            if (isSeverityKey(lstrResourceKey))
            {
            	lstrSeverity = aResourceBundle.getString(lstrResourceKey);
            	ahmReverseLookupSeverities.put(lstrSeverity, lstrResourceKey);
            }
    	}  
    }
    
    // is a given resource key associated to an OCL severity string (info, warning, or violation)
    private static boolean isSeverityKey(String astrResourceKey)
    {
    	if (astrResourceKey.equals("OCL_GENERAL_LITERAL_INFO") || astrResourceKey.equals("OCL_GENERAL_LITERAL_WARNING") || astrResourceKey.equals("OCL_GENERAL_LITERAL_VIOLATION"))
    	{
    		return true;
    	}
    	return false;
    }
}
