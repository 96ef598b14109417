package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcConstants;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcTranslator;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;

/**
 * Java Bean container for Dradaza's implementation of a Testsheet.  
 * Testsheets hold the vocabulary object model representing Test Data and the
 * object model representing one or two sets of Test Messages to assert the 
 * validity of policies.
 * 
 * <p>
 * &nbsp;<b>Standard Child Elements of a Decision Services Testsheet</b>
 * <br>This is a description of JDOM element structure for the Message and 
 * TestSheetData Document objects. 
 *
 * <p>
 * DOCUMENT CcMessage<br>
 *    ROOTELEMENT (ALL MESSAGES)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;AttributePosition<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;AttributeName<br> 
 *    &nbsp;&nbsp;&nbsp;&nbsp;EntityName<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;TestEntity<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;NumberOfActions<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;MessageId<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;MessageTypeCode<br> 
 *    &nbsp;&nbsp;&nbsp;&nbsp;MessageText<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;CreateSequence<br>
 *
 * <p>
 * DOCUMENT CcTestSheet<br>
 *    ROOTELEMENT (TestSheet)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Namespace (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;AutomaticColumnWidths (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;AttributePositionVisible (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;AttributeNameVisible (CDATA)<br>  
 *    &nbsp;&nbsp;&nbsp;&nbsp;EntityColumn (Element)<br> 
 *    &nbsp;&nbsp;&nbsp;&nbsp;EntityColumn (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;EntityColumn (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;...<br> 
 *
 * <p>
 * &nbsp;<b>Standard Child Elements of a Decision Services Testsheet EntityColumn</b>
 *    ELEMENT EntityColumn<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Entity (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Entity (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;...<br> 
 *    <br>
 *    ELEMENT Entity<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Property (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;VisibleIn (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;GroupedAttributes (Element)<br> 
 *      
 * <p>
 * &nbsp;<b>Standard Child Elements of a Decision Services Testsheet EntityColumn</b>
 *    ELEMENT Entity<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Property (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;VisibleIn (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;GroupedAttributes (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;GroupedAttributesVisible (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;GroupedAttributesHeadings (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;GroupedAttributesHeadingDocumentation (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;GroupedAttributesDocumentation (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Instance (Element)<br> 
 *    &nbsp;&nbsp;&nbsp;&nbsp;Attribute (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;InstanceDocumentation (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;InstanceVisible (CDATA)<br>
 *    
 * <p>   
 * &nbsp;<b>Standard Child Elements of a Decision Services Testsheet EntityColumn Entity Instance</b>
 *    ELEMENT Instance<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Active (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Id (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Property (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;DocumentationURI (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;DocumentationDESC (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Expected (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Unexpected (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;Query (Element)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;InstanceVisibility (CDATA)<br>
 *    &nbsp;&nbsp;&nbsp;&nbsp;IdVisibility (CDATA)<br>
 * 
 * <p>
 * &nbsp;<b>Standard Child Elements of a Decision Services Testsheet EntityColumn Entity VisibleIn</b>
 * <br>ELEMENT <b>VisibleIn</b>
 * <br>Contains a collection of <b>WorkflowStep</b> id elements
 * <br>e.g., &lt;VisibleIn&gt;&lt;TestEntity/&gt;&lt;/VisibleIn&gt;
 * 
 * <p>
 * &nbsp;<b>Standard Child Elements of a Decision Services Testsheet EntityColumn Entity GroupedAttributes</b>
 * <br>ELEMENT <b>GroupedAttributes</b>
 * <br>Contains a collection of <b>&lt;Attribute-name/&gt;</b> elements
 * <br>e.g., &lt;GroupedAttributes&gt;&lt;CreditHistory/&gt;&lt;PayPecos/&gt;...&lt;/GroupedAttributes&gt;
 * 
 * <p>
 * &nbsp;<b>Standard Child Elements of a Decision Services Testsheet EntityColumn Entity GroupedAttributesVisible</b>
 * <br>ELEMENT <b>GroupedAttributes</b>
 * <br>e.g., &lt;GroupedAttributesVisible&gt;false&lt;/GroupedAttributesVisible&gt;
 */
public class CcTestsheet implements java.io.Serializable, Comparator
{
  // Declaration

