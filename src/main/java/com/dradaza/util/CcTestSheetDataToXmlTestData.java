package com.dradaza.util;

import com.dradaza.crml.OclDate;
import com.dradaza.designer.NodeSort;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Turns a CcMTNode tree into a DradazaRequest/WorkDocuments JDOM document. It can optionally be
 * SOAP-wrapped or flagged for the tester.
 */
public class CcTestSheetDataToXmlTestData
{
	private final static boolean cbDeveloperLog = true;

	private Namespace iNamespaceXsi =
			Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	
	/**
	 * Read once at class load. Only "false", in any case, turns compliance off; a missing or other
	 * value keeps it on.
	 */
	private static boolean cbComplyWithServiceContract = initComplyWithServiceContract();
	
	private static boolean initComplyWithServiceContract()
	{
		//Determine whether property is set to false in CcProperties.
		String lstr = CcProperties.getCcProperty("com.dradaza.ccserver.ensureComplianceWithServiceContract");

		if (lstr != null && lstr.equalsIgnoreCase("false"))
			return false;   // do not comply with contract
		else
			return true;    // comply with contract
	}

	/**
	 * Set by exportTreeForTester for its own export only.
	 */
	private boolean ibForTester = false;

	/**
	 * Static, so it is set before the instance field iNamespaceDradaza uses it. A missing or
	 * empty property gives a null prefix, which JDOM treats as the default, unprefixed namespace.
	 */
	private static String cstrCcDefaultNamespacePrefix = getCcDefaultNamespacePrefix();

	private static String getCcDefaultNamespacePrefix()
	{
		//determine whether property is set in CcProperties
		String lstr = CcProperties.getCcProperty("com.dradaza.tester.namespace.prefix");

		if (lstr != null && lstr.length() > 0)
			return lstr;   // use the specified Namespace prefix
		else
			return null;   // do not generate a default Namespace prefix
	}

   // default Dradaza namespace object used when generating XML
    private Namespace iNamespaceDradaza =
            Namespace.getNamespace(cstrCcDefaultNamespacePrefix,
                                   "urn:Dradaza");





