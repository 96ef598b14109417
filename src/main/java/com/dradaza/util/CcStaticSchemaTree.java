package com.dradaza.util;
import com.dradaza.inherintermetadata.InheritanceAndInterfaceLookup;
import com.dradaza.javametadata.JavaMetaDataLookup;
import com.dradaza.jdbc.CcJdbcDatabaseMetaDataLookup;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Every field is static, so one schema tree is shared per class loader. Serializing an instance
 * carries none of this state.
 */
public class CcStaticSchemaTree
	implements Serializable
{
	// ======================================================================================
	// Public Static Members
	// ======================================================================================

	private final static boolean	cbDebugSysOut		    				= false;

	public  static CcUniqueNumber  _UNum                              = new CcUniqueNumber();

	// Name of class
	private static String _strClassName = "CcStaticSchemaTree";

	public static String _strFilePath	= null;

	// Default root name
	public static String _strDefaultRootName = "ROOT";

	// Possible association multiplicity arguments.
	// Changes to cstrArrArg and cstrArrTranslate must be coordinated.
	public static String[]	cstrArrArg =	{"1->1","1->*","*->*","*->1"};

	// Translations of the above.
	public static String[][]		cstrArrTranslate	= makeArr();
	
	private static String[][] makeArr(){
		// Translations of the above.
		String[][] lstrArrTranslate = new String[4][2];
		lstrArrTranslate[0][0] = "1";
		lstrArrTranslate[0][1] = "1";
		lstrArrTranslate[1][0] = "1";
		lstrArrTranslate[1][1] = "*";
		lstrArrTranslate[2][0] = "*";
		lstrArrTranslate[2][1] = "*";
		lstrArrTranslate[3][0] = "*";
		lstrArrTranslate[3][1] = "1";

		return lstrArrTranslate;
	}


	// Entities keyed by id. Elements are CcMTNodes
	public static Hashtable                 _hashEntity                 = null;

	public static Hashtable                 _hashType                   = null;
	
	public static Hashtable                 _hashCcExternalType         = null;

	public static Vector                    _vectAssociationEnd         = null;

	public static Vector                    _vectAssociation            = null;

	private static Vector                    _vectGeneralization            = null;

	public static CcNameMapping             _CcNameMapping              = null;
	
	// Method names used in actions.
	private static String[] _strArrMethods = 
		 { 
			"post", "postInfo", "postWarning", "postViolation"
		 };

	public static Archive _archive;
	
	private static Vector _vectJdbcErrorMessages = new Vector<>();
	
	// Tree holding the entity and attribute nodes.
	private static CcMTNode _BaseTree = null;
	
	/**
	 * The tree holds the entity and attribute nodes; callers share this one static instance.
	 */
	public static CcMTNode getBaseTree() {
		return _BaseTree;
	}
	public static void setBaseTree(CcMTNode aBaseTree) {
		_BaseTree = aBaseTree;
	}

	public static String cstrXmiImportErrorsLogged = "";
	public static boolean cbXmiImportContinue = true;

	private static List _VocabExtensions = Arrays.asList(new String[] {"cvo","cnm"});

	private static CcJdbcDatabaseMetaDataLookup cCcJdbcDatabaseMetaDataLookup;
	private static JavaMetaDataLookup cJavaMetaDataLookup;
	private static InheritanceAndInterfaceLookup cInheritanceAndInterfaceLookup;

	// Creates a new entity node with the given id and name (first letter upper-cased) and registers it.
	public static CcMTNode addNewEntity(String astrId, String astrName)
	{
		CcMTNode lCcMTNode = new CcMTNode();
		CcTreeNode lCcTreeNode = new CcTreeNode();
		lCcTreeNode.istrNodeType = "Class";
		lCcTreeNode.istrId = astrId;

		// astrName must be non-empty, or indexing the first character throws. For example, "order"
		// becomes "Order", and the type is set equal to the name.
		char[] lcArr = astrName.toCharArray();

		lcArr[0] = Character.toUpperCase(lcArr[0]);

		lCcTreeNode.setIstrName(new String(lcArr));
		lCcTreeNode.setIstrType(lCcTreeNode.getIstrName());
		lCcTreeNode.ivectAssociations = new Vector<CcAssociation>();
		lCcMTNode.setUserObject(lCcTreeNode);
		// A repeated id replaces the earlier entry in the table.
		_hashEntity.put(lCcTreeNode.istrId, lCcMTNode);
		return lCcMTNode;
	}

	// Assigns the given id and name to the given entity node and registers it; returns null if it already has this id.
	public static CcMTNode addAnEntity(CcMTNode aCcMTNodeEntity, String astrId, String astrName)
	{
		if(aCcMTNodeEntity != null) {
			CcTreeNode lCcTreeNode;
			lCcTreeNode = (CcTreeNode)aCcMTNodeEntity.getUserObject();
			// istrId must already be non-null. A null aCcMTNodeEntity skips everything and returns
			// null.
			if(lCcTreeNode.istrId.equals(astrId))
				return null;

			lCcTreeNode.istrId = astrId;

			char[] lcArr = astrName.toCharArray();
			lcArr[0] = Character.toUpperCase(lcArr[0]);
			lCcTreeNode.setIstrName(new String(lcArr));
			lCcTreeNode.setIstrType(lCcTreeNode.getIstrName());
			// Any associations the node already held are discarded.
			lCcTreeNode.ivectAssociations = new Vector<CcAssociation>();
			_hashEntity.put(lCcTreeNode.istrId, aCcMTNodeEntity);
		}
		return aCcMTNodeEntity;
	}

	/**
	 * Renames an entity given its id. Will obtain the CcMTNode from the entity hashtable.
	 */
	public static CcMTNode renameAnEntity( String astrId, String astrNewName) {
		CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get( astrId);
		if ( lCcMTNode != null ) {
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			String lstrOldEntityName = lCcTreeNode.getIstrName();
			lCcTreeNode.setIstrName( astrNewName);
			lCcTreeNode.setIstrType( astrNewName);

			// Find any entities that have this entity in their associations, and update these:
			Collection 			lCollection 	= _hashEntity.values();
			// Iterator over the CcMTNodes:
			Iterator 			lit 			= lCollection.iterator();
			// Association ends are matched by type name, not id. Each entity's copy is checked,
			// and both ends are tested separately, so a unary association has both ends renamed.
			while (lit.hasNext()) {
				// Gets the CcMTNode, then grabs the CcTreeNode from that:
				CcMTNode lCcMTNodeEntity = (CcMTNode)lit.next();
				CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
				Vector lvectAssociations = lCcTreeNodeEntity.ivectAssociations;
				if ( lvectAssociations != null ) {
					// Every entity has a vector of associations it is attached to: if the old entity name is
					// any of the participating ends of each association, then rename the appropriate chunk:
					Iterator 		literator	= lvectAssociations.iterator();
					while (literator.hasNext()) {
						CcAssociation lCcAssociation = (CcAssociation)literator.next();
						if ( lCcAssociation.iArrCcAssociationEnd[0].istrType.equals( lstrOldEntityName )) {
							lCcAssociation.iArrCcAssociationEnd[0].istrType = astrNewName;
						}
						if ( lCcAssociation.iArrCcAssociationEnd[1].istrType.equals( lstrOldEntityName )) {
							lCcAssociation.iArrCcAssociationEnd[1].istrType = astrNewName;
						}
					}
				}
			}
		}
		return lCcMTNode;
	}

	/**
	 * Adds a new attribute of the given name for the entity (source) given by its id.
	 */
	public static CcMTNode addNewAttribute( String astrSourceId, String astrId, String astrName, String astrMode) {
		// Get parent entity:
		CcMTNode lCcMTNodeSource 	=					// Parent entity
			(CcMTNode)_hashEntity.get(astrSourceId);
		CcMTNode 		lCcMTNode 		= new CcMTNode();	// New attribute
		CcTreeNode 	lCcTreeNode 	= new CcTreeNode();
		lCcTreeNode.istrNodeType		= "Attribute";
		lCcTreeNode.istrId              = astrId;
		lCcTreeNode.istrNodeType = astrMode;
		lCcTreeNode.istrType            = "String";
		// The source entity must exist, or this throws.
		CcTreeNode lCcTreeNodeParent = (CcTreeNode)lCcMTNodeSource.getUserObject();  // Parent entity tree node
		lCcTreeNode.setIstrEAParentEntityType( lCcTreeNodeParent.getIstrName() );  // So we know the entity of this new attribute
		lCcTreeNode.ibEnterpriseSchema	= new Boolean(true);
		// Make sure first letter is a lower case
		String lstrNewName				= firstCharToLowerCase( astrName);
		lCcTreeNode.setIstrName			( lstrNewName);
		// Make sure a new attribute is NOT part of primary key
		lCcTreeNode.ibIsPrimaryKeyField = new Boolean(false);
		lCcMTNode.setUserObject(lCcTreeNode);
		// The new attribute goes at the end of the child list:
		lCcMTNodeSource.add(lCcMTNode);
		// Set the attribute's Data Type to 'String', unless changed to a different type later:
		setAttributeParameter( astrSourceId, astrId, "Data Type", "String");
		return lCcMTNode;
	}

	/**
	 * Adds the given CcMTNodeAttribute to its source entity given by its astrSourceId.
	 * Returns null if the attribute already has the given id.
	 */
	public static CcMTNode addAnAttribute( String astrSourceId, CcMTNode aCcMTNodeAttribute, String astrId, String astrName) {
		// Get the entity and attribute tree nodes:
		CcMTNode lCcMTNodeSource 	=								// Parent entity
			(CcMTNode)_hashEntity.get(astrSourceId);
		
		// If the source entity is not found, the attribute is returned unchanged and is not
		// attached to any entity.
		if(lCcMTNodeSource != null) {
			CcTreeNode 	lCcTreeNode 	=							// New attribute
				(CcTreeNode)aCcMTNodeAttribute.getUserObject();
			// Attribute already has this id:
			if(lCcTreeNode.istrId.equals(astrId))
				return null;
			lCcTreeNode.istrId              = astrId;
			lCcTreeNode.setIstrName			( astrName);
			CcTreeNode lCcTreeNodeParent = (CcTreeNode)lCcMTNodeSource.getUserObject();  // Parent entity tree node
			lCcTreeNode.setIstrEAParentEntityType( lCcTreeNodeParent.getIstrName() );  // So we know the entity of this new attribute
			lCcTreeNode.ibEnterpriseSchema	= new Boolean(true);

			lCcMTNodeSource.add(aCcMTNodeAttribute);
		}
		return aCcMTNodeAttribute;
	}

	/**
	 * Renames an attribute in the given entity (source) given by its astrSourceId.
	 */
	public static CcMTNode renameAnAttribute( String astrSourceId, String astrOldName, String astrNewName) {
		CcMTNode lCcMTNodeSource 	=													// Parent entity
			(CcMTNode)_hashEntity.get(astrSourceId);
		CcMTNode lCcMTNodeChild = null;
		if ( lCcMTNodeSource != null ) {														// Found parent entity
			int liMax = lCcMTNodeSource.getChildCount();									// # of children
			for (int li=0; li<liMax; ++li) {													// Loop through children
				lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();			// Get TreeNode
				// Only attribute node types match, so an association child with the same name is
				// left alone.
				if (lCcTreeNode.getIstrName().equals(astrOldName) &&							// Matched on name
						(																		// Only attribute node types
							  (lCcTreeNode.istrNodeType.equals("Attribute")) ||
				        	  (lCcTreeNode.istrNodeType.equals("ExtendedAttribute")) ||
				        	  (lCcTreeNode.istrNodeType.equals("DerivedAttribute"))
					    ) ) {
					CcTreeNode lCcTreeNodeSource = (CcTreeNode)lCcMTNodeSource.getUserObject();

					// Identity references are updated while the entity name is at hand and before
					// the node is renamed.
					updateEntityIdentityReferences(lCcTreeNodeSource.getIstrName(), astrOldName, astrNewName);

					lCcTreeNode.setIstrName			( astrNewName);
					// A renamed attribute is always made public.
					lCcTreeNode.istrVisibility = "public";
					return lCcMTNodeChild;
				}
			}
		}
		// As in renameAnAssociation, a miss returns the last child examined rather than null. Null
		// comes back only for an unknown entity or one with no children.
		return lCcMTNodeChild;
	}

	/**
	 * Removes an attribute of the given id from the entity (source) given by its id.
	 */
	public static void removeAnAttribute( String astrSourceId, String astrId) {
		CcMTNode lCcMTNodeSource 	=														// Parent entity
			(CcMTNode)_hashEntity.get(astrSourceId);
		if ( lCcMTNodeSource != null ) {														// Found parent entity
			int liMax = lCcMTNodeSource.getChildCount();										// # of children
			for (int li=0; li<liMax; ++li) {													// Loop through children
				CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();			// Get TreeNode
				if (lCcTreeNode.istrId.equals(astrId) &&										// Matched on id
						(																		// Only attribute node types
							  (lCcTreeNode.istrNodeType.equals("Attribute")) ||
				        	  (lCcTreeNode.istrNodeType.equals("ExtendedAttribute")) ||
				        	  (lCcTreeNode.istrNodeType.equals("DerivedAttribute"))
						)) {
					CcTreeNode lCcTreeNodeSource = (CcTreeNode)lCcMTNodeSource.getUserObject();
					// The identity references get null as the new name, and this happens before
					// the node leaves the tree.
					updateEntityIdentityReferences(lCcTreeNodeSource.getIstrName(), lCcTreeNode.getIstrName(), null);
					// Return at once after removing: the removal shifts later children down and
					// liMax is now stale, so continuing the loop could read past the end.
					lCcMTNodeSource.remove(lCcMTNodeChild);
					return;
				}
			}
		}
	}

	/**
	 * Create a new association.
	 * @param aCcAssociationParameters
	 */
	public static void addNewAssociation( CcAssociationParameters aCcAssociationParameters) {
		// Retrieve the source and target entities using the ID's supplied in the argument:
		CcMTNode lCcMTNodeSource 	= getEntityById( aCcAssociationParameters.istrSourceId);
		CcMTNode lCcMTNodeTarget 	= getEntityById( aCcAssociationParameters.istrTargetId);
		// Retrieve the TreeNode from each of the above:
		CcTreeNode lCcTreeNodeSource= (CcTreeNode)lCcMTNodeSource.getUserObject();
		CcTreeNode lCcTreeNodeTarget= (CcTreeNode)lCcMTNodeTarget.getUserObject();
		// The vectors are created lazily because entities added by other paths may not have one
		// yet.
		if ( null == lCcTreeNodeSource.ivectAssociations ) {
			lCcTreeNodeSource.ivectAssociations = new Vector<CcAssociation>();
		}
		if ( null == lCcTreeNodeTarget.ivectAssociations ) {
			lCcTreeNodeTarget.ivectAssociations = new Vector<CcAssociation>();
		}

		// Make the association.
		CcAssociation lCcAssociation	= makeAnAssociation( aCcAssociationParameters);

		// This is a vector of associations:
		lCcTreeNodeSource.ivectAssociations.addElement( lCcAssociation);
		Log.logDebug( "Added association to "+lCcTreeNodeSource.getIstrName()+", Association: "+lCcAssociation, _strClassName);
		// A unary association has the same node at both ends, so adding a second copy would list
		// the association twice on that entity.
		if ( !aCcAssociationParameters.istrSourceId.equals( aCcAssociationParameters.istrTargetId)) {	// If it's not a unary association
			// The target gets a clone, so each entity holds its own copy. A later rename must
			// therefore visit every entity's vector, as renameAnEntity does.
			lCcTreeNodeTarget.ivectAssociations.addElement( lCcAssociation.clone());					// Add the reverse association too
			Log.logDebug( "Added association to "+lCcTreeNodeTarget.getIstrName()+", Association: "+lCcAssociation, _strClassName);
		} else {
			Log.logDebug( "Association is unary, no reverse association has been added.", _strClassName);
		}
	}

	/**
	 * Auxiliary method to create an association using the supplied parameters.
	 * Used by addNewAssociation
	 * @param aCcAssociationParameters
	 */
	private static CcAssociation makeAnAssociation( CcAssociationParameters aCcAssociationParameters) {
		CcAssociation lCcAssociation = new CcAssociation();
		lCcAssociation.setIstrId(aCcAssociationParameters.istrAssociationId);
		lCcAssociation.istrName	= aCcAssociationParameters.istrAssociationName;

		CcAssociationEnd[] lArrCcAssociationEnd = new CcAssociationEnd[2];								// Allocate and fill this array.
		// First end:
		CcAssociationEnd lCcAssociationEnd1	= new CcAssociationEnd();
		lCcAssociationEnd1.istrId			= aCcAssociationParameters.istrSourceAssociationEndId;
		// Each end takes its external role, collection type, get and set methods, field name and
		// join expression from the opposite side's parameters.
		lCcAssociationEnd1.istrName			= aCcAssociationParameters.istrTargetToSourceRole;		// The source end is named by the target-to-source role
		lCcAssociationEnd1.istrTypeId		= aCcAssociationParameters.istrSourceId;
		lCcAssociationEnd1.istrType			= aCcAssociationParameters.istrSourceEntityName;
		lCcAssociationEnd1.istrMultiplicity	= aCcAssociationParameters.istrSourceCardinality;
		// Navigability of both ends is derived from the one istrNavigability value.
		lCcAssociationEnd1.setNavigable(	getSourceNavigability( aCcAssociationParameters.istrNavigability));
		lCcAssociationEnd1.setIbIsMandatory( new Boolean(aCcAssociationParameters.ibSourceMandatory));
		lCcAssociationEnd1.setIstrExternalRoleName	(CcUtil.isValid(aCcAssociationParameters.istrTargetExternalRoleName)?aCcAssociationParameters.istrTargetExternalRoleName:null);	//allow deletion with null
		lCcAssociationEnd1.setIstrCollectionType	(CcUtil.isValid(aCcAssociationParameters.istrTargetCollectionType	)?aCcAssociationParameters.istrTargetCollectionType	:null);	//allow deletion with null
		lCcAssociationEnd1.setIstrObjectGetMethod	(CcUtil.isValid(aCcAssociationParameters.istrTargetObjectGetMethod	)?aCcAssociationParameters.istrTargetObjectGetMethod:null);	//allow deletion with null
		lCcAssociationEnd1.setIstrObjectSetMethod	(CcUtil.isValid(aCcAssociationParameters.istrTargetObjectSetMethod	)?aCcAssociationParameters.istrTargetObjectSetMethod:null);	//allow deletion with null
		lCcAssociationEnd1.setIstrObjectFieldName	(CcUtil.isValid(aCcAssociationParameters.istrTargetObjectFieldName	)?aCcAssociationParameters.istrTargetObjectFieldName:null);	//allow deletion with null
		lCcAssociationEnd1.setIstrJoinExpression	(CcUtil.isValid(aCcAssociationParameters.istrTargetJoinExpression	)?aCcAssociationParameters.istrTargetJoinExpression	:null);	//allow deletion with null
		lArrCcAssociationEnd[0]				= lCcAssociationEnd1;
		// Second end:
		CcAssociationEnd lCcAssociationEnd2	= new CcAssociationEnd();
		lCcAssociationEnd2.istrId			= aCcAssociationParameters.istrTargetAssociationEndId;
		lCcAssociationEnd2.istrName			= aCcAssociationParameters.istrSourceToTargetRole;		// The target end is named by the source-to-target role
		lCcAssociationEnd2.istrTypeId		= aCcAssociationParameters.istrTargetId;
		lCcAssociationEnd2.istrType			= aCcAssociationParameters.istrTargetEntityName;
		lCcAssociationEnd2.istrMultiplicity	= aCcAssociationParameters.istrTargetCardinality;
		lCcAssociationEnd2.setNavigable(	getTargetNavigability( aCcAssociationParameters.istrNavigability));
		lCcAssociationEnd2.setIbIsMandatory( new Boolean(aCcAssociationParameters.ibTargetMandatory));
		lCcAssociationEnd2.setIstrExternalRoleName	(CcUtil.isValid(aCcAssociationParameters.istrSourceExternalRoleName)?aCcAssociationParameters.istrSourceExternalRoleName:null);	//allow deletion with null
		lCcAssociationEnd2.setIstrCollectionType	(CcUtil.isValid(aCcAssociationParameters.istrSourceCollectionType	)?aCcAssociationParameters.istrSourceCollectionType	:null);	//allow deletion with null
		lCcAssociationEnd2.setIstrObjectGetMethod	(CcUtil.isValid(aCcAssociationParameters.istrSourceObjectGetMethod	)?aCcAssociationParameters.istrSourceObjectGetMethod:null);	//allow deletion with null
		lCcAssociationEnd2.setIstrObjectSetMethod	(CcUtil.isValid(aCcAssociationParameters.istrSourceObjectSetMethod	)?aCcAssociationParameters.istrSourceObjectSetMethod:null);	//allow deletion with null
		lCcAssociationEnd2.setIstrObjectFieldName	(CcUtil.isValid(aCcAssociationParameters.istrSourceObjectFieldName	)?aCcAssociationParameters.istrSourceObjectFieldName:null);	//allow deletion with null
		lCcAssociationEnd2.setIstrJoinExpression	(CcUtil.isValid(aCcAssociationParameters.istrSourceJoinExpression	)?aCcAssociationParameters.istrSourceJoinExpression	:null);	//allow deletion with null
		lArrCcAssociationEnd[1]				= lCcAssociationEnd2;
		lCcAssociation.setIArrCcAssociationEnd( lArrCcAssociationEnd);
		return lCcAssociation;
	}

	/**
	 * Rename a role name for the given entity (source) given by its id.
	 */
	public static CcMTNode renameAnAssociation( String astrSourceId, String astrOldName, String astrNewName) {
		// Check for null parameters (helps debugging):
		if ( null == astrSourceId ) {
			Log.logWarning("renameAnAssociation() astrSourceId is null", _strClassName);
		}
		if ( null == astrOldName ) {
			Log.logWarning("renameAnAssociation() astrOldName is null", _strClassName);
		}
		if ( null == astrNewName ) {
			Log.logWarning("renameAnAssociation() astrNewName is null", _strClassName);
		}

		CcMTNode lCcMTNodeChild = null;
		// The null warnings above are repeated here, so each null parameter is logged twice.
		if (null != astrSourceId && null != astrOldName && null != astrNewName) {
			// The guard skips building the debug string unless the log level is 50 or more.
			if ( 50 <= Log._iLogLevel ) {
				Log.logDebug("renameAnAssociation("+astrSourceId+", "+astrOldName+", "+astrNewName+") BEGIN", _strClassName);
			}
			CcMTNode lCcMTNodeSource 	= (CcMTNode)_hashEntity.get(astrSourceId);				// Parent entity
			if ( lCcMTNodeSource != null ) {													// Found parent entity
				int liMax = lCcMTNodeSource.getChildCount();									// # of children
				for (int li=0; li<liMax; ++li) {												// Loop through children looking for the association to rename
					lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();		// Get TreeNode
					// Association ends are the children whose node type is "Class". Every such
					// child needs a non-null istrRoleName, or this comparison throws.
					if (lCcTreeNode.istrNodeType.equals("Class") && 							// Matched on type
						lCcTreeNode.istrRoleName.equals(astrOldName)) {							// Matched on role name
						CcTreeNode lCcTreeNodeSource = (CcTreeNode)lCcMTNodeSource.getUserObject();		// Source tree node
						updateEntityIdentityReferences(lCcTreeNodeSource.getIstrName(), astrOldName, astrNewName);
						lCcTreeNode.istrRoleName = astrNewName;									// Rename association end
						break;
					}
				}
				// Runs whenever the source entity exists, even if no child matched the old role
				// name.
				renameRoleName( astrSourceId, astrOldName, astrNewName);
			}
		} else {																				// Missing parameters
			if ( null == astrSourceId ) {
				Log.logWarning("renameAnAssociation() astrSourceId is null", _strClassName);
			}
			if ( null == astrOldName ) {
				Log.logWarning("renameAnAssociation() astrOldName is null", _strClassName);
			}
			if ( null == astrNewName ) {
				Log.logWarning("renameAnAssociation() astrNewName is null", _strClassName);
			}
			Log.logWarning("renameAnAssociation(astrSourceId, astrOldName, astrNewName) failed because of null parameter", _strClassName);
		}
		// If no child matched, this is the last child examined, not null. It is null only when a
		// parameter is null, the entity is unknown, or it has no children.
		return lCcMTNodeChild;
	}

	/**
	 * Rename a role name for the given entity (source) given by its id, on the child tree node only.
	 */
	public static CcMTNode renameAnAssociation2( String astrSourceId, String astrOldName, String astrNewName) {
		// Check for null parameters (helps debugging):
		if ( null == astrSourceId ) {
			Log.logWarning("renameAnAssociation2() astrSourceId is null", _strClassName);
		}
		if ( null == astrOldName ) {
			Log.logWarning("renameAnAssociation2() astrOldName is null", _strClassName);
		}
		if ( null == astrNewName ) {
			Log.logWarning("renameAnAssociation2() astrNewName is null", _strClassName);
		}

		CcMTNode lCcMTNodeChild = null;
		if (null != astrSourceId && null != astrOldName && null != astrNewName) {
			Log.logDebug("renameAnAssociation2("+astrSourceId+", "+astrOldName+", "+astrNewName+") BEGIN", _strClassName);
			CcMTNode lCcMTNodeSource 	= (CcMTNode)_hashEntity.get(astrSourceId);				// Parent entity
			if ( lCcMTNodeSource != null ) {													// Found parent entity
				int liMax = lCcMTNodeSource.getChildCount();									// # of children
				for (int li=0; li<liMax; ++li) {												// Loop through children looking for the association to rename
					lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();		// Get TreeNode
					// Unlike renameAnAssociation, this updates only the child's role name: no
					// identity references and no renameRoleName call.
					if ( lCcTreeNode.istrNodeType.equals("Class") && 							// Matched on type
						 lCcTreeNode.istrRoleName.equals(astrOldName)) {						// Matched on role name
						lCcTreeNode.istrRoleName	= astrNewName;
							return lCcMTNodeChild;
					}
				}
			}
		} else {																				// Missing parameters
			if ( null == astrSourceId ) {
				Log.logWarning("renameAnAssociation2() astrSourceId is null", _strClassName);
			}
			if ( null == astrOldName ) {
				Log.logWarning("renameAnAssociation2() astrOldName is null", _strClassName);
			}
			if ( null == astrNewName ) {
				Log.logWarning("renameAnAssociation2() astrNewName is null", _strClassName);
			}
			Log.logWarning("renameAnAssociation2(astrSourceId, astrOldName, astrNewName) failed because of null parameter", _strClassName);
		}
		return lCcMTNodeChild;
	}

}
