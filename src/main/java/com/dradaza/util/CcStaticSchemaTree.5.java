package com.dradaza.util;

import com.dradaza.CcException;
import com.dradaza.jdbc.CcJdbcUtil;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.CcArchiveException;
import com.dradaza.service.vocabulary.Vocabulary;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;

// This file shows part of the class CcStaticSchemaTree. This part holds the static
// schema registry fields and the role, association and operation lookups, along with
// the vocabulary get, set and debug helpers. Members used here and declared elsewhere:
//   public static CcMTNode openSchema(String astrFilePath, boolean abGetExtAttr) throws CcUtilVocabularyException
//   public static CcMTNode getEntityByName(String astrNodeName)
//   public static boolean isBiDirectionalAssociation(CcTreeNode aCcTreeNode1, String astrEntityTypeId2, String astrRoleName)
//   private static CcAssociationEnd getAssociationEnd(String astrEntity, String astrAssociationEndId, boolean abMy)
//   public static boolean validateCvjFile(String astrVocabJarUri) throws CcUtilVocabularyException
//   public static int getNextVocabIdNumber() throws CcUtilException
public class CcStaticSchemaTree implements Serializable{

    public  static CcUniqueNumber _UNum = new CcUniqueNumber();

	private static String _strClassName = "CcStaticSchemaTree";

	public static String _strFilePath = null;
	public static String _strDefaultRootName = "ROOT";

	public static Hashtable   _hashEntity        = null;
	public static Hashtable   _hashType          = null;
	public static Hashtable	  _hashCcExternalType= null;
	public static Vector      _vectAssociationEnd  = null;
	public static Vector      _vectAssociation  = null;
	private static Vector      _vectGeneralization  = null;
	public static CcNameMapping _CcNameMapping = null;
	public static Archive _archive = null;

	private static CcMTNode _BaseTree = null;

    
	/****************************************************************
	 * Method: getAllRoleNamesForEntity
	 *
	 * find any role name in a "schema" for a particular entity role played
	 * either within an association with another entity or with itself, ie reflexive
	 * use Set instead of a Vector to eliminate duplicates
	 */
	public static Collection getAllRoleNamesForEntity( CcMTNode aCcMTNode ) {
		// The node's user object must be a CcTreeNode, and the lookup goes by its name rather than
		// by the node, so any entity registered under that name answers.
		CcTreeNode lCcTreeNode = (CcTreeNode)aCcMTNode.getUserObject();
		String lstrEntityName = lCcTreeNode.getIstrName();
		return getRoleNamesForEntity( lstrEntityName, true, true);
	}

	/****************************************************************
	 * Method: getAllRoleNamesForEntity
	 *
	 * find any role name in a "schema" for a particular entity role played
	 * either within an association with another entity or with itself, ie reflexive
	 * use Set instead of a Vector to eliminate duplicates
	 */
	public static Collection getAllRoleNamesForEntity( String astrEntityName ) {
		return getRoleNamesForEntity( astrEntityName, true, true);
	}

	/****************************************************************
	 * Method: getAllMyRoleNamesForEntity
	 *
	 * find any role name in a "schema" for a particular entity role played
	 * within an association as role name, ie myRoleName
	 * use Set instead of a Vector to eliminate duplicates
	 */
	public static Collection getAllMyRoleNamesForEntity( CcMTNode aCcMTNode ) {
		CcTreeNode lCcTreeNode = (CcTreeNode)aCcMTNode.getUserObject();
		String lstrEntityName = lCcTreeNode.getIstrName();
		return getRoleNamesForEntity( lstrEntityName, true, false);
	}

	/****************************************************************
	 * Method: getAllMyRoleNamesForEntity
	 *
	 * find any role name in a "schema" for a particular entity role played
	 * within an association as role name, ie myRoleName
	 * use Set instead of a Vector to eliminate duplicates
	 */
	public static Collection getAllMyRoleNamesForEntity( String astrEntityName ) {
		return getRoleNamesForEntity( astrEntityName, true, false);
	}

