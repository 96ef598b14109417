/*
 * Turns an XMI document into a VocabularyBuilderModel: a CcMTNode tree whose CcTreeNode user
 * objects describe classes, attributes and operations, plus model tables of types, entities,
 * stereotypes, associations and generalizations. importTree first checks the XMI header, which
 * also picks the UML namespace that every later XPath query and getChild call uses. It then runs
 * find* passes that fill id-keyed lookup tables, walks the model recursively through drillDownGet
 * and drillDownGet2, which dispatch each element to a handle* method, and ends with
 * post-processing passes. The passes share instance tables, and only some of them are reset
 * between imports; static helpers at the end merge a second document into finished tree nodes.
 */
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
import java.util.StringTokenizer;
import com.dradaza.i18n.util.CcMasterBundle;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.io.File;

// Imports an XMI document into a vocabulary model: reads the model, its packages, classes and
// associations, and fills the data type tables.
public class CcXmiTreeImport implements Serializable {
	// String constants
	private static final String _strClassName = "CcXmiTreeImport";
	/**
	 * Candidate URIs for the UML prefix. isCorrectVersionAndExporter picks cstrNamespaceUmlUri134
	 * for exporter version 1.3.4 and cstrNamespaceUmlUri132 for 1.3.2, while version 1.5 keeps the
	 * field's starting value, cstrNamespaceUmlUri15.
	 */
	private static final String cstrNamespaceUmlUri134 = "href://org.omg/UML/1.3";
	private static final String cstrNamespaceUmlUri132 = "//org.omg/UML/1.3";
	/**
	 * cstrNamespaceUmlUri15 and cstrNamespaceUmlUri21 (chosen for exporter version 2.1) mark
	 * exports that may give names, visibility, multiplicities and similar values as child elements
	 * instead of attributes. Many methods test for these two URIs, some through the constants and
	 * some by repeating the same literal strings, so changing either URI means changing every such
	 * test.
	 */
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
	 * Imports one parsed XMI document and returns the filled iVocabBM; aDocumentCve is not read
	 * here, only stored on the model at the end. The unsupported-version exception is thrown
	 * before any table is touched except the error buffer and the default type entry; the no-model
	 * exception is thrown when no UML:Model sits under XMI.content.
	 */
	public VocabularyBuilderModel importTree( 
		Document aDocumentData,
		Document aDocumentCve
	)
	throws CcUtilXmiImportNoModelElementlFoundException, CcUtilVocabularyException, CcUtilUnsupportedDataTypeException, CcUtilXmiUnsupportedVersionException
	{
		// A fresh error buffer for each import, appended to by appendXmiImportError. Clearing
		// ivectAssociationEnd makes addToVocabBuilderVectors start a new end list, but
		// ivectAssociation is not cleared here; only nullify clears it.
		iVocabBM.iSBXmiImportError      = new StringBuffer();
		iVocabBM.ivectAssociationEnd     = null;

		if ( iVocabBM.ihashType == null )
			iVocabBM.ihashType = new Hashtable();

		// Seeds the fallback type: handleAttribute gives untyped attributes the id cctype_String,
		// and this entry lets that id resolve to the type name String.
		iVocabBM.ihashType.put(istrDefaultDataTypeId, istrDefaultDataTypeName);

		// Must run before any query: besides validating the header, it sets istrExporterVersion
		// and iNamespaceUml, which choose the pre-passes below and the namespace that every XPath
		// and getChild call uses.
		if ( isCorrectVersionAndExporter(aDocumentData) == false )
		{
			throw new CcUtilXmiUnsupportedVersionException("XMI Version must be 1.1, Exporter must be Unisys.JCR.2");
		}

		Element lElemRoot = null;

		// The UML prefix in this path is bound to iNamespaceUml's URI just below, so a document
		// whose UML elements use a different URI finds nothing here and gets the no-model
		// exception.
		String lstrXPath = "/XMI/XMI.content/UML:Model";

		try
		{
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace( iNamespaceUml.getPrefix(), iNamespaceUml.getURI() );

			List lList = xpath.selectNodes( aDocumentData );

			// Only the first UML:Model is imported; any further models are ignored.
			if ( lList.size() <= 0 )
			{
			  throw new CcUtilXmiImportNoModelElementlFoundException();
			}
			// lElemRoot is the model element itself; its children decide below whether anything is
			// walked.
			lElemRoot = (Element) (lList.get(0));
		}
		catch ( JaxenException e )
		{
			// XPath syntax errors surface as a vocabulary exception wrapping the Jaxen one.
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.importTree() JaxenException Failed");
		}

		// Enumerations are read only for the two newer URIs. findEnumeration registers each
		// enumeration id as a data type through groomDataType, so it has to run before the
		// attribute walk that looks those ids up.
		if ( iNamespaceUml.getURI().equals(cstrNamespaceUmlUri15) || iNamespaceUml.getURI().equals(cstrNamespaceUmlUri21))
		{
			this.findEnumeration(aDocumentData);
		}

		// findDataTypes fills ihashType and the ihashAttrTypeIs* tables; handleAttribute consults
		// these to decide whether an attribute becomes a plain attribute node or an association.
		this.findDataTypes(aDocumentData);
		// findNestedClasses has to run before the walk so that postProcessNestedClassPackages has
		// its map from nested class to enclosing class.
		this.findNestedClasses(aDocumentData);
		// findNestedPackageNames fills ihashmapPackages with dotted package paths and
		// ivectPackageElement with the packages to walk, which decides the walk's starting points
		// below.
		this.findNestedPackageNames(aDocumentData);
		if ( iNamespaceUml.getURI().equals(cstrNamespaceUmlUri15) || iNamespaceUml.getURI().equals(cstrNamespaceUmlUri21))
		{
			// Component names become entity types in ihashAttrTypeIsEntity, so attributes typed by
			// a component are later handled as associations.
			this.findComponentIdAndName(aDocumentData);
		}
		// Marks attribute ids whose names end in []; handleAttribute checks these before any
		// type-based routing.
		this.findAttrNameIndicatingAnArray(aDocumentData);

		// Stereotype and tagged-value passes depend on the exporter version. Version 2.1 gets none
		// of them, so these passes leave ihashStereoTypes and ihashTaggedValue unset for it.
		if ( istrExporterVersion != null )
		{
			if ( istrExporterVersion.equals("1.3.4") )
			{
				this.findStereoTypes134(aDocumentData);
				// Tagged values are read only for the two 1.3.x exporters; handleAttribute copies
				// them onto non-public attributes.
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
				// Must precede findEntityTypes and the walk: both consult isClassIdAnInterface,
				// which reads the supplier ids recorded here, to leave interface classes out.
				this.findPossibleInterfaces15(aDocumentData);
			}
		}

		// ihashEntityTypes built here maps class ids to class names. handleAttribute uses it to
		// turn attributes typed by a class into associations, and the association code uses it for
		// reverse lookups from name to id.
		this.findEntityTypes(aDocumentData);

		// The root node takes the model's name attribute, or ROOT when there is none, and the
		// model's xmi.id.
		CcMTNode    lCcMTNodeRoot              = this.getRootMTNode(lElemRoot);
		CcTreeNode  lCcTreeNodeRoot            = (CcTreeNode)lCcMTNodeRoot.getUserObject();
		// The root is flagged as enterprise schema, like every class and attribute node created
		// during the walk.
		lCcTreeNodeRoot.ibEnterpriseSchema = new Boolean(true);

		// A null second document keeps any iDocumentCve value set by an earlier import on this
		// instance.
		if (aDocumentCve != null)
			iDocumentCve = aDocumentCve;

		if ( lElemRoot != null )
		{
			// A model with no children leaves the tree as the root node alone; the post-processing
			// below still runs on whatever the pre-passes collected.
			if ( lElemRoot.getChildren().size() > 0 )
			{
				iDocument = aDocumentData;

				// When packages were listed, the associations owned by the model itself and by its
				// top-level packages are collected first, and then each listed package is walked
				// with the root as parent. Otherwise the whole model element is walked. Package
				// elements never become tree nodes, so classes from any package are inserted
				// directly under the root.
				if ( ivectPackageElement.size() > 0 )
				{
					// These associations reach handleAssociationEnd before handleClass has filled
					// ihashEntity, so their end types are not yet resolved to entity names;
					// setExtAssocEndProperties repeats that lookup after the walk.
					// addToVocabBuilderVectors treats two UML associations with the same id and
					// matching ends as one, which matters when the walk meets the same Association
					// element again.
					this.handleNonPackageAssociations( lElemRoot );
					this.handleTopPackageAssociations( lElemRoot );

					Iterator lIterator = ivectPackageElement.iterator();
					Element  lElemPackage = null;
					while ( lIterator.hasNext() )
					{
						lElemPackage = (Element) lIterator.next();
						// Walks the package's ownedElement, so the classes of this package become
						// children of the root.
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

		// Needs ihashEntity and ihashmapClassIdToPackageId, which handleClass fills during the
		// walk, so it must run after it.
		if ( ihashmapNestedClass.size() > 0 )
		{
			this.postProcessNestedClassPackages();
		}

		// UML Association elements enter the model only here, after the walk has already added the
		// associations derived from attributes. On a match, addToVocabBuilderVectors keeps the
		// attribute-derived association and, for an aggregation, copies the UML one's id, name,
		// multiplicities and navigability into it.
		if ( ivectHandleAssociations != null )
		{
			this.processHandleAssociations();
		}

		// ivectDataTypesUsed exists only when handleAttribute inserted at least one attribute
		// node.
		if ( ivectDataTypesUsed != null )
		{	
			this.verifyDataTypes();
		}

		// Order matters: setExtAssocEndProperties fills end names and types from ihashEntity, and
		// setDefaultAssociationNames then builds the missing association names from those end
		// types and ids.
		this.setExtAssocEndProperties();
		this.setDefaultAssociationNames();
		// Null path and package settings on the root become empty strings.
		this.setDefaultRootAttributes(lCcTreeNodeRoot);

		// The tree and the XMI-import flag are set only after every table the post-processing
		// touches is complete.
		iVocabBM.setBaseTree(lCcMTNodeRoot);
		iVocabBM.setXmiImportCase(true);

		iVocabBM.iDocumentCve = iDocumentCve;
		return iVocabBM;
	}


	/**
	 * Hands each UML association collected by handleAssociation to addToVocabBuilderVectors, in
	 * the order the associations were met. Duplicates are dropped there, and the boolean result is
	 * not needed here.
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
	 * Gives each nested class the package of its enclosing class. For a pair class_4 -> class_3 in
	 * ihashmapNestedClass, class_3's package id is taken from ihashmapClassIdToPackageId and that
	 * package's name from ihashmapPackages; if these give pkg_2 and a.b, class_4's node gets
	 * namespace and re-import package name a.b. A missing link anywhere leaves the nested class as
	 * handleClass set it.
	 */
	private void postProcessNestedClassPackages()
	{
		if ( this.ihashmapNestedClass == null )
			return;
		else if ( this.ihashmapNestedClass.size() < 1 )
			return;

		// Each guard returns quietly, because with any of the four tables missing or empty no
		// nested class can be resolved.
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

			// Nested classes without an entity node are passed over; this includes interface
			// classes, which handleClass never registers.
			lCcMTNode = (CcMTNode) iVocabBM.ihashEntity.get(lstrKey);
			if ( lCcMTNode != null )
			{
				lCcTreeNode = (CcTreeNode) lCcMTNode.getUserObject();
				// lstrVal is the enclosing class id. It has a package entry only when handleClass
				// placed that class in a named package other than the four view names.
				lstrParentPackageId = (String) this.ihashmapClassIdToPackageId.get(lstrVal);
				if ( lstrParentPackageId != null )
				{
					lstrParentPackageName = (String) this.ihashmapPackages.get(lstrParentPackageId);
					if ( lstrParentPackageName != null )
					{
						// The namespace can be a dotted path such as a.b when
						// findNestedPackageNames built one for that package id.
						lCcTreeNode.setIstrNamespace(lstrParentPackageName);
						lCcTreeNode.setIstrXmiReImportPackageName(lstrParentPackageName);
					}
				}
			}
		}
	}


	/**
	 * The name attribute passed first is only logged by handleAssociation, which reads the name
	 * again itself. Each call creates a CcAssociation that waits in ivectHandleAssociations until
	 * processHandleAssociations runs after the walk.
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
	 * Looks exactly one level down. For every Package directly under the model, the children of
	 * its ownedElement whose local name is Association are handled. getName returns the local name
	 * without prefix, so this test matches Association elements in any namespace. Associations in
	 * deeper packages are left to the walk.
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
								// Other children, such as classes and nested packages, are ignored
								// here and reached by the walk.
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
	 * First half of the recursive walk. The parent is a CcMTNode when packages and classes are
	 * walked, or a CcAssociation when handleAssociation walks its connection; in the second case
	 * the cast fails and the catch leaves lstr null, which only the log uses. Of the children,
	 * Namespace.ownedElement, Classifier.feature and Association.connection are passed to
	 * drillDownGet2, which dispatches their contents. For a Class element, its Classifier.feature
	 * goes down with the class node as parent, so the class's attributes attach to it.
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

		// The level test avoids building the message string when debug logging is off.
		if ( Log.DEBUG <= Log._iLogLevel )
			Log.logDebug("drillDownGet(" + lstr + ", " + aElemParent.getName() + ") BEGIN", this );

		List lList = aElemParent.getChildren();
		int liMax = lList.size();

		if ( Log.DEBUG <= Log._iLogLevel )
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

					if ( Log.DEBUG <= Log._iLogLevel )
						Log.logDebug("drillDownGet() lElemNode.getName(): " + lstrNodeName, this );

					// getName gives local names, so these comparisons do not depend on the UML
					// prefix.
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

		if ( Log.DEBUG <= Log._iLogLevel )
			Log.logDebug("drillDownGet(" + lstr + ", " + aElemParent.getName() + ") END", this );
	}


   /**
    * Second half of the walk: dispatches each element child by its local name. The parent object
    * is passed on unchanged, so a nested Package recurses with the same parent and its classes
    * land beside those of the outer package. Class, Attribute and Operation cast the parent to
    * CcMTNode, AssociationEnd expects the CcAssociation created by handleAssociation, and
    * Generalization is recorded in the model without touching the tree. Non-element children such
    * as text are skipped.
    */
   private void drillDownGet2(Object aobjCcVocabParent, Element aElemParent)
   throws CcUtilVocabularyException
   {
	if ( Log.DEBUG <= Log._iLogLevel )
		Log.logDebug("drillDownGet2() BEGIN " + aElemParent.getName() + ")", _strClassName );

	List lList = aElemParent.getChildren();
	Iterator lIterator = lList.iterator();
	Element lElemNode = null;
	Object  lobj = null;
	String  lstrNodeName = null;
	while ( lIterator.hasNext() )
	{
		lobj = lIterator.next();
		if ( Log.DEBUG <= Log._iLogLevel )
			Log.logDebug("drillDownGet2() lobj: " + lobj.toString(), _strClassName );
		if ( lobj != null )
		{
			if ( lobj instanceof Element )
			{
				lElemNode = (Element) lobj;
				lstrNodeName = lElemNode.getName();

				if ( Log.DEBUG <= Log._iLogLevel )
					Log.logDebug("drillDownGet2() Child: " + lstrNodeName + "\n" , _strClassName );

				// Both the long element name and the short one lead back into drillDownGet, which
				// picks up the package's ownedElement.
				if ( lstrNodeName.equals("Model_Management.Package")
					|| lstrNodeName.equals("Package") )
				{
					this.drillDownGet(aobjCcVocabParent, lElemNode);
					Log.logDebug("AFTER this.drillDownGet(aobjCcVocabParent, lElemNode)", _strClassName );
				}
				else if ( lstrNodeName.equals("Class") )
				{
					if ( Log.DEBUG <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleClass()", this );
					// Creates a class node under the parent and walks into the class's own
					// children.
					this.handleClass((CcMTNode) aobjCcVocabParent, lElemNode);
				}
				else if ( lstrNodeName.equals("Attribute") )
				{
					if ( Log.DEBUG <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleAttribute()", this );
					this.handleAttribute((CcMTNode) aobjCcVocabParent, lElemNode);
				}
				else if ( lstrNodeName.equals("Association") )
				{
					if ( Log.DEBUG <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleAssociation()", this );
					// The first argument is the literal node name; handleAssociation only logs it.
					this.handleAssociation(lstrNodeName, lElemNode);
				}
				else if ( lstrNodeName.equals("AssociationEnd") )
				{
					if ( Log.DEBUG <= Log._iLogLevel )
						Log.logDebug("drillDownGet2() handleAssociationEnd()", this );
					// Has an effect only when the parent is a CcAssociation; for any other parent
					// handleAssociationEnd does nothing.
					this.handleAssociationEnd( aobjCcVocabParent, lstrNodeName, lElemNode );
				}
				else if ( lstrNodeName.equals("Generalization") )
				{
					// Generalizations are stored in the model's generalization vector, not in the
					// tree.
					this.handleGeneralization(lElemNode);
				}
				else if ( lstrNodeName.equals("Foundation.Core.Operation") ||
					  lstrNodeName.equals("Operation") )
				{
					// The operation is attached to the parent node's CcTreeNode, which inside a
					// class walk is the class.
					this.handleOperation((CcMTNode) aobjCcVocabParent, lElemNode);
				}
			}
			else
			{
				if ( Log.DEBUG <= Log._iLogLevel )
					Log.logDebug("drillDownGet2() lobj: NOT AN ELEMENT", _strClassName );
			}
		}
	}
    }


	/**
	 * Registers every UML:DataType found directly under the model's ownedElement or, for the two
	 * newer URIs when none is found there, directly under XMI.content. Each type that has an
	 * xmi.id and a name is passed to groomDataType, which files it by id into ihashType and into
	 * the ihashAttrTypeIs* routing tables.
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
			// Only data types directly under the model's ownedElement are found; ones inside
			// packages are not.
			lstrXPath = "/XMI/XMI.content/UML:Model/UML:Namespace.ownedElement/UML:DataType";
			if ( Log.DEBUG <= Log._iLogLevel )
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

		if ( Log.DEBUG <= Log._iLogLevel )
			Log.logDebug("findDataTypes() lList.size(): " + lList.size(), this);

		Iterator lIterator = lList.iterator();
		Element  lNType = null;
		String   lstrId = null;
		String   lstrName = null;
		Element  lNName = null;
		while ( lIterator.hasNext() )
		{
			lNType = (Element) lIterator.next();
			// Types without an xmi.id are skipped, because every table they would enter is keyed
			// by id.
			lstrId = lNType.getAttributeValue("xmi.id");

			if ( lstrId != null  )
			{
				lstrName = null;
				// The name attribute wins. The ModelElement.name child is read only when the
				// attribute is missing and the URI is one of the two newer ones.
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
				// Names starting with lnk are left out, in the same way handleAttribute leaves out
				// attribute nodes whose names start with lnk.
				if ( lstrName != null && lstrName.startsWith("lnk") == false )
					this.groomDataType(lstrName, lstrId);
			}
		}
	}


	/**
	 * Files one data type id under several tables by its name. The java.util. and java.lang.
	 * prefixes are cut first: java.util.Vector becomes Vector, so the id goes into
	 * ihashAttrTypeIsVector, and also into ihashAttrTypeIsEntity when CcDataTypes does not accept
	 * Vector as a type name. An id can land in several tables; handleAttribute tests them in a
	 * fixed order, so the name-array, Vector, ArrayList and array tables take precedence over the
	 * entity table. findEnumeration registers enumeration ids through this method too.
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

		// The [] test sees the name after prefix stripping, so java.lang.String[] is filed as
		// String[].
		if ( lstrName.endsWith("[]") )
		{
			if ( iVocabBM.ihashAttrTypeIsArray == null )
				iVocabBM.ihashAttrTypeIsArray = new Hashtable();

			iVocabBM.ihashAttrTypeIsArray.put( lstrId, lstrName );
		}

		// Only the exact name Vector counts; a name with any other package prefix is not treated
		// as a Vector.
		if ( lstrName.equals("Vector") )
		{
			if ( iVocabBM.ihashAttrTypeIsVector == null )
				iVocabBM.ihashAttrTypeIsVector = new Hashtable();

			iVocabBM.ihashAttrTypeIsVector.put( lstrId, lstrName );
		}

		// Likewise, only the exact name ArrayList marks an ArrayList.
		if ( lstrName.equals("ArrayList") )
		{
			if ( iVocabBM.ihashAttrTypeIsArrayList == null )
				iVocabBM.ihashAttrTypeIsArrayList = new Hashtable();

			iVocabBM.ihashAttrTypeIsArrayList.put( lstrId, lstrName );
		}

		// Any name the type table does not accept is treated as a possible entity; handleAttribute
		// still checks the collection tables first.
		if ( CcDataTypes.isDradazaTypeName(lstrName) == false )
		{
			if ( iVocabBM.ihashAttrTypeIsEntity == null )
				iVocabBM.ihashAttrTypeIsEntity = new Hashtable();

			iVocabBM.ihashAttrTypeIsEntity.put( lstrId, lstrName );
		}

		////// Put into Dradaza Data Types Hashtable ////////////////
		//
		String lstrDradazaType         = CcDataTypes.getDradazaTypeName(lstrName);
		// The external type name is optional and stored only when CcDataTypes supplies one;
		// handleAttribute keeps it on a node only when it differs from the type name.
		String lstrDradazaExternalType = CcDataTypes.getCcExternalTypeName(lstrName);

		// When there is no matching Dradaza type, the groomed name itself is stored, so every
		// groomed id gets an entry in ihashType.
		if ( lstrDradazaType != null )
			iVocabBM.ihashType.put( lstrId, lstrDradazaType );
		else
			iVocabBM.ihashType.put( lstrId, lstrName );

		if ( lstrDradazaExternalType != null )
			iVocabBM.ihashCcExternalType.put( lstrId, lstrDradazaExternalType );
	}

	/**
	 * Identify the Attributes that indicate an array
	 * To be an array, the ModelElement.name must end trailing []
	 * The enclosing XML looks as follows
	 *
     * <UML:Attribute xmi.id = 'attr_06'>
     *   <UML:ModelElement.name>rc_Checks_B_UID[]</UML:ModelElement.name>
   	 * 		<UML:Attribute.type>
     * 	 		<UML:Primitive xmi.idref = 'type_02'/>
   	 * 		</UML:Attribute.type>
     * </UML:Attribute>
	 * 
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */
	private void findAttrNameIndicatingAnArray(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// The second query, for the ModelElement.name children, runs only when the first finds no
		// Attribute with a name attribute and the URI is one of the two newer ones. A document
		// mixing both forms therefore has only its name-attribute form read. Both queries only
		// look at attributes inside a Class's Classifier.feature.
		List lList = null;	
		try 
		{	// Could be either UML:Attribute[@name] or UML:Attribute/UML:ModelElement.name
		
			String lstrXPath = "//UML:Class/UML:Classifier.feature/UML:Attribute[@name]";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);
			
			if (lList== null || lList.size() < 1)
			{
				if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
				{
					lstrXPath = "//UML:Class/UML:Classifier.feature/UML:Attribute/UML:ModelElement.name";
					
					xpath = new JDOMXPath(lstrXPath);
					xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
					lList = xpath.selectNodes(aDocument);	
				}
			}			
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findAttrNameIndicatingAnArray() Failed");			
		}

		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("findAttrNameIndicatingAnArray() lList.size(): " + lList.size(), this);
						
		//	now pull out the attribute.Names where isArray indicated by trailing []
		//	in the case of UML:Attribute[@name]
		//	such as... <UML:Attribute name="monthly_rental_primary_sites[]" isOrdered="false" isStatic="false">
		//			or <UML:Attribute name="RateChangeMeaning[]" isOrdered="false" isStatic="false">.
	
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{						
			Element lElemAttr = (Element) lIterator.next();
						
			String lstrId = lElemAttr.getAttributeValue("xmi.id");
			// In the child form, the matched element is ModelElement.name, which has no xmi.id, so
			// the id is taken from its parent Attribute.
			if (lstrId == null)
			{					
				if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
				{					
//					get parent
					Element lElemAttribute = lElemAttr.getParentElement();	
					lstrId = lElemAttribute.getAttributeValue("xmi.id");
				}
			}
			if (lstrId != null)
			{
				String lstrName = null;
				lstrName = lElemAttr.getAttributeValue("name");
				// In the child form there is no name attribute, and the name is the element text.
				if (lstrName == null)
				{
					if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
						lstrName = lElemAttr.getText();			
				}															

				// Only a trailing [] marks an array name; a name with [] elsewhere is not
				// recorded.
				if (lstrName.endsWith("[]"))
				{
					if (iVocabBM.ihashAttrNameIsArray == null)
						iVocabBM.ihashAttrNameIsArray = new Hashtable();  	
					
					// Keyed by attribute id, with the full name and its brackets kept, for example
					// attr_06 -> rc_Checks_B_UID[]. handleAttribute tests this table first and
					// sends such attributes to handleAttributeNameIsArray.
					iVocabBM.ihashAttrNameIsArray.put(lstrId, lstrName);
				}					
			}
		}				
	}
	
	/**
	 * Find all the potential top entities that show up as <UML:Component>
	 * And map the Component.id to it's ModelElement.name
	 * 
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */
	private void findComponentIdAndName(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// Maps UML:Component ids to names taken from ModelElement.name children; only when that
		// finds none does a second query read name attributes instead. Each pair goes into
		// ihashComponentIdAndName, which handleAttributeAsAssoc uses to name the far end of an
		// association, and into ihashAttrTypeIsEntity, so an attribute whose type id is a
		// component becomes an association.
		List lList = null;	
		try 
		{	// Could be either UML:Component[@name] or UML:Component/UML:ModelElement.name
		
			String lstrXPath = "//UML:Component/UML:ModelElement.name";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);		
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findAttrNameIndicatingAnArray() Failed");			
		}

		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("findAttrNameIndicatingAnArray() lList.size(): " + lList.size(), this);
	
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{						
			Element lElemAttr = (Element) lIterator.next();
						
			String lstrName = lElemAttr.getText();

			// The component id is on the parent Component element, not on the name element that
			// the query returned.
			Element lElemComp = lElemAttr.getParentElement();
			String lstrId = lElemComp.getAttributeValue("xmi.id");	

			if ((lstrName != null) && (lstrId != null))
			{
				if (ihashComponentIdAndName == null)
					ihashComponentIdAndName = new Hashtable(); 
					
				// A later component with the same id replaces the earlier name.
				this.ihashComponentIdAndName.put(lstrId, lstrName);
				//	place in the entities as well
				if (iVocabBM.ihashAttrTypeIsEntity == null)
					iVocabBM.ihashAttrTypeIsEntity = new Hashtable();
				// The same table groomDataType fills with unknown type names, so handleAttribute's
				// entity routing covers components as well.
				iVocabBM.ihashAttrTypeIsEntity.put(lstrId, lstrName);
			}
		}				
		
		if (lList== null || lList.size() < 1)
		{
			try 
			{	// Could be either UML:Component[@name] or UML:Component/UML:ModelElement.name			
				String lstrXPath = "//UML:Component[@name]";
				JDOMXPath xpath = new JDOMXPath(lstrXPath);
				xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
				lList = xpath.selectNodes(aDocument);								
			}
			catch (JaxenException e) 
			{
				throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findAttrNameIndicatingAnArray() Failed");			
			}

			for (Iterator lIterator2 = lList.iterator(); lIterator2.hasNext();) 				
			{						
				Element lElemComp = (Element) lIterator2.next();
							
				String lstrName = lElemComp.getAttributeValue("name");
				String lstrId = lElemComp.getAttributeValue("xmi.id");	

				if ((lstrName != null) && (lstrId != null))
				{
					if (ihashComponentIdAndName == null)
						ihashComponentIdAndName = new Hashtable(); 
						
					this.ihashComponentIdAndName.put(lstrId, lstrName);
					//	place in the entities as well
					if (iVocabBM.ihashAttrTypeIsEntity == null)
						iVocabBM.ihashAttrTypeIsEntity = new Hashtable();
					iVocabBM.ihashAttrTypeIsEntity.put(lstrId, lstrName);
				}
			}													
		}
	}

	/**
	 * Find all the <UML:Abstraction> elements and record the id of
	 * each supplier as a possible interface
	 * 
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */
	private void findPossibleInterfaces15(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// Records the supplier attribute of every UML:Abstraction inside any ownedElement.
		// isClassIdAnInterface compares class ids against these values for exact equality, so the
		// matching classes are kept out of ihashEntityTypes by findEntityTypes and out of the tree
		// by handleClass.
		List lList = null;	
		try 
		{	// Would be like <UML:Namespace.ownedElement><UML:Abstraction ... 
		
			String lstrXPath = "//UML:Namespace.ownedElement/UML:Abstraction";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findPossibleInterfaces15() Failed");			
		}

		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("findPossibleInterfaces15() lList.size(): " + lList.size(), this);
						
		//	now for each abstraction, grab the supplier... those should be considered
		//	potential interfaces				
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{				
			Element lElemAbstraction = (Element) lIterator.next();			
			String lstrSupplierId = lElemAbstraction.getAttributeValue("supplier");

			// Missing or empty supplier values are skipped.
			if ((lstrSupplierId != null) && (lstrSupplierId.length() > 0))
			{
				if (ivectPossibleInterfaces == null)
				{					
					ivectPossibleInterfaces = new Vector();					
				}
				// Duplicates are kept; the membership test does not depend on them.
				this.ivectPossibleInterfaces.add(lstrSupplierId);
			}
		}		
	}	

	/** Find all the enumerations and load vocabulary
	 * Enumeration.id is mapped to the set of enumeration literals
	 *
	 *<UML:Enumeration.literal type = 'Class1'>
     *   <UML:EnumerationLiteral type = 'EnumerationLiteral'>
     *       <UML:ModelElement.stereotype>
     *           <UML:Stereotype type = 'stereotype_str'>
     *               <UML:ModelElement.name>String</UML:ModelElement.name>
     *               <UML:Stereotype.baseClass>String</UML:Stereotype.baseClass>
     *       </UML:Stereotype>
     *       </UML:ModelElement.stereotype>
     *       <UML:ModelElement.name>Queens</UML:ModelElement.name>
     *   </UML:EnumerationLiteral>
     *   <UML:EnumerationLiteral type = 'EnumerationLiteral'>
     *       <UML:ModelElement.name>Brooklyn</UML:ModelElement.name>
     *   </UML:EnumerationLiteral>
     *   <UML:EnumerationLiteral type = 'EnumerationLiteral'>
     *       <UML:ModelElement.name>Manhattan</UML:ModelElement.name>
     *   </UML:EnumerationLiteral>
     *   <UML:EnumerationLiteral type = 'EnumerationLiteral'>
     *       <UML:ModelElement.stereotype>
     *           <UML:Stereotype type = 'stereotype_str'>
     *               <UML:ModelElement.name>String</UML:ModelElement.name>
     *               <UML:Stereotype.baseClass>String</UML:Stereotype.baseClass>
     *           </UML:Stereotype>
     *       </UML:ModelElement.stereotype>
     *       <UML:ModelElement.name>StatenIsland</UML:ModelElement.name>
     *   </UML:EnumerationLiteral>
	 * </UML:Enumeration.literal>
	 * in the above, need to build the 
	 * Attr-Type is Enumeration, then key of the Enum-Literal  = "{ 'Queens' , 'Brooklyn' , 'Manhattan' , 'StatenIsland' }"
	 * Note... any literal found without a Stereotype is assumed to be String	 
	 * 
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */
	private void findEnumeration(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// Builds one value-set string per UML:Enumeration from its Enumeration.literal children
		// and registers the enumeration id as a data type. The type is decided by the first
		// literal: without a stereotype it is String, and later stereotypes are ignored; with one,
		// the stereotype's name attribute, else its ModelElement.name text, else String is used.
		// Literals 1 and 2 whose first stereotype is named int give { 1 , 2 } under the
		// enumeration's xmi.id; handleAttribute copies that string onto attributes of this type.
		List lList = null;	
		try 
		{
			String lstrXPath = "//UML:Enumeration/UML:Enumeration.literal";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);			
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findEnumeration() Failed");			
		}

		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("findEnumeration() lList.size(): " + lList.size(), this);
						
		//	now pull out the enumerations...
		//	the name of each literal is either its "name" attribute
		//	or the text of its ModelElement.name child.
		//  Either way, accept it.
	
		//	If no stereotype is found, then the data type of the enumeration is String
		
		
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{	Vector lvect = new Vector();				
			// A fresh literal list is started for each Enumeration.literal element; its parent is
			// the Enumeration whose xmi.id keys the result.
			Element lElemLit = (Element) lIterator.next();			
			Element lElemEnum = lElemLit.getParentElement();
			
			String lstrId = lElemEnum.getAttributeValue("xmi.id");
			String lstrDataTypeName = null;	// we'll get this later

			//	get the list of all the UML:EnumerationLiteral elements
			List lList2 = lElemLit.getChildren("EnumerationLiteral", iNamespaceUml);
			// lbFirst stays true only until the first literal is examined: that literal either has
			// no stereotype, which sets String at once, or has one, whose name the child loop
			// takes. Either way, later literals cannot change the type.
			boolean lbFirst = true;
			for (Iterator lIterator2 = lList2.iterator(); lIterator2.hasNext();) 				
			{	String lstrName = null;
//				get the EnumerationLiteral, being sure to search for ModelElement.stereotype				
				Element lElemLiteral = (Element) lIterator2.next();
				//	There may not even be a stereotype in this structure.
				Element lElemPossiblyFirstStereoType = lElemLiteral.getChild("ModelElement.stereotype", iNamespaceUml);
				// A missing stereotype sets String only if no type was chosen yet.
				if (lElemPossiblyFirstStereoType == null)
				{	//	if no stereotype... then presume "String"					
					if (lstrDataTypeName == null)
						lstrDataTypeName = "String";	
					lbFirst = false;
				}
					
				//	on a loop by loop basis, skip/grab whatver it takes to get this data first
		        //   <UML:EnumerationLiteral name = 'Queens'>
				//			or <UML:ModelElement.name>Queens</UML:ModelElement.name>
				lstrName = lElemLiteral.getAttributeValue("name");
				if (lstrName != null)
				{
					// need to catch noNull names
					lvect.add(lstrName);
				}

				//	possible hiearchy
		        //   <UML:ModelElement.stereotype>
		        //   		<UML:Stereotype type = 'stereotype_str'>
		        //   			<UML:ModelElement.name>String</UML:ModelElement.name>
		        //       		<UML:Stereotype.baseClass>String</UML:Stereotype.baseClass>
		        //   		</UML:Stereotype>
		        //   </UML:ModelElement.stereotype>
			
				List lList3 = lElemLiteral.getChildren();			
				// Scans every child of the literal, so the order of name and stereotype elements
				// inside it does not matter.
				for (Iterator lIterator3 = lList3.iterator(); lIterator3.hasNext();) 				
				{	Element lElemModel = (Element) lIterator3.next();
					if ("ModelElement.name".equals(lElemModel.getName()))
					{	// catch possible string first
						if (lstrName == null)
						{
							lstrName = lElemModel.getText();
							// need to catch noNull names
							if (lstrName != null)
								lvect.add(lstrName);
						}						
					}				
					else if (lbFirst && "ModelElement.stereotype".equals(lElemModel.getName()))
					{
						// get the first stereotype only, ignore the rest.
						Element lElemStereotype = lElemModel.getChild("Stereotype", iNamespaceUml);
						// get the DataTypeName, first assuming a possible simple parent attribute
						lstrDataTypeName = lElemStereotype.getAttributeValue("name");
						// Falls back to the stereotype's ModelElement.name text when it has no
						// name attribute.
						if (lstrDataTypeName == null)
						{	// grab the text out of the <UML:ModelElement.name> child instead
							Element lElemDataTypeName = lElemStereotype.getChild("ModelElement.name", iNamespaceUml);
							if (lElemDataTypeName != null)
								lstrDataTypeName = lElemDataTypeName.getText();
						}
						
						if (lstrDataTypeName == null)
							lstrDataTypeName = "String";
	
						// only the first stereotype is used
						lbFirst = false;								
					}		        		        
				}
			}
			// An Enumeration.literal with no EnumerationLiteral children leaves the type null, so
			// nothing is recorded for it.
			if ((lstrId != null) && (lstrDataTypeName != null))
			{				
				// Trimmed before use, so a stereotype name with stray spaces still matches String
				// or Date below.
				lstrDataTypeName = lstrDataTypeName.trim();				
													
				//	now add this to the list of DataTypes
				this.groomDataType(lstrDataTypeName, lstrId);
								
				boolean lbUseDelimiters = false;
				StringBuffer lSB = new StringBuffer("{ ");
				// Only String and Date values are quoted; all other types list bare values.
				if ((lstrDataTypeName.equals("String")) || (lstrDataTypeName.equals("Date")))
					lbUseDelimiters = true;
				for (Iterator lIteratorVector = lvect.iterator(); lIteratorVector.hasNext();) 				
				{
					String lstrIn = (String) lIteratorVector.next();
					String lstrOut = lstrIn;
					if (lbUseDelimiters)
						lstrOut = "'" + lstrIn + "'";
					// The separator goes between values only, so a single value x gives { 'x' }
					// for a String enumeration.
					if (lIteratorVector.hasNext())
						lstrOut = lstrOut + " , ";
					lSB.append(lstrOut);
				}				
				if (this.ihashEnumeration == null)
					ihashEnumeration = new Hashtable();	
										
				lSB.append(" }");
				// Keyed by enumeration id; a second Enumeration.literal under the same Enumeration
				// replaces the string built for the first.
				this.ihashEnumeration.put(lstrId, lSB.toString());
			}			
		}		
	}

	/** Called for each attribute found that corresponds to its parent CLASS.
	 * Maps the Class.id to the attribute's role name.
	 *
	 * Note... a name that ends in [] represents an array;
	 * the trailing [] is removed from the role name
	 *
     * <UML:Attribute xmi.id = 'attr_04'>
     *   <UML:ModelElement.name>smallint_val</UML:ModelElement.name>
	 * 		<UML:Attribute.type> or <UML:Attribute.Type>
     * 	 		<UML:Primitive xmi.idref = 'type_integer'/>
   	 * 		</UML:Attribute.type>
     * </UML:Attribute>
     * <UML:Attribute xmi.id = 'attr_06'>
     *   <UML:ModelElement.name>rc_Checks_B_UID</UML:ModelElement.name>
  	 * 		<UML:Attribute.type>
    * 	 		<UML:Primitive xmi.idref = 'type_02'/>
  	 * 		</UML:Attribute.type>
    * </UML:Attribute>	
	 *  
	 * @param aElemAttr
	 * @param astrName
	 */
	private void addAttrRoleName(Element aElemAttr, String astrName)
	{		
		// Maps a class id to a role name derived from one of its attributes. The attribute's
		// grandparent (Attribute, Classifier.feature, Class) is taken as the class, and because
		// the table is keyed by class id, a later attribute of the same class replaces the earlier
		// entry.
		if (iVocabBM.ihashAttrRoleName == null)
			iVocabBM.ihashAttrRoleName = new Hashtable();
			
		// Assumes the attribute sits two levels below its class, as in the structure shown above.
		Element lElemParent = aElemAttr.getParentElement();
		Element lElemGrandParent = lElemParent.getParentElement();
				
		//	THIS IS ATTRIBUTE MAPPED TO CLASS		
		String lstrClassId = lElemGrandParent.getAttributeValue("xmi.id");
				
		String lstrName = astrName;
		// Cut at the first []: Rc_Checks[] becomes Rc_Checks, and rc_Checks after the case step.
		if (astrName.endsWith("[]"))
			lstrName = astrName.substring(0,astrName.indexOf("[]"));
			
		// the role name starts with a lower case letter
		if (isFirstCharUpperCase(lstrName))
			lstrName = firstCharToLowerCase(lstrName);
				
		iVocabBM.ihashAttrRoleName.put(lstrClassId, lstrName);				
	}

//	  <UML:Package xmi.id = 'package_7'>
//   or <UML:Package xmi.idref = 'package_7'>
//	 and <UML:ModelElement.name>ZZ Complete Model</UML:ModelElement.name> might be optional
//XMI/XMI.content/UML:Model/UML:Namespace.ownedElement/UML:Package == 1 Package name... which is supposedly "ZZ Complete Model"
//							/UML:ModelElement.name
//				/UML:Namespace.ownedElement/UML:Package == all other packages
//							/UML:ModelElement.name	
	/**
	 * Find all the Packages and build the package hashmap
	 * The overall structure looks as follows.. 
	 * We need to record all of the Package elements. The Id, the Name, and the Element.
	 * The Class would be a child of the package's "Namespace.ownedElement"
	 * 
	 *    <UML:Model xmi.id = 'moduleID1-model_1' name = 'Smoke tests'>
     *       <UML:Namespace.ownedElement>
     *   	  <UML:Package xmi.id = 'package_7'>
     *       	<UML:ModelElement.name>ZZ Complete Model</UML:ModelElement.name>
     *       	<UML:Namespace.ownedElement>
     *            <UML:Class xmi.id = 'class_13'>
     *   	  		<UML:ModelElement.name>SmokeClass1</UML:ModelElement.name>
     *	 	 		<UML:Classifier.feature>
     *               <UML:Attribute xmi.id = 'attr_04'>
     *                 <UML:ModelElement.name>smallint_val</UML:ModelElement.name>
   	 *					<UML:Attribute.type>
     * 	 					<UML:Primitive xmi.idref = 'type_integer'/>
   	 *					</UML:Attribute.type>
     *               </UML:Attribute>
     *               <UML:Attribute xmi.id = 'attr_05'>
     *                 <UML:ModelElement.name>smallint_other</UML:ModelElement.name>
   	 *					<UML:Attribute.type>
	 * 	 					<UML:Primitive xmi.idref = 'type_integer'/>
   	 *					</UML:Attribute.type>
     *               </UML:Attribute>
     *               <UML:Attribute xmi.id = 'attr_06'>
     *                 <UML:ModelElement.name>rc_Checks_B_UID</UML:ModelElement.name>
   	 *					<UML:Attribute.type>
	 * 	 					<UML:Primitive xmi.idref = 'type_02'/>
   	 *					</UML:Attribute.type>
     *               </UML:Attribute>
     *             </UML:Classifier.feature>
     *           </UML:Class>
     *           <UML:Class xmi.id = 'class_14'>
     *   	  		<UML:ModelElement.name>Classic_151</UML:ModelElement.name>
     *	 	 		<UML:Classifier.feature>
     *				</UML:Classifier.feature>
     *           </UML:Class>
     *    	  </UML:Namespace.ownedElement>
     *        </UML:Package>
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */
	private void findPackageNames(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// Lists packages directly under the model's ownedElement that carry both an xmi.id and a
		// name attribute. Packages giving their name only as a ModelElement.name child are not
		// listed.
		if (aDocument == null)
		{
			Log.logWarning("findPackageNames(aDocument) aDocument == null", "CcXmiTreeImport");
			return;
		}
		Log.logDebug("findPackageNames(" + aDocument.getRootElement().getName() + ") BEGIN", this);

		List lList = null;
		// The leading // lets the path start wherever an XMI element is found.
		String lstrXPath = "//XMI/XMI.content/UML:Model/UML:Namespace.ownedElement/UML:Package";
		
		
		
		try {
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);	
			
		} catch (JaxenException e) {
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findPackageNames() Failed");			
		}
		
		if (lList != null)
		{
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext())
			{
				Element lElement = (Element) lIterator.next();
				if (lElement != null)
				{										
					String lstrId = lElement.getAttributeValue("xmi.id");
					String lstrName = lElement.getAttributeValue("name");
					// Both the name table and the walk list receive the package, so a package
					// listed here is walked as a starting point.
					if ((lstrId != null) && (lstrName != null))
					{						
						// List of all the package names
						this.ihashmapPackages.put(lstrId, lstrName);
						// List of all the package elements
						this.ivectPackageElement.add(lElement);
						
					}										
				}
			}									
		}		
	}

	/**
	 * Walk through each Class that sits in the Namespace.ownedElement of another Class
	 * and map the nested Class.id to the id of the enclosing Class
	 * 	<UML:Class xmi.id = 'class_3'>
	 * 	  <UML:Namespace.ownedElement>
	 *		<UML:Class xmi.id = 'class_4'>
	 *	  </UML:Namespace.ownedElement>
	 * 
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */	
	private void findNestedClasses(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// Only pairs where both the nested class and its enclosing class have an xmi.id are
		// recorded. The enclosing class is the nested class's grandparent;
		// postProcessNestedClassPackages reads the map after the walk, when the enclosing classes'
		// packages are known.
		if (aDocument == null)
		{
			Log.logWarning("findNestedClasses(aDocument) aDocument == null", "CcXmiTreeImport");
			return;
		}
		Log.logDebug("findNestedClasses(" + aDocument.getRootElement().getName() + ") BEGIN", this);

		List lList = null;
		
		// Matches only classes exactly one ownedElement below another class; deeper nesting inside
		// a nested class is matched by its own step.
		String lstrXPath = "//UML:Class/UML:Namespace.ownedElement/UML:Class";
		try {
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);	
		} catch (JaxenException e) {
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findNestedClasses() Failed");			
		}
		
		if (lList != null)
		{
			Iterator lIterator = lList.iterator();
			while (lIterator.hasNext())
			{
				Element lElement = (Element) lIterator.next();
				if (lElement != null)
				{										
					String lstrId = lElement.getAttributeValue("xmi.id");
					
					if (lstrId != null)
					{						
						Element lElementParent = lElement.getParentElement();
						Element lElementGrandParent = lElementParent.getParentElement();
						String  lstrGrandParentId = lElementGrandParent.getAttributeValue("xmi.id");	
						// A later pair for the same nested id replaces the earlier one.
						if (lstrGrandParentId != null)
						{
							//	map the nested class to its enclosing class							
							this.ihashmapNestedClass.put(lstrId, lstrGrandParentId); 							
						}
					}
										
				}
			}									
		}		
	}

