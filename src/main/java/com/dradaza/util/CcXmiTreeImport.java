package com.dradaza.util;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jaxen.JaxenException;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

// Imports an XMI document into a vocabulary model: reads the model, its packages, classes and
// associations, and fills the data type tables.
public class CcXmiTreeImport implements Serializable {
	// String constants
	private static final String _strClassName = "CcXmiTreeImport";
	private static final String cstrNamespaceUmlUri134 = "href://org.omg/UML/1.3";
	private static final String cstrNamespaceUmlUri132 = "//org.omg/UML/1.3";
	private static final String cstrNamespaceUmlUri15 = "http://www.omg.org/UML";
	private static final String cstrNamespaceUmlUri21 = "//org.omg/UML/1.4";

	// Instance member variables
	// ATTRIBUTE: String istrExporterVersion ////////////////////////////////////
	private String istrExporterVersion = null;

	// ATTRIBUTE: Namespace iNamespaceUml ///////////////////////////////////////
	private Namespace iNamespaceUml = Namespace.getNamespace("UML", cstrNamespaceUmlUri15 );

	// ATTRIBUTE: CcUniqueNumber iCcUniqueNumber ////////////////////////////////
	private CcUniqueNumber iCcUniqueNumber = new CcUniqueNumber(8, "_AE_");

	// ATTRIBUTE: Document iDocument ////////////////////////////////////////////
	public Document iDocument = null;

	// ATTRIBUTE: Document iDocumentCve ////////////////////////////////////////////
	public Document iDocumentCve = null;

	// ATTRIBUTE: VocabularyBuilderModel iVocabBM ///////////////////////////////
	public VocabularyBuilderModel iVocabBM = new VocabularyBuilderModel();

	// ATTRIBUTE: Hashtable ihashAttrWithRoleNames /////////////////////////////////
	private Hashtable ihashAttrWithRoleNames = null;

	// ATTRIBUTE: Hashtable ihashRoleNamesToFix ////////////////////////////////////
	private Hashtable ihashRoleNamesToFix = null;

	// ATTRIBUTE: HashMap ihashmapPackages ////////////////////////////////////
	private HashMap ihashmapPackages = new HashMap();

	// ATTRIBUTE: HashMap ihashmapNestedClass ////////////////////////////////////
	private HashMap ihashmapNestedClass = new HashMap();

	// ATTRIBUTE: HashMap ihashmapClassIdToPackageId ////////////////////////////////////
	private HashMap ihashmapClassIdToPackageId = new HashMap();

	// ATTRIBUTE: Vector ivectDataTypesUsed
	private Vector ivectDataTypesUsed = null;

	// ATTRIBUTE: Vector ivectPackageElement ///////////////////////////////////
	private Vector ivectPackageElement = new Vector();

	// ATTRIBUTE: Vector ivectRoleNames ///////////////////////////////////
	private Vector ivectRoleNames = null;

	// ATTRIBUTE: Vector ivectPossibleInterfaces ///////////////////////////////////
	private Vector ivectPossibleInterfaces = null;

	// ATTRIBUTE: Hashtable ihashComponentIdAndName ////////////////////////////////////
	private Hashtable ihashComponentIdAndName = null;

	// ATTRIBUTE: Hashtable ihashEnumeration ////////////////////////////////////
	private Hashtable ihashEnumeration = null;

	// ATTRIBUTE: Vector ivectHandleAssociations
	private Vector ivectHandleAssociations = null;

	// ATTRIBUTE: Vector ivectHandleAssociationEnds
	private Vector ivectHandleAssociationEnds = null;

	// ATTRIBUTE: Hashtable ihashTaggedValue
	private Hashtable ihashTaggedValue = null;

	// ATTRIBUTE: Hashtable ihashCcUniqueNumber
	private Hashtable ihashCcUniqueNumber = new Hashtable();

	// ATTRIBUTE: Hashtable ihashIllegalClassName
	private Hashtable ihashIllegalClassName = new Hashtable();

	// ATTRIBUTE: String istrDefaultDataTypeId
	private String istrDefaultDataTypeId = "cctype_String";

	// ATTRIBUTE: String istrDefaultDataTypeName
	private String istrDefaultDataTypeName = "String";