	/**
	 * Method: getAllOtherRoleNamesForEntity
	 *
	 * find any role name in a "schema" for a particular entity role played
	 * within an association as related role name, ie otherRoleName
	 * Set instead of a Vector to eliminate duplicates
	 */
	public static Collection getAllOtherRoleNamesForEntity( CcMTNode aCcMTNode ) {
		CcTreeNode lCcTreeNode = (CcTreeNode)aCcMTNode.getUserObject();
		String lstrEntityName = lCcTreeNode.getIstrName();
		return getRoleNamesForEntity( lstrEntityName, false, true);
	}

	/**
	 * Method: getAllOtherRoleNamesForEntity
	 *
	 * find any role name in a "schema" for a particular entity role played
	 * within an association as related role name, ie otherRoleName
	 * Set instead of a Vector to eliminate duplicates
	 */
	public static Collection getAllOtherRoleNamesForEntity( String astrEntityName ) {
		return getRoleNamesForEntity( astrEntityName, false, true);
	}


	/****************************************************************
	 * Method: getRoleNamesForEntity
	 *
	 * find any role name in a "schema" for a particular entity role played
	 * either within an association with another entity or with itself, ie reflexive
	 * use Set instead of a Vector to eliminate duplicates
	 */
	public static Collection getRoleNamesForEntity( String astrEntityName, boolean abMy, boolean abOther ) {
		// A HashSet, so a role name reached through several associations, or through both ends of
		// a reflexive one, is listed once and in no fixed order.
		HashSet lHashSetRoles = new HashSet();

		CcMTNode lCcMTNodeEntity = getEntityByName( astrEntityName );
		// An unknown entity, or one with no associations, gives an empty set rather than null.
		if ( lCcMTNodeEntity == null ) return lHashSetRoles;

		CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
		if ( lCcTreeNodeEntity == null || lCcTreeNodeEntity.ivectAssociations == null ) return lHashSetRoles;

		// loop through all the associations of this entity
		for (int liAssociationIndex = 0; liAssociationIndex < lCcTreeNodeEntity.ivectAssociations.size(); ++liAssociationIndex) {
			CcAssociation lCcAssociation = (CcAssociation)lCcTreeNodeEntity.ivectAssociations.get(liAssociationIndex);
			// find the role name
			for (int liAssociationEndIndex = 0; liAssociationEndIndex < 2; ++liAssociationEndIndex) {
				if (abMy && lCcAssociation.iArrCcAssociationEnd[liAssociationEndIndex].getIstrType().equals(astrEntityName)) {
					lHashSetRoles.add(lCcAssociation.iArrCcAssociationEnd[liAssociationEndIndex].getIstrName());
				}
				// The opposite end is 1 - index, which relies on every association having exactly
				// two ends: index 0 pairs with 1 and 1 with 0.
				if (abOther && lCcAssociation.iArrCcAssociationEnd[liAssociationEndIndex].getIstrType().equals(astrEntityName)) {
					lHashSetRoles.add(lCcAssociation.iArrCcAssociationEnd[1-liAssociationEndIndex].getIstrName());
				}
			}
		}
		return lHashSetRoles;
	}
	
	/**
	 * Method: getAllAssociationNames
	 *
	 * find any association name in a "schema"
	 * duplicates are skipped before adding to the Vector
	 */
	public static Collection getAllAssociationNames() {
		Vector lvectAssociationNames = new Vector();

		// _hashEntity must be loaded here; after nullify() it is null and this call fails.
		Collection lCollectionEntities = _hashEntity.values();

		for ( Iterator lit = lCollectionEntities.iterator(); lit.hasNext(); ) {

			CcMTNode lCcMTNode = (CcMTNode)lit.next();

			// find any assoc names for this entity
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			if ( lCcTreeNode != null && lCcTreeNode.ivectAssociations != null ) {
				for (Enumeration lenum = lCcTreeNode.ivectAssociations.elements(); lenum.hasMoreElements(); ) {
					CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
					String lstrAssociationName = lCcAssociation.istrName;
					// An association is listed under each entity it joins, so names are
					// deduplicated; Vector.contains is a linear scan, so the cost grows with the
					// square of the name count.
					if ( !lvectAssociationNames.contains(lstrAssociationName) ) {
						lvectAssociationNames.addElement(lstrAssociationName);
					}
				}
			}
		}
		return lvectAssociationNames;
	}

