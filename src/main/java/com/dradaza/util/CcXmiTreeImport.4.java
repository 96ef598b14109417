package com.dradaza.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.log.Log;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Builds a vocabulary tree of CcMTNode/CcTreeNode entries from a JDOM XMI document whose elements
 * are in the UML namespace; each class node is registered in iVocabBM.ihashEntity under its
 * xmi.id.
 */
public class CcXmiTreeImport implements Serializable
{
	private Namespace			iNamespaceUml				= Namespace.getNamespace("UML", "http://www.omg.org/UML");
	public VocabularyBuilderModel iVocabBM					= new VocabularyBuilderModel();
	private HashMap             ihashmapPackages			= new HashMap();
	private HashMap             ihashmapClassIdToPackageId	= new HashMap();
	private Vector				ivectDataTypesUsed			= null;
	private Hashtable			ihashEnumeration			= null;
	private Hashtable			ihashTaggedValue			= null;
	
	/**
	 * One CcUniqueNumber per illegal class name, so several classes carrying the same reserved
	 * name draw their replacement names from one shared counter.
	 */
	private Hashtable			ihashCcUniqueNumber			= new Hashtable();
	/**
	 * Keyed by class xmi.id; the value is {received name, replacement name}, and handleClass reads
	 * index 1 back as the name to use.
	 */
	private Hashtable           ihashIllegalClassName		= new Hashtable();
	
	/**
	 * Type id given to any attribute whose XMI states no type at all.
	 */
	private String				istrDefaultDataTypeId		= "cctype_String";

