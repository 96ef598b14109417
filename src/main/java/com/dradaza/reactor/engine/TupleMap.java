package com.dradaza.reactor.engine;

import com.dradaza.crml.CrmlDeclaration;
import com.dradaza.init.CcProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The TupleMap keeps track of two pieces of information: 
 * 		  1) The names of objects and attributes that will have their own Tuple collections
 * 		  2) The names of objects that will be filtered from the Tuple collections.
 * <p>
 * It also keeps the sharable declarations and the unsharable aliases.
 */
public class TupleMap {

	/**
	 * Root element name, and also the base of cstrFileName, so the saved file is named
	 * "TupleMap.xml".
	 */
	static final String cstrRootName = "TupleMap";
	static public final String cstrFileName = cstrRootName + ".xml";

	static final String cstrEntityTypes = "EntityTypes";
	static final String cstrFilteredTypes = "FilteredTypes";
	static final String cstrSharable = "Sharable";
	static final String cstrUnsharable = "Unsharable";
	static final String cstrDefaultName = "TupleElem";
	static final String cstrAttrName = "TupleName";

	static final String cstrVersionAttr = "Version";
	/**
	 * loadDocumentData accepts only a root whose Version attribute equals this string exactly.
	 * toJDomDocument writes it, so a saved map reloads.
	 */
	static final String cstrVersionNum = "3.0";

	private Set isetEntityTypes;
	private Set isetFilteredTypes;

	private Map imapTupleSets;
	private Map imapSharable;
	private Set isetUnsharable;

	/**
	 * Only the copy constructor creates imapTupleSets. put, get and remove need a map built by
	 * that constructor; this one and the Document constructor hold type information only.
	 */
	public TupleMap() {
		isetEntityTypes = new HashSet();
		isetFilteredTypes = new HashSet();

		imapSharable = new HashMap();
		isetUnsharable = new HashSet();
	}

	/**
	 * This constructor generates a TupleMap from a JDOM Document
	 * containing the type information.
	 * 
	 * The document is not loaded when the property
	 * com.dradaza.reactor.engine.TupleSharing is "false".
	 * 
	 * @param aDoc containing the type information
	 */
	public TupleMap(Document aDoc) {
		// this() comes first so every set exists even when loading is skipped.
		this();
		String lstrShare = CcProperties.getCcProperty("com.dradaza.reactor.engine.TupleSharing", "true");
		// Only the exact, case-sensitive value "false" turns loading off. Any other value, or no
		// property at all, loads the document.
		if (lstrShare.equals("false"))
			return;
		loadDocumentData(aDoc);
	}

	/**
	 * This constructor copies the types information of an existing TupleMap
	 * and creates a new, empty imapTupleSets map.
	 * 
	 * @param aTM a TupleMap to copy
	 */
	public TupleMap(TupleMap aTM) {
		isetEntityTypes = new HashSet(aTM.isetEntityTypes);
		isetFilteredTypes = new HashSet(aTM.isetFilteredTypes);
		imapSharable = new HashMap(aTM.imapSharable);
		isetUnsharable = new HashSet(aTM.isetUnsharable);
		imapTupleSets = new HashMap();
	}

	/**********************************************************************************************
	 * - Parses aDoc for the entity types, filters, and sharable/unsharable
	 *   entity types stored in the TupleMap.
	 * 
	 * - It checks for the proper version.
	 * 
	 * - It traverses the children elements. When a child has other children,
	 *   it is a hierarchical entity type (add to isetEntityTypes using a List).
	 *   When the child has no children, it is an entity type (add the name to 
	 *   isetEntityTypes).
	 * 
	 * - The filtered types list is loaded in a similar fashion.
	 * - The sharable list is loaded by extracting the entity types and aliases
	 *   one by one, and creating a new CrmlDeclaration for each one.
	 * 
	 * - The unsharable list is loaded by extracting the alias one by one, and 
	 *   putting in the isetUnsharable set.
	 * 
	 * @see CrmlDeclaration
	 */