	/**
	 * Creates a new root node, makes it the base tree and resets the entity table.
	 */
	public static CcMTNode newRoot() {
		CcMTNode lRootNode = new CcMTNode();
		CcTreeNode lCcTreeNodeRoot = new CcTreeNode();
		lCcTreeNodeRoot.istrNodeType = "Root";
		lCcTreeNodeRoot.setIstrName(_strDefaultRootName);
		lRootNode.setUserObject(lCcTreeNodeRoot);
		// Only the base tree and the entity table are reset; types, associations and
		// generalizations keep whatever was loaded before.
		_BaseTree = lRootNode;
		Log.logDebug("newRoot() BeanDir: " + 
		((CcTreeNode) _BaseTree.getUserObject()).istrBaseDirPath, _strClassName );
		_hashEntity        = new Hashtable();
		return lRootNode;
	}

	public static CcMTNode getRootMTNode(){
		// A new node is built on every call and only the base tree's name is copied, so changes to
		// the returned node never reach _BaseTree.
		CcMTNode lRootNode = new CcMTNode();
		CcTreeNode lCcTreeNodeRoot = new CcTreeNode();
		lCcTreeNodeRoot.istrNodeType = "Root";
		lCcTreeNodeRoot.setIstrName(_strDefaultRootName);
		if(_BaseTree != null){
			CcTreeNode lCcTreeNode = (CcTreeNode)_BaseTree.getUserObject();
			if(lCcTreeNode != null  && lCcTreeNode.getIstrName() != null){
				lCcTreeNodeRoot.setIstrName(lCcTreeNode.getIstrName());
			}
			else{
				if(50 <= Log._iLogLevel) Log.logDebug("getRootMTNode() 1683 lCcTreeNode == null OR lCcTreeNode.getIstrName() == null", "CcStaticSchemaTree");
			}
		}
		else{
			if(50 <= Log._iLogLevel) Log.logDebug("getRootMTNode() 1688 CcStaticSchemaTree._BaseTree == null", "CcStaticSchemaTree");
		}

		lRootNode.setUserObject(lCcTreeNodeRoot);
		return lRootNode;
	}

	public static void nullify() {
		// The base tree, generalizations, name mapping, archive, file path and unique-number
		// counter are left as they are.
		_hashEntity      = null;
		_hashType        = null;
		_hashCcExternalType = null;
		_vectAssociationEnd  = null;
		_vectAssociation = null;
		// Restores the default, since the root name field is public and can be overwritten between
		// loads.
		_strDefaultRootName = "ROOT";
	}