	/**
	 * Builds the vocabulary model from an XMI document. The version check comes first, then the
	 * find passes fill the lookup tables, then the tree walk runs, and the post-processing steps
	 * come last.
	 */
	public VocabularyBuilderModel importTree( 
		Document aDocumentData,
		Document aDocumentCve
	)
	throws CcUtilXmiImportNoModelElementlFoundException, CcUtilVocabularyException, CcUtilUnsupportedDataTypeException, CcUtilXmiUnsupportedVersionException
	{
		// These two fields are reset on every call. The other tables of this object keep what
		// earlier calls put in them.
		iVocabBM.iSBXmiImportError      = new StringBuffer();
		iVocabBM.ivectAssociationEnd     = null;

		if ( iVocabBM.ihashType == null )
			iVocabBM.ihashType = new Hashtable();

		// The default String type is always registered under its id, even when the document
		// declares no data types.
		iVocabBM.ihashType.put(istrDefaultDataTypeId, istrDefaultDataTypeName);

		if ( isCorrectVersionAndExporter(aDocumentData) == false )
		{
			throw new CcUtilXmiUnsupportedVersionException("XMI Version must be 1.1, Exporter must be Unisys.JCR.2");
		}

		Element lElemRoot = null;

		String lstrXPath = "/XMI/XMI.content/UML:Model";

		try
		{
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace( iNamespaceUml.getPrefix(), iNamespaceUml.getURI() );

			List lList = xpath.selectNodes( aDocumentData );

			// An empty result means there is no UML:Model, and the import stops. When several
			// models are present, only the first one is used.
			if ( lList.size() <= 0 )
			{
			  throw new CcUtilXmiImportNoModelElementlFoundException();
			}
			lElemRoot = (Element) (lList.get(0));
		}
		catch ( JaxenException e )
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.importTree() JaxenException Failed");
		}

		// Enumerations and component names are looked up only for the UML 1.5 and 1.4 namespace
		// URIs.
		if ( iNamespaceUml.getURI().equals(cstrNamespaceUmlUri15) || iNamespaceUml.getURI().equals(cstrNamespaceUmlUri21))
		{
			this.findEnumeration(aDocumentData);
		}

		this.findDataTypes(aDocumentData);
		this.findNestedClasses(aDocumentData);
		this.findNestedPackageNames(aDocumentData);
		if ( iNamespaceUml.getURI().equals(cstrNamespaceUmlUri15) || iNamespaceUml.getURI().equals(cstrNamespaceUmlUri21))
		{
			this.findComponentIdAndName(aDocumentData);
		}
		this.findAttrNameIndicatingAnArray(aDocumentData);

		// Any exporter version other than these three, or none at all, skips both the stereotype
		// pass and the tagged value pass.
		if ( istrExporterVersion != null )
		{
			if ( istrExporterVersion.equals("1.3.4") )
			{
				this.findStereoTypes134(aDocumentData);
				this.findRationalRoseJavaPropertyTypeTaggedValue(aDocumentData);
			}
			else if ( istrExporterVersion.equals("1.3.2") )
			{
				this.findStereoTypes(aDocumentData);
				this.findRationalRoseJavaPropertyTypeTaggedValue(aDocumentData);
			}
			else if ( istrExporterVersion.equals("1.5") )
			{
				this.findStereoTypes15(aDocumentData);
				this.findPossibleInterfaces15(aDocumentData);
			}
		}

		this.findEntityTypes(aDocumentData);

		CcMTNode    lCcMTNodeRoot              = this.getRootMTNode(lElemRoot);
		CcTreeNode  lCcTreeNodeRoot            = (CcTreeNode)lCcMTNodeRoot.getUserObject();
		// Marks the root tree node as the enterprise schema.
		lCcTreeNodeRoot.ibEnterpriseSchema = new Boolean(true);

		if (aDocumentCve != null)
			iDocumentCve = aDocumentCve;

		if ( lElemRoot != null )
		{
			if ( lElemRoot.getChildren().size() > 0 )
			{
				iDocument = aDocumentData;

				// With packages present, associations owned by the model root and by the top-level
				// packages are handled first, and then each package is walked. Otherwise the whole
				// model is walked from its root.
				if ( ivectPackageElement.size() > 0 )
				{
					this.handleNonPackageAssociations( lElemRoot );
					this.handleTopPackageAssociations( lElemRoot );

					Iterator lIterator = ivectPackageElement.iterator();
					Element  lElemPackage = null;
					while ( lIterator.hasNext() )
					{
						lElemPackage = (Element) lIterator.next();
						this.drillDownGet( lCcMTNodeRoot, lElemPackage );
					}
					Log.logDebug("AFTER this.drillDownGet(lCcMTNodeRoot, lElemPackage)", _strClassName );
				}
				else
				{
					this.drillDownGet( lCcMTNodeRoot, lElemRoot );
					Log.logDebug("AFTER this.drillDownGet(lCcMTNodeRoot, lElemRoot)", _strClassName );
				}
			}
		}

