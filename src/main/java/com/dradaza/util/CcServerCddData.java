/*
 * Holds the settings of one decision-service deployment entry: its name, URI, pool sizes, reload
 * flag, message structure and database access options, each stored as a raw code. The "display"
 * accessors translate those codes to and from localized strings from CcMasterBundle. Version and
 * effective-date values come from the root element of the document at the URI. Whether that
 * document is read from the file system or as a class path resource is fixed at construction.
 * File-system entries load these values as soon as the URI is set, while resource entries load
 * them lazily from the temp getters.
 */
package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.io.File;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Holds one decision-service deployment entry. The four version and effective-date fields are not
 * set directly: setDradazaSpecificVariables reads them from the file at the Dradaza URI and
 * caches them.
 */
public class CcServerCddData
{
    private String istrDecisionServiceName = null;  //Rules File
    private String istrDradazaURI = null;
    private String istrMsgStructureType = null;
    private String istrDynamicDatabaseAccessMode = null;
    private String istrDynamicDatabaseAccessPropertiesPath = null;
    private String istrReturnEntitiesMode = null;
    private boolean ibReloadRules = false;
    /**
     * Fallback size of 1, used when a size setter gets a negative or non-numeric value; both are
     * static and non-final, so changing one changes the fallback for every instance.
     */
    private static int ciMinSizeDefault = 1;
    private static int ciMaxSizeDefault = 1;
    /**
     * An untouched entry reports min 1 and max 5, but a rejected max input yields 1
     * (ciMaxSizeDefault), not 5.
     */
    private int iiMinSize = ciMinSizeDefault;
    private int iiMaxSize = 5;
    private String istrTempWorkDocEntityValue = null;
    private String istrTempDradazaDescriptionValue = null;  //Description
	/**
	 * Becomes true only after the root attributes were read successfully; the reset paths leave it
	 * as it was, so once true the temp getters never retry, even after a later reset cleared the
	 * values.
	 */
	private boolean ibRetrievedDradazaSpecificVariables = false;
    private String istrTempDecisionServiceVersionNumber = null;
    private String istrTempDecisionServiceVersionLabel = null;
    private String istrTempDecisionServiceEffectiveDate = null;
    private String istrTempDecisionServiceExpirationDate = null;
    /**
     * Chooses how setDradazaSpecificVariables resolves the URI (true: file path, false: class
     * loader resource); it can only be set through the constructor.
     */
    private boolean ibFileSystem = true;      //false -> jar

    //
    // Constructors
    //
    public CcServerCddData(boolean abFileSystem)
    {
        ibFileSystem = abFileSystem;
    }

    //
    // Accessors
    //

    public String getDecisionServiceName()          // Rules File
    {
        return istrDecisionServiceName;
    }

    public void setDecisionServiceName(String astrDecisionServiceName) // Rules File
    {
        istrDecisionServiceName = astrDecisionServiceName;
    }

    public String getDradazaURI()
    {
        return istrDradazaURI;
    }

    public void setDradazaURI(String astrDradazaURI)
    {
        if (Log.DEBUG <= Log._iLogLevel)
        {
            Log.logDebug("CcServerCddData.setDradazaURI(" + astrDradazaURI + ") -> Start", this);
        }

        // Stores the URI with the %corticonbase% token replaced by the "corticonbase" property,
        // e.g. "%corticonbase%/rules/a" with property "/opt/base" becomes "/opt/base/rules/a".
        istrDradazaURI = CcUtil.replaceString(astrDradazaURI, "%corticonbase%", CcProperties.getCcProperty("corticonbase"));
        
        // Only file-system entries read the document here, and they reread it on every call;
        // resource entries wait for the first temp getter call.
        if (ibFileSystem)
        {
        	setDradazaSpecificVariables();
        } 

    }
    public int getMinSize()
    {
        return iiMinSize;
    }

    public String getMinSizeString()
    {
        return (new Integer(iiMinSize)).toString();
    }

    public void setMinSize(String astrMinSize)
    {
        try
        {
            // Parsing does not trim, so "3" gives 3 but " 3", "abc" or null throw
            // NumberFormatException and fall back to 1.
            Integer lInteger = new Integer(astrMinSize);
            int li = lInteger.intValue();
            setMinSize(li);
        }
        catch (NumberFormatException nfe)
        {
            setMinSize(ciMinSizeDefault);
            Log.logWarning("setMinSize() argument was non numeric, min value set to default", this);
        }

    }

