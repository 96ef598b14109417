package com.dradaza.util;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * <p>This class contains methods for reading and creating
 * Dradaza Server CDD documents.</p>
 * 
 */
public class CcDDJDom
{
   //
   private String TAG_CDD																  = "cdd";
   private String ATTRIBUTE_CDD_SOAP_BINDING                             = "soap_server_binding_url";
   /**
    * Both root-child layouts are accepted on read ("dradaza"/"dradaza-uri" and
    * "decisionservice"/"ruleset-uri"), but createCddDocument only writes the
    * "decisionservice"/"ruleset-uri" pair.
    */
   private String TAG_DECISION_SERVICE_28											  = "dradaza";
   private String TAG_DECISION_SERVICE_30                                = "decisionservice";
   private String ATTRIBUTE_DECISION_SERVICE_URI_28							  = "dradaza-uri";
   private String ATTRIBUTE_DECISION_SERVICE_URI_30                      = "ruleset-uri";
   private String ATTRIBUTE_DECISION_SERVICE_AUTO_RELOAD               	  = "auto-reload-if-modified";
   private String ATTRIBUTE_DECISION_SERVICE_MSG_STRUCT_TYPE            = "msg-struct-type";
   private String ATTRIBUTE_DYNAMIC_DATABASE_ACCESS                      = "database-access";
   private String ATTRIBUTE_DYNAMIC_DATABASE_ACCESS_MODE                 = "mode";
   private String ATTRIBUTE_RETURN_ENTITIES_MODE                         = "entities-returned";
   private String ATTRIBUTE_DYNAMIC_DATABASE_ACCESS_PROPERTIES_PATH      = "runtime-properties";
   private String TAG_POOL																  = "pool";
   private String ATTRIBUTE_POOL_DECISION_SERVICE_NAME			        	  = "name";
   private String ATTRIBUTE_POOL_MIN_SIZE									        = "min-size";
   private String ATTRIBUTE_POOL_MAX_SIZE										  = "max-size";   
   
   /**
    * <p>Creates a new instance of CcDDJDom</p>
    */
   public CcDDJDom()
    {
    }
    
    /**
     * <p>Reads in the CDD file located at the given file path.</p>
     * <p>A Collection of CcServerCddData objects, one for each decision service, is returned.</p>
     *
     * @param astrFileUri String representing absolute URI to CDD file. 
     * @return Collection Java.util.Collection of CcServerCddData objects.
     * @throws CcUtilException
     */
    public Collection getCcServerCddData(String astrFileUri) throws CcUtilException
    {  
       //check input parameters for null or empty values.
       if (astrFileUri != null && !astrFileUri.equals(""))
       {
          //initializes CDD Xml document object based on the data
          // contained a file located at "astrFileUri".
          Document lDocCdd = CcXmlIO.readJDomFromFile(astrFileUri);
                  
          //Return the CcServerCddData objects read from the CDD Document.
          return getCcServerCddData(lDocCdd, astrFileUri, true);
       }
       else
       {
          throw new CcUtilException("CcDDJDom.getCcServerCddData(InputStream) -- " +
              "File Path is null or empty: " + astrFileUri, this);
       }
    }

    /**
     * <p>Reads in the CDD data contained in the given InputStream.</p>
     * <p>A Collection of CcServerCddData objects, one for each decision service, is returned.</p>
     *
     * @param aInputStream representing a stream to a CDD file.
     * @return java.util.Collection of CcServerCddData objects.
     * @throws CcUtilException
     */
    public Collection getCcServerCddData(InputStream aInputStream) throws CcUtilException
    {
        //check input parameters for null or empty values.
        if (aInputStream == null)
        {
           // A null stream is rejected before any read. Stream input has no CDD location, so URIs
           // read from it stay as written rather than being resolved.
           throw new CcUtilException(
              "CcDDJDom.getCcServerCddData(InputStream) -- InputStream is null", this);
        }
   
        //initializes CDD Xml document object based on the data
        // contained in "aInputStream".
        Document lDocCdd = CcXmlIO.readXmlDocument(new InputStreamReader(
          aInputStream));
   
        //Return the CcServerCddData objects read from the CDD Document.
        return getCcServerCddData(lDocCdd, null, false);
    }