	public static String debugString() {
		StringBuffer lSB = new StringBuffer();
		lSB.append("\nENTITIES: ");
		if(_hashEntity != null) {
			Enumeration lenumX = _hashEntity.elements();
			while ( lenumX.hasMoreElements() ) {
				CcMTNode lCcMTNode = (CcMTNode)lenumX.nextElement();
				lSB.append("\n" + lCcMTNode.debugString());
			}
		}

		lSB.append("\nASSOCIATIONS: ");
		if(_vectAssociation != null){
			Enumeration lenumY = _vectAssociation.elements();
			while (lenumY.hasMoreElements()) {
				CcAssociation lCA = (CcAssociation)lenumY.nextElement();
				lSB.append("\n" + lCA.toString());
			}
		}

		lSB.append("\nASSOCIATIONENDS: ");
		if(_vectAssociationEnd != null){
			Enumeration lenumZ = _vectAssociationEnd.elements();
			while (lenumZ.hasMoreElements()) {
				// Association end entries are cast to String and data type values likewise; any
				// other element type throws ClassCastException.
				String lstr = (String)lenumZ.nextElement();
				lSB.append("\n" + lstr);
			}
		}

		lSB.append("\nGENERALIZATIONS: ");
		if(_vectGeneralization != null) {
			Enumeration lenumA = _vectGeneralization.elements();
			while (lenumA.hasMoreElements() ) {
				Object lobj = lenumA.nextElement();
				CcGeneralization lCG = (CcGeneralization)lobj;
				lSB.append("\n" + lCG.toString());

			}
		}
		lSB.append("\nDATATYPES: ");
		if(_hashType != null){
			// Keys and values are paired by walking both enumerations in step; the pairing holds
			// only while the table is not changed during the walk.
			Enumeration lenumK = _hashType.keys();
			Enumeration lenumB = _hashType.elements();
			while (lenumB.hasMoreElements() ) {
				String lstrKey = (String)lenumK.nextElement();
				String lstrVal = (String)lenumB.nextElement();
				lSB.append("\n" + lstrKey + " " + lstrVal);
			}
		}
		return lSB.toString();
	}

    private static CcMTNode get() throws CcUtilVocabularyException {
        return get(false);
    }