    public void setMinSize(int aiMinSize)
    {
        // Zero is accepted and any negative value is replaced by the default 1; nothing checks
        // that min does not exceed max.
        if (aiMinSize > -1)
            iiMinSize = aiMinSize;
        else
        {
            iiMinSize = ciMinSizeDefault;
            Log.logWarning("setMinSize() argument was < 0, min value set to default", this);
        }
    }

    public int getMaxSize()
    {
        return iiMaxSize;
    }

    public String getMaxSizeString()
    {
        return (new Integer(iiMaxSize)).toString();
    }

    public void setMaxSize(String astrMaxSize)
    {
        try
        {
            // Same parsing rules as setMinSize: "7" gives 7, while non-numeric text or null ends
            // in the fallback 1.
            Integer lInteger = new Integer(astrMaxSize);
            int li = lInteger.intValue();
            setMaxSize(li);
        }
        catch (NumberFormatException nfe)
        {
            setMaxSize(ciMaxSizeDefault);
            Log.logWarning("setMaxSize() argument was non numeric, max value set to default", this);
        }

    }

    public void setMaxSize(int aiMaxSize)
    {
        // Zero is accepted and a negative value becomes 1; nothing compares the result against
        // iiMinSize.
        if (aiMaxSize > -1)
            iiMaxSize = aiMaxSize;
        else
        {
            iiMaxSize = ciMaxSizeDefault;
            Log.logWarning("setMaxSize() argument was < 0, max value set to default", this);
        }
    }

    public boolean isReloadRules()
    {
        return ibReloadRules;
    }

    public boolean getReloadRules()
    {
        return ibReloadRules;
    }

    public String getReloadRulesString()
    {
        if (ibReloadRules)
            return "true";
        else
            return "false";
    }

    public void setReloadRules(boolean abReloadRules)
    {
        ibReloadRules = abReloadRules;
    }

    public void setReloadRules(String astrReloadRules)
    {
        // Case-insensitive, so "TRUE" or "True" give true and any other text gives false; the
        // argument must be non-null because equalsIgnoreCase is called on it.
        if (astrReloadRules.equalsIgnoreCase("true"))
            setReloadRules(true);
        else
            setReloadRules(false);

    }

    // null   = structure type chosen automatically
    // "FLAT" = Flat
    // "HIER" = Hierarchical
    // default to null
    public String getMsgStructureType()
    {
        return istrMsgStructureType;
    }

    public void setMsgStructureType(String astrMsgStructureType)
    {
        istrMsgStructureType = astrMsgStructureType;
    }

    // "R"    = read only database access
    // "RW"   = read write database access
    // default to null
    public String getDynamicDatabaseAccessMode()
    {
        return istrDynamicDatabaseAccessMode;
    }

    public void setDynamicDatabaseAccessMode(String astrDynamicDatabaseAccessMode)
    {
        istrDynamicDatabaseAccessMode = astrDynamicDatabaseAccessMode;
    }

    // "ALL"      =  return all instances
    // "IN"       =  return incoming and new instances
    // default to null
    public String getReturnEntitiesMode()
    {
        return istrReturnEntitiesMode;
    }

    public void setReturnEntitiesMode(String astrReturnEntitiesMode)
    {
        istrReturnEntitiesMode = astrReturnEntitiesMode;
    }

    // %corticonbase% in the path is replaced by the "corticonbase" property
    public String getDynamicDatabaseAccessPropertiesPath()
    {
        return istrDynamicDatabaseAccessPropertiesPath;
    }

    public void setDynamicDatabaseAccessPropertiesPath(String astrValue)
    {
        if (Log.DEBUG <= Log._iLogLevel)
        {
            Log.logDebug("CcServerCddData.setDynamicDatabaseAccessPropertiesPath(" + astrValue + ") -> Start", this);
        }
        
        astrValue = CcUtil.replaceString(astrValue, "%corticonbase%", CcProperties.getCcProperty("corticonbase"));
        
        istrDynamicDatabaseAccessPropertiesPath = astrValue;
    }
    