  /**
   * Used to identify if this data had an unsaved state, that is, if 
   * this testsheet has been modified
   */
  private boolean ibUpdated = false;
  /**
   * Used to determine if this Testsheet is valid
   */
  private boolean ibValid = true;
  /**
   * The descriptive name of the Testsheet
   */
  private String istrName = null;
  /**
   * The original name of the Testsheet
   */
  private String istrOldName = null;
  /**
   * The type of this object
   */
  private String istrType = null;
  /**
   * The File Path to the dradaza xml file
   */
  private String iDradazaUri = null;
  /**
   * The priority of the Testsheet
   */                                   
  private int iiPriority = 0;
  /**
   * The Database Access testing mode
   */
  private String istrDatabaseAccessTestMode = null;
  /**
   * The Database Access Return Entity mode
   */
  private String istrDatabaseAccessReturnEntityMode = "ALL";
  /**
   * The schema uri
   */
  private String istrSchemaUri = null;
  /**
   * The JDOM Document for the Testsheet Data
   */
  private Document iDocTestsheetData = null;
  /**
   * The JDOM Document for the Testsheet Messages
   */
  private Document iDocTestsheetMessages = null;
  /**
   * The CcMTNode root for the Testsheet Data
   */
  private CcMTNode iCcMTNodeTestsheetData = null;
  /**
   * The CcTableModel for the Testsheet Messages
   */
  private CcTableModel iCcTableModelTestsheetMessages = null;
  /**
   * Our JDOM to CcTreeNode converter
   */
  private CcJDomToCcTreeNode iCcJDomToCcTreeNode = new CcJDomToCcTreeNode();
  /**
   * Our JDOM to CcTableModel converter 
   */
  private CcTranslator iCcTranslator = new CcTranslator();     

  /**
   * Is the Map of EntityIds for this Testsheet
   */  
  private HashMap imapEntityIds = null;

  /*
   * Constructor for CcTestsheet
   */
  public CcTestsheet()
  {
  }        
  
  /*
   * Constructor for CcTestsheet with testsheet name
   */
  public CcTestsheet( String astrName )
  {
    istrName = astrName;
  }

  /*
   * Constructor for CcTestsheet
   */
  public CcTestsheet( String astrName, int aiPriority, String astrDatabaseAccessTestMode, String astrDatabaseAccessReturnEntityMode, Document aDocTestsheetData, Document aDocTestsheetMessages )
  {
    // This constructor leaves the Dradaza URI, the type and the entity id cache unset. copy()
    // sets the URI afterwards.
    istrName = astrName;
    iiPriority = aiPriority;
    istrDatabaseAccessTestMode = astrDatabaseAccessTestMode;
    istrDatabaseAccessReturnEntityMode = astrDatabaseAccessReturnEntityMode;
    iDocTestsheetData = aDocTestsheetData;
    iDocTestsheetMessages = aDocTestsheetMessages;
  }
    
  
  /**
   * isUpdated
   * The updated flag determines if the Testsheet needs to be resaved
   *
   * @param <nothing>
   * @return The updated flag
   * @exception <none>
   */ 
  public boolean isUpdated()
  {
    // Return
    return ibUpdated;
  }


  /**
   * setUpdated
   * The updated flag determines if the Testsheet needs to be resaved
   *
   * @param abUpdated is the flag
   * @return <nothing>
   * @exception <none>
   */ 
  public void setUpdated( boolean abUpdated )
  {
    // The message string is built only when the log level is at least 50.
    if (Log.DEBUG <= Log._iLogLevel) 
    {
      Log.logDebug( "Testsheet " + getName() + " update status changed, new status=" + abUpdated, this );
    }
    ibUpdated = abUpdated;
  }


  /**
   * isValid
   * Returns the valid flag of the Testsheet.
   *
   * @param <no params>
   * @return The valid flag
   * @exception <none>
   */ 
  public boolean isValid()
  {
    return ibValid;
  }
  
  
  /**
   * setValid
   * Set the valid flag of the Testsheet
   *
   * @param abValid is the flag
   * @return <nothing>
   * @exception <none>
   */ 
  public void setValid( boolean abValid )
  {
    ibValid = abValid;
  }

  /**
   * getDradazaUri
   * Retrieve the Dradaza File Uri for this Testsheet , or null if not set
   *
   * @param <none>
   * @return String
   * @exception <none>
   */ 
  public String getDradazaUri()
  {
    return iDradazaUri;
  }

  
  /**
   * setDradazaUri
   * Set the Dradaza File Uri for this Testsheet 
   *
   * @param astrDradazaUri
   * @return <nothing>
   * @exception <none>
   */ 
  public void setDradazaUri( String astrDradazaUri )
  {
    // The URI is stored after both CcFileIO slash conversions, so getDradazaUri() returns the
    // converted form, not the string passed in.
    iDradazaUri = CcFileIO.switchSlash( CcFileIO.saveConvertSlashes( astrDradazaUri ) );
  }


  /**
   * getName
   * Retrieve the Name of the Testsheet, or null if not set
   *
   * @param <none>
   * @return The Name of the Testsheet
   * @exception <none>
   */ 
  public String getName()
  {
    return istrName;
  }
  

  /**
   * setName
   * Set the Name of the Testsheet
   *
   * @param astrName is the Name of the Testsheet
   * @return <nothing>
   * @exception <none>
   */ 
  public void setName( String astrName )
  {
    istrName = astrName;
  }
  
  
  /**
   * getOldName
   * Retrieve the old name of the this Testsheet, or null if not set
   *
   * @param <none>
   * @return String
   * @exception <none>
   */ 
  public String getOldName()
  {
    return istrOldName;
  }
  
  
  /**
   * setOldName
   * Set the old name of the Testsheet
   *
   * @param astrName is the old name
   * @return <nothing>
   * @exception <none>
   */ 
  public void setOldName( String astrName)
  {
    istrOldName = astrName;
  }
  
  
  /**
   * getType
   * Retrieve the type of this Testsheet, or null if not set
   *
   * @param <none>
   * @return String
   * @exception <none>
   */ 
  public String getType()
  {
    return istrType;
  }