	public void loadDocumentData(Document aDoc) {
		// Verify Proper Input
		if (aDoc == null)
			return;
		Element lRoot = aDoc.getRootElement();
		if (lRoot == null)
			return;

		if (lRoot.getAttribute(cstrVersionAttr) == null)
			return;
		if (lRoot.getAttribute(cstrVersionAttr).getValue() == null)
			return;
		if (!lRoot.getAttribute(cstrVersionAttr).getValue().equals(cstrVersionNum))
			return;

		// First, Look for EntityTypes
		Element lChild = lRoot.getChild(cstrEntityTypes);
		// A missing section returns at once, so every section after it is skipped too.
		// toJDomDocument always writes all four sections.
		if (lChild == null)
			return;

		Iterator lIt = lChild.getChildren().iterator();
		while (lIt.hasNext()) {
			Element lElem = (Element) lIt.next();
			List llstChildren = lElem.getChildren();
			// An element with children is a hierarchical type. Its children's names, in document
			// order, form one List key, and the element's own TupleName is not read. Lists compare
			// element by element, so ["Order","items"] matches only the same names in the same
			// order.
			if ((llstChildren != null) && (llstChildren.size() > 0)) {
				List lList = new ArrayList();
				Iterator lIt1 = llstChildren.iterator();
				while (lIt1.hasNext()) {
					Element lE1 = (Element) lIt1.next();
					// Every child must carry TupleName. Without it, getAttribute returns null and
					// this throws NullPointerException.
					lList.add(lE1.getAttribute(cstrAttrName).getValue());
				}
				addEntityType(lList);
			} else {
				addEntityType(lElem.getAttribute(cstrAttrName).getValue());
			}
		}

		// Second, Look for FilteredTypes;
		lChild = lRoot.getChild(cstrFilteredTypes);
		if (lChild == null)
			return;

		// Filtered types are read after entity types because addFilteredType removes the name from
		// isetEntityTypes. Its checkForAlias sees only sharable declarations added before this
		// call, since the Sharable section is read afterwards.
		lIt = lChild.getChildren().iterator();
		while (lIt.hasNext()) {
			Element lElem = (Element) lIt.next();
			List llstChildren = lElem.getChildren();
			if ((llstChildren != null) && (llstChildren.size() > 0)) {
				List lList = new ArrayList();
				Iterator lIt1 = llstChildren.iterator();
				while (lIt1.hasNext()) {
					Element lE1 = (Element) lIt1.next();
					lList.add(lE1.getAttribute(cstrAttrName).getValue());
				}
				addFilteredType(lList);
			} else {
				addFilteredType(lElem.getAttribute(cstrAttrName).getValue());
			}
		}

		// Third, Look for Sharable
		lChild = lRoot.getChild(cstrSharable);
		if (lChild == null)
			return;

		// Sharable children come in pairs, alias first and then entity, as toJDomDocument writes
		// them. An odd count makes the second next() throw NoSuchElementException.
		lIt = lChild.getChildren().iterator();
		while (lIt.hasNext()) {
			Element lElem = (Element) lIt.next();
			String lstrAlias = lElem.getAttribute(cstrAttrName).getValue();

			lElem = (Element) lIt.next();
			String lstrEntity = lElem.getAttribute(cstrAttrName).getValue();
			CrmlDeclaration lDecl = new CrmlDeclaration(null, lstrAlias, lstrEntity);
			// Declarations are put directly, bypassing addSharable, so no parent or conflict check
			// is made. A repeated alias keeps the last entity.
			imapSharable.put(lstrAlias, lDecl);

		}

		// Fourth, Look for Unsharable
		lChild = lRoot.getChild(cstrUnsharable);
		if (lChild == null)
			return;

		// Unsharable is read last so that addUnsharable can drop the listed aliases, and any
		// declaration nested under them, from what was just loaded.
		lIt = lChild.getChildren().iterator();
		while (lIt.hasNext()) {
			Element lElem = (Element) lIt.next();
			addUnsharable(lElem.getAttribute(cstrAttrName).getValue());
		}
	}