    /**
     * <p>Reads the decision service entries of the given CDD Document.</p>
     * <p>A Collection of CcServerCddData objects, one for each decision service, is returned.</p>
     *
     * @param aDocument
     * @param astrCddPath
     * @param abFileSystem
     * @return java.util.Collection of CcServerCddData objects.
     * @throws CcUtilException
     */
    private Collection getCcServerCddData(Document aDocument, String astrCddPath, boolean abFileSystem) throws CcUtilException
    {
       // Returned as is when the root is not "cdd", so a document of another kind yields an empty
       // collection rather than an error.
       Vector lvectCcServerCddData = new Vector();

       //get root of the document
       Element lRoot = aDocument.getRootElement();

       //check to see if its a valid cdd document
       if (!lRoot.getName().equals(TAG_CDD))
       {
          //if the document is not a valid CDD file, just return an empty Vector here.
          return lvectCcServerCddData;
       }

       //Since the document is a valid CDD file, 
       //get all the children tags. The 'dradaza' and 
       //'decisionservice' tags represent deployed rule files 
       //and their settings/properties.
       List lList = lRoot.getChildren();
       // Entries keep document order; any other children of the root are ignored.
       for(Iterator lIterator = lList.iterator(); lIterator.hasNext();)
       {
           Element lElement = (Element)lIterator.next();
   
           //ignore all the elements which are not 'dradaza' or 'decisionservice' tags
           if (lElement.getName().equals(TAG_DECISION_SERVICE_28) || lElement.getName().equals(TAG_DECISION_SERVICE_30))
           {
              //create a CcServerCddData object from an element which represents an actual deployed rule file.
              CcServerCddData lCcServerCddData = createCcServerCddDataObject(lElement, astrCddPath, abFileSystem);
   
              //add the CcServerCddData object to the list
              lvectCcServerCddData.add(lCcServerCddData);
           }
       }
   
       //Return all the CcServerCddData objects.
       return lvectCcServerCddData;
    }

