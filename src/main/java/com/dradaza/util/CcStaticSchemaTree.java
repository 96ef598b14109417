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
import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcInitException;
import com.dradaza.init.CcPersistProperties;
import com.dradaza.service.io.archive.CcArchiveException;
import java.util.Enumeration;
import javax.swing.tree.DefaultMutableTreeNode;
import com.dradaza.javametadata.JavaMetaDataAttribute;
import com.dradaza.javametadata.JavaMetaDataClass;
import java.util.HashSet;
import org.jdom.Document;
import com.dradaza.CcException;
import com.dradaza.jdbc.CcJdbcUtil;
import com.dradaza.service.vocabulary.Vocabulary;
import com.dradaza.javametadata.JavaMetaDataAssociation;
import com.dradaza.jdbc.JoinExpression;
import com.dradaza.designer.DesignerInternalFrameSchema;
import com.dradaza.init.CcProperties;
import java.io.File;
import java.util.StringTokenizer;
import org.jdom.Element;
import com.dradaza.cdo.DradazaDataObjectGenerator;
import com.dradaza.jdbc.CcJdbcDatabaseMetaDataTableObject;
import com.dradaza.jdbc.CcJdbcException;
import com.dradaza.jdbc.JoinReference;
import com.dradaza.reactor.util.CcJavaCompilerException;
import java.util.Properties;
import com.dradaza.util.optimizer.OptimizerUtil;
import java.util.Collections;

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
			if ( Log.DEBUG <= Log._iLogLevel ) {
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


//-------------------------------
//Entity Properties
//-------------------------------

	// Setters
	public static CcMTNode setEntityParameter(String astrEntityId, String astrParameterName, String astrValue)
	{
		// Transform empty strings to nulls for data integrity
		if (!CcUtil.isValid(astrValue)) astrValue = null;

		// _hashEntity is keyed by entity id. An unknown id returns null and changes nothing. An
		// unknown parameter name returns the node unchanged.
		CcMTNode lCcMTNodeEntity = (CcMTNode)_hashEntity.get(astrEntityId);

		if (lCcMTNodeEntity != null)
		{
			com.dradaza.util.CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeEntity.getUserObject();

			if (astrParameterName.equals("Identity")) lCcTreeNode.setIstrEntityIdentity(astrValue);

			if (astrParameterName.equals("Namespace")) lCcTreeNode.setIstrNamespace(astrValue);
			if (astrParameterName.equals("Xml Class Name")) lCcTreeNode.setIstrXmlClassName(astrValue);
			// "External Class Name" and "Xml Class Name" write the same field, which is why
			// isExternalEntityByName simply delegates to isXmlEntityByName.
			if (astrParameterName.equals("External Class Name")) lCcTreeNode.setIstrXmlClassName(astrValue);
			if (astrParameterName.equals("External Object Class Name")) lCcTreeNode.setIstrExternalObjectClassName(astrValue);

			// An empty value has already become null, and new Boolean(null) is false, so clearing
			// this flag stores false. new Boolean("TRUE") is true, since case is ignored, and any
			// other text is false.
			if (astrParameterName.equals("JDOEntityPersistent"))					lCcTreeNode.setIbPersistentEntity(new Boolean(astrValue));
			if (astrParameterName.equals("JDOEntityClassTable"))				lCcTreeNode.setIstrJDOEntityClassTable(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreCaching"))			lCcTreeNode.setIbJDOEntityDatastoreCaching(new Boolean(astrValue));
			if (astrParameterName.equals("JDOEntityDatastoreIdentityStrategy")) lCcTreeNode.setIstrJDOEntityDatastoreIdentityStrategy(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentityColumn"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentityColumn(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequence"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequence(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequenceTableName"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceTableName(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequenceNameColumnName"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNameColumnName(astrValue);
			if (astrParameterName.equals("JDOEntityDatastoreIdentitySequenceNextValColumnName"))	lCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName(astrValue);
			if (astrParameterName.equals("JDOEntityVersionStrategy"))					lCcTreeNode.setIstrJDOEntityVersionStrategy(astrValue);
			if (astrParameterName.equals("JDOEntityVersionColumn"))						lCcTreeNode.setIstrJDOEntityVersionColumn(astrValue);
		}

		return lCcMTNodeEntity;
	}

	/*
	Attribute Navigability names :
	Attribute Name <- OSProcessState :
	Navigability: OSProcessState <- AttributeName
	I.E. 'Target Navigable' = 'Source->Target'
	     'Source Navigable' = 'Target->Source'
	*/
	private static boolean getSourceNavigability(String astrNavigability)
	{
		// True when the text contains "<-" or equals the localized bidirectional label. For
		// example, "OSProcessState <- AttributeName" gives true here and false in
		// getTargetNavigability. A null argument throws NullPointerException.
		if (astrNavigability.indexOf("<-") < 0
			&& !astrNavigability.equals(CcMasterBundle.getString(
				"VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_BIDIRECTIONAL"))) {return false;}
		else return true;
	}

	/*
	Attribute Navigability names :
	Attribute Name <- OSProcessState :
	Navigability: OSProcessState <- AttributeName
	I.E. 'Target Navigable' = 'Source->Target'
	     'Source Navigable' = 'Target->Source'
	*/
	private static boolean getTargetNavigability(String astrNavigability)
	{
		// Mirror of getSourceNavigability for "->". The bidirectional label makes both methods
		// return true.
		if (astrNavigability.indexOf("->") < 0
			&& !astrNavigability.equals(CcMasterBundle.getString(
				"VOCABULARY_VALUE_ASSOCIATION_NAVIGABILITY_BIDIRECTIONAL"))) {return false;}
		else return true;
	}

//-------------------------------
//Entity Attribute Properties
//-------------------------------

	public static CcMTNode setAttributeParameter(String astrSourceId,
		String astrId, String astrParameterName, String astrValue)
	{
		// Transform empty strings to nulls for data integrity
		if (!CcUtil.isValid(astrValue)) astrValue = null;

		// Parameter names are matched exactly and case-sensitively. "Data Type" onward return at
		// once, while "Mode" falls through to the final return.
		CcMTNode lCcMTNodeSource = (CcMTNode)_hashEntity.get(astrSourceId);
		CcMTNode lCcMTNodeChild = null;

		if (lCcMTNodeSource != null)
		{
//Find the attribute node among the children of the entity node.

			int liMax = lCcMTNodeSource.getChildCount();

			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);

				com.dradaza.util.CcTreeNode lCcTreeNode
					= (CcTreeNode)lCcMTNodeChild.getUserObject();

				// A match needs the id and one of the three attribute node types. Setting "Mode"
				// to any other value makes later calls with this id skip the node.
				if (lCcTreeNode.istrId.equals(astrId)
					&& (lCcTreeNode.istrNodeType.equals("Attribute")
						|| lCcTreeNode.istrNodeType.equals("ExtendedAttribute")
						|| lCcTreeNode.istrNodeType.equals("DerivedAttribute")))
				{
//	This is the attribute in question
					if (astrParameterName.equals("Mode")) lCcTreeNode.istrNodeType = astrValue;
					if (astrParameterName.equals("Data Type"))
					{
						lCcTreeNode.istrType = astrValue;
						// The type id is kept in step with the type name on every change, so the
						// two never disagree after this setter.
						lCcTreeNode.istrTypeId = getDataTypeIdByName(lCcTreeNode.istrType);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Data Type SubType"))
					{
						lCcTreeNode.istrTypeSubType = astrValue;
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Primary Key Field Flag"))
					{
						lCcTreeNode.ibIsPrimaryKeyField = new Boolean(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Enumeration Value Set Name"))
					{
						lCcTreeNode.setIstrEnumerationValueSetName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Enumeration Value Set"))
					{
						lCcTreeNode.setIstrEnumerationValueSet(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Mandatory"))
					{
						lCcTreeNode.setIbIsMandatory(new Boolean(astrValue));
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("External Data Type"))
					{
						lCcTreeNode.setIstrExternalDataType(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("External Property Name"))
					{
						lCcTreeNode.setIstrExternalPropertyName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Object Get Method"))
					{
						lCcTreeNode.setIstrObjectGetMethod(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Object Set Method"))
					{
						lCcTreeNode.setIstrObjectSetMethod(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("Object Field Name"))
					{
						lCcTreeNode.setIstrObjectFieldName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldColumn"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldColumn(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldNullValue"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldNullValue(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldDefaultFetchGroup"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldDefaultFetchGroup(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldValueStrategy"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldValueStrategy(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequence"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequence(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequenceTableName"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequenceTableName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequenceNameColumnName"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequenceNameColumnName(astrValue);
						return lCcMTNodeChild;
					}

					if (astrParameterName.equals("JDOAttributeFieldSequenceNextvalColumnName"))
					{
						lCcTreeNode.setIstrJDOAttributeFieldSequenceNextvalColumnName(astrValue);
						return lCcMTNodeChild;
					}

					return lCcMTNodeChild;
				}
			}
			// No match in the loop returns the last child examined, not null. It is null only when
			// the entity has no children.
			return lCcMTNodeChild;
		}
		else return lCcMTNodeChild;
	}

	/**
	 * openSchema(astrFilePath, abGetExtAttr) 	get schema as DefaultMutableTreeNode
	 * @param 	astrFilePath	String file name of the schema xml file
	 * @return 				CcMTNode	CcMutableTreenNode to build a JTree from
	 */
	public static CcMTNode openSchema(String astrFilePath, boolean abGetExtAttr)
		throws CcUtilVocabularyException
	{
		final String	EM_CLASSNAME = _strClassName;
		final String	EM_METHODNAME = "openSchema";

		Log.logDebug(EM_METHODNAME +  "(" + astrFilePath + ") BEGIN ",EM_CLASSNAME);

		if (astrFilePath==null) {throw new CcUtilVocabularyException(EM_CLASSNAME + "." + EM_METHODNAME +
		 "(astrFilePath, "+abGetExtAttr + ") crucial argument: astrFileName == null!");}

		// State from any previously opened schema is reset before the new path and archive are
		// recorded.
		nullify();
		_strFilePath = astrFilePath;

		// The previous archive is closed before a new one is opened. A close failure is only
		// logged, so reopening still proceeds.
		if (_archive != null)
		{
			try
			{
				if (_archive != null) _archive.close();
			}
			catch (CcArchiveException ioe)
			{
				Log.logDebug(EM_METHODNAME + "() cannot close archive" + _strFilePath
				+ " it is already closed", _strClassName);
			}
		}

		try
		{
			_archive = CcFileIO.getArchive(_strFilePath, true);
		}
		catch (CcUtilException ioe)
		{
			Log.logDebug(EM_METHODNAME + "() CcFileIO.getArchive(" + _strFilePath +
				", true) Failed!", _strClassName);

			throw new CcUtilVocabularyException(ioe, EM_CLASSNAME + "." + EM_METHODNAME + "(" + astrFilePath +
				", " + abGetExtAttr + ") CcFileIO.getArchive(" + _strFilePath + ", true) Failed!");
		}

		// The tree is built only after _archive holds the newly opened archive.
		_BaseTree = get(abGetExtAttr);

		try
		{
			Log.logDebug(EM_METHODNAME + "(" + astrFilePath + ") new CcUniqueNumber(8, " +
				getNextVocabIdNumber() + ")", _strClassName);

			// make sure UNum (starting string of fake oid) is larger than
			// any vocabulary id already used in the opened file.
			int liHigh = getNextVocabIdNumber();
			// Probing the counter consumes one number even when it is kept. For example, if the
			// file's next vocabulary id is 120 and the probe yields 57, the counter is recreated
			// at 120. If the probe yields 130, the counter is left as is. A non-numeric result
			// would throw an unchecked NumberFormatException here.
			String lstrInt = _UNum.getNextNumber("");
			int liOld = new Integer(lstrInt).intValue();
			if (liOld < liHigh)
			{
				_UNum = new CcUniqueNumber(8, liHigh);
			}

			CcPersistProperties.addToFileHistory(_strFilePath);
		}
		catch (CcUtilException e)
		{
			Log.logException(e, EM_METHODNAME + "() ", _strClassName);
			throw new CcUtilVocabularyException(e, _strClassName + EM_METHODNAME + "()");
		}
		catch (CcInitException e)
		{
			Log.logException(e, EM_METHODNAME + "() ", _strClassName);
			throw new CcUtilVocabularyException(e, _strClassName + EM_METHODNAME + "()");
		}

		// Runs last, after the tree, id counter and file history are all in place.
		postProcessDuplicateOclDefaultRoleNames();

		return _BaseTree;
	}

//------------------------------------------------------------------------------------------------
//Misc methods
//------------------------------------------------------------------------------------------------

	public static boolean isExtendedAttribute(String astrEntityName, String astrAttributeName)
	{
		// Names are matched case-sensitively. The first ExtendedAttribute child with this name
		// decides. A child whose name is null throws NullPointerException.
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if (lCcTreeNode != null && lCcTreeNode.istrNodeType.equals("ExtendedAttribute"))
					{
						if (lCcTreeNode.getIstrName().equals(astrAttributeName))
							return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isDervivedAttribute(String astrEntityName, String astrAttributeName)
	{
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if (lCcTreeNode != null && lCcTreeNode.istrNodeType.equals("DerivedAttribute"))
					{
						if (lCcTreeNode.getIstrName().equals(astrAttributeName))
							return true;
					}
				}
			}
		}
		return false;
	}

	//The following method is used to resolve conflicts
	//in attributes across Schemas to allow for the same attribute name
	//to be in the base Schema and also be included in an extended attribute.
	//This is much like the EAId method except that it accounts for Attribute nodes
	//instead of ExtendedAttribute nodes.
	public static boolean isBaseAttribute(String astrEntityName, String astrAttributeName)
	{
		// Counts only plain "Attribute" nodes, so a name that exists both as a base attribute and
		// as an extended attribute is reported by both this and isExtendedAttribute.
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if ( lCcTreeNode != null)
					{
						if (lCcTreeNode.istrNodeType.equals("Attribute"))
						{
							if (lCcTreeNode.getIstrName().equals(astrAttributeName))
								return true;
						}
					}
				}
			}
		}
		return false;
	}

	//The following method is used to resolve conflicts
	//in attributes across Schemas to allow for the same attribute name
	//to be in the base Schema and also be included in an extended attribute.
	public static String getExtendedAttributeId(String astrEntityName, String astrAttributeName)
	{
		String lstr = null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			Enumeration lenum = lCcMTNode.children();
			// The loop does not stop at a match, so with several matching extended attributes the
			// last one with a non-null id wins. null means no match or no id.
			while (lenum.hasMoreElements())
			{
				CcMTNode lCcMTNode2 = (CcMTNode)lenum.nextElement();

				if (lCcMTNode2 != null)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode2.getUserObject();
					if ( lCcTreeNode != null)
					{
						if (lCcTreeNode.istrNodeType.equals("ExtendedAttribute"))
						{
							if (lCcTreeNode.getIstrName().equals(astrAttributeName))
							{
								if (lCcTreeNode.getIstrEAId() != null)
								{
									lstr = lCcTreeNode.getIstrEAId();
								}
							}
						}
					}
				}
			}
		}
		return lstr;
	}

//------------------------------
//Check Methods
//------------------------------

	public static boolean isValidEntityMethod(String astrEntityName, String astrMethodName)
	{
		// The entity name is ignored. Any entity accepts exactly these four method names. A null
		// method name throws NullPointerException.
		for (int i = 0; i < _strArrMethods.length; i++)
		{
			if (astrMethodName.equals(_strArrMethods[i]))
				return true;
		}
		return false;
	}

	public static boolean isValidEntityAttribute(String astrEntityName, String astrAttrName)
	{
		if (astrEntityName == null || astrAttrName == null) return false;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			// find if it is a Base Attribute only
			int liMax = lCcMTNode.getChildCount();
			CcTreeNode lUO = null;
			CcMTNode lCcMTNodeChild = null;
			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				lUO = (CcTreeNode)lCcMTNodeChild.getUserObject();

				// only put out if a Base attribute, not a role name
				if (lUO.istrRoleName == null && lUO.getIstrName().equals(astrAttrName))
					return true;
			}
		}
		return false;
	}

	public static boolean isValidEntityAssociation(String astrEntityName, String astrRoleName)
	{
		if (astrEntityName == null || astrRoleName == null) return false;
		CcMTNode lCcMTNode = getAssociatedEntity(astrEntityName, astrRoleName);
		return (lCcMTNode!=null);
	}

	public static String getDataType(String astrEntityName, String astrAttrName)
	{
		if (astrEntityName == null || astrAttrName == null) return null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			int liMax = lCcMTNode.getChildCount();
			CcTreeNode lUO = null;
			CcMTNode lCcMTNodeChild = null;
			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				lUO = (CcTreeNode)lCcMTNodeChild.getUserObject();

				// The first child with this name wins, whether it is an attribute or a role, and
				// its type may be null.
				if (lUO.getIstrName() != null && lUO.getIstrName().equals(astrAttrName))
				{
					return lUO.istrType;
				}
			}
		}
		return null;
	}

	public static String getDataTypeSubType(String astrEntityName, String astrAttrName)
	{
		if (astrEntityName == null || astrAttrName == null) return null;
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode!=null)
		{
			int liMax = lCcMTNode.getChildCount();
			CcTreeNode lCcTreeNode = null;
			CcMTNode lCcMTNodeChild = null;
			for (int li = 0; li < liMax; li++)
			{
				lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

				if (lCcTreeNode.getIstrName() != null && lCcTreeNode.getIstrName().equals(astrAttrName))
				{
					return lCcTreeNode.istrTypeSubType;
				}
			}
		}
		return null;
	}

	public static boolean isEntityByName(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			// Hashtable enumeration order is unspecified, so when two entities share a name, which
			// one answers is not fixed. Values may be tree nodes or bare CcTreeNode objects, and
			// both are handled.
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrName().equals(astrNodeName))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isEntityPersisted(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrName().equals(astrNodeName))
					{
						// The first entity found with this name decides, even if another entity
						// with the same name is persistent.
						return lCcTreeNode.isPersistent();
					}
				}
			}
		}
		return false;
	}

	public static boolean isExternalEntityByName(String astrNodeName)
	{
		// External class names are stored in the xml class name field by setEntityParameter.
		return isXmlEntityByName(astrNodeName);
	}

	public static boolean isXmlEntityByName(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrXmlClassName() != null
						&& lCcTreeNode.getIstrXmlClassName().equals(astrNodeName))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isExternalObjectEntityByName(String astrNodeName)
	{
		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				if (lobj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)lobj;
					lobj = lTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode)
				{
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					if (lCcTreeNode.getIstrExternalObjectClassName() != null
						&& lCcTreeNode.getIstrExternalObjectClassName().equals(astrNodeName))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public static CcMTNode getEntityById(String astrId)
	{
		// Unlike getEntityByName, this does not guard against a null _hashEntity.
		return (CcMTNode)_hashEntity.get(astrId);
	}

	public static CcMTNode getEntityByName(String astrNodeName)
	{
		// Only this lookup tolerates a null _hashEntity. It prints to standard output and reports
		// "not found".
		if (_hashEntity == null)
		{
			System.out.println("*** " + 830 + " _hashEntity == null *** CANNOT CONTINUE");
			return null;
		}

		if (astrNodeName != null)
		{
			Enumeration lenum = _hashEntity.elements();
			while (lenum.hasMoreElements())
			{
				// Every value is cast straight to CcMTNode, so any other kind of value in
				// _hashEntity would throw ClassCastException here, though the is...ByName methods
				// accept it.
				CcMTNode lTreeNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lTreeNode.getUserObject();
				if (lCcTreeNode.getIstrName().equals(astrNodeName)) {return lTreeNode;}
			}
		}
		return null;
	}

	public static CcMTNode getEntityByExternalName(String astrExternalNodeName)
	{
		if (astrExternalNodeName != null)
		{
			// Hashtable enumeration order is unspecified. If two entities share an XML class name,
			// which one is returned is not fixed.
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				String lstrExtName = lCcTreeNode.getIstrXmlClassName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalNodeName) == true)
				{
					return lCcMTNode;
				}
			}

			// Falls back to the internal entity name when no XML class name matches. The NoDefault
			// variant below stops at null instead.
			return getEntityByName(astrExternalNodeName);	
		}

		return null;
	}

	public static CcMTNode getEntityByExternalNameNoDefault(String astrExternalNodeName)
	{
		if (astrExternalNodeName != null)
		{
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				String lstrExtName = lCcTreeNode.getIstrXmlClassName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalNodeName) == true)
				{
					return lCcMTNode;
				}
			}
		} 

		return null;
	}

	public static CcMTNode getEntityByExternalObjectNameNoDefault(String astrExternalNodeName)
	{
		if (astrExternalNodeName != null)
		{
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				// Matches on the external object class name, not on the XML class name used above.
				String lstrExtName = lCcTreeNode.getIstrExternalObjectClassName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalNodeName) == true)
				{
					return lCcMTNode;
				}
			}
		} 

		return null;
	}

	public static CcMTNode getAttributeByExternalNameNoDefault(CcMTNode CcMTNodeEntity, String astrExternalAttributeName)
	{
		if(astrExternalAttributeName != null)
		{
			// Searches only the direct children of the given entity, which must not be null.
			List lList = CcMTNodeEntity.getChildren();
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext())
			{
				CcMTNode lCcMTNode = (CcMTNode)lIterator.next();
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

				String lstrExtName = lCcTreeNode.getIstrExternalPropertyName();
				if (lstrExtName != null && lstrExtName.equals(astrExternalAttributeName))
				{
					return lCcMTNode;
				}
			}
		}

		return null;
	}

	public static CcMTNode getRootFromHashEntity()
	{
		for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
		{
			CcMTNode lTreeNode = (CcMTNode)lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode)lTreeNode.getUserObject();
			// Returns the first node typed "Root"; every node's type must be non-null.
			if (lCcTreeNode.istrNodeType.equals("Root"))
			{
				return lTreeNode;
			}
		}

		return null;
	}

	public static Vector getPrimaryKeysForEntity(String astrEntityName)
	{
		// Never returns null; an unknown entity or no identity names gives an empty vector.
		Vector lvectCcMTNodes = new Vector();

		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		Vector lvectAttributeNames = getEntityIdentityAttributeNamesOrDefault(astrEntityName);

		if (lCcMTNodeEntity != null && lvectAttributeNames.size() > 0) 
		{
			// Result order follows the entity's child order, not the order of the identity names.
			for(Enumeration lenumEntity = lCcMTNodeEntity.children(); lenumEntity.hasMoreElements();)
			{
				CcMTNode lCcMTNode = (CcMTNode)lenumEntity.nextElement();
				CcTreeNode lCcTreeNode 	= (CcTreeNode)lCcMTNode.getUserObject();
				String lstrAttributeName = lCcTreeNode.getIstrName();

				if (lvectAttributeNames.contains(lstrAttributeName) == true)
				{
					lvectCcMTNodes.add(lCcMTNode);
				}
			}
		} 
		return lvectCcMTNodes;
	}

	public static Vector getAssociationPrimaryKeysForEntity(String astrEntityName)
	{
		Vector lvectCcAssociationEnds = new Vector();
		// The result is added unchecked, so the vector always has exactly one entry per role name,
		// in the same order.
		Vector lvectRoleNames = getEntityIdentityRoleNamesOrDefault(astrEntityName);
		for(int liIndex = 0; liIndex < lvectRoleNames.size(); liIndex++)
		{
			String lstrRoleName = (String)lvectRoleNames.get(liIndex);
			CcAssociationEnd lCcAssociationEnd= getMyAssociationEndByRoleName(astrEntityName, lstrRoleName);
			lvectCcAssociationEnds.add(lCcAssociationEnd);
		}
		return lvectCcAssociationEnds;
	}

	public static boolean isDependentFrom(String astrEntityName, String astrRoleName)
	{
		// A null identity means the entity depends on no role, so false is returned.
		String lstrId = getEntityIdentityOrDefault(astrEntityName);
		if (lstrId != null)
		{
			return lstrId.equals(astrRoleName);
		}
		else
		{
			return false;
		}
	}

	public static boolean isPrimaryKeyField(String astrEntityName, String astrAttributeName)
	{
		// Not implemented: always reports false.
		return false;
	}

	public static String getAttributeType(String astrParenEntityName, String astrAttributeName)
	{
		// Returns the node type, not the data type; getAttributeDataType gives the latter.
		return getAttributeNodeType(astrParenEntityName, astrAttributeName);
	}

	public static String getAttributeNodeType(String astrParenEntityName, String astrAttributeName)
	{
		String lstrAttributeNodeType = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				// The loop does not break, so when several children share the name, the last one
				// wins. getAttributeFieldValueStrategy returns the first match instead.
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
					// Every child must have a non-null name, since equals is called on it.
					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrAttributeNodeType = lCcTreeNode.istrNodeType;
					}
				}
			}
		}

		return lstrAttributeNodeType;
	}

	public static String getAttributeObjectGetMethod(String astrParenEntityName, String astrAttributeName)
	{
		String lstrObjectGetMethod = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrObjectGetMethod = lCcTreeNode.getIstrObjectGetMethod();
					}
				}
			}
		}

		return lstrObjectGetMethod;
	}
	
	public static String getAttributeObjectGetMethodOrDefault(String astrParentEntityName, String astrAttributeName)
	{
		// Thin alias; the schema value is preferred, then the metadata, else null.
		return getAttributeObjectGetMethodOrMetaDataOrNull(astrParentEntityName, astrAttributeName);
	}

	public static String getAttributeObjectGetMethodOrMetaDataOrNull(String astrParentEntityName, String astrAttributeName)
	{
		String lstrObjectGetMethod = getAttributeObjectGetMethod(astrParentEntityName, astrAttributeName);
		// The metadata is consulted only when the schema gives no usable getter, so a valid schema
		// value works even before metadata is loaded.
		if (CcUtil.isValid(lstrObjectGetMethod))
		{
			return lstrObjectGetMethod;
		}

		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrParentEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}
		
		// Builds the bean getter name, e.g. attribute "amount" gives "getAmount".
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", "get" + CcUtil.capitalize(astrAttributeName));
		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getName();
		}

		String lstrDataType = getAttributeDataType(astrParentEntityName, astrAttributeName);
		// The "is" prefix is tried only for attributes whose schema data type is "Boolean", e.g.
		// "active" gives "isActive".
		if (CcUtil.isSame(lstrDataType, "Boolean"))
		{
			lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", "is" + CcUtil.capitalize(astrAttributeName));
			if (lJavaMetaDataAttribute != null)
			{
				return lJavaMetaDataAttribute.getName();
			}
		}

		return null;
	}

	public static String getAttributeObjectSetMethod(String astrParenEntityName, String astrAttributeName)
	{
		String lstrObjectSetMethod = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrObjectSetMethod = lCcTreeNode.getIstrObjectSetMethod();
					}
				}
			}
		}

		return lstrObjectSetMethod;
	}
	
	public static String getAttributeObjectSetMethodOrDefault(String astrParentEntityName, String astrAttributeName)
	{
		// Thin alias; the schema value is preferred, then the metadata, else null.
		return getAttributeObjectSetMethodOrMetaDataOrNull(astrParentEntityName, astrAttributeName);
	}

	public static String getAttributeObjectSetMethodOrMetaDataOrNull(String astrParentEntityName, String astrAttributeName)
	{
		String lstrObjectSetMethod = getAttributeObjectSetMethod(astrParentEntityName, astrAttributeName);
		if (CcUtil.isValid(lstrObjectSetMethod))
		{
			return lstrObjectSetMethod;
		}

		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrParentEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}
		
		// Only the "set" prefix is tried; setters have no Boolean variant.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("setter", "set" + CcUtil.capitalize(astrAttributeName));
		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getName();
		}

		return null;
	}

	public static String getDataTypeFromMetaDataOrDefault(String astrEntityName, String astrAttributeName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		// The type is taken from the setter found in the metadata. Only when no setter exists does
		// it fall back to the schema's declared type.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("setter", "set" + CcUtil.capitalize(astrAttributeName));

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
		return lCcTreeNode.getIstrType();
	}

	public static String getDataTypeForSetMethodCallFromMetaDataOrNull(String astrEntityName, String astrSetterName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		// The setter name is passed through as given; no prefix is added here.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("setter", astrSetterName);

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		return null;
	}

	public static String getDataTypeForGetMethodCallFromMetaDataOrNull(String astrEntityName, String astrGetterName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		// The getter name is passed through as given; no prefix is added here.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", astrGetterName);

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		return null;
	}

	public static String getDataTypeForObjectFieldNameFromMetaDataOrNull(String astrEntityName, String astrAttributeName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("field", astrAttributeName);

		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getType();
		}

		return null;
	}

	public static String getJavaClassNameFromMetaDataOrNull(String astrEntityName) throws IllegalStateException
	{
		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}

		String lstrClassName = lJavaMetaDataClass.getClassName();
		// An empty class name is reported as null, so callers see one "absent" value.
		if (lstrClassName != null && lstrClassName.length() != 0)
		{
			return lstrClassName;
		}

		return null;
	}

	public static String getAttributeObjectFieldName(String astrParenEntityName, String astrAttributeName)
	{
		String lstrObjectFieldName = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrObjectFieldName = lCcTreeNode.getIstrObjectFieldName();
					}
				}
			}
		}

		return lstrObjectFieldName;
	}
	
	public static String getAttributeObjectFieldNameOrDefault(String astrParentEntityName, String astrAttributeName)
	{
		// Thin alias; the schema value is preferred, then the metadata field name, else null.
		return getAttributeObjectFieldNameOrMetaDataOrNull(astrParentEntityName, astrAttributeName);
	}

	public static String getAttributeObjectFieldNameOrMetaDataOrNull(String astrParentEntityName, String astrAttributeName)
	{
		String lstrObjectFieldName = getAttributeObjectFieldName(astrParentEntityName, astrAttributeName);
		if (CcUtil.isValid(lstrObjectFieldName))
		{
			return lstrObjectFieldName;
		}

		if (!cJavaMetaDataLookup.isLoaded())
		{
			throw new IllegalStateException("Java Class Metadata has not yet been loaded");
		}

		JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrParentEntityName);
		if (lJavaMetaDataClass == null)
		{
			return null;
		}
		
		// Field names are looked up as given, with no prefix added.
		JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("field", astrAttributeName);
		if (lJavaMetaDataAttribute != null)
		{
			return lJavaMetaDataAttribute.getName();
		}

		return null;
	}

	public static String getAttributeDataType(String astrParenEntityName, String astrAttributeName)
	{
		// The level check keeps the message string from being built when debug output is off.
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAttributeDataType(" + astrParenEntityName + ", " + astrAttributeName + ") BEGIN", _strClassName);

		String lstrAttributeDataType = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrAttributeDataType = lCcTreeNode.getIstrType();
					}
				}
			}
			else
			{
				// Logged without the level check, unlike the BEGIN and RETURNING messages.
				Log.logDebug("getAttributeDataType() getEntityByName(" + astrParenEntityName + ") returned null", _strClassName);
			}
		}

		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAttributeDataType(" + astrParenEntityName + ", " + astrAttributeName + ") RETURNING: " + lstrAttributeDataType, _strClassName);

		return lstrAttributeDataType;
	}

	public static String getAttributeDataTypeSubType(String astrParenEntityName, String astrAttributeName)
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAttributeDataTypeSubType(" + astrParenEntityName + ", " + astrAttributeName + ") BEGIN", _strClassName);

		String lstrAttributeDataTypeSubType = null;
		if (astrParenEntityName != null && astrAttributeName != null)
		{
			CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
			if (lCcMTNode != null)
			{
				for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
				{
					CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
					CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

					if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
					{
						lstrAttributeDataTypeSubType = lCcTreeNode.getIstrTypeSubType();
					}
				}
			}
			else
			{
				Log.logDebug("getAttributeDataTypeSubType() getEntityByName(" + astrParenEntityName + ") returned null", _strClassName);
			}
		}

		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAttributeDataTypeSubType(" + astrParenEntityName + ", " + astrAttributeName + ") RETURNING: " + lstrAttributeDataTypeSubType, _strClassName);

		return lstrAttributeDataTypeSubType;
	}

	/**
	 * Unlike the other attribute lookups, a null attribute name is not screened out first.
	 */
	public  static String getAttributeFieldValueStrategy(String astrEntityName, String astrAttributeName)
	{
		CcMTNode lCcMTNode = getEntityByName(astrEntityName);
		if (lCcMTNode != null)
		{
			for (int li = 0, liMax = lCcMTNode.getChildCount(); li < liMax; li++)
			{
				CcMTNode lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
				CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();

				// Returns the first matching child, unlike the other attribute lookups, which keep
				// the last match.
				if (lCcTreeNode.getIstrName().equals(astrAttributeName) == true)
				{
					return lCcTreeNode.getIstrJDOAttributeFieldValueStrategy();
				}
			}
		}

		return null;
	}			// hashtable of property objects (TreeNodes) from the EntityTree

  /**
   * Search through the node hierarchy and determine if a property is a valid element in the
   * Entity vocabulary
   * 
   * @param astrParenEntityName  - entity
   * @param astrAttributeName   - attribute property name
   * 
   * @return - true:  if found
   *           false: if not found or a parameter is null
   */
  public static boolean isAttributeInVocab(String astrParenEntityName, String astrAttributeName) 
  {
    // Debug text is only built when the log level is at least 50, so the string concatenation
    // costs nothing otherwise.
    if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("isAttributeInVocab(" + astrParenEntityName + ", " + astrAttributeName + ") BEGIN", _strClassName);
    String lstrAttributeDataType= null;

    // A null entity or attribute name gives false without touching the tree.
    if(astrParenEntityName == null || astrAttributeName == null) return false;

    CcMTNode lCcMTNode = getEntityByName(astrParenEntityName);
    if(lCcMTNode == null) 
    {
      if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("isAttributeInVocab() getEntityByName(" + astrParenEntityName + ") returned null", _strClassName);
      return false;
    }

    CcTreeNode lCcTreeNode;
    CcMTNode   lCcMTNodeChild;

    int liMax = lCcMTNode.getChildCount();
    for(int li=0; li < liMax; li++) 
    {
      lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
      lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
      
    	// Children without a user object are skipped instead of failing the whole lookup.
    	if(lCcTreeNode == null)
    	{
        if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("isAttributeInVocab(" + astrParenEntityName + ", " + astrAttributeName + ") lCcTreeNode == null", _strClassName);
    	  continue;
    	}

      // Only these three node types count as attributes; children of any other node type are never
      // matched.
      if(    lCcTreeNode.getIstrNodeType().equals("Attribute")
          || lCcTreeNode.getIstrNodeType().equals("DerivedAttribute")
          || lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute") 
        ) 
      {
        // A property matches by its vocabulary name or by its external property name, whichever
        // equals the argument. For example, "age" with external name "AGE_COL" is found by either
        // string.
        if( lCcTreeNode.getIstrName().equals(astrAttributeName) )
          return true;
        else 
        if( lCcTreeNode.getIstrExternalPropertyName() != null &&
            lCcTreeNode.getIstrExternalPropertyName().equals(astrAttributeName)
          )
          return true;
      }
    }

    return false;
  }
  

  /**
   * Find the attribute node that matches the parent entity id and attribute name
   * 
   * @param astrParentEntityId  - id of the parent entity
   * @param astrAttributeName   - attribute property name
   * 
   * @return the CcTreeNode that matches the parent entity id and attribute name, or null
   */
  public static CcTreeNode getAttribute(String astrParentEntityId, String astrAttributeName) 
  {
    if(astrParentEntityId == null || astrAttributeName == null)
      return null;

    // The key is the entity id. No node type filter is applied here, so the first child of any
    // type with a matching name is returned.
    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrParentEntityId);
    if(lCcMTNode == null) return null;

    CcTreeNode lCcTreeNode;
    CcMTNode   lCcMTNodeChild;

    int liMax = lCcMTNode.getChildCount();
    for(int li=0; li < liMax; li++) {
      lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
      lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
      if( lCcTreeNode.getIstrName().equals(astrAttributeName) )
          return lCcTreeNode;
    }

    return null;
  }
  
  public static CcTreeNode getAttributeUsingEntityName(String astrParentEntityName, String astrAttributeName)
  {
    if(astrParentEntityName == null || astrAttributeName == null) return null;

    CcMTNode lCcMTNode = getEntityByName(astrParentEntityName);
    if(lCcMTNode != null)
    {
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      // Translates the entity name to its id so the id-keyed lookup in getAttribute can be reused.
      return getAttribute(lCcTreeNode.getIstrId(), astrAttributeName);
    }
    return null;
  }

  /**
   * Identifies whether the role applies to the entity/class
   * 
   * @param astrEntityName  - entity name
   * @param astrRoleName    - role name
   * 
   * @return true:  if it applies
   *         false: if it does not
   */
  public static boolean isRoleOfEntity(String astrEntityName, String astrRoleName) 
  {
    String lstr = null;
    
    // The role must first resolve to an associated entity; navigability is only consulted when it
    // does.
    lstr = getAssociatedEntityName(astrEntityName,astrRoleName);
    if(lstr != null)
    {
      return getRoleNavigability(astrEntityName,astrRoleName);
    }
    return false;
  }
  
  /**
   * Returns the Entity associated with the entity & role name passed it.
   * Returns null if no entity were found.
   * 
   * @param astrEntityName the entity name
   * @param astrRoleName   the role name of the entity that is to be returned
   * 
   * @return a string containing the entity name
   */
  public static String getAssociatedEntityName(String astrEntityName, String astrRoleName) 
  {
    CcMTNode lCcMTNode = getAssociatedEntity(astrEntityName,astrRoleName);
    if(lCcMTNode != null)
    {
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      return lCcTreeNode.getIstrName();
    }
    return null;
  }
  
  /**
   * Returns the Entity associated with the entity & role name passed it. Returns null if no entity were found.
   * @param astrEntityName the entity name
   * @param astrRoleName the role name of the entity that is to be returned
   * @return a CcMTNode containing the entity name
   */
  public static CcMTNode getAssociatedEntity(String astrEntityName, String astrRoleName) {
    if (astrEntityName == null || astrRoleName == null) {
      return null;
    }
    CcMTNode lSourceTreeNode = null;
    CcMTNode lChildTreeNode = null;
    // The table is scanned by name because it is keyed by id. If several entities share a name,
    // the one found first in Hashtable order wins.
    Enumeration lenum = _hashEntity.elements();
    while (lenum.hasMoreElements()) {
      Object lobj = lenum.nextElement();
      // A value that is not a CcMTNode is still tested as a CcTreeNode below, so bare tree nodes
      // stored in the table are also searched.
      if (lobj instanceof CcMTNode) {
        lSourceTreeNode = (CcMTNode) lobj;
        lobj = lSourceTreeNode.getUserObject();
      }
      if (lobj instanceof CcTreeNode) {
        CcTreeNode lCcTreeNode = (CcTreeNode) lobj;
        // find the entity first
        if (lCcTreeNode.getIstrName().equals(astrEntityName)) {
          if (lCcTreeNode.ivectAssociations != null) {
            Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
            while (lenum2.hasMoreElements()) {
              CcAssociation lCA = (CcAssociation) lenum2.nextElement();
              // we have a connection, but which end is at the other end??
              // see if the source is what we want, otherwise go to the end
              if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[1].getName() != null
                  && lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName))
              {
                // This can be null when the far end's type id is not a key of _hashEntity. The
                // search still stops here and does not try later associations.
                lChildTreeNode = (CcMTNode) _hashEntity.get(lCA.iArrCcAssociationEnd[1].istrTypeId);
                return lChildTreeNode;
              } 
              else if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[0].getName() != null
                  && lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName))
              {
                lChildTreeNode = (CcMTNode) _hashEntity.get(lCA.iArrCcAssociationEnd[0].istrTypeId);
                return lChildTreeNode;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the Association associated with the entity & role name passed it. Returns null if no association was found.
   * @param astrEntityName the entity name
   * @param astrRoleName the role name of the entity at the other end
   * @return the matching CcAssociation
   */
  public static CcAssociation getAssociationByEntityAndRole(String astrEntityName, 
                                                            String astrRoleName
                                                           ) 
  {
	
    if (astrEntityName == null || astrRoleName == null) {
      return null;
    }
    CcMTNode lSourceTreeNode = null;
    Enumeration lenum = _hashEntity.elements();
    while (lenum.hasMoreElements()) 
    {
      Object lobj = lenum.nextElement();
      if (lobj instanceof CcMTNode) {
        lSourceTreeNode = (CcMTNode) lobj;
        lobj = lSourceTreeNode.getUserObject();
      }
      if (lobj instanceof CcTreeNode) {
        CcTreeNode lCcTreeNode = (CcTreeNode) lobj;
        // find the entity first
        if (lCcTreeNode.getIstrName().equals(astrEntityName)) {
          if (lCcTreeNode.ivectAssociations != null) {
            Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
            while (lenum2.hasMoreElements()) {
              CcAssociation lCA = (CcAssociation) lenum2.nextElement();
              // we have a connection, but which end is at the other end??
              // see if the source is what we want
              if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[1].getName() != null
                  && lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName))
              {
                return lCA;
              } else if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) && lCA.iArrCcAssociationEnd[0].getName() != null
                  && lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName))
              {
                return lCA;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the Association associated with the entity & association id passed it. Returns null if no association was found.
   * @param astrEntityName the entity name
   * @param astrAssociationId the association id
   * @return the matching CcAssociation
   */
  public static CcAssociation getAssociationByEntityAndId (String astrEntityName, String astrAssociationId)
  {
	  // Only the association id is checked for null here; the entity name goes straight to
	  // getEntityByName.
	  if (astrAssociationId == null)
	  {
		  return null;
	  }
	  CcMTNode lCcMTNodeEntity = getEntityByName (astrEntityName);
	  
	  if (lCcMTNodeEntity == null)
	  {
		  return null;
	  }
	  CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject ();
	  if (lCcTreeNodeEntity.ivectAssociations == null)
	  {
		  return null;
	  }
	  
	  for (int liAssociationIndex = 0; liAssociationIndex < lCcTreeNodeEntity.ivectAssociations.size (); liAssociationIndex++)
	  {
		  CcAssociation lCcAssociation = (CcAssociation) lCcTreeNodeEntity.ivectAssociations.get (liAssociationIndex);
		  // The comparison is called on the argument, so an association with a null id simply does
		  // not match.
		  if (astrAssociationId.equals (lCcAssociation.getIstrId ()))
		  {
			  return lCcAssociation;
		  }
	  }
	  return null;
  }

  /**
   * Returns the Association associated with the entity & association end id passed it. Returns null if no association was found.
   * @param astrEntityName the entity name
   * @param astrAssociationEndId the association end id
   * @return the matching CcAssociation
   */
  public static CcAssociation getAssociationByEntityAndAssociationEndId (String astrEntityName, String astrAssociationEndId)
  {
	  if (astrAssociationEndId == null)
	  {
		  return null;
	  }
	  CcMTNode lCcMTNodeEntity = getEntityByName (astrEntityName);
	  
	  if (lCcMTNodeEntity == null)
	  {
		  return null;
	  }
	  CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject ();
	  if (lCcTreeNodeEntity.ivectAssociations == null)
	  {
		  return null;
	  }
	  
	  for (int liAssociationIndex = 0; liAssociationIndex < lCcTreeNodeEntity.ivectAssociations.size (); liAssociationIndex++)
	  {
		  CcAssociation lCcAssociation = (CcAssociation) lCcTreeNodeEntity.ivectAssociations.get (liAssociationIndex);
		  // A match on either end's id returns the whole association.
		  if (astrAssociationEndId.equals (lCcAssociation.iArrCcAssociationEnd[0].istrId) ||
			  astrAssociationEndId.equals (lCcAssociation.iArrCcAssociationEnd[1].istrId))
		  {
			  return lCcAssociation;
		  }
	  }
	  return null;
  }

  /**
   * Traverse the CcTreeNode looking for associations back to the entity
   * Also check the isNavigable attribute is TRUE for each end
   * 
   * @param aCcTreeNode1   - the current CDO
   * @param astrEntityTypeId2 - entityName property to find
   * @param astrRoleName      - role of the entityName
   * 
   * @return boolean true - a bi-directional association exists
   *                 false - a bi-direction does not exist
   */
  public static boolean isBiDirectionalAssociation(CcTreeNode aCcTreeNode1, String astrEntityTypeId2, String astrRoleName) 
  {
    if(aCcTreeNode1 == null) 
    {
    	if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("isBiDirectionalAssociation() aCcTreeNode1      == null", _strClassName);
    }
    if(astrEntityTypeId2 == null) 
    {
    	if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("isBiDirectionalAssociation() astrEntityTypeId2 == null", _strClassName);
    }

    CcAssociation lCcAssociation;
    Enumeration lenum1;

    if(aCcTreeNode1.ivectAssociations == null) return false;

    lenum1 = aCcTreeNode1.ivectAssociations.elements();
    while(lenum1.hasMoreElements()) 
    {
      lCcAssociation  = (CcAssociation)lenum1.nextElement();
      // The type id, the role name and navigability are tested across both ends independently. The
      // type id may match one end while the role name matches the other, and both ends must be
      // navigable for a true result.
      if(   (lCcAssociation.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityTypeId2)
              || lCcAssociation.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityTypeId2)
            )
          && (lCcAssociation.iArrCcAssociationEnd[0].istrName.equals(astrRoleName)
              || lCcAssociation.iArrCcAssociationEnd[1].istrName.equals(astrRoleName)
            )
          && ( lCcAssociation.iArrCcAssociationEnd[0].isNavigable()
               && lCcAssociation.iArrCcAssociationEnd[1].isNavigable()
             )
         )
      {
        if(Log.DEBUG <= Log._iLogLevel)
        {
          StringBuffer lSB = new StringBuffer("isBiDirectionalAssociation(CcTreeNode, "+astrEntityTypeId2+", "+astrRoleName+")\n");
          lSB.append("0 TypeId:    "+lCcAssociation.iArrCcAssociationEnd[0].istrTypeId+".equals("+astrEntityTypeId2+")\n");
          lSB.append("1 TypeId:    "+lCcAssociation.iArrCcAssociationEnd[1].istrTypeId+".equals("+astrEntityTypeId2+")\n");
          lSB.append("0 Name:      "+lCcAssociation.iArrCcAssociationEnd[0].istrName+".equals("+astrRoleName+")\n");
          lSB.append("1 Name:      "+lCcAssociation.iArrCcAssociationEnd[1].istrName+".equals("+astrRoleName+")\n");
          lSB.append("0 Navigable: "+lCcAssociation.iArrCcAssociationEnd[0].isNavigable()+"\n");
          lSB.append("1 Navigable: "+lCcAssociation.iArrCcAssociationEnd[1].isNavigable()+"\n");
          lSB.append("RETURNING TRUE");
          Log.logDebug(lSB.toString(), _strClassName);
        }
        return true;
      }
    }
    if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("isBiDirectionalAssociation(CcTreeNode, "+astrEntityTypeId2+", "+astrRoleName+") RETURNING FALSE", _strClassName);
    return false;
  }

  public static Collection getAllAttributesForEntity(String astrEntityName) 
  {
    // An empty Vector is returned, never null, for a null name or an unknown entity.
    Vector lvect = new Vector(0);
    
    if(astrEntityName == null) return lvect;
    
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      if( lCcTreeNode.getIstrNodeType().equals("Attribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("DerivedAttribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute")
      )
      {
        // Each element is a two-slot array: the attribute name at index 0 and its type at index 1.
        String[] lstrArr = new String[2];
        lstrArr[0] = lCcTreeNode.getIstrName();
        lstrArr[1] = lCcTreeNode.getIstrType();
        lvect.addElement(lstrArr);
      }
    }
    
    return lvect;
  }
  
  /**
   * Collects every child of every entity, whatever its node type, in Hashtable iteration order.
   */
  public static Collection getAllAttributeTreeNodes() 
  {
    Vector lvectAttributeCcTreeNodes = new Vector();
    
    // iterate over all entities
    Collection lcollEntities = _hashEntity.values();
    if(lcollEntities == null) return lvectAttributeCcTreeNodes;
    
    Iterator litEntities = lcollEntities.iterator();
    
    while(litEntities.hasNext()) // process each Entity
    {
    	CcMTNode lCcMTNodeEntity = (CcMTNode) litEntities.next();
    	
    	for(int liCounter=0; liCounter < lCcMTNodeEntity.getChildCount(); liCounter++)  	// get attributes
    	{
    		CcMTNode lCcMTNodeAttr = (CcMTNode) lCcMTNodeEntity.getChildAt(liCounter);
    		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeAttr.getUserObject();
    		lvectAttributeCcTreeNodes.add(lCcTreeNode);
    	}
    }
    return lvectAttributeCcTreeNodes;
  }

  /**
   * Names of the attribute, derived attribute and extended attribute children of an entity
   * 
   * @param astrEntityName the entity name
   * 
   * @return a List containing Strings
   */
  public static Collection getAllAttributeNamesForEntity(String astrEntityName) 
  {
    Vector lvect = new Vector(0);
    
    if(astrEntityName == null) return lvect;
    
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      if( lCcTreeNode.getIstrNodeType().equals("Attribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("DerivedAttribute") 
          ||
          lCcTreeNode.getIstrNodeType().equals("ExtendedAttribute")
      )
        lvect.addElement(lCcTreeNode.getIstrName());
    }
    
    return lvect;
  }

  /**
   * Names of the base (non-derived) attribute children of an entity
   * 
   * @param astrEntityName the entity name
   * 
   * @return a List containing Strings
   */
  public static Collection getAllBaseAttributeNamesForEntity(String astrEntityName) 
  {
    Vector lvect = new Vector(0);
    if(astrEntityName == null) return lvect;
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      // Only plain "Attribute" nodes are included; derived and extended attributes are left out.
      if(lCcTreeNode.getIstrNodeType().equals("Attribute"))
        lvect.addElement(lCcTreeNode.getIstrName());
    }
    return lvect;
  }

  /**
   * Names of the derived attribute children of an entity
   * 
   * @param astrEntityName the entity name
   * 
   * @return a List containing Strings
   */
  public static Collection getAllTransientAttributeNamesForEntity(String astrEntityName) 
  {
    Vector lvect = new Vector(0);
    
    if(astrEntityName == null) return lvect;
    
    CcMTNode lCcMTNode = getEntityByName(astrEntityName);
    if(lCcMTNode == null) return lvect;
    
    for(int li=0; li < lCcMTNode.getChildCount(); li++) 
    {
      CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(li);
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
      // Here "transient" means only "DerivedAttribute" nodes.
      if( lCcTreeNode.getIstrNodeType().equals("DerivedAttribute"))
        lvect.addElement(lCcTreeNode.getIstrName());
    }
    return lvect;
  }

  /**
   * Entity names are returned in Hashtable iteration order. Names are not deduplicated.
   */
  public static Collection getAllEntityNames()
  {
    Vector lvectEntityProperties = new Vector();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      lvectEntityProperties.addElement(lCcTreeNode.getIstrName());
    }
    
    return lvectEntityProperties;
  }

  /**
   * The name comes from the tree node, not from the argument. For example, entity Cargo gives
   * "corticoncdo.CargoCDO". The entity must exist, since its node is dereferenced directly.
   */
  public static String getJdoClassName(String astrEntityName)
  {
    StringBuffer lstrbuf = new StringBuffer("corticoncdo");
    lstrbuf.append('.');
    CcMTNode lMTNode = CcStaticSchemaTree.getEntityByName(astrEntityName);
    CcTreeNode lTreeNode = (CcTreeNode) lMTNode.getUserObject();
    lstrbuf.append(lTreeNode.getIstrName());
    lstrbuf.append("CDO");
    
    return lstrbuf.toString();
  }

  /**
   * Same as getJdoClassName with "Listener" appended, for example "corticoncdo.CargoCDOListener".
   */
  public static String getJdoListenerClassName(String astrEntityName)
  {
    StringBuffer lstrbuf = new StringBuffer("corticoncdo");
    lstrbuf.append('.');
    CcMTNode lMTNode = CcStaticSchemaTree.getEntityByName(astrEntityName);
    CcTreeNode lTreeNode = (CcTreeNode) lMTNode.getUserObject();
    lstrbuf.append(lTreeNode.getIstrName());
    lstrbuf.append("CDO");
    lstrbuf.append("Listener");
    
    return lstrbuf.toString();
  }

  /**
   * Unqualified names without the package prefix, for example "CargoCDO", unlike getJdoClassName.
   */
  public static Collection getAllJdoClassNames()
  {
    Vector lvectEntityProperties = new Vector();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      String lstrClassName = lCcTreeNode.getIstrName();
      
      StringBuffer lstrbuf = new StringBuffer();
      lstrbuf.append(lstrClassName);
      lstrbuf.append("CDO");

      lvectEntityProperties.addElement(lstrbuf.toString());
    }
    
    return lvectEntityProperties;
  }

  /**
   * With no document, every entity's class name is returned. Otherwise only entities that appear
   * as root children of the document are included. The result is a HashSet, so order is not kept
   * and duplicates collapse.
   */
  public static Collection getJdoClassNamesInContext(Document aDocCcd)
  {
    if(aDocCcd == null) return getAllJdoClassNames();
    
    HashSet lsetEntityProperties = new HashSet();
    HashSet lsetToTest = new HashSet();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      String lstrClassName = lCcTreeNode.getIstrName();
      // test whether entity class is in ccd doc.
      if (!aDocCcd.getRootElement().getChildren(lstrClassName).isEmpty())
      {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append(lstrClassName);
        lstrbuf.append("CDO");
  
        lsetEntityProperties.add(lstrbuf.toString());
        lsetToTest.add(lstrClassName);
      }
    }
    
    // look up the entities associated through each role of the entities found
    lit = lsetToTest.iterator();
    while (lit.hasNext())
    {
      String lstrClassName = (String)lit.next();
      
      Iterator lIt = CcStaticSchemaTree.getAllRoleNamesForEntity(lstrClassName).iterator();
      
      while (lIt.hasNext())
      {
        String lstrRole = (String)lIt.next();
        String lstrEntityName = CcStaticSchemaTree.getAssociatedEntityName(lstrClassName,lstrRole);
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append(lstrEntityName);
        lstrbuf.append("CDO");
      }
    }
    
    return lsetEntityProperties;
  }

  /**
   * Always yields the single wildcard import line "import corticoncdo.*;" followed by a newline.
   */
  public static String getAllJdoPackages(String astrRootName) 
  {
    StringBuffer lstrbuf = new StringBuffer();
    lstrbuf.append("import ");
    lstrbuf.append(new String("corticoncdo"));
    lstrbuf.append(new String(".*;\n"));  
    return lstrbuf.toString();  
  }

  /**
   * Entity ids are returned in Hashtable iteration order.
   */
  public static Collection getAllEntityIds()
  {
    Vector lvectEntityProperties = new Vector();
    
    Collection lCollectionEntities = _hashEntity.values();
    Iterator lit = lCollectionEntities.iterator();
    
    while (lit.hasNext())
    {
      CcMTNode lCcMTNode = (CcMTNode)lit.next();
      CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
      lvectEntityProperties.addElement(lCcTreeNode.getIstrId());
    }
    
    return lvectEntityProperties;
  }

    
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
				if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("getRootMTNode() 1683 lCcTreeNode == null OR lCcTreeNode.getIstrName() == null", "CcStaticSchemaTree");
			}
		}
		else{
			if(Log.DEBUG <= Log._iLogLevel) Log.logDebug("getRootMTNode() 1688 CcStaticSchemaTree._BaseTree == null", "CcStaticSchemaTree");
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
			System.out.println("USAGE: >java com.dradaza.util.CcStaticSchemaTree <fully qualified name of a vocabulary (.cvj) file>");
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

    /*********************************
     * Source (My) Association End
     */
    /**
     * For the specified entity, get that end of the association
     *
     * @param astrEntity	Entity
     * @param astrAssociationEndId	Id of the association end
     * @param abMy	Which end (my or other)
     * @return CcAssociationEnd
     */
    private static CcAssociationEnd getAssociationEnd(String astrEntity, String astrAssociationEndId, boolean abMy) {
        /* 	First get From my corresponding association from my Cc Node */
        CcMTNode lCcMTNode = getEntityByName(astrEntity);
        // An unknown entity yields null rather than an exception.
        if (lCcMTNode != null) {
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
            if (lCcTreeNode.ivectAssociations != null) {
                Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
                while (lenum.hasMoreElements()) {
                    CcAssociation lAssoc = (CcAssociation) lenum.nextElement();
                    // The id may match either end, so both are tested. abMy true returns the
                    // matched end and false returns the opposite one. The first matching
                    // association in list order wins, and each association must hold two ends with
                    // non-null ids.
                    if (lAssoc.iArrCcAssociationEnd[0].istrId.equals(astrAssociationEndId))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 0 : 1)];
                    if (lAssoc.iArrCcAssociationEnd[1].istrId.equals(astrAssociationEndId))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 1 : 0)];
                }
            }
        }
        return null;
    }

    /**
     * For the specified entity, get that end of the association
     *
     * @param astrEntity	Entity
     * @param astrRoleName	Name of the RoleName
     * @return CcAssociationEnd
     */
    public static CcAssociationEnd getMyAssociationEndByRoleName(String astrEntity, String astrRoleName) {
        // Returns the end whose role name matches.
        return getAssociationEndByRoleName(astrEntity, astrRoleName, true);
    }

    /**
     * For the specified entity, get that end of the association
     *
     * @param astrEntity	Entity
     * @param astrRoleName	Name of the RoleName
     * @return CcAssociationEnd
     */
    public static CcAssociationEnd getOtherAssociationEndByRoleName(String astrEntity, String astrRoleName) {
        // Returns the end opposite the one whose role name matches. For an association with ends A
        // and B, a lookup by A's role name gives B.
        return getAssociationEndByRoleName(astrEntity, astrRoleName, false);
    }

    /**
     * Get When you don't know if you should start with source or target of
     * association, given my (current) entityName & my Role name of this
     * Association, your role might not be the source of any association
     *
     * @param astrEntity
     * @param astrRoleName
     * @param abMy		flag that indicates direction of my of association to return - sourceEntity or targetEntity
     * @return the desired CcAssociationEnd: myRole or Other not to be confused with source and target of association. null value if none found
     */
    private static CcAssociationEnd getAssociationEndByRoleName(String astrEntity, String astrRoleName, boolean abMy) {
        /* 	First get From my corresponding association from my Cc Node */

        CcMTNode lCcMTNode = getEntityByName(astrEntity);
        if (lCcMTNode != null) {
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();

            if (lCcTreeNode.ivectAssociations != null) {  // there can be null
                Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
                while (lenum.hasMoreElements()) {
                    CcAssociation lAssoc = (CcAssociation) lenum.nextElement();

                    // Same matching rule as the id lookup, but by role name. If both ends of one
                    // association share the name, end 0 is taken.
                    if (lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrRoleName))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 0 : 1)];
                    if (lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrRoleName))
                        return lAssoc.iArrCcAssociationEnd[(abMy ? 1 : 0)];
                }
            }
        }
        return null;
    }
    //---------------------------------------------------------------------------
    /**
     * Gets MY associationEnd object's "objectGetMethod" of my Role end.
     *
     * @param astrEntityName
     * @param astrRoleName
     * @return Get method name
     */
    public static String getAssociationEndObjectGetMethod(String astrEntityName, String astrRoleName) {
        // When no end matches the role name this throws NullPointerException instead of returning
        // null. The OrDefault and ToMetaDataOrNull callers inherit that behaviour.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrObjectGetMethod();
    }
    /**
     * Returns either: a) getIStrObjectGetMethod of MY association end /or/ b)
     * (if missing) looks up get-method for role name in Java Data Metadata.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectGetMethodOrDefault(String astrEntityName, String astrRoleName) {
        // Only delegates. The model value is still preferred over metadata.
        return getAssociationEndObjectGetMethodToMetaDataOrNull(astrEntityName, astrRoleName);
    }
    /**
     * First tries getter of my association. If missing, looks up name of get
     * method for role name in Java Data Metadata, else null.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectGetMethodToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // get method from model
        String lstrObjectGetMethod = getAssociationEndObjectGetMethod(astrEntityName, astrRoleName);
        // A getter name set in the model wins, so metadata is consulted only when it is missing.
        if (CcUtil.isValid(lstrObjectGetMethod))
            return lstrObjectGetMethod;

        // get method from Java Metadata
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        // An entity with no Java metadata gives null here, not an exception.
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Falls back to the getter named "get" plus the capitalized role name.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("getter", "get" + CcUtil.capitalize(astrRoleName));
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getName();
        return null;
    }
    /**
     * Looks up type of get method for role name.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectGetMethodTypeToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // The loaded check comes first, so this throws even when the model already holds a getter
        // name.
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // The type is looked up under the name the model prefers. A getter named in the model is
        // therefore checked in metadata under that name, not under "get" plus the role.
        String lstrGetName = getAssociationEndObjectGetMethodOrDefault(astrEntityName, astrRoleName);

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("getter", lstrGetName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getType();
        return null;
    }
    /**
     * Looks up if the get method for the association end is an array (or
     * collection) using Java Metadata
     *
     * @param astrRoleName
     * @return null if metdata null or get method not found; else returns true
     * if the get is array
     */
    public static Boolean getAssociationEndObjectGetMethodIsArrayToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // Same preconditions and null results as the other metadata lookups.
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Unlike the type lookup, this always uses "get" plus the capitalized role name and
        // ignores a getter name set in the model.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("getter", "get" + CcUtil.capitalize(astrRoleName));
        // may not yet have a getter, so returing null is ok.
        if (lJavaMetaDataAssociation != null)
            return new Boolean(lJavaMetaDataAssociation.isArray());
        // Null means unknown, which is different from Boolean.FALSE, so callers must test for null
        // before unboxing.
        return null;
    }

    //---------------------------------------------------------------------------
    /**
     * Gets MY associationEnd object's "objectSetMethod" of my Role end.
     *
     * @param astrRoleName
     * @return set method or null
     */
    public static String getAssociationEndObjectSetMethod(String astrEntityName, String astrRoleName) {
        // Throws NullPointerException when the role name matches no end of the entity.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrObjectSetMethod();
    }
    /**
     * Returns either: a) getIStrObjectSetMethod of MY association end /or/ b)
     * (if missing) looks up set-method for role name in Java Data Metadata.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectSetMethodOrDefault(String astrEntityName, String astrRoleName) {
        return getAssociationEndObjectSetMethodToMetaDataOrNull(astrEntityName, astrRoleName);
    }
    /**
     * First tries setter of my association. If missing, looks up name of set
     * method for role name in Java Data Metadata, else null.
     *
     * @param astrRoleName
     */
    public static String getAssociationEndObjectSetMethodToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // set method from model
        String lstrObjectSetMethod = getAssociationEndObjectSetMethod(astrEntityName, astrRoleName);
        // A setter name set in the model wins, so metadata is consulted only when it is missing.
        if (CcUtil.isValid(lstrObjectSetMethod))
            return lstrObjectSetMethod;

        // set method from Java Metadata
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Falls back to the setter named "set" plus the capitalized role name.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("setter", "set" + CcUtil.capitalize(astrRoleName));
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getName();
        return null;
    }

    /**
     * Looks up type of set method for role name.
     *
     * @param astrRoleName
     * @return type of set method or null if any reference null.
     */
    public static String getAssociationEndObjectSetMethodTypeToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // The setter type is looked up under the model's setter name when one is set, otherwise
        // under "set" plus the role.
        String lstrSetName = getAssociationEndObjectSetMethodOrDefault(astrEntityName, astrRoleName);

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("setter", lstrSetName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getType();
        return null;
    }

    /**
     * Looks up if the set method for the association end is an array (or
     * collection) using Java Metadata
     *
     * @param astrRoleName
     * @return null if any lookup is null
     */
    public static Boolean getAssociationEndObjectSetMethodIsArrayToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Unlike the getter array check, this one honours a setter name set in the model.
        String lstrSetName = getAssociationEndObjectSetMethodOrDefault(astrEntityName, astrRoleName);

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("setter", lstrSetName);
        // may not yet have a setter, so returing null is ok.
        if (lJavaMetaDataAssociation != null)
            return new Boolean(lJavaMetaDataAssociation.isArray());
        return null;
    }

    /**
     * Looks up if the field for the role name is an array (or collection)
     * using Java Metadata.
     *
     * @param astrRoleName
     * @return null if any lookup is null
     */
    public static Boolean getAssociationEndObjectFieldNameIsArrayToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        // Fields are looked up by the role name as given, with no prefix or capitalization.
        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("field", astrRoleName);
        if (lJavaMetaDataAssociation != null)
            return new Boolean(lJavaMetaDataAssociation.isArray());
        return null;
    }

    /**
     * Gets MY associationEnd object's "objectFieldName" of my Role end.
     *
     * @param astrRoleName
     * @return object field name or null
     */
    public static String getAssociationEndObjectFieldName(String astrEntityName, String astrRoleName) {
        // Throws NullPointerException when the role name matches no end of the entity.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrObjectFieldName();
    }

    /**
     * Returns the default collection type for association ends.
     *
     * @param astrRoleName
     * @return collection type name
     */
    public static String getAssociationEndCollectionTypeOrDefault(String astrEntityName, String astrRoleName) {
        // Always "Vector", whatever the entity or role, and whatever collection type the
        // association end holds.
        return "Vector";
    }

    /**
     * Gets MY associationEnd object's "CollectionType" of my Role end.
     *
     * @param astrRoleName
     * @return Collection type name or null if it isn't set
     */
    public static String getAssociationEndCollectionType(String astrEntityName, String astrRoleName) {
        // Throws NullPointerException when the role name matches no end. A collection type that
        // was never set comes back as null.
        CcAssociationEnd lCcAssociationEnd = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        return lCcAssociationEnd.getIstrCollectionType();
    }

    /**
     * Gets set object's field for role. First looks up association-end's field.
     * If that's not specified, looks in JavaMetatDataLookup.
     *
     * @param astrRoleName
     * @return String
     */
    public static String getAssociationEndObjectFieldNameOrDefault(String astrEntityName, String astrRoleName) {
        return getAssociationEndObjectFieldToMetaDataOrNull(astrEntityName, astrRoleName);
    }

    /**
     * Gets set object's field for role. First looks up association-end's field.
     * If that's not specified, looks in JavaMetatDataLookup.
     *
     * @param astrRoleName
     * @return String
     */
    public static String getAssociationEndObjectFieldToMetaDataOrNull(String astrEntityName, String astrRoleName) {
        // get field from model
        String lstrObjectFieldName = getAssociationEndObjectFieldName(astrEntityName, astrRoleName);
        // A field name set in the model wins. Metadata is used only when it is missing.
        if (CcUtil.isValid(lstrObjectFieldName))
            return lstrObjectFieldName;

        // get field from Java Metadata
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("field", astrRoleName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getName();
        return null;
    }

    /**
     * Gets the data type of an attribute from Java Meta-Data
     */
    public static String getAssociationEndDataTypeForObjectFieldNameFromMetaDataOrNull(
        String astrEntityName, String astrAttributeName)
    throws IllegalStateException {
        // Reads the attribute's type straight from metadata. Model association ends are not
        // consulted.
        if (!cJavaMetaDataLookup.isLoaded())
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");

        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null)
            return null; // entity may have no Java metadata

        JavaMetaDataAssociation lJavaMetaDataAssociation =
            lJavaMetaDataClass.getAssociation("field", astrAttributeName);
        if (lJavaMetaDataAssociation != null)
            return lJavaMetaDataAssociation.getType();
        return null;
    }

    // ===================================================================================================================
    /**
     * Convenience method to Get EntityID given the EntityName (strName)
     *
     * @param astrEntity
     * @return EntityId or null if EntityName does not exist
     */
    public static String getEntityIdByName(String astrEntity) {
        // Goes from name to node, then to the node's id.
        CcMTNode lCcMTNode = getEntityByName(astrEntity);
        if (lCcMTNode != null) {
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
            if (lCcMTNode != null)
                return lCcTreeNode.istrId;
        }
        return null;
    }

    /**
     * get Entity name given id
     *
     * @param astrEntityId entity id
     * @return return entity name string for id/CcNodeMT
     */
    public static String getEntityNameById(String astrEntityId) {
        // Uses Cc Node MT Java Bean to get entity name
        CcMTNode lCcMTNode = (CcMTNode) _hashEntity.get(astrEntityId);
        if (lCcMTNode == null)
            return null;

        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrName();
    }

    /**
     * Convenience method to get VocabularyBuilderModel from _hashEntity & clone
     * it (for undo/redo)
     *
     * @return VocabularyBuilderModel
     */
    public static VocabularyBuilderModel getVocabularyBuilderModelForUndo() {
        // Builds a detached snapshot for undo. When _hashEntity is null the model is returned with
        // no entities set.
        Log.logDebug("getVocabularyBuilderModelForUndo(), cloning Vocabulary State for Undo.", _strClassName);

        VocabularyBuilderModel lVocabularyBuilderModel = new VocabularyBuilderModel();
        Hashtable lHashtableEntities = new Hashtable();

        if (_hashEntity != null) {
            // copy of entity nodes
            Enumeration lEnumerationValues = _hashEntity.elements();
            while (lEnumerationValues.hasMoreElements()) {
                // Each node is cloned before it goes into the snapshot, which is keyed by entity
                // id like _hashEntity.
                CcMTNode lCcMTNEntity = (CcMTNode) ((CcMTNode) lEnumerationValues.nextElement()).clone();
                CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNEntity.getUserObject();
                Log.logDebug("Cloning node for entity=" + lCcTreeNodeEntity, _strClassName);

                // copy all associations of the entity
                if (lCcTreeNodeEntity.ivectAssociations != null) {
                    // Each association is swapped for its clone at the same index, so list size
                    // and order are kept.
                    for (int liIndex = 0; liIndex < lCcTreeNodeEntity.ivectAssociations.size(); liIndex++) {
                        CcAssociation lCcAssociationClone =
                            (CcAssociation) ((CcAssociation) lCcTreeNodeEntity.ivectAssociations.get(liIndex)).clone();
                        lCcTreeNodeEntity.ivectAssociations.set(liIndex, lCcAssociationClone);
                    }
                }

                lHashtableEntities.put(lCcTreeNodeEntity.istrId, lCcMTNEntity);
            }
            lVocabularyBuilderModel.setEntities(lHashtableEntities);
        } else {
            Log.logDebug("getVocabularyBuilderModelForUndo, CcStaticSchemaTree._hashEntity is null.",
                _strClassName);
        }

        return lVocabularyBuilderModel;
    }

    /**
     * Removes the associations of the given entity node from every entity.
     *
     * @param aCcMTNode
     */
    public static void removeAllAssociations(CcMTNode aCcMTNode) {
        // Removes each association of the given node from every entity in the table and from the
        // given node itself.
        CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
        // Copied first, since each removal also empties the node's own list.
        Vector lvectAssociations = (lCcTreeNode.ivectAssociations != null) ? new Vector(lCcTreeNode.ivectAssociations) : null;

        Collection lCollection = CcStaticSchemaTree._hashEntity.values();
        for (Iterator lit = lCollection.iterator(); lit.hasNext();) {
            CcMTNode lCcMTNodeEntity = (CcMTNode) lit.next();
            CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();

            // A node with no association list removes nothing.
            if (lvectAssociations != null) {
                Enumeration lenum = lvectAssociations.elements();
                while (lenum.hasMoreElements()) {
                    CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
                    String lstrAssociationId = lCcAssociation.getIstrId();
                    removeAnAssociationById(lCcTreeNodeEntity.istrId, lCcTreeNode.istrId, lstrAssociationId);
                }
            }
        }
    }

    /**
     * Removes one association from both sides, the source and the target entity. An id with no
     * node in the table is skipped without error.
     */
    public static void removeAnAssociationById(String astrSourceId, String astrTargetId, String astrAssociationId) {
        // basically, clean the two (sides) associations... 
        removeAnAssociationSide(astrSourceId, astrAssociationId);
        removeAnAssociationSide(astrTargetId, astrAssociationId);
    }

    //--------------------------------------------------------------------------------------------------------------------
    /**
     * Basically, clean the side of the association from the Vector 
     * associated with the Entity in hash
     *
     * @param astrEntityId	Id of the entity whose side of the association is removed
     * @param astrAssociationId  Id of Association
     */
    private static void removeAnAssociationSide(String astrEntityId, String astrAssociationId) {
        // An entity with no node, or one with no association list, is left unchanged.
        CcMTNode lCcMTNode = (CcMTNode) _hashEntity.get(astrEntityId);
        if (lCcMTNode == null)
            return;
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        if (lCcTreeNode.ivectAssociations == null)
            return;
        for (int liIndex = 0; liIndex < lCcTreeNode.ivectAssociations.size(); liIndex++) {
            CcAssociation lCcAssociation = (CcAssociation) lCcTreeNode.ivectAssociations.get(liIndex);
            // The role name kept is the one on the far end. If end 0's type names this entity, end
            // 1's name is used, otherwise end 0's. The identity references are then updated with
            // that name before the association leaves the list.
            if (lCcAssociation.getIstrId().equals(astrAssociationId)) {
                // use this link to locate other end of link
                String lstrRoleName =
                    CcUtil.isSame(lCcAssociation.getIArrCcAssociationEnd()[0].getIstrType(), lCcTreeNode.getIstrName())
                    ? lCcAssociation.getIArrCcAssociationEnd()[1].getIstrName() : lCcAssociation.getIArrCcAssociationEnd()[0].getIstrName();

                // drop the role name from the entity's identity references
                updateEntityIdentityReferences(lCcTreeNode.getIstrName(), lstrRoleName, null);

                // remove selected association
                lCcTreeNode.ivectAssociations.remove(lCcAssociation);
                Log.logDebug("Remove From CcTreeNode.ivectAssociations: "
                    + lCcTreeNode.getIstrName() + " CcAssociation: " + lCcAssociation.toString(),
                    _strClassName);
            }
        }
    }


    // =========================================================================================================================================================
    // ==== Update the various components of CcAssociationEnd (differentiating between source and target association ends) =====			
    // ==========================================================================================================================================================
    //
    // update the Multiplicity
    //
    public static void updateMultiplicity(String astrSourceEntityName, String astrAssociationEndId, String astrMultiplicity) {
        // The my end is read first because its type names the second entity whose copy of the
        // association must also be updated. The same four-way update is used for navigability.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);

        // Each entity keeps its own copy of the association. Both ends are written on both copies
        // so the two stay in step.
        updateMultiplicityEnd(getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId), astrMultiplicity, true);
        updateMultiplicityEnd(getOtherAssociationEnd(astrSourceEntityName, astrAssociationEndId), astrMultiplicity, false);
        updateMultiplicityEnd(getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId), astrMultiplicity, true);
        updateMultiplicityEnd(getOtherAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId), astrMultiplicity, false);
    }

    //---------------------------------------------------------------------------------------------------------------
    /**
     * Convenience method to handle the Multiplicity substring
     * 
     */
    public static void updateMultiplicityEnd(
            CcAssociationEnd aCcAssociationEnd,
            String astrMultiplicity,
            boolean abSourceToTarget) {
        // Reads one character at index 3 for the my side and index 0 for the other side. With 1..*
        // the my end gets * and the other end gets 1. A value shorter than four characters throws
        // StringIndexOutOfBoundsException.
        if (abSourceToTarget)
            aCcAssociationEnd.istrMultiplicity = astrMultiplicity.substring(3, 4);
        else aCcAssociationEnd.istrMultiplicity = astrMultiplicity.substring(0, 1);
    }

    //----------------------------------------------------------------------------------------------------
    //
    // update the Navigability
    //
    public static void updateNavigability(String astrSourceEntityName, String astrAssociationEndId, String astrNavigability) {
        // The my end's type names the second entity whose copy of the association is also updated.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);

        boolean lbSourceNavigability = getSourceNavigability(astrNavigability);
        boolean lbTargetNavigability = getTargetNavigability(astrNavigability);

        // The my end takes the target navigability and the other end takes the source
        // navigability, on both entities' copies.
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setNavigable(lbTargetNavigability);
        getOtherAssociationEnd(astrSourceEntityName, astrAssociationEndId).setNavigable(lbSourceNavigability);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setNavigable(lbTargetNavigability);
        getOtherAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setNavigable(lbSourceNavigability);
    }

    //--------------------------------------------------------------------------------------------------------------------

    //
    // update the Mandatory
    //
    public static void updateMandatory(String astrSourceEntityName, String astrAssociationEndId, boolean abTargetMandatory) {
        // Only the my end is changed, on both entities' copies. The other end's mandatory flag is
        // left as it was.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIbIsMandatory(new Boolean(abTargetMandatory));
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIbIsMandatory(new Boolean(abTargetMandatory));
    }

    //--------------------------------------------------------------------------------------------------------------------
    //
    // update the External Role Name
    //
    public static void updateExternalRoleName(String astrSourceEntityName, String astrAssociationEndId, String astrTargetExternalRoleName) {
        // Values that CcUtil.isValid rejects are stored as null rather than as given.
        if (!CcUtil.isValid(astrTargetExternalRoleName))
            astrTargetExternalRoleName = null;

        // Only the my end is changed, on both entities' copies.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrExternalRoleName(astrTargetExternalRoleName);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrExternalRoleName(astrTargetExternalRoleName);
    }

    //--------------------------------------------------------------------------------------------------------------------
    //
    // update the Collection Type
    //
    public static void updateCollectionType(String astrSourceEntityName, String astrAssociationEndId, String astrTargetCollectionType) {
        // Values that CcUtil.isValid rejects are stored as null, so
        // getAssociationEndCollectionType then returns null.
        if (!CcUtil.isValid(astrTargetCollectionType))
            astrTargetCollectionType = null;

        // Only the my end is changed, on both entities' copies.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrCollectionType(astrTargetCollectionType);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrCollectionType(astrTargetCollectionType);
    }

    //--------------------------------------------------------------------------------------------------------------------

    //
    // update the ObjectGetMethod
    //
    public static void updateObjectGetMethod(String astrSourceEntityName, String astrAssociationEndId, String astrTargetObjectGetMethod) {
        // Values that CcUtil.isValid rejects are stored as null, so the getter lookups then fall
        // back to metadata.
        if (!CcUtil.isValid(astrTargetObjectGetMethod))
            astrTargetObjectGetMethod = null;

        // Only the my end is changed, on both entities' copies.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrObjectGetMethod(astrTargetObjectGetMethod);
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrObjectGetMethod(astrTargetObjectGetMethod);
    }

    public static void updateObjectSetMethod(String astrSourceEntityName, String astrAssociationEndId, String astrTargetObjectSetMethod){
        
        // Values rejected by CcUtil.isValid are stored as null rather than as given.
        if(!CcUtil.isValid(astrTargetObjectSetMethod)) {
            astrTargetObjectSetMethod = null;
        }
        // The end is looked up from the source entity first because its istrType names the entity
        // at the other side, which keeps its own copy of the same end and must get the same value.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
        // update the end as seen from the source entity
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrObjectSetMethod(astrTargetObjectSetMethod);

        // update the end as seen from the end's type
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrObjectSetMethod(astrTargetObjectSetMethod);
    }    
        
    public static void updateObjectFieldName(String astrSourceEntityName, String astrAssociationEndId, String astrTargetObjectFieldName) {
    	
    	if(!CcUtil.isValid(astrTargetObjectFieldName)) {
    		astrTargetObjectFieldName = null;
    	}
	    CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);
	    // update the end as seen from the source entity
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrObjectFieldName(astrTargetObjectFieldName);;

        // update the end as seen from the end's type
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrObjectFieldName(astrTargetObjectFieldName);
    }

    public static void updateJoinExpression(String astrSourceEntityName, String astrAssociationEndId, String astrTargetJoinExpression){
	    if(!CcUtil.isValid(astrTargetJoinExpression)) {
		    astrTargetJoinExpression = null;
	    }
	    CcAssociationEnd lCcAssociationEndMy = getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId);

	    // The target expression is parsed once and its inverse is written to the opposite end, so
	    // the two ends of one association always hold mirror-image joins.
	    JoinExpression lJoinExpressionTarget = new JoinExpression(astrTargetJoinExpression);
	    String lstrSourceJoinExpression = lJoinExpressionTarget.formatInverse();

	    // update both ends as seen from the source entity
        getMyAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrJoinExpression(astrTargetJoinExpression);;
        getOtherAssociationEnd(astrSourceEntityName, astrAssociationEndId).setIstrJoinExpression(lstrSourceJoinExpression);
       
        // update both ends as seen from the end's type
        getMyAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrJoinExpression(astrTargetJoinExpression);
        getOtherAssociationEnd(lCcAssociationEndMy.istrType, astrAssociationEndId).setIstrJoinExpression(lstrSourceJoinExpression);
    }
    
    /**
     * Renames a role by old name. The null checks below only log and do not stop execution; a null
     * astrEntityId still reaches Hashtable.get, which throws NullPointerException.
     */
    public static void renameRoleName(String astrEntityId, String astrOldName, String astrNewName){
        if (astrEntityId==null) Log.logWarning("renameRoleName() astrEntityId is null", _strClassName);
        if (astrOldName==null) Log.logWarning("renameRoleName() astrOldName is null", _strClassName);
        if (astrNewName==null) Log.logWarning("renameRoleName() astrNewName is null", _strClassName);
	    CcAssociation lAssoc;
	    String lstrReverseLinkEntityName = null;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
	        if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
			        // End 0 is renamed when end 1 is typed by this entity, and the rename is then
			        // mirrored into the entity that end 0 points to. Both checks run, so a
			        // self-association can have both of its ends renamed in one pass.
			        if(lAssoc.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityId) &&
			        lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrOldName)) {
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			                    lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[0].istrTypeId;
				            	renameRoleName2(lstrReverseLinkEntityName, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			        if(lAssoc.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityId) &&
			        lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrOldName)) {
			        			lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
			        			lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[1].istrTypeId;
					            renameRoleName2(lstrReverseLinkEntityName, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			    }
		    }
	    }
    }

    /**
     * Matches the end by its id instead of its old name; the old name is only passed on so the
     * other entity's copy can be matched.
     */
    public static void renameRoleName(String astrEntityId, String astrAssociationEndId, String astrOldName, String astrNewName) {
        if (astrEntityId==null) Log.logWarning("renameRoleName() astrEntityId is null", _strClassName);
	    if (astrAssociationEndId==null) Log.logWarning("renameRoleName() astrAssociationEndId is null", _strClassName);
	    if (astrOldName==null) Log.logWarning("renameRoleName() astrOldName is null", _strClassName);
	    if (astrNewName==null) Log.logWarning("renameRoleName() astrNewName is null", _strClassName);
	    CcAssociation lAssoc;
	    String lstrReverseLinkEntityName = null;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
	        if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
			        if(lAssoc.iArrCcAssociationEnd[0].istrId.equals(astrAssociationEndId)) {
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			                    lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[0].istrTypeId;
				            	renameRoleName2(lstrReverseLinkEntityName, astrAssociationEndId, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			        if(lAssoc.iArrCcAssociationEnd[1].istrId.equals(astrAssociationEndId)) {
			        			lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
			        			lstrReverseLinkEntityName = lAssoc.iArrCcAssociationEnd[1].istrTypeId;
					            renameRoleName2(lstrReverseLinkEntityName, astrAssociationEndId, astrOldName, astrNewName, lAssoc.getIstrId());
			        }
			    }
		    }
	    }
    }

    /**
     * Touches only the association with the given id in this entity's list. An end is renamed only
     * while it still carries the old name and is typed by this entity.
     */
    public static void renameRoleName2(String astrEntityId, String astrOldName, String astrNewName, String astrAssocId){
        if (astrEntityId==null) Log.logWarning("renameRoleName2() astrEntityId is null", _strClassName);
        if (astrOldName==null) Log.logWarning("renameRoleName2() astrOldName is null", _strClassName);
        if (astrNewName==null) Log.logWarning("renameRoleName2() astrNewName is null", _strClassName);
        if (astrAssocId==null) Log.logWarning("renameRoleName2() astrAssocId is null", _strClassName);
	    CcAssociation lAssoc;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
		    if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
					if (lAssoc.getIstrId().equals(astrAssocId)){
			        	if(lAssoc.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
						if(lAssoc.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			        }
			    }
		    }
	    }
    }

    /**
     * Like the overload above, but the end id must also match, so other ends of the same
     * association that share the old name keep it.
     */
    public static void renameRoleName2(String astrEntityId, String astrAssociationEndId, String astrOldName, String astrNewName, String astrAssocId){
        if (astrEntityId==null) Log.logWarning("renameRoleName2() astrEntityId is null", _strClassName);
	    if (astrAssociationEndId==null) Log.logWarning("renameRoleName2() astrAssociationEndId is null", _strClassName);
        if (astrOldName==null) Log.logWarning("renameRoleName2() astrOldName is null", _strClassName);
        if (astrNewName==null) Log.logWarning("renameRoleName2() astrNewName is null", _strClassName);
        if (astrAssocId==null) Log.logWarning("renameRoleName2() astrAssocId is null", _strClassName);
	    CcAssociation lAssoc;
	    CcTreeNode lCcTreeNode;
	    
	    CcMTNode lCcMTNode = (CcMTNode)_hashEntity.get(astrEntityId);
	    if (lCcMTNode != null) {
	        lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
	        if (lCcTreeNode.ivectAssociations != null) {
			    Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
			    while(lenum.hasMoreElements()){
			        lAssoc = (CcAssociation)lenum.nextElement();
				    if (lAssoc.getIstrId().equals(astrAssocId)){
			        	if(lAssoc.iArrCcAssociationEnd[1].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[1].istrId.equals(astrAssociationEndId) &&
			        	lAssoc.iArrCcAssociationEnd[1].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[1].istrName = astrNewName;
						if(lAssoc.iArrCcAssociationEnd[0].istrTypeId.equals(astrEntityId) &&
			        	lAssoc.iArrCcAssociationEnd[0].istrId.equals(astrAssociationEndId) &&
			        	lAssoc.iArrCcAssociationEnd[0].istrName.equals(astrOldName))
			                    lAssoc.iArrCcAssociationEnd[0].istrName = astrNewName;
			        }
			    }
		    }
	    }
    }

    public static void save(String astrFileNameCvo) throws CcUtilVocabularyException {
        if (astrFileNameCvo == null) {
        	throw new CcUtilVocabularyException("CcStaticSchemaTree.save(astrFileNameCvo) crucial argument: astrFileNameCvo is null!");
    	}

    	if (_strFilePath == null) {
    		throw new CcUtilVocabularyException("CcStaticSchemaTree.save(astrFileNameCvo) crucial variable: CcStaticSchemaTree._strFilePath is null!");
    	}
    	// Any open archive is closed before a new one is opened. A failed close is only logged, so
    	// save goes on.
    	if (_archive != null) {
		    try {
		    	_archive.close();
            } catch (CcArchiveException e) {
		        Log.logDebug("save() cannot find archive " + _strFilePath , "CcStaticSchemaTree");
		    }
        }
		try {
    		// The whole archive is reopened from _strFilePath with the flag set to true.
    		_archive = CcFileIO.getEntireArchive(_strFilePath, true);
 		} catch (CcUtilException ioe) {
        	Log.logDebug("save() CcFileIO.getArchive(_strFilePath, true) " +
        			"CcFileIO.getArchive(" + _strFilePath + ", true) Failed!","CcStaticSchemaTree");
        	throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.save() " +
        			"CcFileIO.getArchive(" + _strFilePath + ", true) Failed!");
        }
        
        Vocabulary lVocabulary = new CcVocabState();
        if (_BaseTree != null) lVocabulary.setBaseTree(_BaseTree);
        else Log.logWarning("save() lVocabulary. == null", _strClassName);

        // Entities are required, and save aborts with an exception without them. The other
        // collections are optional; each missing one is logged and left unset.
        if (_hashEntity != null) {
                lVocabulary.setEntities(_hashEntity);
                if (_hashType != null) lVocabulary.setTypes(_hashType);
                else Log.logWarning("save() lVocabulary.ihashType == null", _strClassName);
                if (_hashCcExternalType != null) lVocabulary.setCcExternalTypes(_hashCcExternalType);
                else Log.logWarning("save() lVocabulary.ihashCcExternalType == null", _strClassName);
                if (_vectAssociationEnd != null) lVocabulary.setAssociationEnds( _vectAssociationEnd);
                else Log.logWarning("save() lVocabulary._vectAssociationEnd == null", _strClassName);
                if (_vectAssociation != null) lVocabulary.setAssociations( _vectAssociation);
                else Log.logWarning("save() lVocabulary._vectAssociation == null", _strClassName);
                if (_vectGeneralization != null) lVocabulary.setGeneralizations( _vectGeneralization);
                else Log.logWarning("save() lVocabulary._vectGeneralization == null", _strClassName);
                // The name mapping is rebuilt from the assembled vocabulary on every save and also
                // kept in the static field for later lookups.
                _CcNameMapping = new CcNameMapping(lVocabulary);
                lVocabulary.setCcNameMapping(_CcNameMapping);
   
                try {
                    lVocabulary.saveState(lVocabulary, _archive);
                } catch (CcUtilException ioe) {
                    Log.logDebug("save() CcFileIO.getArchive(_strFilePath, true) " +
                            "lVocabulary.saveState(lVocabulary, _archive, astrFileNameCvo) Failed!","CcStaticSchemaTree");
                    throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.save() " +
                            "lVocabulary.saveState(lVocabulary, _archive, astrFileNameCvo) Failed!");
                }
            } else {
                Log.logWarning("save() lVocabulary._hashEntity == null", _strClassName);
                throw new CcUtilVocabularyException("CcStaticSchemaTree.save() CcStaticSchemaTree._hashEntity is null, therefore ABORT save process");
            }
    }

    /**
     * Builds a vocabulary from the static state without writing it anywhere. Unlike save(), types
     * and external types are read back from the new vocabulary into the static fields, and only
     * when they are non-null. Its log and exception texts name save().
     */
    public static Vocabulary getVocabState() throws CcUtilVocabularyException {
        Vocabulary lVocabulary = new CcVocabState();
        if (_BaseTree != null) lVocabulary.setBaseTree(_BaseTree);
        else Log.logWarning("save() lVocabulary. == null", _strClassName);
        if (_hashEntity != null) {
                lVocabulary.setEntities(_hashEntity);
                if (lVocabulary.getTypes() != null) _hashType = lVocabulary.getTypes();
                else Log.logWarning("save() lVocabulary.ihashType == null", _strClassName);
                if (lVocabulary.getCcExternalTypes() != null) _hashCcExternalType = lVocabulary.getCcExternalTypes();
                else Log.logWarning("save() lVocabulary.ihashCcExternalType == null", _strClassName);
                if (_vectAssociationEnd != null) lVocabulary.setAssociationEnds( _vectAssociationEnd);
                else Log.logWarning("save() lVocabulary._vectAssociationEnd == null", _strClassName);
                if (_vectAssociation != null) lVocabulary.setAssociations( _vectAssociation);
                else Log.logWarning("save() lVocabulary._vectAssociation == null", _strClassName);
                if (_vectGeneralization != null) lVocabulary.setGeneralizations( _vectGeneralization);
                else Log.logWarning("save() lVocabulary._vectGeneralization == null", _strClassName);
                _CcNameMapping = new CcNameMapping(lVocabulary);
                lVocabulary.setCcNameMapping(_CcNameMapping);
        } else {
            Log.logWarning("save() lVocabulary._hashEntity == null", _strClassName);
            // Thrown when no entities are loaded, so callers never get a vocabulary without
            // entities.
            throw new CcUtilVocabularyException("CcStaticSchemaTree.save() CcStaticSchemaTree._hashEntity is null, therefore ABORT save process");
        }
        return lVocabulary;
    }    
    
    
    /**
     * Removes every direct child whose tree node has node type "Class". A null node is ignored.
     */
    public static void removeAllAssociationNodes(CcMTNode aCcMTNodeEntity){
        if (aCcMTNodeEntity != null){
            Vector lvectAssociationNodes = new Vector();
            CcMTNode lCcMTNodeChild;
            CcTreeNode lCcTreeNode;
            int li = 0;
            // The child count is taken once; the loop below does not change the children, so it
            // stays valid.
            int liMax = aCcMTNodeEntity.getChildCount();
            while (li < liMax){
                lCcMTNodeChild = (CcMTNode)aCcMTNodeEntity.getChildAt(li);
                lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
                if (lCcTreeNode.istrNodeType.equals("Class")){
                    lvectAssociationNodes.addElement(lCcMTNodeChild);
                }
                li++;
            }
            
            // remove only after the scan so the child indices stay valid while iterating
            Iterator lit = lvectAssociationNodes.iterator();
            while (lit.hasNext()){
                aCcMTNodeEntity.remove((CcMTNode)lit.next());
            }
        }
    }
    /**
     * Clears the matching children from every entity node. ahashEntity must not be null.
     */
    public static void removeAllAssociationNodes(Hashtable ahashEntity){
        CcMTNode lCcMTNode;
        Collection lCollection;
        lCollection = ahashEntity.values();
        Iterator lit = lCollection.iterator();
        while (lit.hasNext()){
            lCcMTNode = (CcMTNode)lit.next();
            removeAllAssociationNodes(lCcMTNode);
        }
    }

	public static void refresh(VocabularyBuilderModel aVocabularyBuilderModel, boolean abGetExtAttr) throws CcUtilVocabularyException, CcUtilDuplicateRoleNameException {
		Log.logDebug("refresh() TOP BeanDir: "+(_BaseTree != null ? ((CcTreeNode)_BaseTree.getUserObject()).istrBaseDirPath : null), _strClassName );
		String lstrBaseDirPath = null;
		String lstrBasePackage = null;
		String lstrEJBeanPackageQualifier = null;
		String lstrModelPackageQualifier = null;
		String lstrTemplatePath = null;
		String lstrJdbcExtAttrPropUri = null;

		String lstrVersionNumber = null;
		String lstrServiceNumber = null;
		String lstrExternalVersionNumber = null;
		String lstrExternalServiceNumber = null;

        // Remove all of the association nodes from the input entities
        removeAllAssociationNodes(aVocabularyBuilderModel.getEntities());

		// Root settings are captured before the rebuild because the tree is replaced below; when
		// there is no tree yet, nothing is carried over.
		if (_BaseTree != null) {
			CcTreeNode lCcTreeNodeRoot = (CcTreeNode) _BaseTree.getUserObject();
			if (lCcTreeNodeRoot.istrBaseDirPath   != null) lstrBaseDirPath   = lCcTreeNodeRoot.istrBaseDirPath;
			if (lCcTreeNodeRoot.istrBasePackage   != null) lstrBasePackage   = lCcTreeNodeRoot.istrBasePackage;
			if (lCcTreeNodeRoot.istrEJBeanPackageQualifier!= null) lstrEJBeanPackageQualifier = lCcTreeNodeRoot.istrEJBeanPackageQualifier;
			if (lCcTreeNodeRoot.istrModelPackageQualifier != null) lstrModelPackageQualifier = lCcTreeNodeRoot.istrModelPackageQualifier;

			if (lCcTreeNodeRoot.getIstrVersionNumber() != null) lstrVersionNumber = lCcTreeNodeRoot.getIstrVersionNumber();
			if (lCcTreeNodeRoot.getIstrServiceNumber() != null) lstrServiceNumber = lCcTreeNodeRoot.getIstrServiceNumber();
			if (lCcTreeNodeRoot.getIstrExternalVersionNumber() != null) lstrExternalVersionNumber = lCcTreeNodeRoot.getIstrExternalVersionNumber();
			if (lCcTreeNodeRoot.getIstrExternalServiceNumber() != null) lstrExternalServiceNumber = lCcTreeNodeRoot.getIstrExternalServiceNumber();
			
			if (lCcTreeNodeRoot.istrTemplatePath != null) {
				String lstrTempPath = CcFileIO.switchSlash( CcFileIO.saveConvertSlashes(lCcTreeNodeRoot.istrTemplatePath) );
				lstrTemplatePath = lstrTempPath;
			}

			if (lCcTreeNodeRoot.getIstrJdbcConnectionPropUri() != null) {
				String lstrTempPath = CcFileIO.switchSlash( CcFileIO.saveConvertSlashes(lCcTreeNodeRoot.getIstrJdbcConnectionPropUri()) );
				lstrJdbcExtAttrPropUri = lstrTempPath;
			}
		}
		
		aVocabularyBuilderModel.setTypes             ( _hashType        );
		aVocabularyBuilderModel.setCcExternalTypes   ( _hashCcExternalType   );

		// Create a temporary Vocabulary to build the model
		Vocabulary lVocab = new CcVocabState();
		Document lDocJdbcProperties = null;
		// JDBC properties are read only when a vocabulary file is known and extended attributes
		// were requested; otherwise buildTree receives null.
		if (_strFilePath != null && abGetExtAttr) {
			lDocJdbcProperties = CcJdbcUtil.getJdbcPropertiesDocumentFromVocab(_strFilePath);
		}
		lVocab.buildTree(aVocabularyBuilderModel, abGetExtAttr, lDocJdbcProperties);
		// The root settings read above are copied onto whatever root exists after setState, so
		// only the values that were non-null on the old root carry over to the rebuilt tree.
		nullify();
		setState(lVocab);

		if (_BaseTree != null) {
			CcTreeNode lCcTreeNode = (CcTreeNode) _BaseTree.getUserObject();
			// The carried-over values are applied only when the new root exists and already has a
			// name, and the name then becomes the file name of _strFilePath.
			if (lCcTreeNode != null && lCcTreeNode.getIstrName() != null) {
				if (_strFilePath != null) { 
					String lstrName = null;
					try {
						lstrName = CcFileIO.getFileNameOnly(_strFilePath);	
					} catch (CcUtilException cue) {
						throw new CcUtilVocabularyException(cue, "CcStaticSchemaTree.refresh(ahashEntity, abGetExtAttr) CcFileIO.getFileNameOnly(_strFilePath) Failed");		
					}
					// A vocabulary path that yields no file name is treated as an error rather
					// than leaving the root unnamed.
					if (lstrName == null) {
						throw new CcUtilVocabularyException("CcStaticSchemaTree.refresh(ahashEntity, abGetExtAttr) lstrName == null");
					}
					lCcTreeNode.setIstrName( lstrName );
				}
				if (lstrBaseDirPath   != null) lCcTreeNode.istrBaseDirPath   = lstrBaseDirPath;
				if (lstrBasePackage   != null) lCcTreeNode.istrBasePackage   = lstrBasePackage;
				if (lstrEJBeanPackageQualifier!= null) lCcTreeNode.istrEJBeanPackageQualifier = lstrEJBeanPackageQualifier;
				if (lstrModelPackageQualifier != null) lCcTreeNode.istrModelPackageQualifier = lstrModelPackageQualifier;
				
				
				if (lstrTemplatePath != null) lCcTreeNode.istrTemplatePath = lstrTemplatePath;
				if (lstrJdbcExtAttrPropUri != null) lCcTreeNode.istrJdbcConnectionPropUri = lstrJdbcExtAttrPropUri;

				if (lstrVersionNumber != null) lCcTreeNode.setIstrVersionNumber(lstrVersionNumber);
				if (lstrServiceNumber != null) lCcTreeNode.setIstrServiceNumber(lstrServiceNumber);
				if (lstrExternalVersionNumber != null) lCcTreeNode.setIstrExternalVersionNumber(lstrExternalVersionNumber);
				if (lstrExternalServiceNumber != null) lCcTreeNode.setIstrExternalServiceNumber(lstrExternalServiceNumber);
				Log.logDebug("refresh() lCcTreeNode.setIstrJdbcExtAttrPropUri("+lstrJdbcExtAttrPropUri+")","CcStaticSchemaTree");
			}
		}
	}//end refresh


	/**
	 * Imports an XMI (.xml) or Ecore (.ecore) file into a vocabulary archive (CVJ file),
	 * sets the resulting vocabulary as the current state and saves it.
	 * 
	 * @param astrFileUriXmi
	 * @return the URI of the vocabulary file, or null if the import was stopped
	 */
	public static String importXmi(String astrFileUriXmi, boolean abGetExtAttr, String astrFileUriNewCvj, boolean abOverwrite
			, DesignerInternalFrameSchema aDesignerInternalFrameSchema
			, boolean abRetainIntNamesOnReImport
	) 
		throws CcUtilVocabularyException
			,  CcUtilXmiImportNoModelElementlFoundException
			,  CcUtilDuplicateRoleNameException
			,  CcUtilUnsupportedDataTypeException
			,  CcUtilXmiUnsupportedVersionException
	{
		Log.logDebug("importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") ---- Start", "CcStaticSchemTree");
		boolean lbEcoreImport = false;

		CcNameMapping lCcNameMapping = null;
		if (astrFileUriXmi == null) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") crucial argument: astrFileNameXmi is null!");
		}
		String lstrPathToXmi = null;
		String lstrNameOfXmi = null;
		try {
			lstrPathToXmi = CcFileIO.getFilePathOnly(astrFileUriXmi);
			lstrNameOfXmi = CcFileIO.getFileNameOnly(astrFileUriXmi);
		}catch (CcUtilException cue) { 
			throw new CcUtilVocabularyException(cue, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") CcFileIO.getFileNameOnly("+astrFileUriXmi+") returned null");
		}
		if (lstrPathToXmi == null) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") crucial variable: lstrPath is null!");
		}
		if (lstrNameOfXmi == null) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") crucial variable: lstrName is null!");
		}
		// By default the vocabulary is placed in the source file's directory, with a .cvj
		// extension added to the name returned for it; a given astrFileUriNewCvj replaces this.
		String lstrFileUriCvjToUse = lstrPathToXmi+"/"+lstrNameOfXmi+"."+"cvj";
		if (astrFileUriNewCvj != null) {
			lstrFileUriCvjToUse = astrFileUriNewCvj;

		}

		String lstrVocabNameToUse = null;
		try {
			lstrVocabNameToUse = CcFileIO.getFileNameOnly(lstrFileUriCvjToUse);
		}catch (CcUtilException cue) { 
			throw new CcUtilVocabularyException(cue, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+", "+abOverwrite+") CcFileIO.getFileNameOnly("+astrFileUriXmi+") returned null");
		}
		// The previous archive is closed before the target file may be deleted or reopened, and a
		// failure to close is only logged.
		if (_archive != null) {
			try {
				_archive.close();
			}catch (CcArchiveException ioe) {
				Log.logDebug("importXmi() cannot close archive "+_strFilePath+" it is already closed", "CcStaticSchemaTree");
			}
		}

		// When the existing file cannot be deleted, the method returns null and _strFilePath keeps
		// its previous value.
		if (abOverwrite == true) {
			File lFile = new File(lstrFileUriCvjToUse);
			if (lFile.exists()) {
				boolean lbResult = lFile.delete();
				if (lbResult == false) {
					Log.logWarning("Unable to delete file "+lstrFileUriCvjToUse, "CcStaticSchemTree");
					return null;
				}
			}
		}
		// The path is recorded before the archive is opened, so it stays set even if getArchive
		// throws.
		_strFilePath = lstrFileUriCvjToUse;

		try {
			_archive =  CcFileIO.getArchive(_strFilePath, true);
		}catch (CcUtilException ioe) {
			Log.logDebug("importXmi() cannot getArchive "+_strFilePath, "CcStaticSchemaTree");
			throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", astrFileNameNewCvj) CcFileIO.getArchive("+_strFilePath+", true) Failed!");
		}


		//Read Xmi document into memory
		String lstrFileExtension = CcFileIO.getFileExt(astrFileUriXmi);
		//Only "xml" and "ecore" files are accepted
		if (!lstrFileExtension.equals("xml") && !lstrFileExtension.equals("ecore")) {
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", astrFileUriNewCvj) Invalid file extension!");	
		}

		Document lDocXmi = null;
		try {
			lDocXmi = CcXmlIO.read(astrFileUriXmi);
		}catch (CcUtilException ioe) {
			Log.logDebug("importXmi()  CcXmlIO.read("+astrFileUriXmi+") Failed!", _strClassName);
			throw new CcUtilVocabularyException(ioe, "CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", astrFileUriNewCvj) CcXmlIO.read("+astrFileUriXmi+") Failed!");
		}
		if (lDocXmi == null) {
			Log.logDebug("importXmi()  CcXmlIO.read("+astrFileUriXmi+") Failed!", _strClassName);
			throw new CcUtilVocabularyException("CcStaticSchemaTree.importXmi("+astrFileUriXmi+", "+abGetExtAttr+", "+astrFileUriNewCvj+") Document == null!");
		}

		String lstrSavedOldCnmName = lstrVocabNameToUse+"."+"cnm";
		String lstrSavedOldCveName = lstrVocabNameToUse+"."+"cve";
		Document lDocCve = null;
		Document lDocCveCopy = null;
		try {
			// A failure to read the old extended attributes is ignored, so lDocCve stays null and
			// the import goes on as if none existed.
			lDocCve = CcUtil.getVocabExtendedAttributesFile(_archive, lstrSavedOldCveName);
			lDocCveCopy = CcUtil.getVocabExtendedAttributesFile(_archive, lstrSavedOldCveName);
		}catch (CcUtilException ioe) {
		}
		Document lDocJdbcProperties = CcJdbcUtil.getJdbcPropertiesDocumentFromVocab(_strFilePath);

		VocabularyBuilderModel lVocabBuilder = null;
		if (lstrFileExtension.equals("xml")) {
			lbEcoreImport = false;
			CcXmiTreeImport lCXTI = new CcXmiTreeImport();
			lVocabBuilder = lCXTI.importTree(lDocXmi, lDocCve);
		}
		else
		{
			lbEcoreImport = true;
			CcEcoreTreeImport lCETI = new CcEcoreTreeImport();
			
			//validate whether ecore model has the right format
			try {
				CcEcorePreImportValidate lEcoreValidate = new CcEcorePreImportValidate();
				StringBuffer lSBErrorMessages = new StringBuffer();

				// Reset 'continue import' flag 
				cbXmiImportContinue = true;
				
				boolean lbContinue = lEcoreValidate.preImportValidateReturnBoolean(lDocXmi, lSBErrorMessages);

				// The validation messages are always saved into the class variable
				cstrXmiImportErrorsLogged = lSBErrorMessages.toString();
				
				// Errors that 'break' the import stop it here
				cbXmiImportContinue = lbContinue;
				if (cbXmiImportContinue == false) {
					// At this point, we should return and the errors will be displayed to the user.
					return null;
				}
				
			} catch (CcUtilException e) {
				Log.logException(e, "importXmi("+astrFileUriXmi+")", _strClassName);
				throw new CcUtilVocabularyException (e, "Prevalidate of Ecore Document failed", "CcStaticSchemaTree");
			}
			
			lVocabBuilder = lCETI.importTree(lDocXmi, lDocCve);
		}

		//A new Vocabulary that holds the State
		Vocabulary lVocabulary = new CcVocabState();
		lVocabulary.setEcoreImport(lbEcoreImport);


		lVocabulary.buildTree(lVocabBuilder, abGetExtAttr, lDocJdbcProperties);

		//Set the vocabulary name on the root node of this Vocabulary
		CcMTNode lCcMTNodeRoot = lVocabulary.getBaseTree();
		CcTreeNode lCcTreeNodeRoot = (CcTreeNode)lCcMTNodeRoot.getUserObject();
		lCcTreeNodeRoot.setIstrName(lstrVocabNameToUse); 
		
		// Import messages are appended to any validation messages; null on either side counts as
		// empty.
		String lstrPreImportErrors = cstrXmiImportErrorsLogged;
		String lstrImportErrors = lVocabulary.logXmiImportErrors();
		if (lstrPreImportErrors == null) lstrPreImportErrors = "";
		if (lstrImportErrors == null) lstrImportErrors = "";
		cstrXmiImportErrorsLogged = new StringBuffer().append(lstrPreImportErrors).append(lstrImportErrors).toString();

		// The post-processing calls below take no vocabulary argument, so they run after the new
		// vocabulary becomes the current state.
		setState(lVocabulary);

		postProcessDuplicateOclDefaultRoleNames();
		postProcessRoleNamesToHandleAsianLanguages(aDesignerInternalFrameSchema);
        String lstrSetAllExternalNames = CcProperties.getCcProperty("com.dradaza.designer.vocabulary.setAllExternalNames");
        boolean lbSetAllExternalNames = false;
        // The setting must read "true", ignoring case; a missing or different value leaves
        // external names unchanged.
        if (lstrSetAllExternalNames != null && lstrSetAllExternalNames.equalsIgnoreCase("true")) lbSetAllExternalNames = true;
        if (lbSetAllExternalNames) postProcessExtNames();


		
		try {
				

				//Generate a new CNM from the new state
				lCcNameMapping = new CcNameMapping(lVocabulary);
				Document lDocCnm = lCcNameMapping.toDocument();
				_CcNameMapping = new CcNameMapping(lVocabulary);
				lVocabulary.setCcNameMapping(lCcNameMapping);
				
				// The old mapping entry is keyed by the vocabulary name, but the new one is always
				// written under a fixed name.
				if (CcFileIO.containsInJar(_archive, lstrSavedOldCnmName)) {
					CcFileIO.deleteFromJar(_archive, lstrSavedOldCnmName); 	
				}
				String lstrCnmFileName = "VOCAB_NAME_MAPPING.cnm";
				CcXmlIO.overwriteInJar(_archive, lstrCnmFileName, lDocCnm);

				// The extended attributes entry is rewritten only when an old one was found;
				// without one the archive gets no .cve entry.
				if (lDocCve != null) {
					if (CcFileIO.containsInJar(_archive, lstrSavedOldCveName)) {
						CcFileIO.deleteFromJar(_archive, lstrSavedOldCveName); 	
					}
					String lstrCveFileName = "VOCAB_EXTENDED_ATTRIBUTES.cve";
					CcXmlIO.overwriteInJar(_archive, lstrCveFileName, lDocCve);
				}
                
        CcTreeNode lCcTreeNode = (CcTreeNode)lVocabulary.getBaseTree().getUserObject();
        // The Ecore flag is set on the root before saveState so that the saved vocabulary records
        // it.
        lCcTreeNode.ibImportedFromEcoreDoc = lbEcoreImport;
				
				lVocabulary.saveState(lVocabulary, _archive);
			
		
		}catch (CcUtilException e) {
			Log.logException(e, "importXmi("+astrFileUriXmi+")", _strClassName);
			throw new CcUtilVocabularyException (e, "Problems processing XMI file", "CcStaticSchemaTree");
		}
		CcTreeNode lCcTreeNode2 = (CcTreeNode)lVocabulary.getBaseTree().getUserObject();
		return lstrFileUriCvjToUse;
	}//end importXmi(..)

	/**
	 * This method always returns null.
	 */
	public static CcMTNode importOldSer(String astrFileNameOldSer, boolean abGetExtAttr, String astrFileNameNewCvj) 
		throws CcUtilVocabularyException
	{
		CcMTNode lCcMTNode = null;
		return lCcMTNode;
	}
	

	/**
	 * Returns the namespace (dotted Java package) of the named Entity.
	 * 
	 * @param astrEntityName
	 * @return the namespace, or null if the Entity is unknown or has no namespace
	 */
	public static String getJavaPackageByEntityOrNull(String astrEntityName)
	{
		// Empty and null namespaces are both reported as null, so callers only need one check.
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		if (lCcMTNodeEntity == null) return null;

		CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
		String lstrNamespace = lCcTreeNodeEntity.getIstrNamespace();
		if (lstrNamespace == null) return null;
		if (lstrNamespace.length() == 0) return null;

		return lstrNamespace;
	}//end getJavaPackageByEntityOrNull(String)

	/**
	 * Returns the multiplicity of the association end named astrRoleName on the far side of the
	 * entity's association, or null if either argument is null or no end matches.
	 */
	public static String getRoleMultiplicity(String astrEntityName, String astrRoleName) {

		if (astrEntityName != null && astrRoleName != null) {

			Log.logDebug("getRoleMultiplicity("+astrEntityName+", "+astrRoleName+") BEGIN", _strClassName);
			CcMTNode lSourceTreeNode = null;
			// Every stored entity is scanned, so _hashEntity must be set whenever both arguments
			// are non-null, and every node checked before a match must have a name.
			for(Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements(); )
			{
				Object lobj = lenum.nextElement();
				// Stored values may be tree nodes that wrap a CcTreeNode or may be CcTreeNode
				// objects themselves; both are handled.
				if (lobj instanceof CcMTNode) {
					lSourceTreeNode = (CcMTNode)lobj;
					lobj = lSourceTreeNode.getUserObject();
				}
				if (lobj instanceof CcTreeNode) {
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					Log.logDebug("getRoleMultiplicity("+astrEntityName+", "+astrRoleName+") lCcTreeNode.getIstrName(): "+lCcTreeNode.getIstrName(), _strClassName);
					if (lCcTreeNode.getIstrName().equals(astrEntityName) ) {
						if (lCcTreeNode.ivectAssociations != null) {
							
							Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
							while (lenum2.hasMoreElements() ) {
								CcAssociation lCA = (CcAssociation)lenum2.nextElement();
								// Both ends are tested, so in a self-association a role on either
								// end can match; the first match found is returned.
								if ( lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) ) {
									//Role name must not be null.
									if (lCA.iArrCcAssociationEnd[1].getName() != null && lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName) ) {
										return lCA.iArrCcAssociationEnd[1].getIstrMultiplicity();
									}
								}	 
								if ( lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) ) {
									if (lCA.iArrCcAssociationEnd[0].getName() != null && lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName)) {
										return lCA.iArrCcAssociationEnd[0].getIstrMultiplicity();
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
    

    /**
     * Returns true when either argument is null or no association matches, so an unknown role
     * counts as navigable.
     */
    public static boolean getRoleNavigability(String astrEntityName, String astrRoleName) {
        /**
        * determine the navigability of a rolename --
        * iterate through all associations for an entity and look for the other entity
        * participating in the association to match the role being sought. Return
        * the navigability.
        */

        if ((astrEntityName == null) || (astrRoleName == null))
            return true;

        // The level check keeps the debug strings from being built unless the log level is 50 or
        // above.
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getRoleNavigability(" + astrEntityName + ", " + astrRoleName + ") BEGIN", _strClassName);

        com.dradaza.util.CcMTNode lSourceTreeNode = null;
        Enumeration lenum = _hashEntity.elements();
        while (lenum.hasMoreElements()) {
            Object lobj = lenum.nextElement();
            // An entry may be a CcMTNode wrapping a CcTreeNode, or a CcTreeNode itself. Both forms
            // are handled.
            if (lobj instanceof CcMTNode) {
                lSourceTreeNode = (CcMTNode)lobj;
                lobj = lSourceTreeNode.getUserObject();
            }

            if (lobj instanceof com.dradaza.util.CcTreeNode) {
                CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
                if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getRoleNavigability(" + astrEntityName + ", " + astrRoleName + ")" + 
                           " lCcTreeNode.getIstrName(): " + lCcTreeNode.getIstrName(), _strClassName);
                if (lCcTreeNode.getIstrName().equals(astrEntityName)) {
                    if (lCcTreeNode.ivectAssociations != null) {
                        Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
                        while (lenum2.hasMoreElements()) {
                            CcAssociation lCA = (CcAssociation)lenum2.nextElement();

                            // The role is matched on the far end. If end 0 has the entity's type,
                            // end 1's name must equal the role, and vice versa. The first match in
                            // table order decides.
                            if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName) &&
                                (lCA.iArrCcAssociationEnd[1].getName() != null) &&
                                lCA.iArrCcAssociationEnd[1].getName().equals(astrRoleName)) {
                                return ((CcAssociationEnd)lCA.iArrCcAssociationEnd[1]).isNavigable();
                            }
                            else if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName) &&
                                     (lCA.iArrCcAssociationEnd[0].getName() != null) &&
                                     lCA.iArrCcAssociationEnd[0].getName().equals(astrRoleName)) {
                                return ((CcAssociationEnd)lCA.iArrCcAssociationEnd[0]).isNavigable();
                            }
                        }
                    }
                }
            }
        }

        return true;
    } // getRoleNavigability()


    /**
     * Returns the enumeratedValueSet relating to a specific attribute.
     *
     * @param astrEntityName
     * @param astrAttributeName
     * @return String
     */
    public static String getAttributesEnumeratedValueSet(String astrEntityName, String astrAttributeName) {

        String lstrEnumeratedValueSet = null;

        if ((astrEntityName == null) || (astrAttributeName == null)) {
        }

        else {
            CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);

            if (lCcMTNodeEntity == null) {
            }
            else {
                CcMTNode lCcMTNode = lCcMTNodeEntity;
                CcMTNode lCcMTNodeChild = null;
                // Returns the value set of the first child with that name, whatever its node type.
                // The result is null for null arguments, an unknown entity or no matching child.
                int liMax = lCcMTNode.getChildCount();
                for (int li = 0; li < liMax; li++) {
                    lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
                    CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
                    if (lCcTreeNode.getIstrName().equals(astrAttributeName)) {
                        return lCcTreeNode.getIstrEnumerationValueSet();
                    }
                }
            }
        }

        return lstrEnumeratedValueSet;
    } // getAttributesEnumeratedValueSet

    /**
     * Returns the extended attribute node with the given name of an entity,
     * or null if there is none.
     *
     * @param astrEntityName
     * @param astrExtAttributeName
     * @return CcTreeNode
     */
    public static CcTreeNode getExtAttribute(String astrEntityName, String astrExtAttributeName) {

    	CcTreeNode lCcTreeNodeReturn = null;

        if ((astrEntityName == null) || (astrExtAttributeName == null)) {
        }

        else {
            CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);

            if (lCcMTNodeEntity == null) {
            }
            else {
                CcMTNode lCcMTNode = lCcMTNodeEntity;
                CcMTNode lCcMTNodeChild = null;
                int liMax = lCcMTNode.getChildCount();
                for (int li = 0; li < liMax; li++) {
                    lCcMTNodeChild = (CcMTNode)lCcMTNode.getChildAt(li);
                    CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeChild.getUserObject();
                    if (lCcTreeNode.getIstrName().equals(astrExtAttributeName)) {
                    	// A child with the right name but another node type is skipped, and the
                    	// search goes on.
                    	if(lCcTreeNode.istrNodeType.equals("ExtendedAttribute"))
                    	{
                    		lCcTreeNodeReturn = lCcTreeNode;
                    		return lCcTreeNodeReturn;
                    	}
                    }
                }
            }
        }

        return lCcTreeNodeReturn;
    } // getExtAttribute

    /**
     * Returns false only for a null or empty URI. Otherwise the two lookups run only for their
     * exceptions, and their results are discarded. A CcUtilException is rethrown as a
     * CcUtilVocabularyException, so a non-empty URI that loads returns true.
     */
    public static boolean validateCvjFile(String astrVocabJarUri) throws CcUtilVocabularyException {
        boolean lb = true;
        Log.logInfo("CcStaticSchemaTree.validateCvjFile() DIAGNOSTICS:", "CcStaticSchemaTree");
        if ((astrVocabJarUri == null) || (astrVocabJarUri.length() < 1)) {
            Log.logInfo("CcStaticSchemaTree.validateCvjFile() astrVocabJarUri == null", "CcStaticSchemaTree");
            lb = false;
        }
        else {
            try {
                CcUtil.getVocabBaseFile(astrVocabJarUri);
                CcUtil.getVocabNameMappingFile(astrVocabJarUri);
            }
            catch(CcUtilException ue) {
                throw new CcUtilVocabularyException(ue, "validateCvjFile");
            }
        } 
        return lb;
    } // validateCvjFile()

    /**
     * @param astrId
     */
    public static void removeAnEntity(String astrId) {
        /**
        * remove selected entity and all associations to this entity from any other entity.
        */

        CcMTNode lCcMTNodeIn = (CcMTNode)_hashEntity.get(astrId);

        if (lCcMTNodeIn == null) {
            Log.logInfo("removeAnEntity(astrId): " + astrId + " not found in _hashEntity so it cannot be removed", _strClassName);
            return;
        }

        CcTreeNode lCcTreeNodeIn = (CcTreeNode)lCcMTNodeIn.getUserObject();
        // The entity's name is the type to purge. Associations and other entities are matched
        // against this name, not against astrId.
        String lstrType = lCcTreeNodeIn.getIstrName();

        Vector lvectDeleteNode = null;

        // Associations and nodes to drop are gathered first and removed only after each
        // enumeration finishes. This way the Vector and the Hashtable are not changed while they
        // are being enumerated.
        Enumeration lenum = _hashEntity.elements();
        while (lenum.hasMoreElements()) {
            CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();

            CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

            // This algorithm determines which associations contain references to the type being deleted.
            // It then removes those associations from the model. In parallel we also look for which nodes
            // represent the type being compared and remove those nodes.

            Vector lvectDelete = null;

            if (lCcTreeNode.ivectAssociations != null) {
                Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
                while (lenum2.hasMoreElements()) {
                    CcAssociation lCcAssociation = (CcAssociation)lenum2.nextElement();
                    // An association is dropped if either end has the removed type. This happens
                    // in every entity's list, including the removed entity's own.
                    if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrType)) {
                        if (lvectDelete == null) {
                            lvectDelete = new Vector();
                        }
                        lvectDelete.addElement(lCcAssociation);
                    }
                    else if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrType)) {
                        if (lvectDelete == null) {
                            lvectDelete = new Vector();
                        }
                        lvectDelete.addElement(lCcAssociation);
                    }
                }

                // Now delete these associations.
                if ((lvectDelete != null) && (lvectDelete.size() > 0)) {
                    Enumeration lenum3 = lvectDelete.elements();
                    while (lenum3.hasMoreElements()) {
                        CcAssociation lCcAssociation = (CcAssociation)lenum3.nextElement();
                        lCcTreeNode.ivectAssociations.removeElement(lCcAssociation);
                    }
                }
            }

            // An entity with no type is compared by its name. The entity itself is normally caught
            // here and removed along with any other entity of the same type.
            String lstrType2 = lCcTreeNode.getIstrType();
            if (lstrType2 == null) {
                lstrType2 = lCcTreeNode.getIstrName();
            }

            // Next, remove the nodes.
            if (lstrType.equals(lstrType2)) {
                if (lvectDeleteNode == null) {
                    lvectDeleteNode = new Vector();
                }
                lvectDeleteNode.addElement(lCcTreeNode.getIstrId());
            }
        }
        if ((lvectDeleteNode != null) && (lvectDeleteNode.size() > 0)) {
            Enumeration lenum4 = lvectDeleteNode.elements();
            while (lenum4.hasMoreElements()) {
                String lstrId = (String)lenum4.nextElement();
                // Removal uses getIstrId(), so entries must be keyed by their own node id, as the
                // lookup by astrId assumes.
                _hashEntity.remove(lstrId);
            }
        }
    } // removeAnEntity


    /**
     * @param astrDataTypeName
     * @return String
     */
    public static String getDataTypeIdByName(String astrDataTypeName) {
        /**
        * Returns the id of a type name.
        * Hashtable used to track the ids that were
        * auto-generated. If the hash doesn't contain the
        * type name requested, a new id is created and stored.
        */

        String lstrTypeId = null;

        if (astrDataTypeName == null) return null;

        if (_hashType != null) {

            // keys() and elements() are read in step, pairing the nth key with the nth value. This
            // relies on both enumerations walking the Hashtable in the same order. The lookup is
            // by value, so it is a linear scan.
            Enumeration lenumKey = _hashType.keys();
            Enumeration lenumVal = _hashType.elements();
            while (lenumVal.hasMoreElements()) {
                String lstrKey = (String)lenumKey.nextElement();
                String lstrVal = (String)lenumVal.nextElement();

                if (astrDataTypeName.equals(lstrVal)) {
                    return lstrKey;
                }
            }
        }
        else {
            // The table is created lazily on the first call.
            _hashType = new Hashtable();
        }

        // if it's not found, then create a new one.
        lstrTypeId = "cctype_" + astrDataTypeName;
        _hashType.put(lstrTypeId, astrDataTypeName);

        return lstrTypeId;
    } // getDataTypeIdByName


    /**
     * @return String
     */
    public static String getCcExternalDataTypeIdByName(String astrCcExternalDataTypeName) {
        /**
        * Returns the id of an external type name.
        * Hashtable used to track the ids that were
        * auto-generated. If the hash doesn't contain the
        * type name requested, a new id is created and stored.
        */

        String lstrTypeId = null;

        if (_hashCcExternalType != null) {

            Enumeration lenumKey = _hashCcExternalType.keys();
            Enumeration lenumVal = _hashCcExternalType.elements();
            while (lenumVal.hasMoreElements()) {
                String lstrKey = (String)lenumKey.nextElement();
                String lstrVal = (String)lenumVal.nextElement();

                if (astrCcExternalDataTypeName.equals(lstrVal)) {
                    return lstrKey;
                }
            }
        }
        else {
            _hashCcExternalType = new Hashtable();
        }

        // if it's not found, then create a new one.
        lstrTypeId = "cctype_" + astrCcExternalDataTypeName;
        _hashCcExternalType.put(lstrTypeId, astrCcExternalDataTypeName);

        return lstrTypeId;
    } // getCcExternalDataTypeIdByName

    /**
     * This method needs to return the greatest int between the assoc, assend, attr, and entity.
     *
     * @return int
     */
    public static int getNextVocabIdNumber() throws CcUtilException {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextVocabIdNumber() BEGIN", _strClassName);
        int liHigh = 0;

        // Each helper already returns its own maximum plus one. The result is therefore one above
        // the highest number used by any entity, attribute, association or association end. For
        // example, entity 4, attribute 9, association 2 and end 6 give 10. Starting at 0 is enough
        // because the helpers never return less than 0.
        int liEntity = getNextEntityIdNumber();
        int liAttr   = getNextAttrIdNumber();
        int liAssoc  = getNextAssocIdNumber();
        int liAssEnd = getNextAssEndIdNumber();

        if (liEntity > liHigh)
            liHigh = liEntity;
        if (liAttr > liHigh)
            liHigh = liAttr;
        if (liAssoc > liHigh)
            liHigh = liAssoc;
        if (liAssEnd > liHigh)
            liHigh = liAssEnd;

        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextVocabIdNumber() RETURNING: " + liHigh, _strClassName);
        return liHigh;
    } // getNextVocabIdNumber

    /**
     * Assumes that the  passed data has an id of the form: cl1, cc3, cc1355.RoleName, etc.
     * Only the part before the first dot '.' is used:
     *     <id>
     *     <id> . <name>
     *
     * @return int
     */
    public static int getNextAssocIdNumber()throws CcUtilException {

        int liHigh = -1;

        
        if (_hashEntity != null) {
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAssocIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {
                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
                CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                Vector lvectAssociations = lCcTreeNode.getIvectAssociations();

                if (lvectAssociations != null) {
                    String lstrAssociationId = null;
                    CcAssociation lCcAssociation  = null;

                    Enumeration lenumAssociations = lvectAssociations.elements();
                    while (lenumAssociations.hasMoreElements()) {

                        lCcAssociation = (CcAssociation)lenumAssociations.nextElement();
                        if (lCcAssociation != null) {

                            lstrAssociationId = lCcAssociation.getIstrId();
                            if (lstrAssociationId != null) {

                                if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAssocIdNumber() lstrAssociationId: " + lstrAssociationId, _strClassName);

                                int liTemp = parseId(lstrAssociationId);
                                if(liTemp > liHigh) { // only true if id is greater than anything else found so far.
                                    liHigh = liTemp;
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            if (Log.DEBUG <= Log._iLogLevel) Log.logInfo("getNextAssocIdNumber() _hashEntity == null", _strClassName);
        }

        // liHigh starts at -1, so with no entities or no ids the result is 0. Otherwise it is one
        // above the highest parsed id: "cl1" and "cl7.Role" give 8.
        int liR = ++liHigh;

        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAssocIdNumber() RETURNING: " + liR, _strClassName);

        return liR;
    } // getNextAssocIdNumber


    /**
     * @return int
     */
    public static int getNextAssEndIdNumber() throws CcUtilException {

        int liHigh = -1;

        if (_hashEntity != null) {
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAssEndIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {

                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();

                CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                Vector lvectAssociations = lCcTreeNode.getIvectAssociations();

                if (lvectAssociations != null) {
                    CcAssociation lCcAssociation  = null;
                    String lstrAEId = null;
                    Enumeration lenumAssociations = lvectAssociations.elements();

                    while (lenumAssociations.hasMoreElements()) {
                        lCcAssociation = (CcAssociation)lenumAssociations.nextElement();
                        if (lCcAssociation != null) {
                            // Both ends of every association are scanned. An association listed on
                            // two entities is seen twice, which leaves the maximum unchanged.
                            for (int liAE = 0; liAE < 2; liAE++) {
                                lstrAEId = lCcAssociation.iArrCcAssociationEnd[liAE].istrId;
                                if (lstrAEId != null) {
                                    if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAssEndIdNumber() lstrAEId: " + lstrAEId, _strClassName);

                                    int liTemp = parseId(lstrAEId);
                                    if(liTemp > liHigh) {
                                        liHigh = liTemp;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            if (Log.DEBUG <= Log._iLogLevel) Log.logInfo("getNextAssEndIdNumber() _hashEntity == null", _strClassName);
        }

        int liR = ++liHigh;
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAssEndIdNumber() RETURNING: " + liR, _strClassName);
        return liR;
    } // getNextAssEndIdNumber


    /**
     * Assumes that the  passed data has an id of the form: cl1, cc3, cc1355.RoleName, etc.
     * Only the part before the first dot '.' is used:
     *     <id>
     *     <id> . <name>
     *
     * @return int
     */
    public static int getNextAttrIdNumber()throws CcUtilException {

        int liHigh      = -1;

        if (_hashEntity != null) {
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAttrIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {

                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();

                int liMax = lCcMTNode.getChildCount();
                if (liMax > -1) {
                    // Only the direct children of each entity node are read as attributes.
                    for (int liAttr = 0; liAttr < liMax; liAttr++) {

                        CcMTNode lCcMTNodeAttr = (CcMTNode)lCcMTNode.getChildAt(liAttr);
                        if (lCcMTNodeAttr != null) {

                            CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNodeAttr.getUserObject();
                            String lstrAttrId = lCcTreeNode.getIstrId();
                            if (lstrAttrId != null) {
                                if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAttrIdNumber() lstrAttrnId: " + lstrAttrId, _strClassName);
                                int liTemp = parseId(lstrAttrId);
                                if (liTemp > liHigh) {
                                    liHigh = liTemp;
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            if (Log.DEBUG <= Log._iLogLevel) Log.logInfo("getNextAttrIdNumber() _hashEntity == null", _strClassName);
        }

        int liR = ++liHigh;
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextAttrIdNumber() RETURNING: " + liR, _strClassName);
        return liR;
    } // getNextAttrIdNumber


    /**
     * Looks thru Structure and finds the highest Entity value, then returns the next one.
     *
     * @return int
     */
    public static int getNextEntityIdNumber() throws CcUtilException {

        int liHigh  = -1;

        if (_hashEntity != null) {

            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextEntityIdNumber() _hashEntity: " + _hashEntity.size(), _strClassName);

            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {
                CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
                if (lCcMTNode != null) {
                    CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

                    if (lCcTreeNode != null) {
                        String lstrEntityId = lCcTreeNode.getIstrId();
                        if (lstrEntityId != null) {
                            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextEntityIdNumber() lstrEntityId: " + lstrEntityId, _strClassName);
                            int liTemp = parseId(lstrEntityId);
                            if(liTemp > liHigh) {
                                liHigh = liTemp;
                            }
                        }
                    }
                }
            }
        }
        else {
            Log.logInfo("getNextEntityIdNumber() _hashEntity == null", _strClassName);
        }

        int liR = ++liHigh;
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getNextEntityIdNumber() RETURNING: " + liR, _strClassName);
        return liR;
    } // getNextEntityIdNumber

    private static int parseId(String astrFullId) {

        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") BEGIN", _strClassName);

        // A null or empty id counts as 0.
        int liReturn = 0; // default.

        if ((astrFullId != null) && (astrFullId.length() > 0)) {
            String lstrId = astrFullId;

            if (astrFullId.indexOf(".") > -1) {
                // Only the part before the first dot is numbered, so a role or name suffix never
                // adds digits. "cc12.Role7" counts as 12.
                lstrId = astrFullId.substring(0, astrFullId.indexOf("."));

            }
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") lstrId.toCharArray(): " + lstrId, _strClassName);
            // Replace everything but the trailing digits with '0' and return the result as a number.

            char[] lcArr = lstrId.toCharArray();
            char[] lcArrOut = new char[lcArr.length];
            for (int li = 0; li < (lcArr.length); li++) {
                lcArrOut[li] = '0';
            }

            // From the end, copy only the digit characters until the first non-digit.
            Integer lic = null;
            int liOut = 0;
            int li = lcArr.length;
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") lcArr.length: " + li, _strClassName);
            boolean lbContinue = true;
            // Walks backwards from the last character. It stops at the first character that does
            // not parse as a single digit, or at the start of the string.
            while (lbContinue) {
                if (--li > -1)  {
                	try {
                        lic = new Integer(new String(new char[] {lcArr[li] }));
                        liOut = lic.intValue();

                        if ((liOut > -1) && (liOut < 10)) {
							lcArrOut[li] = lcArr[li];
                        }
                        else {
                            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") if ((liOut > -1) && (liOut < 10)) FALSE!", _strClassName);
                            lbContinue = false;
                        }
					}
					catch (NumberFormatException nfe) {
                        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") NumberFormatException!", _strClassName);
						lbContinue = false;
					}
                }
                else {
                    if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") if (li > -1) FALSE!", _strClassName);
                    lbContinue = false;
                }
            }
            // The zero-filled copy keeps only the trailing run of digits, and that copy is what
            // gets parsed. For example, "cc1355.RoleName" becomes "001355" and returns 1355,
            // "a1b2" becomes "0002" and returns 2, and "abc" becomes "000" and returns 0. The text
            // is read as a Long and narrowed with intValue(), so only the low 32 bits survive.
            liReturn = (new Long(new String(lcArrOut))).intValue();
        }

        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("parseId(" + astrFullId + ") RETURNING: " + liReturn, _strClassName);
        return liReturn;
    }		// Hash table of the entity nodes (CcMTNode) in the schema

  /**
   * Returns null, not an empty Vector, when no entity has a child of type "DerivedAttribute". For
   * an entity "Order" with derived attribute "total" and role name "order", it adds
   * "//Order/total" and "//order/total".
   */
  public static Vector getAllTransientAttributeXPaths() {
    Vector lvect = null;
    //- set up enum for all entities
    Enumeration lenum = _hashEntity.elements();
    while (lenum.hasMoreElements()) {
      CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
      if (lCcMTNode != null) {
        //-- get entity name for this node
        CcTreeNode lCcTreeNodeParent = (CcTreeNode) lCcMTNode.getUserObject();
        String lstrEntityName = lCcTreeNodeParent.getIstrName();
        //-- get all role names for this node
        Vector lvectRole = new Vector(getAllMyRoleNamesForEntity(lCcMTNode));
        //-- iterate through all child nodes of this node - compare each
        int liMax = lCcMTNode.getChildCount();
        for (int li=0; li<liMax; li++) {
          CcMTNode lCcMTNodeChild = (CcMTNode) lCcMTNode.getChildAt(li);
          CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeChild.getUserObject();
          // The node type is compared exactly, including case.
          if (lCcTreeNode.istrNodeType.equals("DerivedAttribute")) {
            String lstrXPath = null;
            if (lvect==null) {
              lvect = new Vector();
            }
            //--- add xpath using the entity name
            lstrXPath = "//"+lstrEntityName+"/"+lCcTreeNode.getIstrName();
            Log.logDebug("getAllTransientAttributeNames() lstrXPath: "+lstrXPath, _strClassName);
            lvect.addElement(lstrXPath);
            //--- create and add xpath for each RoleName
            if (lvectRole != null) {
              Enumeration lenumRole = lvectRole.elements();
              while (lenumRole.hasMoreElements()) {
                    String lstrRole = (String) lenumRole.nextElement();
                    //--- add xpath using the role name
                lstrXPath = "//"+lstrRole+"/"+lCcTreeNode.getIstrName();
                    Log.logDebug("getAllTransientAttributeNames() lstrXPath: "+lstrXPath, _strClassName);
                    lvect.addElement(lstrXPath);
              }
            }
          }
        }
      }
    }

    return lvect;
  }

  /**
   * Each element must be a String[] holding the class name at 0 and the instance id at 1, or the
   * cast fails. Null elements and class names unknown to the schema are skipped. Returns null when
   * nothing is added.
   */
  public static Vector getAllRetractedXPaths(Vector avect) {
    String lstrXPath = null;
    Vector lvect = null;
    //-- NB vector contains string array[where 0 is the classname, and 1 is the instanceID]
    Enumeration lenum = avect.elements();
    while (lenum.hasMoreElements()) {
      String[] lstrArr = (String[]) lenum.nextElement();
      if (lstrArr != null) {
        CcMTNode lCcMTNode = CcStaticSchemaTree.getEntityByName(lstrArr[0]);
        if (lCcMTNode != null) {
          //-- get entity name for this node
          CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
          if (lCcTreeNode != null) {
            String lstrEntityName = lCcTreeNode.getIstrName();
            if (lstrEntityName != null) {
              //-- get all role names for this node
              Vector lvectRole = new Vector(getAllMyRoleNamesForEntity(lCcMTNode));
              //--- add xpath using the entity name
              lstrXPath = "//"+lstrEntityName+"[@id='"+lstrArr[1]+"']";
              Log.logDebug("getAllRetractedXPaths() lstrXPath: "+lstrXPath, _strClassName);
              if (lvect==null) {
                lvect = new Vector();
              }
              lvect.addElement(lstrXPath);
              //--- create and add xpath for each RoleName
              if (lvectRole != null) {
                Enumeration lenumRole = lvectRole.elements();
                while (lenumRole.hasMoreElements()) {
                  String lstrRole = (String) lenumRole.nextElement();
                  if (lstrRole != null) {
                    String lstrXPath2 = null;
                    String lstrXPath3 = null;
                    String lstrXPath4 = null;
                    //--- href not id (lstrXPath2)
                    lstrXPath2 = "//"+lstrRole+"[@href='"+lstrArr[1]+"']";
                    //--- id not href (lstrXPath3)
                    lstrXPath3 = "//"+lstrRole+"[@id='"+lstrArr[1]+"']";
                    //--- id not href (lstrXPath4)
                    lstrXPath4 = "//"+lstrRole+"[@id='#"+lstrArr[1]+"']";
                    Log.logDebug("getAllRetractedXPaths() lstrXPath2: "+lstrXPath2+
                                 " lstrXPath3: "+lstrXPath3+" lstrXPath4: "+lstrXPath4, _strClassName);
                    if (lvect==null) {
                      lvect = new Vector();
                    }
                    lvect.addElement(lstrXPath2);
                    lvect.addElement(lstrXPath3);
                    lvect.addElement(lstrXPath4);
                  }
                }
              }
            }
          }
        }
      }
    }
    return lvect;
  }

  private static String extractName(String astrXPathLocator, int aiPosition) {
    // The level check avoids building the debug strings when debug logging is off; the same guard
    // recurs below.
    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("extractName("+astrXPathLocator+", "+aiPosition+") BEGIN",_strClassName);
    }
    // Drops the leading "//". The rest is split on both "/" and "[", so the first token is
    // everything up to the first "/" or "[". Fewer than two tokens throws NoSuchElementException.
    String lstrIn = astrXPathLocator.substring(2);
    StringTokenizer lST = new StringTokenizer(lstrIn, "/[");
    String lstr0 = lST.nextToken();
    String lstr1 = lST.nextToken();
    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("extractName("+astrXPathLocator+", "+aiPosition+") 0: "+lstr0+" 1: "+lstr1,_strClassName);
    }
    // Any position other than 0 returns the second token.
    if (aiPosition == 0) {
      return lstr0;
    } else {
      return lstr1;
    }
  }

  private static String extractId(String astrXPathLocator, int aiPosition) {
    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("extractId("+astrXPathLocator+", "+aiPosition+") BEGIN",_strClassName);
    }
    // here we will have //x[@id='1']/y[@id='2'] - the ids are the 2nd and 4th quote-delimited tokens
    StringTokenizer lST = new StringTokenizer(astrXPathLocator, "'");
    String lstrIgnore = lST.nextToken();
    String lstr0 = lST.nextToken();
    lstrIgnore = lST.nextToken();
    String lstr1 = lST.nextToken();
    if(Log.DEBUG <= Log._iLogLevel) {
      Log.logDebug("extractId("+astrXPathLocator+", "+aiPosition+") 0: "+lstr0+" 1: "+lstr1,_strClassName);
    }
    if (aiPosition == 0) {
      return lstr0;
    } else {
      return lstr1;
    }
  }

  /***
   * For each removed association XPath, returns the XPath itself plus the variants built
   * from the role names between parent and child, and from the parent's class name.
   */
  public static Vector getAllRemovedAssociationXPaths(Vector avect) {
    String lstrXPath = null;
    Vector lvect = null;
    //-- NB vector contains string XPaths[where from,id->to,id with  //ClassName[@id='#id']/roleName[@id='#id']
    Enumeration lenum = avect.elements();
    while (lenum.hasMoreElements()) {
      boolean lbGetParentRoleNames = false;
      boolean lbGetChildRoleNames = false;
      CcMTNode lCcMTNodeParent = null;
      String lstrParentClassName = null;
      CcMTNode lCcMTNodeChild = null;
      lstrXPath = (String) lenum.nextElement();
      String lstrParentName = extractName(lstrXPath, 0);
      String lstrParentId = extractId(lstrXPath, 0);
      String lstrChildName = extractName(lstrXPath, 1);
      String lstrChildId = extractId(lstrXPath, 1);
      //-- is parent an entity name or <roleName> ?
      //- <roleName> starts with lowercase
      String lstrParent = lstrParentName.substring(0, 1);
      lstrParent = lstrParent.toUpperCase();
      //-- is child an entity name or <roleName> ?
      //- <roleName> starts with lowercase
      String lstrChild = lstrChildName.substring(0, 1);
      lstrChild = lstrChild.toUpperCase();
      if(Log.DEBUG <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() "+lstrParentName+" "+lstrParent+" "+lstrChildName+
            " "+lstrChild, _strClassName);
      }
      //-- case 1
      //- to build case 1 get entity for the parent
      //- to build case 2 get entity for the parent Roles
      //- get all other names for this Parent
      //- assemble all into vector of strings
      // THIS FINDS ALL THE ROLES BETWEEN THE PARENT AND CHILD !
      Vector lvectParentRoles = null;
      if(Log.DEBUG <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() "+lstrParentName+".startsWith("+lstrParent+") ", _strClassName);
      }
      if (lstrParentName.startsWith(lstrParent)) {
        lbGetParentRoleNames = true;
        lCcMTNodeParent = getEntityByName(lstrParentName);
        if (lCcMTNodeParent == null) {
          if(Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeParent: null", _strClassName);
          }
        } else {
          if(Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeParent: "+lCcMTNodeParent.toString(), _strClassName);
          }
          lvectParentRoles = (Vector) CcStaticSchemaTree.getAllRolesBetween2Entities(lCcMTNodeParent, lstrChildName);
          lstrParentClassName = ((CcTreeNode) lCcMTNodeParent.getUserObject()).getIstrName();
        }
      }
      // Runs when the parent is a role name or is not a known entity. The class name then comes
      // from the type of the association end carrying that role name, and stays null when no end
      // matches.
      if (lstrParentClassName == null) {
        CcMTNode lCcMTNodeTemp = getEntityByRoleName(lstrParentName);
        if(lCcMTNodeTemp != null) {
          CcTreeNode lCcTreeNodeTemp = (CcTreeNode) lCcMTNodeTemp.getUserObject();
          if(lCcTreeNodeTemp != null) {
            lstrParentClassName = lCcTreeNodeTemp.getIstrName();
          }
        }
      }
      if(Log.DEBUG <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() %%%%%%%%%%%%% lstrParentClassName: "+lstrParentClassName, _strClassName);
      }
      //-- case 2
      //- to build case 1 get entity for the parent Roles
      //- get all other names for this Child
      // THIS FINDS ALL THE ROLES BETWEEN THE CHILD AND PARENT !
      Vector lvectChildRoles = null;
    //-- we have the child name. check if it is a known entity. If so, get entity for the child and get all other names for this Child
      //-- is child an entity name or <roleName> ?
      //- <roleName> starts with lowercase
      if(Log.DEBUG <= Log._iLogLevel) {
        Log.logDebug("getAllRemovedAssociationXPaths() "+lstrChildName+".startsWith("+lstrChild+") ", _strClassName);
      }
      // The same uppercase test decides whether the child is looked up as an entity. Roles are
      // searched from the child toward the parent name, and from the parent toward the child name.
      if (lstrChildName.startsWith(lstrChild)) {
        lbGetChildRoleNames = true;
        lCcMTNodeChild = getEntityByName(lstrChildName);
        if (lCcMTNodeChild == null) {
          if(Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeChild: null", _strClassName);
          }
        } else {
          if(Log.DEBUG <= Log._iLogLevel) {
            Log.logDebug("getAllRemovedAssociationXPaths() lCcMTNodeChild: "+lCcMTNodeChild.toString(), _strClassName);
          }
          lvectChildRoles = (Vector) CcStaticSchemaTree.getAllRolesBetween2Entities(lCcMTNodeChild, lstrParentName);
        }
      }
      if (lvect==null) {
        lvect = new Vector();
      }
      //- create lstrXPath2
      //- create lstrXPath3
      //- add to vector
      lvect.addElement(lstrXPath);
      if (lvectChildRoles != null) {
        Enumeration lenumRole = lvectChildRoles.elements();
        while (lenumRole.hasMoreElements()) {
          String lstrRole = (String) lenumRole.nextElement();
          //--- create and add xpath for each RoleName
          if (lstrRole != null) {
            //--- id not href (lstrXPath2)
            String lstrXPath2 = "//"+lstrParentName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@id='"+lstrChildId+"']";
            //--- href not id (lstrXPath3)
            String lstrXPath3 = "//"+lstrParentName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@href='"+lstrChildId+"']";
            if(Log.DEBUG <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentName><lstrRole>: "+lstrXPath2, _strClassName);
            }
            if(Log.DEBUG <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentName><lstrRole>: "+lstrXPath3, _strClassName);
            }
            if (lvect==null) {
              lvect = new Vector();
            }
            lvect.addElement(lstrXPath2);
            lvect.addElement(lstrXPath3);
            //-- case 3 as for case 1 but use entity rather than names
            // if the parent Class name is not the same as the supplied name
            // then add extra strings
            if ((lstrParentClassName != null) && (!lstrParentClassName.equals(lstrParentName))) {
              //--- id not href (lstrXPath4)
              String lstrXPath4 = "//"+lstrParentClassName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@id='"+lstrChildId+"']";
              //--- href not id (lstrXPath5)
              String lstrXPath5 = "//"+lstrParentClassName+"[@id='"+lstrParentId+"']/"+lstrRole+"[@href='"+lstrChildId+"']";
                if(Log.DEBUG <= Log._iLogLevel) {
                  Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentClassName><lstrRole>: "+lstrXPath4, _strClassName);
                }
                if(Log.DEBUG <= Log._iLogLevel) {
                  Log.logDebug("getAllRemovedAssociationXPaths() <lstrParentClassName><lstrRole>: "+lstrXPath5, _strClassName);
                }
              if (lvect==null) {
                lvect = new Vector();
              }
              lvect.addElement(lstrXPath4);
              lvect.addElement(lstrXPath5);
            }
          }
        }
      } else {
        if(Log.DEBUG <= Log._iLogLevel) {
          Log.logDebug("getAllRemovedAssociationXPaths() lvectChildRoles == null", _strClassName);
        }
      }
      //- create lstrXPath
      //- add to vector
      //- for each roleName for the Parent
      //- create and add xpath for each RoleName
      if (lvectParentRoles != null) {
        Enumeration lenumRole = lvectParentRoles.elements();
        while (lenumRole.hasMoreElements()) {
          String lstrRole = (String) lenumRole.nextElement();
          if (lstrRole != null) {
            //--- id not href (lstrXPath2)
            String lstrXPath2 = "//"+lstrRole+"[@id='"+lstrParentId+"']/"+lstrChildName+"[@id='"+lstrChildId+"']";
            //--- href not id (lstrXPath3)
            String lstrXPath3 = "//"+lstrRole+"[@id='"+lstrParentId+"']/"+lstrChildName+"[@href='"+lstrChildId+"']";
            if(Log.DEBUG <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrRole><lstrChildName>: "+lstrXPath2, _strClassName);
            }
            if(Log.DEBUG <= Log._iLogLevel) {
              Log.logDebug("getAllRemovedAssociationXPaths() <lstrRole><lstrChildName>: "+lstrXPath3, _strClassName);
            }
            if (lvect==null) {
              lvect = new Vector();
            }
            lvect.addElement(lstrXPath2);
            lvect.addElement(lstrXPath3);
          }
        }
      } else {
        if(Log.DEBUG <= Log._iLogLevel) {
          Log.logDebug("getAllRemovedAssociationXPaths() lvectParentRoles == null", _strClassName);
        }
      }
    }

    return lvect;
  }
  
  /**
   * Return the role names of the first entity's association ends whose other end matches
   * the second entity (by type or by role name)
   * @param aCcMTNode1, astrEntity2Name the 2 entities
   * @return Collection of RoleNames
   */
  public static Collection getAllRolesBetween2Entities(CcMTNode aCcMTNode1, String astrEntity2Name) {

      if(Log.DEBUG <= Log._iLogLevel) {
        Log.logDebug("getAllRolesBetween2Entities("+aCcMTNode1+", "
                     +astrEntity2Name+") BEGIN",_strClassName);
      }
      //- set up a Vector for the alias end names
      Vector lvect = new Vector(0);
      if (aCcMTNode1 != null) {
        CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode1.getUserObject();
        String lstrEntityName = (lCcTreeNode != null) ? lCcTreeNode.getIstrName() : null;
        if(Log.DEBUG <= Log._iLogLevel) {
          Log.logDebug("getAllRolesBetween2Entities() lstrEntityName: "+lstrEntityName, _strClassName);
        }
        if ((lCcTreeNode!=null) && (lCcTreeNode.ivectAssociations!=null)) {
          Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
          while(lenum.hasMoreElements()) {
            //-- get CcAssociation
            CcAssociation lCcAssociation = (CcAssociation) lenum.nextElement();
            if(Log.DEBUG <= Log._iLogLevel) {
              Log.logDebug("getAllRolesBetween2Entities() lCcAssociation: "+lCcAssociation.iArrCcAssociationEnd[0].getIstrType()+"->"+
                          lCcAssociation.iArrCcAssociationEnd[1].getIstrType(), _strClassName);
            }
            // End 1 is examined only when end 0 does not have this entity's type. For an
            // association whose two ends share the type, only the end 1 to end 0 match is tried.
            // The other end may match astrEntity2Name by type or by role name. The name collected
            // is the role name of this entity's own end.
            if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType()!=null && lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lstrEntityName)) {
              if(Log.DEBUG <= Log._iLogLevel) {
                Log.logDebug("getAllRolesBetween2Entities() "+lstrEntityName+" == "+
                            lCcAssociation.iArrCcAssociationEnd[0].getIstrType(), _strClassName);
              }
              if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(astrEntity2Name) || lCcAssociation.iArrCcAssociationEnd[1].getIstrName().equals(astrEntity2Name)) {
                String lstr = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
                if(Log.DEBUG <= Log._iLogLevel) {
                  Log.logDebug("getAllRolesBetween2Entities() lstr: "+lstr, _strClassName);
                }
                if (lstr != null) {
                  lvect.add(lstr);
                }
              }
            } else if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType()!=null && lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lstrEntityName)) {
              if(Log.DEBUG <= Log._iLogLevel) {
                Log.logDebug("getAllRolesBetween2Entities() "+lstrEntityName+" == "+
                            lCcAssociation.iArrCcAssociationEnd[1].getIstrType(), _strClassName);
              }
              if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(astrEntity2Name) || lCcAssociation.iArrCcAssociationEnd[0].getIstrName().equals(astrEntity2Name)) {
                String lstr = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
                if(Log.DEBUG <= Log._iLogLevel) {
                  Log.logDebug("getAllRolesBetween2Entities() lstr: "+lstr, _strClassName);
                }
                if (lstr != null) {
                  lvect.add(lstr);
                }
              }
            }
          }
        } else {
          Log.logDebug("getAllRolesBetween2Entities("+lstrEntityName+") CcTreeNode == null OR CcTreeNode.ivectAssociations == null",
                       _strClassName);
        }
      } else {
        Log.logDebug("getAllRolesBetween2Entities(CcMTNode) CcTreeNode == null", _strClassName);
      }

      return lvect;
  }
  
  /**
   * Get a list of all the navigable role names from the client entity to the supplier entity.
   * @param astrEntityClient
   * @param astrEntitySupplier
   * @return Collection of the navigable role names
   */
  public static Collection getNavigableRolesBetween2Entities(String astrEntityClient, String astrEntitySupplier) {
      // lcollRoleNames must be non-null, and getAssociatedEntityName must return non-null for each
      // role, or a NullPointerException is thrown. A role is kept only when it leads to the
      // supplier entity and is navigable from the client.
      Collection lcollRoleNames = getAllOtherRoleNamesForEntity(astrEntityClient);
      Vector lvectNavigableRoleNames = new Vector();
      Iterator litRoleNames = lcollRoleNames.iterator();
      while (litRoleNames.hasNext()) {
          String lstrRoleName = (String)litRoleNames.next();
          String lstrAssociatedEntityName = getAssociatedEntityName(astrEntityClient, lstrRoleName);
          if (lstrAssociatedEntityName.equals(astrEntitySupplier) && CcStaticSchemaTree.getRoleNavigability(astrEntityClient, lstrRoleName)) {
              lvectNavigableRoleNames.add(lstrRoleName);
          }
      }
      return lvectNavigableRoleNames;
  }

  /**
   * Return the CcMTNode in the hash for a given association end name (RoleName)
   * @param astrRoleName the roleName as a string
   * @return CcMTNode
   */
    public static CcMTNode getEntityByRoleName(String astrRoleName) {
        String lstrEntityName = null;
        if (astrRoleName != null) {
            Enumeration lenum = _hashEntity.elements();
            while (lenum.hasMoreElements()) {
                CcMTNode lTreeNode = (CcMTNode) lenum.nextElement();
                // Every value in _hashEntity must carry a CcTreeNode user object, since it is used
                // without a null check.
                CcTreeNode lCcTreeNode = (CcTreeNode) lTreeNode.getUserObject();
                if (lCcTreeNode.ivectAssociations != null) {
                    Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements();
                    while (lenum2.hasMoreElements()) {
                        CcAssociation lCcAssociation = (CcAssociation) lenum2.nextElement();
                        // The break leaves only the inner loop, so later entities are still
                        // scanned and the last match in Hashtable enumeration order wins. That
                        // order is unspecified. An end is considered only when both its type and
                        // its name are non-null.
                        if (lCcAssociation.iArrCcAssociationEnd[0].getIstrType() != null && lCcAssociation.iArrCcAssociationEnd[0].getIstrName() != null &&
                                lCcAssociation.iArrCcAssociationEnd[0].getIstrName().equals(astrRoleName)) {
                            lstrEntityName = lCcAssociation.iArrCcAssociationEnd[0].getIstrType();
                            break;
                        } else if (lCcAssociation.iArrCcAssociationEnd[1].getIstrType() != null && lCcAssociation.iArrCcAssociationEnd[1].getIstrName() != null &&
                                lCcAssociation.iArrCcAssociationEnd[1].getIstrName().equals(astrRoleName)) {
                            lstrEntityName = lCcAssociation.iArrCcAssociationEnd[1].getIstrType();
                            break;
                        }
                    }
                }
            }
            // The match gives the type name of the end with that role name, which is resolved back
            // to its node. The result is null for a null role name, an unknown role, or a type not
            // in _hashEntity.
            if (lstrEntityName != null) {
                CcMTNode lCcMTNodeReturn = getEntityByName(lstrEntityName);
                return lCcMTNodeReturn;
            }
        }
        return null;
    } //Hash List of all entities accessed by name
	
	//Walks the associations of every entity; the result vector is never filled, so this returns null
	public static Vector getAllCcCCEEAssociations()
	{
		Vector lvect = null;
		if (_hashEntity != null) //CcStaticSchemaTree is initialized
		{
			for (Enumeration lenum = _hashEntity.elements(); lenum.hasMoreElements();)
			{
				CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				
				if (lCcTreeNode.ivectAssociations !=null) { //Association holding Entity
					for (Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements(); lenum2.hasMoreElements();) {
						
						CcAssociation lCcAssociation = (CcAssociation) lenum2.nextElement();
					}
				}
			}
		}
		return lvect;
	}

	/**
	 * Builds namespace + '.' + class name. Example: namespace "pkg.model" and XML class
	 * "OrderType" give "pkg.model.OrderType". With a null namespace there is no prefix and no
	 * leading dot. With a null XML class, the entity name is used as the class name.
	 */
	public static String getFullClassName(String astrEntityName)
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null)
		{ // Entity not FOUND
			return astrEntityName; 
		}
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { //Entity Exists in Static Schema Tree w/out a CcTreeNode user object
			return astrEntityName;
		}
		
		String lstrNamespace = lCcTreeNode.getIstrNamespace();
		StringBuffer lstrbuf = new StringBuffer();
		
		if (lstrNamespace != null) {
			lstrbuf.append(lstrNamespace); 
			lstrbuf.append('.');
		}
		
		if (lCcTreeNode.getIstrXmlClassName() == null) {
			lstrbuf.append(astrEntityName);
		}
		else {
			lstrbuf.append(lCcTreeNode.getIstrXmlClassName());
		}
		return lstrbuf.toString();
	}
	
	/**
	 * Same rule as getFullClassName, using the external object class name. Example: namespace
	 * "pkg.ext" and no external object class, for entity "Order", give "pkg.ext.Order".
	 */
	public static String getFullObjectClassName(String astrEntityName) //gets the FULL EXTERNAL_OBJECT_CLASS name for the given Entity Name
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) {
			return astrEntityName; // Entity not FOUND
		}
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { // Entity exists in Static Schema Tree w/out a CcTreeNode user object
			return astrEntityName;
		}
		String lstrNamespace = lCcTreeNode.getIstrNamespace(); //Namespace is the package prefix of the class name
		StringBuffer lstrbuf = new StringBuffer();
		
		if (lstrNamespace != null)
		{
			lstrbuf.append(lstrNamespace); 
			lstrbuf.append('.');
		}
		
		if (lCcTreeNode.getIstrExternalObjectClassName() == null) // Name of EXTERNAL_OBJECT class
		{
			lstrbuf.append(astrEntityName);
		}
		else
		{
			lstrbuf.append(lCcTreeNode.getIstrExternalObjectClassName());
		}

		return lstrbuf.toString();
	}

	/**
	 * Returns the bare XML class name without any namespace. Falls back to the argument when there
	 * is no entity, no node, or no name.
	 */
	public static String getExternalClassName(String astrEntityName)
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return astrEntityName;
		}

		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();

		if (lCcTreeNode == null) { // no node object for the Entity
			return astrEntityName;
		}

		if (lCcTreeNode.getIstrXmlClassName() == null) {
			return astrEntityName;
		}

		return lCcTreeNode.getIstrXmlClassName();
	}
	
	public static String getExternalObjectClassName(String astrEntityName)
	{
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return astrEntityName;
		}
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { // no node object for the Entity
			return astrEntityName;
		}

		if (lCcTreeNode.getIstrExternalObjectClassName() == null) {
			return astrEntityName;
		}

		return lCcTreeNode.getIstrExternalObjectClassName();
	}