	//----------------------------------------------------------------------------------------
	private Vector getParameters(Element aElement)
{
	
		if( 50<=Log._iLogLevel ) { Log.logDebug(" getParameters("+aElement.getName()+") BEGIN", this); }
	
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

	/**
	 * The Parameter.kind xmi.value must equal astrValue exactly, including case.
	 */
	private boolean isParameterKindOfValue(Element aElement, String astrValue)
{
	
		if( 50<=Log._iLogLevel ) { Log.logDebug(" isParameterKindOfValue("+aElement.getName()+") BEGIN", this); }
	
		if( aElement != null ) {
			Element		lERef				= getFirstChildElementOfType(aElement, "Foundation.Core.Parameter.kind");
			String		lstrTypeId			= lERef.getAttributeValue("xmi.value");
			if( lstrTypeId.equals(astrValue) ) {
				return true;
			}
		}
		return false;
}

	/**
	 * For each parameter of the given kind, collects the type name from ihashType, or the raw
	 * xmi.idref when no name is known; returns null when nothing matched.
	 */
	private Vector getParameterDataType(Element aElement, String astrKind)
{
	
		if( 50<=Log._iLogLevel ) { Log.logDebug("getParameterDataType() BEGIN", "CcXmiTreeImport"); }
		Vector	lvectReturn	= null;
		if( aElement != null ) {
			Vector	lvect	= getParameters(aElement);
			if( lvect != null ) {
				Enumeration	lenum	= lvect.elements();
				while( lenum.hasMoreElements() ) {
					Element	lEParam	= (Element) lenum.nextElement();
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
									lstrTypeName	= (String) this.iVocabBM.ihashType.get(lstrTypeId);
								}
								// A known name wins over the id, so the returned Vector can hold a
								// mix of names and ids.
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
	
		if( 50<=Log._iLogLevel ) { Log.logDebug("getSuperType("+aElement.getName()+") BEGIN", "CcXmiTreeImport"); }
		String	lstrReturn	= null;
		if( aElement != null ) {
			Element	lEType	= getFirstElementOfType(aElement, "Generalization.parent");
			lstrReturn	= getSubtypeRef(lEType);
		}
		return lstrReturn;
}

		/**
		 * Characters without case, such as "_" or digits, pass unchanged through toUpperCase, so
		 * "_x" counts as upper case here and also as lower case in isFirstCharLowerCase; null or
		 * empty gives false.
		 */
		public boolean isFirstCharUpperCase(String astr)
{
	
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

	
		if( 50<=Log._iLogLevel ) { Log.logDebug("handleClass("+aCcMTNode.toString()+", "+aElemChild.getName()+") BEGIN", "CcXmiTreeImport"); }
	
		String	lstrXmlClassName	= null;
		String	lstrClassName	= aElemChild.getAttributeValue("name");
		String	lstrIdIn	= aElemChild.getAttributeValue("xmi.id");
	
		// Without a name attribute, the name is read from the ModelElement.name child in the UML
		// namespace.
		if( lstrClassName == null ) {
			// Check ModelElement.name
			lstrClassName	= aElemChild.getChild("ModelElement.name", iNamespaceUml).getText();
		}
System.out.println("CcTreeNode ln 1819 handleClass() lstrClassName: " + lstrClassName);
		boolean	lbIllegalClassName	= false;
		if( lstrClassName != null ) {
			lstrXmlClassName	= lstrClassName;	// whatever is received is, by definition, the XML Class Name

			// Reserved, collection and translation type names cannot be entity names, so a
			// replacement name is substituted.
			if( CcDataTypes.isReservedWord(lstrClassName) ||
				CcDataTypes.isCollectionType(lstrClassName) ||
				CcDataTypes.isTranslationTypeName(lstrClassName) ) {

				Object	lobj	= this.ihashIllegalClassName.get(lstrIdIn);
				String	lstrArrSavedName[] = null;
				if( lobj != null ) {
					lstrArrSavedName	= (String[]) lobj;
				}

				// The replacement is allocated and the error reported only the first time an
				// xmi.id is seen; later calls for the same id reuse the saved name without a
				// second error.
				if( lobj == null ) {
					CcUniqueNumber	lCcUniqueNumber	= (CcUniqueNumber) this.ihashCcUniqueNumber.get(lstrClassName);
					if( lCcUniqueNumber == null ) {
						lCcUniqueNumber	= new CcUniqueNumber(8, 1);
						this.ihashCcUniqueNumber.put(lstrClassName, lCcUniqueNumber);
					}
					// The replacement is built from the received name followed by "_".
					this.ihashIllegalClassName.put(lstrIdIn, new String[] { lstrClassName, lCcUniqueNumber.getNextNumber(lstrClassName+"_", false) });

					MessageFormat	lMessageFormat	= new MessageFormat(CcMasterBundle.getString("XMI_IMPORT_INVALID_CLASS_NAME_UNABLE_TO_ADD_ENTITY"));
					Object	lobjArrArguments[]	= { lstrClassName };
					appendXmiImportError(lMessageFormat.format(lobjArrArguments));
				}
				lbIllegalClassName	= true;
			}
		}

		CcMTNode	lCcMTNode	= new CcMTNode();
		CcTreeNode	lCcTreeNode	= new CcTreeNode();
		lCcTreeNode.setIstrNodeType("Class");
		lCcTreeNode.setIstrXmiReImportEntityName(lstrClassName);
		lCcTreeNode.ibEnterpriseSchema = new Boolean(true);
		
		if( lbIllegalClassName ) {
			
			// The external object class name keeps the received name before it is swapped for the
			// replacement.
			lCcTreeNode.setIstrExternalObjectClassName(lstrClassName);
			
			String	lstrArrSavedName1[] = (String[]) this.ihashIllegalClassName.get(lstrIdIn);
			lstrClassName	= lstrArrSavedName1[1];
		}

		// A name that does not start upper case is recorded as the XML and external name, then
		// capitalized, e.g. "order" becomes "Order".
		if( !isFirstCharUpperCase(lstrClassName) ) {
			lCcTreeNode.setIstrXmlClassName(lstrClassName);	// set the XML Class Name if the class name starts with lower case

			lCcTreeNode.setIstrExternalObjectClassName(lstrClassName);	// NOTE: this annotation must be set before lstrClassName is changed to capitalize the first character

			String	lstrTemp	= firstCharToUpperCase(lstrClassName);
			lstrClassName	= lstrTemp;
		}
		lCcTreeNode.setIstrName(lstrClassName);
		lCcTreeNode.setIstrType(lstrClassName);
if( isFirstCharLowerCase(lCcTreeNode.getIstrName()) ) { Log.logWarning("handleClass() Entity Names must begin with an upper-case letter! ERRONEOUS: "+lCcTreeNode.getIstrName(), this); }
		// istrId is set for every class, but only non-interface ids get a node inserted and an
		// entry in ihashEntity.
		lCcTreeNode.istrId	= aElemChild.getAttributeValue("xmi.id");

		// only get the top level values.  a drillDownGet will get the subelements.
		if( !isClassIdAnInterface(lCcTreeNode.istrId) ) {
			
			lCcTreeNode.istrTypeId	= aElemChild.getAttributeValue("xmi.id");
			lCcTreeNode.istrNodeType	= "Class";
	
			// The namespace id is taken from the namespace attribute, then from
			// ModelElement.namespace/Foundation.Core.Namespace, then from an enclosing Package
			// element two levels up.
			String	lstrNamespaceName	= null;
			String	lstrNamespaceIdref	= null;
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
	
			if( lstrNamespaceIdref == null ) {
					// the parent of the class element is Namespace.ownedElement, whose parent may be a Package
					Element	lElemNamespaceOwnedElement	= aElemChild.getParentElement();
	
					if( lElemNamespaceOwnedElement !=null ) {
						Element	lElemPackage	= lElemNamespaceOwnedElement.getParentElement();
						if( lElemPackage !=null  && lElemPackage.getName().equals("Package") ) {
							lstrNamespaceIdref	= lElemPackage.getAttributeValue("xmi.id");
							lstrNamespaceName	= lElemPackage.getAttributeValue("name");
		
							// The first name recorded for a package id is kept.
							String lstrNamespaceNameTemp	= (String) ihashmapPackages.get(lstrNamespaceIdref);
							if( lstrNamespaceNameTemp == null ) {
								ihashmapPackages.put(lstrNamespaceIdref, lstrNamespaceName);
							}
						}
					}
			}
	
			// The name comes only from ihashmapPackages, so an idref whose Package was not
			// recorded yet leaves the entity without a namespace.
			if( lstrNamespaceIdref != null ) {
					lstrNamespaceName	= (String) ihashmapPackages.get(lstrNamespaceIdref);	// get Namespace Name from Namespace Id
					if( lstrNamespaceName != null ) {
						// The four default view packages are not treated as named namespaces.
						if( !lstrNamespaceName.equals("Logical View") &&
							!lstrNamespaceName.equals("Use Case View") &&
							!lstrNamespaceName.equals("Component View") &&
							!lstrNamespaceName.equals("Deployment View") ) {
							lCcTreeNode.setIstrNamespace(lstrNamespaceName);
							lCcTreeNode.setIstrXmiReImportPackageName(lstrNamespaceName);	// flag this Entity as being contained within a named Namespace
							this.ihashmapClassIdToPackageId.put(lCcTreeNode.istrId, lstrNamespaceIdref);	// link this Entity Node Id to the Named Namespace Id
						}
					}
			}
			
	
			lCcMTNode.setUserObject(lCcTreeNode);
			aCcMTNode.insert(lCcMTNode, aCcMTNode.getChildCount());
	
			// if the class has children (attributes), then drill down to the attributes.
			if( aElemChild.getChildren().size() > 0 ) {
			
			drillDownGet(lCcMTNode, aElemChild);
		Log.logDebug("AFTER this.drillDownGet(lCcMTNode, aElemChild)",	"CcXmiTreeImport");	
			}
		
			if( this.iVocabBM.ihashEntity == null ) {
				this.iVocabBM.ihashEntity	= new Hashtable();
			}
			if( 50<=Log._iLogLevel ) { Log.logDebug("handleClass() this.iVocabBM.ihashEntity.put("+lCcTreeNode.istrId+", lCcMTNode) lCcTreeNode.getIstrNamespace(): "+lCcTreeNode.getIstrNamespace(), "CcXmiTreeImport"); }
			// A later class with the same xmi.id replaces the earlier entry.
			this.iVocabBM.ihashEntity.put(lCcTreeNode.istrId, lCcMTNode);
	
		}
}

	private void handleAttribute(CcMTNode aCcMTNode, Element aElemAttr) throws CcUtilVocabularyException
	{

	
	if( 50<=Log._iLogLevel ) { Log.logDebug(
		"handleAttribute("+aCcMTNode.toString()+", "+aElemAttr.getName()+") BEGIN", "CcXmiTreeImport"); }
	
		String	lstrAttributeName	= aElemAttr.getAttributeValue("name");
	
		if( lstrAttributeName == null ) {
			// Check ModelElement.name
			lstrAttributeName	= aElemAttr.getChild("ModelElement.name", iNamespaceUml).getText();
		}
		String	lstrOriginalAttrName	= lstrAttributeName;
	
		String	lstrAttributeId		= aElemAttr.getAttributeValue("xmi.id");
		String	lstrVisibility		= aElemAttr.getAttributeValue("visibility");
		
		// The visibility child element is consulted only for these two UML namespace URIs.
		if( lstrVisibility == null && (iNamespaceUml.getURI().equals("http://www.omg.org/UML") || iNamespaceUml.getURI().equals("//org.omg/UML/1.4")) ) {
			// Visibility is encoded as a child element
			Element		lElementVisibility	= aElemAttr.getChild("ModelElement.visibility", iNamespaceUml);
			if( lElementVisibility != null ) {
				lstrVisibility	= lElementVisibility.getAttributeValue("xmi.value");
			}
		}
	
		// Type resolution order: the nested type reference, then the type attribute, then the
		// default type id.
		String	lstrAttrTypeId	= getAttrType(aElemAttr);	// no need to call drillDownGet() for data types; ALL we want is the Cc_Type Node ID
		if( lstrAttrTypeId == null && aElemAttr != null ) {
			lstrAttrTypeId	= aElemAttr.getAttributeValue("type");
		}
	
		if( lstrAttrTypeId == null ) {
			// for attributes having no type assigned, use the default type
			lstrAttrTypeId	= this.istrDefaultDataTypeId;
		}

		// Special cases are tried in this order and the first match returns: array-named attribute
		// id, then Vector, ArrayList, array and entity types; the generic attribute node below is
		// built only when none match.
		if( this.iVocabBM.ihashAttrNameIsArray != null ) {
			String	lstrName	= (String) this.iVocabBM.ihashAttrNameIsArray.get(lstrAttributeId);
			if( lstrName != null ) {
			   handleAttributeNameIsArray(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
			   return;
	  }
  }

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
  
  if( this.iVocabBM.ihashAttrTypeIsEntity != null ) {
	 String lstrName	= (String) this.iVocabBM.ihashAttrTypeIsEntity.get(lstrAttrTypeId);
	 if( lstrName != null ) {
		// Entity types whose name is a translation type fall through to the next check.
		if( !CcDataTypes.isTranslationTypeName(lstrName) ) {
		    handleAttributeTypeIsEntity(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
		    return;
		}
	 }
  }
   
  if(this.iVocabBM.ihashEntityTypes != null) {
	 String	lstrName	= (String) this.iVocabBM.ihashEntityTypes.get(lstrAttrTypeId);
	 if( lstrName != null ) {
		if(!CcDataTypes.isTranslationTypeName(lstrName)) {
		    handleAttributeTypeIsEntity(aCcMTNode, aElemAttr, lstrAttributeName, lstrAttributeId, lstrVisibility, lstrAttrTypeId);
		    return;
		}
	 }
  }

	CcMTNode	lCcMTNode	= new CcMTNode();
	CcTreeNode	lCcTreeNode	= new CcTreeNode();
	lCcTreeNode.setIstrXmiReImportAttributeName(lstrAttributeName);
	lCcTreeNode.ibEnterpriseSchema = new Boolean(true);

	// A name that does not start lower case is kept as the external property name, then
	// lowercased, e.g. "Amount" becomes "amount".
	if( !isFirstCharLowerCase(lstrAttributeName) ) {
		lCcTreeNode.setIstrExternalPropertyName(lstrAttributeName);
		lstrAttributeName	= firstCharToLowerCase(lstrAttributeName);
	}
	// Everything from the first "[]" onward is dropped, e.g. "items[]" becomes "items"; a "[]" at
	// index 0 is left in place.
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
	
	lCcTreeNode.istrVisibility	= lstrVisibility;
	// Missing visibility defaults to "public".
	if( lCcTreeNode.istrVisibility == null ) {
		lCcTreeNode.istrVisibility	= "public";
	}
	// Tagged values are looked up only for attributes that are not public.
	if(  !lCcTreeNode.istrVisibility.equals("public") && this.ihashTaggedValue != null) {
		// get the tagged value at this time because we have the Id for it...
		String	lstrTaggedValue	= (String) this.ihashTaggedValue.get(lCcTreeNode.istrId);
		if( lstrTaggedValue != null && lstrTaggedValue.length() > 0 ) {
			lCcTreeNode.setIstrTaggedValue(lstrTaggedValue);
		}
	}
	// istrType stays null when the type id has no entry in ihashType, which decides the branch
	// below.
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

  // Only attributes with a resolved type and a name not starting with "lnk" are inserted under the
  // class.
  if( lCcTreeNode.istrType != null && !lCcTreeNode.getIstrName().startsWith("lnk")) {
	if( 50<=Log._iLogLevel ) { Log.logDebug("handleAttribute()  aCcMTNode.insert("+lCcMTNode+", "+aCcMTNode.getChildCount()+")", "CcXmiTreeImport"); }
	removePreexistingChild(aCcMTNode, lCcTreeNode.getIstrName());
	aCcMTNode.insert(lCcMTNode, aCcMTNode.getChildCount());

	if( this.ihashEnumeration != null ) {
		CcTreeNode	lCcTreeNodeAttr	= (CcTreeNode) lCcMTNode.getUserObject();
		// The enumeration value set is null when the type id has no enumeration entry.
		String	lstrPossibleValues	= (String) this.ihashEnumeration.get(lCcTreeNodeAttr.getIstrTypeId());
		lCcTreeNodeAttr.setIstrEnumerationValueSet(lstrPossibleValues);
	}

	if( this.ivectDataTypesUsed == null ) {
		this.ivectDataTypesUsed	= new Vector();
	}
	if( 50<=Log._iLogLevel ) { Log.logDebug("handleAttribute()  this.ivectDataTypesUsed.addElement("+lCcTreeNode.istrTypeId+") "+lCcTreeNode.getIstrName(), "CcXmiTreeImport"); }
	// One entry is added per inserted attribute, so the same type id can appear many times.
	this.ivectDataTypesUsed.addElement(lCcTreeNode.istrTypeId);
  } else {
	  // This attribute is not inserted under aCcMTNode.
	  if( 50<=Log._iLogLevel ) { Log.logDebug("handleAttribute() lCcTreeNode.istrType == null, skip this Attribute!", this); }

	  if( this.iVocabBM.ihashEntity != null ) {
		  CcMTNode lCcMTNode1	= (CcMTNode) this.iVocabBM.ihashEntity.get(lCcTreeNode.getIstrTypeId());
			if( lCcMTNode1 != null ) {
				CcTreeNode	lCcTreeNode1	= (CcTreeNode) lCcMTNode1.getUserObject();
				String	lstrType	= lCcTreeNode1.getIstrType();
				// Text from the first "[]" onward is dropped, e.g. "Order[]" becomes "Order".
				if( lstrType.endsWith("[]") ) {
					lstrType = lstrType.substring(0, lstrType.indexOf("[]"));
				}
				lCcTreeNode.setIstrType(lstrType);
			}
	  }
	}
}
}
