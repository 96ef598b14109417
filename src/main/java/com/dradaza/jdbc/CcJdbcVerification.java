package com.dradaza.jdbc;

import com.dradaza.log.Log;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

/**
 * Validates Jdbc connectivity settings and tests connections to the Jdbc Database
 */
public class CcJdbcVerification
{
    /** ********************************** Public Methods ********************************** */

    /**
     *  Verify a connection to the Jdbc Database
     *
     * @param    astrVocabUri    The Uri of the Dradaza Vocabulary
     * @return   true if it connection is successful, false if it does not connect properly
     */
    public boolean verifyJdbcConnection(String astrVocabUri) throws CcUtilException
    {
        // Progress messages are written only at log level 40 or above. Validation failures below
        // are logged at every level.
        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("verifyJdbcConnection(String) -- Start (" + astrVocabUri + ")", this);
        }

        // If this lookup yields null, the Document overload logs it and returns false rather than
        // throwing.
        Document lDocJdbcConnectivityFile = CcUtil.getVocabDatabaseConnectivityFile(astrVocabUri);
        return verifyJdbcConnection(lDocJdbcConnectivityFile);
    } // verifyJdbcConnection(String)

    /**
     *  Verify a connection to the Jdbc Database
     *
     * @param    aDocJdbcProperties  The Dradaza Jdbc Connectivity File
     * @return   true if it connection is successful, false if it does not connect properly
     */
    public boolean verifyJdbcConnection(Document aDocJdbcProperties)
    {
        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("verifyJdbcConnection(Document) -- Start", this);
        }

        if (aDocJdbcProperties == null)
        {
            Log.logInfo("verifyJdbcConnection(Document) JDBC Connection Document is null", this);
            return false;
        } // IF

        // Validate the JDBC Connection information (Driver and Database Uri)
        Properties lpropConnectionProperties = CcJdbcUtil.getJdbcConnectionProperties(aDocJdbcProperties);
        // If the driver or URI is missing or empty, no connection is attempted.
        if (validateJdbcConnectionProperties(lpropConnectionProperties) == false)
        {
            Log.logInfo("verifyJdbcConnection(Document) Jdbc Connection Properties is invalid", this);
            return false;
        }

        // Test the Connection
        CcJdbcConnector lJdbcConnector = new CcJdbcConnector();
        try
        {
            // closeConnection is called here and again in the finally block, so on success it runs
            // twice. The finally call also covers the path where openConnection threw.
            lJdbcConnector.openConnection(lpropConnectionProperties);
            lJdbcConnector.closeConnection();
        }
        catch (CcJdbcException e)
        {
            Log.logInfo("verifyJdbcConnection(Document) Failed to connect to Database", this);
            // The finally block still runs before this false is returned, so a close is attempted
            // even when the open failed.
            return false;
        }
        finally
        {
            try
            {
                // A failure to close is only logged, and only at log level 40 or above. It never
                // changes the result, so a connection that opened counts as verified even if
                // closing it fails.
                lJdbcConnector.closeConnection();
            }
            catch (CcJdbcConnectionException e)
            {
                if (Log.INFO <= Log._iLogLevel)
                {
                    Log.logException(e, "Failed to close JDBC Connection", this);
                }
            }
        }

        // Reached only when openConnection returned without a CcJdbcException, so true means a
        // real connection was opened, not just that the settings were present.
        return true;
    } // verifyJdbcConnection(Document)

    /**
     *  Verify the Connection Arguments
     *
     * @param    aDocJdbcProperties     The Dradaza Jdbc Connectivity File
     * @return   true if the connection arguments are valid, false otherwise
     */
    public boolean verifyJdbcConnectionArguments(Document aDocJdbcProperties)
    {
        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("verifyJdbcConnectionArguments(Document) -- Start", this);
        }

        if (aDocJdbcProperties == null)
        {
            Log.logInfo("verifyJdbcConnectionArguments(Document) JDBC Connection Document is null",
                        this);
            return false;
        } // IF

        // Validate the JDBC Connection information (Driver and Database Uri)
        Properties lpropConnectionProperties = CcJdbcUtil.getJdbcConnectionProperties(aDocJdbcProperties);
        // These are the same checks verifyJdbcConnection makes, but no connection is opened, so a
        // true result says nothing about reachability.
        if (validateJdbcConnectionProperties(lpropConnectionProperties) == false)
        {
            Log.logInfo("verifyJdbcConnectionArguments(Document) Jdbc Connection Properties is invalid",
                        this);
            return false;
        }

        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("verifyJdbcConnectionArguments(Document) Returning: true", this);
        }
        return true;
    } // verifyJdbcConnectionArguments(Document)


    /**
     *  Validate a set of JdbcConnection Properties
     *
     * @param    apropJdbcConnectionProperties   The Jdbc Connection Properties to validate
     * @return   true if they are valid, false if they are not
     */
    public boolean validateJdbcConnectionProperties(Properties apropJdbcConnectionProperties)
    {
        if (apropJdbcConnectionProperties == null)
        {
            Log.logInfo("validateJdbcConnectionProperties(Properties) JDBC Connection Properties is null",
                        this);
            return false;
        }

        // Validate the JDBC Driver and Database Uri
        String lstrJdbcDriver = (String) apropJdbcConnectionProperties.get("javax.jdo.option.ConnectionDriverName");
        String lstrDatabaseUri = (String) apropJdbcConnectionProperties.get("javax.jdo.option.ConnectionURL");

        // The driver is checked before the URI, and the first missing or empty value ends
        // validation. Only presence is tested, so a misspelled driver class still passes here.
        if (lstrJdbcDriver == null || lstrJdbcDriver.length() == 0)
        {
            Log.logInfo("validateJdbcConnectionProperties(Properties) Jdbc Driver is invalid: " +
                        lstrJdbcDriver, this);
            return false;
        }


        if (lstrDatabaseUri == null || lstrDatabaseUri.length() == 0)
        {
            Log.logInfo("validateJdbcConnectionProperties(Properties) Database Uri is invalid: " +
                        lstrDatabaseUri, this);
            return false;
        }

        return true;
    } // validateJdbcConnectionProperties(Properties)

    /**
     *  Verify the ExtendedAttribute Arguments
     *
     * @param    aDocJdbcProperties    The Dradaza Jdbc Connectivity File
     * @return   true if the arguments are valid, false otherwise
     */
    public boolean validateExtendAttributeArguments(Document aDocJdbcProperties)
    {
        // Follows the same pattern as the other Document checks: a null document returns false,
        // and each step is logged only at level 40 or above.
        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("validateExtendAttributeArguments(Document) -- Start ", this);
        }

        if (aDocJdbcProperties == null)
        {
            Log.logInfo("validateExtendAttributeArguments(Document) JDBC Properties document is null",
                        this);
            return false;
        } // IF

        // Validate the Extend Attribute MetaData
        Map lmapExtendAttributeMetaData = CcJdbcUtil.getExtendedPersistentMetaData(aDocJdbcProperties);
        // The three checks run in order and stop at the first failure. The later maps are not even
        // read once an earlier check fails.
        if (validateExtendAttributeMetaData(lmapExtendAttributeMetaData) == false)
        {
            Log.logInfo("validateExtendAttributeArguments(Document) ExtAttr MetaData is invalid", this);
            return false;
        }

        // Validate the Extend Attribute Data Type Mapping
        Map lmapExtendAttributeDataTypeMap = CcJdbcUtil.getExtendedPersistentDataTypeMapping(aDocJdbcProperties);
        if (validateExtendAttributeDataTypeMap(lmapExtendAttributeDataTypeMap) == false)
        {
            Log.logInfo("validateExtendAttributeArguments(Document) ExtAttr DataType Map is invalid",
                        this);
            return false;
        }

        // Validate the Extend Attribute DataType to Entity Mapping
        Map lmapExtendAttributeEntityMap = CcJdbcUtil.getExtendedPersistentEntityMapping(aDocJdbcProperties);
        if (validateExtendAttributeEntityMap(lmapExtendAttributeEntityMap) == false)
        {
            Log.logInfo("validateExtendAttributeArguments(Document) ExtAttr Entity Map is invalid",
                        this);
            return false;
        }

        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("validateExtendAttributeArguments(Document) Returning: true", this);
        }
        return true;
    } // validateExtendAttributeArguments(Document)

    /** ********************************** Private Methods ********************************** */

    /**
     *  Validate the Extended Attribute MetaData Map
     *
     * @param    amapExtAttrMetaData  The MetaData Map
     * @return   true if the MetaData is valid
     */
    private boolean validateExtendAttributeMetaData(Map amapExtAttrMetaData)
    {
        if (amapExtAttrMetaData == null)
        {
            Log.logInfo("validateExtendAttributeMetaData(Map) JDBC Properties document is null", this);
            return false;
        } // IF

        // Validate the Table, Primary Key, Column, DataType and Entity Column names
        String lstrTableName = (String) amapExtAttrMetaData.get(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_TABLENAME);
        String lstrPrimaryKey = (String) amapExtAttrMetaData.get(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_PRIMARYKEYCOLUMNNAME);
        String lstrColumnName = (String) amapExtAttrMetaData.get(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ATTRIBUTECOLUMNNAME);
        String lstrDataTypeName = (String) amapExtAttrMetaData.get(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_DATATYPECOLUMNNAME);
        String lstrEntityColumnName = (String) amapExtAttrMetaData.get(CcJdbcConstants.ATTRIBUTE_NAME_EXT_ATTR_ENTITYCOLUMNNAME);

        // All five names must be non-null and non-empty. Their values are not checked against the
        // database.
        if (lstrTableName == null || lstrTableName.length() == 0)
        {
            Log.logInfo("validateExtendAttributeMetaData(Map) Table name is invalid: " + lstrTableName,
                        this);
            return false;
        }

        if (lstrPrimaryKey == null || lstrPrimaryKey.length() == 0)
        {
            Log.logInfo("validateExtendAttributeMetaData(Map) Primary Key is invalid: " +
                        lstrPrimaryKey, this);
            return false;
        }

        if (lstrColumnName == null || lstrColumnName.length() == 0)
        {
            Log.logInfo("validateExtendAttributeMetaData(Map) Column Name is invalid: " +
                        lstrColumnName, this);
            return false;
        }

        if (lstrDataTypeName == null || lstrDataTypeName.length() == 0)
        {
            Log.logInfo("validateExtendAttributeMetaData(Map) DataType Name is invalid: " +
                        lstrDataTypeName, this);
            return false;
        }

        if (lstrEntityColumnName == null || lstrEntityColumnName.length() == 0)
        {
            Log.logInfo("validateExtendAttributeMetaData(Map) Entity Column Name is invalid: " +
                        lstrEntityColumnName, this);
            return false;
        }

        return true;
    } // validateExtendAttributeMetaData(Map)

    /**
     *  Validate the Extended Attribute DataType Map
     *
     * @param    amapDataTypeMap  The DataType Map
     * @return   true if the DataType Map is valid
     */
    private boolean validateExtendAttributeDataTypeMap(Map amapDataTypeMap)
    {
        if (amapDataTypeMap == null)
        {
            Log.logInfo("validateExtendAttributeDataTypeMap(Map) Data Type Map is null", this);
            return false;
        } // IF

        // Only null and empty are rejected. The individual entries of the map are never inspected,
        // so any single entry makes the map valid.
        if (amapDataTypeMap.isEmpty())
        {
            Log.logInfo("validateExtendAttributeDataTypeMap(Map) Data Type Map is empty", this);
            return false;
        } // IF

        return true;
    } // validateExtendAttributeDataTypeMap(Map)

    /**
     *  Validate the Extended Attribute DataType to Entity Map
     *
     * @param    amapEntityMap  The Entity Map
     * @return   true if the Entity Map is valid
     */
    private boolean validateExtendAttributeEntityMap(Map amapEntityMap)
    {
        if (amapEntityMap == null)
        {
            Log.logInfo("validateExtendAttributeEntityMap(Map) Entity Map is null", this);
            return false;
        } // IF

        // Like the DataType map, this needs at least one entry, and the contents of the entries
        // are not checked.
        if (amapEntityMap.isEmpty())
        {
            Log.logInfo("validateExtendAttributeDataTypeMap(Map) Entoity Map is empty", this);
            return false;
        } // IF

        return true;
    } // validateExtendAttributeEntityMap(Map)


    /**
     *  Verify the ValueSet Arguments
     *
     * @param    aDocJdbcProperties     The Dradaza Jdbc Connectivity File
     * @return   true if the ValueSet arguments are valid, false otherwise
     */
    public boolean validateValueSetArguments(Document aDocJdbcProperties)
    {
        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("validateValueSetArguments(Document) -- Start ", this);
        }

        if (aDocJdbcProperties == null)
        {
            Log.logInfo("validateValueSetArguments(Document) JDBC Properties document is null", this);
            return false;
        }

        // Validate the ValueSet DataObjects
        Vector lvectValueSetDataObjects = CcJdbcUtil.getJdbcDatabaseValueSetDataObjects(aDocJdbcProperties);
        if (validateValueSetDataObjects(lvectValueSetDataObjects) == false)
        {
            Log.logInfo("validateValueSetArguments(Document) Lookup Value Sets are invalid", this);
            return false;
        }

        if (Log.INFO <= Log._iLogLevel)
        {
            Log.logInfo("validateValueSetArguments(Document) Returning: true", this);
        }
        return true;
    } // validateValueSetArguments(Document)


    /**
     *  Validate the ValueSet DataObjects
     *
     * @param    avectValueSetDataObjects   The Vector containing the ValueSet DataObjects
     * @return   true if the Value Sets are valid
     */
    private boolean validateValueSetDataObjects(Vector avectValueSetDataObjects)
    {
        if (avectValueSetDataObjects == null)
        {
            Log.logInfo("validateValueSetDataObjects(Vector) LookupTableDataObjects is null",
                        this);
            return false;
        } // IF

        // An empty Vector is rejected, so a document with no value sets fails validation instead
        // of passing trivially.
        if (avectValueSetDataObjects.isEmpty())
        {
            Log.logInfo("validateValueSetDataObjects(Vector) Vector is empty", this);
            return false;
        } // IF

        for (Iterator litValueSetDataObjects = avectValueSetDataObjects.iterator(); litValueSetDataObjects.hasNext();)
        {
            // Every element must be a CcJdbcValueSetDataObject; any other type throws
            // ClassCastException.
            CcJdbcValueSetDataObject lValueSetDataObject = (CcJdbcValueSetDataObject) litValueSetDataObjects.next();

            String lstrTableName = lValueSetDataObject.getTableName();
            String lstrColumnName = lValueSetDataObject.getColumnName();
            String lstrValueSetName = lValueSetDataObject.getValueSetName();
            lValueSetDataObject.getValueSetObjectDataType();

            // Only the table, column and value-set names are required to be non-empty. The first
            // invalid element ends the loop with false.
            if (lstrTableName == null || lstrTableName.length() == 0)
            {
                Log.logInfo("validateLookupTableDataObjects(Map) Table Name is invalid: " +
                            lstrTableName, this);
                return false;
            }

            if (lstrColumnName == null || lstrColumnName.length() == 0)
            {
                Log.logInfo("validateLookupTableDataObjects(Map) Column Name is invalid: " +
                            lstrColumnName, this);
                return false;
            }

            if (lstrValueSetName == null || lstrValueSetName.length() == 0)
            {
                Log.logInfo("validateLookupTableDataObjects(Map) ValueSet Name is invalid: " +
                            lstrValueSetName, this);
                return false;
            }
        } // for

        return true;
    } // validateValueSetDataObjects(Vector)

    /** ********************************** Main ********************************** */
    public static void main(String[] args)
    {
        String lstrFilePath = "c:/JdbcTest.cvj";
        // The first argument, when given, replaces the default path. Any further arguments are
        // ignored.
        if (args.length > 0)
        {
            lstrFilePath = args[0];
        }

        File lFile = new File(lstrFilePath);
        // The existence check is done on the local file system before the path is used as a
        // vocabulary URI.
        if (!lFile.exists())
        {
            System.out.println("Unable to find Vocab file at: " + lstrFilePath);
            return;
        } // IF

        try
        {
            CcJdbcVerification lJdbcVerification = new CcJdbcVerification();
            // The file path is passed as the vocabulary URI, which goes through the String
            // overload and its document lookup.
            boolean lbResult = lJdbcVerification.verifyJdbcConnection(lstrFilePath);
            System.out.println("&&&&  lbResult = " + lbResult);
        }
        catch (CcUtilException e)
        {
            e.printStackTrace();
        }
    }
}