	/***********************************************************************************************
	 * Adds the name of the entity type to the TupleMap
	 */
	public void addEntityType(Object astrEntityType) {
		// Filtered types take precedence: a name that is already filtered is never added as an
		// entity type.
		if (isetFilteredTypes.contains(astrEntityType))
			return;
		isetEntityTypes.add(astrEntityType);
	}

	/***********************************************************************************
	 * Removes the entity type from the TupleMap
	 */
	public void removeEntityType(Object astrEntityType) {
		isetEntityTypes.remove(astrEntityType);
	}

	/***********************************************************************************************
	 * Adds the name of the filtered type to the TupleMap.
	 * Checks the sharability list for an alias with the same name.
	 */
	public void addFilteredType(Object astrEntityType) {
		// Filtering removes the name from the entity types, which keeps the two sets disjoint.
		isetFilteredTypes.add(astrEntityType);
		isetEntityTypes.remove(astrEntityType);
		// Only plain String names are checked against aliases; hierarchical List types are not.
		if (astrEntityType instanceof String)
			checkForAlias(astrEntityType.toString());
	}

	/***********************************************************************************
	 * Removes the filtered type from the TupleMap
	 */
	public void removeFilteredType(Object astrEntityType) {
		// Removing a filter does not restore the entity type it displaced.
		isetFilteredTypes.remove(astrEntityType);
	}

	/***********************************************************************************************
	 * Adds the CrmlDeclaration to the list of sharable types
	 */
	public void addSharable(CrmlDeclaration aDecl) {
		// Once an alias is unsharable it stays so; nothing here removes it from isetUnsharable.
		if (isetUnsharable.contains(aDecl.getAlias()))
			return;
		CrmlDeclaration lDecl = (CrmlDeclaration) imapSharable.get(aDecl.getAlias());
		if (lDecl == null) {
			// A declaration with a parent is accepted only when that parent is already a key in
			// imapSharable. Otherwise the alias becomes unsharable, so parents must be added
			// before their children.
			if (aDecl.getParent() != null) {
				if (imapSharable.containsKey(aDecl.getParent())) {
					imapSharable.put(aDecl.getAlias(), aDecl);
				} else {
					addUnsharable(aDecl.getAlias());
				}
			} else {
				imapSharable.put(aDecl.getAlias(), aDecl);
			}
			return;
		}

		// Declaring an alias again with the same entity changes nothing and keeps the first
		// declaration. A different entity marks the alias unsharable.
		if (!lDecl.getEntity().equals(aDecl.getEntity()))
			addUnsharable(aDecl.getAlias());
	}

	/***********************************************************************************
	 * Adds the alias to the unshareable set of names.
	 */
	public void addUnsharable(String astrAlias) {
		// Removes the alias and, recursively, every declaration whose entity is a dotted path
		// under it. Example: making "o" unsharable also drops an alias declared on "o.items", and
		// then anything whose entity starts with that alias plus '.'. "order.x" is not matched,
		// because the character after "o" is 'r', not '.'.
		imapSharable.remove(astrAlias);
		isetUnsharable.add(astrAlias);
		// check for subobjects
		ArrayList lListToRemove = new ArrayList(); // To avoid a
		// ConcurrentModificationException
		Iterator lIt = imapSharable.values().iterator();
		while (lIt.hasNext()) {
			CrmlDeclaration lDecl = (CrmlDeclaration) lIt.next();
			int i = lDecl.getEntity().indexOf(astrAlias);
			if (i == 0) {
				if ((lDecl.getEntity().length() > astrAlias.length())
						&& (lDecl.getEntity().charAt(astrAlias.length()) == '.')) {
					lListToRemove.add(lDecl.getAlias());
				}
			}
		}

		// remove marked aliases
		lIt = lListToRemove.iterator();
		// The recursion ends because each call removes its own alias from imapSharable before
		// scanning, so the map shrinks at every level.
		while (lIt.hasNext()) {
			addUnsharable(lIt.next().toString());
		}
	}