	// <UML:Stereotype type = 'stereotype_str'>
	// <UML:Stereotype.extendedElement>
	// 	<Foundation.Core.ModelElement xmi.idref = 'class_13'/>
	// 	<Foundation.Core.ModelElement xmi.idref = 'attr_09'/>
	// </UML:Stereotype.extendedElement>
	// </UML:Stereotype>
	//	<UML:Stereotype>... the name maps to *_dep values
	/**
	 * Walk through each <Stereotype>. Use the "name" attribute of the
	 * UML:Stereotype expression. Reference point is <UML:Stereotype.extendedElement>.
	 * The Foundation.Core.ModelElement[xmi_idref] is the corresponding id in question
	 * Use the stereotype for each, keyed on that id
	 * 	 
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */	
	private void findStereoTypes(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// Used for exporter version 1.3.2. Each referenced id maps in ihashStereoTypes to the name
		// of the Stereotype that owns the reference, the reference's grandparent. If several
		// stereotypes extend one id, the last in document order wins.
		List lList = null;	
		try 
		{
			// The last step has no prefix, so it matches Foundation.Core.ModelElement elements in
			// no namespace that carry xmi.idref.
			String lstrXPath = "//UML:Stereotype/UML:Stereotype.extendedElement/Foundation.Core.ModelElement[@xmi.idref]";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);			
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findStereoTypes() Failed");			
		}

		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("findStereoTypes() lList.size(): " + lList.size(), this); 
			
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{	Element lElem = (Element) lIterator.next();				
			String lstrId = lElem.getAttributeValue("xmi.idref");
			if (lstrId != null)
			{
				// Get the "name" attribute, which may need to be massaged to remove _dep
				// <UML:Stereotype name = 'sqType_epEntity' ...
				// need to work our way back in the tree
				Element lElemParent = lElem.getParentElement();
				// Reference, then Stereotype.extendedElement, then Stereotype: the grandparent
				// holds the name.
				Element lElemGrandParent = lElemParent.getParentElement();
				
				String lstrName = null;
				lstrName = lElemGrandParent.getAttributeValue("name");
				
				if (lstrName != null)
				{
					//	need to convert a name like...
					//  "cdf_prclrttype_dep"
					// 	to be...
					//	"cdf_prclrttype"			
					if (lstrName.endsWith("_dep"))
						lstrName = lstrName.substring(0,lstrName.lastIndexOf("_dep"));
					if (iVocabBM.ihashStereoTypes == null)
						iVocabBM.ihashStereoTypes = new Hashtable();
					iVocabBM.ihashStereoTypes.put(lstrId, lstrName);
				}
			}
		}
	}

	// could be ...
	//			<UML:ModelElement.stereotype>
	//			<UML:Stereotype xmi.id = 'cdf_filteredfacttype' name = 'cdf_filteredfacttype' visibility = 'public' isSpecification = 'false'>
	// or, could be two sequential lines
	//			<UML:ModelElement.stereotype>
	//			<UML:Stereotype xmi.idref = 'cdf_filteredfacttype'/>	 	
	
	/**
	 * Walk through each <UML:ModelElement.stereotype>. Use the "name" attribute of the
	 * UML:Stereotype or UML:ModelElement.name expression. You might have an xmi.idref 
	 * so if a Stereotype contains no "name" attribute, you'll need to resolve it
	 *  and use the result. First map the IDs, but don't index them.
	 *  Next, do a second pass where you pick up the xmi.idref
	 *  get the name and cache it with the appropriate xmi.id of the entity
	 * 	 
	 * @param aDocument
	 * @throws CcUtilVocabularyException
	 */	
	private void findStereoTypes15(Document aDocument) 
	throws CcUtilVocabularyException
	{
		// Used for exporter version 1.5, in two passes. This first pass reads Stereotype elements
		// carrying xmi.id inside a ModelElement.stereotype. The owner is the grandparent, whose
		// xmi.id may list several ids separated by spaces, and each owner id maps to the
		// stereotype name with a trailing _dep cut. The stereotype's own id also maps to that name
		// in lhashStereoTypeIds, so that the second pass can resolve references. For example,
		// attr_07 owning Stereotype xmi.id s1 with name cdf_x_dep gives attr_07 -> cdf_x and s1 ->
		// cdf_x.
		Hashtable lhashStereoTypeIds = new Hashtable();	
		List lList = null;	
		try 
		{
			String lstrXPath = "//UML:ModelElement.stereotype/UML:Stereotype[@xmi.id]";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);			
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findStereoTypes() Failed");			
		}

		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("findStereoTypes() lList.size(): " + lList.size(), this); 
			
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{	Element lElem = (Element) lIterator.next();				
        	//    	<UML:ModelElement.stereotype>
        	//        	<UML:Stereotype xmi.id = 'cdf_prclrtValue_dep' name = 'cdf_prclrtValue' visibility = 'public' isSpecification = 'false'>
			// need to work our way back in the tree
			Element lElemParent = lElem.getParentElement();
			// ModelElement.stereotype's parent is the element that carries the stereotype, such as
			// an Attribute or Class.
			Element lElemGrandParent = lElemParent.getParentElement();
			String lstrAttrIds = lElemGrandParent.getAttributeValue("xmi.id");
			String lstrName = lElem.getAttributeValue("name");
			String lstrIds = lElem.getAttributeValue("xmi.id");
			Element lElemName = lElem.getChild("ModelElement.name", iNamespaceUml);
			// The name attribute comes first; the ModelElement.name text is used only when the
			// attribute is missing.
			if ((lElemName != null) && (lstrName == null))
				lstrName = lElemName.getText();
				
			// All three values are needed. A stereotype without a name, or an owner without an id,
			// is skipped, and references to it cannot be resolved by the second pass either.
			if ((lstrIds != null) && (lstrName != null) && (lstrAttrIds != null))
			{	//	need to iterate on the ids... could be several
				// Splitting on spaces handles owners listing several ids; a single id gives one
				// token.
				StringTokenizer lST = new StringTokenizer(lstrAttrIds, " ");
				while (lST.hasMoreTokens())
				{
					String lstrAttrId = lST.nextToken();	
					if (iVocabBM.ihashStereoTypes == null)
						iVocabBM.ihashStereoTypes = new Hashtable();
					if (lstrName.endsWith("_dep"))
						lstrName = lstrName.substring(0,lstrName.lastIndexOf("_dep"));
					// The stereotype's own id is recorded with the cut name for the second pass.
					lhashStereoTypeIds.put(lstrIds, lstrName);
					iVocabBM.ihashStereoTypes.put(lstrAttrId, lstrName);
				}
			}
		}
		
		//	now pass up a second pass of the stereotypes
		this.findStereoTypes15Part2(aDocument, lhashStereoTypeIds);
	}
	
	/**
	 * Second pass: resolve each Stereotype[xmi.idref] through the names found
	 * in the first pass and cache it with the xmi.id of the entity
	 * 
	 * @param aDocument
	 * @param ahashStereoTypeIds
	 * @throws CcUtilVocabularyException
	 */
	private void findStereoTypes15Part2(Document aDocument, Hashtable ahashStereoTypeIds) 
	throws CcUtilVocabularyException
	{
		// Resolves each Stereotype xmi.idref inside a ModelElement.stereotype through the first
		// pass's table and maps every space-separated id of the owner, the grandparent, to the
		// resolved name. References whose target the first pass did not record are skipped. A name
		// attribute on the referencing element is not read; only the resolved name is stored.
		List lList = null;	
		try 
		{
			String lstrXPath = "//UML:ModelElement.stereotype/UML:Stereotype[@xmi.idref]";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);			
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findStereoTypes() Failed");			
		}

		if (Log.DEBUG <= Log._iLogLevel)
			Log.logDebug("findStereoTypes() lList.size(): " + lList.size(), this); 
		
		//    <UML:Attribute xmi.id = 'attr_07'>
		//      <UML:ModelElement.name>subtype</UML:ModelElement.name>
		//	    <UML:ModelElement.stereotype>
		//      	<UML:Stereotype name = 'cdf_sobtoLink' visibility = 'public' isSpecification = 'false' xmi.idref = 'cdf_sobtoLink_dep'/>
		
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{	Element lElem = (Element) lIterator.next();				
			// need to work our way back in the tree
			Element lElemParent = lElem.getParentElement();
			Element lElemGrandParent = lElemParent.getParentElement();
			String lstrAttrIds = lElemGrandParent.getAttributeValue("xmi.id");
			String lstrIds = lElem.getAttributeValue("xmi.idref");
			// The lookup is by the exact referenced id, so a reference to s1 finds the name
			// recorded for stereotype id s1.
			String lstrName = (String) ahashStereoTypeIds.get(lstrIds);
				
			if ((lstrIds != null) && (lstrName != null))
			{	//	need to iterate on the ids... could be several
				StringTokenizer lST = new StringTokenizer(lstrAttrIds, " ");
				while (lST.hasMoreTokens())
				{
					String lstrId = lST.nextToken();	
//					save all individually
					if (iVocabBM.ihashStereoTypes == null)
						iVocabBM.ihashStereoTypes = new Hashtable();
					iVocabBM.ihashStereoTypes.put(lstrId, lstrName);
				}
			}
		}
	}

    private void findStereoTypes134(Document aDocument)
    throws CcUtilVocabularyException
    {
        // Used for exporter version 1.3.4, where a Stereotype lists the ids it extends in its
        // extendedElement attribute. Each space-separated id maps to the stereotype's name
        // attribute unchanged; no _dep is cut here. extendedElement class_13 attr_09 with name X
        // gives two entries, class_13 -> X and attr_09 -> X.
        List lList = null;
        try
        {
            // select all XMI UML Stereotype elements
            String lstrXPath = "//UML:Stereotype[@extendedElement]";
            JDOMXPath  xpath = new JDOMXPath( lstrXPath );
            xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
            lList = xpath.selectNodes( aDocument );
        }
        catch (JaxenException e)
        {
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findStereoTypes() Failed");
        }
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("findStereoTypes() lList.size(): " + lList.size(), this);
        for (Iterator lIterator = lList.iterator(); lIterator.hasNext();)
        {
            Element lElem = (Element)lIterator.next();
            String lstrIds = lElem.getAttributeValue("extendedElement");
            String lstrName = lElem.getAttributeValue("name");
            
            // Stereotypes naming themselves only through a child element are skipped in this form.
            if (lstrIds != null && lstrName != null)
            {
                // get each extentedElement id
                StringTokenizer lST = new StringTokenizer(lstrIds, " ");
                while (lST.hasMoreTokens())
                {
                    String lstrId = lST.nextToken();
                    
                    if (this.iVocabBM.ihashStereoTypes == null)
                        this.iVocabBM.ihashStereoTypes = new Hashtable();
                    
                    this.iVocabBM.ihashStereoTypes.put(lstrId, lstrName);
                }
            }
        }
    }
   
    private void findEntityTypes(Document aDocument)
    throws CcUtilVocabularyException
    {
        // Records in ihashEntityTypes, id to name, every Class with an xmi.id inside any
        // ownedElement, skipping classes listed as possible interfaces. The name comes from the
        // name attribute or, for the two newer URIs, the ModelElement.name child; unnamed classes
        // are skipped. Class names that CcDataTypes treats as reserved, collection or translation
        // names also get a replacement name and an import error.
        List lList = null;
        try
        {
            // select all XMI UML Class elements
            String lstrXPath = "//UML:Namespace.ownedElement/UML:Class[@xmi.id]";
            JDOMXPath xpath = new JDOMXPath( lstrXPath );
            xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
            lList = xpath.selectNodes( aDocument );
        }
        catch (JaxenException e)
        {
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findEntityTypes() Failed");
        }  
        
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("findEntityTypes() lList.size(): " + lList.size(), this);
        for (Iterator lIterator = lList.iterator(); lIterator.hasNext();)
        {
            Element lElement = (Element)lIterator.next();
            
            // get the class element xmi.id 
            String lstrId = lElement.getAttributeValue("xmi.id");
            
            // Interface suppliers from findPossibleInterfaces15 never become entity types.
            if (lstrId != null && !isClassIdAnInterface(lstrId))
            {   
                //get the class name
                String lstrName = null;
                lstrName = lElement.getAttributeValue("name");
                
                // The child form of the name is read only for the two newer URIs.
                if (lstrName == null
                    && (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                        this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4")))
                {
                    Element lElementName = lElement.getChild("ModelElement.name", iNamespaceUml);
                    if (lElementName != null)
                        lstrName = lElementName.getText();
                }
                
                if (lstrName != null)
                {
	                    // Reserved, collection and translation names are reported. Only Dradaza
	                    // type names are also recorded in ihashType. Either way, the class still
	                    // reaches ihashEntityTypes below under its original name.
	                    if (CcDataTypes.isReservedWord(lstrName) || 
	                        CcDataTypes.isCollectionType(lstrName)||
	                        CcDataTypes.isTranslationTypeName(lstrName))
	                    {
	                        // Put the Entity id with its entity name in the ihashType member
	                        if (CcDataTypes.isDradazaTypeName(lstrName))
	                        {
	                            if (this.iVocabBM.ihashType == null)
	                                this.iVocabBM.ihashType = new Hashtable();
	                            
	                            this.iVocabBM.ihashType.put(lstrId, lstrName);
	                        }
	                        
	                        //Add note about entity with no current name because of Dradaza keyword
	                        Object lobj = this.ihashIllegalClassName.get(lstrId);
	                        // ihashIllegalClassName holds, for each class id, the received name
	                        // and its replacement. handleClass checks the same table, so each
	                        // class id yields at most one error message, and both places use the
	                        // same replacement.
	                        String[] lstrArrSavedName = null;
	                        if (lobj != null)
	                            lstrArrSavedName = (String[])lobj;
	                        
	                        //InvalidClassName
	                        if (lobj == null)
	                        {
	                            // Get id unique for each name to be changed.
	                            CcUniqueNumber lCcUniqueNumber = (CcUniqueNumber)this.ihashCcUniqueNumber.get(lstrName);
	                            // One CcUniqueNumber is kept per illegal name, so two classes with
	                            // the same reserved name draw their suffixes from the same
	                            // counter; the replacement is built by getNextNumber from the name
	                            // plus _.
	                            if (lCcUniqueNumber == null)
	                            {
	                                lCcUniqueNumber = new CcUniqueNumber(8, 1);
	                                this.ihashCcUniqueNumber.put(lstrName,lCcUniqueNumber);
	                            }
	                            //add lstrName to this.ihashIllegalClassName for message below
	                            this.ihashIllegalClassName.put(lstrId, new String[] {lstrName, lCcUniqueNumber.getNextNumber(lstrName + "_", false)} );
	                            
	                            // The message text comes from the resource bundle, with the class
	                            // name as its only argument.
	                            MessageFormat lMessageFormat = new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_INVALID_CLASS_NAME_UNABLE_TO_ADD_ENTITY"));
	                            Object[] lobjArrArguments = {lstrName};
	                            this.appendXmiImportError( lMessageFormat.format(lobjArrArguments));
	                            
	                        }
	                    }

	                // Put the Entity id with its entity name in the ihashEntityTypes member
	                if (this.iVocabBM.ihashEntityTypes == null)
	                    this.iVocabBM.ihashEntityTypes = new Hashtable();
	                // Keyed by class id, so two classes sharing a name both appear, each under its
	                // own id.
	                this.iVocabBM.ihashEntityTypes.put(lstrId, lstrName);
                }
            }
        }
    }
        
    /**
     * Exact, case-sensitive match against the supplier ids from findPossibleInterfaces15. When
     * that pass did not run, which is the case for every exporter but 1.5, the vector is null and
     * every class counts as non-interface.
     */
    private boolean isClassIdAnInterface(String astrEntityId)
    {
        if (astrEntityId == null)
            return false;
        if (astrEntityId.length() < 1)
            return false;
        if (ivectPossibleInterfaces == null)
            return false;
        if (ivectPossibleInterfaces.size() < 1)
            return false;
        for (Iterator lIteratorPI = ivectPossibleInterfaces.iterator(); lIteratorPI.hasNext(); )
        {
            String lstrIdPI = (String) lIteratorPI.next();
            if (lstrIdPI.equals(astrEntityId))
                return true;
        }
        return false;
    }

    /**
     * Collects every Package inside any ownedElement and builds dotted package paths into
     * ihashmapPackages. A package is kept only when its id, its name (attribute or
     * ModelElement.name child) and a parent reference are all found; the parent comes from
     * ModelElement.namespace, then the namespace attribute, then the id of an enclosing Package
     * element. Kept packages with no listed ancestor are added to ivectPackageElement as walk
     * starting points.
     */
    private void findNestedPackageNames(Document aDocument)
    throws CcUtilVocabularyException
    {
        HashMap lhashmapNestedPackages = new HashMap();
        Vector lvect = new Vector();
        if (aDocument == null)
        {
            Log.logWarning("findNestedPackageNames(aDocument) aDocument == null", "CcXmiTreeImport");
            return;
        }
        Log.logDebug("findNestedPackageNames(" + aDocument.getRootElement().getName() + ") BEGIN", this);
        String lstrXPath = "//UML:Namespace.ownedElement/UML:Package";
        List lList = null;
        try
        {
            JDOMXPath xpath = new JDOMXPath( lstrXPath );
            xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
            lList = xpath.selectNodes( aDocument );
        }
        catch (JaxenException e)
        {
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findPackageNames() Failed");
        }
        if (lList != null)
        {
            for (Iterator lIterator = lList.iterator(); lIterator.hasNext(); )
            {
                Element elemPackage = (Element) lIterator.next();
                if (elemPackage != null)
                {
                    String lstrId = null;
                    String lstrName = null;
                    String lstrIdRef = null;
                    
                    // get the Package element xmi.id
                    lstrId = elemPackage.getAttributeValue("xmi.id");
                    
                    // get the Package name
                    lstrName = elemPackage.getAttributeValue("name");
                    // The name attribute wins; the ModelElement.name text is the fallback.
                    if (lstrName == null)
                    {
                        Element lElemMEName = elemPackage.getChild("ModelElement.name", iNamespaceUml);
                        if (lElemMEName != null)
                            lstrName = lElemMEName.getText();
                    }
                    
                    // get the namespace
                    // namespace idRef for non-top level namespace
                    Element lElemMEN = elemPackage.getChild("ModelElement.namespace", iNamespaceUml);
                    if (lElemMEN != null)
                    {
                        // getChild without a namespace, so this reference element is expected in
                        // no namespace.
                        Element lElemFCN = lElemMEN.getChild("Foundation.Core.Namespace");
                        if (lElemFCN != null)
                            lstrIdRef = lElemFCN.getAttributeValue("xmi.idref");
                    }
                    
                    // When the child reference, the id or the name is missing, the namespace
                    // attribute is used as the parent reference instead, or null if it is absent.
                    if (lstrId == null || lstrName == null || lstrIdRef == null)
                        lstrIdRef = elemPackage.getAttributeValue("namespace");
                    
                    if (lstrIdRef == null)
                    {
                        // Last resort: a Package inside another Package's ownedElement takes that
                        // package's id as its parent. A package directly under the Model has a
                        // Model grandparent and gets nothing here.
                        Element lElemParent = elemPackage.getParentElement();
                        Element lElemGrandParent = lElemParent.getParentElement();
                        if ("Package".equals(lElemGrandParent.getName()))
                            lstrIdRef = lElemGrandParent.getAttributeValue("xmi.id");
                    }
                    
                    if (lstrId != null && lstrName != null && lstrIdRef != null)
                    {
                        // Each entry holds id, name and parent id in that order; drillNamespace
                        // follows the third slot upward.
                        lhashmapNestedPackages.put(lstrId, new String[] {lstrId, lstrName, lstrIdRef});
                        lvect.add(new String[] {lstrId, lstrName, lstrIdRef});
                        // A package under one already listed is walked through that package.
                        boolean lbListedAbove = false;
                        // drillDownGet2 recurses into nested packages, so listing a package
                        // together with one of its descendants would walk the inner one twice. The
                        // ancestor check keeps only packages with no listed ancestor.
                        for (Element lElemUp = elemPackage.getParentElement(); lElemUp != null; lElemUp = lElemUp.getParentElement())
                        {
                            if (this.ivectPackageElement.contains(lElemUp))
                                lbListedAbove = true;
                        }
                        if (!lbListedAbove)
                            this.ivectPackageElement.add(elemPackage);
                    }
                }                
            }
        }
        
        // Second pass, once every package is in the map: each path is built by prefixing parent
        // names. With A (id p1) and B (id p2, parent p1), B gives A.B, and A stays A when its
        // parent id is not a mapped package. ihashmapPackages then maps p2 to A.B, which
        // handleClass uses as the namespace of B's classes.
        for (Iterator lIterator = lvect.iterator(); lIterator.hasNext(); )
        {
            String[] lstrArr = (String[]) lIterator.next();
            StringBuffer lSB = new StringBuffer(lstrArr[1]);
            this.drillNamespace(lstrArr[2], lSB, lhashmapNestedPackages);
            this.ihashmapPackages.put(lstrArr[0], lSB.toString());
            Log.logDebug("535 this.ihashmapPackages.put(" + lstrArr[0] + ", " + lSB.toString() + ");", this);
        }
    } // end findNestedPackageNames()

    // Prefixes asbName with the names of the enclosing packages, walking up the namespace ids
    private boolean drillNamespace(String astrId, StringBuffer asbName, HashMap ahashmapNestedPackages)
    {
        // Recursively inserts each ancestor's name and a dot at the front of asbName, following
        // the parent-id slot of each map entry. It stops at the first id that is not a mapped
        // package; that last step returns true, and each level passes the result back up.
        boolean abDone = false;
        String[] lstrArr2 = (String[])ahashmapNestedPackages.get(astrId);
        if (lstrArr2 != null)
        {
            // Inserting at position 0 puts outer packages first: B becomes A.B.
            asbName.insert(0, lstrArr2[1] + ".");
            abDone = this.drillNamespace(lstrArr2[2], asbName, ahashmapNestedPackages);
            if (abDone)
            {
                return true;
            }
            return abDone;
        }
        return true;
    } // drillNamespace()

    /**
     * Looks only at children in no namespace, unlike getFirstElementOfType, and returns the first
     * child with the name or null.
     */
    private Element getFirstChildElementOfType(Element aElement, String astrType)
    {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getFirstChildElementOfType(Element,"+astrType+")", "CcXmiTreeImport");
        List lList = aElement.getChildren(astrType);
        if (lList.size() > 0)
        {
            Element lElement = (Element) lList.get(0);
            return lElement;
        }
        return null;
    }
    
    /**
     * Tries children in the UML namespace first and falls back to children in no namespace only
     * when there are none, so one path works for exports with and without the prefix on these
     * elements. Returns the first match or null.
     */
    private Element getFirstElementOfType(Element aElement, String astrType)
    {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getFirstElementOfType(Element,"+astrType+")", "CcXmiTreeImport");
        List lList = aElement.getChildren(astrType, this.iNamespaceUml);
        if (lList.size() < 1)
            lList = aElement.getChildren(astrType);
        for (Iterator lIterator = lList.iterator(); lIterator.hasNext(); )
        {
            Element lElement = (Element) lIterator.next();
            String lstrNodeName = lElement.getName();
            if (lstrNodeName.equals(astrType))
            {
                return lElement;
            }
        }
        return null;
    }
    
    /**
     * Reads the upper or lower bound (astrUpperOrLower is upper or lower) from
     * AssociationEnd.multiplicity / Multiplicity / Multiplicity.range / MultiplicityRange, as an
     * attribute or, for the two newer URIs, as a MultiplicityRange.upper or .lower child. Only 0
     * and 1 are returned as read; any other value, and any missing step, gives *. So upper 5 or -1
     * gives *, lower 1 gives 1, and a missing lower gives *, which handleAssociationEnd treats as
     * mandatory.
     */
    private String getMultiplicity(Element aElement, String astrUpperOrLower)
    {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getMultiplicityRose(" + aElement.getName() + ", " + astrUpperOrLower + ") BEGIN ", "CcXmiTreeImport");
        String lstrReturn = "*";
        if (aElement != null)
        {
            Element lEmultiplicity = getFirstElementOfType(aElement, "AssociationEnd.multiplicity");
            if (lEmultiplicity != null)
            {
                Element lElemMultiplicity = getFirstElementOfType(lEmultiplicity, "Multiplicity");
                if (lElemMultiplicity != null)
                {
                    Element lElemrange = getFirstElementOfType(lElemMultiplicity, "Multiplicity.range");
                    if (lElemrange != null)
                    {
                        Element lElemMultiplicityRange = getFirstElementOfType(lElemrange, "MultiplicityRange");
                        if (lElemMultiplicityRange != null)
                        {
                            String lstrTemp = null;
                            lstrTemp = lElemMultiplicityRange.getAttributeValue(astrUpperOrLower);
                            // The child-element form is read only when the attribute is missing.
                            if (lstrTemp == null && 
                                    (iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                                    iNamespaceUml.getURI().equals("//org.omg/UML/1.4")))
                            {
                                Element lElemUpperOrLower = lElemMultiplicityRange.getChild("MultiplicityRange." + astrUpperOrLower, iNamespaceUml);
                                if (lElemUpperOrLower != null)
                                       lstrTemp = lElemUpperOrLower.getText();
                            }
                            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getMultiplicityRose(" + aElement.getName() + ", " + astrUpperOrLower + ") lstrTemp: " + lstrTemp, "CcXmiTreeImport");
                            // Values are compared as text, so a bound written as 01 also gives *.
                            if (lstrTemp != null)
                                if (lstrTemp.equals("0") || lstrTemp.equals("1"))
                                    lstrReturn = lstrTemp;
                        }
                    }
                }
            }
        }
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getMultiplicityRose() RETURN: " + lstrReturn, "CcXmiTreeImport");
        return lstrReturn;
    }
    
    /**
     * Returns the xmi.idref of the classifier reference inside a StructuralFeature.type element,
     * or null. For the two newer URIs, the UML-namespace Classifier child replaces the
     * Foundation.Core.Classifier result, even when that child is missing.
     */
    private String getAttrTypeRef(Element aElement)
    {
        if (Log.DEBUG <= Log._iLogLevel)
        {
            String lstrElemName = "<NULL>";
            if (aElement != null)
                lstrElemName = aElement.getName();
            Log.logDebug("getAttrTypeRef(" + lstrElemName + ") BEGIN getFirstElementOfType(Foundation.Core.Classifier)", this);
        }
        String lstrReturn = null;
        if (aElement != null)
        {
            Element lERef = getFirstElementOfType(aElement,"Foundation.Core.Classifier");
            if (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
                lERef = aElement.getChild("Classifier", iNamespaceUml);
            if (lERef != null)
                lstrReturn = lERef.getAttributeValue("xmi.idref");
        }
        return lstrReturn;
    }
    
    /**
     * Returns the xmi.idref of the classifier reference inside an AssociationEnd.type or
     * AssociationEnd.participant element. Older exports use a Foundation.Core.Classifier child in
     * no namespace; for the two newer URIs, the UML Classifier children are read, and when there
     * are two or more the second one is used. Without any reference, the wrapper's own type
     * attribute is returned, which may be null.
     */
    private String getAssocEndTypeRef(Element aElement)
    {
        if (aElement == null)
        {
            Log.logDebug("getAssocEndTypeRef(aElement} aElement == null about this method", this);
            return null;
        }
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAssocEndTypeRef(" + aElement.getName() + "[" + aElement.getAttributeValue("xmi.id") + "]) BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {
            Element lERef = aElement.getChild("Foundation.Core.Classifier");
            if (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
               this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
            {
                // With exactly one Classifier child, getChild returns that one; with none, the
                // reference stays null.
                List lList = aElement.getChildren("Classifier", iNamespaceUml);
                if (lList.size() > 1)
                {    
                    lERef = (Element) lList.get(1);
                }
                else
                    lERef = aElement.getChild("Classifier", iNamespaceUml);
            }
            if (lERef != null)
                lstrReturn = lERef.getAttributeValue("xmi.idref");
            // The type attribute is the fallback when no reference carries an xmi.idref.
            if (lstrReturn == null)
                lstrReturn = aElement.getAttributeValue("type");
        }
        if (lstrReturn == null)
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug(" getAssocEndTypeRef(Element): " + aElement + " lstrReturn == null", this);
        return lstrReturn;
    }

    /**
     * Returns the xmi.idref of the GeneralizableElement under whichever wrapper it is given;
     * getSubType passes Generalization.child and getSuperType passes Generalization.parent. A null
     * wrapper gives null.
     */
    private String getSubtypeRef(Element aElement)
    {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getSubtypeRef((" + aElement + ") BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {
            Element lElementGeneralizable = getFirstElementOfType(aElement,"Foundation.Core.GeneralizableElement");
            if (lElementGeneralizable == null && (this.iNamespaceUml.getURI().equals("http://www.omg.org/UML") ||
                    this.iNamespaceUml.getURI().equals("//org.omg/UML/1.4")))
                lElementGeneralizable = getFirstElementOfType(aElement,"GeneralizableElement");
            lstrReturn = lElementGeneralizable.getAttributeValue("xmi.idref");
        }
        return lstrReturn;
    }

    /**
     * A new root pair: a CcMTNode whose user object is a CcTreeNode of node type Root named ROOT.
     * Each call returns a new node.
     */
    public CcMTNode getRootMTNode()
    {
        CcMTNode lRootNode = new CcMTNode();
        CcTreeNode lCcTreeNodeRoot = new CcTreeNode();
        lCcTreeNodeRoot.istrNodeType = "Root";
        lCcTreeNodeRoot.setIstrName("ROOT");                 
        lRootNode.setUserObject(lCcTreeNodeRoot);
        return lRootNode;
    }
    
    /**
     * The same root, renamed after the model element's name attribute and given its xmi.id. aRoot
     * must not be null here, because xmi.id is read from it without a check.
     */
    public CcMTNode getRootMTNode(Element aRoot)
    {
        CcMTNode lRootNode = this.getRootMTNode(); 
        CcTreeNode lCcTreeNodeRoot = (CcTreeNode) lRootNode.getUserObject();
        lCcTreeNodeRoot.setIstrName(this.getRootName(aRoot));                 
        lCcTreeNodeRoot.istrId = aRoot.getAttributeValue("xmi.id");
        return lRootNode;
    }
    
    /**
     * Falls back to ROOT for a null element or one without a name attribute.
     */
    private String getRootName(Element aRoot)
    {
        String lstrRootName = "ROOT";
        if (aRoot != null)
        {
            String lstrTemp = aRoot.getAttributeValue("name");
            if (lstrTemp != null)
                lstrRootName = lstrTemp;
        }
        return lstrRootName;
    }

    /**
     * Clears the entity, type and association tables of iVocabBM before openXmiSchema reads a new
     * file, so an earlier import on this instance does not leak into them. The other tables, here
     * and in the model, are left as they are.
     */
    public void nullify()
    {
        this.iVocabBM.ihashEntity = null;
        this.iVocabBM.ihashType = null;
        this.iVocabBM.ivectAssociationEnd = null;
        this.iVocabBM.ivectAssociation = null;
    }

    /**
     * Returns the type id from the StructuralFeature.type reference, falling back to the
     * attribute's own type attribute.
     */
    private String getAttrType(Element aElement) 
    {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAttrType(" + aElement.getName() + ") BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {    
            Element lEType = getFirstElementOfType(aElement, "StructuralFeature.type");
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAttrType() lEType: " + lEType, this);
            lstrReturn = this.getAttrTypeRef(lEType);
        }
        // Exports that give the type as an attribute rather than a child element are covered by
        // this fallback.
        if (lstrReturn == null)
            lstrReturn = aElement.getAttributeValue("type");
        return lstrReturn;
    }

    /**
     * Tries, in order, the type attribute, an AssociationEnd.type child, an
     * AssociationEnd.participant child and a participant attribute, so one method covers both the
     * older type form and the newer participant form. The first non-null value wins.
     */
    private String getAssocEndType(Element aElement)
    {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + "[" + aElement.getAttributeValue("xmi.id") + "]) BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {
            lstrReturn = aElement.getAttributeValue("type");
            if (lstrReturn == null)
            {
                Element lEType = null;
                lEType = aElement.getChild("AssociationEnd.type", iNamespaceUml);
                if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + ") aElement.getChild(AssociationEnd.type, " + this.iNamespaceUml+")", this);
                if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + ") lEType: " + lEType, this);
                if (lEType != null)
                    lstrReturn = this.getAssocEndTypeRef(lEType);
            }
            if (lstrReturn == null)
            {
                Element lEType = null;
                lEType = aElement.getChild("AssociationEnd.participant", iNamespaceUml);
                // getAssocEndTypeRef returns null after a debug line when the participant child is
                // missing, and the attribute is tried next.
                lstrReturn = this.getAssocEndTypeRef(lEType);
            }
            if (lstrReturn == null)
                lstrReturn = aElement.getAttributeValue("participant");
        }
        else
        {
            if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAssocEndType(aElement) aElement == null abort this method!", this);
        }
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getAssocEndType(" + aElement.getName() + "[" + aElement.getAttributeValue("xmi.id") + "]) RETURN: " + lstrReturn, this);
        return lstrReturn;
    }

    /**
     * Reads the child class id from Generalization.child. It is null when that wrapper is missing,
     * and handleGeneralization then tries the child attribute.
     */
    private String getSubType(Element aElement) 
    {
        if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("getSubType(" + aElement.getName() + ") BEGIN", this);
        String lstrReturn = null;
        if (aElement != null)
        {    
            Element lEType = getFirstElementOfType(aElement, "Generalization.child");
            lstrReturn = this.getSubtypeRef(lEType);
        }
        
        return lstrReturn;
    }

	//----------------------------------------------------------------------------------------
	private Vector getParameters(Element aElement)
{
	
		// Returns the Foundation.Core.Parameter children, in no namespace, of the
		// Foundation.Core.BehavioralFeature.parameter element, or null rather than an empty vector
		// when there are none.
		if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug(" getParameters("+aElement.getName()+") BEGIN", this); }
	
		Vector	lvectReturn = null;
		if( aElement != null ) {
			// lEBFP = Behavioral Feature
			Element		lEBFP	= getFirstElementOfType(aElement, "Foundation.Core.BehavioralFeature.parameter");
			if( lEBFP != null ) {
				List		lList	= lEBFP.getChildren("Foundation.Core.Parameter");
				if( lList != null ) {
					for( int li=0; li < lList.size(); li++ ) {
						Element		lElemNode	= (Element) lList.get(li);
						if( lvectReturn == null ) {
							lvectReturn = new Vector();
						}
						lvectReturn.add(lElemNode);
					}
				}
			}
		}
		return lvectReturn;
}

	private boolean isParameterKindOfValue(Element aElement, String astrValue)
{
	
		// Compares the xmi.value of the parameter's Foundation.Core.Parameter.kind child with
		// astrValue, such as return or inout.
		if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug(" isParameterKindOfValue("+aElement.getName()+") BEGIN", this); }
	
		if( aElement != null ) {
			Element		lERef				= getFirstChildElementOfType(aElement, "Foundation.Core.Parameter.kind");
			String		lstrTypeId			= lERef.getAttributeValue("xmi.value");
			if( lstrTypeId.equals(astrValue) ) {
				return true;
			}
		}
		return false;
}

	private Vector getParameterDataType(Element aElement, String astrKind)
{
	
		// For each parameter of the given kind, takes the xmi.idref of its Parameter.type/DataType
		// reference and maps it through ihashType, keeping the id itself when it has no type name.
		// A return parameter pointing at an id mapped to int gives [int], and one pointing at an
		// unmapped id x9 gives [x9]. Parameters typed by anything other than a DataType are
		// skipped, and null comes back when nothing matched.
		if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug("getParameterDataType() BEGIN", "CcXmiTreeImport"); }
		Vector	lvectReturn	= null;
		if( aElement != null ) {
			Vector	lvect	= getParameters(aElement);
			if( lvect != null ) {
				Enumeration	lenum	= lvect.elements();
				while( lenum.hasMoreElements() ) {
					Element	lEParam	= (Element) lenum.nextElement();
					// Parameters of other kinds are passed over, so an in parameter never appears
					// in an inout list.
					if( isParameterKindOfValue(lEParam, astrKind) ) {
						Element	lET	= getFirstChildElementOfType(lEParam, "Foundation.Core.Parameter.type");
						Element	lE1	= null;
						if( lET != null ) {
							lE1	= getFirstChildElementOfType(lET, "DataType");
							if( lE1 !=null ) {
								// valid data type
								String	lstrTypeId	= lE1.getAttributeValue("xmi.idref");
								String	lstrTypeName	= null;
								if( this.iVocabBM.ihashType != null ) {
									// ihashType may be unset for an empty document, in which case
									// every id is kept as is.
									lstrTypeName	= (String) this.iVocabBM.ihashType.get(lstrTypeId);
								}
								if( lstrTypeName != null ) {
									if( lvectReturn == null ) {
										lvectReturn	= new Vector();
									}
									lvectReturn.add(lstrTypeName);
								}
								else if( lstrTypeId != null ) {
									if( lvectReturn == null ) {
										lvectReturn	= new Vector();
									}
									lvectReturn.add(lstrTypeId);
								}
							}
						}
					}
				}
			}
		}
		return lvectReturn;
}

	private String getSuperType(Element aElement)
{
	
		// Returns the parent class id from Generalization.parent, resolved the same way as the
		// child.
		if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug("getSuperType("+aElement.getName()+") BEGIN", "CcXmiTreeImport"); }
		String	lstrReturn	= null;
		if( aElement != null ) {
			Element	lEType	= getFirstElementOfType(aElement, "Generalization.parent");
			lstrReturn	= getSubtypeRef(lEType);
		}
		return lstrReturn;
}

		public boolean isFirstCharUpperCase(String astr)
{
	
			// Tests whether the first character equals its upper-case form, so digits, underscores
			// and other characters without case count as upper case: _id and 9x give true. Null or
			// empty gives false.
			if( astr != null && astr.length() > 0 ) {
				String	lstr1	= astr.substring(0, 1);
				String	lstr2	= lstr1.toUpperCase();
				if( lstr1.equals(lstr2) ) {
					return true;
				}
			}
			return false;
}

			public boolean isFirstCharLowerCase(String astr)
{
	
				// The mirror test: characters without case also count as lower case, so _id passes
				// both tests. Null or empty gives false.
				if( astr != null && astr.length() > 0 ) {
					String	lstr1	= astr.substring(0, 1);
					String	lstr2	= lstr1.toLowerCase();
					if( lstr1.equals(lstr2) ) {
						return true;
					}
				}
				return false;
}
	
	private void handleClass(CcMTNode aCcMTNode, Element aElemChild) throws CcUtilVocabularyException
{

	
		// Creates the tree node for one Class under aCcMTNode, then walks the class's children
		// into that node. Interface classes get no node, no walk and no ihashEntity entry. The
		// class name is read from the name attribute or the ModelElement.name child, replaced when
		// it is an illegal name, and capitalised; the namespace comes from the class's own
		// reference or from its enclosing Package, looked up in ihashmapPackages.
		if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug("handleClass("+aCcMTNode.toString()+", "+aElemChild.getName()+") BEGIN", "CcXmiTreeImport"); }
	
		String	lstrXmlClassName	= null;
		String	lstrClassName	= aElemChild.getAttributeValue("name");
		String	lstrIdIn	= aElemChild.getAttributeValue("xmi.id");
	
		if( lstrClassName == null ) {
			// Check ModelElement.name
			lstrClassName	= aElemChild.getChild("ModelElement.name", iNamespaceUml).getText();
		}