	/**
	 * <p>Creates a CcServerCddData object from an element which represents 
	 * the setting/properties for a particular deployed rule file.</p>
	 *
	 * @param aEleDecisionServiceTag represents an element which contains the 
	 * ruleset uri, auto-reload-if-modified, msg-struct-type, database-access and pool settings for
	 * a particular deployed rule.
	 * @param astrCddPath String containing the absolute path to the CDD 
	 * currently being processed.
	 * @param abFileSystem boolean indicating whether or not we are dropped on a file system
	 * @return CcServerCddData object.
	 * @throws CcUtilException
	 */
	private CcServerCddData createCcServerCddDataObject(Element aEleDecisionServiceTag, String astrCddPath, boolean abFileSystem) 
			throws CcUtilException{
	   //create an empty CcServerCddData object
	   CcServerCddData lCcServerCddData = new CcServerCddData(abFileSystem);
	   
	   //get the 'ruleset-uri' tag, or else the 'dradaza-uri' tag, from "aEleDecisionServiceTag"
	   Element lEleUri = aEleDecisionServiceTag.getChild(ATTRIBUTE_DECISION_SERVICE_URI_30);
       // "ruleset-uri" wins when both tags are present. If neither exists, getText below throws
       // NullPointerException.
       if(lEleUri == null) {
           lEleUri = aEleDecisionServiceTag.getChild(ATTRIBUTE_DECISION_SERVICE_URI_28);
       }
	   // The trimmed text goes through File so the path is in the platform's normalised form
	   // before it is resolved against the CDD location.
	   File lFileUri = new File(lEleUri.getText().trim());
	   String lstrUri = lFileUri.getPath();
	   lstrUri = calculateTruePath(astrCddPath, lstrUri);
	
	   //get the 'auto-reload-if-modified' tag from "aEleDecisionServiceTag"
	   boolean lbAutoReload = false;
	   Element lEleAutoReload = aEleDecisionServiceTag.getChild(ATTRIBUTE_DECISION_SERVICE_AUTO_RELOAD);
	   if (lEleAutoReload != null){
	      String lstrAutoReloadValue = lEleAutoReload.getText();
	      // Only the exact text "true" after trimming turns reload on. Any other value, or a
	      // missing tag, leaves it off.
	      if (lstrAutoReloadValue != null && lstrAutoReloadValue.trim().equals("true"))
	      {
	         lbAutoReload = true;
	      }
	   }
	
	   //get the 'msg-struct-type' tag from "aEleDecisionServiceTag"
	   String lstrMessageStructure = null;
	   Element lEleMessageStructure = aEleDecisionServiceTag.getChild(ATTRIBUTE_DECISION_SERVICE_MSG_STRUCT_TYPE);
	   // The text is kept untrimmed; an empty tag counts as unset and leaves null.
	   if (lEleMessageStructure != null && lEleMessageStructure.getText().length() > 0)
	   {
	      lstrMessageStructure = lEleMessageStructure.getText();
	   }
      
      //get the database access settings
      String lstrDynamicDatabaseAccessMode                = null;
      String lstrReturnEntitiesMode                       = null;
      String lstrDynamicDatabaseAccessPropertiesPath      = null;
      Element lEleDynamicDatabaseAccess                   = aEleDecisionServiceTag.getChild(ATTRIBUTE_DYNAMIC_DATABASE_ACCESS);
      // Each database child is used only when present and non-empty; otherwise that setting stays
      // null.
      if (lEleDynamicDatabaseAccess != null ) {         
         String lstrTempDynamicDatabaseAccessMode              = null;
         Element lEleDynamicDatabaseAccessMode                 = lEleDynamicDatabaseAccess.getChild(ATTRIBUTE_DYNAMIC_DATABASE_ACCESS_MODE);
         if (lEleDynamicDatabaseAccessMode != null) {
            lstrTempDynamicDatabaseAccessMode = (lEleDynamicDatabaseAccessMode).getText();
            if (lstrTempDynamicDatabaseAccessMode != null && lstrTempDynamicDatabaseAccessMode.length()>0) {
               lstrDynamicDatabaseAccessMode = lstrTempDynamicDatabaseAccessMode;
            }
         }
         
         String lstrTempReturnEntitiesMode                     = null;
         Element lEleReturnEntitiesMode                        = lEleDynamicDatabaseAccess.getChild(ATTRIBUTE_RETURN_ENTITIES_MODE);
         if (lEleReturnEntitiesMode != null) {
            lstrTempReturnEntitiesMode = (lEleReturnEntitiesMode).getText();
            if (lstrTempReturnEntitiesMode != null && lstrTempReturnEntitiesMode.length()>0) {
               lstrReturnEntitiesMode = lstrTempReturnEntitiesMode;
            }
         }
                  
         Element lEleDynamicDatabaseAccessPropertiesPath       = lEleDynamicDatabaseAccess.getChild(ATTRIBUTE_DYNAMIC_DATABASE_ACCESS_PROPERTIES_PATH);
         if (lEleDynamicDatabaseAccessPropertiesPath != null) {
            String lstrTempDynamicDatabaseAccessPropertiesPath = lEleDynamicDatabaseAccessPropertiesPath.getText();
            if (lstrTempDynamicDatabaseAccessPropertiesPath != null && lstrTempDynamicDatabaseAccessPropertiesPath.length()>0) {
               lstrDynamicDatabaseAccessPropertiesPath = lstrTempDynamicDatabaseAccessPropertiesPath;
            }
         }
      }
      // Only the properties path is resolved against the CDD location; the two mode values are
      // stored verbatim.
      if (lstrDynamicDatabaseAccessPropertiesPath != null && lstrDynamicDatabaseAccessPropertiesPath.length()>0) {
         lstrDynamicDatabaseAccessPropertiesPath   = calculateTruePath(astrCddPath, lstrDynamicDatabaseAccessPropertiesPath);
      }
      
	   //Set up the Uri, auto reload, message structure and database settings for the CcServerCddData object.
	   lCcServerCddData.setDradazaURI(lstrUri);
	   lCcServerCddData.setReloadRules(lbAutoReload);
	   lCcServerCddData.setMsgStructureType(lstrMessageStructure);
      lCcServerCddData.setDynamicDatabaseAccessMode(lstrDynamicDatabaseAccessMode);
      lCcServerCddData.setReturnEntitiesMode(lstrReturnEntitiesMode);
      lCcServerCddData.setDynamicDatabaseAccessPropertiesPath(lstrDynamicDatabaseAccessPropertiesPath);	
	
	   //get the 'pool' tag from 'aEleDecisionServiceTag'
	   Element lElePool = aEleDecisionServiceTag.getChild(TAG_POOL);
	   // Without a pool tag the pool setters are never called, so name, min and max keep whatever
	   // CcServerCddData starts with.
	   if (lElePool == null)
	   {
	      //if there is no node for the actual pool settings, then just 
	      //return with the pool settings unspecified.
	      return lCcServerCddData;
	   }
	   else
	   {
	      //get the 'decision service name' tag from 'lElePool'
	      String lstrDecisionServiceName = null;
	      Element lEleDecisionServiceName = lElePool.getChild(ATTRIBUTE_POOL_DECISION_SERVICE_NAME);
	      // Pool values are trimmed. A missing child gives null, while an empty child gives ""
	      // rather than null.
	      if (lEleDecisionServiceName != null && lEleDecisionServiceName.getText() != null)
	      {        
	         lstrDecisionServiceName = lEleDecisionServiceName.getText().trim();
	      }
	
	      //get the 'Min Size' tag from 'lElePool'
	      String lstrMinSize = null;
	      Element lEleMinSize = lElePool.getChild(ATTRIBUTE_POOL_MIN_SIZE);
	      if (lEleMinSize != null && lEleMinSize.getText() != null)
	      {
	         lstrMinSize = lEleMinSize.getText().trim();
	      }
	
	      //get the 'Max Size' tag from 'lElePool'
	      String lstrMaxSize = null;
	      Element lEleMaxSize = lElePool.getChild(ATTRIBUTE_POOL_MAX_SIZE);
	      if (lEleMaxSize != null && lEleMaxSize.getText() != null)
	      {  
	         lstrMaxSize = lEleMaxSize.getText().trim();
	      }
	
	      //set up the 'decision service name', 'Min', and 'Max' pool settings 
	      //for the CcServerCddData object.
	      lCcServerCddData.setDecisionServiceName(lstrDecisionServiceName);
	      // Sizes are handed over as text; any parsing is left to CcServerCddData.
	      lCcServerCddData.setMinSize(lstrMinSize);
	      lCcServerCddData.setMaxSize(lstrMaxSize);
	   }

	   //return the CcServerCddData object.
	   return lCcServerCddData;
	}