	/* drillDownPut
	*
	* This is a function that will loop thru all the elements in a tree starting
	* at the passed focus node. This function is called recursively to walk down the entire tree and
	* puts each element in a XML document.
	*
	* @ param aCcMTNode		parent tree node for children in tree
	* @ param aElemParent	parent XML element
	* @ param aDocument       XML document
	*/
	public void drillDownPut( CcMTNode aCcMTNode, Element aElemParent, Document aDocument)
	{
		// Every node's user object must be a CcTreeNode.
		CcTreeNode lCcTreeNodeParent = (CcTreeNode)aCcMTNode.getUserObject();

		String lstrParentType = lCcTreeNodeParent.getIstrType();

		//put each child
		int liMax = aCcMTNode.getChildCount();
		CcMTNode lCcMTNode = null;

		for (int li = 0; li < liMax; ++li)
		{
			lCcMTNode = (CcMTNode)aCcMTNode.getChildAt(li);
			CcTreeNode lCcTreeNode = (CcTreeNode)lCcMTNode.getUserObject();

			Element lElement = null;

			String lstrName = lCcTreeNode.getIstrName();
			String lstrRoleName = lCcTreeNode.getIstrRoleName();
			String lstrType = lCcTreeNode.getIstrType();
			String lstrNodeType = lCcTreeNode.getIstrNodeType();
			String lstrComments = lCcTreeNode.getIstrComments();
			String lstrDatabaseId = lCcTreeNode.getIstrDatabaseId();
			String lstrImplementationCDOName = lCcTreeNode.getIstrImplementationCDOName();
			String lstrExpanded = null;
			Boolean lbcExpanded = lCcTreeNode.getIbExpanded();
			String lstrEAManuallyCreated = lCcTreeNode.getIstrEAManuallyCreated();
			if (lbcExpanded != null) lstrExpanded = lbcExpanded.toString();

			String lstrExternalName = lstrName;
			String lstrExternalRoleName = lstrRoleName;
			String lstrExternalType = null;

			// get external names based on entity/role

			if ("Class".equals(lCcTreeNode.istrNodeType))
			{
				lstrExternalName = CcStaticSchemaTree.getExternalClassNameOrNull(lstrName);
				lstrExternalType = lstrExternalName;

				// If there is no class mapping, the name is taken as a role under the parent type
				// and its type is resolved through that role. Internal type and name are the
				// fallbacks.
				if (!CcUtil.isValid(lstrExternalName))
				{
					lstrExternalName = CcStaticSchemaTree.getExternalRoleName(lstrParentType, lstrName);
					String lstrInternalType = CcStaticSchemaTree.getIntChildEntityNameByParentIntEntityTypeAndChildExtRoleNameOrReturnNull(lstrParentType, lstrExternalName);
					lstrExternalType = CcStaticSchemaTree.getExternalClassNameOrNull(lstrInternalType);

					if (!CcUtil.isValid(lstrExternalType)) lstrExternalType = lstrType;
					if (!CcUtil.isValid(lstrExternalName)) lstrExternalName = lstrName;
				}
			}
			else if ("Attribute".equals(lCcTreeNode.istrNodeType) ||
					 "ExtendedAttribute".equals(lCcTreeNode.istrNodeType) ||
					 "DerivedAttribute".equals(lCcTreeNode.istrNodeType))
			{
				if (lstrParentType != null)
				{
					lstrExternalName = CcStaticSchemaTree.getExternalAttrName(lstrParentType, lstrName);

					if (!CcUtil.isValid(lstrExternalName)) lstrExternalName = lstrName;
				}
			}
			else if ("Association".equals(lCcTreeNode.istrNodeType))
			{
				// association name is role name
				if (lstrRoleName != null)  lstrName = lstrRoleName;

				lstrExternalName = CcStaticSchemaTree.getExternalRoleName(lstrParentType, lstrName);

				if (!CcUtil.isValid(lstrExternalName)) lstrExternalName = lstrName;
			}

			// ignore if no external name
			if (lstrExternalName != null && CcUtil.isValid(lstrExternalName))
			{
				// Read for every node. The value must be exactly "true" to put elements in the
				// Dradaza namespace.
				if (CcProperties.getCcProperty( "com.dradaza.xml.addDefaultNamespace", "false").equals("true"))
				{
					lElement = new Element(lstrExternalName, iNamespaceDradaza);
				}
				else
				{
					lElement = new Element(lstrExternalName);
				}

				if (lstrComments != null)
				{
					lElement.setAttribute("nodecomment", lstrComments);
				}		
				
				if (lstrDatabaseId != null)
				{
					lElement.setAttribute("databaseid", lstrDatabaseId);
				}

				if (lstrImplementationCDOName != null)
				{
					lElement.setAttribute("ImplementationCdoName", lstrImplementationCDOName);
				}

				if (ibForTester)
				{
					lElement.setAttribute("TesterName", lstrName);
					lElement.setAttribute("NodeType", lstrNodeType);

					if ("Class".equals(lstrNodeType) || "Association".equals(lstrNodeType))
					{
						if (lstrExternalType != null)
							lElement.setAttribute("Type", lstrExternalType);

						if (lstrType != null)
							lElement.setAttribute("TesterType", lstrType);
					}
					else
					{
						if (lstrEAManuallyCreated != null)
						  lElement.setAttribute("EAManuallyCreated", lstrEAManuallyCreated);
						if (lstrType != null)
							lElement.setAttribute("Type", lstrType);
					}

					if (lstrExpanded != null)
					{
						lElement.setAttribute("Expanded", lstrExpanded);
					}
				}

				// get value
				String lstrText = lCcTreeNode.getIstrValue();

				if (lstrText != null && lstrText.length() > 0)
				{
					//comply with contract
					String lstrDataType = lCcTreeNode.getIstrType();
					
					// DateTime values are converted to Zulu form only when complying with the
					// contract outside tester mode. Every other value is trimmed.
					if (cbComplyWithServiceContract && lstrDataType.equals("DateTime") && !ibForTester)
					{
						lElement.setText ( toZuluDate(lstrText) );
					}
					else
					{
						lElement.setText ( lCcTreeNode.getIstrValue().trim() );
					}
				}

				// Associations refer to their target with href="#id". Other nodes carry the id
				// itself, so references resolve against those elements.
				if (lCcTreeNode.istrId != null && lCcTreeNode.istrId.length() > 0)
				{
					if (lCcTreeNode.istrNodeType != null && lCcTreeNode.istrNodeType.equals("Association"))
					{
						if (lstrExternalName != null) lElement.setName(lstrExternalName);
						lElement.setAttribute("href",
											  "#" + lCcTreeNode.istrId);
					}
					else
					{
						lElement.setAttribute("id", lCcTreeNode.istrId);
					}
				}

				if (aElemParent != null && lElement != null)
				{
					// derived attributes
					if ("DerivedAttribute".equals(lCcTreeNode.istrNodeType))
					{
						// Derived attributes are written only when contract compliance is off.
						if (!cbComplyWithServiceContract)
						{ 
							//don't add to XML if complying with contract since derived attributes don't go up in request
							aElemParent.addContent(lElement);
							if (lstrText == null) lElement.setAttribute("nil", "1", iNamespaceXsi);
						}
					}
					else
					{
						aElemParent.addContent(lElement);

						// xsi:nil="1" marks only a null value. An empty string gives an empty
						// element without nil.
						if ( lstrText == null &&
							("Attribute".equals(lCcTreeNode.istrNodeType) ||
							 "ExtendedAttribute".equals(lCcTreeNode.istrNodeType)) )
						lElement.setAttribute("nil", "1", iNamespaceXsi);
					}
				}
			}

			// drill down into class nodes and nodes without a node type
			if (lstrNodeType == null || lstrNodeType != null && lstrNodeType.equals("Class"))
			{
				drillDownPut(lCcMTNode, lElement, aDocument);
			}
		}
	}