  /**
   * setType
   * Set the type of Testsheet
   *
   * @param astrType is the type
   * @return <nothing>
   * @exception <none>
   */ 
  public void setType( String astrType )
  {
    istrType = astrType;
  }
  

  /**
   * getPriority
   * Retrieve the Priority of the Testsheet
   *
   * @param <none>
   * @return The Priority of the Testsheet
   * @exception <none>
   */ 
  public int getPriority()
  {
    return iiPriority;
  }
  
  
  /**
   * setPriority
   * Set the Priority of the Testsheet
   *
   * @param aiPriority is the Priority of the Testsheet
   * @return <nothing>
   * @exception <none>
   */ 
  public void setPriority( int aiPriority )
  {
    iiPriority = aiPriority;  
  }
  
  /**
   * getMessagesDoc
   * Retrieve the test message Document for the Testsheet, or null if not set
   *
   * @param <none>
   * @return org.jdom.Document
   * @exception <none>
   */ 
  public org.jdom.Document getMessagesDoc()
  {
    // getMessagesDoc and getTestsheetMessagesDoc read the same field, and setMessagesDoc and
    // setTestsheetMessagesDoc write it. Either pair works on the same document.
    return iDocTestsheetMessages;
  }
  
  
  /**
   * setMessagesDoc
   * Set the test messages for the Testsheet
   *
   * @param aDocument is the message Document
   * @return <nothing>
   * @exception <none>
   */ 
  public void setMessagesDoc( Document aDocument )
  {
    iDocTestsheetMessages = aDocument;
  }


  /**
   * getTestsheetDataDoc
   * Retrieve the test data Document for the Testsheet, or null if not set
   *
   * @param <none>
   * @return org.jdom.Document
   * @exception <none>
   */ 
  public org.jdom.Document getTestsheetDataDoc()
  {
    return iDocTestsheetData;
  }

  
  /**
   * setTestsheetDataDoc
   * Set the test data for the Testsheet
   *
   * @param aDocument is the test data Document
   * @return <nothing>
   * @exception <none>
   */ 
  public void setTestsheetDataDoc( Document aDocument )
  {
    iDocTestsheetData = aDocument;
  }

  
  /**
   * getTestsheetMessagesDoc
   * Retrieve the test Messages Document for the Testsheet, or null if not set
   *
   * @param <none>
   * @return org.jdom.Document
   * @exception <none>
   */ 
  public org.jdom.Document getTestsheetMessagesDoc()
  {
    return iDocTestsheetMessages;
  }

  
  /**
   * setTestsheetMessagesDoc
   * Set the test Messages for the Testsheet
   *
   * @param aDocument is the test Messages Document
   * @return <nothing>
   * @exception <none>
   */ 
  public void setTestsheetMessagesDoc( Document aDocument )
  {
    iDocTestsheetMessages = aDocument;
  }

  
	/**
	 * getDatabaseAccessTestMode
	 * Returns the database access test mode.
	 * @param None
	 * @return The Test Mode for Database Access
	 * @exception None
	 */
	public String getDatabaseAccessTestMode()
	{
		return istrDatabaseAccessTestMode;
	}
	
	/**
	 * setDatabaseAccessTestMode
	 * Sets the Database Access test mode.
	 * @param astrValue The string value that represents the Database Access test mode.
	 * @return None
	 * @exception None
	 */
	public void setDatabaseAccessTestMode( String astrValue )
	{
		istrDatabaseAccessTestMode = astrValue;
	}

  
  /**
   * getDatabaseAccessReturnEntityMode
   * Returns the database access return entity mode.
   * @param None
   * @return The Return Entity Mode for Database Access
   * @exception None
   */
  public String getDatabaseAccessReturnEntityMode()
  {
    return istrDatabaseAccessReturnEntityMode;
  }
  
  /**
   * setDatabaseAccessReturnEntityMode
   * Sets the Database Access return entity mode.
   * @param astrValue The string value that represents the Database Access return entity mode
   * @return None
   * @exception None
   */
  public void setDatabaseAccessReturnEntityMode( String astrValue )
  {
    istrDatabaseAccessReturnEntityMode = astrValue;
  }
  

  /**
   * setEntityMapOfIds
   * Sets the mapping of testsheet entity id's
   * @param HashMap of entity Ids
   * @return <nothing>
   * @exception <none>
   */
  public void setEntityMapOfIds( HashMap amapEntityIds )
  {  
    imapEntityIds = amapEntityIds;
  }
  
  
  /**
   * getEntityMapOfIds
   * Returns the Testsheet Entity Ids
   * @param void
   * @return HashMap of entity ids cached for this testsheet
   * @exception <none>
   */
  public HashMap getEntityMapOfIds()
  {
    return imapEntityIds;
  }