   /**
    * <p>Creates a CDD JDom Document for the given parameters.</p>
    * 
    * @param astrCddPath String containing the absolute path to the CDD.
    * @param acollCcServerCddDataObjects  Collection of CcServerCddData objects containing
    * the information to make the CDD document.
    * @param astrSoapBindingUrl URL to the SOAP binding API.
    * @return Document Dradaza Server CDD JDom Document.
    */
   public Document createCddDocument(String astrCddPath, Collection acollCcServerCddDataObjects, String astrSoapBindingUrl)
   {
      // Every entry is written in the "decisionservice" layout with all children present, even
      // when unset. Null fields become empty text, which the reader again treats as unset for the
      // message and database settings.
      Document lDocCdd = null;
      
      //Now create a Document object for the CDD data.
      Element lEleRoot = new Element(TAG_CDD);
      lDocCdd = new Document(lEleRoot);
      
      //set the SOAP binding URL if one was provided.
      if (astrSoapBindingUrl != null) {
         // The attribute is left out entirely when no URL is given, and getSoapServerBindingUrl
         // then returns null.
         lEleRoot.setAttribute(ATTRIBUTE_CDD_SOAP_BINDING, astrSoapBindingUrl);
      }

      // there are multiple decision services...add a JDOM entry for each CcServerCddData object
      for (Iterator litCcServerCddDataObjects = acollCcServerCddDataObjects.iterator(); litCcServerCddDataObjects.hasNext();) {
         Element lEleDecisionService = new Element(TAG_DECISION_SERVICE_30);
         
         // cast the current CcServerCddData object to be used as the current decision service 
         CcServerCddData lCcServerCddData = (CcServerCddData)litCcServerCddDataObjects.next();
         
         //getting values to put into the decision service node
         String lstrDradazaUri = "";
         if (lCcServerCddData.getDradazaURI() != null) {
            lstrDradazaUri = lCcServerCddData.getDradazaURI();
         }
         // Paths held after reading are resolved; they are written relative to the CDD location,
         // the reverse of calculateTruePath on read.
         String lstrRelativeDradazaPath = calculateDotPathPath(astrCddPath, lstrDradazaUri);
         
         // Written as the literal "true" or "false" to match the exact "true" test on read.
         String lstrAutoReload = "true";
         if (!lCcServerCddData.getReloadRules()) {
            lstrAutoReload = "false";
         }
         
         String lstrDynamicDatabaseAccessMode = "";
         if (lCcServerCddData.getDynamicDatabaseAccessMode() != null) {
            lstrDynamicDatabaseAccessMode = lCcServerCddData.getDynamicDatabaseAccessMode();
         }
         
         String lstrReturnEntitiesMode = "";
         if (lCcServerCddData.getReturnEntitiesMode() != null) {
            lstrReturnEntitiesMode = lCcServerCddData.getReturnEntitiesMode();
         }
         
         String lstrDynamicDatabaseAccessPropertiesPath = "";
         // Made relative only when set; otherwise an empty tag is written.
         if (lCcServerCddData.getDynamicDatabaseAccessPropertiesPath() != null && lCcServerCddData.getDynamicDatabaseAccessPropertiesPath().length()>0) {
            lstrDynamicDatabaseAccessPropertiesPath = lCcServerCddData.getDynamicDatabaseAccessPropertiesPath();
            lstrDynamicDatabaseAccessPropertiesPath = calculateDotPathPath(astrCddPath, lstrDynamicDatabaseAccessPropertiesPath);
         }
         
         String lstrMessageStructure = "";
         if (lCcServerCddData.getMsgStructureType() != null) {
            lstrMessageStructure = lCcServerCddData.getMsgStructureType();
         }            
         
         //create a 'ruleset-uri' tag
         Element lEleDradazaUri = new Element(ATTRIBUTE_DECISION_SERVICE_URI_30);
         lEleDradazaUri.setText(lstrRelativeDradazaPath);
         
         //create a 'auto-reload-if-modified' tag
         Element lEleAutoReload = new Element(ATTRIBUTE_DECISION_SERVICE_AUTO_RELOAD);
         lEleAutoReload.setText(lstrAutoReload);
         
         // create a 'msg-struct-type' tag
         Element lEleMessageStructure = new Element(ATTRIBUTE_DECISION_SERVICE_MSG_STRUCT_TYPE);
         lEleMessageStructure.setText(lstrMessageStructure);
         
         // create database settings tags
         Element lEleDynamicDatabaseAccess                  = new Element(ATTRIBUTE_DYNAMIC_DATABASE_ACCESS);

                  
         Element lEleDynamicDatabaseAccessMode              = new Element(ATTRIBUTE_DYNAMIC_DATABASE_ACCESS_MODE);
         lEleDynamicDatabaseAccessMode.setText(lstrDynamicDatabaseAccessMode);
         
         Element lEleReturnEntitiesMode                     = new Element(ATTRIBUTE_RETURN_ENTITIES_MODE);
         lEleReturnEntitiesMode.setText(lstrReturnEntitiesMode);
         
         Element lEleDynamicDatabaseAccessPropertiesPath    = new Element(ATTRIBUTE_DYNAMIC_DATABASE_ACCESS_PROPERTIES_PATH);
         lEleDynamicDatabaseAccessPropertiesPath.setText(lstrDynamicDatabaseAccessPropertiesPath);
         
         lEleDynamicDatabaseAccess.addContent(lEleDynamicDatabaseAccessMode);
         lEleDynamicDatabaseAccess.addContent(lEleReturnEntitiesMode);
         lEleDynamicDatabaseAccess.addContent(lEleDynamicDatabaseAccessPropertiesPath);
         
         //put the children into the decisionservice tag
         lEleDecisionService.addContent(lEleDradazaUri);
         lEleDecisionService.addContent(lEleAutoReload);
         lEleDecisionService.addContent(lEleDynamicDatabaseAccess);
         lEleDecisionService.addContent(lEleMessageStructure);

         //relate the newly populated decisionservice tag to the root.
         lEleRoot.addContent(lEleDecisionService);

         //create the Pool Tag
         Element lElePool = new Element(TAG_POOL);         

         //get values for the pool child nodes
         String lstrName = "";
         if (lCcServerCddData.getDecisionServiceName() != null)
         {
            lstrName = lCcServerCddData.getDecisionServiceName();
         }

         String lstrMinSize = String.valueOf(lCcServerCddData.getMinSize());
         String lstrMaxSize = String.valueOf(lCcServerCddData.getMaxSize());

         //create a 'name' child tag
         Element lEleName = new Element(ATTRIBUTE_POOL_DECISION_SERVICE_NAME);
         lEleName.setText(lstrName);

         //create a 'min-size' tag
         Element lEleMinSize = new Element(ATTRIBUTE_POOL_MIN_SIZE);
         lEleMinSize.setText(lstrMinSize);

         //create a 'max-size' tag
         Element lEleMaxSize = new Element(ATTRIBUTE_POOL_MAX_SIZE);
         lEleMaxSize.setText(lstrMaxSize);

         //stitch all the tags together and add the pool tag to the decisionservice tag
         lElePool.addContent(lEleName);
         lElePool.addContent(lEleMinSize);
         lElePool.addContent(lEleMaxSize);
         lEleDecisionService.addContent(lElePool);
      }
      return lDocCdd;
   }