System.out.println("CcTreeNode ln 1819 handleClass() lstrClassName: " + lstrClassName);
		boolean	lbIllegalClassName	= false;
		if( lstrClassName != null ) {
			// The name as received, kept before any renaming.
			lstrXmlClassName	= lstrClassName;	// whatever is received is, by definition, the XML Class Name

			// The same three CcDataTypes tests as in findEntityTypes decide whether the name has
			// to be replaced.
			if( CcDataTypes.isReservedWord(lstrClassName) ||
				CcDataTypes.isCollectionType(lstrClassName) ||
				CcDataTypes.isTranslationTypeName(lstrClassName) ) {

				// findEntityTypes has normally recorded this id already, in which case no second
				// message is added; the block below covers classes it did not see.
				Object	lobj	= this.ihashIllegalClassName.get(lstrIdIn);
				String	lstrArrSavedName[] = null;
				if( lobj != null ) {
					lstrArrSavedName	= (String[]) lobj;
				}

				if( lobj == null ) {
					// Shares the per-name counter with findEntityTypes, so replacements drawn in
					// either place come from the same sequence.
					CcUniqueNumber	lCcUniqueNumber	= (CcUniqueNumber) this.ihashCcUniqueNumber.get(lstrClassName);
					if( lCcUniqueNumber == null ) {
						lCcUniqueNumber	= new CcUniqueNumber(8, 1);
						this.ihashCcUniqueNumber.put(lstrClassName, lCcUniqueNumber);
					}
					this.ihashIllegalClassName.put(lstrIdIn, new String[] { lstrClassName, lCcUniqueNumber.getNextNumber(lstrClassName+"_", false) });

					MessageFormat	lMessageFormat	= new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_INVALID_CLASS_NAME_UNABLE_TO_ADD_ENTITY"));
					Object	lobjArrArguments[]	= { lstrClassName };
					appendXmiImportError(lMessageFormat.format(lobjArrArguments));
				}
				// The flag is set even when the replacement already existed, so the rename below
				// happens in both cases.
				lbIllegalClassName	= true;
			}
		}

		CcMTNode	lCcMTNode	= new CcMTNode();
		CcTreeNode	lCcTreeNode	= new CcTreeNode();
		lCcTreeNode.setIstrNodeType("Class");
		lCcTreeNode.setIstrXmiReImportEntityName(lstrClassName);
		lCcTreeNode.ibEnterpriseSchema = new Boolean(true);
		
		if( lbIllegalClassName ) {
			
			// The illegal received name is kept as the external class name, and the node's name
			// becomes the stored replacement.
			lCcTreeNode.setIstrExternalObjectClassName(lstrClassName);
			
			String	lstrArrSavedName1[] = (String[]) this.ihashIllegalClassName.get(lstrIdIn);
			lstrClassName	= lstrArrSavedName1[1];
		}

		// A lower-case first letter is capitalised: order becomes Order, with order kept as XML
		// class name and external class name. Characters without case pass isFirstCharUpperCase
		// and are left alone.
		if( !isFirstCharUpperCase(lstrClassName) ) {
			lCcTreeNode.setIstrXmlClassName(lstrClassName);	// set the XML Class Name if the class name starts with lower case

			lCcTreeNode.setIstrExternalObjectClassName(lstrClassName);	// NOTE: this annotation must be set before lstrClassName is changed to capitalize the first character

			String	lstrTemp	= firstCharToUpperCase(lstrClassName);
			lstrClassName	= lstrTemp;
		}
		// Class nodes use the same string as name and type.
		lCcTreeNode.setIstrName(lstrClassName);
		lCcTreeNode.setIstrType(lstrClassName);