  /**
   * getCcMTNodeTestsheetData
   * Retrieves the CcMTNode root for this testsheet's entity data.  If a JDOM
   * representation of the data exists, then it is converted to a Tree before 
   * this method returns.
   * 
   * @param <nothing>
   * @return CcMTNode root for the entity data
   * @exception <none>
   */
  public CcMTNode getCcMTNodeTestsheetData()
  {
    // Local variable declarations
    CcMTNode lCcMTNode = null;
    
    // Try to retrieve our CcMTNode for the testsheet data
    lCcMTNode = iCcMTNodeTestsheetData;
    
    // Check again    
    if ( lCcMTNode != null )
    {
      // Once built, the tree is cached. Later changes to the JDOM data document do not reach it
      // until setCcMTNodeTestsheetData(null) clears the cache.
      return iCcMTNodeTestsheetData;
    }
    else if ( iDocTestsheetData == null )
    {
      // With no JDOM data, the default tree from CcStaticSchemaTree is cached and returned.
      iCcMTNodeTestsheetData = createDefaultTestsheetDataNode();
      return iCcMTNodeTestsheetData;
    }
    else
    {
      // The CcMTNode root is missing, but we do have a JDOM
      // representation, so lets try to convert it to a CcMTNode tree
      try
      { 
        // If the import throws, the field stays null. This call returns null and the next call
        // tries the import again.
        iCcMTNodeTestsheetData = iCcJDomToCcTreeNode.importTree( iDocTestsheetData.getRootElement() );
        lCcMTNode = iCcMTNodeTestsheetData;
      }  
      catch ( CcUtilException e ) 
      {
        Log.logException( e, "Testsheet JDOM-to-Tree exception", this );
        lCcMTNode = null;
      }  
    }  
    
    // Return
    return lCcMTNode;
  }


  /**
   * setCcMTNodeTestsheetData
   * Sets the CcMTNode root for this testsheets entity data.  
   * 
   * @param aCcMTNode the root node for the testsheet data
   * @return <nothing>
   * @exception <none>
   */
  public void setCcMTNodeTestsheetData( CcMTNode aCcMTNode )
  {
    // Set the data
    iCcMTNodeTestsheetData = aCcMTNode;
  }

  
  /**
   * getCcTableModelTestsheetMessages
   * Retrieves our CcTableModel for this testsheet messages.  If a JDOM
   * representation of the data exists, then it is converted to a CcTableModel 
   * before this method returns.
   * @param <nothing>
   * @return CcTableModel for the test messages
   * @exception <none>
   */
  public CcTableModel getCcTableModelTestsheetMessages()
  {
    CcTableModel lCcTableModel = null;
    
    // Try to retrieve our CcTableModel for the testsheet messages
    lCcTableModel = iCcTableModelTestsheetMessages;

    // Return if we have data, or no JDOM to process, and we found a CcTableModel
    if ( lCcTableModel != null )
    {
      return iCcTableModelTestsheetMessages;
    }
    else if ( iDocTestsheetMessages == null )
    {
      // With no messages document, an empty default message table is cached and returned.
      iCcTableModelTestsheetMessages = createDefaultMessageTabledModel();
      return iCcTableModelTestsheetMessages;
    }
    else
    {
      // The CcTableModel is missing, but we do have a JDOM
      // representation, so lets try to convert it to a CcTableModel
      try
      { 
        // As with the data tree, a failed translation leaves the field null. This call returns
        // null and the next call retries.
        iCcTableModelTestsheetMessages = iCcTranslator.jdomToTable( iDocTestsheetMessages );
        lCcTableModel = iCcTableModelTestsheetMessages;
      }  
      catch ( CcUtilException e ) 
      {
        Log.logException( e, "Testsheet JDOM-to-MessageTable exception", this );
        lCcTableModel = null;
      }  
    }  
    
    // Return
    return lCcTableModel;
  }