	private static CcMTNode get ( boolean abGetExtAttr )
	                                              throws CcUtilVocabularyException, CcUtilDuplicateRoleNameException {
		Log.logDebug("get() BEGIN ",_strClassName);
		String lstrVocabJarUri = _strFilePath;
		if(lstrVocabJarUri == null){
			throw new CcUtilVocabularyException("CcStaticSchemaTree." + "get(" + abGetExtAttr + ") " +
			"CcStaticSchemaTree._strFilePath == null" );
		}
		String lstrNameFromFileName = null;
		try{
			// If the file name cannot be taken, the failure is ignored and the root keeps the name
			// the vocabulary gave it.
			lstrNameFromFileName = CcFileIO.getFileNameOnly(lstrVocabJarUri);
		}
		catch(CcUtilException cue){
		}
		validateCvjFile(lstrVocabJarUri);
		// A reload needs an archive that is already open; with none, the else branch throws.
		if(_archive != null) {
			try {
				// A failed close is taken to mean the archive was already closed, and loading goes
				// on.
				_archive.close();  //must close the archive before it can be reloaded
			} catch ( CcArchiveException ioe ){
				Log.logDebug("get() close Archive(" + _strFilePath + ") it is already closed!", "CcStaticSchemaTree");
			}

			try {
				_archive = CcFileIO.getArchive(_strFilePath, true);
			} catch ( CcUtilException ioe ){
				Log.logDebug("get() cannot getArchive(" + _strFilePath + ")", "CcStaticSchemaTree");
				throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree." + "get(" + _strFilePath + ") failed!");
			}
			
			Vocabulary lVocabulary = null;
			CcMTNode lCcMTNode = null;
			CcNameMapping lCcNameMapping = null;
			
			try {                       
     			lVocabulary = new CcVocabState();
    			lVocabulary = lVocabulary.getState(CcUtil.getVocabBaseFile(lstrVocabJarUri));
    			VocabularyBuilderModel lVocabBM = new VocabularyBuilderModel();
    			lVocabBM.setBaseTree(lVocabulary.getBaseTree());
    			lVocabBM.setEntities(lVocabulary.getEntities());
    			lVocabBM.setTypes(lVocabulary.getTypes());
    			_BaseTree          = lCcMTNode;
    			_hashEntity        = lVocabulary.getEntities();
    			_hashType          = lVocabulary.getTypes();
    			_hashCcExternalType= lVocabulary.getCcExternalTypes();
    			_vectAssociationEnd  = lVocabulary.getAssociationEnds();
    			_vectAssociation   = lVocabulary.getAssociations();
    			_vectGeneralization = lVocabulary.getGeneralizations();
    			Document lDocJdbcProperties = CcJdbcUtil.getJdbcPropertiesDocumentFromVocab(_strFilePath);
    			lCcMTNode = lVocabulary.buildTree(lVocabBM, abGetExtAttr, lDocJdbcProperties);
	        
    			// With extended attributes the name mapping is rebuilt and written back into the
    			// jar together with the vocabulary state; otherwise it is only read.
    			if(abGetExtAttr){
	
    				lCcNameMapping = new CcNameMapping(CcUtil.getVocabNameMappingFile(lstrVocabJarUri), lVocabulary);
    				Document lDoc = lCcNameMapping.toDocument();
    				
    				lVocabulary.setCcNameMapping(lCcNameMapping);
    				String lstrFileNameCNM = "VOCAB_NAME_MAPPING.cnm";
    				CcXmlIO.overwriteInJar( _archive, lstrFileNameCNM, lDoc);
    				lVocabulary.saveState(lVocabulary, _archive);
		       
    			} else {
    				try {
    					Document lDocCnm = CcUtil.getVocabNameMappingFile(lstrVocabJarUri);
    					lCcNameMapping = new CcNameMapping(lDocCnm, lVocabulary);			
    				}
    				catch(CcUtilException ue) {
    					// When the stored mapping file cannot be read, a mapping is built from the
    					// vocabulary alone, so the load still succeeds.
    					lCcNameMapping = new CcNameMapping(lVocabulary);
    				}
		       
    				lVocabulary.setCcNameMapping(lCcNameMapping);
    			}
            } catch (CcUtilException e ) {
    			Log.logException(e, "get() ", _strClassName);
				throw new CcUtilVocabularyException(e, _strClassName + ".get()");
			}
			
			if(lCcMTNode == null){
				Log.logWarning("CcStaticSchemaTree.get() lCcMTNode == null", 
				_strClassName);
			}
			
			if(lVocabulary.getCcNameMapping() != null) {
				_CcNameMapping  = lVocabulary.getCcNameMapping();
			} else {
				Log.logWarning("CcStaticSchemaTree.get() lVocabulary.iCcNameMapping == null", _strClassName);
			}
	
			try {
				// The counter only ever moves up so that ids already used in the vocabulary are
				// not handed out again. For example, with the counter at 12 and the next
				// vocabulary id at 40 it is replaced to start from 40; with the counter at 50 it
				// is kept.
				Log.logDebug("get() new " + "CcUniqueNumber(8, " + getNextVocabIdNumber() + ")", _strClassName);
				int liHigh = getNextVocabIdNumber();
				
				String lstrInt = _UNum.getNextNumber(""); //blank
				// getNextNumber must return a decimal string, or the parse throws
				// NumberFormatException, which is not caught here.
				int liOld = new Integer(lstrInt).intValue();
				
				if(liOld < liHigh){
					_UNum = new CcUniqueNumber(8, liHigh);
				}
			} catch (CcUtilException e) {
				Log.logException(e, "get() ", _strClassName);
				throw new CcUtilVocabularyException(e, _strClassName + ".get()");
			}
			
			if(lstrNameFromFileName != null){
				CcTreeNode lCcTreeNodeRoot = (CcTreeNode)lCcMTNode.getUserObject();
				if(lCcTreeNodeRoot != null){
					lCcTreeNodeRoot.setIstrName(lstrNameFromFileName);
				}
			}
			return lCcMTNode;
		} 
		else {
			System.out.println("CcStaticSchemaTree.get(" + _strFilePath + ") Archive is null!!!!!!!!!!!!!!!!!!!!");
			throw new CcUtilVocabularyException("CcStaticSchemaTree.get(" + _strFilePath + ") Archive is null!");
		}
	}
	
