package com.dradaza.impl.ccserver;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.i18n.util.CcOemBundle;
import com.dradaza.lic.CcServerLicense;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.reactor.util.CcClassLoader;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.ICcServer;
import com.dradaza.service.ccserver.exception.CcServerDecisionServiceAlreadyRegisteredException;
import com.dradaza.service.ccserver.exception.CcServerFileOrDirNotFoundException;
import com.dradaza.service.ccserver.exception.CcServerInvalidArgumentException;
import com.dradaza.service.ccserver.exception.CcServerInvalidCddException;
import com.dradaza.service.ccserver.exception.CcServerInvalidDecisionServiceException;
import com.dradaza.service.ccserver.exception.CcServerInvalidJdoMetaDataException;
import com.dradaza.service.ccserver.exception.CcServerLicenseViolationException;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcDDJDom;
import com.dradaza.util.CcServerCddData;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

/**
 * This class validates decision service deployment data against the server license and pool
 * registry. The license is cached per instance.
 */
public class CcServerImpl implements ICcServer
{

  /**
   * This public flag turns database mapping validation on or off during pre-processing.
   */
  public boolean ibUseValidator = true;

  /**
   * Pool managers are keyed by decision service name.
   */
  private HashMap iCcServerPoolManagerMap;

  private CcServerLicense iServerLicense = null;

  private ClassLoader iClassLoaderParent = null;



  /**
   * This method reads deployment descriptors from a .cdd file. It throws for a null or empty path,
   * for a missing file, and for any parse failure. Errors raised while parsing are also wrapped as
   * CcServerInvalidCddException.
   */
  private Collection getCcServerCddDataObjects( String astrCddUri )
    throws CcServerFileOrDirNotFoundException, CcServerInvalidArgumentException, CcServerInvalidCddException
  {
    // Inputs are logged only at log level 40 and above.
    if ( 40 <= Log._iLogLevel )
    {
      String lstrDebugStatement = "";
      lstrDebugStatement += "astrCddUri = " + astrCddUri + "\n";
      Log.logInfo( "CcServer.getCcServerCddDataObjects() INPUTS:\n" + lstrDebugStatement, this );
    }

    // A length below 1 means the path is an empty string.
    if ( astrCddUri == null || astrCddUri.length() < 1 )
    {
      CcServerInvalidArgumentException e =  new CcServerInvalidArgumentException( "CcServer.getCcServerCddDataObjects(String) "
          + "Invalid Uri to the .cdd file...Uri is null or empty string" );
      Log.logException( e );
      throw e;
    }
    File lFile = new File( astrCddUri );
    if ( !lFile.exists() )
    {
      throw new CcServerFileOrDirNotFoundException( "CcServer.getCcServerCddDataObjects(String) "
          + "- Unable to load .cdd file located at " + astrCddUri + ".  File does not exist" );
    }

    Collection lCollection = new Vector();

    try
    {
      CcDDJDom lCcDDJDom = new CcDDJDom();
      lCollection = lCcDDJDom.getCcServerCddData( astrCddUri );
    }
      catch( com.dradaza.util.CcUtilException ue )
      {
        CcServerInvalidCddException e = new CcServerInvalidCddException( ue,
          "CcServer.getCcServerCddDataObjects(String) "
          + "- Invalid .cdd file at " + astrCddUri + ".  Please check format of the XML." );
        Log.logException( e );
        throw e;
      }
      catch( Throwable ue )
      {
        CcServerInvalidCddException e = new CcServerInvalidCddException( new Exception( ue ),
          "CcServer.getCcServerCddDataObjects(String) "
          + "- Invalid .cdd file at " + astrCddUri + ".  Please check format of the XML." );
        Log.logException( e );
        throw e;
      }

    return lCollection;
  }

  public void preProcessAndValidateCcServerData( Collection acollCcServerCddDataObjects )
    throws CcServerDecisionServiceAlreadyRegisteredException,
      CcServerFileOrDirNotFoundException,
      CcServerInvalidArgumentException,
      CcServerInvalidDecisionServiceException,
      CcServerLicenseViolationException
  {
    // Zero discounts mean every currently deployed service and rule counts against the license
    // limits.
    preProcessAndValidateCcServerData( acollCcServerCddDataObjects, 0, 0 );
  }