  /**
   * setCcTableModelTestsheetMessages
   * Sets the CcTableModel for this testsheet Messages.  
   * 
   * @param aCcTableModel for the test messages
   * @return <nothing>
   * @exception <none>
   */
  public void setCcTableModelTestsheetMessages( CcTableModel aCcTableModel )
  {
    // Set the data
    iCcTableModelTestsheetMessages = aCcTableModel;
  }
  
  
  /**
   * createDefaultTestsheetDataNode
   * Creates and returns the default Entity Data Tree for our 
   * Testsheet Data.
   * 
   * @param <nothing>
   * @return CcMTNode The root node of the default tree
   * @exception <none>
   */
  private CcMTNode createDefaultTestsheetDataNode()
  {
    // Local variable declarations
    CcMTNode lCcMTNode = CcStaticSchemaTree.getRootMTNode();
    
    CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
    
    // Return
    return lCcMTNode;
  }

  
  /**
   * createDefaultMessageTabledModel
   * Creates and returns the default CcTableModel for our 
   * Testsheet Messages.
   * 
   * @param <nothing>
   * @return CcTableModel The object representing the our default Messages
   * @exception <none>
   */
  private CcTableModel createDefaultMessageTabledModel()
  {
     // Local variable declarations
    String[] lstrHeaderArray = new String[ 5 ];
    CcTableModel lCcTableModelMessage = null;
    
    // Create default data
    lstrHeaderArray[ 0 ] = CcMasterBundle.getString( "STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_SEVERITY" );
    // The first three headers come from the resource bundle and follow its locale. The last two
    // are taken as they are from CcConstants.COLUMN_NAMES_TESTERMESSAGES at positions 3 and 4.
    lstrHeaderArray[ 1 ] = CcMasterBundle.getString( "STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_MESSAGE" );
    lstrHeaderArray[ 2 ] = CcMasterBundle.getString( "STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_ENTITY" );
    lstrHeaderArray[ 3 ] = CcConstants.COLUMN_NAMES_TESTERMESSAGES[ 3 ];
    lstrHeaderArray[ 4 ] = CcConstants.COLUMN_NAMES_TESTERMESSAGES[ 4 ];
    
    // Create a new Table Model                                      Row  Col   Data         Name
    lCcTableModelMessage = new CcTableModel( 0, lstrHeaderArray.length, lstrHeaderArray, "Message Table" );
    
    // Set defaults
    lCcTableModelMessage.setColumnIdentifiers( lstrHeaderArray );
        
    // Return
    return lCcTableModelMessage;
  }

  
  /**
   * getDisplayName
   * Retrieve the display name of the Testsheet
   *
   * @param <nothing>
   * @return The display name of the Testsheet
   * @exception <none>
   */ 
  public String getDisplayName()
  {
    // Local variable declarations
    String lstrDisplayName = null;
    
    // Use the utility method
    lstrDisplayName = CcUtil.getConsistentTabName( getName(), isValid(), true );
    
    // Return
    return lstrDisplayName;
  }  
  
  
  /**
   * renameTestsheet
   * Renames the Testsheet object
   *
   * @param astrNewTestsheetName is the new Name for the Testsheet
   * @return <nothing>
   * @exception <none>
   */ 
  public void renameTestsheet( String astrNewTestsheetName )
  {
    // Check the input name
    if ( ( astrNewTestsheetName != null ) &&
         ( astrNewTestsheetName.length() > 0 ) )
    {
      // Update the old name with the current name
      setOldName( getName() );

      // Set the new name
      setName( astrNewTestsheetName );
    }
  }
  
  
  /**
   * copy
   * Creates a new CcTestsheet from the current testsheet.
   *
   * @param astrVocabularyUri the vocabulary uri used to export the test data
   * @return new testsheet object clone.
   * @exception <none>
   */ 
  public CcTestsheet copy( String astrVocabularyUri )
  {
    // Marshal node objects
    CcJDomToCcTreeNode lCcJDomToCcTreeNode = new CcJDomToCcTreeNode();
    CcTreeNodeToJDom lCcTreeNodeToJDom = new CcTreeNodeToJDom();

    // Marshal JDOM objects
    Document lDocTestsheetData = null;
    
    try
    {
      // The test data is exported again from the tree instead of being cloned from the stored
      // document, so edits made in the tree reach the copy. This call may also build this
      // testsheet's own tree if it was not yet built.
      lDocTestsheetData = lCcTreeNodeToJDom.exportTree( getCcMTNodeTestsheetData(), astrVocabularyUri );
    }
    catch( CcUtilException e )
    {
      // If the export fails, the copy has no data document. Its tree then falls back to the
      // default schema tree on first access.
      Log.logException(e, "CcTestsheet.copy() .. problems converting the Tree Node to Document", this );
    }
    
    Document lDocTestsheetMessages = null;
    
    if ( iDocTestsheetMessages != null )
    {
      // JDOM Document.clone() makes a deep copy, so changes to the copy's messages do not reach
      // this testsheet.
      lDocTestsheetMessages = (Document)iDocTestsheetMessages.clone();
    }

    
    // Construct the new testsheet
    CcTestsheet lCcTestsheet = new CcTestsheet( istrName, iiPriority, istrDatabaseAccessTestMode, istrDatabaseAccessReturnEntityMode, lDocTestsheetData, lDocTestsheetMessages );
    // The updated and valid flags, the type, the old name and the entity id cache are not carried
    // over. The copy starts with its own defaults for these.
    lCcTestsheet.setDradazaUri( getDradazaUri() );
    return lCcTestsheet;
  }
  
  
  /**
   * compare
   * Compare two CcTestsheets - made for use with "sort".  Testsheets
   * are ordered by priority - highest priority at top.
   * This method allows the CcTestsheet class to satisfy the Comparator interface.
   *
   * @param First of two Testsheets to be compared
   * @param Second of two Testsheets to be compared
   * @return the priority of the second minus the priority of the first
   * @exception <none>
   */ 
  public int compare( Object aobj1, Object aobj2 )
  {
    // Local variable declarations
    CcTestsheet lc1 = (CcTestsheet)aobj1;
    // Higher priority sorts first: priorities 5 and 2 give 2 - 5 = -3, placing the priority-5
    // sheet ahead. Both arguments must be CcTestsheet, or the casts throw ClassCastException.
    CcTestsheet lc2 = (CcTestsheet)aobj2;

    // Sort by priority
    return (lc2.iiPriority - lc1.iiPriority);
  }


