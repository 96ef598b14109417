/*
 * Keeps one JDBC connection and one Statement, built from a properties set, and uses them to run
 * SQL or fetch database metadata. openConnection loads the driver class named in the properties,
 * copies the user, password, schema and catalog entries into the keys the driver reads, connects,
 * creates the statement and only then remembers the properties. executeSqlStatement and
 * retrieveDatabaseMetaDataInformation reconnect from those remembered properties when either
 * object is missing. For that reason openConnection must have succeeded once before either of them
 * is called.
 */
package com.dradaza.jdbc;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.util.CcUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class CcJdbcConnector {
	/**
	 * Holds the properties of the last successful openConnection for reconnects, and still holds
	 * the previous set after a failed open.
	 */
	Properties ipropConnectionProperties = null;
    /**
     * The connection and the statement are set and cleared together, and the pair counts as open
     * only when both are non-null.
     */
    private Connection iConnection = null;
    private Statement iStatement = null;

    /**
     * Runs any SQL through the shared Statement, reconnecting first if needed, and returns the
     * statement's current ResultSet. Any exception, including one raised while reconnecting, is
     * logged and rethrown as CcJdbcExecuteException.
     */
    public ResultSet executeSqlStatement(String astrSqlStatement)
		throws CcJdbcConnectionException,
			CcJdbcExecuteException {
        if( Log.INFO <= Log._iLogLevel ) {
            Log.logInfo("CcJdbcConnector.executeSqlStatement() - Start astrSqlStatement = "+astrSqlStatement, this);
        }
        ResultSet lResultSet = null;
        try {
            if(!isConnectionCurrentlyOpen()) {
            	// Closing first clears a half-open state where only one of the two fields is set,
            	// so the reopen starts from nothing.
            	closeConnection();
            	openConnection(ipropConnectionProperties);
            }
            
            iStatement.execute(astrSqlStatement);
            // This is null when the SQL produced an update count or no result. Running another
            // statement on iStatement closes this ResultSet, as JDBC does whenever a Statement is
            // re-executed.
            lResultSet = iStatement.getResultSet();
        }
        catch(Exception aexception) {
            Log.logException(aexception, "executeSqlStatement(..) ERROR - "+astrSqlStatement, this);
    	    throw new CcJdbcExecuteException(aexception, "Failed to execute SQL Statement - "+astrSqlStatement, this);
        }
        if( Log.INFO <= Log._iLogLevel ) {
            Log.logInfo("CcJdbcConnector.executeSqlStatement() - End lResultSet = "+lResultSet, this);
        }        return lResultSet;
    }

    /**
     * Returns the live connection's DatabaseMetaData, reconnecting in the same way as
     * executeSqlStatement and wrapping any failure in CcJdbcExecuteException.
     */
    public DatabaseMetaData retrieveDatabaseMetaDataInformation()
		throws CcJdbcExecuteException {
        if( Log.INFO <= Log._iLogLevel ) {
            Log.logInfo("CcJdbcConnector.retrieveDatabaseMetaDataInformation() - Start", this);
        }
        DatabaseMetaData lDatabaseMetaData = null;
        try {
            if(!isConnectionCurrentlyOpen()) {
            	closeConnection();
            	openConnection(ipropConnectionProperties);
            }
            
            lDatabaseMetaData = iConnection.getMetaData();
        }
        catch(Exception aexception) {
            Log.logException(aexception, "retrieveDatabaseMetaDataInformation(..) ERROR", this);
    	    throw new CcJdbcExecuteException(aexception, "Failed to retrieve MetaDataInformation", this);
        }
        if( Log.INFO <= Log._iLogLevel ) {
            Log.logInfo("CcJdbcConnector.retrieveDatabaseMetaDataInformation() - End lDatabaseMetaData = "+lDatabaseMetaData, this);
        }        
        return lDatabaseMetaData;
    }

    /**
     * @param apropConnectionProperties
     * @throws CcJdbcConnectionException
     * @throws CcJdbcInvalidArgumentException
	 */
	public void openConnection(Properties apropConnectionProperties)
		throws CcJdbcConnectionException, 
            CcJdbcInvalidArgumentException {

		if( Log.INFO <= Log._iLogLevel ) {
			Properties lprop = CcUtil.convertPassInRuntimeProperties(apropConnectionProperties, true);
			Log.logInfo("CcJdbcConnector.openConnection(Properties) - Start apropConnectionProperties = "+lprop ,this);
		}
  	    if (apropConnectionProperties == null) {
  	        throw new CcJdbcInvalidArgumentException(
  	        		"openConnection(Properties) Properties file is null");
  	    }    
        try {
            // An existing connection is closed before a new one replaces it, and a failure while
            // closing aborts the open.
            if (isConnectionCurrentlyOpen()) {
            	closeConnection();
			}
            String lstrJdbcDriver = apropConnectionProperties.getProperty("javax.jdo.option.ConnectionDriverName");
            if (lstrJdbcDriver == null) {
        	    throw new CcJdbcInvalidArgumentException("openConnection(Properties) Properties file does not contain JDBC Driver");
            }
            // Instantiates the named class through its no-argument constructor and calls it
            // directly, so it need not be registered with DriverManager; a class that is not a
            // Driver fails the cast.
            Driver myDriver = (Driver) Class.forName(lstrJdbcDriver).newInstance();
            String lstrJdbcUri = apropConnectionProperties.getProperty("javax.jdo.option.ConnectionURL");
            if (lstrJdbcUri == null) {
        	    throw new CcJdbcInvalidArgumentException("openConnection(Properties) Properties file does not contain JDBC URI");
            }
            // Replaces the percent-delimited placeholder in the URL with the same-named value
            // taken from CcProperties.
            lstrJdbcUri = CcUtil.replaceString(lstrJdbcUri, "%corticonbase%",
            			CcProperties.getCcProperty("corticonbase") );
            String lstrUsername = apropConnectionProperties.getProperty("javax.jdo.option.ConnectionUserName");
            if (lstrUsername != null) {
				// Copies the configured values into the user, password, schema and catalog keys
				// that the driver receives, writing into the caller's own Properties object.
				apropConnectionProperties.put("user", lstrUsername);
			}
            String lstrPassword = apropConnectionProperties.getProperty("javax.jdo.option.ConnectionPassword");
            if (lstrPassword != null) {
				apropConnectionProperties.put("password", lstrPassword);
			}

            String lstrSchema = apropConnectionProperties.getProperty("javax.jdo.mapping.Schema");
            if (lstrSchema != null) {
				apropConnectionProperties.put("schema", lstrSchema);
			} 
            String lstrCatalog = apropConnectionProperties.getProperty("javax.jdo.mapping.Catalog");   
            if (lstrCatalog != null) {
				apropConnectionProperties.put("catalog", lstrCatalog);
			} 
            
            // Driver.connect returns null for a URL the driver does not accept, which makes
            // createStatement below throw and sends control to the error path.
            iConnection = myDriver.connect(lstrJdbcUri, apropConnectionProperties);
            try {
                iStatement = iConnection.createStatement();
            } catch (Exception aexStatement) {
                // Releases the connection just opened, so a failed statement does not leave a
                // half-open pair behind.
                closeConnection();
                throw aexStatement;
            }
            // Saved only after both objects exist, so reconnects reuse only settings that once
            // worked.
            ipropConnectionProperties = apropConnectionProperties;
        }
        catch(Exception aexception) {
			Properties lprop = CcUtil.convertPassInRuntimeProperties(apropConnectionProperties, true);
            Log.logException(
        		aexception, 
        		"openConnection(Properties) ERROR - "
            		+lprop,
            this);
    	    throw new CcJdbcConnectionException(
    	    		aexception, 
					"Failed to connect to Database - "
						+lprop, 
				this);
        }
    }
    
    
    /**
     * Closes the statement and then the connection. The finally blocks null both fields even when
     * a close throws, and the connection close is still attempted if the statement close fails. A
     * later isConnectionCurrentlyOpen therefore reports closed, and calling this with both fields
     * null only logs.
     */
    public void closeConnection()
		throws CcJdbcConnectionException {
        if( Log.INFO <= Log._iLogLevel ) {
            Log.logInfo("CcJdbcConnector.closeConnection() - Start", this);
        }
        try {
            // The statement is closed before its connection
            try {
                if (iStatement != null) {
                    iStatement.close();
                }
            } finally {
                iStatement = null;
                if (iConnection != null) {
                    try {
                        iConnection.close();
                    } finally {
                        iConnection = null;
                    }
                }
            }
        }
        catch(Exception aexception) {
            Log.logException(aexception, "closeConnection() ERROR", this);
    	    throw new CcJdbcConnectionException(aexception, "Failed to close to Database Connection", this);
        }
        if( Log.INFO <= Log._iLogLevel ) {
            Log.logInfo("CcJdbcConnector.closeConnection() - End", this);
        }
    }


    /**
     * Checks only that both fields are set, not Connection.isClosed, so a connection the server
     * has dropped still counts as open.
     */
    public boolean isConnectionCurrentlyOpen() { 
        if ((iConnection != null) && (iStatement != null)) {
            return true;
        } else {
            return false;
        }
    }

    public static void main(String[] args) {
    }	
}
