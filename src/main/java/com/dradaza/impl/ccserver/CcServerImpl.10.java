package com.dradaza.impl.ccserver;

import com.dradaza.crml.OclDate;
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceNotRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidCddException;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcDDJDom;
import com.dradaza.util.CcEncrypt;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class allows an external program to manage, configure, and perform operations on the decision services that
 * are currently deployed on the CcServer.
 * 
 */
public class CcServerImpl implements ICcServer {
	/**
	 * HashMap key = DecisionService Base Name
	 * HashMap value = Cc Server Decision Service Pool Manager for Versions of the Decision Service
	 */
	private HashMap iCcServerPoolManagerMap;
    private CcServerLicense iServerLicense = null;
    
    private boolean verifyDradazaRuleCount(String astrDecisionServiceName
                                            , String astrDradazaUri) throws CcUtilException
    {
        // Inputs are built and logged only when the log level is at least 40, so the string work
        // is skipped otherwise.
        if (40 <= Log._iLogLevel)
        {
            String lstrDebugStatement = new String("");
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
            lstrDebugStatement += "astrDradazaUri = " + astrDradazaUri + "\n";
            Log.logInfo("CcServer.verifyDradazaRuleCount() INPUTS:\n" + lstrDebugStatement, this);
        }

        // Reads the rule count from the ruleset at the URI, then applies the same license check as
        // the Archive and count overloads.
        int liNumberOfRulesInNewDradaza = this.getDradazaRuleCount(astrDradazaUri);

        return this.verifyDradazaRuleCount(astrDecisionServiceName, liNumberOfRulesInNewDradaza);
    }
    
    private boolean verifyDradazaRuleCount(String astrDecisionServiceName
                                            , Archive aArchiveDradaza) throws CcUtilException
    {
        int liNumberOfRulesInNewDradaza = this.getDradazaRuleCount(aArchiveDradaza);
        return this.verifyDradazaRuleCount(astrDecisionServiceName, liNumberOfRulesInNewDradaza);
        
    }
    