  public void preProcessAndValidateCcServerData( Collection acollCcServerCddDataObjects, 
                                                 int aiDiscountTotalDeployedDSCount,
                                                 int aiDiscountTotalDeployedRuleCount )
    throws CcServerDecisionServiceAlreadyRegisteredException,
      CcServerFileOrDirNotFoundException,
      CcServerInvalidArgumentException,
      CcServerInvalidDecisionServiceException,
      CcServerLicenseViolationException
  {
    if ( acollCcServerCddDataObjects == null )
    {
      CcServerInvalidArgumentException e = new CcServerInvalidArgumentException( "CcServer.preProcessAndValidateCcServerData() Collection is Null" );
      Log.logException( e );
      throw e;
    }

    // Load the server license if it has not been loaded yet
    if ( iServerLicense == null )
    {
      iServerLicense = CcServerUtilities.processNewServerLicense();
    }
    //end license check

    //1. Verify valid IP address
    if ( !verifyValidIP() )
      throw new CcServerLicenseViolationException( CcMasterBundle.getString( "SERVER_EXCEPTION_IP_OUT_OF_LICENSE_RANGE" ) );

    String lstrErrorMessage = "";
    boolean lbValidCdd = true;

    // License limits and the counts already deployed
    int liLicMaxPools = Integer.valueOf( iServerLicense.getMaxPools() ).intValue();
    int liLicMaxReactors = Integer.valueOf( iServerLicense.getMaxReactors() ).intValue();
    int liLicMaxRules = Integer.valueOf( iServerLicense.getMaxNumberOfRules() ).intValue();
    // The discount arguments remove services and rules that this deployment will replace, so they
    // do not count twice against the license. With 5 active pools and a discount of 1, validation
    // starts from 4.
    int liDeployedServices = getNumberOfActivePoolManagers() - aiDiscountTotalDeployedDSCount;
    int liProposedTotalDeployServices = liDeployedServices;
    int liProposedDeployServices = 0;
    int liDeployedServicesRuleCount = getDeployedDradazaRuleCount() - aiDiscountTotalDeployedRuleCount;
    int liProposedTotalDeployServicesRuleCount = liDeployedServicesRuleCount;
    int liProposedDeployServicesRuleCount = 0;
    int liServerLicenseRuleLimit = 0; 
    
    // Entries are validated in order and the first failure aborts the call. Nothing is registered
    // here. With an empty collection the loop never runs, but the license is still loaded and the
    // IP check still applies.
    Iterator lIterator = acollCcServerCddDataObjects.iterator();

    while ( lIterator.hasNext() )
    {
      // Every element must be a CcServerCddData, or the cast throws ClassCastException.
      CcServerCddData lCcServerCddData = (CcServerCddData) lIterator.next();

      String lstrDecisionServiceName = lCcServerCddData.getDecisionServiceName();
      if ( lstrDecisionServiceName == null )
      {
        throw new CcServerInvalidArgumentException( CcMasterBundle.getString( "SERVER_EXCEPTION_NULL_POOL_NAME" ), this );
      }

      if ( lstrDecisionServiceName.length() < 1 )
      {
        throw new CcServerInvalidArgumentException( CcMasterBundle.getString( "SERVER_EXCEPTION_INVALID_POOL_NAME" ), this );
      }

      String lstrDradazaUri = lCcServerCddData.getDradazaURI();
      if ( lstrDradazaUri == null )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_NULL_URI" ) );
        // The OEM ruleset name fills the first placeholder of the message pattern.
        Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )};
        throw new CcServerInvalidArgumentException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }
      if ( lstrDradazaUri.length() < 1 )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_EMPTY_URI" ) );
        Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )};
        throw new CcServerInvalidArgumentException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }
      File lFileDradazaUri = new File( lstrDradazaUri );
      if ( !lFileDradazaUri.exists() )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_COULD_NOT_FIND_VALID" ) );
        Object[] lobjArrMessageArguments = {CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" ), lstrDradazaUri};
        throw new CcServerFileOrDirNotFoundException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }

      String lstrDatabaseAccessMode = lCcServerCddData.getDynamicDatabaseAccessMode();
      Properties lpropDatabaseProperties = null;
      if ( lstrDatabaseAccessMode != null )
      {
        // The mode must be exactly "R" or "RW", and case matters. A null mode skips the whole
        // database block, and the null is passed on to the trial deploy.
        if ( !lstrDatabaseAccessMode.equals( "R" ) && !lstrDatabaseAccessMode.equals( "RW" ) )
        {
          throw new CcServerInvalidArgumentException( "Database Access Mode is not a valid type: " + lstrDatabaseAccessMode, this );
        }

        String lstrLicenseSingleExec = iServerLicense.getSingleExecution();
        String lstrLicenseSingleExecDatabaseAccess = iServerLicense.getSingleExecutionDatabaseAccess();
        String lstrLicenseBatchProcessing = iServerLicense.getBatchProcessing();

        // All three license properties must be present whenever a database access mode is given,
        // even if only one of them decides the result.
        if ( lstrLicenseSingleExec == null || lstrLicenseSingleExecDatabaseAccess == null || lstrLicenseBatchProcessing == null )
        {
          throw new CcServerLicenseViolationException( "CcServerImpl.preProcessAndValidateCcServerData() "
            + "Database Access properties were not found in CcServerLicense.  Database Access is not available with this license.", this );
        }

        boolean lbValidDatabaseAccess = false;

        //Test if license allows for Database Access for single executions
        if ( lstrLicenseSingleExec.equalsIgnoreCase( "YES" ) )
        {
          if ( lstrLicenseSingleExecDatabaseAccess.equalsIgnoreCase( "YES" ) )
          {
            lbValidDatabaseAccess = true;
          }
        }

        //Test if license allows for Database Access for batch executions
        if ( lstrLicenseBatchProcessing.equalsIgnoreCase( "YES" ) )
        {
          lbValidDatabaseAccess = true;
        }

        // The license allows Database Access for neither single nor batch executions
        if ( !lbValidDatabaseAccess )
        {

          throw new CcServerLicenseViolationException( "CcServerImpl.preProcessAndValidateCcServerData() Database access is not available in this version of the Server.", this );

        }

        // Test to make sure the DatabaseAccess Return Entities mode is properly setup.
        String lstrDatabaseAccessReturnEntitiesMode = lCcServerCddData.getReturnEntitiesMode();
        // The return entities mode must be exactly "ALL" or "IN", and case matters. Null is
        // rejected.
        if ( lstrDatabaseAccessReturnEntitiesMode == null || ( !lstrDatabaseAccessReturnEntitiesMode.equals( "ALL" ) && !lstrDatabaseAccessReturnEntitiesMode.equals( "IN" ) ) )
        {
          throw new CcServerInvalidArgumentException( "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessReturnEntitiesMode must have value of: ALL or IN : "
                                                      + "value = "
                                                      + lstrDatabaseAccessReturnEntitiesMode, this );
        }

        // Test Database Access Properties path -- Not Null and file exists
        String lstrDataseAccessPropertiesPath = lCcServerCddData.getDynamicDatabaseAccessPropertiesPath();
        if ( lstrDataseAccessPropertiesPath == null )
        {
          throw new CcServerInvalidArgumentException( "Database Access Properties File value cannot be null if Database Access is turned on", this );
        }
        File lFilePropertiesFile = new File( lstrDataseAccessPropertiesPath );
        // A directory at this path is rejected along with a missing file.
        if ( !lFilePropertiesFile.exists() || lFilePropertiesFile.isDirectory() )
        {
          throw new CcServerInvalidArgumentException( "Database Access Properties File cannot be found: " + lstrDataseAccessPropertiesPath, this );
        }
        //If file exists, copy it into a Properties object
        try ( FileInputStream lfisDatabaseProperties = new FileInputStream( lFilePropertiesFile ) )
        {
          lpropDatabaseProperties = new Properties();
          lpropDatabaseProperties.load( lfisDatabaseProperties );
        } 
        catch ( FileNotFoundException e )
        {
          throw new CcServerInvalidArgumentException( e, "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessPropertiesPath == null", this );
        } 
        catch ( IOException e )
        {
          throw new CcServerInvalidArgumentException( e, "CcServerImpl.preProcessAndValidateCcServerData() astrDatabaseAccessPropertiesPath == null", this );
        }

        //Add extra check to ensure that the Properties object has values.
        if ( lpropDatabaseProperties == null )
        {
          throw new CcServerInvalidArgumentException( "CcServerImpl.preProcessAndValidateCcServerData() apropDatabaseAccessProperties == null:", this );
        }

        // When ibUseValidator is false, database mapping validation is skipped, but every other
        // database check above still applies.
        if ( ibUseValidator )
        {
          CcServerJdoMetaDataValidator lCcServerJdoMetadataValidation 
            = new CcServerJdoMetaDataValidator();

          try
          {
            Document lDocumentCCD;
            lDocumentCCD = CcUtil.getDradazaContextCrmlFile( lstrDradazaUri );
          
            // Load the ruleset to validate its database mappings
            CcDradaza lTempDradaza = new CcDradaza( true );
            lTempDradaza.loadDradaza( lstrDradazaUri, true );

           lCcServerJdoMetadataValidation.validateDatabaseMappings( 
             lTempDradaza.iarchive, lDocumentCCD, lpropDatabaseProperties );
          }
          catch ( com.dradaza.util.CcUtilException ue )
          {
            throw new CcServerInvalidDecisionServiceException( ue, "loading CcDradaza in CcServerImpl at location: " + lstrDradazaUri, this );
          }
          catch ( CcServerInvalidJdoMetaDataException e )
          {
            throw new CcServerInvalidDecisionServiceException( e, "CcServerImpl.preProcessAndValidateCcServerData(...) JDO metadata validation error", this);
          }
          catch ( Throwable e )
          {
            throw new CcServerInvalidDecisionServiceException( new Exception( e ), "CcServerImpl.preProcessAndValidateCcServerData(...) JDO metadata validation error", this);
          }
        }
      }

      //test for license pool size
      if ( liProposedTotalDeployServices >= liLicMaxPools )
      {
        throw new CcServerLicenseViolationException( CcMasterBundle.getString( "SERVER_EXCEPTION_LICENSE_LIMIT_SERVER_POOL" ), this );
      }
      liProposedDeployServices++;
      liProposedTotalDeployServices = liDeployedServices + liProposedDeployServices;



      //get min and max size
      int liMinSize = lCcServerCddData.getMinSize();
      int liMaxSize = lCcServerCddData.getMaxSize();

      //test for pool size
      validatePoolSizes( liMinSize, liMaxSize );

      //Get version number of the ruleset
      int liDradazaVersionNumber = 0;

      try
      {
        // The ruleset version number feeds the duplicate check below, so it must be read before
        // the pool lookup.
        liDradazaVersionNumber = getDradazaVersionNumber( lstrDradazaUri );
      }
      catch ( com.dradaza.util.CcUtilException ue )
      {
        throw new CcServerInvalidDecisionServiceException( ue, "Service Name: "
            + lstrDecisionServiceName + " has an invalid Rule Count.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again.", this );
      }

      //Get Server Pool with this name is currently registed and Active
      CcServerPoolManager lPoolManager = (CcServerPoolManager) iCcServerPoolManagerMap.get( lstrDecisionServiceName );

      // This counts as a duplicate only when a pool with this name exists, is active, and already
      // has this same ruleset version active. A different version under an existing name passes.
      if ( lPoolManager != null && lPoolManager.isCurrentlyActive() && lPoolManager.isVersionActive( liDradazaVersionNumber ) )
      {
        MessageFormat lMessageFormat = new MessageFormat( "" );
        lMessageFormat.applyPattern( CcMasterBundle.getString( "SERVER_EXCEPTION_SERVER_POOL_ALREADY_EXISTS" ) );
        Object[] lobjArrMessageArguments = {lstrDecisionServiceName};
        throw new CcServerDecisionServiceAlreadyRegisteredException( lMessageFormat.format( lobjArrMessageArguments ), this );
      }

      //     Test license
      //       -Max Rules
      try
      {
        liProposedDeployServicesRuleCount = getDradazaRuleCount( lstrDradazaUri );
      }
      catch ( com.dradaza.util.CcUtilException ue )
      {
        throw new CcServerInvalidDecisionServiceException( ue, "Service Name: "
            + lstrDecisionServiceName + " has an invalid Rule Count.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again.", this );
      }

      // Rule counts add up across all entries in the collection, so each entry is checked against
      // the existing rules plus every earlier entry's rules. The limit itself is allowed. With a
      // limit of 1000 and 900 deployed, an entry of 100 passes (total 1000) and a further entry of
      // 1 fails.
      liProposedTotalDeployServicesRuleCount = liProposedTotalDeployServicesRuleCount + liProposedDeployServicesRuleCount;

      if ( liProposedTotalDeployServicesRuleCount > liLicMaxRules )
      {
        throw new CcServerLicenseViolationException( CcMasterBundle.getString( "SERVER_EXCEPTION_RULE_COUNT_EXCEEDS_LICENSE" ), this );
      }

      // This is a trial load and deploy in a throwaway class loader, so a bad .ccj is rejected
      // before registration. The reactor is discarded afterwards. Any Throwable, including Errors,
      // becomes a CcServerInvalidDecisionServiceException.
      try
      {
        //load .ccj and check for validity
        CcDradaza lDradaza = new CcDradaza( true );
        lDradaza.loadDradaza( lstrDradazaUri, true );
        // The temporary loader delegates to iClassLoaderParent, which may be null.
        CcClassLoader lCcClassLoader = new CcClassLoader( lDradaza, iClassLoaderParent, "Temp" );
        CcGenericReactor lReactor = new CcGenericReactor( lCcClassLoader );
        lReactor.deploy( lDradaza, null, lstrDatabaseAccessMode );
      }
      catch ( com.dradaza.util.CcUtilException ue )
      {
        throw new CcServerInvalidDecisionServiceException( ue, "Service Name: "
            + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again." );
      }
      catch ( com.dradaza.reactor.CcReactorException re )
      {
        throw new CcServerInvalidDecisionServiceException( re, "Service Name: " 
            + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again." );
      }
      catch ( Throwable ue )
      {

        throw new CcServerInvalidDecisionServiceException( new Exception( ue ), "Service Name: " 
            + lstrDecisionServiceName + " has an invalid .ccj file.  " + CcOemBundle.getOemProperty( "OEM_DRADAZA_RULESET_NAME" )
            + " must be regenerated before deploying again." );
      }

    }
  }
}