	/***********************************************************************************
	 * Checks to see if there is an alias by the same name.
	 */
	public void checkForAlias(String astrAlias) {
		Iterator lIt = imapSharable.values().iterator();
		while (lIt.hasNext()) {
			CrmlDeclaration lDecl = (CrmlDeclaration) lIt.next();
			if (astrAlias.equals(lDecl.getAlias())) {
				// The loop must end here. addUnsharable changes imapSharable, and advancing this
				// iterator afterwards would throw ConcurrentModificationException.
				lIt = null;
				addUnsharable(astrAlias);
				return;
			}
		}
	}

	/***********************************************************************************************
	 * This method converts the TupleMap to a JDOM Document to help in saving 
	 * it as an XML file. 
	 * 
	 */

	public Document toJDomDocument() {
		// Create a Document with the Proper Root Element and version
		Element lRoot = new Element(cstrRootName);
		lRoot.setAttribute(cstrVersionAttr, cstrVersionNum);
		Document lDoc = new Document(lRoot);

		// Create Subheadings for EntityTypes, Filtered Types,
		// Sharable, and Unsharable
		Element lElemTypes = new Element(cstrEntityTypes);
		// All four sections are written even when empty, because loadDocumentData stops at the
		// first missing one.
		lRoot.addContent(lElemTypes);

		Element lElemFilters = new Element(cstrFilteredTypes);
		lRoot.addContent(lElemFilters);

		Element lElemSharable = new Element(cstrSharable);
		lRoot.addContent(lElemSharable);

		Element lElemUnsharable = new Element(cstrUnsharable);
		lRoot.addContent(lElemUnsharable);

		// Generate the EntityTypes Elements
		Element lElum;
		// HashSet iteration order is not defined, so element order can differ between saves of
		// equal maps.
		Iterator lIt = isetEntityTypes.iterator();
		while (lIt.hasNext()) {
			// Generate either a simple Element with the name, or
			// create a hierarchical set of elements
			Object lobj = lIt.next();
			if (lobj instanceof String) {
				String lstrName = lobj.toString();
				lElum = new Element(cstrDefaultName);
				lElum.setAttribute(cstrAttrName, lstrName);
				lElemTypes.addContent(lElum);
			} else {
				// Entity types must be a String or a List; any other object throws
				// ClassCastException here.
				List lList = (List) lobj;
				Iterator lIt1 = lList.iterator();
				StringBuffer lstrbuf = new StringBuffer();
				while (lIt1.hasNext()) {
					lstrbuf.append(lIt1.next());
					if (lIt1.hasNext())
						lstrbuf.append('.');
				}

				Element lParent = new Element(cstrDefaultName);
				// The parent carries the dotted join, e.g. ["Order","items"] gives "Order.items".
				// Loading rebuilds the List from the children only.
				lParent.setAttribute(cstrAttrName, lstrbuf.toString());
				lElemTypes.addContent(lParent);

				lIt1 = lList.iterator();
				while (lIt1.hasNext()) {
					String lstrName = lIt1.next().toString();

					Element lChild = new Element(cstrDefaultName);
					lChild.setAttribute(cstrAttrName, lstrName);
					lParent.addContent(lChild);
				}
			}
		}

		// Generate the Filtered types Elements
		lIt = isetFilteredTypes.iterator();
		while (lIt.hasNext()) {
			// Generate either a simple Element with the name, or
			// create a hierarchical set of elements

			Object lobj = lIt.next();
			if (lobj instanceof String) {
				String lstrName = lobj.toString();
				lElum = new Element(cstrDefaultName);
				lElum.setAttribute(cstrAttrName, lstrName);
				lElemFilters.addContent(lElum);
			} else {
				List lList = (List) lobj;
				Iterator lIt1 = lList.iterator();
				StringBuffer lstrbuf = new StringBuffer();
				while (lIt1.hasNext()) {
					lstrbuf.append(lIt1.next());
					if (lIt1.hasNext())
						lstrbuf.append('.');
				}

				Element lParent = new Element(cstrDefaultName);
				lParent.setAttribute(cstrAttrName, lstrbuf.toString());
				lElemFilters.addContent(lParent);

				lIt1 = lList.iterator();
				while (lIt1.hasNext()) {
					String lstrName = lIt1.next().toString();

					Element lChild = new Element(cstrDefaultName);
					lChild.setAttribute(cstrAttrName, lstrName);
					lParent.addContent(lChild);
				}
			}
		}

		// Generate the Sharable decl elements
		lIt = imapSharable.values().iterator();
		while (lIt.hasNext()) {
			CrmlDeclaration lDecl = (CrmlDeclaration) lIt.next();

			// Each declaration becomes two sibling elements, alias then entity, which is the
			// pairing loadDocumentData reads back. The declaration's parent is not saved.
			Element lElem = new Element(cstrDefaultName);
			lElem.setAttribute(cstrAttrName, lDecl.getAlias());
			lElemSharable.addContent(lElem);

			lElem = new Element(cstrDefaultName);
			lElem.setAttribute(cstrAttrName, lDecl.getEntity());
			lElemSharable.addContent(lElem);
		}

		// Generate the Unsharable elements
		lIt = isetUnsharable.iterator();
		while (lIt.hasNext()) {
			lElum = new Element(cstrDefaultName);
			lElum.setAttribute(cstrAttrName, lIt.next().toString());
			lElemUnsharable.addContent(lElum);
		}

		return lDoc;
	}