    private boolean verifyDradazaRuleCount(String astrDecisionServiceName
                                            , int aiNumberOfRulesInNewDradaza) 
    {
        if (40 <= Log._iLogLevel)
        {
            String lstrDebugStatement = new String("");
            lstrDebugStatement += "astrDecisionServiceName = " + astrDecisionServiceName + "\n";
            lstrDebugStatement += "aiNumberOfRulesInNewDradaza = " + aiNumberOfRulesInNewDradaza + "\n";
            Log.logInfo("CcServer.verifyDradazaRuleCount() INPUTS:\n" + lstrDebugStatement, this);
        }

        int liServerLicenseRuleLimit;
        int liRulesAlreadyLoaded;
        
        // A license with no rule limit, or an empty one, leaves the limit at 0. A ruleset with any
        // rules then fails the check.
        liServerLicenseRuleLimit = 0;
        String lstrServerLicenseRuleLimit = iServerLicense.getMaxNumberOfRules();
        if ((null != lstrServerLicenseRuleLimit) &&
            (0 < lstrServerLicenseRuleLimit.length()))
        {
            liServerLicenseRuleLimit = Integer.valueOf(lstrServerLicenseRuleLimit).intValue();
        }
        
        if (40 <= Log._iLogLevel)
        {
            Log.logInfo("CcServerImpl.verifyDradazaRuleCount(...) Max Rules allowed because of license restriction = " + 
                        liServerLicenseRuleLimit, 
                        this);
        }

        liRulesAlreadyLoaded = getDeployedDradazaRuleCount();

        if (40 <= Log._iLogLevel)
        {
            Log.logInfo("CcServerImpl.verifyDradazaRuleCount(...) Rules already loaded = " + 
                        liRulesAlreadyLoaded, 
                        this);
        }

        // The new ruleset fits only when the loaded rules plus its own rules stay at or below the
        // limit. With a limit of 100 and 60 already loaded, a 40-rule ruleset passes (100 is not
        // below 100), but a 41-rule ruleset is rejected.
        if (liServerLicenseRuleLimit < (liRulesAlreadyLoaded + aiNumberOfRulesInNewDradaza)) 
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Returns whether this host may run under the license's address terms. Errors never escape
     * this method.
     */
    private boolean verifyValidIP()
    {
        
        boolean lbOkProceed;
        String lstrOverrideIP = this.iServerLicense.getOverrideIP();
        // Only the value "YES", in any letter case, skips the address comparison. Any other value,
        // or none, falls through to the comparison.
        if ((lstrOverrideIP != null) && (lstrOverrideIP.equalsIgnoreCase("YES")))
        {
            if (40 <= Log._iLogLevel)
            {
                Log.logInfo("verifyValidIP()....IP Override is turned ON!", this);          
            }
            lbOkProceed = true;
        }
         else
        {
            try
            {
                lbOkProceed = compareSystemAndLicenseIPs();
                if (40 <= Log._iLogLevel)
                {
                    Log.logInfo("verifyValidIP()....IP Comparison = " + lbOkProceed, this);            
                }
            }
            catch (CcServerException se)
            {
                Log.logException(se, "CcServerImpl.verifyValidIP() had problems.", this);
                lbOkProceed = false;
            }
            catch (Throwable se)
            {
                Log.logException(se, "CcServerImpl.verifyValidIP() had problems.", this);
                lbOkProceed = false;
            }
        }
        return lbOkProceed;
    }
    
    private boolean compareSystemAndLicenseIPs() throws CcServerException
    {
        try
        {
            // The license is loaded here when the field is still null, so later lookups reuse it.
            if (iServerLicense == null) iServerLicense = CcServerUtilities.processNewServerLicense();
            String lstrLicServerIP = iServerLicense.getServerIP();
            if (lstrLicServerIP == null)
            {
                throw new CcServerException(CcMasterBundle.getString("SERVER_EXCEPTION_NO_LICENSE_IP_ADDRESS"), this);
            }
            String lstrSystemIP = InetAddress.getLocalHost().getHostAddress();
            if (lstrSystemIP == null)
            {
                throw new CcServerException(CcMasterBundle.getString("SERVER_EXCEPTION_NO_SYSTEM_IP_ADDRESS"), this);
            }
                
            int liLicSrvrIPTmp[] = processIP(lstrLicServerIP);
                
            int liSysIPTmp[] = processIP(lstrSystemIP);
            
            String lstrIncrementIP = iServerLicense.getIncrementIP();
            // A missing increment means 0, so the last octet must equal the licensed one exactly.
            int liIncrementIP = 0;
            if (lstrIncrementIP != null) 
            {
                 liIncrementIP = Integer.valueOf(lstrIncrementIP).intValue();
            }
                
            for (int liCounter = 0; liCounter < 4; liCounter++)
            {   
                // If this isn't the last subnet, just compare to the license
                if (liCounter < 3)
                {
                    if (liSysIPTmp[liCounter] != liLicSrvrIPTmp[liCounter]) return false; 
                }
                else
                {
                    if (liSysIPTmp[liCounter] >= liLicSrvrIPTmp[liCounter] && 
                        liSysIPTmp[liCounter] <= liLicSrvrIPTmp[liCounter] + liIncrementIP)
                    {
                        return true;
                    }
                    else if (liCounter == 3)
                    {
                        return false;
                    }
                }
            }
        }
        catch (NumberFormatException nf)
        {
            throw new CcServerException(nf, CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_IP_INCREMENT"), this);
        }
        catch (UnknownHostException uh)
        {
            throw new CcServerException(uh, CcMasterBundle.getString("SERVER_EXCEPTION_NO_SYSTEM_IP_ADDRESS"), this);
        }
        catch (Throwable uh)
        {
            throw new CcServerException(new Exception(uh), "Unexpected Error", this);
        }
        return false;
    }
    
    private int[] processIP(String astrIPString) throws CcServerException
    {
        int liResult[] = new int[4];
        int liStart = 0, liEnd = 0;
        
        try
        {
            // The address is split on dots into exactly four integers. The fourth value is
            // whatever follows the third dot. A missing dot before the fourth part throws with the
            // address in the message.
            for (int liCounter = 0; liCounter < liResult.length; liCounter++)
            {
                liEnd = astrIPString.indexOf(".", liStart);
                // A dot at position 0, as in ".1.2.3", gives 0 here and is treated like a missing
                // dot.
                if (liEnd > 0)
                {   
                    liResult[liCounter] = Integer.valueOf(astrIPString.substring(liStart, liEnd)).intValue();
                    liStart = liEnd + 1;
                }
                else
                {
                    if (liCounter == 3)
                    {
                        liResult[liCounter] = Integer.valueOf(astrIPString.substring(liStart)).intValue();
                    }
                    else 
                    {
                        MessageFormat lMessageFormat = new MessageFormat("");
                        lMessageFormat.applyPattern(CcMasterBundle.getString("SERVER_EXCEPTION_INVALID_IP_ARG"));
                                
                        Object[] lobjArrMessageArguments = { astrIPString };
                        
                        throw new CcServerException(lMessageFormat.format(lobjArrMessageArguments));
                    }
                }
            }
        }
        catch (NumberFormatException nf)
        {
            throw new CcServerException(nf, "Error whild parsing invalid IP!");
        }
        catch (Throwable nf)
        {
            throw new CcServerException(new Exception(nf), "Error whild parsing invalid IP!");
        }
    
        
        return liResult;
    }
    
    /**
     * Retrieves the encrypted "ccrstate" attribute of the ruleset's root element and decrypts it
     * to get the number of rules in the ruleset.
     * 
     * @param astrDradazaUri URI to the .ccj file
     * @return Number of rules currently between the <RULE></RULE> tags within the .ccj file.
     */
    public int getDradazaRuleCount( String astrDradazaUri ) throws CcUtilException
    {
    	Document lDocCc = CcUtil.getDradazaBaseFile( astrDradazaUri );

    	return this.getDradazaRuleCount( lDocCc, astrDradazaUri );
    }
    
    /**
     * @param aArchive com.dradaza.service.io.archive.Archive
     * @return Number of rules currently between the <RULE></RULE> tags within the .ccj file.
     */
    private int getDradazaRuleCount( Archive aArchive ) throws CcUtilException
    {
    	Document lDocCc = CcUtil.getDradazaBaseFile( aArchive );

    	return this.getDradazaRuleCount( lDocCc, null );
    }
    
    /**
     * @param aArchive com.dradaza.service.io.archive.Archive
     * @param astrDradazaUri URI to the .ccj file
     * @return Number of rules currently between the <RULE></RULE> tags within the .ccj file.
     */
    private int getDradazaRuleCount( Archive aArchive, String astrDradazaUri ) throws CcUtilException
    {
    	Document lDocCc = CcUtil.getDradazaBaseFile( aArchive );

        return this.getDradazaRuleCount( lDocCc, astrDradazaUri );
    }
    
    /** 
     * @param aDocCc Dradaza ruleset base document
     * @param astrDradazaUri URI to the .ccj file
     */
    private int getDradazaRuleCount( Document aDocCc, String astrDradazaUri ) throws CcUtilException 
    {
    	// A null document means the base ruleset file could not be read from the URI or archive.
    	if ( aDocCc == null )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}

    	// Every failure below reports the same regenerate message, with the ruleset name and URI
    	// as arguments. That covers a null document, a missing or empty "ccrstate" attribute, a
    	// decryption that yields nothing, and a non-numeric result. The Archive overload passes a
    	// null URI into that message.
    	Element lRoot = aDocCc.getRootElement();
    	String lstrEncryptedRuleCount = lRoot.getAttributeValue( "ccrstate" );

    	if ( ( lstrEncryptedRuleCount == null ) ||
    		 ( lstrEncryptedRuleCount.length() == 0 ) )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}

    	// The rule count is stored encrypted in the ruleset file. It is trusted only after it
    	// decrypts to a non-empty integer string.
    	String lstrDecryptedRuleCount = CcEncrypt.decryptString( lstrEncryptedRuleCount );

    	if ( ( lstrDecryptedRuleCount == null ) ||
    		 ( lstrDecryptedRuleCount.length() == 0 ) )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}