if( isFirstCharLowerCase(lCcTreeNode.getIstrName()) ) { Log.logWarning("handleClass() Entity Names must begin with an upper-case letter! ERRONEOUS: "+lCcTreeNode.getIstrName(), this); }
		lCcTreeNode.istrId	= aElemChild.getAttributeValue("xmi.id");

		// only get the top level values.  a drillDownGet will get the subelements.
		if( !isClassIdAnInterface(lCcTreeNode.istrId) ) {
			
			// The type id of a class node is its own xmi.id; attribute and association-end type
			// ids are looked up under that id in ihashEntity.
			lCcTreeNode.istrTypeId	= aElemChild.getAttributeValue("xmi.id");
			lCcTreeNode.istrNodeType	= "Class";
	
			String	lstrNamespaceName	= null;
			String	lstrNamespaceIdref	= null;
			// The namespace attribute is tried first, then a ModelElement.namespace reference in
			// no namespace.
			lstrNamespaceIdref	= aElemChild.getAttributeValue("namespace");	// namespaceidref;
	
			if( lstrNamespaceIdref == null ) {
				Element	lElemNamespaceUML	= aElemChild.getChild("ModelElement.namespace", iNamespaceUml);
				if( lElemNamespaceUML != null ) {
					//<ModelElement.namespace>   <Foundation.Core.Namespace xmi.idref = 'G.0.1.1' /></ModelElement.namespace>
					Element	lElemFoundationCoreNamespace	= lElemNamespaceUML.getChild("Foundation.Core.Namespace");
					if( lElemFoundationCoreNamespace != null ) {
						lstrNamespaceIdref	= lElemFoundationCoreNamespace.getAttributeValue("xmi.idref");
					}
				}
			}
	
			// Fallback to the enclosing Package element. Its plain name is stored only when
			// ihashmapPackages has nothing for that id, so a dotted path built by
			// findNestedPackageNames is not overwritten.
			if( lstrNamespaceIdref == null ) {
					// the parent of the class element is Namespace.ownedElement, whose parent may be a Package
					Element	lElemNamespaceOwnedElement	= aElemChild.getParentElement();
	
					if( lElemNamespaceOwnedElement !=null ) {
						Element	lElemPackage	= lElemNamespaceOwnedElement.getParentElement();
						if( lElemPackage !=null  && lElemPackage.getName().equals("Package") ) {
							lstrNamespaceIdref	= lElemPackage.getAttributeValue("xmi.id");
							lstrNamespaceName	= lElemPackage.getAttributeValue("name");
		
							String lstrNamespaceNameTemp	= (String) ihashmapPackages.get(lstrNamespaceIdref);
							if( lstrNamespaceNameTemp == null ) {
								ihashmapPackages.put(lstrNamespaceIdref, lstrNamespaceName);
							}
						}
					}
			}
	
			// Within this block the namespace name always comes from ihashmapPackages, so a class
			// gets the dotted path for its package when one was built.
			if( lstrNamespaceIdref != null ) {
					lstrNamespaceName	= (String) ihashmapPackages.get(lstrNamespaceIdref);	// get Namespace Name from Namespace Id
					if( lstrNamespaceName != null ) {
						// Classes in packages named Logical View, Use Case View, Component View or
						// Deployment View get no namespace and no package link, so
						// postProcessNestedClassPackages gives their nested classes none either.
						if( !lstrNamespaceName.equals("Logical View") &&
							!lstrNamespaceName.equals("Use Case View") &&
							!lstrNamespaceName.equals("Component View") &&
							!lstrNamespaceName.equals("Deployment View") ) {
							lCcTreeNode.setIstrNamespace(lstrNamespaceName);
							lCcTreeNode.setIstrXmiReImportPackageName(lstrNamespaceName);	// flag this Entity as being contained within a named Namespace
							// This link is what postProcessNestedClassPackages follows from an
							// enclosing class to its package.
							this.ihashmapClassIdToPackageId.put(lCcTreeNode.istrId, lstrNamespaceIdref);	// link this Entity Node Id to the Named Namespace Id
						}
					}
			}
			
	
			lCcMTNode.setUserObject(lCcTreeNode);
			// Appended after the parent's existing children, keeping document order.
			aCcMTNode.insert(lCcMTNode, aCcMTNode.getChildCount());
	
			// if the class has children (attributes), then drill down to the attributes.
			if( aElemChild.getChildren().size() > 0 ) {
			
			// Walking with the new class node as parent attaches its attributes and operations to
			// it, and classes nested in its ownedElement become its child nodes.
			drillDownGet(lCcMTNode, aElemChild);
		Log.logDebug("AFTER this.drillDownGet(lCcMTNode, aElemChild)",	"CcXmiTreeImport");	
			}
		
			if( this.iVocabBM.ihashEntity == null ) {
				this.iVocabBM.ihashEntity	= new Hashtable();
			}
			if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug("handleClass() this.iVocabBM.ihashEntity.put("+lCcTreeNode.istrId+", lCcMTNode) lCcTreeNode.getIstrNamespace(): "+lCcTreeNode.getIstrNamespace(), "CcXmiTreeImport"); }
			// The class joins ihashEntity, keyed by xmi.id, only after its own subtree was walked,
			// so its own attributes cannot find it there. ihashEntity is read by
			// handleAssociationEnd, setExtAssocEndProperties, postProcessNestedClassPackages and
			// handleAttribute.
			this.iVocabBM.ihashEntity.put(lCcTreeNode.istrId, lCcMTNode);
	
		}
}

	private void handleAttribute(CcMTNode aCcMTNode, Element aElemAttr) throws CcUtilVocabularyException
	{

	
	// Turns one Attribute into either an association or an attribute node. After name, id,
	// visibility and type id are read, the tables are tried in a fixed order: array name, Vector,
	// ArrayList, array type, entity type, entity class. The first hit hands the attribute to the
	// matching handleAttribute* method, which builds an association instead of a node, and
	// returns. Only attributes that match none of them become child nodes of aCcMTNode.
	if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug(
		"handleAttribute("+aCcMTNode.toString()+", "+aElemAttr.getName()+") BEGIN", "CcXmiTreeImport"); }
	
		// The name attribute first, else the ModelElement.name child text.
		String	lstrAttributeName	= aElemAttr.getAttributeValue("name");
	
		if( lstrAttributeName == null ) {
			// Check ModelElement.name
			lstrAttributeName	= aElemAttr.getChild("ModelElement.name", iNamespaceUml).getText();
		}
		String	lstrOriginalAttrName	= lstrAttributeName;
	
		String	lstrAttributeId		= aElemAttr.getAttributeValue("xmi.id");
		String	lstrVisibility		= aElemAttr.getAttributeValue("visibility");
		
		// The two newer URIs may encode visibility as the xmi.value of a ModelElement.visibility
		// child.
		if( lstrVisibility == null && (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4")) ) {
			// Visibility is encoded as a child element
			Element		lElementVisibility	= aElemAttr.getChild("ModelElement.visibility", iNamespaceUml);
			if( lElementVisibility != null ) {
				lstrVisibility	= lElementVisibility.getAttributeValue("xmi.value");
			}
		}
	
		String	lstrAttrTypeId	= getAttrType(aElemAttr);	// no need to call drillDownGet() for data types; ALL we want is the Cc_Type Node ID
		if( lstrAttrTypeId == null && aElemAttr != null ) {
			lstrAttrTypeId	= aElemAttr.getAttributeValue("type");
		}
	
		// An untyped attribute gets cctype_String, which importTree mapped to String, so it
		// becomes a String attribute.
		if( lstrAttrTypeId == null ) {
			// for attributes having no type assigned, use the default type
			lstrAttrTypeId	= this.istrDefaultDataTypeId;
		}

		// Array-named attributes are checked by attribute id; all later tables are checked by type
		// id.
		if( this.iVocabBM.ihashAttrNameIsArray != null ) {
			String	lstrName	= (String) this.iVocabBM.ihashAttrNameIsArray.get(lstrAttributeId);
			if( lstrName != null ) {
			   handleAttributeNameIsArray(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
			   return;
	  }
  }

  // Type ids filed as Vector by groomDataType become many-valued associations with collection type
  // Vector.
  if( this.iVocabBM.ihashAttrTypeIsVector != null ) {
	  String	lstrName	= (String) this.iVocabBM.ihashAttrTypeIsVector.get(lstrAttrTypeId);
	  if( lstrName != null ) {
		 handleAttributeTypeIsVector(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
		return;
	  }
  }
	   
  if( this.iVocabBM.ihashAttrTypeIsArrayList != null ) {
	 String lstrName = (String) this.iVocabBM.ihashAttrTypeIsArrayList.get(lstrAttrTypeId);
	 if( lstrName != null ) {
		handleAttributeTypeIsArrayList(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
		return;
	 }
  }

  if (this.iVocabBM.ihashAttrTypeIsArray != null) {
	 String lstrName = (String) this.iVocabBM.ihashAttrTypeIsArray.get(lstrAttrTypeId);
	 if( lstrName != null ) {
		handleAttributeTypeIsArray(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
		return;
	 }
  }
  
  // Covers components and any data type name CcDataTypes did not accept.
  if( this.iVocabBM.ihashAttrTypeIsEntity != null ) {
	 String lstrName	= (String) this.iVocabBM.ihashAttrTypeIsEntity.get(lstrAttrTypeId);
	 if( lstrName != null ) {
		// Names CcDataTypes counts as translation types are not made into associations; they fall
		// through to the next table and, if nothing else matches, become plain attributes.
		if( !CcDataTypes.isTranslationTypeName(lstrName) ) {
		    handleAttributeTypeIsEntity(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
		    return;
		}
	 }
  }
   
  // The last routing table: the ids of classes found by findEntityTypes, which catches classes
  // that findDataTypes did not file as entity types.
  if(this.iVocabBM.ihashEntityTypes != null) {
	 String	lstrName	= (String) this.iVocabBM.ihashEntityTypes.get(lstrAttrTypeId);
	 if( lstrName != null ) {
		if(!CcDataTypes.isTranslationTypeName(lstrName)) {
		    handleAttributeTypeIsEntity(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
		    return;
		}
	 }
  }

	// From here on the attribute becomes a plain attribute node.
	CcMTNode	lCcMTNode	= new CcMTNode();
	CcTreeNode	lCcTreeNode	= new CcTreeNode();
	lCcTreeNode.setIstrXmiReImportAttributeName(lstrAttributeName);
	lCcTreeNode.ibEnterpriseSchema = new Boolean(true);

	// Amount becomes amount, with Amount kept as external property name; characters without case
	// count as lower case and are left as they are.
	if( !isFirstCharLowerCase(lstrAttributeName) ) {
		lCcTreeNode.setIstrExternalPropertyName(lstrAttributeName);
		lstrAttributeName	= firstCharToLowerCase(lstrAttributeName);
	}
	// Cut at the first [] after position 0: codes[] gives codes.
	int	li	= lstrAttributeName.indexOf("[]");	// remove "[]" from lstrAttributeName
	if( li > 0 ) {
		lstrAttributeName	= lstrAttributeName.substring(0, li);
	}
	lCcTreeNode.setIstrName(lstrAttributeName);
	Log.logDebug("001 setIstrName = "+lstrAttributeName, this);
if( Character.isUpperCase(lCcTreeNode.getIstrName().charAt(0)) ) { Log.logWarning("handleAttribute() Attribute Names must begin with a lower-case letter! ERRONEOUS: "+lCcTreeNode.getIstrName(), this); }

	lCcTreeNode.istrId = lstrAttributeId;
	lCcTreeNode.istrNodeType = "Attribute";
	lCcTreeNode.istrTypeId = lstrAttrTypeId;
	
	// Visibility defaults to public when neither form gave one.
	lCcTreeNode.istrVisibility	= lstrVisibility;
	if( lCcTreeNode.istrVisibility == null ) {
		lCcTreeNode.istrVisibility	= "public";
	}
	// Tagged values are attached only to non-public attributes, looked up by attribute id.
	if(  !lCcTreeNode.istrVisibility.equals("public") && this.ihashTaggedValue != null) {
		// get the tagged value at this time because we have the Id for it...
		String	lstrTaggedValue	= (String) this.ihashTaggedValue.get(lCcTreeNode.istrId);
		if( lstrTaggedValue != null && lstrTaggedValue.length() > 0 ) {
			lCcTreeNode.setIstrTaggedValue(lstrTaggedValue);
		}
	}
	if( this.iVocabBM.ihashType != null ) {
		// find the type name for the type idref
		String	lstrType	= (String) this.iVocabBM.ihashType.get(lCcTreeNode.getIstrTypeId());
			lCcTreeNode.istrType = lstrType;
	}
	if( this.iVocabBM.ihashCcExternalType != null ) {
		// Nested if's prevent calling ihashCcExternalType.get() until we need to compare the result to the lstrType
		String	lstrExtType	= (String) this.iVocabBM.ihashCcExternalType.get(lCcTreeNode.getIstrTypeId());
		if( lstrExtType != null ) {
			// the external data type is only kept when it differs from the type
			if( lCcTreeNode.istrType != null && !lstrExtType.equals(lCcTreeNode.istrType) ) {
				lCcTreeNode.istrExternalDataType	= lstrExtType;
			}
		}
	}

	lCcMTNode.setUserObject(lCcTreeNode);

  // Insertion needs a type name and a name not starting with lnk. removePreexistingChild first
  // removes children with the same name regardless of case, so the last attribute with a given
  // name wins.
  if( lCcTreeNode.istrType != null && !lCcTreeNode.getIstrName().startsWith("lnk")) {
	if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug("handleAttribute()  aCcMTNode.insert("+lCcMTNode+", "+aCcMTNode.getChildCount()+")", "CcXmiTreeImport"); }
	removePreexistingChild(aCcMTNode, lCcTreeNode.getIstrName());
	aCcMTNode.insert(lCcMTNode, aCcMTNode.getChildCount());

	// For a type id that is not an enumeration, the lookup gives null and the value set is set to
	// null.
	if( this.ihashEnumeration != null ) {
		CcTreeNode	lCcTreeNodeAttr	= (CcTreeNode) lCcMTNode.getUserObject();
		String	lstrPossibleValues	= (String) this.ihashEnumeration.get(lCcTreeNodeAttr.getIstrTypeId());
		lCcTreeNodeAttr.setIstrEnumerationValueSet(lstrPossibleValues);
	}

	if( this.ivectDataTypesUsed == null ) {
		this.ivectDataTypesUsed	= new Vector();
	}
	if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug("handleAttribute()  this.ivectDataTypesUsed.addElement("+lCcTreeNode.istrTypeId+") "+lCcTreeNode.getIstrName(), "CcXmiTreeImport"); }
	// Every inserted attribute's type id is listed for verifyDataTypes, duplicates included.
	this.ivectDataTypesUsed.addElement(lCcTreeNode.istrTypeId);
  } else {
	  // The node is not inserted. When the type id is an entity, the node's type is still set from
	  // that entity's type with [] cut.
	  if( Log.DEBUG<=Log._iLogLevel ) { Log.logDebug("handleAttribute() lCcTreeNode.istrType == null, skip this Attribute!", this); }

	  if( this.iVocabBM.ihashEntity != null ) {
		  CcMTNode lCcMTNode1	= (CcMTNode) this.iVocabBM.ihashEntity.get(lCcTreeNode.getIstrTypeId());
			if( lCcMTNode1 != null ) {
				CcTreeNode	lCcTreeNode1	= (CcTreeNode) lCcMTNode1.getUserObject();
				String	lstrType	= lCcTreeNode1.getIstrType();
				if( lstrType.endsWith("[]") ) {
					lstrType = lstrType.substring(0, lstrType.indexOf("[]"));
				}
				lCcTreeNode.setIstrType(lstrType);
			}
	  }
	}
}

    /**
     * Cuts each name off at its "[]" collection marker, for example "ILocal[]" becomes "ILocal".
     * astrTo may be null.
     */
    private String[] removeArrayBrackets(String astrFrom, String astrTo)
    {
        // A [] at position 0 is not cut, so []x stays unchanged; otherwise only the text before
        // the first [] is kept, so a[]b gives a.
        String[] lstrArr = new String[]{astrFrom, astrTo};

        int li = astrFrom.indexOf("[]");
        if (li > 0)
        {
            lstrArr[0] = astrFrom.substring(0,li);
        }
        if (astrTo != null)
        {
            int li2 = astrTo.indexOf("[]");
            if (li2 > 0)
            {
                lstrArr[1] = astrTo.substring(0,li2);
            }
        }

        return lstrArr;
    }
    
    /**
     * removePreexistingChild
     * removes every child whose name equals astrAttrName, ignoring case,
     * to make sure no duplicates exist.
     */
    private void removePreexistingChild(CcMTNode aCcMTNode, String astrAttrName)
    {
        // Matches are collected first and removed in a second loop, so the children vector is not
        // changed while it is being enumerated.
        Vector lvectRemove = new Vector();
        for (Enumeration lenum = aCcMTNode.getChildren().elements(); lenum.hasMoreElements();)
        {
            CcMTNode lCcCcMTNodeChild = (CcMTNode)lenum.nextElement();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcCcMTNodeChild.getUserObject();
            String lstrName = lCcTreeNode.getIstrName();
            if (astrAttrName.equalsIgnoreCase(lstrName))
            {
                lvectRemove.add(lCcCcMTNodeChild);
            }
        }
        
        for (Enumeration lenum1 = lvectRemove.elements(); lenum1.hasMoreElements();)
        {
            CcMTNode lCcCcMTNodeChild = (CcMTNode)lenum1.nextElement();
            aCcMTNode.remove(lCcCcMTNodeChild);
        }
    }
    
    private void handleAssociation(String astrNodeName, Element aElemChild)
        throws CcUtilVocabularyException
    {
        // Builds a CcAssociation for one Association element, flagged as UML-style, with its name
        // attribute (null when the name is only given as a child element) and its xmi.id. Walking
        // its children with the association as parent sends each AssociationEnd in
        // Association.connection to handleAssociationEnd, which fills the two-slot end array. The
        // association is collected in ivectHandleAssociations and reaches the model only through
        // processHandleAssociations after the walk; a missing name is later replaced by
        // setDefaultAssociationNames.
        String lstrAssocId = aElemChild.getAttributeValue("xmi.id");
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleAssociation(" + astrNodeName + ", " + aElemChild.getName() + "[" + lstrAssocId + "]) BEGIN", "CcXmiTreeImport");

        CcAssociation lCcAssociation = new CcAssociation();
        // The UML flag changes duplicate detection: addToVocabBuilderVectors also compares ids
        // when both associations carry it.
        lCcAssociation.setIbUmlStyle(true); lCcAssociation.ibUmlAssociation = true;
        
        lCcAssociation.setIstrName(aElemChild.getAttributeValue("name"));
        Log.logDebug("2092 setIstrName = " + lCcAssociation.getIstrName(),this);
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleAssociation() CcAsociation.setIstrId()", this);
        lCcAssociation.setIstrId(aElemChild.getAttributeValue("xmi.id"));
        // The association itself is the walk parent, so drillDownGet's name lookup fails quietly
        // and only the ends are dispatched.
        drillDownGet(lCcAssociation,aElemChild);
        Log.logDebug("AFTER this.drillDownGet(lCcAssociation, aElemChild)", "CcXmiTreeImport");
        
        if (this.ivectHandleAssociations == null)
            this.ivectHandleAssociations = new Vector();
        if (lCcAssociation != null)
            this.ivectHandleAssociations.add(lCcAssociation);
        else
        {
            if (Log.DEBUG <= Log._iLogLevel)
                Log.logDebug("handleAssociation() lCcAssociation == null", this);
        }
        lCcAssociation.setIArrCcAssociationEnd();
    }

    private void handleAssociationEnd(Object aobjCcVocabParent, String astrNodeName, Element aElemChild)
    {
        // Builds one CcAssociationEnd and stores it in the parent CcAssociation; any other parent
        // type is ignored. The role name comes from the name attribute or, for the two newer URIs,
        // a ModelElement.name child, is cut at [] and is lower-cased: Customers[] gives the name
        // customers, with Customers as re-import and external role name. An empty name becomes
        // null and is later taken from the end's type. Ends whose type id cannot be found are not
        // added to the association.
        String lstrAEId = aElemChild.getAttributeValue("xmi.id");
        String lstrAggregation = aElemChild.getAttributeValue("aggregation");

        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleAssociationEnd(aobjCcVocabParent, " + astrNodeName + ", " + aElemChild.getName() + "[" + lstrAEId + "]) BEGIN", "CcXmiTreeImport");

        if (aobjCcVocabParent instanceof CcAssociation)
        {
            CcAssociation lCcAssociation = (CcAssociation) aobjCcVocabParent;
            CcAssociationEnd lCcAssociationEnd = new CcAssociationEnd();
            String lstrTemp = null;

            lstrTemp = aElemChild.getAttributeValue("name");
            if (lstrTemp == null)
            {
                if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
                {
                    Element lElementName = aElemChild.getChild("ModelElement.name", iNamespaceUml);
                    if (lElementName != null)
                    {
                        lstrTemp = lElementName.getText();
                    }
                }
            }
            if (lstrTemp == null)
            {
                // Empty rather than null, so that removeArrayBrackets and the checks below can
                // run.
                lstrTemp = "";
            }
            
            String[] lstrArr = removeArrayBrackets(lstrTemp, null);
            lCcAssociationEnd.setIstrName(lstrArr[0]);
            lCcAssociationEnd.setIstrXmiReImportRoleName(lstrArr[0]);
            // lstrTemp now holds the cut role name in the case it was received.
            lstrTemp = lCcAssociationEnd.getIstrName();
            
            // A role name that does not start in lower case is kept as the external role name.
            if ((lCcAssociationEnd.getIstrName() != null) && (isFirstCharLowerCase(lCcAssociationEnd.getIstrName()) == false))
            {
                lCcAssociationEnd.setIstrExternalRoleName(lCcAssociationEnd.getIstrName());
            }

            if ((lstrTemp != null) && (lstrTemp.length() > 0))
            {
                lCcAssociationEnd.setIstrName(convertFirstLetterToLowerCase(lstrTemp));
                Log.logDebug("handleAssociationEnd 010 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
            }
            else
            {
                lCcAssociationEnd.setIstrName(null);
                Log.logDebug("handleAssociationEnd() 011 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
            } 
            // Role names are also listed in ivectRoleNames.
            if (lCcAssociationEnd.getIstrName() != null)
            {
                if (this.ivectRoleNames == null)
                    this.ivectRoleNames = new Vector();
                this.ivectRoleNames.add(lCcAssociationEnd.getIstrName());
                boolean lbHit = false;
                char[] lcArr = lCcAssociationEnd.getIstrName().toCharArray();
                Log.logDebug("handleAssociationEnd 012 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
                if (Character.isUpperCase(lcArr[0]))
                {
                    lbHit = true;
                }
                if (lbHit)
                {
                    Log.logWarning("handleAssociationEnd() AssociationEnd Names must begin with a lower-case letter! ERRONEOUS: " + lCcAssociationEnd.getIstrName(), this);
                }
            }

            lCcAssociationEnd.istrId = aElemChild.getAttributeValue("xmi.id");
            lCcAssociationEnd.istrNodeType = "AssociationEnd";
            // The upper and lower bounds come back as 0, 1 or *, as getMultiplicity describes.
            String lstrMultiplicity = this.getMultiplicity(aElemChild, "upper");
            String lstrMultiplicityLower = this.getMultiplicity(aElemChild, "lower");
            // The attribute form is read first, then, for the two newer URIs, the xmi.value of an
            // AssociationEnd.isNavigable child.
            String lstrIsNavigable = aElemChild.getAttributeValue("isNavigable");
            if (lstrIsNavigable == null)
            {
                if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
                {
                    Element lElementIsNavigable = aElemChild.getChild("AssociationEnd.isNavigable", iNamespaceUml);
                    if (lElementIsNavigable != null)
                    {
                        lstrIsNavigable = lElementIsNavigable.getAttributeValue("xmi.value");
                    }
                }
            }
            if (lstrMultiplicity != null)
            {
                lCcAssociationEnd.istrMultiplicity = lstrMultiplicity;
            }
            // Only a lower bound of 0 makes the end optional; 1, and the * returned for a missing
            // or larger bound, make it mandatory.
            if (lstrMultiplicityLower.equals("0"))
            {
                lCcAssociationEnd.setIbIsMandatory(new Boolean(false));
            }
            else
            {
                lCcAssociationEnd.setIbIsMandatory(new Boolean(true));
            }
            // A missing isNavigable leaves the end's default untouched; any value other than false
            // means navigable.
            if (lstrIsNavigable != null)
            {
                if (lstrIsNavigable.equals("false"))
                {
                    lCcAssociationEnd.setNavigable(false);
                }
                else
                {
                    lCcAssociationEnd.setNavigable(true);
                }
            }
            // An upper bound of * marks the end as an Array collection.
            if (lCcAssociationEnd.istrMultiplicity != null && lCcAssociationEnd.istrMultiplicity.equals("*"))
            {
                lCcAssociationEnd.setIstrCollectionType("Array");
            }
            String lstrTypeId = this.getAssocEndType(aElemChild);
            if (lstrTypeId != null)
            {
                lCcAssociationEnd.istrTypeId = lstrTypeId;
                CcMTNode lCcCcMTNodeTarget = null;
                if (this.iVocabBM.ihashEntity != null)
                {
                    // ihashEntity only holds classes that were already handled, so for
                    // associations collected before the walk the target is not found here;
                    // setExtAssocEndProperties repeats this lookup later.
                    lCcCcMTNodeTarget = (CcMTNode) this.iVocabBM.ihashEntity.get(lstrTypeId);
                }
                if (lCcCcMTNodeTarget != null)
                {
                    Object lobj = lCcCcMTNodeTarget.getUserObject();
                    if (lobj instanceof CcTreeNode)
                    {
                        CcTreeNode lCcTreeNodeTarget = (CcTreeNode) lobj;
                        String lstrType = lCcTreeNodeTarget.getIstrName();
                        // A target named with [] marks the end as an Array, and the brackets are
                        // dropped from the type.
                        if (lstrType.endsWith("[]"))
                        {
                            lstrType = lstrType.substring(0,lstrType.indexOf("[]"));
                            lCcAssociationEnd.setIstrCollectionType("Array");
                        }
                        lCcAssociationEnd.istrType = lstrType;
                        // The target's external class name, set for renamed or lower-case classes,
                        // becomes the external type and, when the end has no external role name
                        // yet, also its external role name.
                        String lstrExtType = lCcTreeNodeTarget.getIstrExternalObjectClassName();
                        if (lstrExtType != null)
                        {
                            lCcAssociationEnd.setIstrExternalType(lstrExtType);
                            if (lCcAssociationEnd.getIstrExternalRoleName() == null)
                                lCcAssociationEnd.setIstrExternalRoleName(lstrExtType);
                        }
                    }
                }
                // Without a role name the end is named after its type
                if (lCcAssociationEnd.getIstrName() == null && lCcAssociationEnd.getIstrType() != null)
                {
                    // A type OrderLine gives the name orderLine and the external role name
                    // OrderLine; a lower-case type gets no external role name.
                    String[] lstrArrT = this.removeArrayBrackets(lCcAssociationEnd.istrType, null);
                    if (!isFirstCharLowerCase(lstrArrT[0]))
                    {
                        lCcAssociationEnd.setIstrExternalRoleName(lstrArrT[0]);
                    }
                    lCcAssociationEnd.setIstrName(convertFirstLetterToLowerCase(lstrArrT[0]));
                    Log.logDebug("013 setIstrName = " + lCcAssociationEnd.getIstrName(),this);
                }
                if (this.ivectHandleAssociationEnds == null)
                {
                    this.ivectHandleAssociationEnds = new Vector();
                }
                this.ivectHandleAssociationEnds.addElement(lCcAssociationEnd);
                
                // Only the exact value aggregate sets the aggregation flag.
                if (lstrAggregation != null)
                {
                    if (lstrAggregation.equals("aggregate"))
                    {
                        lCcAssociationEnd.setHasAnAggregation(true);
                    }
                }
                // The first end fills slot 0 of a new two-slot array and every later end goes to
                // slot 1, so a third end would replace the second.
                if (lCcAssociation.iArrCcAssociationEnd == null)
                {
                    lCcAssociation.iArrCcAssociationEnd = new CcAssociationEnd[2];
                    lCcAssociation.iArrCcAssociationEnd[0] = lCcAssociationEnd;
                }
                else
                {
                    lCcAssociation.iArrCcAssociationEnd[1] = lCcAssociationEnd;
                }
                if (Log.DEBUG <= Log._iLogLevel)
                {
                    if (lCcAssociation != null)
                    {
                        if (lCcAssociation.iArrCcAssociationEnd[0] != null)
                        {
                            if (lCcAssociation.iArrCcAssociationEnd[0].getIstrName() != null)
                                Log.logDebug("handleAssociationEnd() #0 :" + lCcAssociation.iArrCcAssociationEnd[0].getIstrName() + " " + lCcAssociation.iArrCcAssociationEnd[0].isNavigable(), this);
                            else
                                Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[0].getIstrName() == null", this);
                        }
                        else
                            Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[0] == null", this);
                        if (lCcAssociation.iArrCcAssociationEnd[1] != null)
                        {
                            if (lCcAssociation.iArrCcAssociationEnd[1].getIstrName() != null)
                                Log.logDebug("handleAssociationEnd() #1 :" + lCcAssociation.iArrCcAssociationEnd[1].getIstrName() + " " + lCcAssociation.iArrCcAssociationEnd[1].isNavigable(), this);
                            else
                                Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[1].getIstrName() == null", this);
                        }
                        else
                            Log.logDebug("handleAssociationEnd() lCcAssociation.iArrCcAssociationEnd[1] == null", this);
                    }
                    else
                        Log.logDebug("handleAssociationEnd() lCcAssociation == null", this);
                }
            }
            lCcAssociation.setIArrCcAssociationEnd();
        }
    }
    
    /**
     * Records one Generalization in iVocabBM.ivectGeneralization with its name, id and the child
     * (subtype) and parent (supertype) class ids. The ids come from Generalization.child and
     * Generalization.parent elements or, failing that, from child and parent attributes. The tree
     * is not changed.
     */
    private void handleGeneralization(Element aElemChild)
    {
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") BEGIN", "CcXmiTreeImport");
  
        String lstrSubTypeId = null;
        String lstrSuperTypeId = null;
        CcGeneralization lCcGeneralization = new CcGeneralization();
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 1", "CcXmiTreeImport");
        lCcGeneralization.setIstrName(aElemChild.getAttributeValue("name"));
        Log.logDebug("014 setIstrName = " + lCcGeneralization.getIstrName(),this);
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 2", "CcXmiTreeImport");
        lCcGeneralization.istrId = aElemChild.getAttributeValue("xmi.id");
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 3", "CcXmiTreeImport");
        lCcGeneralization.istrNodeType = "Generalization";
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 4", "CcXmiTreeImport");
        
        lstrSubTypeId = this.getSubType(aElemChild);
        lstrSuperTypeId = this.getSuperType(aElemChild);

        if (lstrSubTypeId == null)
        {
            lstrSubTypeId = aElemChild.getAttributeValue("child");
        }
        if (lstrSuperTypeId == null)
        {
            lstrSuperTypeId = aElemChild.getAttributeValue("parent");
        }
        // An empty parent id is stored as null, so it reads the same as a missing one.
        if ((lstrSuperTypeId != null) && (lstrSuperTypeId.length() < 1))
        {
            lstrSuperTypeId = null;
        }

        lCcGeneralization.istrSubTypeId = lstrSubTypeId;
        lCcGeneralization.istrSuperTypeId = lstrSuperTypeId;

        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 5", "CcXmiTreeImport");
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") 6", "CcXmiTreeImport");  
        if (this.iVocabBM.ivectGeneralization == null)
            this.iVocabBM.ivectGeneralization = new Vector();
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleGeneralization(" + aElemChild.getName() + ") this.iVocabBM.ivectGeneralization.addElement(" + lCcGeneralization.getIstrName() + ")", "CcXmiTreeImport");
        this.iVocabBM.ivectGeneralization.addElement(lCcGeneralization);
    }
    
    /**
     * Attaches a CcOperation to the tree node of the enclosing class, named by its name attribute.
     * The return type is the first type among its return parameters, and the parameter types are
     * those of inout parameters only; either stays null when getParameterDataType finds nothing.
     */
    private void handleOperation(CcMTNode aCcMTNode, Element aElemChild)
    {
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleOperation(" + aElemChild.getName() + ") Operation ", "CcXmiTreeImport");

        CcTreeNode lCcTreeNode = (CcTreeNode)aCcMTNode.getUserObject(); 
        CcOperation lCcOperation = new CcOperation();
        lCcOperation.setIstrName(aElemChild.getAttributeValue("name"));
        Log.logDebug("015 setIstrName = " + lCcOperation.getIstrName(),this);
        lCcOperation.istrId = aElemChild.getAttributeValue("xmi.id");
        lCcOperation.istrNodeType = "Operation";
        // With several return parameters only the first type is kept.
        Vector lvect = this.getParameterDataType(aElemChild, "return");
        if (lvect != null) // Return Type
            lCcOperation.istrReturnType = (String) lvect.firstElement();
        lCcOperation.ivectParameterDataType = this.getParameterDataType(aElemChild, "inout");
        if (Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("handleOperation() Operation AFTER getParameterDataType(aElemChild)", "CcXmiTreeImport");
        lCcTreeNode.addOperation(lCcOperation);
    }
    
    /**
     * Text dump of entities, associations, association ends, generalizations and the type table,
     * one item per line.
     */
    public String debugString()
    {
        StringBuffer lSB = new StringBuffer();

        //
        // ENTITIES
        //
        lSB.append("\nENTITIES: ");
        if (this.iVocabBM.ihashEntity != null)
        {
            CcMTNode lCcMTNode = null;
            CcTreeNode lCcTreeNode = null;
            for(Enumeration lenumX = this.iVocabBM.ihashEntity.elements(); lenumX.hasMoreElements(); )
            {
                lCcMTNode = (CcMTNode)lenumX.nextElement();
                lSB.append("\n" + lCcMTNode.toString());
                lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();
                lSB.append("\n" + lCcTreeNode.debugString());
            }
        }

        //
        // ASSOCIATIONS
        //
        lSB.append("\nASSOCIATIONS: ");
        if (this.iVocabBM.ivectAssociation != null)
        {
            CcAssociation lCcAssociation = null;
            for(Enumeration lenumY = this.iVocabBM.ivectAssociation.elements(); lenumY.hasMoreElements(); )
            {
                lCcAssociation = (CcAssociation)lenumY.nextElement();
                lSB.append("\n" + lCcAssociation.toString());
            }
        }
        
        lSB.append("\nASSOCIATIONENDS: ");
        if (this.iVocabBM.ivectAssociationEnd != null)
        {
            CcAssociationEnd lCcAssociationEnd = null;
            for(Enumeration lenumZ = this.iVocabBM.ivectAssociationEnd.elements(); lenumZ.hasMoreElements(); )
            {
                lCcAssociationEnd = (CcAssociationEnd)lenumZ.nextElement();
                lSB.append("\n" + lCcAssociationEnd.toString());
            }
        }
        
        lSB.append("\nGENERALIZATIONS: ");
        if (this.iVocabBM.ivectGeneralization != null)
        {
            Object lobj = null;
            CcGeneralization lCcGeneralization = null;
            for(Enumeration lenumA = this.iVocabBM.ivectGeneralization.elements(); lenumA.hasMoreElements(); )
            {
                lobj = lenumA.nextElement();
                lCcGeneralization = (CcGeneralization) lobj;
                lSB.append("\n" + lCcGeneralization.toString());
            }
        }
        
        lSB.append("\nDATATYPES: ");
        if (this.iVocabBM.ihashType != null)
        {
            String lstrKey = null;
            String lstrVal = null;
            // Keys and values come from two enumerations advanced together, so that each printed
            // line pairs a key with a value.
            Enumeration lenumK = this.iVocabBM.ihashType.keys();
            for(Enumeration lenumB = this.iVocabBM.ihashType.elements(); lenumB.hasMoreElements(); )
            {
                lstrKey = (String) lenumK.nextElement();
                lstrVal = (String) lenumB.nextElement();
                lSB.append("\n" + lstrKey + " " + lstrVal);
            }
        }
        
        return lSB.toString();
    }

    /**
     * Accepts the document only when the root's xmi.version is 1.1, XMI.header/XMI.documentation
     * gives an exporter name and exporter version, and an XMI.header/XMI.metamodel named UML gives
     * the UML version, and the three form one of the accepted combinations below. All header
     * elements are looked up in no namespace. As a side effect, a recognised exporter version is
     * stored in istrExporterVersion and picks iNamespaceUml, even when the final check then fails.
     */
    private boolean isCorrectVersionAndExporter(Document aDoc) {
        String lstrXmiVersion = null;
        String lstrUmlVersion = null;
        String lstrExporterName = null;
        String lstrExporterVersion = null;

        if (aDoc != null) {
            Element lElemRoot = aDoc.getRootElement();
            if (lElemRoot != null) {
                String lstrVersion = lElemRoot.getAttributeValue("xmi.version");
                if (lstrVersion != null && lstrVersion.equals("1.1")) {
                    lstrXmiVersion = lstrVersion;

                    Element lElemHeader = lElemRoot.getChild("XMI.header");
                    if (lElemHeader != null) {
                        Element lElemDocumentation = lElemHeader.getChild("XMI.documentation");
                        Element lElemMetaModel = lElemHeader.getChild("XMI.metamodel");
                        if (lElemDocumentation != null) {
                            Element lElemExporterVersion = lElemDocumentation.getChild("XMI.exporterVersion");
                            if (lElemExporterVersion != null) {
                                lstrExporterVersion = lElemExporterVersion.getText();
                                // Other versions leave lstrExporterVersion set but
                                // istrExporterVersion and the namespace unchanged; the combination
                                // checks below then reject them.
                                if (lstrExporterVersion != null && (lstrExporterVersion.equals("1.3.2") || lstrExporterVersion.equals("1.5") || lstrExporterVersion.equals("2.1") || lstrExporterVersion.equals("1.3.4"))) {
                                    istrExporterVersion = lstrExporterVersion;

                                    // Version 1.5 keeps the current namespace, which starts as
                                    // cstrNamespaceUmlUri15.
                                    if (istrExporterVersion.equals("1.3.4")) {
                                        iNamespaceUml = Namespace.getNamespace("UML", "href://org.omg/UML/1.3");
                                    } else if (istrExporterVersion.equals("1.3.2")) {
                                        iNamespaceUml = Namespace.getNamespace("UML", "//org.omg/UML/1.3");
                                    } else if (istrExporterVersion.equals("2.1")) {
                                        iNamespaceUml = Namespace.getNamespace("UML", "//org.omg/UML/1.4");
                                    }
                                }
                            }

                            // The metamodel is read only inside the documentation block, so a
                            // header without XMI.documentation fails the null check below.
                            if (lElemMetaModel != null) {
                                String lstrMetaModelName = lElemMetaModel.getAttributeValue("xmi.name");
                                if (lstrMetaModelName != null && lstrMetaModelName.equals("UML")) {
                                    lstrUmlVersion = lElemMetaModel.getAttributeValue("xmi.version");
                                }
                            }

                            Element lElemExporter = lElemDocumentation.getChild("XMI.exporter");
                            if (lElemExporter != null) {
                                lstrExporterName = lElemExporter.getText();
                            }
                        }
                    }
                }
            }

            // Any missing piece rejects the document.
            if (lstrXmiVersion == null || lstrUmlVersion == null || lstrExporterName == null || lstrExporterVersion == null) {
                return false;
            }

            if (!lstrXmiVersion.equals("1.1")) {
                return false;
            }

            // Exporter versions 1.3.2 and 1.3.4 are accepted with UML 1.3, and 1.5 and 2.1 with
            // UML 1.4, each only together with its one exporter name.
            if (lstrExporterName.equals("Unisys.JCR.2") && lstrUmlVersion.equals("1.3") && (lstrExporterVersion.equals("1.3.2") || lstrExporterVersion.equals("1.3.4"))) {
                return true;
            }
            if (lstrExporterName.equals("Rational XDE") && lstrUmlVersion.equals("1.4") && lstrExporterVersion.equals("1.5")) {
                return true;
            }
            if (lstrExporterName.equals("ARIS UML Designer") && lstrUmlVersion.equals("1.4") && lstrExporterVersion.equals("2.1")) {
                return true;
            }

            return false;
        }

        return false;
    }


    /**
     * A public check with the same side effects on istrExporterVersion and iNamespaceUml as during
     * importTree.
     */
    public boolean isValidXmi(Document aDoc) {
        return isCorrectVersionAndExporter(aDoc);
    }

    /**
     * Looks up the type name of every type id used by inserted attributes and logs a warning for
     * each name that CcDataTypes does not accept. It only logs and returns true.
     */
    private boolean verifyDataTypes() throws CcUtilUnsupportedDataTypeException {
        Enumeration lenum = ivectDataTypesUsed.elements();
        String lstrTypeId = null;
        String lstrTypeName = null;

        while (lenum.hasMoreElements()) {
            lstrTypeId = (String) lenum.nextElement();
            lstrTypeName = (String) iVocabBM.ihashType.get(lstrTypeId);
            if (!CcDataTypes.isDradazaTypeName(lstrTypeName)) {
                Log.logWarning("2124 verifyDataTypes() INVALID DRADAZA DATA TYPE: " + lstrTypeName, this);

                if (lstrTypeName.equalsIgnoreCase("Hashtable") || lstrTypeName.equalsIgnoreCase("Vector") || lstrTypeName.equalsIgnoreCase("java.util.Hashtable") || lstrTypeName.equalsIgnoreCase("java.util.Vector")) {
                }
            }
        }
        return true;
    }

    /**
     * Replaces null path and package settings on the root with empty strings and keeps values that
     * are already set.
     */
    private void setDefaultRootAttributes(CcTreeNode aCcTreeNode) {
        if (aCcTreeNode.istrBaseDirPath == null) aCcTreeNode.istrBaseDirPath = "";

        if (aCcTreeNode.istrBasePackage == null) aCcTreeNode.istrBasePackage = "";

        if (aCcTreeNode.istrEJBeanPackageQualifier == null) aCcTreeNode.istrEJBeanPackageQualifier = "";

        if (aCcTreeNode.istrModelPackageQualifier == null) aCcTreeNode.istrModelPackageQualifier = "";

        if (aCcTreeNode.istrTemplatePath == null) aCcTreeNode.istrTemplatePath = "";
    }

    /**
     * A case-insensitive name match among the node's direct children: amount and Amount count as
     * duplicates.
     */
    public static boolean isDuplicateAttribute(CcMTNode aCcMTNode, String astrAttrName) {

        Enumeration lenum = aCcMTNode.getChildren().elements();
        while (lenum.hasMoreElements()) {
            CcMTNode lCcCcMTNodeChild = (CcMTNode) lenum.nextElement();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcCcMTNodeChild.getUserObject();
            String lstrName = lCcTreeNode.getIstrName();
            if (astrAttrName.equalsIgnoreCase(lstrName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges extra settings from a second document into one entity node and its children. The
     * entity is looked up among the root's Class children by name and by package, which is
     * compared with CcUtil.isSame. The node side uses re-import name, else XML class name, else
     * node name; the document side uses ReImportXmiEntityName, else XmlClassName, else
     * ExternalClassName, else Name. Every matching Class element overwrites node settings, updates
     * associations and attributes, and adds its other children as new nodes.
     */
    public static void addInCveInfo(CcMTNode aCcMTNode, CcTreeNode aCcTreeNode, Document aDocCve) {

        if (aCcMTNode == null) return; // no place to add stuff so return

        if (aCcTreeNode == null) return;

        if (aDocCve == null) return;

        // Entity name: the XMI re-import name if present,
        // else the XML class name, else the plain entity name
        String lstrCcEntityName = aCcTreeNode.getIstrXmiReImportEntityName();
        // Fallback chain for the node's entity name.
        if (lstrCcEntityName == null) lstrCcEntityName = aCcTreeNode.getIstrXmlClassName();
        if (lstrCcEntityName == null) lstrCcEntityName = aCcTreeNode.getIstrName();

        // Package name: the XMI re-import package name if present, else the namespace
        String lstrCcPackageName = aCcTreeNode.getIstrXmiReImportPackageName();
        // The package name falls back to the namespace when there is no re-import package name.
        if (lstrCcPackageName == null) lstrCcPackageName = aCcTreeNode.getIstrNamespace();

        Element lElemRootCve = aDocCve.getRootElement();
        List lListEntityCve = lElemRootCve.getChildren(); // list of zero or more entity subelements
        if (lListEntityCve != null) {
            Iterator lIteratorEntityCve = lListEntityCve.iterator();
            while (lIteratorEntityCve.hasNext()) {
                Element lElemEntityCve = (Element) lIteratorEntityCve.next();
                // Only Class children of the root are considered.
                if (lElemEntityCve != null && lElemEntityCve.getName().equals("Class")) {
                    String lstrEntityNameCve = lElemEntityCve.getAttributeValue("ReImportXmiEntityName");
                    if (lstrEntityNameCve == null) {
                        lstrEntityNameCve = lElemEntityCve.getAttributeValue("XmlClassName");
                        // An empty XmlClassName counts as missing here, but an empty
                        // ReImportXmiEntityName does not.
                        if (lstrEntityNameCve == null || lstrEntityNameCve.length() < 1) {
                            lstrEntityNameCve = lElemEntityCve.getAttributeValue("ExternalClassName");
                        }
                    }
                    if (lstrEntityNameCve == null) {
                        lstrEntityNameCve = lElemEntityCve.getAttributeValue("Name");
                    }

                    String lstrPackageNameCve = lElemEntityCve.getAttributeValue("ReImportXmiPackageName");
                    // The document's package name falls back to its Namespace attribute.
                    if (lstrPackageNameCve == null) lstrPackageNameCve = lElemEntityCve.getAttributeValue("Namespace");

                    // Each of the values retrieved above may be null, so make sure there is a value
                    // before comparing it with this entity.
                    if (lstrEntityNameCve != null && lstrEntityNameCve.equals(lstrCcEntityName) && CcUtil.isSame(lstrPackageNameCve, lstrCcPackageName)) {

                        // These are entity attributes to be overwritten
                        copyJdoMetaData(lElemEntityCve, aCcTreeNode);

                        // These are Entity level attributes in Cviews
                        String lstrE = lElemEntityCve.getAttributeValue("Name"); // entity class name
                        // Only non-empty values overwrite; a missing or empty attribute keeps the
                        // node's current value.
                        if (lstrE != null && lstrE.length() > 0) aCcTreeNode.setIstrName(lstrE);

                        lstrE = lElemEntityCve.getAttributeValue("Identity");
                        if (lstrE != null && lstrE.length() > 0) aCcTreeNode.setIstrEntityIdentity(lstrE);

                        lstrE = lElemEntityCve.getAttributeValue("XmlClassName");
                        if (lstrE != null && lstrE.length() > 0) aCcTreeNode.setIstrXmlClassName(lstrE);

                        lstrE = lElemEntityCve.getAttributeValue("IsDatastorePersistent");
                        if (lstrE != null && lstrE.length() > 0) {
                            // Exactly true gives true; any other non-empty value gives false.
                            boolean lbValue = lstrE.equals("true");
                            aCcTreeNode.setIbPersistentEntity(lbValue);
                        }

                        // For the class that was found in Cviews,
                        // iterate through the entity's attributes and associations
                        // and update aCcTreeNode information accordingly
                        List lListAttrOrAssocCve = lElemEntityCve.getChildren();
                        if (lListAttrOrAssocCve != null) {
                            Iterator lIteratorAttrOrAssocCve = lListAttrOrAssocCve.iterator();
                            while (lIteratorAttrOrAssocCve.hasNext()) {
                                Element lElemAttrOrAssocCve = (Element) lIteratorAttrOrAssocCve.next(); // Attributes / Associations
                                String lstrNodeType = lElemAttrOrAssocCve.getName(); // should be Association , Attributes
                                // Association children are matched against the node's own
                                // associations, and the loop then moves to the next child.
                                if (lstrNodeType.equals("Association")) {

                                    processAssociationCve(lElemAttrOrAssocCve, aCcTreeNode);

                                    continue;
                                }
                                if (lstrNodeType.equals("Attribute")) {
                                    String lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ReImportXmiAttributeName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ExternalPropertyName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("Name");

                                    // The attribute lookup is exact and case-sensitive, using the
                                    // re-import name, else the external property name, else Name.
                                    CcTreeNode lCcTreeNodeAttr = getAttributeOrAssociationNode(aCcMTNode, lstrAttrName);

                                    if (lCcTreeNodeAttr != null) {
                                        copyJdoMetaData(lElemAttrOrAssocCve, lCcTreeNodeAttr);

                                        String lstr = lElemAttrOrAssocCve.getAttributeValue("Name");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrName(lstr);

                                        lstr = lElemAttrOrAssocCve.getAttributeValue("SubType");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrTypeSubType(lstr);

                                        lstr = lElemAttrOrAssocCve.getAttributeValue("ExternalPropertyName");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrExternalPropertyName(lstr);

                                        lstr = lElemAttrOrAssocCve.getAttributeValue("EnumerationValueSet");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrEnumerationValueSet(lstr);
                                        lstr = lElemAttrOrAssocCve.getAttributeValue("EnumerationValueSetName");
                                        if (lstr != null && lstr.length() > 0) lCcTreeNodeAttr.setIstrEnumerationValueSetName(lstr);
                                    }
                                } else {
                                    String lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ReImportXmiAttributeName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("ExternalPropertyName");
                                    if (lstrAttrName == null) lstrAttrName = lElemAttrOrAssocCve.getAttributeValue("Name");

                                    // Children that are neither Association nor Attribute become
                                    // new child nodes, unless a child with the same name, ignoring
                                    // case, already exists.
                                    boolean lbDuplicate = isDuplicateAttribute(aCcMTNode, lstrAttrName);
                                    if (!lbDuplicate) {
                                        // create a new Cc TreeNode
                                        CcTreeNode lCcTreeNodeNew = getNewCcTreeNode(lElemAttrOrAssocCve);
                                        // wrap in a Cc MetaTreeNode
                                        CcMTNode lCcMTNodeNew = new CcMTNode();
                                        lCcMTNodeNew.setUserObject(lCcTreeNodeNew);

                                        // append as a new child on the Cc side
                                        aCcMTNode.insert(lCcMTNodeNew, aCcMTNode.getChildCount());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } // end of addInCveInfo


    /**
     * Finds among the node's associations the one whose two ends match the element's two end
     * children. It tries re-import role names, then external role names, then plain names, each in
     * the same order or swapped. For the first match it copies non-empty JdoJoinExpression and
     * ExternalRoleName values onto the association ends and stops; without a match nothing
     * changes.
     */
    private static void processAssociationCve(Element aElemAssocCve, CcTreeNode aCcTreeNode) {
        String lstrNodeTypeCve = aElemAssocCve.getName();
        if (lstrNodeTypeCve.equals("Association")) {

            boolean lbDoneForThisElement = false;

            // look up CcAssociation on the Cc side
            Iterator lIteratorCcAssoc = aCcTreeNode.ivectAssociations.iterator();
            // The loop ends as soon as one association has been updated.
            while (lIteratorCcAssoc.hasNext() && !lbDoneForThisElement) {
                CcAssociation lCcAssociation = (CcAssociation) lIteratorCcAssoc.next();

                // The element's end children fill a two-slot array in document order.
                Element lElemArrAssocEndCve[] = new Element[2];
                int li = 0;
                Iterator lIteratorAssocEndCve = aElemAssocCve.getChildren().iterator();
                while (lIteratorAssocEndCve.hasNext()) {
                    Element lElemAssociationEndCve = (Element) lIteratorAssocEndCve.next(); // Role Elements
                    lElemArrAssocEndCve[li] = lElemAssociationEndCve;
                    li++;
                }

                // get CVolume roles and corresponding names
                String lstrRole0CveXmiName = lElemArrAssocEndCve[0].getAttributeValue("ReImportXmiRoleName");
                String lstrRole0CveExtName = lElemArrAssocEndCve[0].getAttributeValue("ExternalRoleName");
                String lstrRole0CveName = lElemArrAssocEndCve[0].getAttributeValue("Name");
                String lstrRole1CveXmiName = lElemArrAssocEndCve[1].getAttributeValue("ReImportXmiRoleName");
                String lstrRole1CveExtName = lElemArrAssocEndCve[1].getAttributeValue("ExternalRoleName");
                String lstrRole1CveName = lElemArrAssocEndCve[1].getAttributeValue("Name");

                // get Dradaza TreeNode (CcAssociation) roles and corresponding names
                String lstrCcRole0XmiName = (lCcAssociation.iArrCcAssociationEnd[0]).getIstrXmiReImportRoleName();
                String lstrCcRole0ExtName = (lCcAssociation.iArrCcAssociationEnd[0]).getIstrExternalRoleName();
                String lstrCcRole0Name = (lCcAssociation.iArrCcAssociationEnd[0]).getIstrName();
                String lstrCcRole1XmiName = (lCcAssociation.iArrCcAssociationEnd[1]).getIstrXmiReImportRoleName();
                String lstrCcRole1ExtName = (lCcAssociation.iArrCcAssociationEnd[1]).getIstrExternalRoleName();
                String lstrCcRole1Name = (lCcAssociation.iArrCcAssociationEnd[1]).getIstrName();

                // determine if they matched by role or by name
                // and store the indices of the roles (0 and 1)
                int liInx0 = -1;
                int liInx1 = -1;
                // Each tier runs only when the earlier tiers found no match and all four names of
                // that tier are non-null.
                if (lstrRole0CveXmiName != null && lstrCcRole0XmiName != null && lstrRole1CveXmiName != null && lstrCcRole1XmiName != null) {
                    if (lstrRole0CveXmiName.equals(lstrCcRole0XmiName) && lstrRole1CveXmiName.equals(lstrCcRole1XmiName)) {
                        liInx0 = 0;
                        liInx1 = 1;
                    } else if (lstrRole0CveXmiName.equals(lstrCcRole1XmiName) && lstrRole1CveXmiName.equals(lstrCcRole0XmiName)) {
                        liInx0 = 1;
                        liInx1 = 0;
                    }
                }
                if (liInx0 < 0 && lstrRole0CveExtName != null && lstrCcRole0ExtName != null && lstrRole1CveExtName != null && lstrCcRole1ExtName != null) {
                    if (lstrRole0CveExtName.equals(lstrCcRole0ExtName) && lstrRole1CveExtName.equals(lstrCcRole1ExtName)) {
                        liInx0 = 0;
                        liInx1 = 1;
                    } else if (lstrRole0CveExtName.equals(lstrCcRole1ExtName) && lstrRole1CveExtName.equals(lstrCcRole0ExtName)) {
                        liInx0 = 1;
                        liInx1 = 0;
                    }
                }
                if (liInx0 < 0 && lstrRole0CveName != null && lstrCcRole0Name != null && lstrRole1CveName != null && lstrCcRole1Name != null) {
                    if (lstrRole0CveName.equals(lstrCcRole0Name) && lstrRole1CveName.equals(lstrCcRole1Name)) {
                        liInx0 = 0;
                        liInx1 = 1;
                    } else if (lstrRole0CveName.equals(lstrCcRole1Name) && lstrRole1CveName.equals(lstrCcRole0Name)) {
                        liInx0 = 1;
                        liInx1 = 0;
                    }
                }

                // if they matched, use their indices to locate the corresponding
                // association end, and update the Cc side accordingly
                if (liInx0 > -1 && liInx1 > -1) {
                    // Only non-empty values are copied, so an empty attribute leaves the end's
                    // current value.
                    String lstrJdoValue0 = lElemArrAssocEndCve[liInx0].getAttributeValue("JdoJoinExpression");
                    if (lstrJdoValue0 != null && lstrJdoValue0.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx0]).setIstrJoinExpression(lstrJdoValue0);

                    String lstrXmlName0 = lElemArrAssocEndCve[liInx0].getAttributeValue("ExternalRoleName");
                    if (lstrXmlName0 != null && lstrXmlName0.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx0]).setIstrExternalRoleName(lstrXmlName0);

                    String lstrJdoValue1 = lElemArrAssocEndCve[liInx1].getAttributeValue("JdoJoinExpression");
                    if (lstrJdoValue1 != null && lstrJdoValue1.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx1]).setIstrJoinExpression(lstrJdoValue1);

                    String lstrXmlName1 = lElemArrAssocEndCve[liInx1].getAttributeValue("ExternalRoleName");
                    if (lstrXmlName1 != null && lstrXmlName1.length() > 0)
                        (lCcAssociation.iArrCcAssociationEnd[liInx1]).setIstrExternalRoleName(lstrXmlName1);


                    // Stops the search after the first matching association.
                    lbDoneForThisElement = true; // ends the association loop
                }
            }
        }
    }


    // returns the child tree node of aCcMTNode whose name equals astrAttrOrAssocName, or null
    public static CcTreeNode getAttributeOrAssociationNode(CcMTNode aCcMTNode, String astrAttrOrAssocName) {
        List lList = aCcMTNode.getChildren();
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext()) {
            CcMTNode lCcMTNodeAttrOrAssoc = (CcMTNode) lIterator.next();
            CcTreeNode lCcTreeNode = (CcTreeNode) lCcMTNodeAttrOrAssoc.getUserObject();
            // The comparison is case-sensitive, unlike isDuplicateAttribute.
            if (lCcTreeNode.getIstrName().equals(astrAttrOrAssocName)) {
                return lCcTreeNode;
            }
        }
        return null;
    }
   /**
    * Copies each non-empty Jdo* attribute of the element onto the matching setter of the node;
    * absent or empty attributes leave the node's value. The same method serves entity, attribute
    * and association-end elements, so each element only sets the values it carries.
    */
   public static void copyJdoMetaData(Element aElement, CcTreeNode aCcTreeNode) {
      // database specific attributes
      String lstr = aElement.getAttributeValue("JdoTargetRDBMS");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDORootTargetRDBMS(lstr);
      lstr = aElement.getAttributeValue("JdoClassTable");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityClassTable(lstr);
      lstr = aElement.getAttributeValue("JdoClassIdentityType");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityClassIdentityType(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentityStrategy");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentityStrategy(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentityColumn");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentityColumn(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequence");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequence(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequenceTableName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceTableName(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequenceNameColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNameColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoDatastoreIdentitySequenceNextvalColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityDatastoreIdentitySequenceNextvalColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoVersionStrategy");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityVersionStrategy(lstr);
      lstr = aElement.getAttributeValue("JdoVersionColumn");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOEntityVersionColumn(lstr);
      lstr = aElement.getAttributeValue("JdoFieldColumn");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldColumn(lstr);
      lstr = aElement.getAttributeValue("JdoFieldNullValue");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldNullValue(lstr);
      lstr = aElement.getAttributeValue("JdoFieldDefaultFetchGroup");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldDefaultFetchGroup(lstr);
      lstr = aElement.getAttributeValue("JdoFieldValueStrategy");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldValueStrategy(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequence");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequence(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequenceTableName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequenceTableName(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequenceNameColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequenceNameColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoFieldSequenceNextvalColumnName");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAttributeFieldSequenceNextvalColumnName(lstr);
      lstr = aElement.getAttributeValue("JdoJoinExpression");
      if (lstr != null && lstr.length() > 0) aCcTreeNode.setIstrJDOAssociationJoinExpression(lstr);
   }
   /**
    * Builds a node from the element's attributes, each copied only when non-empty. A Class without
    * Type uses its Name as type, and XmlClassName falls back to ExternalClassName. Boolean
    * attributes give true only for exactly true, false for any other non-empty value, and stay
    * unset when absent.
    */
   public static CcTreeNode getNewCcTreeNode(Element aElement) {
      CcTreeNode lCcTreeNode = new CcTreeNode();
      // core attributes
      String lstr = null;
      lstr = aElement.getAttributeValue("NodeType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrNodeType(lstr);
      lstr = aElement.getAttributeValue("Id");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrId(lstr);
      lstr = aElement.getAttributeValue("Name");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrName(lstr);
      lstr = aElement.getAttributeValue("TypeId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrTypeId(lstr);
      // The Class fallback needs NodeType to have been set above.
      lstr = aElement.getAttributeValue("Type");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrType(lstr);
      else if (lCcTreeNode.getIstrName() != null && lCcTreeNode.getIstrNodeType().equals("Class")) // a Class without a Type uses its name as type
         lCcTreeNode.setIstrType(lCcTreeNode.getIstrName());
      lstr = aElement.getAttributeValue("Multiplicity");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrMultiplicity(lstr);
      lstr = aElement.getAttributeValue("SuperTypeId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrSuperTypeId(lstr);
      lstr = aElement.getAttributeValue("AssociationEndId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrAssociationEndId(lstr);
      lstr = aElement.getAttributeValue("ParentAssociationId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrParentAssociationId(lstr);
      lstr = aElement.getAttributeValue("RoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrRoleName(lstr);
      lstr = aElement.getAttributeValue("Value");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrValue(lstr);
      lstr = aElement.getAttributeValue("IdRef");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrIdRef(lstr);
      lstr = aElement.getAttributeValue("EAParentEntityType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAParentEntityType(lstr);
      lstr = aElement.getAttributeValue("EACode");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEACode(lstr);
      lstr = aElement.getAttributeValue("EAId");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAId(lstr);
      lstr = aElement.getAttributeValue("EAValueRoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAValueRoleName(lstr);
      lstr = aElement.getAttributeValue("EAValueEntityType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAValueEntityType(lstr);
      lstr = aElement.getAttributeValue("EADefEntityType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEADefEntityType(lstr);
      lstr = aElement.getAttributeValue("EADefRoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEADefRoleName(lstr);
      lstr = aElement.getAttributeValue("EADefIdName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEADefIdName(lstr);
      lstr = aElement.getAttributeValue("EAValueAttrName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEAValueAttrName(lstr);
      // model metadata
      lstr = aElement.getAttributeValue("Visibility");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrVisibility(lstr);      
      lstr = aElement.getAttributeValue("EnumerationValueSet");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrEnumerationValueSet(lstr);
      lstr = aElement.getAttributeValue("ParentInstanceIdRef");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrParentInstanceIdRef(lstr);
      // ExternalClassName is read only when XmlClassName is missing or empty.
      lstr = aElement.getAttributeValue("XmlClassName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrXmlClassName(lstr);
      else {  // fall back to "ExternalClassName"
      lstr = aElement.getAttributeValue("ExternalClassName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrXmlClassName(lstr);
      }
      lstr = aElement.getAttributeValue("ExternalObjectClassName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrExternalObjectClassName(lstr);
      lstr = aElement.getAttributeValue("ExternalDataType");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrExternalDataType(lstr);
      lstr = aElement.getAttributeValue("ExternalRoleName");
      if (lstr != null && lstr.length() > 0) lCcTreeNode.setIstrExternalRoleName(lstr);
      // boolean attributes
      lstr = aElement.getAttributeValue("Converted");
      // The same true/false rule applies to every boolean attribute below.
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbConverted(new Boolean(true));
         else lCcTreeNode.setIbConverted(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("ManuallyCreated");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbManuallyCreated(new Boolean(true));
         else lCcTreeNode.setIbManuallyCreated(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsNavigable");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsNavigable(new Boolean(true));
         else lCcTreeNode.setIbIsNavigable(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("EnterpriseSchema");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbEnterpriseSchema(new Boolean(true));
         else lCcTreeNode.setIbEnterpriseSchema(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("ibIdRef");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIdRef(new Boolean(true));
         else lCcTreeNode.setIbIdRef(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsAbstract");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsAbstract(new Boolean(true));
         else lCcTreeNode.setIbIsAbstract(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsLeaf");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsLeaf(new Boolean(true));
         else lCcTreeNode.setIbIsLeaf(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsRoot");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsRoot(new Boolean(true));
         else lCcTreeNode.setIbIsRoot(new Boolean(false));
      }
      lstr = aElement.getAttributeValue("IsPrimaryKeyField");
      if (lstr != null && lstr.length() > 0) {
         if (lstr.equals("true")) lCcTreeNode.setIbIsPrimaryKeyField(new Boolean(true));
         else lCcTreeNode.setIbIsPrimaryKeyField(new Boolean(false));
      }
      return lCcTreeNode;
   }
   /**
    * An exact, case-sensitive membership test; a null vector or a null string gives false.
    */
   private boolean isStringInVector(Vector avect, String astr) {
      Log.logDebug("isStringInVector(Vector, " + astr + ") BEGIN", this);
      if (avect == null) return false;
      if (astr == null) return false;
      Log.logDebug("isStringInVector() Vector: " + avect.toString(), this);
      Enumeration lenum = avect.elements();
      while (lenum.hasMoreElements()) {
         String lstr = (String) lenum.nextElement();
         if (lstr.equals(astr)) {
            Log.logDebug("isStringInVector(Vector, " + astr + ") RETURN true", this);
            return true;
         }
      }
      Log.logDebug("isStringInVector(Vector, " + astr + ") RETURN false", this);
      return false;
   }   
	/**
	 * Lower-cases the first character only; an empty string throws ArrayIndexOutOfBoundsException.
	 */
	private String convertFirstLetterToLowerCase(String aString) {
		// convert the first letter from upper to lower case
		char[] lcArr = aString.toCharArray();
		lcArr[0] = Character.toLowerCase(lcArr[0]);
		return new String(lcArr);
	}
   /**
    * Checks whether an association end with the given id is already in the vector; every element
    * must be a CcAssociationEnd.
    */
   private boolean isIstrIdAlreadyInVector(Vector avect, String astrId) {
      Iterator lIterator = avect.iterator();
      while (lIterator.hasNext()) {
         CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();
         String lstrId = lCcAssociationEnd.getIstrId();
         if (lstrId.equals(astrId)) return true;
      }
      return false;
   }  
   /**
    * Starts an attribute-derived association whose end 0 stands for the owning class. Its id comes
    * from iCcUniqueNumber with the class id plus _ as prefix, its name is the class name without
    * [] and with a lower-case first letter, its type comes from the class node, and it is not
    * navigable. Class Order gives end name order with external role name Order.
    * handleAttributeAsAssoc fills end 1.
    */
   private CcAssociation initAssoc(CcTreeNode aCcTreeNode) {
	   CcAssociation lCcAssociation = new CcAssociation();
      CcAssociationEnd lCcAssociationEnd0 = new CcAssociationEnd();
      CcAssociationEnd lCcAssociationEnd1 = new CcAssociationEnd();
      lCcAssociation.setIArrCcAssociationEnd(new CcAssociationEnd[]{lCcAssociationEnd0, lCcAssociationEnd1});
      /************** this object *************/
      lCcAssociationEnd0.istrId = iCcUniqueNumber.getNextNumber(aCcTreeNode.getIstrId() + "_", false);
      // An upper-case class name is kept as the external role name before the first letter is
      // lowered.
      String lstrName = aCcTreeNode.getIstrName();
      if (lstrName.endsWith("[]")) 
         lstrName = lstrName.substring(0, lstrName.indexOf("[]"));
   	  // put Upper case role name into External field
	  if (isFirstCharUpperCase(lstrName)) 
	    lCcAssociationEnd0.setIstrExternalRoleName(lstrName);
	  // lower the leading character, to force into proper case.
	  lCcAssociationEnd0.setIstrName(firstCharToLowerCase(lstrName));
      lCcAssociationEnd0.istrTypeId = aCcTreeNode.getIstrTypeId();
      lCcAssociationEnd0.istrType = aCcTreeNode.getIstrType();
      // The class end is never navigable in attribute-derived associations.
      lCcAssociationEnd0.setIbIsNavigable(new Boolean(false));
      // A class node without a type name takes it from ihashEntityTypes by its type id.
      if (lCcAssociationEnd0.istrType == null && iVocabBM.ihashEntityTypes != null)
         lCcAssociationEnd0.istrType = (String) iVocabBM.ihashEntityTypes.get(lCcAssociationEnd0.istrTypeId);
      return lCcAssociation;
   }
   /**
    * Fills end 1 from the attribute and names the association; it returns false only when the
    * end's type cannot be resolved to a class, after recording an import error. The role name is
    * the trimmed attribute name without [] and with a lower-case first letter. The type name is
    * searched in stereotypes by attribute id, component names by type id, entity types by type id
    * and then by attribute id, and finally in the type table. After a stereotype, component or
    * type-table hit, getTypeIdByEntityType swaps in the id of the class with that name.
    */
   private boolean handleAttributeAsAssoc(CcAssociation aCcAssociation, String astrAttributeName, String astrAttributeId, String astrAttrTypeId) {
	   boolean lbAddToEntity =  true;
      CcAssociationEnd lCcAssociationEnd0 = aCcAssociation.iArrCcAssociationEnd[0];
      CcAssociationEnd lCcAssociationEnd1 = aCcAssociation.iArrCcAssociationEnd[1];
      /************** the attribute *************/
      lCcAssociationEnd1.istrId = iCcUniqueNumber.getNextNumber(astrAttributeId + "_", false);
      // Strip off array characters, and put Upper case role name into External field
      String lstrName = astrAttributeName; 
      // Trimmed first, so a trailing space does not hide the [] suffix.
      lstrName = lstrName.trim();
      if (lstrName.endsWith("[]")) 
         lstrName = lstrName.substring(0, lstrName.indexOf("[]"));
   	  // put Upper case role name into External field
	  if (isFirstCharUpperCase(lstrName)) 
	    lCcAssociationEnd1.setIstrExternalRoleName(lstrName);
	  // lower the leading character, to force into proper case.
	  lCcAssociationEnd1.setIstrName(firstCharToLowerCase(lstrName));
      lCcAssociationEnd1.istrTypeId = astrAttrTypeId;
      // Stereotypes are keyed by the attribute's id, as the stereotype passes record them.
      if (iVocabBM.ihashStereoTypes != null)
      {
    	  lCcAssociationEnd1.istrType = (String) iVocabBM.ihashStereoTypes.get(astrAttributeId);
    	  String lstrTypeId = getTypeIdByEntityType(lCcAssociationEnd1.istrType); 
    	  if (lstrTypeId != null) lCcAssociationEnd1.istrTypeId = lstrTypeId;
      }
      
      // When component names were found, this lookup runs whether or not a stereotype set the
      // type, and its result, null included, replaces it.
      if (ihashComponentIdAndName != null)
      {
	    	  lCcAssociationEnd1.istrType = (String) ihashComponentIdAndName.get(astrAttrTypeId);
	    	  String lstrTypeId = getTypeIdByEntityType(lCcAssociationEnd1.istrType); 
	    	  if (lstrTypeId != null) lCcAssociationEnd1.istrTypeId = lstrTypeId;
      }

      // Runs only when the earlier lookups left no type name.
      if (lCcAssociationEnd1.istrType == null && iVocabBM.ihashEntityTypes != null)
      {
         lCcAssociationEnd1.istrType = (String) iVocabBM.ihashEntityTypes.get(lCcAssociationEnd1.istrTypeId);
         if (lCcAssociationEnd1.istrType == null)
        	 lCcAssociationEnd1.istrType = (String) iVocabBM.ihashEntityTypes.get(astrAttributeId);         
         if (lCcAssociationEnd1.istrType == null)
         {
        	// The type table holds names such as Vector for collection type ids. For a Vector
        	// attribute with no stereotype naming its element class, no class of that name exists,
        	// and the error below is recorded ending with (without a Stereotype).
        	lCcAssociationEnd1.istrType = (String) iVocabBM.ihashType.get(lCcAssociationEnd1.istrTypeId);
        	if (lCcAssociationEnd1.istrType != null)
        	{
	        	if (lCcAssociationEnd1.istrType.endsWith("[]")) 
	        		lCcAssociationEnd1.istrType = lCcAssociationEnd1.istrType.substring(0, lCcAssociationEnd1.istrType.indexOf("[]"));
	        	String lstrTypeId = getTypeIdByEntityType(lCcAssociationEnd1.istrType); 
	        	if (lstrTypeId != null) lCcAssociationEnd1.istrTypeId = lstrTypeId;
	        	else 
	        	{
	        		String errmsg = "ERROR|Entity='" + lCcAssociationEnd0.getIstrType() + "'|Association Role Name='" +
         					      lCcAssociationEnd1.getIstrName() + "' points to an invalid Entity type='" + lCcAssociationEnd1.istrType + "'";
	        		if (lCcAssociationEnd1.istrType.equalsIgnoreCase("Vector") ||
	        				lCcAssociationEnd1.istrType.equalsIgnoreCase("ArrayList"))
	        			errmsg +=  " (without a Stereotype)";
         			appendXmiImportError(errmsg);
         			// The caller then leaves this association out of the model.
         			lbAddToEntity = false;
	        	}
        	}
         }
      }

      // record the role name with its association end id
      if (lCcAssociationEnd1.getIstrName() != null && lCcAssociationEnd1.istrId != null) 
      {
          // Keyed by role name, with the end id as value.
          if (iVocabBM.ihashAttrRoleName == null) iVocabBM.ihashAttrRoleName = new Hashtable();
          iVocabBM.ihashAttrRoleName.put(lCcAssociationEnd1.getIstrName(), lCcAssociationEnd1.istrId);         	 
      }
         
      // The association id and name join both ends: ends order and items give the name
      // order_items.
      aCcAssociation.setIstrId(lCcAssociationEnd0.istrId + "_" + lCcAssociationEnd1.istrId);
      aCcAssociation.setIstrName(lCcAssociationEnd0.getIstrName() + "_" + lCcAssociationEnd1.getIstrName());
      return lbAddToEntity;
   }

    private void handleAttributeNameIsArray(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		// The collection handlers build the association the same way: initAssoc, then
		// handleAttributeAsAssoc, both ends many (*), and a collection type on the attribute's
		// end, here Array for a name ending in []. The association enters the model only when
		// handleAttributeAsAssoc resolved the end type, and addToVocabBuilderVectors drops
		// duplicates.
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("Array");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}
	private void handleAttributeTypeIsVector(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		// Same as above with collection type Vector, for type ids filed under
		// ihashAttrTypeIsVector.
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("Vector");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}
	private void handleAttributeTypeIsArrayList(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		// Same with collection type ArrayList, for type ids filed under ihashAttrTypeIsArrayList.
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("ArrayList");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}
	private void handleAttributeTypeIsArray(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		// Same with collection type Array, for type ids whose type name ends in [].
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "*";
		lCcAssociation.iArrCcAssociationEnd[1].setIstrCollectionType("Array");
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}

	/**
	 * Keys of entity-typed attributes already turned into associations, formed by concatenating
	 * class name, class id, attribute name and attribute id without separators, such as
	 * Orderclass_13customerattr_04. It lives as long as the instance.
	 */
	private Vector ivectAttributeTypeIsEntityAlreadyHandled = new Vector();

	/**
	 * Turns an attribute typed by a class into a single-valued association: the class end is many
	 * (*), the attribute end is 1, and no collection type is set. A class and attribute pair that
	 * was already handled is skipped by the key check.
	 */
	private void handleAttributeTypeIsEntity(CcMTNode aCcMTNode, Element aElemAttr,
												String astrAttributeName, String astrAttributeId,
												String astrVisibility, String astrAttrTypeId)
	{
		CcTreeNode lCcTreeNode = (CcTreeNode) aCcMTNode.getUserObject();
		// key of entity name, entity id, attribute name and attribute id; each pair is handled once
		String lstrTempCName = lCcTreeNode.getIstrName();
		String lstrTempCId   = lCcTreeNode.getIstrId();
		// The same four values in the same order make the key, so an identical class and attribute
		// pair returns here.
		if (ivectAttributeTypeIsEntityAlreadyHandled.contains(new String( new StringBuffer().append(lstrTempCName).append(lstrTempCId).append(astrAttributeName).append(astrAttributeId).toString())))
		{
			// Ok we have an exact dup entity/attribute found, skip this one
			return;
		}
		else
		{
			ivectAttributeTypeIsEntityAlreadyHandled.add(new String( new StringBuffer().append(lstrTempCName).append(lstrTempCId).append(astrAttributeName).append(astrAttributeId).toString()));
		}
		CcAssociation lCcAssociation = initAssoc(lCcTreeNode);
		boolean lbAddToEntity = this.handleAttributeAsAssoc(lCcAssociation, astrAttributeName, astrAttributeId, astrAttrTypeId);
		lCcAssociation.iArrCcAssociationEnd[0].istrMultiplicity = "*";
		// Unlike the collection handlers, the attribute end is single-valued.
		lCcAssociation.iArrCcAssociationEnd[1].istrMultiplicity = "1";
		if ( lbAddToEntity )
		{
			this.addToVocabBuilderVectors(lCcAssociation);
		}
	}

	/**
	 * A reverse lookup from class name to class id in ihashEntityTypes: the first id met with an
	 * equal name is returned, so with two classes of the same name either id may come back. Null
	 * for a null name, a missing table or no match.
	 */
	private String getTypeIdByEntityType(String astrEntityType)
	{
		if ( astrEntityType != null && this.iVocabBM.ihashEntityTypes != null )
		{
			Enumeration lenumKeys = this.iVocabBM.ihashEntityTypes.keys();
			Enumeration lenumVals = this.iVocabBM.ihashEntityTypes.elements();
			while ( lenumKeys.hasMoreElements() )
			{
				String lstrId   = (String) lenumKeys.nextElement();
				String lstrName = (String) lenumVals.nextElement();
				if ( astrEntityType.equals(lstrName) )
				{
					return lstrId;
				}
			}
		}
		return null;
	}
	/**
	 * Adds an association and its two ends to the model unless an equal one is already there. Two
	 * associations are equal when their ends match by name and type id, in the same or in swapped
	 * order, with a null end name replaced by the lower-cased entity name of its type; when both
	 * are UML associations, their ids must also be equal. On a match the new one is not added and,
	 * if it is an aggregation, its values are copied into the existing one; the result is then
	 * false.
	 */
	private boolean addToVocabBuilderVectors(CcAssociation aCcAssociation) {
		boolean lbDuplicate = false;
		boolean lbRemove = false;
		String lstrName0 = aCcAssociation.iArrCcAssociationEnd[0].getIstrName();
		String lstrTypeId0 = aCcAssociation.iArrCcAssociationEnd[0]	.getIstrTypeId();
		String lstrName1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrName();
		String lstrTypeId1 = aCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId();
		// A nameless end is compared by the lower-cased name of its entity type.
		if (lstrName0 == null){
			lstrName0 = (String) iVocabBM.ihashEntityTypes.get(lstrTypeId0);
			lstrName0 = firstCharToLowerCase(lstrName0);
		}
		if (lstrName1 == null) {
			lstrName1 = (String) iVocabBM.ihashEntityTypes.get(lstrTypeId1);
			lstrName1 = firstCharToLowerCase(lstrName1);
		}
		if (iVocabBM.ivectAssociation != null) {
			Iterator lIterator = iVocabBM.ivectAssociation.iterator();
			while (lIterator.hasNext()) {

				CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
				if (lCcAssociation != null) {
					if (lCcAssociation.iArrCcAssociationEnd != null){
						if ( lCcAssociation.iArrCcAssociationEnd[0] != null && lCcAssociation.iArrCcAssociationEnd[1] != null){
							String lstrName0v = lCcAssociation.iArrCcAssociationEnd[0].getIstrName();
							String lstrTypeId0v = lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId();
							String lstrName1v = lCcAssociation.iArrCcAssociationEnd[1].getIstrName();
							String lstrTypeId1v = lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId();
							if (lstrName0v == null) {
								lstrName0v = (String) iVocabBM.ihashEntityTypes.get(lCcAssociation.iArrCcAssociationEnd[0].getIstrTypeId());
								lstrName0v = firstCharToLowerCase(lstrName0v);
							}
							if (lstrName1v == null) {
								lstrName1v = (String) this.iVocabBM.ihashEntityTypes.get(lCcAssociation.iArrCcAssociationEnd[1].getIstrTypeId());
								lstrName1v = firstCharToLowerCase(lstrName1v);
							}
							// Same order: end 0 matches end 0 and end 1 matches end 1.
							if (lstrName0.equals(lstrName0v) && lstrTypeId0.equals(lstrTypeId0v) && lstrName1
									.equals(lstrName1v) && lstrTypeId1.equals(lstrTypeId1v) && (aCcAssociation.ibUmlAssociation != true || lCcAssociation.ibUmlAssociation != true || aCcAssociation.getIstrId().equals(lCcAssociation.getIstrId()))) 
							{
								lbDuplicate = true;
								if (aCcAssociation.hasAnAggregation()) {
									copyPropertiesFromAggregate(lCcAssociation, aCcAssociation,0, 1);
									lbRemove = true;
								}
							}
							// Swapped order: the copy maps the new end 0 onto the existing end 1
							// and the other way round.
							if (lstrName0.equals(lstrName1v) && lstrTypeId0.equals(lstrTypeId1v) && lstrName1.equals(lstrName0v) && lstrTypeId1.equals(lstrTypeId0v) && (aCcAssociation.ibUmlAssociation != true || lCcAssociation.ibUmlAssociation != true || aCcAssociation.getIstrId().equals(lCcAssociation.getIstrId()))) {
								lbDuplicate = true;
								if (aCcAssociation.hasAnAggregation()) {
									copyPropertiesFromAggregate(lCcAssociation, aCcAssociation, 1, 0);
									lbRemove = true;
								}
							}
						}
					}
				}
			}
		}
		if (lbDuplicate) {
			if (lbRemove)
				iVocabBM.ivectAssociation.removeElement(aCcAssociation);
			return false;
		}
		if (iVocabBM.ivectAssociation == null){
			iVocabBM.ivectAssociation = new Vector();
		}
		if (iVocabBM.ivectAssociationEnd == null){
			iVocabBM.ivectAssociationEnd = new Vector();
		}
		// Both ends join the model's end list, which setExtAssocEndProperties completes later.
		iVocabBM.ivectAssociation.addElement(aCcAssociation);
		iVocabBM.ivectAssociationEnd.addElement(aCcAssociation.iArrCcAssociationEnd[0]);
		iVocabBM.ivectAssociationEnd.addElement(aCcAssociation.iArrCcAssociationEnd[1]);
		return true;
	}

	/**
	 * Moves the aggregation's id and name onto the kept association, flags it as UML-applied, and
	 * copies mandatory, multiplicity and navigability from its end 0 to end ai0To and from its end
	 * 1 to end ai1To. For a swapped match the arguments are 1 and 0, so each value lands on the
	 * end that plays the same role.
	 */
	private void copyPropertiesFromAggregate(CcAssociation aCcAssociationTo, CcAssociation aCcAssociationFrom,
												int ai0To, int ai1To)
	{
		aCcAssociationTo.setIstrId(aCcAssociationFrom.getIstrId());
		aCcAssociationTo.setIstrName(aCcAssociationFrom.getIstrName());
		aCcAssociationTo.ibUmlAssociationApplied = true;
		boolean lbCopyNavigability = true;
		aCcAssociationTo.iArrCcAssociationEnd[ai0To].setIbIsMandatory(
			aCcAssociationFrom.iArrCcAssociationEnd[0].getIbIsMandatory()
		    );
		aCcAssociationTo.iArrCcAssociationEnd[ai1To].setIbIsMandatory(
			aCcAssociationFrom.iArrCcAssociationEnd[1].getIbIsMandatory()
		    );
		aCcAssociationTo.iArrCcAssociationEnd[ai0To].setIstrMultiplicity(
			aCcAssociationFrom.iArrCcAssociationEnd[0].getIstrMultiplicity()
		    );
		aCcAssociationTo.iArrCcAssociationEnd[ai1To].setIstrMultiplicity(
			aCcAssociationFrom.iArrCcAssociationEnd[1].getIstrMultiplicity()
		    );
		if ( lbCopyNavigability == true )
		{
			aCcAssociationTo.iArrCcAssociationEnd[ai0To].setIbIsNavigable(
				aCcAssociationFrom.iArrCcAssociationEnd[0].getIbIsNavigable()
			    );
			aCcAssociationTo.iArrCcAssociationEnd[ai1To].setIbIsNavigable(
				aCcAssociationFrom.iArrCcAssociationEnd[1].getIbIsNavigable()
			    );
		}
	}

	/**
	 * Convert first character of a String into lowercase
	 *
	 * @param astr input String
	 * @return converted String
	 */
	public String firstCharToLowerCase(String astr) {

		// Changes only the first character; an empty string throws ArrayIndexOutOfBoundsException
		// and null throws NullPointerException.
		char[] lcArr = astr.toCharArray();
		lcArr[0] = Character.toLowerCase(lcArr[0]);
		return new String(lcArr);

	}
	/**
	 * Convert first character of a String into upper case
	 *
	 * @param astr input String
	 * @return converted String
	 */
	public String firstCharToUpperCase(String astr){
		// The same for upper case: order gives Order; empty or null input throws in the same way.
		char[] lcArr = astr.toCharArray();
		lcArr[0] = Character.toUpperCase(lcArr[0]);
		return new String(lcArr);

	}

	public void appendXmiImportError(String astr)
	{
		// Each message becomes one line of the model's error buffer, which importTree resets for
		// each import.
		if ( iVocabBM.iSBXmiImportError == null )
		{
			iVocabBM.iSBXmiImportError = new StringBuffer();
		}
		iVocabBM.iSBXmiImportError.append( new StringBuffer().append(astr).append("\n").toString());
	}
	public VocabularyBuilderModel openXmiSchema(String astrFilePath)
            throws CcUtilVocabularyException
	{
		// Reads an XMI file and its companion document, obtained through
		// CcUtil.getVocabExtendedAttributesFile, and imports them. nullify runs first, so an
		// earlier import's model tables are cleared. A missing file or a null path only logs a
		// warning, and the method goes on to the reads. Any CcUtilException from the file helpers
		// or from importTree is wrapped in a CcUtilVocabularyException naming the path.
		this.nullify();
        if ( astrFilePath != null )
		{
		    File lFile = new File(astrFilePath);
		    if (!lFile.exists() )
		    {
			Log.logWarning( new StringBuffer().append("openSchema() File-> ").append(astrFilePath).append(" NOT FOUND").toString(), this);
		    }
		}
		else
		{
		    Log.logWarning("openSchema(astrFilePath) == null", this);
		}

		String lstrOldCvjName = null;
		try
		{
		    lstrOldCvjName = CcFileIO.getFileNameOnly(astrFilePath);
		}
		catch (CcUtilException cue)
		{
		    throw new CcUtilVocabularyException(cue, new StringBuffer().append("CcXmiTreeImport.openXmiSchema() CcFileIO.getFileNameOnly(").append(astrFilePath).append(") returned null").toString());
		}

		Document lDoc = null;
		Document lDocCve = null;
		VocabularyBuilderModel lVocabularyBuilderModel = null;
		try
		{
		    lDoc = CcXmlIO.read(astrFilePath);
		    // The companion document may be null; importTree accepts that.
		    lDocCve = CcUtil.getVocabExtendedAttributesFile(astrFilePath);
		}
		catch (CcUtilException cue)
		{
		    throw new CcUtilVocabularyException(cue, new StringBuffer().append("CcXmiTreeImport.openXmiSchema() Failed to read ").append(astrFilePath).toString());
		}
		// A null parse result is reported as an error before importing.
		if ( lDoc == null )
		{
		    throw new CcUtilVocabularyException(new StringBuffer().append("CcXmiTreeImport.openXmiSchema() read ").append(astrFilePath).append(" returned null").toString());
		}
		else
		{
		    try
		    {
				lVocabularyBuilderModel = importTree(lDoc, lDocCve);
		    }
		    catch (CcUtilException cue)
		    {
				throw new CcUtilVocabularyException(cue, new StringBuffer().append("CcXmiTreeImport.openXmiSchema() Failed to read ").append(astrFilePath).toString());
		    }
		    if ( lDoc == null )
		    {
				throw new CcUtilVocabularyException("CcXmiTreeImport.openXmiSchema() importTree() returned null");
		    }
		}
		return lVocabularyBuilderModel;
    }
	public static void main(String[] args) {
		// Imports each file in a fixed list through CcStaticSchemaTree.importXmi, printing the
		// stack trace on any exception.
		String[] lstrArr = {"C:/cc40/Dradaza_platform/SR973/cargo132.xml"};
		try {
			for (int li=0; li<lstrArr.length; li++){
				System.out.println(new StringBuffer().append("lstrArr[li]: ").append(lstrArr[li]).toString());
				CcStaticSchemaTree.importXmi(lstrArr[li], false, null, true, null, false);
			}
		} catch (Exception e) {
			System.out.println("ERROR IN MAIN()");
			e.printStackTrace();
		}
	}
	private void setDefaultAssociationNames()
	{
		// Names every association whose name is null or empty after its two end types and ids:
		// ends of types Order and Customer with ids a1 and a2 give {Order_Customer}-{a1_a2}. It
		// runs after setExtAssocEndProperties so that the end types are filled in. Associations
		// with a missing end keep their empty name.
		if ( iVocabBM.ivectAssociation == null )
		{
			return;
		}
		// give every association without a name a default one built from its ends
		Iterator lIterator = iVocabBM.ivectAssociation.iterator();
		while ( lIterator.hasNext() )
		{
			CcAssociation lCcAssociation = (CcAssociation) lIterator.next();
			String lstrAssocName = lCcAssociation.getIstrName();
			if ( lstrAssocName == null || lstrAssocName.length() < 1 )
			{
				if ( lCcAssociation.iArrCcAssociationEnd != null )
				{
					if ( lCcAssociation.iArrCcAssociationEnd[0] != null && lCcAssociation.iArrCcAssociationEnd[1] != null )
					{
						lCcAssociation.setIstrName(new StringBuffer().append("{").append(lCcAssociation.iArrCcAssociationEnd[0].istrType).append("_").append(lCcAssociation.iArrCcAssociationEnd[1].istrType).append("}-{").append(lCcAssociation.iArrCcAssociationEnd[0].istrId).append("_").append(lCcAssociation.iArrCcAssociationEnd[1].istrId).append("}").toString());
					}
				}
			}
		}
	}
	private void setExtAssocEndProperties()
	{
		// Completes ends that still lack a name, an external type or an external role name from
		// their target class in ihashEntity, now that the walk has registered every class. Ends
		// whose type id is not a known class are left as they are.
		if ( iVocabBM.ivectAssociationEnd == null)
		{
			return;
		}
		Iterator lIterator = iVocabBM.ivectAssociationEnd.iterator();
		while ( lIterator.hasNext() )
		{
			CcAssociationEnd lCcAssociationEnd = (CcAssociationEnd) lIterator.next();
			// Ends that already have all three values are skipped.
			if ( lCcAssociationEnd.getIstrName() == null || lCcAssociationEnd.getIstrExternalType() == null || lCcAssociationEnd.getIstrExternalRoleName() == null )
			{
				CcMTNode lCcMTNodeTarget = null;
				if ( iVocabBM.ihashEntity != null )
				{
					lCcMTNodeTarget = (CcMTNode) iVocabBM.ihashEntity.get(lCcAssociationEnd.istrTypeId);
				}
				if ( lCcMTNodeTarget != null )
				{
					Object lobj = lCcMTNodeTarget.getUserObject();
					if ( lobj instanceof CcTreeNode )
					{
						CcTreeNode lCcTreeNodeTarget = (CcTreeNode) lobj;
						// The end's type becomes the target's name, with [] cut and the end marked
						// Array, even when the end already had a type.
						String lstrType = lCcTreeNodeTarget.getIstrName();
						// if lstrType ends with '[]' then remove it
						if ( lstrType.endsWith("[]") == true )
						{
							lstrType = lstrType.substring(0, lstrType.indexOf("[]"));
							lCcAssociationEnd.setIstrCollectionType("Array");
						}
						lCcAssociationEnd.istrType = lstrType;
						// A missing role name is the type with a lower-case first letter; an
						// upper-case type is kept as the external role name.
						if ( lCcAssociationEnd.getIstrName() == null )
						{
							if ( this.isFirstCharUpperCase(lCcAssociationEnd.istrType) )
							{
								lCcAssociationEnd.setIstrExternalRoleName(lCcAssociationEnd.istrType);
							}
							lCcAssociationEnd.setIstrName(this.firstCharToLowerCase(lCcAssociationEnd.istrType));
						}
						// The target's external class name becomes the external type and, when
						// still missing, the external role name.
						String lstrExtType = lCcTreeNodeTarget.getIstrExternalObjectClassName();
						if ( lstrExtType != null )
						{
							lCcAssociationEnd.setIstrExternalType(lstrExtType);
							if ( lCcAssociationEnd.getIstrExternalRoleName() == null )
							{
								lCcAssociationEnd.setIstrExternalRoleName(lstrExtType);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Reads tagged values directly under XMI.content whose tag is the property-type tag in the
	 * query, keeping only the values Simple, Bound and Constrained. Each is stored in
	 * ihashTaggedValue under the model element id, taken from the modelElement attribute or from a
	 * TaggedValue.modelElement/Foundation.Core.ModelElement xmi.idref. handleAttribute attaches
	 * the value to non-public attributes with that id. A later value replaces an earlier one for
	 * the same id.
	 */
	private void findRationalRoseJavaPropertyTypeTaggedValue(Document aDocument)
        throws CcUtilVocabularyException
	{
		// Find TaggedValue(s) elements in XMI doc:
//	<UML:TaggedValue tag="RationalRose$Java:PropertyType" value="Simple" modelElement="JJW_6e000fdd_MDAVQPTRiMlqOSb42Q!"/><UML:TaggedValue tag="RationalRose$Java:PropertyType" value="Bound" modelElement="JJW_6e000fde_LZQkOSb4tMDAVQPTRiMlqOS2Q!"/>

		List lList = null;
		try
		{
		    String lstrXPath = "//XMI/XMI.content/UML:TaggedValue[@tag='RationalRose$Java:PropertyType']";
		    JDOMXPath xpath = new JDOMXPath(lstrXPath);
		    xpath.addNamespace(this.iNamespaceUml.getPrefix(), this.iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);
		}
		catch (JaxenException e)
		{
            throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findRationalRoseJavaPropertyTypeTaggedValue() Failed");
		}
		if ( Log.DEBUG <= Log._iLogLevel )
		{
		    Log.logDebug(new StringBuffer().append("findRationalRoseJavaPropertyTypeTaggedValue() lList.size(): ").append(lList.size()).toString(), this);
		}
		// No matches leave ihashTaggedValue unset, and handleAttribute then skips the lookup.
		if ( lList != null && lList.size() > 0 )
		{
		    Iterator lIterator = lList.iterator();
		    for ( ; lIterator.hasNext(); )
		    {
				Element lElemTaggedValue = (Element) lIterator.next();
				String lstrValue = lElemTaggedValue.getAttributeValue("value");
				if ( lstrValue != null && lstrValue.length() > 0 )
				{
				    // "Simple", "Bound" or "Constrained", set only these 3
					if ( lstrValue.equals("Simple") || lstrValue.equals("Bound") || lstrValue.equals("Constrained") )
					{
						// get modelElement=JJW_6e000fdd_MDAVQPTRiMlqOSb42Q!
						// or UML:TaggedValue.modelElement/Foundation.Core.ModelElement@xmi.idref="JJW_6e000fdd_MDAVQPTRiMlqOSb42Q!"/>
						String lstrAttributeId = lElemTaggedValue.getAttributeValue("modelElement");
						// if NULL, then maybe we have a different version of the schema
						//     which returned the xmi value in TaggedValue.modelElement/Foundation.Core.ModelElement@xmi.idref
						if ( lstrAttributeId == null )
						{
						    // Child form: the first TaggedValue.modelElement, then its first
						    // Foundation.Core.ModelElement in no namespace.
						    List lListTVME = lElemTaggedValue.getChildren("TaggedValue.modelElement", this.iNamespaceUml);
						    if ( lListTVME != null && lListTVME.size() > 0 )
						    {
								Element lElemTVME = (Element) lListTVME.get(0);
								if ( lElemTVME != null )
								{
								    List lListFCME = lElemTVME.getChildren("Foundation.Core.ModelElement");
								    if ( lListFCME != null && lListFCME.size() > 0 )
								    {
										Element lElemFCME = (Element) lListFCME.get(0);
										if ( lElemFCME != null )
										{
											lstrAttributeId = lElemFCME.getAttributeValue("xmi.idref");
										}
								    }
								}
						    }
						}
						// Tagged values whose model element cannot be found are dropped.
						if ( lstrAttributeId != null )
						{
							if (ihashTaggedValue == null){
								ihashTaggedValue = new Hashtable();
							}
							ihashTaggedValue.put(lstrAttributeId, lstrValue);
						}
					}
				}
		    }
		}
	}
}