// get ExternalClassName Or Null if Not found	
	public static String getExternalClassNameOrNull(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return null;
		}

		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();

		if (lCcTreeNode == null) { // no node object for the Entity
			return null;
		}

		if (lCcTreeNode.getIstrXmlClassName() == null) {
			return null;
		}

		return lCcTreeNode.getIstrXmlClassName();
	}
	
	public static String getExternalObjectClassNameOrNull(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
		
		if (lCcMTNodeEntity == null) { // Entity not FOUND
			return null;
		}
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		
		if (lCcTreeNode == null) { // no node object for the Entity
			return null;
		}

		if (lCcTreeNode.getIstrExternalObjectClassName() == null) {
			return null;
		}

		return lCcTreeNode.getIstrExternalObjectClassName();
	}
	
	/**
	 * Falls back to the attribute name when the attribute is not found or has no XML property
	 * name.
	 */
	public static String getExternalAttrName(String astrEntityName, String astrAttributeName) {
        CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
		
		if (lCcTreeNode == null) { // Attribute not FOUND
			return astrAttributeName;
		}

		if (lCcTreeNode.getIstrXmlPropertyName() == null) {
			return astrAttributeName;
		}

		return lCcTreeNode.getIstrXmlPropertyName();
	}
   
   /**
    * The attribute must exist, because the node is dereferenced without a null check. Only derived
    * attributes count as transient. The result is the string "true" or "false".
    */
   public static String getAttributeTransientIndicator(String astrEntityName, String astrAttributeName)
   {
      CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
      
      if (lCcTreeNode.istrNodeType.equals("DerivedAttribute")) return "true";
   
      return "false";
   }                             
   
   public static boolean isAttributeTransient(String astrEntityName, String astrAttributeName)
   {
      CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
      
      if (lCcTreeNode.istrNodeType.equals("DerivedAttribute")) return true;
   
      return false;
   }
   
   /**
    * When no external data type is set, the internal type is returned. The attribute must exist.
    */
   public static String getExternalDataType(String astrEntityName, String astrAttributeName)
   {
      CcTreeNode lCcTreeNode = getAttribute(getEntityIdByName(astrEntityName), astrAttributeName);
      
      if (lCcTreeNode.istrExternalDataType == null) {
         return lCcTreeNode.getIstrType();
      } 
   
      return lCcTreeNode.istrExternalDataType;
   }
   
   /*Returns the CcAssociation of the given from Entity, Role name and to Entity*/
	public static CcAssociation getCcAssociation(String astrEntityNameFrom, String astrRoleName, String astrEntityNameTo) {
		
		CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityNameFrom);
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();		
		Iterator lIterator;
		CcAssociation lCcAssociation;
		
		if (lCcTreeNode.ivectAssociations != null) {
			lIterator = lCcTreeNode.ivectAssociations.iterator();
			while (lIterator.hasNext())	{
				lCcAssociation = (CcAssociation) lIterator.next();
				// The role name is read from the far end. Example: with end 0 typed Order and end
				// 1 named "items" and typed Item, the call (Order, "items", Item) matches. The
				// mirrored call on the same association is matched by the next branch.
				if (lCcAssociation.iArrCcAssociationEnd[1].istrName.equals(astrRoleName) && lCcAssociation.iArrCcAssociationEnd[0].istrType.equals(astrEntityNameFrom) && lCcAssociation.iArrCcAssociationEnd[1].istrType.equals(astrEntityNameTo)) { 
					return lCcAssociation;
				} else if (lCcAssociation.iArrCcAssociationEnd[0].istrName.equals(astrRoleName) && lCcAssociation.iArrCcAssociationEnd[1].istrType.equals(astrEntityNameFrom) && lCcAssociation.iArrCcAssociationEnd[0].istrType.equals(astrEntityNameTo)) { 
					return lCcAssociation;
				}
			}
		}
		return null;		
	}

	public static String getExternalRoleName(String astrEntityName, String astrRoleName) {
        CcAssociationEnd lCcAssociationEnd = null;
		CcAssociation lCcAssociation = getAssociationByEntityAndRole(astrEntityName, astrRoleName);
		
		if (lCcAssociation == null) { // Association not FOUND
			return astrRoleName; 
		}
		
		// Both ends are tested without an else. If both ends carry the same role name, end 1 is
		// the one that is used.
		if (lCcAssociation.iArrCcAssociationEnd[0].istrName.equals(astrRoleName)) {
			lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[0];
		}
		if (lCcAssociation.iArrCcAssociationEnd[1].istrName.equals(astrRoleName)) {
			lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[1];
		}
		
		if (lCcAssociationEnd == null) { // no Association end with this role name
			return astrRoleName;
		}
		
		if (lCcAssociationEnd.getIstrExternalRoleName() == null) {
			return astrRoleName;
		}
		
		return lCcAssociationEnd.getIstrExternalRoleName();
	}

	
	
	
	public static String getInternalEntityTypeFromExtEntityType(String astrExternalEntityName)
	{
		Enumeration lenum = _hashEntity.elements();
		
		// Hashtable enumeration order is unspecified. Each entity is tested on its XML class name
		// first, then its internal name, and the first entity that matches either one wins. An
		// entity enumerated earlier whose internal name matches the argument is returned before a
		// later entity whose XML class name matches.
		while (lenum.hasMoreElements()) //goes through static schema tree {internal_Name, Dradaza_Node_Object}
		{
			//entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();			
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			if ((lstrExternalClassName != null) && (lstrExternalClassName.equals(astrExternalEntityName))) {
				return lCcTreeNode.getIstrName();
			}
			
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName))	{
				return lCcTreeNode.getIstrName();
			}
		}
		return astrExternalEntityName; //if NO Entity Type Name found just return what was passed in: astrExternalEntityName
	}

	public static String getInternalEntityTypeFromExtObjectEntityType(String astrExternalEntityName)
	{
		Enumeration lenum = _hashEntity.elements();
		
		// Same ordering rule as the XML lookup, but on the external object class name. The first
		// hit in hash order wins.
		while (lenum.hasMoreElements()) //goes through static schema tree {internal_Name, Dradaza_Node_Object}
		{
			//entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();			
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			if ((lstrExternalObjectClassName != null) && (lstrExternalObjectClassName.equals(astrExternalEntityName))) {
				return lCcTreeNode.getIstrName();
			}
			
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName)) {
				return lCcTreeNode.getIstrName();
			}
		}
		return astrExternalEntityName; //if NO Entity Type Name found just return what was passed in: astrExternalEntityName
	}

	public static String getInternalRoleNameFromExtEntityTypeAndExtRoleName(String astrExternalEntityName, String astrExternalRoleName)
	{
		/*get INTERNAL ENTITY NAME*/
		String lstrInternalEntityType = getInternalEntityTypeFromExtEntityType(astrExternalEntityName);
		CcAssociationEnd lCcAssociationEnd = null;
		
		// The external entity name has been resolved to an internal one first, because the
		// association search matches on internal entity names.
		CcAssociation lCcAssociation = getAssociationByIntEntityTypeAndExtRoleName(lstrInternalEntityType, astrExternalRoleName);
		
		if ((lCcAssociation!=null) && (lCcAssociation.iArrCcAssociationEnd!=null)) {
			if (lCcAssociation.iArrCcAssociationEnd[0] != null) { //precondition
				String lstrInstrExternalRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
				if (lstrInstrExternalRoleName != null) {
					if (lstrInstrExternalRoleName.equals(astrExternalRoleName)) {
						lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[0];
					}
				}
			}
			
			// This test runs after the end 0 test, so when both ends have the same external role
			// name, end 1 wins. The method returns that end's internal name, or the argument if
			// the internal name is null.
			if (lCcAssociation.iArrCcAssociationEnd[1] != null) { //precondition
				String lstrInstrExternalRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
				if (lstrInstrExternalRoleName != null) {
					if (lstrInstrExternalRoleName.equals(astrExternalRoleName)) { 
						lCcAssociationEnd = lCcAssociation.iArrCcAssociationEnd[1];
					}
				}	
			}
			
			if (lCcAssociationEnd == null) {  // no Association end with this external role name
				return astrExternalRoleName;
			}
			
			if (lCcAssociationEnd.getIstrName() == null) {
				return astrExternalRoleName;
			}
			
			return lCcAssociationEnd.getIstrName();
		}
		
		return astrExternalRoleName;
	}
	
	public static CcAssociation getAssociationByIntEntityTypeAndExtRoleName(String astrIntEntityName, String astrExtRoleName)
	{
		if ((astrIntEntityName != null) && (astrExtRoleName != null)) {
			CcMTNode lSourceTreeNode = null;
			Enumeration lenum = _hashEntity.elements();
			
			while(lenum.hasMoreElements())
			{
				Object lobj = lenum.nextElement();
				
				// Table values may be a CcMTNode wrapping the tree node or a bare CcTreeNode. Both
				// forms reach the check below.
				if (lobj instanceof CcMTNode) {
					lSourceTreeNode = (CcMTNode)lobj;
					lobj = lSourceTreeNode.getUserObject();				
				}
				
				if (lobj instanceof CcTreeNode) {
					CcTreeNode lCcTreeNode = (CcTreeNode)lobj;
					
					if (lCcTreeNode.getIstrName().equals(astrIntEntityName)) {
						if (lCcTreeNode.ivectAssociations != null) {
							for (Enumeration lenum2 = lCcTreeNode.ivectAssociations.elements(); lenum2.hasMoreElements();)	{
								CcAssociation lCA = (CcAssociation)lenum2.nextElement();
								// When the entity sits on end 0, the external role is looked up on
								// end 1, and the reverse for end 1. The first matching association
								// wins. Null arguments return null without scanning.
								if ((lCA.iArrCcAssociationEnd[0].istrType.equals(astrIntEntityName)) && (lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName() != null) && (lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName().equals(astrExtRoleName))) {
									return lCA;
								} else if ((lCA.iArrCcAssociationEnd[1].istrType.equals(astrIntEntityName)) && (lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName() != null) && (lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName().equals(astrExtRoleName))) {
									return lCA;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public static String getInternalAttributeNameFromExtEntityTypeAndExternalAttributeName(String astrExternalEntityType, String astrExternalAttributeName)
	{
		CcMTNode lCcMTNodeHit = null;
		
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) {//entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			if ((lstrExternalClassName != null) && (lstrExternalClassName.equals(astrExternalEntityType))) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityType)) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
		}
		
		if (lCcMTNodeHit != null) {
			List lList = lCcMTNodeHit.getChildren();			
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext()) {				
				CcMTNode lCcMTNodeChild = (CcMTNode) lIterator.next();
				CcTreeNode lCcTreeNodeChild = (CcTreeNode) lCcMTNodeChild.getUserObject();
				// Only Attribute, DerivedAttribute and ExtendedAttribute children are considered.
				// The external property name is compared before the internal name.
				if (lCcTreeNodeChild.getIstrNodeType().equals("Attribute") || lCcTreeNodeChild.getIstrNodeType().equals("DerivedAttribute") || lCcTreeNodeChild.getIstrNodeType().equals("ExtendedAttribute")) {					
		            if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrExternalPropertyName())) {
		        		return lCcTreeNodeChild.getIstrName();	
		            } else if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrName())) { 
		                return lCcTreeNodeChild.getIstrName();
		            }					
				}
			}
		}
		return astrExternalEntityType;
	}

	public static String getInternalAttributeNameFromExtObjectEntityTypeAndExternalAttributeName(String astrExternalEntityType, String astrExternalAttributeName)	{
		CcMTNode lCcMTNodeHit = null;
		
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) { //entry is a complex object CcTreeNode stored here
			CcMTNode lCcMTNode = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			if ((lstrExternalObjectClassName != null) && (lstrExternalObjectClassName.equals(astrExternalEntityType))) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
			
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityType)) {
				lCcMTNodeHit = lCcMTNode;
				break;
			}
		}
		
		if (lCcMTNodeHit != null) {			
			List lList = lCcMTNodeHit.getChildren();			
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext()) {				
				CcMTNode lCcMTNodeChild = (CcMTNode) lIterator.next();
				CcTreeNode lCcTreeNodeChild = (CcTreeNode) lCcMTNodeChild.getUserObject();
				// Same child filter and comparison order as the XML variant, but the entity is
				// found by its external object class name.
				if (lCcTreeNodeChild.getIstrNodeType().equals("Attribute") || lCcTreeNodeChild.getIstrNodeType().equals("DerivedAttribute") || lCcTreeNodeChild.getIstrNodeType().equals("ExtendedAttribute")) {					
					if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrExternalPropertyName())) {
		        		return lCcTreeNodeChild.getIstrName();	
					} else if (astrExternalAttributeName.equals(lCcTreeNodeChild.getIstrName())) {
						return lCcTreeNodeChild.getIstrName();
					}
				}
			}
		}
		
		return astrExternalEntityType;
	}	