    	try
    	{
    		// parseInt accepts a leading minus sign, so a negative decrypted value passes through
    		// as the count.
    		return Integer.parseInt( lstrDecryptedRuleCount );
    	}
    	catch ( NumberFormatException nf )
    	{
    		MessageFormat lMessageFormat = new MessageFormat( "" );
    		lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_RULE_COUNT" ) );

    		Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

    		throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
    	}
    }
    
    private int getDradazaVersionNumber( String astrDradazaUri ) throws CcUtilException
    {
        Document                    lDocCc             = CcUtil.getDradazaBaseFile( astrDradazaUri );

        return this.getDradazaVersionNumber( lDocCc, astrDradazaUri );
    }
    
    private int getDradazaVersionNumber( Archive aArchive ) throws CcUtilException
    {
        Document                    lDocCc             = CcUtil.getDradazaBaseFile( aArchive );

        return this.getDradazaVersionNumber( lDocCc, null );
    }
    
    private int getDradazaVersionNumber( Archive aArchive, String astrDradazaUri ) throws CcUtilException
    {
        Document                    lDocCc             = CcUtil.getDradazaBaseFile( aArchive );

        return this.getDradazaVersionNumber( lDocCc, astrDradazaUri );
    }
    
    /** 
     * @param aDocCc Dradaza ruleset base document
     * @param astrDradazaUri URI to the .ccj file
     */
    private int getDradazaVersionNumber( Document aDocCc, String astrDradazaUri ) throws CcUtilException 
    {
        if ( aDocCc == null )
        {
            MessageFormat lMessageFormat = new MessageFormat( "" );
            lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_VERSION_NUMBER" ) );

            Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

            throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
        }
        
        Element lRoot = aDocCc.getRootElement(); 
        // Unlike the rule count, the version number is read as plain text from
        // "decisionserviceversionnumber". It must parse as an int.
        String lstrDecisionServiceVersionNumber = lRoot.getAttributeValue( "decisionserviceversionnumber" );
                
        if ( ( lstrDecisionServiceVersionNumber == null ) ||
             ( lstrDecisionServiceVersionNumber.length() == 0 ) )
        {
            MessageFormat lMessageFormat = new MessageFormat( "" );
            lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_VERSION_NUMBER" ) );

            Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

            throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
        }

        try
        {
            return Integer.parseInt( lstrDecisionServiceVersionNumber );
        }
        catch ( NumberFormatException nf )
        {
            MessageFormat lMessageFormat = new MessageFormat( "" );
            lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_CCJ_REGENERATE_VERSION_NUMBER" ) );

            Object[] lobjArrMessageArguments = { CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ),
                                                 astrDradazaUri };

            throw new CcUtilException( lMessageFormat.format( lobjArrMessageArguments ) );
        }
    }
    
  
    /**
     * Sums the rule counts of all registered decision services. This total is what the license
     * rule limit is checked against.
     */
    public int getDeployedDradazaRuleCount()
    {
    	int liRulesAlreadyLoaded = 0;
    	
        Collection lcollServerPoolManagers = iCcServerPoolManagerMap.values();
        for (Iterator litServerPoolManagers = lcollServerPoolManagers.iterator(); litServerPoolManagers.hasNext(); )
        {
        	CcServerPoolManager lPoolManager = (CcServerPoolManager)litServerPoolManagers.next();    
	    	//count rules only from currently active CcServerPools
	    	if (lPoolManager.isCurrentlyActive())
	    	{
	    		liRulesAlreadyLoaded += lPoolManager.getNumberOfRulesInDecisionService();
	    	}
        }
        
        return liRulesAlreadyLoaded;
    }
    
    
    /**
     * @param astrDecisionServiceName
     * @return the highest Version number registered for the Decision Service
     */
    public int lookupCcServerPoolHighestVersionNumber(String astrDecisionServiceName) throws CcServerDecisionServiceNotRegisteredException
    {
        // The map is keyed by the decision service base name, so the name must match that key
        // exactly.
        CcServerPoolManager lPoolManager = (CcServerPoolManager) this.iCcServerPoolManagerMap.get(astrDecisionServiceName);

        if ( lPoolManager == null )
        {
        	CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException(
        			"CcServer.modifyDecisionServiceMessageStructType() Decision Service: " + 
        			astrDecisionServiceName +
        			" is not registered.  Update failed.", this);
        
        	Log.logException( e );
        
        	throw e;
        }
        
        // A registered manager may still have no versions. That case gets its own exception,
        // separate from an unregistered name.
        Integer liMaxPoolVersion = lPoolManager.getHighestVersionNumber();
        
        if ( liMaxPoolVersion == null )
        {
            CcServerDecisionServiceNotRegisteredException e = new CcServerDecisionServiceNotRegisteredException(
                    "CcServer.modifyDecisionServiceMessageStructType() Decision Service: " + 
                    astrDecisionServiceName +
                    " does not have any Versions registered.  Update failed.", this);

            Log.logException( e );

            throw e;
        }
        
        return liMaxPoolVersion.intValue();
    }
    
    public CcServerPool lookupCcServerPool(String astrDecisionServiceName,
                                                      Integer aiTargetVersionNumber,
                                                      com.dradaza.crml.OclDate adEffectiveDate) 
        throws CcServerDecisionServiceNotRegisteredException
    {
        CcServerPool lPool = null;
        CcServerPoolManager lPoolManager;
        CcServerDecisionServiceNotRegisteredException e;

        
        lPoolManager = (CcServerPoolManager) this.iCcServerPoolManagerMap.get(astrDecisionServiceName);

        // A decision service whose manager is not currently active is reported the same way as one
        // that is not registered.
        if (
            ( lPoolManager == null ) ||
            ( lPoolManager.isCurrentlyActive() == false )
           )
        {
        	e = new CcServerDecisionServiceNotRegisteredException(
        			"CcServer.lookupCcServerPool() Decision Service: " + 
        			astrDecisionServiceName +
        			" is not registered.  Update failed.", this);
        
        	Log.logException( e );
        
        	throw e;
        }

        // seed the date if it is not specified
        if (
                ( aiTargetVersionNumber == null ) &&
                ( adEffectiveDate == null )
           )
        {
            // Now!  This will include milliseconds!
            adEffectiveDate = new com.dradaza.crml.OclDate(new Date());
        }
        
        lPool = lPoolManager.getCcServerPool(aiTargetVersionNumber, adEffectiveDate);
        
        // A pool that exists but is not active is treated as not deployed.
        if 
        (
           (lPool != null) &&
           (lPool.isActive() == true)
   		 )
        {
        	return lPool;
        }
        else
        {
        	e = null;
        	
        	// The message names the requested version when one was given. Otherwise it names the
        	// effective timestamp used for the lookup.
        	if (aiTargetVersionNumber != null)
        	{
        		e = new CcServerDecisionServiceNotRegisteredException(new StringBuffer().
        			append("Decision Service <").
        			append(astrDecisionServiceName).
        			append("> with Version <").
        			append(aiTargetVersionNumber).
        			append("> is not currently deployed").toString(), this);
        		
        	}
        	else
        	{
         		e = new CcServerDecisionServiceNotRegisteredException(new StringBuffer().
            			append("No effective Decision Service <").
            			append(astrDecisionServiceName).
            			append("> is currently deployed for timestamp <").
            			append(adEffectiveDate).
            			append(">").toString(), this);
        	}
        
        	Log.logException( e );
        	
        	throw e;
        }
    }

    
    /**
     * Returns the absolute paths of files in the Cdd directory whose extension is "cdd" in any
     * case, skipping paths already in use. Subdirectories are not searched. The result is empty,
     * never null, when no directory is configured or it cannot be listed.
     */
    public Collection getNewCddFilesFromDir()
    {
        Vector lvectNewCddFiles = new Vector();
        String lstrCddDir = getCddDir();
        
        if (lstrCddDir == null)
        {
            return lvectNewCddFiles;
        }
        
        File lFileDir = new File(lstrCddDir);
        // listFiles returns null, not an empty array, when the path is not a readable directory.
        File lFiles[] = lFileDir.listFiles();
        
        // the directory may not exist or may not be readable
        if (lFiles == null)
        {
            return lvectNewCddFiles;
        }
        
        for (int liCounter = 0; liCounter < lFiles.length; liCounter++)
        {
            File lFileInDirectory = (File)lFiles[liCounter];
            if (lFileInDirectory.isFile())
            {
                String lstrExt = CcFileIO.getFileExt(lFileInDirectory.getAbsolutePath());
                // The in-use check keeps a Cdd file that is already loaded from being picked up
                // again on a later scan.
                if ((lstrExt != null) && (lstrExt.equalsIgnoreCase("cdd")) &&
                    (!checkCddPathIsAlreadyInUse(lFileInDirectory)))
                {
                    lvectNewCddFiles.add(lFileInDirectory.getAbsolutePath());
                }
            }
        }
        
        return lvectNewCddFiles;
        
    }
    
    /**
     * Parses Cdd data from the stream. A null stream is an argument error. Any failure while
     * parsing becomes CcServerInvalidCddException carrying the cause, and each failure is logged
     * before it is thrown.
     */
    private Collection getCddFromInputStream(InputStream aInputStream) throws CcServerInvalidArgumentException,
                                                                              CcServerInvalidCddException                                                                                               
    {
        if (aInputStream == null)
        {
        	CcServerInvalidArgumentException e = new CcServerInvalidArgumentException(
        			"CcServerImpl.getCddFromInmputStream(InputStream) -- InputStream is null", this);
        	
            Log.logException(e);   

            throw e;            
        }
        
        try
        {
            CcDDJDom lCcDDJDom = new CcDDJDom();
            return lCcDDJDom.getCcServerCddData(aInputStream);
        }
        catch (CcUtilException ue)
        {
        	CcServerInvalidCddException e = new CcServerInvalidCddException(ue, 
        			"CcServerImpl.getCddFromInmputStream(InputStream) -- Unable to load Cdd data from InputStream", this);

            Log.logException(e); 
            
            throw e;            
        }
        catch (Throwable ue)
        {
        	CcServerInvalidCddException e = new CcServerInvalidCddException(new Exception(ue), 
        			"CcServerImpl.getCddFromInmputStream(InputStream) -- Unable to load Cdd data from InputStream", this);

            Log.logException(e); 
            
            throw e;               
        }
        
    }


}