    public String getDisplayMsgStructureType()
    {
        // A null code and any unrecognized code both show the "auto" label.
        if (istrMsgStructureType == null)
        {
            return CcMasterBundle.getString("DEPLOYMENT_MSG_STRUCT_AUTO_LOCAL_KEY");
        }
        else if (istrMsgStructureType.equals("FLAT"))
        {
            return CcMasterBundle.getString("DEPLOYMENT_MSG_STRUCT_FLAT_LOCAL_KEY");
        }
        else if (istrMsgStructureType.equals("HIER"))
        {
            return CcMasterBundle.getString("DEPLOYMENT_MSG_STRUCT_HIER_LOCAL_KEY");
        }
        else
        {
            return CcMasterBundle.getString("DEPLOYMENT_MSG_STRUCT_AUTO_LOCAL_KEY");
        }
    }

    public void setDisplayMsgStructureType(String astrValue)
    {
        // Maps a shown label back to its code by comparing it with the same bundle strings;
        // unmatched text becomes null (auto), so the pairs null, "FLAT" and "HIER" survive a round
        // trip through the display accessors.
        if (astrValue == null)
        {
            istrMsgStructureType = null;
            return;
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_MSG_STRUCT_AUTO_LOCAL_KEY")))
        {
            istrMsgStructureType = null;
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_MSG_STRUCT_FLAT_LOCAL_KEY")))
        {
            istrMsgStructureType = "FLAT";
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_MSG_STRUCT_HIER_LOCAL_KEY")))
        {
            istrMsgStructureType = "HIER";
        }
        else
        {
            istrMsgStructureType = null;
        }
    }
    
    public String getDisplayDynamicDatabaseAccessMode()
    {
        // Null or an unrecognized code shows as an empty string rather than a label.
        if (istrDynamicDatabaseAccessMode == null)
        {
            return "";
        }
        else if (istrDynamicDatabaseAccessMode.equals("R"))
        {
            return CcMasterBundle.getString("DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_ONLY_LOCAL_KEY");
        }
        else if (istrDynamicDatabaseAccessMode.equals("RW"))
        {
            return CcMasterBundle.getString("DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_WRITE_LOCAL_KEY");
        }
        else
        {
            return "";
        }
    }

    public void setDisplayDynamicDatabaseAccessMode(String astrValue)
    {
        // Only the exact read-only or read-write labels set a code; any other text, including the
        // empty string returned for null, clears it to null.
        if (astrValue == null)
        {
            istrDynamicDatabaseAccessMode = null;
            return;
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_ONLY_LOCAL_KEY")))
        {
            istrDynamicDatabaseAccessMode = "R";
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_DYNAMIC_DATABASE_ACCESS_READ_WRITE_LOCAL_KEY")))
        {
            istrDynamicDatabaseAccessMode = "RW";
        }
        else
        {
            istrDynamicDatabaseAccessMode = null;
        }
    }

    public String getDisplayReturnEntitiesMode()
    {
        // Null or an unrecognized code shows as an empty string.
        if (istrReturnEntitiesMode == null)
        {
            return "";
        }
        else if (istrReturnEntitiesMode.equals("ALL"))
        {
            return CcMasterBundle.getString("DEPLOYMENT_RETURN_ENTITIES_MODE_ALL_INSTANCES_LOCAL_KEY");
        }
        else if (istrReturnEntitiesMode.equals("IN"))
        {
            return CcMasterBundle.getString("DEPLOYMENT_RETURN_ENTITIES_MODE_INCOMING_NEW_INSTANCES_LOCAL_KEY");
        }
        else
        {
            return "";
        }
    }

    public void setDisplayReturnEntitiesMode(String astrValue)
    {
        // Only the exact "all" or "incoming and new" labels map to "ALL" or "IN"; anything else
        // clears the mode to null.
        if (astrValue == null)
        {
            istrReturnEntitiesMode = null;
            return;
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_RETURN_ENTITIES_MODE_ALL_INSTANCES_LOCAL_KEY")))
        {
            istrReturnEntitiesMode = "ALL";
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_RETURN_ENTITIES_MODE_INCOMING_NEW_INSTANCES_LOCAL_KEY")))
        {
            istrReturnEntitiesMode = "IN";
        }
        else
        {
            istrReturnEntitiesMode = null;
        }
    }

    public String getDisplayReloadRules()
    {
        if (ibReloadRules==false)
        {
            return CcMasterBundle.getString("DEPLOYMENT_RELOAD_NO_LOCAL_KEY");
        }
        else
        {
            return CcMasterBundle.getString("DEPLOYMENT_RELOAD_YES_LOCAL_KEY");
        }
    }

    public void setDisplayReloadRules(String astrValue)
    {
        // Only the exact "yes" label turns reloading on; null or any other text turns it off.
        if (astrValue == null)
        {
            ibReloadRules = false;
            return;
        }
        else if (astrValue.equals(CcMasterBundle.getString("DEPLOYMENT_RELOAD_YES_LOCAL_KEY")))
        {
            ibReloadRules = true;
        }
        else
        {
            ibReloadRules = false;
        }
    }
    
    public String getTempWorkDocEntityValue()
    {
        return istrTempWorkDocEntityValue;
    }

    public void setTempWorkDocEntityValue(String astrTempWorkDocEntityValue)
    {
        istrTempWorkDocEntityValue = astrTempWorkDocEntityValue;
    }

    public void setTempDradazaDescriptionValue(String astrTempDradazaDescriptionValue)
    {
        istrTempDradazaDescriptionValue = astrTempDradazaDescriptionValue;
    }

    public String getTempDradazaDescriptionValue()
    {
        return istrTempDradazaDescriptionValue;
    }
    
    public boolean isFileSystem()
    {
    	return ibFileSystem;
    }

    public void setTempDecisionServiceVersionNumber(String astrValue)
    {
        istrTempDecisionServiceVersionNumber = astrValue;
    }

    public String getTempDecisionServiceVersionNumber()
    {
    	// Lazy load: while no read has succeeded (missing file, missing resource or parse
    	// failure), each call tries to read the document again.
    	if (!ibRetrievedDradazaSpecificVariables)
    	{
    		setDradazaSpecificVariables();
    	} 
        return istrTempDecisionServiceVersionNumber;
    }

    public void setTempDecisionServiceVersionLabel(String astrValue)
    {
        istrTempDecisionServiceVersionLabel = astrValue;
    }

    public String getTempDecisionServiceVersionLabel()
    {
        if (!ibRetrievedDradazaSpecificVariables)
        {
            setDradazaSpecificVariables();
        } 
        return istrTempDecisionServiceVersionLabel;
    }

    public void setTempDecisionServiceEffectiveDate(String astrValue)
    {
        istrTempDecisionServiceEffectiveDate = astrValue;
    }

    public String getTempDecisionServiceEffectiveDate()
    {
        if (!ibRetrievedDradazaSpecificVariables)
        {
            setDradazaSpecificVariables();
        } 
        return istrTempDecisionServiceEffectiveDate;
    }

    public void setTempDecisionServiceExpirationDate(String astrValue)
    {
        istrTempDecisionServiceExpirationDate = astrValue;
    }

    public String getTempDecisionServiceExpirationDate()
    {
        if (!ibRetrievedDradazaSpecificVariables)
        {
            setDradazaSpecificVariables();
        } 
        return istrTempDecisionServiceExpirationDate;
    }

    
    //
    // Public Instance methods
    //

    
    public void setDradazaSpecificVariables()
    {  
        // Reads version and effective dates from the Dradaza file at the DradazaURI,
        // either from the file system or as a class path resource.
   		String lstrDradazaUri = getDradazaURI();
   		// A null or empty URI clears all four version and date values without setting the
   		// retrieved flag.
   		if (lstrDradazaUri == null || lstrDradazaUri.length() == 0) {
   			resetDradazaSpecificVariables();
   			return;
   		}

   		Element lRoot = null;
   		try {
   			if (ibFileSystem) {
   				File lFile = new File(lstrDradazaUri);
   				// A missing file clears the values and returns, so the flag stays as it was.
   				if (!lFile.exists() ) {
   					resetDradazaSpecificVariables();
   					return;
   				}
   				
                   // The path is handed to CcUtil.getDradazaBaseFile, and only the root element's
                   // attributes are used.
                   Document lDocCcFile = CcUtil.getDradazaBaseFile(lstrDradazaUri);
				   lRoot = lDocCcFile.getRootElement();
   			}
   			else {
   				// Class path lookups are relative to the root, so a leading ".." and then one
   				// leading slash or backslash are removed, e.g. "../rules/a" becomes "/rules/a" and
   				// then "rules/a", before CcFileIO normalizes the separators.
   				if (lstrDradazaUri.startsWith("..")) {
   					lstrDradazaUri = lstrDradazaUri.substring(2);
   				}
   				if (lstrDradazaUri.startsWith("/") || lstrDradazaUri.startsWith("\\")) {
   					lstrDradazaUri = lstrDradazaUri.substring(1);
   				}
   				
   				lstrDradazaUri = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(lstrDradazaUri));
   				
				InputStream lISDradaza = this.getClass().getClassLoader().getResourceAsStream(lstrDradazaUri);
				// getResourceAsStream gives null when no such resource exists, which is treated
				// like a missing file.
				if ( lISDradaza == null) {
   					resetDradazaSpecificVariables();
   					return;	
   				}  				
				
                Document lDocCcFile = CcUtil.getDradazaBaseFile(lISDradaza);
				lRoot = lDocCcFile.getRootElement();
   			}
   		}
   		catch (CcUtilException e) {
   			// On a CcUtilException the failure is logged and the previously cached values and flag
   			// are left untouched.
   			Log.logException(e, "Unable to locate DradazaSpecificVariables for lstrDradazaUri: " + lstrDradazaUri, this);
   			return;
   		}

   		// A missing attribute yields null from getAttributeValue, so the matching cached value
   		// becomes null.
   		String lstrVersion = lRoot.getAttributeValue("decisionserviceversionnumber");
   		String lstrVersionLabel = lRoot.getAttributeValue("modifiableversionnumber");
   		String lstrStartDate = lRoot.getAttributeValue("effectivedatestart");
   		String lstrStopDate = lRoot.getAttributeValue("effectivedatestop");

   		istrTempDecisionServiceVersionNumber = lstrVersion;
   		istrTempDecisionServiceVersionLabel = lstrVersionLabel;
   		istrTempDecisionServiceEffectiveDate = lstrStartDate;
   		istrTempDecisionServiceExpirationDate = lstrStopDate;
   		// Marks the values as loaded so the temp getters stop rereading; setDradazaURI still
   		// rereads, because it calls this method directly.
   		ibRetrievedDradazaSpecificVariables = true;

    }
   	
   	/**
   	 * Clears only the four cached values; the retrieved flag keeps its state.
   	 */
   	private void resetDradazaSpecificVariables() {
   		istrTempDecisionServiceVersionNumber = null;
   		istrTempDecisionServiceVersionLabel = null;
   		istrTempDecisionServiceEffectiveDate = null;
   		istrTempDecisionServiceExpirationDate = null;
   	}
   	


    public String toString()
    {
        // The dump leaves out the four version and date values and the minimum/maximum defaults.
        StringBuffer lSB = new StringBuffer("CcServerCddData:\n");
        lSB.append("istrDecisionServiceName                      = " + istrDecisionServiceName + "\n");
        lSB.append("iDradazaURI                                 = " + istrDradazaURI + "\n");
        lSB.append("iReloadRules                                 = " + ibReloadRules + "\n");
        lSB.append("iiMinSize                                    = " + iiMinSize + "\n");
        lSB.append("iiMaxSize                                    = " + iiMaxSize + "\n");
        lSB.append("istrMsgStructureType                         = " + istrMsgStructureType + "\n");
        lSB.append("istrDynamicDatabaseAccessMode                = " + istrDynamicDatabaseAccessMode + "\n");
        lSB.append("istrDynamicDatabaseAccessReturnEntitiesMode  = " + istrReturnEntitiesMode + "\n");
        lSB.append("istrDynamicDatabaseAccessPropertiesPath      = " + istrDynamicDatabaseAccessPropertiesPath + "\n");
        lSB.append("istrTempWorkDocEntityValue                   = " + istrTempWorkDocEntityValue + "\n");
        lSB.append("istrTempDradazaDescriptionValue             = " + istrTempDradazaDescriptionValue + "\n");
        lSB.append("ibFileSystem                                 = " + ibFileSystem + "\n");
        return lSB.toString();
    }

	public boolean isJar()
	{
		// Returns false whatever ibFileSystem holds, so it does not reflect a resource-based
		// entry.
		return false;
	}


}