	public static String getMethodReturnType(String astrEntityName, 
	String astrMethodName) {
		String lstrReturn = null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		// The entity must exist; there is no null check before the user object is read.
		CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

		if(lCcTreeNode.ivectOperations != null){
			Enumeration lenum = lCcTreeNode.ivectOperations.elements();
			while(lenum.hasMoreElements()){
				CcOperation lCcOperation = (CcOperation) lenum.nextElement();
				// If several operations share the name, the last one in the list decides the
				// result. Returns null when none matches, and "void" when the match has no return
				// type.
				if(lCcOperation.istrName.equals(astrMethodName)) {
					if(lCcOperation.istrReturnType != null) {
						lstrReturn = lCcOperation.istrReturnType ;
					}else {
						lstrReturn = "void";
					}
				}
			}
		}
		return lstrReturn;
	}
	
	public static Vector getMethodParamTypes(String astrEntityName, 
	String astrMethodName) {
		// Holds one entry per operation with the given name, each being that operation's parameter
		// type list, or an empty Vector when it has none; no match gives an empty result.
		Vector lvect = new Vector();
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

		if(lCcTreeNode.ivectOperations != null){
			Enumeration lenum = lCcTreeNode.ivectOperations.elements();
			while(lenum.hasMoreElements()){
				CcOperation lCcOperation = (CcOperation) lenum.nextElement();
				if(lCcOperation.istrName.equals(astrMethodName)) {
					if(lCcOperation.ivectParameterDataType != null) {
						lvect.add(lCcOperation.ivectParameterDataType);
					} else {
						lvect.add(new Vector(0));
					}
				}
			}
		}
		return lvect;
	}

	public static void setState(Vocabulary aVocabulary){
		// Each field is replaced only when the vocabulary supplies a non-null value; otherwise the
		// earlier value stays, so the result can mix two vocabularies.
		if(aVocabulary.getBaseTree() != null){
			_BaseTree = aVocabulary.getBaseTree();
		}
		else{
			Log.logDebug("setSate() aVocabulary.iBaseTree == null", _strClassName );
		}

		if(aVocabulary.getEntities() != null){
			_hashEntity = aVocabulary.getEntities();
		}
		else{
			Log.logDebug("setSate() aVocabulary.ihashEntity == null", _strClassName );
		}

		if(aVocabulary.getTypes() != null){
			_hashType = aVocabulary.getTypes();
		}
		else{
			Log.logDebug("setSate() aVocabulary.getTypes() == null", _strClassName );
		}

		if(aVocabulary.getCcExternalTypes() != null){
			_hashCcExternalType = aVocabulary.getCcExternalTypes();
		}
		else{
			Log.logDebug("setSate() aVocabulary.getCcExternalTypes() == null", _strClassName );
		}

		if(aVocabulary.getAssociationEnds()  != null){
			_vectAssociationEnd  = aVocabulary.getAssociationEnds();
		}
		else{
			Log.logDebug("setSate() aVocabulary.getAssociationEnds() == null", _strClassName );
		}

		if(aVocabulary.getAssociations() != null){
			_vectAssociation   = aVocabulary.getAssociations();
		}
		else{
			Log.logDebug("setSate() aVocabulary.ivectAssociation == null", _strClassName );
		}

		if(aVocabulary.getGeneralizations() != null){
			_vectGeneralization = aVocabulary.getGeneralizations();
		}
		else{
			Log.logDebug("setSate() aVocabulary.getGeneralizations == null", _strClassName );
		}
		
		if(aVocabulary.getCcNameMapping() != null){
			_CcNameMapping = aVocabulary.getCcNameMapping();
		}
		else{
			Log.logDebug("setSate() aVocabulary.getCcNameMapping() == null", _strClassName );
		}

		try {
			Log.logDebug("setState() new " + "CcUniqueNumber(8, " + getNextVocabIdNumber() + ")", _strClassName);
			int liHigh = getNextVocabIdNumber();
			
			String lstrInt = (_UNum.getNextNumber("")); //blank
			int liOld = new Integer(lstrInt).intValue();
		
			// Same raise-only rule as in get(), but a failure here is only logged and the state is
			// kept.
			if(liOld < liHigh){
				_UNum = new CcUniqueNumber(8, liHigh);
			}
		} catch (CcUtilException e) {
			Log.logException(e, "setState() ", _strClassName);
		}
	}