  /**
   * updateEntityIdHash
   * Recaches the Entity id hash.
   * 
   * @param <none>
   * @return <nothing>
   * @exception <none>
   */ 
  public void updateEntityIdHash()
  {
    // Update the hash which caches entity names and entity ids
    imapEntityIds = getEntityIdHash( getCcMTNodeTestsheetData() );
  }
  
  
  /**
   * addEntityId
   * Add an entity id to the cached hash.
   *
   * @param astrEntityName, the entity name of the id being added.
   * @param aiProposedEntityId, the proposed id being added.
   * @return boolean indicates if the Id was added or not.
   * @exception <none>
   */ 
  public boolean addEntityId( String astrEntityName, int aiProposedEntityId )
  {
  	// Update entity id cache
  	if ( imapEntityIds == null )
  	{
      // The id cache is built from the tree on first use. Every public id method on this class
      // follows the same pattern before reading imapEntityIds.
      updateEntityIdHash();
    }
    
    return addEntityId( astrEntityName, aiProposedEntityId, imapEntityIds );
  }


  /**
   * removeEntityId
   * Remove an entity id from the cached hash.
   *
   * @param astrEntityName, the entity name of the id being removed.
   * @param aiEntityId, the id being removed.
   * @return <nothing>
   * @exception <none>
   */ 
  public void removeEntityId( String astrEntityName, int aiEntityId )
  {
  	if ( imapEntityIds == null )
    {
      updateEntityIdHash();
    }
    
    Vector lvectIds = (Vector)imapEntityIds.get( astrEntityName );
    if ( lvectIds != null )
    {
      // This removes one Integer equal to the id. An unknown entity name or id is ignored.
      lvectIds.remove( new Integer( aiEntityId ) );
    }
  }


  /**
   * getEntityIdHash
   * Scans the Testsheet tree and collects the Entity IDs found from the tree
   * into a hash.
   *
   * @param CcMTNode aCcMTNodeRoot, the root of the tree to scan.
   * @return HashMap map of entity names and entity ids
   * @exception <none>
   */ 
  public HashMap getEntityIdHash( CcMTNode aCcMTNodeRoot )
  {
    // Local variable declaration
    CcMTNode lCcMTNodeEntity = null;
    CcTreeNode lCcTreeNodeEntity = null;
    String lstrEntityValue = null;
    
    // Local variable declarations
    HashMap lmapEntityIds = null;
    
    if ( Log.INFO <= Log._iLogLevel ) 
    {
      Log.logInfo( "Testsheet " + getName() + " updateNextEntityIdHash() -- start()", this );
    }
    
    // Create our hash
    lmapEntityIds = new HashMap();
    
    // A tree that could not be built has no ids to collect
    if ( aCcMTNodeRoot == null )
    {
      return lmapEntityIds;
    }
    
    // Walk the current selected Testsheet data
    Enumeration lenumCcMTNodeDestinationRoot = aCcMTNodeRoot.depthFirstEnumeration();
    // The result maps an entity type name to a Vector of Integer ids. Every node is visited,
    // including the root.
    while ( lenumCcMTNodeDestinationRoot.hasMoreElements() )
    {
      // Walk the tree and collect the ids of objects in the input tree
      lCcMTNodeEntity = (CcMTNode)lenumCcMTNodeDestinationRoot.nextElement();
      lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();

      // Retrieve the entity name and its value or id
      lstrEntityValue = lCcTreeNodeEntity.istrId;
      // Ids are grouped by the node's type, not by the text in front of the separator in its key.
      String lstrEntityName = lCcTreeNodeEntity.getIstrType();
      
      // Some values will be null which is OK
      // Now scan the value looking for a unique number (e.g., the entity id number)
      if ( ( lstrEntityValue != null ) && ( lstrEntityValue.indexOf( "_id_" ) > 0 ) )
      {
        // indexOf above 0 requires at least one character before "_id_". The id is the text after
        // the last underscore, so "Person_id_12" gives 12. This literal must match
        // CcTesterKeyUtil.cstrTesterKeySeperator.
        String lstrId = lstrEntityValue.substring( lstrEntityValue.lastIndexOf( "_" ) + 1 );
        
        // Does value look like an integer?  If so we cache it
        if ( CcUtil.isInteger( lstrId ) )
        {
          // A repeated id for the same type is stored only once, because addEntityId refuses
          // duplicates.
          addEntityId( lstrEntityName, new Integer( lstrId ).intValue(), lmapEntityIds );
        }
      }
    }
        
    // Logging
    if ( Log.INFO <= Log._iLogLevel ) 
    {
      Log.logInfo( "Testsheet " + getName() + " updateNextEntityIdHash() -- end() -- " + lmapEntityIds.toString(), this );
    }
        
    // Return
    return lmapEntityIds;
  }
  
  
  /**
   * addEntityId
   * Sort the entity ids in ascending order.
   * Scan the entire list of entities for the aiProposedEntityId - Check for dups.
   * End of scan
   * No matches were found, so add aiProposedEntityId to the list
   *
   * @param astrEntityName, the entity name of the id being added.
   * @param aiProposedEntityId, the proposed id being added.
   * @param HashMap map of entity names and entity ids
   * @return false - there were dups, true - no dups, so id was added to cache
   * @exception <none>
   */ 
  public boolean addEntityId( String astrEntityName, int aiProposedEntityId, HashMap ahmEntityIds )
  {
  	// Local variable for entity id hash
    Vector lvectIds = (Vector)ahmEntityIds.get( astrEntityName );
    if ( lvectIds == null )
    {
      // A type seen for the first time gets an empty Vector, registered in the map before the
      // scan.
      lvectIds = new Vector();
      ahmEntityIds.put( astrEntityName, lvectIds );
    }
    
    // Sorting first lets the scan stop at the first id larger than the proposal, since no later id
    // can equal it.
    Collections.sort( lvectIds );
    Iterator litIds = lvectIds.iterator();
    while ( litIds.hasNext() )
    {
      Integer liNextId = (Integer)litIds.next();
      if ( liNextId.intValue() == aiProposedEntityId )
      {
        return false;
      }
      else if ( liNextId.intValue() > aiProposedEntityId )
      {
        break;
      }
    }
    
  	// The new id is appended at the end, leaving the Vector unsorted. Every method that scans it
  	// sorts it again first.
  	lvectIds.add( new Integer( aiProposedEntityId ) );

    return true;
  }
  
  
  /**
   * getNextAvailableEntityId
   * Returns the next available, unused entity ID for the entity name
   * provided, building the cache from the Testsheet tree if needed.
   *
   * @param astrEntityName, the entity name of the id being added.
   * @return int the next available entity id for given entity name
   * @exception <none>
   */ 
  public int getNextAvailableEntityId( String astrEntityName )
  {
  	if ( imapEntityIds == null )
    {
      updateEntityIdHash();
    }

  	return getNextAvailableEntityId( astrEntityName, imapEntityIds );
  }