	public Document exportTree(CcMTNode aCcMTNode)
		throws CcUtilException
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("exportTree(CcMTNode) BEGIN", this);

		Document lDocument = null;

		boolean lbAddDefaultNamespace = false;
		if (CcProperties.getCcProperty( "com.dradaza.xml.addDefaultNamespace", "false").equals("true")) lbAddDefaultNamespace = true;

		Element lElemDradazaRequest = null;

		if (lbAddDefaultNamespace) lElemDradazaRequest = new Element("DradazaRequest", iNamespaceDradaza);
		else						lElemDradazaRequest = new Element("DradazaRequest");

		// Declared on the root so the xsi:nil attributes on descendants use the xsi prefix.
		iNamespaceXsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		lElemDradazaRequest.addNamespaceDeclaration(iNamespaceXsi);

		Element lElemParent = null;

		if (lbAddDefaultNamespace) lElemParent = new Element("WorkDocuments", iNamespaceDradaza);
		else						lElemParent = new Element("WorkDocuments");

		// sort a clone so the passed tree is left untouched
		CcMTNode lCcMTNodeRootClone = (CcMTNode)aCcMTNode.clone();

		NodeSort lNodeSort = new NodeSort();
		lNodeSort.sortAll(lCcMTNodeRootClone);
		drillDownPut(lCcMTNodeRootClone, lElemParent, lDocument);

		lElemDradazaRequest.addContent(lElemParent);
		// wrapInSoap replaces this attribute when given a non-null task.
		lElemDradazaRequest.setAttribute("decisionServiceName", "InsertServiceNameHere");

		lDocument = new Document(lElemDradazaRequest);