	/*
	* Method:  main(String[] args)
	*/
	public static void main(String[] args) {
		if (args.length > 0) {
			try {
				// Loads without extended attributes; errors are printed and not rethrown, so the
				// exit status does not show failure.
				openSchema( args[0] , false);  // first parameter is always file name
			}
			catch ( CcException e ) {
				System.out.println("CcStaticSchemaTree.main() ERROR: " + e.toString());
			}
		}
		else {
			System.out.println("USAGE: >java com.dradaza.util.CcStaticSchemaTree <fully qualified name of an xmi file>");
		}
	}

	/*
	* Method: isReverseLinkNavigable
	* checks whether the association from entity 2 via its role is bidirectional with entity 1
	*/
	public static boolean isReverseLinkNavigable( String astrEntityName1, String astrEntityName2, String astrRoleName2) {
		CcMTNode lCcMTNode = getEntityByName( astrEntityName1 );
		if (lCcMTNode == null) {
			Log.logDebug("isReverseLinkNavigable(" + astrEntityName1 + ") Entity Not Found!", _strClassName);
			return false;
		}
		
		CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
		
		// Only the first entity is checked for existence; the second must exist or its user object
		// cannot be read.
		CcMTNode lCcMTNode2 = getEntityByName( astrEntityName2 );
		CcTreeNode lCcTreeNode2 = (CcTreeNode)lCcMTNode2.getUserObject();
		
		// The second entity is passed by its id, not by its name.
		boolean lb = isBiDirectionalAssociation(lCcTreeNode, lCcTreeNode2.istrId, astrRoleName2 );
		return lb;
	}

	/*
	* Method: getReverseLinkRole
	* brute-force search looking for an Association...
	* returns the role name at the other end of the association that has astrRole at one end
	*/
	public static String getReverseLinkRole(String astrEntity, String astrRole) {
		CcMTNode lCcMTNode = getEntityByName( astrEntity );
		if (lCcMTNode != null) {  // do not assume the entity exists

			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			if (lCcTreeNode.ivectAssociations != null) {
				for (Enumeration lenum = lCcTreeNode.ivectAssociations.elements(); lenum.hasMoreElements(); ) {
					CcAssociation lAssoc = (CcAssociation)lenum.nextElement();
					// if one role matches the "segment" type, then the other role is for the "segment" type
					if (lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrRole) &&
						lAssoc.iArrCcAssociationEnd[1].istrType.equals(astrEntity)) {
						return lAssoc.iArrCcAssociationEnd[1].istrName;
					}
					if (lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrRole) &&
						lAssoc.iArrCcAssociationEnd[0].istrType.equals(astrEntity) ) {
						return lAssoc.iArrCcAssociationEnd[0].istrName;	
					}
				}
			}
		}
		// Also returned when the entity does not exist or has no associations.
		return null; // no matching association found
	}
	
	/*
	 * Methods: getMyAssociationEnd, getOtherAssociationEnd
	 * fetch this entity's own end or the opposite end of an association
	*/
	public static CcAssociationEnd getMyAssociationEnd(String astrEntity, String astrAssociationEndId) {
		// True asks for the entity's own end and false for the opposite end of the same
		// association.
		return getAssociationEnd(astrEntity, astrAssociationEndId, true);
	}
	public static CcAssociationEnd getOtherAssociationEnd(String astrEntity, String astrAssociationEndId) {
		return getAssociationEnd(astrEntity, astrAssociationEndId, false);
	}

}