  /**
   * getNextAvailableEntityId
   * Check to see if the cache exists (size > 0), if it doesn't, then id=1, otherwise,
   * check the existing cache of ids for entity name and find the lowest generated
   * id which is missing from the numbers in the cache
   *
   * @param astrEntityName, the entity name of the id being requested.
   * @param HashMap map of entity names and entity ids
   * @return int the next available exntiy id for given entity name
   * @exception <none>
   */ 
  public int getNextAvailableEntityId( String astrEntityName, HashMap ahmEntityIds )
  {
    // Local variable declarations
    Vector lvectIds = (Vector)ahmEntityIds.get( astrEntityName );

  	// A type with no cached ids gets id 1, and 1 is recorded in the cache.
  	if ( ( lvectIds == null ) || ( lvectIds.size() == 0 ) )
  	{
  	  // No ids in cache for entity, so create a vector, add id value, update cache, return id value
  	  lvectIds = new Vector();
  	  lvectIds.add( new Integer( 1 ) );
  	  ahmEntityIds.put( astrEntityName, lvectIds );

	    return 1;  
		}
		else
		{
			// Sort our Integer id's
			Collections.sort( lvectIds );

			// Return value to the caller as an Integer
			Integer liReturn = new Integer( 1 );
						
			// Initialize values
			Integer liCurrentId = null;
			// This finds the lowest gap above the smallest id. Ids [1,2,4] give 3, ids [2,3] give
			// 1 and ids [1,2,3] give 4. Each id returned is added to the cache, so repeated calls
			// never hand out the same id twice.
			Iterator litIds = lvectIds.iterator();
			int liIndex = 0;
			
			// Now scan the id's looking for the lowest missing id.
			while ( litIds.hasNext() )
			{
				Integer liNextId = (Integer)litIds.next();
				if ( liIndex == 0 )
				{
					// A smallest id other than 1 means 1 is free, so 1 is taken.
					if ( liNextId.intValue() != liReturn.intValue() )
					{
						// The method returns right after this add, so the iterator is never
						// advanced after the Vector changes.
						lvectIds.add( liReturn );
						return liReturn.intValue(); 
          }
          else
          {
						// Check the current and the next id
						liCurrentId = liNextId;  					
          }
				}
				else if ( ( liNextId.intValue() - liCurrentId.intValue() ) > 1 )
				{
					// Increment the current id value
					liReturn = new Integer( liCurrentId.intValue()  + 1 );
					
					// Got a missing id, so add it to the list
					lvectIds.add( liReturn );
		    	     
					// Got it, now return
					return liReturn.intValue();
				}	
				else
				{
					// Check the current and the next id
					liCurrentId = liNextId;
				}
				// liIndex only tells the first id apart from the rest; liCurrentId holds the
				// previous id from then on.
				liIndex++;
			}
			
			// When we get here, we know we need to add the current id + 1 found after last id in list
			// Increment the current id value
			liReturn = new Integer( liCurrentId.intValue()  + 1 );

			// Add our new id to the list
	    lvectIds.add( liReturn );

	    // Return the new id
		  return liReturn.intValue();
		}
  }