		return lDocument;
	}


	public Document exportTree(CcMTNode aCcMTNode, String astrVocabFullUri)
		throws CcUtilException
	{
		// External names come from CcStaticSchemaTree's static state. The schema is reopened only
		// when the URI differs from the one loaded.
		if (!CcStaticSchemaTree._strFilePath.equals(astrVocabFullUri))
		{
			CcStaticSchemaTree.openSchema(astrVocabFullUri, false);
		}

		return exportTree(aCcMTNode);
	}






	public Document exportTreeForTester(CcMTNode aCcMTNode, String astrVocabFullUri)
		throws CcUtilException
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("exportTreeForTester(CcMTNode, " + astrVocabFullUri + ")", this);

		ibForTester = true;

		Document lDocument = exportTree(aCcMTNode, astrVocabFullUri);
		ibForTester = false;

		return setTesterSwitches(lDocument);
	}

	public Document exportTreeAsSoap(CcMTNode aCcMTNode, String astrVocabFullUri, String astrTask)
		throws CcUtilException
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("exportTreeAsSoap(CcMTNode, " + astrVocabFullUri + ", " + astrTask + ")", this);

		Document lDocument = exportTree(aCcMTNode, astrVocabFullUri);

		return wrapInSoap(lDocument, astrTask);
	}

	public Document exportTreeAsSoap(CcMTNode aCcMTNode, String astrTask)
		throws CcUtilException
	{
		Document lDocument = exportTree(aCcMTNode);

		return wrapInSoap(lDocument, astrTask);
	}



	public Document wrapInSoap(Document aDocument, String astrTask)
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("wrapInSoap(Document aDocument, " + astrTask + ")", this);

		Namespace lNamespaceSoapEnv =
			Namespace.getNamespace("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");

		Namespace lNamespaceSoapEnc =
			Namespace.getNamespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");

		Namespace lNamespaceSoapXsi =
			Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

		Namespace lNamespaceSoapXsd =
			Namespace.getNamespace("xsd", "http://www.w3.org/2001/XMLSchema");


		Element lElemSoapEnv = new Element("Envelope", lNamespaceSoapEnv);

		lElemSoapEnv.addNamespaceDeclaration(lNamespaceSoapEnc);
		lElemSoapEnv.addNamespaceDeclaration(lNamespaceSoapXsd);

		Element lElemSoapBody = new Element("Body", lNamespaceSoapEnv);
		lElemSoapEnv.addContent(lElemSoapBody);

		Element lElemDradazaRequest = aDocument.getRootElement();
		// A JDOM element can have only one parent, so the request must be detached before being
		// added under Body.
		lElemDradazaRequest.detach();

		lElemDradazaRequest.addNamespaceDeclaration(lNamespaceSoapXsi);

		lElemSoapBody.addContent(lElemDradazaRequest);

		// A null task keeps the name exportTree set.
		if (astrTask != null) lElemDradazaRequest.setAttribute("decisionServiceName", astrTask);

		return new Document(lElemSoapEnv);
	}

	public String toZuluDate(String astrIn)
	{
		OclDate lOclDate = TypeValidator.matchDatePattern(astrIn);

		String lstrZulu = lOclDate.toZulu();

		return lstrZulu;
	}

	public Document setTesterSwitches(Document aDocument)
	{
		if (Log.DEBUG <= Log._iLogLevel) Log.logDebug("setTesterSwitches(Document aDocument)", this);

		// a WorkDocuments element should have been wrapped in a DradazaRequest element
		Element lElementRoot = aDocument.getRootElement();

		// Accepts either a bare WorkDocuments root or a root whose first child is WorkDocuments. A
		// SOAP envelope has Body first, so it only logs the warning.
		if("WorkDocuments".equals(lElementRoot.getName()))
		{
			lElementRoot.setAttribute("returnTransients", "true");
			lElementRoot.setAttribute("invokedByTester", "true");
		}
		else
		{
			List lList = lElementRoot.getChildren();

			Element lElementWD = (Element)lList.get(0);

			if("WorkDocuments".equals(lElementWD.getName()))
			{
				lElementWD.setAttribute("returnTransients", "true");
				lElementWD.setAttribute("invokedByTester", "true");
			}
			else
			{
				Log.logWarning("setTesterSwitches(Document) did not locate WorkDocuments Element", this);
			}
		}

		return aDocument;
	}


}