	/**
	 * This method returns true if the entity type is either in the entities list,
	 * or in the sharable list.
	 * 
	 * @param aobjEntityType 	the entity type to look up
	 * 
	 * @return true - key is in the mapping.
	 * @return false - key is not in the mapping
	 * 
	 */

	public boolean isInMap(Object aobjEntityType) {
		// Filtered and unsharable names are never in the map, so no TupleSet can be stored for
		// them.
		return isetEntityTypes.contains(aobjEntityType) || imapSharable.containsKey(aobjEntityType);
	}

	/**
	 * The put() method associates the TupleSet with the entity type, if the entity type
	 * is in the map. If the map previously contained a mapping for this key, the old value is replaced.
	 * 
	 * This is a useful method for storing a value in the TupleMap.
	 * 
	 * @param aobjEntityType 	Key with which the specified value is to be associated.
	 * @param aTS Value to be associated with the specified key.
	 * @see HashMap
	 * 
	 */
	public void put(Object aobjEntityType, TupleSet aTS) {
		// Keys not in the map are ignored silently.
		if (!isInMap(aobjEntityType))
			return;
		imapTupleSets.put(aobjEntityType, aTS);
		// Back-reference from the set to its key. A set replaced by a later put keeps its old key.
		aTS.iobjMapKey = aobjEntityType;
	}

	/**
	 * The get() method retrieves the value associated with the key, key, in the map.  
	 * If the map does not contain the key, a null object is returned. 
	 * 
	 * This is a useful method for getting the value from the TupleMap
	 * 
	 * @param aobjEntityType Key whose associated value is to be returned.
	 * @return the value associated with key. 
	 *         Returns null if the key is in the map, but the associated value is null. 
	 *         
	 * @see HashMap
	 * 
	 */

	public TupleSet get(Object aobjEntityType) {
		return (TupleSet) imapTupleSets.get(aobjEntityType);
	}

	/**
	 * The remove() method removes an entry from the TupleMap. 
	 * 
	 * @param aobjEntityType An Object representing the key whose mapping is to be removed. 
	 * 
	 */

	public void remove(Object aobjEntityType) {
		imapTupleSets.remove(aobjEntityType);
	}

	/***********************************************************************************************
	 * Method to remove the unsharable entity types from the TupleMap.
	 * 
	 *
	 */

	public void removeUnsharable() {
		// Drops only the stored TupleSets; the type sets and isetUnsharable are left unchanged.
		Iterator lIt = isetUnsharable.iterator();
		while (lIt.hasNext()) {
			remove(lIt.next());
		}
	}

	/********************************************************************************************** 
	 * Converts the sharable and unsharable sets/hash to a string.
	 * 
	 * @return the string representation of the tuplemap
	 *
	 */

	public String toString() {
		return new StringBuffer().append("Sharable:").append(imapSharable).append("\nUnsharable:")
				.append(isetUnsharable).toString();
	}

}