/************ :: return NULL INSTEAD IF NOT FOUND EXTERNAL TYPE AND LEAVE OUT INTERNAL NAME AS DEFAULT::**************/
	public static String getInternalEntityTypeFromExtEntityTypeOrReturnNull(String astrExternalEntityName)
	{
		Enumeration lenum = _hashEntity.elements();
		
		while(lenum.hasMoreElements())
		{
			CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			if ((lstrExternalClassName != null) && (lstrExternalClassName.equals(astrExternalEntityName)))
			{
				return lCcTreeNode.getIstrName();
			}
			
			// we will get here if astrExternalEntityName was really a BOM type AND NOT an external entity type in map
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName))
			{
				return lCcTreeNode.getIstrName();// just return BOM type
			}
		}
		// Null here, unlike the non-OrNull variant, lets callers detect that the name matched
		// neither an external nor an internal entity type.
		return null; //if NO Entity Type Name found return null
	}

	/************ :: return NULL INSTEAD IF NOT FOUND EXTERNAL TYPE AND LEAVE OUT INTERNAL NAME AS DEFAULT::**************/
	public static String getInternalEntityTypeFromExtObjectEntityTypeOrReturnNull(String astrExternalEntityName) {
		Enumeration lenum = _hashEntity.elements();
		
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNode = (CcMTNode)lenum.nextElement();
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			if ((lstrExternalObjectClassName != null) && (lstrExternalObjectClassName.equals(astrExternalEntityName))) {
				return lCcTreeNode.getIstrName();
			}
			
			// we will get here if astrExternalEntityName was really a BOM type AND NOT an external entity type in map
			if (lCcTreeNode.getIstrName().equals(astrExternalEntityName)) {
				return lCcTreeNode.getIstrName(); // just return BOM type
			}
		}
		return null;
	}

	/**
	 * Returns the internal entity type for the given external entity type; if there is none,
	 * treats the first argument as a parent role name and returns the entity type of the
	 * association end matching the parent and child role names, or null.
	 */
    public static String getIntEntityTypeByParentExtEntityTypeOrParentExtRoleNameAndChildExtRoleName(String astrParentExtEntityTypeOrExtRoleName, String astrChildExtRoleName) {
    	// An entity type match takes precedence, so a string that is both an entity name and a
    	// parent role name resolves as the entity.
    	String lstrInternalEntityType = getInternalEntityTypeFromExtEntityTypeOrReturnNull(astrParentExtEntityTypeOrExtRoleName);
		if (lstrInternalEntityType != null) { // return parent entity type
			return lstrInternalEntityType;
		}
		return getAssociationByParentExtRoleAndChildExtRoleName(astrParentExtEntityTypeOrExtRoleName, astrChildExtRoleName);
	}
	
	public static String getAssociationByParentExtRoleAndChildExtRoleName(String astrParentExtRole, String astrChildExtRole)	{
		if ((astrParentExtRole != null) && (astrChildExtRole != null)) {
			Enumeration lenumEntity = _hashEntity.elements();
			while (lenumEntity.hasMoreElements()) {
				CcMTNode lCcMTNode = (CcMTNode) lenumEntity.nextElement();
				CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				
				if (lCcTreeNode.ivectAssociations != null)	{
					for (Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements(); lenumAssoc.hasMoreElements();) {
						CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();
						//preconditions
						if ((lCA == null) || (lCA.iArrCcAssociationEnd == null) || (lCA.iArrCcAssociationEnd[0] == null) || (lCA.iArrCcAssociationEnd[1] == null)) {
							continue;
						}
						//where the parent is 1
						if (astrParentExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) || astrParentExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName()))	{
							//is its child the 0 ?
							if(astrChildExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) || astrChildExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName()))	{
								// The result is the entity type of the parent end, not the
								// association itself.
								return lCA.iArrCcAssociationEnd[1].getIstrType();
							}
						} else if (astrParentExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) || astrParentExtRole.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())) {
							//is its child the 1 ?
							if(astrChildExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) || astrChildExtRole.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())) {
								return lCA.iArrCcAssociationEnd[0].getIstrType();
							}
						}
					}
				}
			}
		}
		return null; // we did not find : parent - child
	}

    /**
     * Returns false for a null argument or when nothing matches. An Entity qualifies when it has a
     * child named astrChildIntAttr and either its own name equals that attribute name or any of
     * its associations has an End whose name or external role name equals astrParentIntRole. The
     * role is not tied to that attribute.
     */
    public static boolean isChildAttrByParentIntRoleAndChildIntAttrName(String astrParentIntRole, String astrChildIntAttr) {
		boolean lbReturn = false;
		if (astrParentIntRole == null) return lbReturn;
		if (astrChildIntAttr == null) return lbReturn;
		
		// iterate the entities
		CcMTNode lCcMTNode = null;
		CcTreeNode lCcTreeNode = null;
        Enumeration lenumEntity = _hashEntity.elements();
        while (lenumEntity.hasMoreElements()) {
            lCcMTNode = (CcMTNode) lenumEntity.nextElement();
			Vector lvect = lCcMTNode.getChildren();
			if (lvect == null) {
				continue;
			}
			
			// iterate the children of the entity
			for (Iterator lIterator = lvect.iterator(); lIterator.hasNext();) {
				CcMTNode lCcMTNodeChild = (CcMTNode) lIterator.next();
				CcTreeNode lCcTreeNodeChild = (CcTreeNode) lCcMTNodeChild.getUserObject();
				if (!astrChildIntAttr.equals(lCcTreeNodeChild.getIstrName())) {
					continue;
				}
				
				lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				if (astrChildIntAttr.equals(lCcTreeNode.getIstrName())) {
					return true;
				}
				
				if (lCcTreeNode.ivectAssociations == null) {
					continue;
				}
								
				// iterate the associations of this owner
				Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements();
				while(lenumAssoc.hasMoreElements()) {
					CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();				
					if (lCA == null) continue;
					if (lCA.iArrCcAssociationEnd == null) continue;
					if (lCA.iArrCcAssociationEnd[0] == null) continue;
					if (lCA.iArrCcAssociationEnd[1] == null) continue;
					if (astrParentIntRole.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) 
							|| astrParentIntRole.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())){
						return true;
					}
					if (astrParentIntRole.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) 
							|| astrParentIntRole.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())){
						return true;
					}
				}
            } // for (lIterator...)
        } // while (lenumEntity..)
		
        return lbReturn;
    } // isChildAttrByParentIntRoleAndChildIntAttrName(String astrParentIntRole, String astrChildIntAttr)


    /**
     * Returns the internal type of the matching End. Returns null when the Entity is unknown, has
     * no associations, or no End matches. The role name must be non-null once an association with
     * both Ends is reached.
     */
    public static String getIntChildEntityNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String astrIntParentEntityType, String astrExtChildRoleName) {
		String lstrReturn = null;
		
		// get the owner
		CcMTNode lCcMTNode = getEntityByName(astrIntParentEntityType);
		if (lCcMTNode == null) return lstrReturn;
		
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
		if (lCcTreeNode.ivectAssociations == null) return lstrReturn;
		
		// iterate the associations of this owner
		Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements();
		while(lenumAssoc.hasMoreElements()) {
			CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();				
			if (lCA == null) continue;
			if (lCA.iArrCcAssociationEnd == null) continue;
			if (lCA.iArrCcAssociationEnd[0] == null) continue;
			if (lCA.iArrCcAssociationEnd[1] == null) continue;
			// End 1 is tested before End 0, so when both Ends match the role name the type of End
			// 1 is returned.
			if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) 
					|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())){
				return lCA.iArrCcAssociationEnd[1].getIstrType();
			}
			if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) 
					|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())){
				return lCA.iArrCcAssociationEnd[0].getIstrType();
			}
		}
		return lstrReturn;
	} // getIntChildEntityNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String, String)
    
    /**
     * Returns the internal role name of the matching End. It logs only when the Entity is not
     * found.
     */
    public static String getIntChildRoleNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String astrIntParentEntityType, String astrExtChildRoleName) {
		String lstrReturn = null;
		
		// get the owner
		CcMTNode lCcMTNode = getEntityByName(astrIntParentEntityType);
		if (lCcMTNode != null) {
			CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			if (lCcTreeNode.ivectAssociations != null) {
				// iterate the associations of this owner
				Enumeration lenumAssoc = lCcTreeNode.ivectAssociations.elements();
				while(lenumAssoc.hasMoreElements()) {
					CcAssociation lCA = (CcAssociation) lenumAssoc.nextElement();				
					if (lCA == null) continue;
					if (lCA.iArrCcAssociationEnd == null) continue;
					if (lCA.iArrCcAssociationEnd[0] == null) continue;
					if (lCA.iArrCcAssociationEnd[1] == null) continue;
					// Same order as above: End 1 wins when both Ends match.
					if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrName()) 
							|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[1].getIstrExternalRoleName())){
						return lCA.iArrCcAssociationEnd[1].getIstrName();
					}
					if (astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrName()) 
							|| astrExtChildRoleName.equals(lCA.iArrCcAssociationEnd[0].getIstrExternalRoleName())){
						return lCA.iArrCcAssociationEnd[0].getIstrName();
					}
				}
			}
		} else {
			// Printed only at log level 50 or above.
			if (Log.DEBUG <= Log._iLogLevel) System.out.println("CcStaticSchemaTree.getIntChildRoleNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(" + astrIntParentEntityType + ", " + astrExtChildRoleName + ") NO ENTITY FOUND");
		}
		return lstrReturn;
	} // getIntChildRoleNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(String, String)
    
    /**
     * Returns {internal name, XML class name}, or the internal name twice when the Entity has no
     * XML class name. Returns null when nothing matches. Hashtable enumeration order is
     * unspecified, so when names collide across Entities the winner is not fixed.
     */
    public static String[] getIntEntityNameAndExternalName(String astrElementName) {
    	// Look through all of the entity names (and external names if there is one), and see if this element is an entity
    	Enumeration lenum = _hashEntity.elements();
    	CcMTNode lCcMTNode;
    	CcTreeNode lCcTreeNode;
    	while (lenum.hasMoreElements()) {
    		lCcMTNode = (CcMTNode) lenum.nextElement();
			lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			String lstrExternalClassName = lCcTreeNode.getIstrXmlClassName();
			// Check external, if we find it then return it
			if (lstrExternalClassName != null) {
				// has external name
				if (lstrExternalClassName.equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalClassName};
				}
				// doesn't match external, what about internal?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalClassName};
				}
			} else {
				// Does the element name equal the internal name?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
						// element name equals node (entity) internal name
						// Return the internal name twice, was no external
						return new String[] {lCcTreeNode.getIstrName(), lCcTreeNode.getIstrName()};
				}
			}
    	}
    	// Failure
    	return null;
    }

    /**
     * Same as getIntEntityNameAndExternalName, but it matches the external object class name.
     */
    public static String[] getIntEntityNameAndExternalObjectName(String astrElementName) {
    	// Look through all of the entity names (and external names if there is one), and see if this element is an entity
    	Enumeration lenum = _hashEntity.elements();
    	CcMTNode lCcMTNode;
    	CcTreeNode lCcTreeNode;
    	while (lenum.hasMoreElements()) {
    		lCcMTNode = (CcMTNode) lenum.nextElement();
			lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
			String lstrExternalObjectClassName = lCcTreeNode.getIstrExternalObjectClassName();
			// Check external, if we find it then return it
			if (lstrExternalObjectClassName != null) {
				// has external name
				if (lstrExternalObjectClassName.equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalObjectClassName};
				}
				// doesn't match external, what about internal?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
					return new String[] {lCcTreeNode.getIstrName(), lstrExternalObjectClassName};
				}
			} else {
				// Does the element name equal the internal name?
				if (lCcTreeNode.getIstrName().equals(astrElementName)) {
						// element name equals node (entity) internal name
						// Return the internal name twice, was no external
						return new String[] {lCcTreeNode.getIstrName(), lCcTreeNode.getIstrName()};
				}
			}
    	}
    	// Failure
    	return null;
    }
    
	/**
	 * Fills in JavaBean style getter and setter method names for the attributes
	 * and association ends of every entity that have no object field name yet.
	 */
	public static void populatePropertiesUsingJavaBeanStandard() {
		String lstrDefaultCollectionType = CcProperties.getCcProperty("com.dradaza.designer.vocabulary.autofill.objectPropertyAutoFillCollectionType");
		String lstrUseIsForBoolean = CcProperties.getCcProperty("com.dradaza.designer.vocabulary.autofill.useIsMethodForBoolean");
		boolean lbUseIsForBoolean = false;
		// The is prefix is used only when the property equals "true", ignoring case.
		if ( (lstrUseIsForBoolean != null) && (lstrUseIsForBoolean.equalsIgnoreCase("true")) ) {
			lbUseIsForBoolean = true;
		}

		// With no property set, "*" Ends default to the collection type "Vector".
		if (lstrDefaultCollectionType == null) {
			lstrDefaultCollectionType = "Vector";
		}

		// iterate the Entities, then their attributes
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNodeEntity = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();
			
			int liMax = lCcMTNodeEntity.getChildCount();
			for (int li = 0; li < liMax; li++) {
				CcMTNode lCcMTNodeAttr = (CcMTNode) lCcMTNodeEntity.getChildAt(li);
				CcTreeNode lCcTreeNodeAttr = (CcTreeNode) lCcMTNodeAttr.getUserObject();
				/* Only the attributes without an object field name get JavaBean method names */
				if (lCcTreeNodeAttr.getIstrObjectFieldName() == null) {
					String lstrExtAttrName = lCcTreeNodeAttr.getIstrExternalPropertyNameOrDefault();
					String lstrExtDataType = lCcTreeNodeAttr.getIstrExternalDataTypeOrDefault();
					String lstrUpperCaseAttrName = lstrExtAttrName;
					if (lstrExtAttrName != null) {
						// Example: "amount" becomes getAmount and setAmount, or isAmount when the
						// is option is on and the external type is exactly "Boolean".
						char[] lcArr = lstrExtAttrName.toCharArray();
						lcArr[0] = Character.toUpperCase(lcArr[0]);
						lstrUpperCaseAttrName = new String(lcArr);
					}
					if (lCcTreeNodeAttr.getIstrObjectGetMethod() == null) {
						if( (lbUseIsForBoolean) 
										&& (lstrExtDataType != null) 
										&& (lstrExtDataType.equals("Boolean")) ) {
								lCcTreeNodeAttr.setIstrObjectGetMethod("is" + lstrUpperCaseAttrName);
						} else {
							lCcTreeNodeAttr.setIstrObjectGetMethod("get" + lstrUpperCaseAttrName);
						}
					}
		
					if (lCcTreeNodeAttr.getIstrObjectSetMethod() == null) {
						lCcTreeNodeAttr.setIstrObjectSetMethod("set" + lstrUpperCaseAttrName);
					}	
				}
			}
			
			if (lCcTreeNodeEntity.ivectAssociations == null) continue;
			Enumeration lenum2 = lCcTreeNodeEntity.ivectAssociations.elements();			
			while(lenum2.hasMoreElements()) {
				CcAssociation lCcAssociation = (CcAssociation) lenum2.nextElement();
				if (lCcAssociation.iArrCcAssociationEnd == null) continue;
				boolean lbZero = false;
				boolean lbOne = false;
				// Any result above 1 marks both Ends. The null checks below still skip a missing
				// End.
				int liSwitch = whichEndShouldBePopulated(lCcAssociation);
				if (liSwitch == 0) lbZero = true;
				if (liSwitch == 1) lbOne = true;
				if (liSwitch > 1) { //return 2 (or even 3:neither)
					lbZero = true;
					lbOne = true;
				}
				if ( (lCcAssociation.iArrCcAssociationEnd[0] != null) 
						&& (lbZero) ) {
					setCcAssociationEnd(lCcAssociation.iArrCcAssociationEnd[0], lstrDefaultCollectionType);
				}
				if ( (lCcAssociation.iArrCcAssociationEnd[1] != null) 
						&& (lbOne) ) {
					setCcAssociationEnd(lCcAssociation.iArrCcAssociationEnd[1], lstrDefaultCollectionType);
				}
			}
		}		
	}

	/**
	 * Determine if just one and which End of the association will be populated
	 * @param aCcAssociation the association object to sort out
	 * @return int 0 or 1 means yes, just one and which one. Respectively.
	 * @return int 2 means both
	 * @return int 3 means neither
	 */
	private static int whichEndShouldBePopulated(CcAssociation aCcAssociation) {
		boolean lbZero = false;
		boolean lbOne = false;
		if ( (aCcAssociation.iArrCcAssociationEnd[0] == null ) 
				|| (aCcAssociation.iArrCcAssociationEnd[1] == null) ) return 3;
		
		// both ends with external role names or with collection types: populate both
		String lstrExtRoleName0 = aCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
		String lstrExtRoleName1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
		if ( (lstrExtRoleName0 != null)
				&& (lstrExtRoleName0.length() > 0)
				&& (lstrExtRoleName1 != null)
				&& (lstrExtRoleName1.length() > 0) ) {
				return 2;
		}
		String lstrCollectionType0 = aCcAssociation.iArrCcAssociationEnd[0].getIstrCollectionType();
		String lstrCollectionType1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrCollectionType();
		if ( (lstrCollectionType0 != null)
				&& (lstrCollectionType0.length() > 0)
				&& (lstrCollectionType1 != null)
				&& (lstrCollectionType1.length() > 0) ) {
				return 2;
		}
		
		// otherwise check each End on its own
		lbZero = checkAnAssociationEnd(aCcAssociation, 0);
		lbOne = checkAnAssociationEnd(aCcAssociation, 1);
		
		// Both flags are already computed, so the non-short-circuit & gives the same result as &&.
		if (lbZero & lbOne) return 2;
		if (lbZero) return 0;
		if (lbOne) return 1;
		
		return 3;
	}	

	/**
	 * ai selects the End being checked (any ai above 0 means End 1) and the other index is its
	 * partner. Tests run in order: this End alone has an external role name, then this End alone
	 * has a collection type, then this End is navigable, then this End has multiplicity "1" and
	 * the partner "*". Example: End 0 not navigable, no names or collection types, multiplicities
	 * "1" and "*", so ai 0 gives true and ai 1 gives false.
	 */
	private static boolean checkAnAssociationEnd(CcAssociation aCcAssociation, int ai) {
		int li0 = 0;
		int li1 = 1;
		if (ai > 0) {
			li0 = 1;
			li1 = 0;
		}
		boolean lbReturn = false;
		
		String lstrExtRoleName0 = aCcAssociation.iArrCcAssociationEnd[li0].getIstrExternalRoleName();
		String lstrExtRoleName1 = aCcAssociation.iArrCcAssociationEnd[li1].getIstrExternalRoleName();
		
		// only this End has an external role name
		if ( ((lstrExtRoleName0 != null) && (lstrExtRoleName0.length() >= 1))
				&& ((lstrExtRoleName1 == null) || (lstrExtRoleName1.length() <= 0)) ) {
			lbReturn = true;
		} else {
			// only this End has a collection type
			String lstrCollectionType0 = aCcAssociation.iArrCcAssociationEnd[li0].getIstrCollectionType();
			String lstrCollectionType1 = aCcAssociation.iArrCcAssociationEnd[li1].getIstrCollectionType();
			if ( ((lstrCollectionType0 != null)	&& (lstrCollectionType0.length() > 0))
					&& ((lstrCollectionType1 == null) || (lstrCollectionType1.length() < 1)) ) {
					lbReturn = true;
			} else {
				boolean lbIsNavigable = aCcAssociation.iArrCcAssociationEnd[li0].getIbIsNavigable();
				if (lbIsNavigable) {
					lbReturn = true;  
				} else {
					// one-to-many and not navigable
					String lstrMultiplicity0 = aCcAssociation.iArrCcAssociationEnd[li0].getIstrMultiplicity();
					String lstrMultiplicity1 = aCcAssociation.iArrCcAssociationEnd[li1].getIstrMultiplicity();
					if (  (lstrMultiplicity0 != null)
							&& (lstrMultiplicity0.length() > 0)
							&& (lstrMultiplicity1 != null)
							&& (lstrMultiplicity1.length() > 0)
							&& (lstrMultiplicity0.equals("1") && (lstrMultiplicity1.equals("*"))) ) {
						lbReturn = true;
					} else {
						lbReturn = false;
					}
				}
			}
		}
		return lbReturn;
	} // checkAnAssociationEnd(CcAssociation, int)
	
	/**
	 * The role name falls back to the internal End name when the external one is null or empty.
	 * Example: "orders" gives getOrders and setOrders.
	 */
	private static void setCcAssociationEnd(CcAssociationEnd aCcAssociationEnd, String astrDefaultCollectionType) {
		/* Only the ends without an object field name get JavaBean method names */
		if (aCcAssociationEnd.getIstrObjectFieldName() == null) {
			String lstrExtRoleName = aCcAssociationEnd.getIstrExternalRoleName();
			if ( (lstrExtRoleName == null) || (lstrExtRoleName.length() < 1) ){
				lstrExtRoleName = aCcAssociationEnd.getIstrName();
			}
			String lstrUpperCaseRoleName = lstrExtRoleName;
			if ( (lstrExtRoleName != null) && (lstrExtRoleName.length() > 0) ) {
				char[] lcArr = lstrExtRoleName.toCharArray();
				lcArr[0] = Character.toUpperCase(lcArr[0]);
				lstrUpperCaseRoleName = new String(lcArr);
			}
			
			if (aCcAssociationEnd.getIstrObjectGetMethod() == null) {
				aCcAssociationEnd.setIstrObjectGetMethod("get" + lstrUpperCaseRoleName);
			}

			if (aCcAssociationEnd.getIstrObjectSetMethod() == null) {
				aCcAssociationEnd.setIstrObjectSetMethod("set" + lstrUpperCaseRoleName);
			}			

			// Only a null collection type is replaced, and only when the multiplicity is "*". An
			// empty string is kept. The multiplicity must be non-null here.
			if ( (aCcAssociationEnd.getIstrCollectionType() == null)
					&& (aCcAssociationEnd.getIstrMultiplicity().equals("*")) ) {
				aCcAssociationEnd.setIstrCollectionType(astrDefaultCollectionType);
			} // if (aCcAssociationEnd.getIstrCollectionType() == null)
		}	
	} // setCcAssociationEnd(CcAssociationEnd, string)

	/**
	 * Returns a Vector containing all External Role Names ( [0] and [1])
	 * for this Association on this External Entity Type.
	 * As the Association is between a Parent and a Child Entity and
	 * [1] is the Child, the field for the where the Association is stored
	 * may be either 0  or 1.
	 * 
	 * @param astrExtenalEntityType
	 * @return Vector, never null
	 */
	public static Vector getAllExtAliaeForThisExtEntityType(String astrExtenalEntityType) {
		Vector lvect = new Vector();
		CcMTNode lCcMTNodeEntity = getEntityByExternalName(astrExtenalEntityType);
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		if (lCcTreeNode.ivectAssociations == null) return lvect;
		// iterate the entity association
		for (Iterator lIterator = lCcTreeNode.ivectAssociations.iterator(); lIterator.hasNext();) {
			CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
			addToAliasVector(lCcAssociation, lCcTreeNode, lvect, 0);
			addToAliasVector(lCcAssociation, lCcTreeNode, lvect, 1);
		}
		return lvect;
	} // getAllExtAliaeForThisExtEntityType(String)
	
	/**
	 * Returns a Vector containing the External Role Names, or the internal
	 * Role Names where there is none, of the Association Ends whose type
	 * is this Entity's type.
	 * 
	 * @param astrInternalEntityType
	 * @return Vector, never null
	 */
	public static Vector getAllExtRoleNamesForIntEntityTypeWithDefaults(String astrInternalEntityType) {
		Vector lvect = new Vector();
		CcMTNode lCcMTNodeEntity = getEntityByName(astrInternalEntityType);
		if (lCcMTNodeEntity == null) {
			// try External Name
			lCcMTNodeEntity = getEntityByExternalName(astrInternalEntityType);
		}
		if (lCcMTNodeEntity == null) return lvect;
		CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeEntity.getUserObject();
		if (lCcTreeNode.ivectAssociations == null) return lvect;
		// iterate the entity association
		for (Iterator lIterator = lCcTreeNode.ivectAssociations.iterator(); lIterator.hasNext();) {
			CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
			//0
			if ( (lCcAssociation.iArrCcAssociationEnd[0].getIstrType().equals(lCcTreeNode.getIstrType())) ) {
				String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
				if ( (lstrExtRoleName == null) || (lstrExtRoleName.length() < 1) ) {
					lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
				}
				lvect.add(lstrExtRoleName);
			}
			//1
			if ( (lCcAssociation.iArrCcAssociationEnd[1].getIstrType().equals(lCcTreeNode.getIstrType())) ) {
				String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
				if ( (lstrExtRoleName == null) || (lstrExtRoleName.length() < 1) ) {
					lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
				}
				lvect.add(lstrExtRoleName);
			}			
		}
		return lvect;
	} // getAllExtRoleNamesForIntEntityTypeWithDefaults(String)
	/**
	 * ai names the End expected to have this Entity's type, and the other index is the opposite
	 * End. Each role name of this Entity is paired with each role name of the other Entity plus
	 * that Entity's name. Example: this side {a, b}, other side {c} plus parent P gives {a,c},
	 * {a,P}, {b,c}, {b,P}.
	 */
	private static void addToAliasVector(CcAssociation aCcAssociation, CcTreeNode aCcTreeNode, Vector avect, int ai) {
		aCcTreeNode.getIstrXmlClassNameOrDefault();
		Vector lvectThis = getAllExtRoleNamesForIntEntityTypeWithDefaults(aCcTreeNode.getIstrType());
		int li0 = 0;
		int li1 = 1;
		if (ai == 0) {
			li0 = 1;
			li1 = 0;
		}
		
		// If [li1] is the one of this Entity, then the other Entity is always li0

		if (aCcAssociation.iArrCcAssociationEnd[li1].getIstrType().equals(aCcTreeNode.getIstrType())) {				
			// The other Entity's name falls back from the End's external type to the external
			// class name of its internal type, and then to the internal type itself.
			String lstrExtParentName = aCcAssociation.iArrCcAssociationEnd[li0].getIstrExternalType();
			if (lstrExtParentName == null) { 
				String lstrParentType = aCcAssociation.iArrCcAssociationEnd[li0].getIstrType();				
				lstrExtParentName = getExternalClassName(lstrParentType);
				if (lstrExtParentName == null) {
					lstrExtParentName = lstrParentType;
				}
			}

			// This lookup may receive an external name; it still resolves because
			// getAllExtRoleNamesForIntEntityTypeWithDefaults retries by external name.
			Vector lvectThat = getAllExtRoleNamesForIntEntityTypeWithDefaults(lstrExtParentName);
			lvectThat.add(lstrExtParentName);
			for (Iterator lIteratorThis = lvectThis.iterator(); lIteratorThis.hasNext();) {
				String lstrThisRoleName = (String) lIteratorThis.next();
				for (Iterator lIteratorThat = lvectThat.iterator(); lIteratorThat.hasNext();) {
					String lstrThatRoleName = (String) lIteratorThat.next();
					avect.add(new String[] { lstrThisRoleName, lstrThatRoleName });
				}
			}
		}
	} // end addToAliasVector(CcAssociation, CcTreeNode, Vector, int)
	
	private static void postProcessRoleNamesToHandleAsianLanguages(DesignerInternalFrameSchema aDesignerInternalFrameSchema) {
		// No entities means nothing to do.
		if (_hashEntity == null) return;
		if (_hashEntity.size() < 1) return;
		
		// iterate the entities
		Enumeration lenum = _hashEntity.elements();
		while (lenum.hasMoreElements()) {
			CcMTNode lCcMTNodeEntity = (CcMTNode) lenum.nextElement();
			CcTreeNode lCcTreeNodeEntity = (CcTreeNode) lCcMTNodeEntity.getUserObject();
			String lstrEntityId = lCcTreeNodeEntity.getIstrId();
			
			// get the association			
			if (lCcTreeNodeEntity.ivectAssociations == null) continue;
			new Hashtable();

			for (Iterator lIterator = lCcTreeNodeEntity.ivectAssociations.iterator(); lIterator.hasNext();) {
				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
				if (lCcAssociation.iArrCcAssociationEnd == null) continue;
				// For each association, End 1 is handled before End 0.
				handleEachAssociationEndForAsianLanguages(1, lCcAssociation, lstrEntityId, aDesignerInternalFrameSchema);
				handleEachAssociationEndForAsianLanguages(0, lCcAssociation, lstrEntityId, aDesignerInternalFrameSchema);
			}
		} // eachEntity
	} // CcMTNodes of the entities in the model


  /**
   * <pre>
   * private static void handleEachAssociationEndForAsianLanguages
   * (int ai,CcAssociation aCcAssociation,String astrEntityId,DesignerInternalFrameSchema aDesignerInternalFrameSchema)
   * {
   * description  : when the target role name equals the target entity type,
   *                let the schema frame refine the role name and rename the
   *                role if it changed.
   * param        : ai - use iArrCcAssociationEnd[ai] for source and the other
   *                side for target
   *              : aCcAssociation - roles
   *              : astrEntityId - id of the entity we are traversing
   *              : aDesignerInternalFrameSchema - refines the role names
   * modifiers    : static private
   * return       : none
   * </pre>
   */
  private static void handleEachAssociationEndForAsianLanguages
  (int ai,CcAssociation aCcAssociation,String astrEntityId,DesignerInternalFrameSchema aDesignerInternalFrameSchema)
  {
    // ai selects the source end, and the other end is the target. For example, ai == 0 gives
    // source 0 and target 1.
    if(ai < 0 || ai > 1)
      return;

    if(aCcAssociation == null)
      return;

    if(astrEntityId == null)
      return;

    int liTarget = 0;
    int liSource = 1;
    if(ai == 0)
    {
      liTarget = 1;
      liSource = 0;
    }
    // Both association ends and the source type id must be non-null here. Only the
    // iArrCcAssociationEnd array is checked by callers.
    if(aCcAssociation.iArrCcAssociationEnd[liSource].getIstrTypeId().equals(astrEntityId))
    {
      String lstrSourceRoleName   = aCcAssociation.iArrCcAssociationEnd[liSource].getIstrName();
      String lstrSourceEntityType = aCcAssociation.iArrCcAssociationEnd[liSource].getIstrType();
      String lstrTargetRoleName   = aCcAssociation.iArrCcAssociationEnd[liTarget].getIstrName();
      String lstrTargetEntityType = aCcAssociation.iArrCcAssociationEnd[liTarget].getIstrType();
      String lstrAssociationName  = aCcAssociation.getIstrName();

      // dont send any blanks in;
      if(lstrTargetRoleName == null || lstrTargetRoleName.length() < 1)
        return;

      if(lstrTargetEntityType == null || lstrTargetEntityType.length() < 1)
        return;

      if(lstrSourceRoleName == null || lstrSourceRoleName.length() < 1)
        return;

      if(lstrSourceEntityType == null || lstrSourceEntityType.length() < 1)
        return;

      if(lstrAssociationName == null || lstrAssociationName.length() < 1)
        return;

      // Only a default role, whose name is exactly the target type, is offered for refinement. A
      // role the user already named is left alone.
      if(lstrTargetRoleName.equals(lstrTargetEntityType))
      {
        CcAssociationParameters lCcAssociationParameters = new CcAssociationParameters();
        lCcAssociationParameters.istrSourceEntityName   = lstrSourceEntityType;
        lCcAssociationParameters.istrTargetEntityName   = lstrTargetEntityType;
        lCcAssociationParameters.istrSourceToTargetRole = lstrTargetRoleName;
        lCcAssociationParameters.istrTargetToSourceRole = lstrSourceRoleName;
        lCcAssociationParameters.istrAssociationName    = lstrAssociationName;
        // aDesignerInternalFrameSchema must be non-null once this point is reached, because it is
        // dereferenced without a check.
        lCcAssociationParameters = aDesignerInternalFrameSchema.refineValues(lCcAssociationParameters);
        // The role is renamed only when the refined name is non-null and actually differs, so an
        // unchanged answer costs nothing.
        if(lCcAssociationParameters.istrSourceToTargetRole != null
          && !lCcAssociationParameters.istrSourceToTargetRole.equals(lstrTargetRoleName))
        {
          renameAnAssociation(astrEntityId, lstrTargetRoleName, lCcAssociationParameters.istrSourceToTargetRole);
          lCcAssociationParameters.istrAssociationName = lstrAssociationName;
        }
      }
    }

    return;
  }


  static private void postProcessDuplicateOclDefaultRoleNames()
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    // The table is keyed by association end id. An end listed under several entities therefore
    // gets one entry and one new name.
    Hashtable lhashRename = new Hashtable(); //<CcAssociationEndId,String newRoleName>

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String lstrEntityId = lCcTreeNodeEntity.getIstrId();
      if( lCcTreeNodeEntity.ivectAssociations != null)
      {
        // Duplicates are collected per entity. The same role name on two different entities is not
        // a clash.
        Hashtable lhashPossibleDuplicates = new Hashtable(); //<String role name,Vector association end ids>
        Iterator lIterator = lCcTreeNodeEntity.ivectAssociations.iterator();
        while(lIterator.hasNext())
        {
        	CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
          if(lCcAssociation.iArrCcAssociationEnd != null)
          {
            // End 1 is registered before end 0 for each association. This order fixes which id
            // comes first in a duplicate vector and so keeps its name. Swapping the calls changes
            // which role gets renamed.
            handleEachAssociationEnd(1,lCcAssociation, lstrEntityId, lhashPossibleDuplicates);
            handleEachAssociationEnd(0,lCcAssociation, lstrEntityId, lhashPossibleDuplicates);
          }
        }
        // Keys and values are paired by position. This holds because both enumerations walk the
        // same unmodified Hashtable in the same order.
        Enumeration lenumKey = lhashPossibleDuplicates.keys();
        Enumeration lenumVal = lhashPossibleDuplicates.elements();
        while(lenumKey.hasMoreElements() && lenumVal.hasMoreElements())
        {
          String  lstrRoleName = (String)lenumKey.nextElement();
          Vector  lvectAE_Ids = (Vector)lenumVal.nextElement();
          if(lvectAE_Ids.size() > 1)
          {
            Enumeration lenumId = lvectAE_Ids.elements();
            boolean lbFirst = true;
            // A new CcUniqueNumber is created for each duplicated role name.
            CcUniqueNumber lCcUniqueNumber = new CcUniqueNumber();
            while(lenumId.hasMoreElements())
            {
              String lstrAE_Id = (String) lenumId.nextElement();
              // The name is built for the first id too and then discarded. getNextNumber is
              // therefore called once more than there are renames, and the renamed ends get the
              // values from the second call onward.
              String lstrNewRoleName = new StringBuffer().append(lstrRoleName).append(lCcUniqueNumber.getNextNumber("_",false)).toString();
              if( !lbFirst )
              {
                lhashRename.put(lstrAE_Id, lstrNewRoleName);
              }
              lbFirst = false;
            }
          }
        }
      } // if ivect assoc
    } // while iterator

    // now we have a table of CcAssociationEndIds and their new role names.
    // now we need to traverse each entity's association vector and reset
    // their respective names.
    if(lhashRename.size() > 0)
    {
      // Renames are applied only after every entity has been scanned. Role names therefore do not
      // change while duplicates are still being counted.
      traveseAllAssociationsAndApplyNewRoleNames(lhashRename);
    }
    return;
  }


  /**
   * <pre>
   * private static void traveseAllAssociationsAndApplyNewRoleNames
   * (Hashtable ahashtRename)
   * {
   * description  : traverse all entities in model and rename any role
   *                names we encounter
   * param        : ahashtRename - <String association end id,String
   *                astrNewRoleName>
   * nostrong&weak: none
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  static private void traveseAllAssociationsAndApplyNewRoleNames
  (Hashtable ahashtRename)
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    if(ahashtRename == null)
      return;

    if(ahashtRename.size() < 1)
      return;

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      if( lCcTreeNodeEntity.ivectAssociations != null)
      {

        Iterator lIterator = lCcTreeNodeEntity.ivectAssociations.iterator();
        while(lIterator.hasNext())
        {
        	CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
          Object lobj = null;
          if(lCcAssociation.iArrCcAssociationEnd != null)
          {
            // Each end is looked up on its own, so an association with one null end still has the
            // other renamed.
            if(lCcAssociation.iArrCcAssociationEnd[0] != null)
            {
              lobj = ahashtRename.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrId());
              if( lobj != null)
              {
                String lstrNewRoleName = (String)lobj;
                lCcAssociation.iArrCcAssociationEnd[0].setIstrName(lstrNewRoleName);
              }
            }

            if(lCcAssociation.iArrCcAssociationEnd[1] != null)
            {
              lobj = ahashtRename.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrId());
              if( lobj != null)
              {
                String lstrNewRoleName = (String)lobj;
                lCcAssociation.iArrCcAssociationEnd[1].setIstrName(lstrNewRoleName);
              }
            }
          }
        }
      } // if ivect assoc
    } // while iterator

    return;
  }


  /**
   * <pre>
   * private static void handleEachAssociationEnd
   * (int ai,CcAssociation aCcAssociation,String astrEntityId,Hashtable ahashPossibleDuplicates)
   * {
   * description  : called from postProcessDuplicateOclDefaultRoleNames()
   * param        : ai - use iArrCcAssociationEnd[ai] for the role and the other
   *                side for the entity
   *              : aCcAssociation - roles
   *              : astrEntityId - id of the entity we are traversing
   *              : ahashPossibleDuplicates - <String role name,vector of
   *                association end ids>
   * nostrong&weak: none
   * modifiers    : static private
   * return       : none
   * see          : postProcessDuplicateOclDefaultRoleNames()
   * exception    : none
   * </pre>
   */
  private static void handleEachAssociationEnd
  (int ai,CcAssociation aCcAssociation,String astrEntityId,Hashtable ahashPossibleDuplicates)
  {
    if(ai < 0 || ai > 1)
      return;

    if(aCcAssociation == null)
      return;

    if(astrEntityId == null)
      return;

    if(ahashPossibleDuplicates == null)
      return;

    int li = 0;
    // li is the opposite end from ai. The role at ai is recorded only when the opposite end's type
    // is the entity being traversed, meaning the role leads away from that entity.
    if(ai == 0)li = 1;
    if(aCcAssociation.iArrCcAssociationEnd[li].getIstrTypeId().equals(astrEntityId))
    {
      String lstrRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrName();
      String lstrExtRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrExternalRoleName();
      // The role name is forced to a lower-case first letter. When no external role name exists
      // yet, the original spelling is kept there. For example, role "Customer" becomes name
      // "customer" with external name "Customer". An external name that is already set is never
      // overwritten.
      if(!isFirstCharLowerCase(lstrRoleName))
      {
        String lstrNewRoleName = firstCharToLowerCase(lstrRoleName);
        if(lstrExtRoleName == null)
        {
          aCcAssociation.iArrCcAssociationEnd[ai].setIstrExternalRoleName(lstrRoleName);
        }
        aCcAssociation.iArrCcAssociationEnd[ai].setIstrName(lstrNewRoleName);
        lstrRoleName = lstrNewRoleName;
      }

      // The name and external name are read again because the block above may have changed both.
      lstrRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrName();
      lstrExtRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrExternalRoleName();


      String lstrAE_Id = aCcAssociation.iArrCcAssociationEnd[ai].getIstrId();
      String lstrTempRoleName = lstrRoleName;
      lstrExtRoleName = aCcAssociation.iArrCcAssociationEnd[ai].getIstrExternalRoleName();
      String lstrEntityType = aCcAssociation.iArrCcAssociationEnd[ai].getIstrType();

      // dont send any blanks in;
      if(lstrRoleName == null || lstrRoleName.length() < 1)
        return;

      if(lstrAE_Id == null || lstrAE_Id.length() < 1)
        return;

      // Ends without an external role name are never treated as duplicates.
      if(lstrExtRoleName == null || lstrExtRoleName.length() < 1)
        return;

      if(lstrEntityType == null || lstrEntityType.length() < 1)
        return;

      // The role was lower-cased above, so its first letter is raised again to compare it with an
      // upper-case external name. For example, "customer" becomes "Customer" to match external
      // name "Customer".
      if( !isFirstCharLowerCase(lstrExtRoleName) && isFirstCharLowerCase(lstrRoleName))
      {
        lstrTempRoleName = firstCharToUpperCase(lstrRoleName);
      }


      // Both comparisons are case-sensitive. Only a role whose name, external name and entity type
      // all agree counts as a default name. It is keyed by the lower-cased role name.
      if(lstrTempRoleName.equals(lstrExtRoleName) && lstrTempRoleName.equals(lstrEntityType))
      {
        // key is role name
        Vector lvect = new Vector();
        // This is a get-or-create of the id vector for the role name, and ids are appended in call
        // order.
        Object lobj = ahashPossibleDuplicates.get(lstrRoleName);
        if( lobj != null)
        {
          lvect = (Vector)lobj;
        }
        lvect.add(lstrAE_Id);
        ahashPossibleDuplicates.put(lstrRoleName,lvect);
      }
    }

    return;
  }


  /**
   * <pre>
   * static public boolean isFirstCharLowerCase (String astr)
   * {
   * description  : check and return true if astr has LowerCase as
   *                the first char.
   * param        : astr the str to check if has LowerCase
   * nostrong&weak: none
   * modifiers    : static public
   * return       : true if astr has LowerCase as the first char.
   * exception    : none
   * </pre>
   */
  static public boolean isFirstCharLowerCase(String astr)
  {
    // Null and empty strings give false. Characters that have no case, such as digits or '_', give
    // true, because lower-casing leaves them equal. The default locale is used.
    if(astr == null || astr.length() <= 0)
      return false;

    String lstr1 = astr.substring(0,1);
    String lstr2 = lstr1.toLowerCase();
    if( lstr1.equals(lstr2) )
    {
      return true;
    }
    return false;
  }

  /**
   * <pre>
   * static public String firstCharToUpperCase(String astr)
   * {
   * description  : Create a char array from the astr and convert the first
   *                char to upper,then return the converted string.
   * param        : astr the str that needs it first letter to be upper case.
   * nostrong&weak: none
   * modifiers    : static public
   * return       : the string whose first letter is upper case.
   * exception    : none
   * </pre>
   */
  static public String firstCharToUpperCase(String astr)
  {
    // astr must be non-null and non-empty. An empty string throws ArrayIndexOutOfBoundsException
    // at index 0.
    char lcArr[] = astr.toCharArray();
    lcArr[0]     = Character.toUpperCase(lcArr[0]);
    return new String(lcArr);
  }

  /**
   * <pre>
   * static public String firstCharToLowerCase(String astr)
   * {
   * description  : Create a char array from the astr and convert the first
   * char to lower,then return the converted string.
   * param        : astr the str that needs it first letter to be Lower case.
   * nostrong&weak: none
   * modifiers    : static public
   * return       : the string whose first letter is lower case.
   * exception    : none
   * </pre>
   */
  static public String firstCharToLowerCase(String astr)
  {
    // astr must be non-null and non-empty. An empty string throws ArrayIndexOutOfBoundsException
    // at index 0.
    char lcArr[] = astr.toCharArray();
    lcArr[0]     = Character.toLowerCase(lcArr[0]);
    return new String(lcArr);
  }


  /**
   * <pre>
   * private static void postProcessExtNames ()
   * {
   * description  : In meta model, set the missing external names of all
   *                entities, attributes and roles to their internal names.
   * param        : none
   * nostrong&weak: none
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  static private void postProcessExtNames()
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String lstrExternalClassName =  lCcTreeNodeEntity.getIstrXmlClassName();
      // A null or empty external class name falls back to the internal name, and an existing one
      // is kept.
      if( lstrExternalClassName == null || lstrExternalClassName.length() < 1)
      {
        lCcTreeNodeEntity.setIstrXmlClassName(lCcTreeNodeEntity.getIstrName());
      }

      postProcessExtAttributeNames(lCcMTNodeEntity);

      if( lCcTreeNodeEntity.ivectAssociations != null)
      {
        postProcessExtRoleNames(lCcTreeNodeEntity.ivectAssociations);
      }

    } // while iterator

  }


  /**
   * <pre>
   * @description : set the missing external name of each attribute to its name
   * @param 			 : the CcMTNode entity
   * @exception   : none
   */
  private static void postProcessExtAttributeNames(CcMTNode aCcMTNodeEntity)
  {
    if(aCcMTNodeEntity == null)
      return;

    List lList = aCcMTNodeEntity.getChildren();
    if(lList == null)
      return;

    if(lList.size() < 1)
      return;

    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
    	CcMTNode lCcMTNodeChild = (CcMTNode)lIterator.next();
      CcTreeNode lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();
      String lstrExternalPropertyName = lCcTreeNodeChild.getIstrExternalPropertyName();
      // A null or empty external property name falls back to the attribute's internal name.
      if( lstrExternalPropertyName == null || lstrExternalPropertyName.length() < 1)
      {
        lCcTreeNodeChild.setIstrExternalPropertyName(lCcTreeNodeChild.getIstrName());
      }
    }
  }


  /**
   * <pre>
   * private static void postProcessExtRoleNames
   * @description : set the missing external role name of each role to its name
   * @param 			 : the associations
   * @exception   : none
   */
  private static void postProcessExtRoleNames(Vector avectAssociations)
  {
    if(avectAssociations == null)
      return;

    if(avectAssociations.size() < 1)
      return;

    Iterator lIterator = avectAssociations.iterator();
    while(lIterator.hasNext())
    {
    	CcAssociation lCcAssociation = (CcAssociation)lIterator.next();
      if(lCcAssociation.iArrCcAssociationEnd != null)
      {
        if(lCcAssociation.iArrCcAssociationEnd[0] != null)
        {
          String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
          // A null or empty external role name falls back to that end's internal name.
          if( lstrExtRoleName == null || lstrExtRoleName.length() < 1)
          {
            lCcAssociation.iArrCcAssociationEnd[0].setIstrExternalRoleName(lCcAssociation.iArrCcAssociationEnd[0].getIstrName());
          }
        }

        if(lCcAssociation.iArrCcAssociationEnd[1] != null)
        {
          String lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
          if( lstrExtRoleName == null || lstrExtRoleName.length() < 1)
          {
            lCcAssociation.iArrCcAssociationEnd[1].setIstrExternalRoleName(lCcAssociation.iArrCcAssociationEnd[1].getIstrName());
          }
        }
      }
    }
  }


  /**
   * <pre>
   * private static void postProcessValidateXmlNames ()
   * {
   * description  : check the entity, attribute and role names as xml names
   * modifiers    : static private
   * return       : none
   * </pre>
   */
  static private void postProcessValidateXmlNames()
  {
    if(_hashEntity == null)
      return;

    if(_hashEntity.size() < 1)
      return;

    Enumeration lenum = _hashEntity.elements();
    while(lenum.hasMoreElements())
    {
      CcMTNode   lCcMTNodeEntity   = (CcMTNode)lenum.nextElement();
      CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
      String lstrClassName = lCcTreeNodeEntity.getIstrName();
      isValidXmlElementName(lstrClassName);
      postProcessValidateXmlAttributeNames(lCcMTNodeEntity);

      if( lCcTreeNodeEntity.ivectAssociations != null)
      {
        postProcessValidateXmlRoleNames(lCcTreeNodeEntity.ivectAssociations);
      }

    } // while iterator

  }


  /**
   * <pre>
   * private static boolean isValidXmlElementName (String astrName)
   * {
   * description  : a valid name does not start with "xml" in any case and
   *                consists of java identifier chars only
   * modifiers    : static private
   * return       : true if astrName is a valid name
   * </pre>
   */
  private static boolean isValidXmlElementName(String astrName)
  {
    if(astrName == null || astrName.length() <= 0)
      return false;

    // Any name starting with "xml" in any case is rejected. For example, "XmlOrder" and "xMLdata"
    // both give false.
    if( astrName.length() >= 3 &&
      new String(astrName.substring(0,1)).equalsIgnoreCase("X") &&
      new String(astrName.substring(1,2)).equalsIgnoreCase("M") &&
      new String(astrName.substring(2,3)).equalsIgnoreCase("L") )
    {
      return false;
    }

    // The first character must be able to start a Java identifier, so "1st" fails while "_id" and
    // "Order1" pass. '$' is accepted as well.
    if(!java.lang.Character.isJavaIdentifierStart(astrName.charAt(0)))
    {
      return false;
    }

    char[] lcArr = astrName.toCharArray();
    for( int li = 0; li < lcArr.length; li++)
    {
      if(!java.lang.Character.isJavaIdentifierPart(lcArr[li]))
      {
        return false;
      }
    }
    return true;
  }


  /**
   * <pre>
   * private static void postProcessValidateXmlAttributeNames
   * {
   * description  : check the attribute names of an entity as xml names
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  private static void postProcessValidateXmlAttributeNames(CcMTNode aCcMTNodeEntity)
  {
    if(aCcMTNodeEntity == null)
      return;

    List lList = aCcMTNodeEntity.getChildren();
    if(lList == null)
      return;

    if(lList.size() < 1)
      return;

    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
    	CcMTNode lCcMTNodeChild = (CcMTNode)lIterator.next();
      CcTreeNode lCcTreeNodeChild = (CcTreeNode)lCcMTNodeChild.getUserObject();
      String lstrName = lCcTreeNodeChild.getIstrName();
      isValidXmlElementName(lstrName);
    }
  }


  /**
   * <pre>
   * private static void  postProcessValidateXmlRoleNames
   * {
   * description  : check the role names of the associations as xml names
   * modifiers    : static private
   * return       : none
   * exception    : none
   * </pre>
   */
  private static void postProcessValidateXmlRoleNames(Vector avectAssociations)
  {
    if(avectAssociations == null)
      return;

    if(avectAssociations.size() < 1)
      return;

    Iterator lIterator = avectAssociations.iterator();
    while(lIterator.hasNext())
    {
    	CcAssociation lCcAssociation = (CcAssociation)lIterator.next();
      if(lCcAssociation.iArrCcAssociationEnd != null)
      {
        if(lCcAssociation.iArrCcAssociationEnd[0] != null)
        {
          String lstrRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
          isValidXmlElementName(lstrRoleName);
        }

        if(lCcAssociation.iArrCcAssociationEnd[1] != null)
        {
          String lstrRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
          isValidXmlElementName(lstrRoleName);
        }
      }
    }
  }


  /**
   * <pre>
   * private static void postProcessRestoreIntNames
   * @description : looks for any changed names in the xml file (when
   * 							appropriate) and changes the internal name in the
   * 							the static model to match that of xml.
   * @param 			 : the xml document
   * @nostrong weak : none
   * @exception   : none
   */
  static private void postProcessRestoreIntNames(Document aDocCce)
  {
    if(_hashEntity == null)
    {
      // Each early return is logged to standard output and leaves the model unchanged.
      System.out.println("_hashEntity    == null");
      return;
    }

    if(_hashEntity.size() < 1)
    {
      System.out.println("_hashEntity.size() < 1");
      return;
    }

    if(aDocCce == null)
    {
      System.out.println("aDocCce        == null");
      return;
    }

    // go get allTreeNodeEntitys using the document. that way we keep the order they came in when loaded.
    Element lElemRoot = aDocCce.getRootElement();
    // Entity elements are the direct children of the root, and they are visited in document order.
    List lList = lElemRoot.getChildren();
    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
      Element lElemEntity = (Element)lIterator.next();
      String lstrIntName = lElemEntity.getName();
      // JDOM returns null for an absent attribute. "externalclassname" is consulted only when
      // "xmlclassname" is absent or empty. An element with neither is skipped without a message.
      String lstrXmlName  = lElemEntity.getAttributeValue("xmlclassname");
      if(lstrXmlName == null || lstrXmlName.length() < 1)
      {
        // fall back to the "externalclassname" attribute
        lstrXmlName  = lElemEntity.getAttributeValue("externalclassname");
      }

      if(lstrXmlName != null)
      {
        //  get the entity by its xml name.
        CcMTNode lCcMTNode = getEntityByExternalNameNoDefault(lstrXmlName);
        if(lCcMTNode != null)
        {
          // The case-insensitive comparison means names that differ only in case keep their
          // current internal name.
          if( !lstrXmlName.equalsIgnoreCase(lstrIntName) )
          {
            CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
            lCcTreeNode.setIstrName(lstrIntName);
          }

          postProcessRestoreIntAttributeOrRoleNames(lCcMTNode,lElemEntity);

        }
        else
        {
          // The entity in the document has no counterpart in the model. This is logged, and its
          // attributes and roles are not visited.
          System.out.println(new StringBuffer().append(lstrXmlName).append(" is no longer in the xmi!").toString());
        }
      }
    } // while iterator
  }


  /**
   * <pre>
   * private static void postProcessRestoreIntAttributeOrRoleNames 
   * @description : restores the internal names of the entity's attributes
   * 							and roles from the entity's xml element.
   * @param 			 :   CcMTNode an entity,start with this entity's 
   * 							the attributes or the CcMTNode an entity,start with 
   * 							this entity's the roles.
   * @nostrong weak : none
   * @modifiers   : static private
   */
  private static void postProcessRestoreIntAttributeOrRoleNames(CcMTNode aCcMTNodeEntity,Element aElemEntity)
  {
    if(aCcMTNodeEntity == null)
      return;

    // Only the entity node is null-checked, so aElemEntity must be non-null. The single caller
    // passes the element it is iterating.
    List lList = aElemEntity.getChildren();
    if(lList == null)
      return;

    if(lList.size() < 1)
      return;

    Iterator lIterator = lList.iterator();;
    while(lIterator.hasNext())
    {
      Element lElemAttrOrRole = (Element)lIterator.next();
      if(lElemAttrOrRole != null)
      {
        String lstrNodeType = lElemAttrOrRole.getAttributeValue("nodetype");
        if(lstrNodeType != null)
        {
          // Node types are matched exactly and case-sensitively. Children with any other nodetype,
          // or none, are ignored.
          if( lstrNodeType.equals("Attribute"))
          {
            String lstrIntName = lElemAttrOrRole.getName();
            String lstrExtName = lElemAttrOrRole.getAttributeValue("externalpropertyname");
            // An attribute element without "externalpropertyname" is skipped without a message.
            if(lstrExtName != null)
            {
              // in the case of the atribute we need to change the name of the child in CcMTNodeEntity.
              // its getUserObject() is a CcTreeNode
              CcMTNode lCcMTNode = getAttributeByExternalNameNoDefault(aCcMTNodeEntity,lstrExtName);
              if(lCcMTNode != null)
              {
                // As with entities, a difference in case alone does not rename.
                if( !lstrExtName.equalsIgnoreCase(lstrIntName) )
                {
                  CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                  lCcTreeNode.setIstrName(lstrIntName);
                }
              }
              else
              {
                System.out.println(new StringBuffer().append(lstrExtName).append(" is no longer in the xmi!").toString());
              }
            }
          }
          else
            if( lstrNodeType.equals("Association"))
            {
              String lstrIntName        = lElemAttrOrRole.getName();
              String lstrExtName        = lElemAttrOrRole.getAttributeValue("externalrolename");
              lElemAttrOrRole.getAttributeValue("reverseexternaltype");
              String lstrReverseExtRoleName = lElemAttrOrRole.getAttributeValue("reverseexternalrolename");
              // the role is looked up in the entity's associations by its external name and the reverse external role name
              Object[] lobjArr = getAssociationEndByExternalNameNoDefault(aCcMTNodeEntity,lstrExtName, lstrReverseExtRoleName);
              if(lobjArr != null)
              {
                // The lookup returns the association at index 0 and the matching end at index 1.
                CcAssociation lCcAssociation = (CcAssociation)lobjArr[0];
                CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd)lobjArr[1];
                if( lCcAssociationEnd != null)
                {
                  if( !lstrExtName.equalsIgnoreCase(lstrIntName) )
                  {
                    CcTreeNode lCcTreeNodeEntity = (CcTreeNode)aCcMTNodeEntity.getUserObject();
                    // The rename passes the owning entity's id, the end's id, its current internal
                    // name and the element name from the document as the new name.
                    renameAnAssociation( lCcTreeNodeEntity.getIstrId(), lCcAssociationEnd.getIstrId(),lCcAssociationEnd.getIstrName(),lstrIntName);
                  }
                }
              }
            }
        }

      }

    } // while iterator
  }
    
    // Finds the association and association end whose external role name and reverse external role name match.
    public static Object[] getAssociationEndByExternalNameNoDefault(CcMTNode CcMTNodeEntity, String astrExternalRoleName, String astrReverseExtRoleName) {
        CcTreeNode lCcTreeNode = (CcTreeNode)CcMTNodeEntity.getUserObject();
        
        // An entity with no association list, or an empty one, has nothing to match.
        if (lCcTreeNode.ivectAssociations == null) {
            return null;
        }
        if (lCcTreeNode.ivectAssociations.size() < 1) {
            return null;
        }

        String lstrExtRoleName;
        String lstrRevExtRoleName;
        CcAssociation lCcAssociation;

        // Associations are scanned in vector order and the first match wins.
        for (Iterator lIterator = lCcTreeNode.ivectAssociations.iterator(); lIterator.hasNext(); ) {
            lCcAssociation = (CcAssociation)lIterator.next();
            if (lCcAssociation.iArrCcAssociationEnd == null) {
                continue;
            }
            
            // End 0 is tried before end 1, so when both ends match the pair of names, end 0 is
            // returned. The end's own external role name must equal astrExternalRoleName and the
            // opposite end's name must equal astrReverseExtRoleName, both ignoring case.
            if (lCcAssociation.iArrCcAssociationEnd[0] != null) {
                lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
                lstrRevExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
                if (lstrExtRoleName != null && lstrExtRoleName.equalsIgnoreCase(astrExternalRoleName)) {
                    if (lstrRevExtRoleName != null && lstrRevExtRoleName.equalsIgnoreCase(astrReverseExtRoleName)) {
                        // Element 0 is the association and element 1 the matching end; callers
                        // read them by position.
                        return new Object[] {lCcAssociation, lCcAssociation.iArrCcAssociationEnd[0]};
                    }
                }
            }
            
            // Same test with the ends swapped: end 1 supplies the role name and end 0 the reverse
            // role name.
            if (lCcAssociation.iArrCcAssociationEnd[1] != null) {                
                lstrExtRoleName = lCcAssociation.iArrCcAssociationEnd[1].getIstrExternalRoleName();
                lstrRevExtRoleName = lCcAssociation.iArrCcAssociationEnd[0].getIstrExternalRoleName();
                if (lstrExtRoleName != null && lstrExtRoleName.equalsIgnoreCase(astrExternalRoleName)) {
                    if (lstrRevExtRoleName != null && lstrRevExtRoleName.equalsIgnoreCase(astrReverseExtRoleName)) {
                        return new Object[] {lCcAssociation, lCcAssociation.iArrCcAssociationEnd[1]};
                    }
                }
            }
            
        } // end of for(...

        return null;
    } // end of getAssociationEndByExternalNameNoDefault(CcMTNode CcMTNodeEntity, String astrExternalRoleName, String astrReverseExtRoleName)

    
    /**
     *  Find the first class child carrying the old role name and rename it,
     *  then rename the role name references of the association.
     *    Note: Since only the first matching class is renamed this may not find the true
     *          owner.
     * @param astrSourceId <br>
     *        String - Instance Id of the MTNode to find the child
     * @param astrAssociationEndId <br>
     *        String - Instance Id of the MTNode of the association to find the match
     * @param astrOldName <br>
     *        String - original role name
     * @param astrNewName <br>
     *        String - new role name
     * @return CcMTNode - the last child examined (the renamed one if a match was found), or null
     */
    public static CcMTNode renameAnAssociation(String astrSourceId, 
                                               String astrAssociationEndId, 
                                               String astrOldName, 
                                               String astrNewName  ) {
    
        if (astrSourceId == null) {
            Log.logWarning("renameAnAssociation() astrSourceId is null", _strClassName);
        }
        if (astrAssociationEndId == null) {
            Log.logWarning("renameAnAssociation() astrAssociationEndId is null", _strClassName);
        }
        if (astrOldName == null) {
            Log.logWarning("renameAnAssociation() astrOldName is null", _strClassName);
        }
        if (astrNewName == null) {
            Log.logWarning("renameAnAssociation() astrNewName is null", _strClassName);
        }
        CcMTNode lCcMTNodeChild = null;
        // Nothing is renamed unless all four arguments are non-null; each null one was already
        // logged above.
        if (   astrSourceId != null
            && astrAssociationEndId != null 
            && astrOldName != null
            && astrNewName != null ) {
            
        // The debug trace is built only at log level 50 or higher, keeping the string
        // concatenation off the normal path.
        if ( Log.DEBUG <= Log._iLogLevel ) {
            Log.logDebug("renameAnAssociation("
                    + astrSourceId
                    + ", " 
                    + astrAssociationEndId 
                    + ", " 
                    + astrOldName
                    + ", " 
                    + astrNewName
                    + ") BEGIN"
            ,  _strClassName);
        }
            // An unknown source id leaves the result null and skips the rename entirely.
            CcMTNode lCcMTNodeSource = (CcMTNode)_hashEntity.get(astrSourceId);
            if (lCcMTNodeSource != null) {
                // only the first matching class found in family is renamed.
                CcTreeNode lCcTreeNode;
                int liMax = lCcMTNodeSource.getChildCount();
                for (int li = 0; li < liMax; li++) {
                    lCcMTNodeChild = (CcMTNode)lCcMTNodeSource.getChildAt(li);
                    lCcTreeNode = (CcTreeNode) lCcMTNodeChild.getUserObject();
                    // Match the class with the old role name, rename it.
                    if (lCcTreeNode.istrNodeType.equals("Class")) {
                        if (lCcTreeNode.istrRoleName.equals(astrOldName)) {
                            lCcTreeNode.istrRoleName = astrNewName;
                            // Stops at the first match, so later children with the same role name
                            // keep the old name.
                            break;
                        }
                    }
                }
                // rename the references in Source, at both ends of association
                renameRoleName(astrSourceId, astrAssociationEndId, astrOldName, astrNewName);
            }
        }
        // When no child matched, this is the last child looked at, not null; it is null only when
        // an argument is null, the source id is unknown or the source has no children.
        return lCcMTNodeChild;
    } // end renameAnAssociation(String astrSourceId, String astrAssociationEndId, String astrOldName, String astrNewName)

    
    public static void clearJdbcErrorMessages() {
        _vectJdbcErrorMessages.clear();
    }

    public static void addJdbcErrorMessages(String astrErrorMessage) {
        _vectJdbcErrorMessages.add(astrErrorMessage);
    }

    /**
     * This hands out the shared static vector itself, so callers see later adds and clears, and
     * changes they make reach every other user.
     */
    public static Vector getJdbcErrorMessages() {
        return _vectJdbcErrorMessages;
    }

    /**
     * Generates the Dradaza Data Objects. Returns the InheritanceAndInterfaceLookup
     * from the generator, or null if there are no entities.
     */
    public static InheritanceAndInterfaceLookup genModels(String astrPackageName
                                                         ,boolean abEnhaceCDOs
                                                         ,Properties apropJdbcProperties 
                                                         ) 
            throws CcJavaCompilerException {
        
        // _hashEntity must be set; an empty map gives null without creating a generator.
        if (_hashEntity.isEmpty()) return null;
        DradazaDataObjectGenerator lGen = new DradazaDataObjectGenerator();
        return lGen.generateDataObjects(abEnhaceCDOs, apropJdbcProperties);
    } // end of genModels(String astrPackageName, boolean abEnhaceCDOs, Properties apropJdbcProperties)

    public static CcJdbcDatabaseMetaDataLookup getDatabaseMetaData() {
        return cCcJdbcDatabaseMetaDataLookup;
    }
    
    public static void setDatabaseMetaData(CcJdbcDatabaseMetaDataLookup aCcJdbcDatabaseMetaDataLookup) {
        cCcJdbcDatabaseMetaDataLookup = aCcJdbcDatabaseMetaDataLookup;
    }  
    
    // This returns null until it has been set. Calling method must handle null.
    public static JavaMetaDataLookup getJavaMetaData() {
        return cJavaMetaDataLookup;
    }
    public static void setJavaMetaData(JavaMetaDataLookup aJavaMetaDataLookup) {
        cJavaMetaDataLookup = aJavaMetaDataLookup;
    }  

    public static InheritanceAndInterfaceLookup getInheritanceAndInterfaceLookup() {
        // Built on first call only; later calls return the cached instance until it is replaced.
        if (cInheritanceAndInterfaceLookup == null) {
            InheritanceAndInterfaceLookup lInheritanceAndInterfaceLookup = new InheritanceAndInterfaceLookup();
			
			// Load the CII from the vocabulary archive on first access.
			try {
	            Document lDoc = CcUtil.getVocabInheritanceAndInterfaceFile(_archive, _strFilePath);
				lInheritanceAndInterfaceLookup.loadDocument(lDoc);
				
			} catch (CcUtilException e) {
                // Failure to read the CII file is logged at level 40 or higher and otherwise
                // ignored; the empty lookup is still used.
                if ( Log.INFO <= Log._iLogLevel ) {//CII import is not fatal.
                    Log.logException(e,
                            "Failed to locate the CII file in the Vocabulary: " + e.getMessage(),
                            _strClassName);
	                    }
            }
			
            // The lookup is cached even when loading failed, so a missing CII file leaves an empty
            // lookup in place and the load is not tried again until
            // setInheritanceAndInterfaceLookup replaces it.
            cInheritanceAndInterfaceLookup = lInheritanceAndInterfaceLookup;
        }
        return cInheritanceAndInterfaceLookup;
    }
    public static void setInheritanceAndInterfaceLookup(InheritanceAndInterfaceLookup aInheritanceAndInterfaceLookup) {
        cInheritanceAndInterfaceLookup = aInheritanceAndInterfaceLookup;
    }

    public static String getClassNameForEntity(String astrEntityName) {
        // cJavaMetaDataLookup must already be set, since isLoaded is called on it directly; a set
        // but unloaded lookup throws IllegalStateException.
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }            
        
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
        String lstrClassName = lCcTreeNode.getIstrExternalObjectClassNameOrDefault();
        String lstrPackageName = lCcTreeNode.getIstrNamespace();
        
        // A namespace stored on the entity wins; only when it is not valid is the package taken
        // from the Java metadata.
        if (!CcUtil.isValid(lstrPackageName)) {
            lstrPackageName = cJavaMetaDataLookup.getPackageNameForClass(lstrClassName);
        }
        
        // For example package "a.b" and class "Order" give "a.b.Order"; no package from either
        // source gives null rather than a bare class name.
        return lstrPackageName == null ? null : lstrPackageName + "." + lstrClassName;
    }
    
    public static String getPackageNameForEntity(String astrEntityName) {
       String lstrClassNameFull = getClassNameForEntity(astrEntityName);
       if (lstrClassNameFull == null) return null;
        
       // The full name is built as package + "." + class, so for "a.b.Order" this yields "a.b".
       int liIndexLastDot = lstrClassNameFull.lastIndexOf(".");
       if (liIndexLastDot < 0) {
           return null;
       }
       return lstrClassNameFull.substring(0, liIndexLastDot);
    }
      
    public static String getUnqualifiedClassNameForEntity(String astrEntityName) {
        String lstrClassNameFull = getClassNameForEntity(astrEntityName);
        if (lstrClassNameFull == null) return null;
                
        int liIndexLastDot = lstrClassNameFull.lastIndexOf(".");
        if (liIndexLastDot < 0 || liIndexLastDot >= lstrClassNameFull.length()) {
            return null;
        }
        
        // For "a.b.Order" this yields "Order".
        return lstrClassNameFull.substring(liIndexLastDot + 1, lstrClassNameFull.length());
     }

        
    /**
     * Returns whether the java class for this entity is an interface or not. 
     * @param astrEntityName
     * @return true if the java class is an interface, false otherwise or if the class is not found
     */
    public static boolean isJavaMetaDataClassAnInterface(String astrEntityName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine the java class
        return lJavaMetaDataClass.isInterface();
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed through public
     * get and set methods for the attribute.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if both the get and the set method are accessed
     */
    public static boolean isAttributeMethodAccessed(String astrEntityName, String astrAttributeName) {
        // The get check runs first; when it is false, the set method is not looked up.
        return isAttributeGetMethodAccessed(astrEntityName, astrAttributeName) && isAttributeSetMethodAccessed(astrEntityName, astrAttributeName);
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed through a public
     * get method for the attribute. If no field name is set for the attribute, the get method
     * is checked against the java class metadata.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if the get method is accessed
     */
    public static boolean isAttributeGetMethodAccessed(String astrEntityName, String astrAttributeName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        // The field name is checked before the class lookup, so a configured field name gives
        // false even when the entity's class is not in the metadata.
        String lstrAttributeObjectFieldName = getAttributeObjectFieldName(astrEntityName, astrAttributeName);
        if (CcUtil.isValid(lstrAttributeObjectFieldName)) return false; // Field is being accessed instead.
        
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        String lstrObjectGetMethodOrDefault = getAttributeObjectGetMethodOrDefault(astrEntityName, astrAttributeName);
        
        return lJavaMetaDataClass.isValidAttributeGetMethod(lstrObjectGetMethodOrDefault);
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed through a public
     * set method for the attribute. If no field name is set for the attribute, the set method
     * is checked against the java class metadata.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if the set method is accessed
     */
    public static boolean isAttributeSetMethodAccessed(String astrEntityName, String astrAttributeName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        String lstrAttributeObjectFieldName = getAttributeObjectFieldName(astrEntityName, astrAttributeName);
        if (CcUtil.isValid(lstrAttributeObjectFieldName)) return false; // Field is being accessed instead.
        
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        
        String lstrObjectSetMethodOrDefault = getAttributeObjectSetMethodOrDefault(astrEntityName, astrAttributeName);
        
        return lJavaMetaDataClass.isValidAttributeSetMethod(lstrObjectSetMethodOrDefault);
    }
    
    /**
     * Looks up the specified vocabulary attribute to determine if the field is accessed directly.
     * If neither a get nor a set method is set for the attribute, the field name is checked
     * against the java class metadata.
     * @param astrEntityName
     * @param astrAttributeName
     * @return true if the field is accessed directly
     */
    public static boolean isAttributeFieldAccessed(String astrEntityName, String astrAttributeName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        
        String lstrAttributeObjectGetMethod = getAttributeObjectGetMethod(astrEntityName, astrAttributeName);
        String lstrAttributeObjectSetMethod = getAttributeObjectSetMethod(astrEntityName, astrAttributeName);
        // Either an explicit get or an explicit set method is enough to rule out direct field
        // access.
        if (CcUtil.isValid( lstrAttributeObjectGetMethod) || CcUtil.isValid(lstrAttributeObjectSetMethod)) return false; // Method is being accessed instead.
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        
        String lstrObjectFieldName = getAttributeObjectFieldNameOrDefault(astrEntityName, astrAttributeName);
        return lJavaMetaDataClass.isValidAttributeFieldName(lstrObjectFieldName);
    }
    
    
    /**
     * Looks up the specified vocabulary association to determine if the field is accessed through a public
     * get method for the association. If no field name is set for the association end, the get
     * method is checked against the java class metadata.
     * @param astrEntityName
     * @param astrRoleName
     * @return true if the get method is accessed
     */
    public static boolean isAssociationMethodAccessed(String astrEntityName, String astrRoleName) {
        if (!cJavaMetaDataLookup.isLoaded()) {
            throw new IllegalStateException("Java Class Metadata has not yet been loaded");
        }
        
        String lstrObjectFieldName = getAssociationEndObjectFieldName(astrEntityName, astrRoleName);
        if (CcUtil.isValid(lstrObjectFieldName)) return false; // Field is being accessed instead.
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
        if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
        String lstrObjectGetMethodOrDefault = getAssociationEndObjectGetMethodOrDefault(astrEntityName, astrRoleName);
        String lstrObjectSetMethodOrDefault = getAssociationEndObjectSetMethodOrDefault(astrEntityName, astrRoleName);
        
        return lJavaMetaDataClass.isValidAssociationGetMethod(lstrObjectGetMethodOrDefault) && lJavaMetaDataClass.isValidAssociationGetMethod(lstrObjectGetMethodOrDefault);
    }
    
    /**
      * Looks up the specified vocabulary association to determine if the field is accessed directly for the
      * association. If neither a get nor a set method is set for the association end, the field
      * name is checked against the java class metadata.
      * @param astrEntityName
      * @param astrRoleName
      * @return true if the field is accessed directly
      */
     public static boolean isAssociationFieldAccessed(String astrEntityName, String astrRoleName) {
         if (!cJavaMetaDataLookup.isLoaded()) {
             throw new IllegalStateException("Java Class Metadata has not yet been loaded");
         }
         String lstrObjectGetMethod = getAssociationEndObjectGetMethod(astrEntityName, astrRoleName);
         String lstrObjectSetMethod = getAssociationEndObjectSetMethod(astrEntityName, astrRoleName);
         
         if (CcUtil.isValid(lstrObjectGetMethod) || CcUtil.isValid(lstrObjectSetMethod)) return false; // Method is being accessed instead.
         JavaMetaDataClass lJavaMetaDataClass = getJavaMetaDataClass(astrEntityName);
         if (lJavaMetaDataClass == null) return false; // Unable to determine attribute accessor
         String lstrObjectFieldNameOrDefault = getAssociationEndObjectFieldNameOrDefault(astrEntityName, astrRoleName);   
         return lJavaMetaDataClass.isValidAssociationFieldName(lstrObjectFieldNameOrDefault);
     }
    
     private static JavaMetaDataClass getJavaMetaDataClass(String astrEntityName) {
         String lstrClassName = getClassNameForEntity(astrEntityName);
         // getJavaMetaData must already hold a lookup; getClassNameForEntity has checked that it
         // is loaded, but a null class name is passed on to findClass as is.
         return getJavaMetaData().findClass(lstrClassName);
     }
     
    private static String getJavaMetaDataPackage(String astrEntityName) {
        String lstrClassName = getClassNameForEntity(astrEntityName);
        return getJavaMetaData().getPackageNameForClass(lstrClassName);
    }
    
    /**
     * For the given entity, determine the name of the database table. If the
     * entity contains a table name it will use that.
     * Otherwise it will try a best effort at finding the database table based
     * on the entity name.
     * @param astrEntityName
     * @return the table name
     */
    public static String getTableNameForEntity(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
        String lstrTableName = lCcTreeNodeEntity.getIstrJDOEntityClassTable();
        // Only null falls through to the smart match; a table name stored on the entity is
        // returned as is, even when empty.
        if (lstrTableName != null) {
            return lstrTableName;
        }
        
        // Requires database metadata set through setDatabaseMetaData; the match uses the entity
        // name only.
        return getDatabaseMetaData().getTableNameSmartMatch(astrEntityName);
    }
    
    /**
     * For the given entity, determine the database table. If the
     * entity contains a table name it will use that.
     * Otherwise it will try a best effort at finding the database table based
     * on the entity name. 
     * @param astrEntityName
     * @return The database table or null if it can't be found. 
     */
    public static CcJdbcDatabaseMetaDataTableObject getTableObjectForEntity(String astrEntityName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
               
        CcJdbcDatabaseMetaDataTableObject lCcJdbcDatabaseMetaDataTableObject = getDatabaseMetaData().getTable(lstrTableName);
        return lCcJdbcDatabaseMetaDataTableObject;
    }
    
    /**
     * For the given entity, determine if it is a persistent or transient entity based
     * on what is set in the Inspector.
     * @param astrEntityName
     * 
     * @return boolean
     */
    public static boolean isPersistentForEntity(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
        boolean lbPersistentEntity = lCcTreeNodeEntity.getIbPersistentEntity();
        
        return lbPersistentEntity;
    }

    /**
     * For the given entity, determine if it uses Datastore Caching based
     * on what is set in the Inspector.
     * @param astrEntityName
     * 
     * @return boolean
     */
    public static boolean isDatastoreCachingForEntity(String astrEntityName) {
        CcMTNode lCcMTNodeEntity = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
        boolean lbDatastoreCaching = lCcTreeNodeEntity.getIbJDOEntityDatastoreCaching();
        
        return lbDatastoreCaching;
    }    
    /**
     * For the given attribute, determine the name of the database column. If the
     * attribute contains a column name it will use that.
     * Otherwise it will try a best effort at finding the database column based
     * on the entity and attribute name.
     * @param astrEntityName
     * @param astrAttributeName
     * @return the column name
     */
    public static String getColumnNameForAttribute(String astrEntityName, String astrAttributeName) {
        CcTreeNode lCcTreeNodeAttribute = getAttributeUsingEntityName(astrEntityName, astrAttributeName);
        String lstrColumnName = lCcTreeNodeAttribute.getIstrJDOAttributeFieldColumn();
        // Same rule as for tables: any non-null column name on the attribute wins over the smart
        // match.
        if (lstrColumnName != null) {
            return lstrColumnName;
        }
        
        return getDatabaseMetaData().getColumnNameSmartMatch(astrEntityName, astrAttributeName);
    }
    
    /**
     * Used for determining the column which a role is mapped to when the association is expressed
     * as an expression.
     * @param astrEntityName
     * @param astrRoleName
     * @return the source column name, or null if there is no valid join expression
     */
    public static String getColumnNameForRole(String astrEntityName, String astrRoleName) {
        String lstrJoinExpression = getJoinExpression(astrEntityName, astrRoleName);
        // A null or invalid expression ends here before any JoinExpression is parsed.
        if (!CcUtil.isValid(lstrJoinExpression)) {
            return null;
        }
        JoinExpression lJoinExpression = new JoinExpression(lstrJoinExpression);
        JoinReference lJoinReference = lJoinExpression.getJoinReference(0); // only the first JoinReference is used
       
        return lJoinReference.getSourceColumnName();
    }    
    
    public static String getColumnJdbcTypeForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        // Both names are resolved before the check, so each lookup runs even when the other
        // already came back null.
        if (lstrTableName == null || lstrColumnName == null) {
            return null;
        }
                
        return getDatabaseMetaData().getJdbcDataType(lstrTableName, lstrColumnName);
    }
    
    public static String getColumnSqlTypeForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        if (lstrTableName == null || lstrColumnName == null) {
            return null;
        }
                
        try {
            return getDatabaseMetaData().getSqlDataType(lstrTableName, lstrColumnName);
        } catch (CcJdbcException e) {
            // Unlike the JDBC type lookup, a metadata failure here is logged and reported as null
            // rather than thrown.
            Log.logException(e, "Failed to get Column Sql Type for Entity= "+astrEntityName+" Attribute="+astrAttributeName);
            return null;
        }
    }

    public static int getColumnLengthForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        if (lstrTableName == null || lstrColumnName == null) {
            // -1 means table or column could not be resolved; the size is never looked up in that
            // case.
            return -1;
        }
                
        return getDatabaseMetaData().getColumnSize(lstrTableName, lstrColumnName);
    }

    public static int getColumnScaleForAttribute(String astrEntityName, String astrAttributeName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        String lstrColumnName = getColumnNameForAttribute(astrEntityName, astrAttributeName);
        if (lstrTableName == null || lstrColumnName == null) {
            // Same -1 convention as getColumnLengthForAttribute.
            return -1;
        }
                
        return getDatabaseMetaData().getDecimalDigits(lstrTableName, lstrColumnName);
    }
    
    /**
     * Used for determining the join expression for association end.  If the
     * association end has a join expression set it will use it.  Otherwise it
     * looks up the join expressions for the role. If there is not exactly one,
     * it returns null because it can't be sure which one is meant.
     * @param astrEntityName
     * @param astrRoleName
     * @return the join expression, or null
     */
    public static String getJoinExpression(String astrEntityName, String astrRoleName) {
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);        
        // Any non-null join expression on this end is used, even an empty one; only a missing one
        // falls back to the lookup.
        if (lCcAssociationEndMy.getIstrJoinExpression()!= null) {
            return lCcAssociationEndMy.getIstrJoinExpression();
        }
                
        Vector lvectJoinExpressions = getJoinExpressions( astrEntityName, astrRoleName );
        // Zero or several candidate expressions give null, since neither case names a single
        // expression.
        if (lvectJoinExpressions.size() == 1) {
            return (String)lvectJoinExpressions.get(0);
        }
        
        return null;
    }

    public static Vector getJoinExpressions(String astrEntityName, String astrRoleName) {
        // This vector will contain Strings representing join expressions.
        Vector lvectJoinExpressions = new Vector();
        // Get the association ends for the role.
        CcAssociationEnd lCcAssociationEndMy = getMyAssociationEndByRoleName(astrEntityName, astrRoleName);
        CcAssociationEnd lCcAssociationEndOther = getOtherAssociationEndByRoleName(astrEntityName, astrRoleName);
        // Get the source and target table names.
        String lstrSourceTable = getTableNameForEntity(astrEntityName);
        // The target table comes from the type on the end returned for the role name, which is the
        // far entity for that role.
        String lstrTargetTable = getTableNameForEntity(lCcAssociationEndMy.getIstrType());
        // When either table is not valid, an empty vector is returned rather than null.
        if (getDatabaseMetaData().isValidTable(lstrSourceTable) && getDatabaseMetaData().isValidTable(lstrTargetTable)) {
            // Get the multiplicity between the source and target, e.g., '1->*'.
            String lstrMultiplicity = new StringBuffer().append(lCcAssociationEndOther.getIstrMultiplicity()).append("->").append(lCcAssociationEndMy.getIstrMultiplicity()).toString();
            // Depending on the multiplicity, examine the database schema metadata
            // for the join relationships between the source table and target table.
            if (lstrMultiplicity.equals("1->1")) {
                // One to one
                // Get the join expressions that use the foreign keys in the source table
                // to refer to the primary keys in the target table, and the inverse ones.
                Vector lvectJoinExpressionsForward = getDatabaseMetaData().getJoinExpressionsStandard(lstrSourceTable, lstrTargetTable);
                // For one-to-one, forward expressions come first, followed by inverse ones.
                lvectJoinExpressions.addAll(lvectJoinExpressionsForward);
                Vector lvectJoinExpressionsInverse = getDatabaseMetaData().getJoinExpressionsInverse(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsInverse);
            } else if (lstrMultiplicity.equals("1->*")) {
                // One to many
                // Get the join expressions that use the foreign keys in the source table
                // to refer to the primary keys in the target table.
                Vector lvectJoinExpressionsForward = getDatabaseMetaData().getJoinExpressionsStandard(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsForward);
            } else if (lstrMultiplicity.equals("*->1")) {
                // Many to one
                // Get the join expressions that use the primary keys in the source table
                // to refer to the foreign keys in the target table.
                Vector lvectJoinExpressionsInverse = getDatabaseMetaData().getJoinExpressionsInverse(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsInverse);
            } else if (lstrMultiplicity.equals("*->*")) {
                // MANY TO MANY
                // Get the join expressions by using the linking table.
                Vector lvectJoinExpressionsManyToMany = getDatabaseMetaData().getJoinExpressionsManyToMany(lstrSourceTable, lstrTargetTable);
                lvectJoinExpressions.addAll(lvectJoinExpressionsManyToMany);
            }
        }
        return lvectJoinExpressions;
    }

    /**
     * Exact complement of isDatastoreIdentity. An entity with no specified identity still counts
     * as application identity when its key columns map to attributes or roles.
     */
    public static boolean isApplicationIdentity(String astrEntityName) {
        return getEntityIdentityOrDefault(astrEntityName) != null;
    }

    public static boolean isDatastoreIdentity(String astrEntityName) {
        return getEntityIdentityOrDefault(astrEntityName) == null;
    }

    /**
     * Returns the column used for datastore identity, either as specified in the meta-data or
     * inferred from a single primary key column of the entity's table.
     */
    public static String getDatastoreIdentityColumnName(String astrEntityName) {
        // Check if the column for datastore identity is specified in the JDO file.
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        String lstrIdentityColumnName = lCcTreeNode.getIstrJDOEntityDatastoreIdentityColumn();
        // An explicitly configured column wins over anything read from the database.
        if (CcUtil.isValid(lstrIdentityColumnName)) return lstrIdentityColumnName;
        // Determine the name of the table for this entity.
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
        // Get the primary key column names for this table.
        Vector lvectPrimaryKeyNames = getDatabaseMetaData().getPrimaryKeyColumnNames(lstrTableName);
        // Infer that the single unitary primary key column is for datastore identity.
        return lvectPrimaryKeyNames.size() == 1 ? (String) lvectPrimaryKeyNames.firstElement() : null;
    }

    /**
     * Returns the alphabetized list of column names that make up this entity's primary key.
     */
    public static Vector getPrimaryKeyColumnNamesForEntity(String astrEntityName) {
        // This list will contain names of columns.
        Vector lvectColumnNames = new Vector();
        String lstrColumnName;
        // First, get the list of member names for this entity's application identity.
        Vector lvectAttributeNames = getEntityIdentityAttributeNamesOrDefault(astrEntityName);
        for (int liIndex = 0; liIndex < lvectAttributeNames.size(); liIndex++) {
            // For each attribute, get its column name.
            String lstrAttributeName = (String) lvectAttributeNames.get(liIndex);
            lstrColumnName = getColumnNameForAttribute(astrEntityName, lstrAttributeName);
            // If none is explicitly defined, then assume the column name is the same as the
            // attribute name.
            lvectColumnNames.add(CcUtil.isValid(lstrColumnName) ? lstrColumnName : lstrAttributeName.toUpperCase());
        }
        Vector lvectRoleNames = getEntityIdentityRoleNamesOrDefault(astrEntityName);
        for (int liIndex = 0; liIndex < lvectRoleNames.size(); liIndex++) {
            // For each role name, get its column name.
            String lstrRoleName = (String) lvectRoleNames.get(liIndex);
            lstrColumnName = getColumnNameForRole(astrEntityName, lstrRoleName);
            // If none is explicitly defined, then assume the column name is the same as the
            // role name.
            lvectColumnNames.add(CcUtil.isValid(lstrColumnName) ? lstrColumnName : lstrRoleName.toUpperCase());
        }
        // Alphabetize the primary key columns.
        Collections.sort(lvectColumnNames);
        return lvectColumnNames;
    }

    /**
     * Rewrites the stored identity after a member is renamed, or removes the member when
     * astrMemberNameNew is null. Both lists are read through filters that keep only names which
     * still resolve to a base attribute or a role. So an old name that no longer resolves when
     * this runs is dropped instead of renamed. Only the explicitly specified identity is read,
     * never the default derived from primary keys.
     */
    private static void updateEntityIdentityReferences(String astrEntityName, String astrMemberNameOld, String astrMemberNameNew) {
        // Get the entity's identity.
        Vector lvectEntityIdentityAttributeNames = getEntityIdentityAttributeNames(astrEntityName);
        // Update it
        updateEntityIdentityReferences(lvectEntityIdentityAttributeNames, astrMemberNameOld, astrMemberNameNew);
        // Get the entity's identity.
        Vector lvectEntityIdentityRoleNames = getEntityIdentityRoleNames(astrEntityName);
        // Update it
        updateEntityIdentityReferences(lvectEntityIdentityRoleNames, astrMemberNameOld, astrMemberNameNew);
        // Alphabetize the identity.
        Collections.sort(lvectEntityIdentityAttributeNames);
        // Alphabetize the identity.
        Collections.sort(lvectEntityIdentityRoleNames);
        // Combine attribute names and role names
        Vector lvectReturn = new Vector();
        // Attributes go before roles, each group alphabetized, the same layout
        // getEntityIdentityOrDefault builds. Identity members that are neither a base attribute
        // nor a role were already filtered out and are not written back.
        lvectReturn.addAll(lvectEntityIdentityAttributeNames);
        lvectReturn.addAll(lvectEntityIdentityRoleNames);
        // Persist the new entity identity.
        String lstrEntityIdentityNew = OptimizerUtil.getSetFromVector(lvectReturn);
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        setEntityParameter(lCcTreeNode.getIstrId(), "Identity", lstrEntityIdentityNew);
    }

    private static void updateEntityIdentityReferences(Vector avectEntityIdentity, String astrMemberNameOld, String astrMemberNameNew) {
        // Process the vector BACKWARDS so as to not disrupt the iteration when elements are removed.
        for (int liIndex = avectEntityIdentity.size() - 1; liIndex >= 0; liIndex--) {
            String lstrMemberName = (String) avectEntityIdentity.get(liIndex);
            // Replace the old member name, or remove it when no new name is given.
            if (CcUtil.isSame(lstrMemberName, astrMemberNameOld)) {
                if (astrMemberNameNew == null) avectEntityIdentity.remove(liIndex); else avectEntityIdentity.set(liIndex, astrMemberNameNew);
            }
        }
    }

    /**
     * Returns the string indicating the identity of an entity.
     * <p>
     * Note: this method does NOT search to see if references for the identity in the schema tree
     * are correct or not.
     */
    public static String getEntityIdentity(String astrEntityName) {
        // Returns the stored string unchanged, which may be null or empty. No default is derived
        // here.
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrEntityIdentity();
    }

    /**
     * Returns the datastore identity strategy of the entity.
     */
    public static String getEntityDatastoreStrategy(String astrEntityName) {
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrJDOEntityDatastoreIdentityStrategy();
    }

    /**
     * Returns the name of the table to which the instances of the entity are persisted.
     */
    public static String getEntityTableName(String astrEntityName) {
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        return lCcTreeNode.getIstrJDOEntityClassTable();
    }

    /**
     * Returns the string indicating the identity of an entity.
     * <p>
     * When no identity is specified in the meta-data, a default identity is derived from the
     * primary key columns of the entity's table.
     */
    public static String getEntityIdentityOrDefault(String astrEntityName) {
        String lstrEntityIdentity = getEntityIdentity(astrEntityName);
        // An entity identity has been positively specified.
        if (CcUtil.isValid(lstrEntityIdentity)) return lstrEntityIdentity;
        // Determine the name of the table for this entity.
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
        // Get the primary key column names for this table.
        Vector lvectPrimaryKeyColumnNames = getDatabaseMetaData().getPrimaryKeyColumnNames(lstrTableName);
        // No primary key for this table, so no default identity.
        if (lvectPrimaryKeyColumnNames.size() == 0) return null;
        // The lists are alphabetized so that the default identity does not depend on the order
        // in which the database returns the primary key column names.
        Vector lvectAttributeNames = new Vector();
        Vector lvectRoleNames = new Vector();
        String lstrAttributeName, lstrRoleName;
        // Process each column name one by one.
        for (int liIndex = 0; liIndex < lvectPrimaryKeyColumnNames.size(); liIndex++) {
            String lstrPrimaryKeyColumnName = (String) lvectPrimaryKeyColumnNames.get(liIndex);
            // First, assume that the column name is for a (base) attribute; attempt to find
            // its corresponding meta-data name.
            lstrAttributeName = getAttributeNameFromPrimaryKeyColumnName(astrEntityName, lstrPrimaryKeyColumnName);
            // When an attribute name is found, then go ahead and add it to the vector.
            if (lstrAttributeName != null) {
                lvectAttributeNames.add(lstrAttributeName);
            } else {
                // Since an attribute matching isn't found, check to see if we have a matching role
                // name, as long as the primary key is not used for datastore identity.
                String lstrDatastoreIdentityColumnName = getDatastoreIdentityColumnName(astrEntityName);
                if (!CcUtil.isSame(lstrDatastoreIdentityColumnName, lstrPrimaryKeyColumnName)) {
                    // Assume that the column name is for a role name; attempt to find its
                    // corresponding meta-data name.
                    lstrRoleName = getRoleNameFromPrimaryKeyColumnName(astrEntityName, lstrPrimaryKeyColumnName);
                    // When a role name is found, then go ahead and add it to the vector.
                    if (lstrRoleName != null) lvectRoleNames.add(lstrRoleName);
                }
            }
        }
        Vector lvectReturn = new Vector();
        // Alphabetize the two lists for the primary keys to return the identity.
        Collections.sort(lvectAttributeNames);
        Collections.sort(lvectRoleNames);
        // Attribute names are used for identity before role names, in alphabetical order.
        lvectReturn.addAll(lvectAttributeNames);
        lvectReturn.addAll(lvectRoleNames);
        // No primary key column could be mapped to an attribute or role name.
        if (lvectReturn.size() == 0) return null;
        return OptimizerUtil.getSetFromVector(lvectReturn);
    }

    public static Vector getEntityIdentityAttributeNames(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, false, false);
    }

    public static Vector getEntityIdentityRoleNames(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, true, false);
    }

    public static Vector getEntityIdentityAttributeNamesOrDefault(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, false, true);
    }

    public static Vector getEntityIdentityRoleNamesOrDefault(String astrEntityName) {
        return getEntityIdentityMemberNames(astrEntityName, true, true);
    }

    /**
     * Returns a vector of the member names making up the entity identity, specifically the
     * attribute names or the role names.
     */
    private static Vector getEntityIdentityMemberNames(String astrEntityName, boolean abGetRoleNames, boolean abReturnDefault) {
        Vector lvectMemberNames = new Vector();
        // Get the string indicating the identity of an entity;
        String lstrEntityIdentity = abReturnDefault ? getEntityIdentityOrDefault(astrEntityName) : getEntityIdentity(astrEntityName);
        // A missing or empty identity gives an empty vector, never null.
        if (!CcUtil.isValid(lstrEntityIdentity)) return lvectMemberNames;
        Vector lvectEntityIdentity = OptimizerUtil.getSetVector(lstrEntityIdentity, null);
        for (int liIndex = 0; liIndex < lvectEntityIdentity.size(); liIndex++) {
            String lstrMemberName = (String) lvectEntityIdentity.get(liIndex);
            // Determine whether the member name represents an attribute or a role.
            if (!abGetRoleNames) {
                // Names that resolve to neither a base attribute nor a role are left out of both
                // lists.
                if (isBaseAttribute(astrEntityName, lstrMemberName)) lvectMemberNames.add(lstrMemberName);
            } else {
                if (getMyAssociationEndByRoleName(astrEntityName, lstrMemberName) != null) lvectMemberNames.add(lstrMemberName);
            }
        }
        return lvectMemberNames;
    }

    /**
     * Obtains the Java data type from the Java meta-data file.
     * <p>
     * Examines the entity represented by "astrEntityName" and the attribute name
     * "astrAttributeName".
     */
    public static String getAttributeJavaDataType(String astrEntityName, String astrAttributeName) {
        String lstrClassName = getClassNameForEntity(astrEntityName);
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaData().findClass(lstrClassName);
        if (lJavaMetaDataClass != null) {
            // The lookup key depends on how the attribute is accessed: by field name or by getter
            // name. The result is null when the class, the name or the member is not found.
            if (!isAttributeGetMethodAccessed(astrEntityName, astrAttributeName)) {
                // Get the name of the attribute's object field.
                String lstrObjectFieldNameOrDefault = getAttributeObjectFieldNameOrDefault(astrEntityName, astrAttributeName);
                if (lstrObjectFieldNameOrDefault != null) {
                    JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("field", lstrObjectFieldNameOrDefault);
                    if (lJavaMetaDataAttribute != null) return lJavaMetaDataAttribute.getType();
                }
            } else {
                // Get the name of the attribute's object "get method".
                String lstrObjectGetMethodOrDefault = getAttributeObjectGetMethodOrDefault(astrEntityName, astrAttributeName);
                if (lstrObjectGetMethodOrDefault != null) {
                    JavaMetaDataAttribute lJavaMetaDataAttribute = lJavaMetaDataClass.getAttribute("getter", lstrObjectGetMethodOrDefault);
                    if (lJavaMetaDataAttribute != null) return lJavaMetaDataAttribute.getType();
                }
            }
        }
        return null;
    }

    /**
     * Obtains the Java data type from the Java meta-data file.
     * <p>
     * Examines the entity represented by "astrEntityName" and the association role name
     * "astrRoleName".
     */
    public static String getAssociationJavaDataType(String astrEntityName, String astrRoleName) {
        String lstrClassName = getClassNameForEntity(astrEntityName);
        JavaMetaDataClass lJavaMetaDataClass = getJavaMetaData().findClass(lstrClassName);
        if (lJavaMetaDataClass != null) {
            // Same choice as for attributes: a field lookup unless the association is reached
            // through a method.
            if (!isAssociationMethodAccessed(astrEntityName, astrRoleName)) {
                // Get the name of the association reference's object field.
                String lstrObjectFieldNameOrDefault = getAssociationEndObjectFieldNameOrDefault(astrEntityName, astrRoleName);
                if (lstrObjectFieldNameOrDefault != null) {
                    JavaMetaDataAssociation lJavaMetaDataAssociation = lJavaMetaDataClass.getAssociation("field", lstrObjectFieldNameOrDefault);
                    if (lJavaMetaDataAssociation != null) return lJavaMetaDataAssociation.getType();
                }
            } else {
                // Get the name of the association reference's object "get method".
                String lstrObjectGetMethodOrDefault = getAssociationEndObjectGetMethodOrDefault(astrEntityName, astrRoleName);
                if (lstrObjectGetMethodOrDefault != null) {
                    JavaMetaDataAssociation lJavaMetaDataAssociation = lJavaMetaDataClass.getAssociation("getter", lstrObjectGetMethodOrDefault);
                    if (lJavaMetaDataAssociation != null) return lJavaMetaDataAssociation.getType();
                }
            }
        }
        return null;
    }

    /**
     * Returns the base attribute name whose column name matches "astrColumnName", or null when
     * no base attribute of the entity maps to that column.
     */
    public static String getAttributeNameFromPrimaryKeyColumnName(String astrEntityName, String astrColumnName) {
        // The first base attribute whose column matches wins. Attributes without an explicit
        // column are compared by that column value as returned, not by their upper-cased name.
        Iterator litBaseAttributeNames = getAllBaseAttributeNamesForEntity(astrEntityName).iterator();
        while (litBaseAttributeNames.hasNext()) {
            String lstrBaseAttributeName = (String) litBaseAttributeNames.next();
            String lstrColumnName = getColumnNameForAttribute(astrEntityName, lstrBaseAttributeName);
            if (CcUtil.isSame(lstrColumnName, astrColumnName)) return lstrBaseAttributeName;
        }
        return null;
    }

    /**
     * Returns the role name whose join expression starts at the entity's table and column
     * "astrColumnName", or null when no such role is found.
     */
    public static String getRoleNameFromPrimaryKeyColumnName(String astrEntityName, String astrColumnName) {
        String lstrTableName = getTableNameForEntity(astrEntityName);
        if (lstrTableName == null) return null;
        Iterator litRoleNames = getAllOtherRoleNamesForEntity(astrEntityName).iterator();
        while (litRoleNames.hasNext()) {
            String lstrRoleName = (String) litRoleNames.next();
            // Only roles with multiplicity 1 are considered.
            String lstrMultiplicity = getRoleMultiplicity(astrEntityName, lstrRoleName);
            // Only to-one roles can carry a key column that refers to the other table.
            if (CcUtil.isSame(lstrMultiplicity, "1")) {
                String lstrJoinExpression = getJoinExpression(astrEntityName, lstrRoleName);
                if (lstrJoinExpression != null) {
                    JoinExpression lJoinExpression = new JoinExpression(lstrJoinExpression);
                    if (lJoinExpression.isValid()) {
                        // Only the first column pair of the join is compared, so for a
                        // multi-column join the role is matched by its first source column alone.
                        JoinReference lJoinReference = lJoinExpression.getJoinReference(0);
                        // The join must start at this entity's own table, not the target's.
                        if (CcUtil.isSame(lJoinExpression.getSourceTable(), lstrTableName) && CcUtil.isSame(lJoinReference.getSourceColumnName(), astrColumnName)) return lstrRoleName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * If the string is found as a primary key attribute for the given entity, return true
     */
    public static boolean isPrimaryKeyAttribute(String astrEntityType, String astrAttributeName) {
        // Null inputs, or an entity without primary key nodes, give false rather than an
        // exception.
        if (astrEntityType == null) return false;
        if (astrAttributeName == null) return false;
        // get the list of primary keys
        Vector lvect = getPrimaryKeysForEntity(astrEntityType);
        if (lvect == null) return false;
        if (lvect.size() < 1) return false;
        Iterator lIterator = lvect.iterator();
        // check to see if the specified attribute is a primary key.
        while (lIterator.hasNext()) {
            CcMTNode lCcMTNode = (CcMTNode) lIterator.next();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
            String lstr = lCcTreeNode.getIstrName();
            // Exact, case-sensitive comparison with the node name.
            if (astrAttributeName.equals(lstr)) return true;
        }
        return false;
    }

    /**
     * If the string is found as a primary key association for the given entity, return true
     */
    public static boolean isPrimaryKeyAssociation(String astrEntityType, String astrRoleName) {
        if (astrEntityType == null) return false;
        if (astrRoleName == null) return false;
        // get the list of primary keys
        Vector lvect = getAssociationPrimaryKeysForEntity(astrEntityType);
        if (lvect == null) return false;
        if (lvect.size() < 1) return false;
        Iterator lIterator = lvect.iterator();
        // check to see if the specified role is a primary key.
        while (lIterator.hasNext()) {
            CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();
            String lstr = lCcAssociationEnd.getIstrName();
            // Exact, case-sensitive comparison with the association end name.
            if (astrRoleName.equals(lstr)) return true;
        }
        return false;
    }

    /**
     * Indicates whether a value-generation strategy is specified for the specified entity's
     * attribute.
     */
    public static boolean isIdentityStrategySpecified(String astrEntityName, String astrAttributeName) {
        // An entity or attribute that cannot be found is not guarded here.
        CcTreeNode lCcTreeNode = getAttributeUsingEntityName(astrEntityName, astrAttributeName);
        // Return true if the attribute's "jdoAttributeFieldValueStrategy" property is valid.
        return CcUtil.isValid(lCcTreeNode.getIstrJDOAttributeFieldValueStrategy());
    }

    /**
     * Recursively collects the parent entities of a dependent entity. A parent is the entity on
     * the other end of an association whose role name is part of the entity's identity. Each
     * level of parents is added to "avectParentalChain" as a vector; the first level is directly
     * above the entity, the second level above that, etc.
     */
    public static void getParentalChainUpFromThisDependentEntity(String astrEntityName, Vector avectParentalChain) {
        // Created before the checks, but on any early return nothing is added to the chain.
        Vector lvect = new Vector();
        // safety
        if (astrEntityName == null) return;
        CcMTNode lCcMTNode = getEntityByName(astrEntityName);
        if (lCcMTNode == null) return;
        CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
        if (lCcTreeNode == null) return;
        if (lCcTreeNode.ivectAssociations == null) return;
        Enumeration lenum = lCcTreeNode.ivectAssociations.elements();
        while (lenum.hasMoreElements()) {
            // looking through all associations...
            CcAssociation lCA = (CcAssociation) lenum.nextElement();
            // Either end may refer to this entity. When this entity is on end 0 the candidate
            // parent is on end 1, and the block below handles the mirror case. A parent counts
            // only when its role name is part of this entity's identity, default included.
            if (lCA.iArrCcAssociationEnd[0].istrType.equals(astrEntityName)) {
                if (lCA.iArrCcAssociationEnd[1].getName() != null) {
                    if (getEntityIdentityRoleNamesOrDefault(astrEntityName).contains(lCA.iArrCcAssociationEnd[1].getName())) {
                        // avoid looping: skip parents already in the chain
                        if (!isEntityAlreadyInChain(lCA.iArrCcAssociationEnd[1].istrType, avectParentalChain)) {
                            lvect.add(lCA.iArrCcAssociationEnd[1].istrType);
                        }
                    }
                }
            }
            if (lCA.iArrCcAssociationEnd[1].istrType.equals(astrEntityName)) {
                if (lCA.iArrCcAssociationEnd[0].getName() != null) {
                    if (getEntityIdentityRoleNamesOrDefault(astrEntityName).contains(lCA.iArrCcAssociationEnd[0].getName())) {
                        // avoid looping: skip parents already in the chain
                        if (!isEntityAlreadyInChain(lCA.iArrCcAssociationEnd[0].istrType, avectParentalChain)) {
                            lvect.add(lCA.iArrCcAssociationEnd[0].istrType);
                        }
                    }
                }
            }
        }
        // add to the vector chain
        avectParentalChain.add(lvect);
        // we now have a list of parents, we iterate and run this again on each entry in our vector
        Iterator lIterator = lvect.iterator();
        while (lIterator.hasNext()) {
            String lstr = (String) lIterator.next();
            // this new entity may itself have a parent. We need to add it to the end of the list.
            getParentalChainUpFromThisDependentEntity(lstr, avectParentalChain);
        }
    }

    public static boolean isEntityAlreadyInChain(String astrEntityType, Vector avectParentalChain) {
        // Searches every level of the chain, not just the latest.
        Iterator lIterator = avectParentalChain.iterator();
        while (lIterator.hasNext()) {
            Vector lvect = (Vector) lIterator.next();
            if (lvect.contains(astrEntityType)) return true;
        }
        return false;
    }

    /**
     * Input: a Vector of entity names. Output: any entity name that is a parent, a parent of
     * parents, etc, of any of the entity names in the input Vector, that is NOT already in the
     * input Vector.
     * <p>
     * This method calls getParentalChainUpFromThisDependentEntity for each entry in
     * avectOfEntityNames, then it drills in each Vector in each level and adds every entry to a
     * Hashtable, which is then translated to a Vector.
     */
    public static Vector getAllMissingParentEntityNames(Vector avectOfEntityNames) {
        // this output Vector will contain the missing parent entity names
        Vector lvectReturn = new Vector();
        // temp stuff
        Hashtable lhash = new Hashtable();
        // Same vector as the input, not a copy.
        Vector lvectCcd = avectOfEntityNames;
        // first, we recursively find all parents of each entity in avectOfEntityNames
        Iterator lIterator = avectOfEntityNames.iterator();
        while (lIterator.hasNext()) {
            // get name of an entity
            String lstrEntityType = (String) lIterator.next();
            // Get parents, grouped by level, get all ancestors as well
            Vector lvectParentalChain = new Vector();
            // Must seed first level of vector with a vector
            // containing the first "starting" entity.
            Vector lvectFirstlevel = new Vector();
            // Seeding the chain with the starting entity keeps it from being re-added as its own
            // ancestor through a cycle. It is collected, but filtered out again below because it
            // is in the input.
            lvectFirstlevel.add(lstrEntityType);
            lvectParentalChain.add(lvectFirstlevel);
            // now we compute the parental chain
            getParentalChainUpFromThisDependentEntity(lstrEntityType, lvectParentalChain);
            // collect every name of every level
            Iterator lIteratorPC = lvectParentalChain.iterator();
            while (lIteratorPC.hasNext()) {
                Vector lvect = (Vector) lIteratorPC.next();
                // The hashtable removes duplicates, so a parent reached on several paths or levels
                // is returned once.
                drillUp(lvect, lhash);
            }
        }
        // the hashtable now holds every entity and all of its ancestors: name (key), name (value);
        // translate it into the output Vector, leaving out names listed in avectOfEntityNames
        Enumeration lenum = lhash.keys();
        while (lenum.hasMoreElements()) {
            String lstr = (String) lenum.nextElement();
            // if name is not yet in the input list, add it to output list.
            if (!lvectCcd.contains(lstr)) lvectReturn.add(lstr);
        }
        return lvectReturn;
    }

    // Adds every entity name in the vector to the hashtable.
    public static void drillUp(Vector avect, Hashtable ahash) {
        Iterator lIteratorx = avect.iterator();
        while (lIteratorx.hasNext()) {
            String lstr = (String) lIteratorx.next();
            // Hashtable rejects null keys, so a null name in the chain throws
            // NullPointerException.
            ahash.put(lstr, lstr);
        }
    }
}