   /**
    * <p>Returns the URL to the SOAP binding API stored in the CDD file.</p>
    * <p>This method will return "null" if no file was specified, the file could not be read or it is not a CDD.</p>
    *
    * @param astrFileUri Is the destination file URI.
    * @return String Which is the URL to the SOAP binding
    * @throws CcUtilException Thrown if there is a problem reading the XML document.
    */
   public String getSoapServerBindingUrl(String astrFileUri) throws CcUtilException
   {
      String latrSoapServerBindingUrl = null;
      // A null or empty path returns null before any file is read.
      if(astrFileUri == null || astrFileUri.length() == 0)
      {
          return null;
      }
      Document lDocCdd = CcXmlIO.readJDomFromFile(astrFileUri);
      
      if(lDocCdd == null)
      {
          return null;
      }
      
      //get root of the document
      Element lEleRoot = lDocCdd.getRootElement();

      //check to see if its a valid cdd document
      if (!lEleRoot.getName().equals(TAG_CDD))
      {
          //if the document is not a valid CDD file, just return null here.
          return null;
      }
      
      // JDOM gives null when the attribute is absent.
      return lEleRoot.getAttributeValue(ATTRIBUTE_CDD_SOAP_BINDING);
   }

   /**
    * <p>Takes in a path and a dradaza path uri and returns the true complete URI path.</p>
    *
    * @param astrCddPath String containing path to the CDD.
    * @param astrUri String containing relative URI of the dradaza file
    * @return String containing the complete URI of the dradaza uri path
    */
   private String calculateTruePath(String astrCddPath, String astrUri)
   {
      // Resolves a URI read from a CDD against the CDD's directory. Example: CDD
      // "C:\srv\cdd\a.cdd" and URI "..\rules\r.erf" give "C:\srv\cdd\..\rules\r.erf", which is
      // then passed to CcFileIO.getUnDotPath.
      String lstrResultUri = null;
      
      //Without a CDD path there is nothing to resolve against.
      if (astrCddPath == null) {
         return astrUri;
      }
      
      String lstrCddPathDriveLetter = CcFileIO.getDriveLetterOnly(astrCddPath);
      String lstrUriDriveLetter = CcFileIO.getDriveLetterOnly(astrUri);
      
      //Check to see if the dradaza file is  already an absolute path (drive letter or root).
      //If it is, just return it since its good as is.
      if (lstrUriDriveLetter != null || new File(astrUri).isAbsolute()) {
         return astrUri;
      
      //If the dradaza file and the cdd are on different drives, return the path unchanged.
      } else if ((lstrCddPathDriveLetter != null) && (lstrUriDriveLetter != null) && (!(lstrCddPathDriveLetter.equals(lstrUriDriveLetter)))) {
         return astrUri;
      } 
      
      //If we made it this far, the dradaza file path is relative.

      //resolve the relative path against the directory of the CDD
      File lFileCddPath = new File(astrCddPath).getAbsoluteFile();
      String lstrCddPath = lFileCddPath.getParent();
      // Joined with a backslash on every platform.
      String lstrCombinedPaths = lstrCddPath + "\\" + astrUri;
      lstrResultUri = CcFileIO.getUnDotPath(lstrCombinedPaths);
      return lstrResultUri;
   }
   
   
   /**
    * <p>Calculates the dot-dot path leading from the directory of the CDD
    * (the "from") to astrUri (the "to"), with drive letters removed.
    * If both paths carry different drive letters, astrUri is returned unchanged.</p>
    *
    * @param astrCddPath String containing path to the CDD.
    * @param astrUri String containing path to the dradaza file
    * @return String containing the dot-dot path from CDD to Dradaza file
    */
   private String calculateDotPathPath(String astrCddPath, String astrUri)
   {            
      //Without a CDD path there is nothing to make the path relative to.
      if (astrCddPath == null) {
         return astrUri;
      }
      
      // Example: CDD "C:\srv\cdd\a.cdd" and URI "C:\srv\rules\r.erf" have matching drive letters,
      // so getDotPath receives the path part of the CDD and the URI, both without drive letters.
      String lstrCddPathDriveLetter = CcFileIO.getDriveLetterOnly(astrCddPath);
      String lstrUriDriveLetter = CcFileIO.getDriveLetterOnly(astrUri);
      
      //If the dradaza file is on a different drive than the CDD, just return
      //it since no relative path exists.
      if ((lstrCddPathDriveLetter != null) && (lstrUriDriveLetter != null) && (!(lstrCddPathDriveLetter.equals(lstrUriDriveLetter)))) {
         // The URI is kept unchanged only when both sides carry a drive letter and the letters
         // differ. If only one side has a letter, it still goes through getDotPath.
         return astrUri;
      } 
      
      String lstrResultUri = CcFileIO.getDotPath(CcFileIO.removeDriveLetter(CcFileIO.getFilePathOnly(astrCddPath)), CcFileIO.removeDriveLetter(astrUri));
      
      return lstrResultUri;
   }

   /**
    * <p>Runs the utility to get data from the CDD file.</p>
    * 
    * @param args args[0] String representing absolute URI to CDD file. 
    */
   public static void main(String[] args)
   {
      // With no argument an empty path is passed, which getCcServerCddData rejects with a
      // CcUtilException that is printed below.
      String lstrFilePath = "";
      if (args.length > 0)
      {
         lstrFilePath = args[0];
      }
      
      try
      {
         CcDDJDom lCcDDJDom = new CcDDJDom();
         Collection lcoll = lCcDDJDom.getCcServerCddData(lstrFilePath);
         
         System.out.println("lcoll = " + lcoll);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
}
