package com.dradaza.util;
import com.dradaza.log.Log;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jaxen.JaxenException;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This class reads an XMI document through Jaxen XPath over JDOM and fills iVocabBM and its own
 * id-keyed maps. Each find method runs its own query, and maps that are created lazily stay null
 * when nothing matched.
 */
public class CcXmiTreeImport 
	implements java.io.Serializable
{	

	
	//	XMI Proprietary information
	private org.jdom.Namespace iNamespaceUml	= org.jdom.Namespace.getNamespace("UML", "http://www.omg.org/UML");

	/** An object to hold info about all the Attributes, Classes, etc... */
	public com.dradaza.util.VocabularyBuilderModel iVocabBM = new com.dradaza.util.VocabularyBuilderModel();
		
	/** a map of each possible package */
	private HashMap ihashmapPackages = new HashMap();	
	
	/**
	 * Maps a nested Class xmi.id to the xmi.id of the Class that directly encloses it.
	 */
	private HashMap ihashmapNestedClass = new HashMap();

	/** maps each Component.id to its name */
	private Hashtable ihashComponentIdAndName = null;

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
		List lList = null;	
		try 
		{	// Could be either UML:Attribute[@name] or UML:Attribute/UML:ModelElement.name
		
			// The [@name] predicate keeps only attributes named by an XML attribute. The
			// ModelElement.name child form needs the second query at line 66.
			String lstrXPath = "//UML:Class/UML:Classifier.feature/UML:Attribute[@name]";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);
			
			if (lList== null || lList.size() < 1)
			{
				// The ModelElement.name fallback applies only for these two namespace URIs. The
				// URI this field is initialised with is the first one.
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

		if (50 <= Log._iLogLevel)
			Log.logDebug("findAttrNameIndicatingAnArray() lList.size(): " + lList.size(), this);
						
		//	now pull out the attribute.Names where isArray indicated by trailing []
		//	in the case of UML:Attribute[@name]
		//	such as... <UML:Attribute name="monthly_rental_primary_sites[]" isOrdered="false" isStatic="false">
		//			or <UML:Attribute name="RateChangeMeaning[]" isOrdered="false" isStatic="false">.
	
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{						
			Element lElemAttr = (Element) lIterator.next();
						
			String lstrId = lElemAttr.getAttributeValue("xmi.id");
			// When the list came from the ModelElement.name query at line 66, the selected element
			// is the name child. The xmi.id sits on its parent UML:Attribute.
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
				if (lstrName == null)
				{
					if (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4"))
						lstrName = lElemAttr.getText();			
				}															

				if (lstrName.endsWith("[]"))
				{
					if (iVocabBM.ihashAttrNameIsArray == null)
						iVocabBM.ihashAttrNameIsArray = new Hashtable();  	
					
					// The key is the attribute's xmi.id. The value keeps the trailing "[]", so
					// "rc_Checks_B_UID[]" is stored as is. The map is created only when at least
					// one array attribute exists, so null means none.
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

		if (50 <= Log._iLogLevel)
			Log.logDebug("findAttrNameIndicatingAnArray() lList.size(): " + lList.size(), this);
	
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{						
			Element lElemAttr = (Element) lIterator.next();
						
			String lstrName = lElemAttr.getText();

			// The selected element is the ModelElement.name child, and the id is taken from the
			// enclosing UML:Component.
			Element lElemComp = lElemAttr.getParentElement();
			String lstrId = lElemComp.getAttributeValue("xmi.id");	

			// JDOM getText returns an empty string rather than null, so only a missing xmi.id
			// skips a component here. Both maps get the same id to name pair, and a repeated id
			// keeps the last name.
			if ((lstrName != null) && (lstrId != null))
			{
				if (ihashComponentIdAndName == null)
					ihashComponentIdAndName = new Hashtable(); 
					
				this.ihashComponentIdAndName.put(lstrId, lstrName);
				//	place in the entities as well
				iVocabBM.ihashAttrTypeIsEntity.put(lstrId, lstrName);
			}
		}				
		
		// The [@name] query runs only when the ModelElement.name query found nothing. The two
		// forms are never combined in one document.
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
					iVocabBM.ihashAttrTypeIsEntity.put(lstrId, lstrName);
				}
			}													
		}
	}
	
	private Vector ivectPossibleInterfaces = null;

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

		if (50 <= Log._iLogLevel)
			Log.logDebug("findPossibleInterfaces15() lList.size(): " + lList.size(), this);
						
		//	now for each abstraction, grab the supplier... those should be considered
		//	potential interfaces				
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{				
			Element lElemAbstraction = (Element) lIterator.next();			
			String lstrSupplierId = lElemAbstraction.getAttributeValue("supplier");

			// Abstractions without a supplier, or with an empty one, are skipped. The vector stays
			// null when none qualify. The same supplier id is added once per Abstraction that
			// names it.
			if ((lstrSupplierId != null) && (lstrSupplierId.length() > 0))
			{
				if (ivectPossibleInterfaces == null)
				{					
					ivectPossibleInterfaces = new Vector();					
				}
				this.ivectPossibleInterfaces.add(lstrSupplierId);
			}
		}		
	}
	
	
	/**
	 * Maps an Enumeration xmi.id to its literal list text, as built in findEnumeration.
	 */
	private Hashtable ihashEnumeration = null;	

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

		if (50 <= Log._iLogLevel)
			Log.logDebug("findEnumeration() lList.size(): " + lList.size(), this);
						
		//	now pull out the enumerations...
		//	the name of each literal is either its "name" attribute
		//	or the text of its ModelElement.name child.
		//  Either way, accept it.
	
		//	If no stereotype is found, then the data type of the enumeration is String
		
		
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{	Vector lvect = new Vector();				
			// The parent of Enumeration.literal is the UML:Enumeration, whose xmi.id keys the
			// result. lvect is created fresh for each enumeration.
			Element lElemLit = (Element) lIterator.next();			
			Element lElemEnum = lElemLit.getParentElement();
			
			String lstrId = lElemEnum.getAttributeValue("xmi.id");
			String lstrDataTypeName = null;	// we'll get this later

			//	get the list of all the UML:EnumerationLiteral elements
			List lList2 = lElemLit.getChildren("EnumerationLiteral", iNamespaceUml);
			// The first literal decides the data type. If it has no stereotype the type is
			// "String"; if it has one, line 371 reads it. Clearing lbFirst in either branch stops
			// any later literal's stereotype from changing the type.
			boolean lbFirst = true;
			for (Iterator lIterator2 = lList2.iterator(); lIterator2.hasNext();) 				
			{	String lstrName = null;
//				get the EnumerationLiteral, being sure to search for ModelElement.stereotype				
				Element lElemLiteral = (Element) lIterator2.next();
				//	There may not even be a stereotype in this structure.
				Element lElemPossiblyFirstStereoType = lElemLiteral.getChild("ModelElement.stereotype", iNamespaceUml);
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
				// Each literal contributes at most one name. The "name" attribute wins, and the
				// ModelElement.name child is read only when that attribute is absent (line 363).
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
				for (Iterator lIterator3 = lList3.iterator(); lIterator3.hasNext();) 				
				{	Element lElemModel = (Element) lIterator3.next();
					// getChildren() without a namespace returns every child, and getName() is the
					// local name without the "UML:" prefix, so this matches the prefixed element.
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
			// An enumeration with no EnumerationLiteral children leaves lstrDataTypeName null, so
			// it gets no entry in ihashEnumeration and is never passed to groomDataType.
			if ((lstrId != null) && (lstrDataTypeName != null))
			{				
				// The type is trimmed before groomDataType and the "String"/"Date" comparison, so
				// surrounding whitespace in the stereotype name cannot turn off quoting.
				lstrDataTypeName = lstrDataTypeName.trim();				
													
				//	now add this to the list of DataTypes
				this.groomDataType(lstrDataTypeName, lstrId);
								
				// Only "String" and "Date" literals are quoted. For literals Queens and Brooklyn
				// of type String this builds "{ 'Queens' , 'Brooklyn' }". Literals 1 and 2 of type
				// Integer give "{ 1 , 2 }". An enumeration whose literals have no names gives "{
				// }".
				boolean lbUseDelimiters = false;
				StringBuffer lSB = new StringBuffer("{ ");
				if ((lstrDataTypeName.equals("String")) || (lstrDataTypeName.equals("Date")))
					lbUseDelimiters = true;
				for (Iterator lIteratorVector = lvect.iterator(); lIteratorVector.hasNext();) 				
				{
					String lstrIn = (String) lIteratorVector.next();
					String lstrOut = lstrIn;
					if (lbUseDelimiters)
						lstrOut = "'" + lstrIn + "'";
					if (lIteratorVector.hasNext())
						lstrOut = lstrOut + " , ";
					lSB.append(lstrOut);
				}				
				if (this.ihashEnumeration == null)
					ihashEnumeration = new Hashtable();	
										
				lSB.append(" }");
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
		if (iVocabBM.ihashAttrRoleName == null)
			iVocabBM.ihashAttrRoleName = new Hashtable();
			
		Element lElemParent = aElemAttr.getParentElement();
		// The parent is Classifier.feature and the grandparent is the owning UML:Class. Its xmi.id
		// is the key.
		Element lElemGrandParent = lElemParent.getParentElement();
				
		//	THIS IS ATTRIBUTE MAPPED TO CLASS		
		String lstrClassId = lElemGrandParent.getAttributeValue("xmi.id");
				
		String lstrName = astrName;
		// The name is cut at the first "[]", so "Amount[]" becomes "Amount" before the case change
		// below.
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
		if (aDocument == null)
		{
			Log.logWarning("findPackageNames(aDocument) aDocument == null", "CcXmiTreeImport");
			return;
		}
		Log.logDebug("findPackageNames(" + aDocument.getRootElement().getName() + ") BEGIN", this);

		List lList = null;
		// "XMI" and "XMI.content" have no prefix and match only elements in no namespace. Only
		// packages directly under the model's ownedElement are found, not packages nested in other
		// packages.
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
					// A package needs both an xmi.id and a "name" attribute. Packages that are
					// xmi.idref references, or that are named only by a ModelElement.name child,
					// are not recorded.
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
	 * This vector holds the recorded Package elements in document order. It is filled by
	 * findPackageNames, and its entries match the keys of ihashmapPackages.
	 */
	private Vector ivectPackageElement = new Vector();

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
		if (aDocument == null)
		{
			Log.logWarning("findNestedClasses(aDocument) aDocument == null", "CcXmiTreeImport");
			return;
		}
		Log.logDebug("findNestedClasses(" + aDocument.getRootElement().getName() + ") BEGIN", this);

		List lList = null;
		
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
					// Nested classes without an xmi.id, and those whose enclosing element has
					// none, are not mapped.
					String lstrId = lElement.getAttributeValue("xmi.id");
					
					if (lstrId != null)
					{						
						Element lElementParent = lElement.getParentElement();
						// The parent is the outer Class's Namespace.ownedElement, and the
						// grandparent is the enclosing Class. A class nested two levels deep maps
						// to its immediate enclosing class, not to the outermost one.
						Element lElementGrandParent = lElementParent.getParentElement();
						String  lstrGrandParentId = lElementGrandParent.getAttributeValue("xmi.id");	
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
		List lList = null;	
		try 
		{
			// The last step has no prefix, so it matches Foundation.Core.ModelElement only when
			// that element is in no namespace. Only elements that carry an xmi.idref are selected.
			String lstrXPath = "//UML:Stereotype/UML:Stereotype.extendedElement/Foundation.Core.ModelElement[@xmi.idref]";
			JDOMXPath xpath = new JDOMXPath(lstrXPath);
			xpath.addNamespace(iNamespaceUml.getPrefix(), iNamespaceUml.getURI());
			lList = xpath.selectNodes(aDocument);			
		}
		catch (JaxenException e) 
		{
			throw new CcUtilVocabularyException(e, "CcXmiTreeImport.findStereoTypes() Failed");			
		}

		if (50 <= Log._iLogLevel)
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
				// The parent is Stereotype.extendedElement and the grandparent is the
				// UML:Stereotype. Its "name" is recorded for the referenced id.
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

		if (50 <= Log._iLogLevel)
			Log.logDebug("findStereoTypes() lList.size(): " + lList.size(), this); 
			
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{	Element lElem = (Element) lIterator.next();				
        	//    	<UML:ModelElement.stereotype>
        	//        	<UML:Stereotype xmi.id = 'cdf_prclrtValue_dep' name = 'cdf_prclrtValue' visibility = 'public' isSpecification = 'false'>
			// need to work our way back in the tree
			Element lElemParent = lElem.getParentElement();
			Element lElemGrandParent = lElemParent.getParentElement();
			String lstrAttrIds = lElemGrandParent.getAttributeValue("xmi.id");
			// The "name" attribute wins over the ModelElement.name child, which is read only when
			// that attribute is absent.
			String lstrName = lElem.getAttributeValue("name");
			String lstrIds = lElem.getAttributeValue("xmi.id");
			Element lElemName = lElem.getChild("ModelElement.name", iNamespaceUml);
			if ((lElemName != null) && (lstrName == null))
				lstrName = lElemName.getText();
				
			// A Stereotype without a name, either as an attribute or as a ModelElement.name child,
			// is left out of both maps.
			if ((lstrIds != null) && (lstrName != null))
			{	//	need to iterate on the ids... could be several
				StringTokenizer lST = new StringTokenizer(lstrAttrIds, " ");
				while (lST.hasMoreTokens())
				{
					lST.nextToken();	
					if (iVocabBM.ihashStereoTypes == null)
						iVocabBM.ihashStereoTypes = new Hashtable();
					if (lstrName.endsWith("_dep"))
						lstrName = lstrName.substring(0,lstrName.lastIndexOf("_dep"));
					// The key is the Stereotype's own xmi.id and the value is its name with any
					// trailing "_dep" removed. Later references by xmi.idref therefore get the
					// shortened name.
					lhashStereoTypeIds.put(lstrIds, lstrName);
					iVocabBM.ihashStereoTypes.put(lstrAttrIds, lstrName);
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

		if (50 <= Log._iLogLevel)
			Log.logDebug("findStereoTypes() lList.size(): " + lList.size(), this); 
		
		//    <UML:Attribute xmi.id = 'attr_07'>
		//      <UML:ModelElement.name>subtype</UML:ModelElement.name>
		//	    <UML:ModelElement.stereotype>
		//      	<UML:Stereotype name = 'cdf_sobtoLink' visibility = 'public' isSpecification = 'false' xmi.idref = 'cdf_sobtoLink_dep'/>
		
		for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) 				
		{	Element lElem = (Element) lIterator.next();				
			// need to work our way back in the tree
			Element lElemParent = lElem.getParentElement();
			// The parent is ModelElement.stereotype, and the grandparent is the element that
			// carries the stereotype, such as an Attribute.
			Element lElemGrandParent = lElemParent.getParentElement();
			String lstrAttrIds = lElemGrandParent.getAttributeValue("xmi.id");
			String lstrIds = lElem.getAttributeValue("xmi.idref");
			// An xmi.idref not defined by a Stereotype[@xmi.id] in the first pass finds no name
			// here, and the reference is skipped.
			String lstrName = (String) ahashStereoTypeIds.get(lstrIds);
				
			if ((lstrIds != null) && (lstrName != null))
			{	//	need to iterate on the ids... could be several
				// The owner's xmi.id may hold several space-separated ids. Each id gets its own
				// entry with the same stereotype name, so "a1 a2" yields two keys.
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

}