  /**
   * getNextMaxEntityId
   * Find the highest id generated for the entity and increment it by one.
   *
   * @param astrEntityName, the entity name of the next max id being requested.
   * @return int the next max exntiy id for given entity name
   * @exception <none>
   */ 
  public int getNextMaxEntityId( String astrEntityName )
  {
    if ( imapEntityIds == null )
    {
      updateEntityIdHash();
    }

    return getNextMaxEntityId( astrEntityName, imapEntityIds );
  }


  /**
   * getNextMaxEntityId
   * Check to see if the cache exists (size > 0), if it doesn't, then id=1, otherwise,
   * check the existing cache of ids for entity name.  Find the one with the largest value.
   *
   * @param astrEntityName, the entity name of the next max id being requested.
   * @param HashMap map of entity names and entity ids
   * @return int the next max exntiy id for given entity name
   * @exception <none>
   */ 
  public int getNextMaxEntityId( String astrEntityName, HashMap ahmEntityIds )
  {
    // Local variable declarations
    Vector lvectIds = (Vector)ahmEntityIds.get( astrEntityName );
            
    if ( ( lvectIds == null ) || ( lvectIds.size() == 0 ) )
    {
      // No ids in cache for entity, so create a vector, add id value, update cache, return id value
      lvectIds = new Vector();
      lvectIds.add( new Integer( 1 ) );
      ahmEntityIds.put( astrEntityName, lvectIds );

      return 1;  
    }
    else
    {
      // Sort our Integer id's
      Collections.sort( lvectIds );
     
      // Local variable declarations
      Integer liMaxNumber = (Integer)lvectIds.lastElement();
      // Gaps are not reused: ids [1,4] give 5, not 2. The result is recorded in the cache.
      Integer liReturn = new Integer( liMaxNumber.intValue() + 1 );
     
      // Add our new id to the list
      lvectIds.add( liReturn );

      // Return the new id
      return liReturn.intValue();
    }
  }


  /*
	 * Check to see if the given Entity Id is already used.
	 *
	 * @param astrEntityName, the entity name of the id being checked.
	 * @param liEntityId, the id being checked.
	 * @return true if the id is already used
	 * @exception <none>
	 */
	public boolean isEntityIdUsed( String astrEntityName, int liEntityId )
	{
		if ( imapEntityIds == null )
    {
      updateEntityIdHash();
    }
    
    // Local variable declarations
    Vector lvectIds = (Vector)imapEntityIds.get( astrEntityName );
    // A type with no cached ids has no used ids.
    if ( ( lvectIds == null ) || ( lvectIds.size() == 0 ) )
    {
      return false;
    }

    // Return
    return lvectIds.contains( new Integer( liEntityId ) );		
	}
  
  
  /**
   * toString
   * The string description for this object
   *
   * @param <nothing>
   * @return The string value for this object
   * @exception <none>
   */
  public String toString()
  {
    // Local variable declarations
    StringBuffer lSB = new StringBuffer();

    lSB.append("\nCcTestsheet: ");
    lSB.append( "\nibUpdated             = " + ibUpdated );
    lSB.append( "\nibValid               = " + ibValid );
    lSB.append( "\nistrName              = " + istrName );
    lSB.append( "\nistrOldName           = " + istrOldName );
    lSB.append( "\nistrType              = " + istrType );
    lSB.append( "\niCcMTNode             = " + iCcMTNodeTestsheetData );
    lSB.append( "\niCcTableModel         = " + iCcTableModelTestsheetMessages );
    lSB.append( "\niDradazaUri          = " + iDradazaUri );
    
    // If a document cannot be serialized, the stack trace is printed and the text built so far is
    // still returned.
    try
    {
      if ( iDocTestsheetData != null )
      {
      lSB.append( "\niDocTestsheetData      = " + CcXmlIO.fromJDomToString( iDocTestsheetData ));
      }
      
      if ( iDocTestsheetMessages != null )
      {
      lSB.append( "\niDocTestsheetMessages  = " + CcXmlIO.fromJDomToString( iDocTestsheetMessages ));
      }
    }
    catch(com.dradaza.util.CcUtilException e)
    {
      e.printStackTrace();
    }
    
    // Return
    return lSB.toString();
  }  
} // End CcTestsheet class