		// This runs after the walk because it does nothing while iVocabBM.ihashEntity is empty.
		if ( ihashmapNestedClass.size() > 0 )
		{
			this.postProcessNestedClassPackages();
		}

		if ( ivectHandleAssociations != null )
		{
			this.processHandleAssociations();
		}

		if ( ivectDataTypesUsed != null )
		{	
			this.verifyDataTypes();
		}

		// These setters run only after every association has been collected.
		this.setExtAssocEndProperties();
		this.setDefaultAssociationNames();
		this.setDefaultRootAttributes(lCcTreeNodeRoot);

		iVocabBM.setBaseTree(lCcMTNodeRoot);
		iVocabBM.setXmiImportCase(true);

		ihashIllegalClassName.keys();
		ihashIllegalClassName.elements();

		iVocabBM.iDocumentCve = iDocumentCve;
		return iVocabBM;
	}


	/**
	 * Adds each collected association to the vocabulary builder vectors, in list order.
	 */
	private void processHandleAssociations()
	{
		Iterator lIterator = this.ivectHandleAssociations.iterator();
		CcAssociation lCcAssociation;
		while ( lIterator.hasNext() )
		{
			lCcAssociation = (CcAssociation) lIterator.next();
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}


	/**
	 * Gives each nested class the package name of its enclosing class, through two lookups. The
	 * key of ihashmapNestedClass is the nested class id, which is looked up in ihashEntity. The
	 * value is the enclosing class id, which is looked up in ihashmapClassIdToPackageId, and that
	 * package id is then looked up in ihashmapPackages. For example, "C2" maps to "C1", then to
	 * "P1", then to the package name, which becomes the namespace of C2. An entry with any missing
	 * link is skipped without notice.
	 */
	private void postProcessNestedClassPackages()
	{
		if ( this.ihashmapNestedClass == null )
			return;
		else if ( this.ihashmapNestedClass.size() < 1 )
			return;

		if ( iVocabBM.ihashEntity == null )
			return; // Can't do anything without available entities
		else if ( iVocabBM.ihashEntity.size() < 1 )
			return;

		if ( this.ihashmapClassIdToPackageId == null )
			return;
		else if ( this.ihashmapClassIdToPackageId.size() < 1 )
			return;

		if ( this.ihashmapPackages == null )
			return;
		else if ( this.ihashmapPackages.size() < 1 )
			return;

		CcMTNode   lCcMTNode  = null;
		CcTreeNode lCcTreeNode  = null;
		Set        lSet         = this.ihashmapNestedClass.entrySet();
		Iterator   lIterator    = lSet.iterator();
		Map.Entry  lEntry       = null;
		String     lstrKey      = null;
		String     lstrVal      = null;
		String     lstrParentPackageId     = null;
		String     lstrParentPackageName   = null;
		while ( lIterator.hasNext() )
		{
			lEntry = (Map.Entry)lIterator.next();

			lstrKey  = (String)lEntry.getKey();
			lstrVal  = (String)lEntry.getValue();

			lCcMTNode = (CcMTNode) iVocabBM.ihashEntity.get(lstrKey);
			if ( lCcMTNode != null )
			{
				lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				lstrParentPackageId = (String) this.ihashmapClassIdToPackageId.get(lstrVal);
				if ( lstrParentPackageId != null )
				{
					lstrParentPackageName = (String) this.ihashmapPackages.get(lstrParentPackageId);
					if ( lstrParentPackageName != null )
					{
						lCcTreeNode.setIstrNamespace(lstrParentPackageName);
						lCcTreeNode.setIstrXmiReImportPackageName(lstrParentPackageName);
					}
				}
			}
		}
	}


	/**
	 * Looks only at Association elements that are direct children of the model's
	 * Namespace.ownedElement.
	 */
	private void handleNonPackageAssociations(Element aElemRoot)
	throws CcUtilVocabularyException
	{
		// Handles only the Associations owned directly by the model root, outside of any package.
		Element lElemNamespaceOwnedElement = aElemRoot.getChild("Namespace.ownedElement", iNamespaceUml);
		if ( lElemNamespaceOwnedElement != null )
		{
			List    lList = lElemNamespaceOwnedElement.getChildren("Association", iNamespaceUml);
			if ( lList != null )
			{
				Iterator lIterator = lList.iterator();
				Element  lElemAssociation = null;
				while ( lIterator.hasNext() )
				{
					lElemAssociation = (Element) lIterator.next();
					if ( lElemAssociation != null )
					{
						this.handleAssociation( lElemAssociation.getAttributeValue("name"), lElemAssociation );
					}
				}
			}
		}
	}


	/**
	 * Scans a single package level. Children are taken without a namespace and filtered by the
	 * local name "Association".
	 */
	private void handleTopPackageAssociations(Element aElemRoot)
	throws CcUtilVocabularyException
	{
		// Handles the Associations in the packages directly under the model root.
		Element lElemNamespaceOwnedElement = aElemRoot.getChild("Namespace.ownedElement", iNamespaceUml);
		if ( lElemNamespaceOwnedElement != null )
		{
			List     lListP = lElemNamespaceOwnedElement.getChildren("Package", iNamespaceUml);
			if ( lListP != null )
			{
				Iterator lIteratorP = lListP.iterator();
				Element  lElemPackage = null;
				while ( lIteratorP.hasNext() )
				{
					lElemPackage = (Element) lIteratorP.next();
					Element lElemNamespaceOwnedElement2 = lElemPackage.getChild("Namespace.ownedElement", iNamespaceUml);
					if ( lElemNamespaceOwnedElement2 != null )
					{
						List    lList = lElemNamespaceOwnedElement2.getChildren();
						if ( lList != null )
						{
							Iterator lIterator = lList.iterator();
							Element  lElemAssociation = null;
							while ( lIterator.hasNext() )
							{
								lElemAssociation = (Element) lIterator.next();
								if ( lElemAssociation != null && lElemAssociation.getName().equals("Association") )
								{
									this.handleAssociation(lElemAssociation.getAttributeValue("name"), lElemAssociation);
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Walks the container children of aElemParent and hands each one to drillDownGet2. The parent
	 * node name is used only for logging. A null parent or a parent that is not a CcMTNode leaves
	 * that name null instead of stopping the walk.
	 */
	private void drillDownGet(Object aobjCcVocabParent, Element aElemParent)
	throws CcUtilVocabularyException
	{
		String lstr = null;

		try
		{
			CcMTNode lCcMTNode = (CcMTNode) aobjCcVocabParent;
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
			lstr = lCcTreeNode.getIstrName();
		}
		catch ( NullPointerException npe )
		{
		}
		catch ( ClassCastException npe )
		{
		}

		// The debug output in these walks is produced only when the log level is 50 or higher.
		if ( 50 <= Log._iLogLevel )
			Log.logDebug("drillDownGet(" + lstr + ", " + aElemParent.getName() + ") BEGIN", this );

		List lList = aElemParent.getChildren();
		int liMax = lList.size();

		if ( 50 <= Log._iLogLevel )
			Log.logDebug("drillDownGet() aElemParent.getChildren(): " + liMax, this );

		Element lElemNode = null;
		Object lobj = null;
		String lstrNodeName = null;
		int li = 0;
		for ( li = 0; li < liMax; li++ )
		{
			lobj = lList.get(li);
			if ( lobj != null )
			{
				if ( lobj instanceof Element )
				{
					lElemNode = (Element) lobj;
					lstrNodeName = lElemNode.getName();

					if ( 50 <= Log._iLogLevel )
						Log.logDebug("drillDownGet() lElemNode.getName(): " + lstrNodeName, this );

					if ( lstrNodeName.equals("Namespace.ownedElement")
						|| lstrNodeName.equals("UML:Package")
						|| lstrNodeName.equals("Classifier.feature")
						|| lstrNodeName.equals("Association.connection") )
					{
						drillDownGet2(aobjCcVocabParent, lElemNode);
					}
				}
			}
		}

		if ( 50 <= Log._iLogLevel )
			Log.logDebug("drillDownGet(" + lstr + ", " + aElemParent.getName() + ") END", this );
	}


   /**
    * Dispatches on the local element name. A package recurses back into drillDownGet with the same
    * parent, so classes in nested packages attach to that same tree node. Recursion depth follows
    * the package nesting. For a class, attribute or operation, the parent must be a CcMTNode, or
    * the cast throws ClassCastException.
    */
   private void drillDownGet2(Object aobjCcVocabParent, Element aElemParent)
   throws CcUtilVocabularyException
   {
	if ( 50 <= Log._iLogLevel )
		Log.logDebug("drillDownGet2() BEGIN " + aElemParent.getName() + ")", _strClassName );

	List lList = aElemParent.getChildren();
	Iterator lIterator = lList.iterator();
	Element lElemNode = null;
	Object  lobj = null;
	String  lstrNodeName = null;
	while ( lIterator.hasNext() )
	{
		lobj = lIterator.next();
		if ( 50 <= Log._iLogLevel )
			Log.logDebug("drillDownGet2() lobj: " + lobj.toString(), _strClassName );
		if ( lobj != null )
		{
			if ( lobj instanceof Element )
			{
				lElemNode = (Element) lobj;
				lstrNodeName = lElemNode.getName();

				if ( 50 <= Log._iLogLevel )
					Log.logDebug("drillDownGet2() Child: " + lstrNodeName + "\n" , _strClassName );

				if ( lstrNodeName.equals("Model_Management.Package")
					|| lstrNodeName.equals("Package") )
				{
					this.drillDownGet(aobjCcVocabParent, lElemNode);
					Log.logDebug("AFTER this.drillDownGet(aobjCcVocabParent, lElemNode)", _strClassName );
				}
				else if ( lstrNodeName.equals("Class") )
				{
					if ( 50 <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleClass()", this );
					this.handleClass((CcMTNode) aobjCcVocabParent, lElemNode);
				}
				else if ( lstrNodeName.equals("Attribute") )
				{
					if ( 50 <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleAttribute()", this );
					this.handleAttribute((CcMTNode) aobjCcVocabParent, lElemNode);
				}
				else if ( lstrNodeName.equals("Association") )
				{
					if ( 50 <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleAssociation()", this );
					this.handleAssociation(lstrNodeName, lElemNode);
				}
				else if ( lstrNodeName.equals("AssociationEnd") )
				{
					if ( 50 <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleAssociationEnd()", this );
					this.handleAssociationEnd( aobjCcVocabParent, lstrNodeName, lElemNode );
				}
				else if ( lstrNodeName.equals("Generalization") )
				{
					this.handleGeneralization(lElemNode);
				}
				else if ( lstrNodeName.equals("Foundation.Core.Operation") ||
					  lstrNodeName.equals("Operation") )
				{
					this.handleOperation((CcMTNode) aobjCcVocabParent, lElemNode);
				}
			}
			else
			{
				if ( 50 <= Log._iLogLevel )
					Log.logDebug("drillDownGet2() lobj: NOT AN ELEMENT", _strClassName );
			}
		}
	}
    }


	/**
	 * Collects the DataType elements owned by the model and passes each one to groomDataType.
	 */
	private void findDataTypes(Document aDocument)
	throws CcUtilVocabularyException
	{
		Log.logDebug("findDataTypes(" + aDocument.getRootElement().getName() + ") BEGIN", this);

		if ( aDocument == null )
		{
			Log.logWarning("findDataTypes(aDocument) aDocument == null", _strClassName);
			return;
		}

		List lList = null;
		String lstrXPath   = null;
		try
		{
			lstrXPath = "/XMI/XMI.content/UML:Model/UML:Namespace.ownedElement/UML:DataType";
			if ( 50 <= Log._iLogLevel )
				Log.logDebug("findDataTypes() lstrXPath: " + lstrXPath, this);

			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace( iNamespaceUml.getPrefix(), iNamespaceUml.getURI() );

			lList = xpath.selectNodes( aDocument );

			// UML 1.4 / 1.5 exports may keep the data types directly under XMI.content
			if ( (lList == null || lList.size() < 1)
				&& (iNamespaceUml.getURI().equals(cstrNamespaceUmlUri15) || iNamespaceUml.getURI().equals(cstrNamespaceUmlUri21)))
			{
				lstrXPath = "/XMI/XMI.content/UML:DataType";
				xpath = new JDOMXPath(lstrXPath);
				xpath.addNamespace( iNamespaceUml.getPrefix(), iNamespaceUml.getURI() );
				lList = xpath.selectNodes( aDocument );
			}
		}
		catch ( JaxenException e )
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findDataTypes() Failed");
		}

		if ( 50 <= Log._iLogLevel )
			Log.logDebug("findDataTypes() lList.size(): " + lList.size(), this);

		Iterator lIterator = lList.iterator();
		Element  lNType = null;
		String   lstrId = null;
		String   lstrName = null;
		Element  lNName = null;
		while ( lIterator.hasNext() )
		{
			lNType = (Element) lIterator.next();
			lstrId = lNType.getAttributeValue("xmi.id");

			if ( lstrId != null  )
			{
				lstrName = null;
				lstrName = lNType.getAttributeValue("name");
				if (  lstrName == null && (   iNamespaceUml.getURI().equals(cstrNamespaceUmlUri15) ||
							 	      iNamespaceUml.getURI().equals(cstrNamespaceUmlUri21) )
				   )
				{
					lNName = lNType.getChild( "ModelElement.name", iNamespaceUml );
					if ( lNName != null )
					{
						lstrName = lNName.getText();
					}
				}
				// Names starting with "lnk" are never groomed, and neither is a type with no name.
				if ( lstrName != null && lstrName.startsWith("lnk") == false )
					this.groomDataType(lstrName, lstrId);
			}
		}
	}


	/**
	 * Normalizes one data type name and records its id in the type tables of iVocabBM. astrName
	 * must not be null. The tables are created on first use, and a repeated id overwrites the
	 * earlier entry.
	 */
	public void groomDataType(String astrName, String astrId)
	{
		String lstrName = astrName;
		String lstrId = astrId;

		////// Do some grooming //////////////////////////////////////
		//
		// Strip the "java.util." / "java.lang." package prefix
		if ( lstrName.startsWith("java.util.") )
			lstrName = lstrName.substring(10);

		if ( lstrName.startsWith("java.lang.") )
			lstrName = lstrName.substring(10);

		if ( iVocabBM.ihashType == null )
			iVocabBM.ihashType = new Hashtable();

		if ( iVocabBM.ihashCcExternalType == null )
			iVocabBM.ihashCcExternalType = new Hashtable();

		// Array types are recognized only by a trailing "[]", as in "int[]".
		if ( lstrName.endsWith("[]") )
		{
			if ( iVocabBM.ihashAttrTypeIsArray == null )
				iVocabBM.ihashAttrTypeIsArray = new Hashtable();

			iVocabBM.ihashAttrTypeIsArray.put( lstrId, lstrName );
		}

		if ( lstrName.equals("Vector") )
		{
			if ( iVocabBM.ihashAttrTypeIsVector == null )
				iVocabBM.ihashAttrTypeIsVector = new Hashtable();

			iVocabBM.ihashAttrTypeIsVector.put( lstrId, lstrName );
		}

		if ( lstrName.equals("ArrayList") )
		{
			if ( iVocabBM.ihashAttrTypeIsArrayList == null )
				iVocabBM.ihashAttrTypeIsArrayList = new Hashtable();

			iVocabBM.ihashAttrTypeIsArrayList.put( lstrId, lstrName );
		}

		// These checks are independent, so one id can land in several tables, for example as both
		// an array type and an entity type.
		if ( CcDataTypes.isDradazaTypeName(lstrName) == false )
		{
			if ( iVocabBM.ihashAttrTypeIsEntity == null )
				iVocabBM.ihashAttrTypeIsEntity = new Hashtable();

			iVocabBM.ihashAttrTypeIsEntity.put( lstrId, lstrName );
		}

		////// Put into Dradaza Data Types Hashtable ////////////////
		//
		String lstrDradazaType         = CcDataTypes.getDradazaTypeName(lstrName);
		String lstrDradazaExternalType = CcDataTypes.getCcExternalTypeName(lstrName);

		// When there is no matching Dradaza type, the groomed name itself is stored, so every
		// groomed id gets an entry in ihashType.
		if ( lstrDradazaType != null )
			iVocabBM.ihashType.put( lstrId, lstrDradazaType );
		else
			iVocabBM.ihashType.put( lstrId, lstrName );

		// An external type is stored only when one exists, so ihashCcExternalType can hold fewer
		// ids than ihashType.
		if ( lstrDradazaExternalType != null )
			iVocabBM.ihashCcExternalType.put( lstrId, lstrDradazaExternalType );
	}
}
