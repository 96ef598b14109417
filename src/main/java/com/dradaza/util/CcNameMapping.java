package com.dradaza.util;

import com.dradaza.service.vocabulary.Vocabulary;

import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;

public class CcNameMapping implements ICcNameMapping {
	
    public static final String cstrROOTNAME 	= 	"CcNameMapping";
    public static final String cstrENTITY 		= 	"Entity-map";
    public static final String cstrATTR 		= 	"Attr-map";
    public static final String cstrASSOC 		= 	"Assoc-map";
    public static final String cstrNAMES 		= 	"Name-map";
    public static final String cstrNAMEATTR 	= 	"name";
    
    private Vocabulary	iVocab;
    /**
     * Entity name to EntityInfo; the string used as key is also the name given to that EntityInfo.
     */
    private HashMap		imapEntities;
	
	public CcNameMapping(Vocabulary aVocab) {
		super();
		this.initVars();
		this.setVocab(aVocab);
		this.autoPopulate();
	}
	
	/**
	 * Reads the document before adding vocabulary names: since the add methods keep existing
	 * entries, names read from the document survive and the vocabulary only adds entities,
	 * attributes and roles the document lacked. initVars must run first because buildFromDoc
	 * writes into imapEntities.
	 */
	public CcNameMapping(Document aDoc, Vocabulary aVocab) {
		super();
		this.initVars();
		this.buildFromDoc(aDoc);
		this.setVocab(aVocab);
		this.autoPopulate();
	}
    
    private void initVars() {
    	imapEntities = new HashMap();
    }
    
    private void setVocab(Vocabulary aVocab) {
    	this.iVocab = aVocab;
    }
    
    /**
     * Adds every entity of the vocabulary with its attribute and role names, but no mapped names;
     * does nothing without a vocabulary. Each entity is added before its attributes and roles
     * since those add calls skip entities not in the map.
     */
    private void autoPopulate() {
    	if (this.iVocab != null) {
    		Iterator lIt = this.iVocab.getEntityNames().iterator();
    		for (; lIt.hasNext(); ) {
    			String lstrEntityName = (String)lIt.next();
    			this.addEntityName(lstrEntityName);
    			Iterator lItAttr = this.iVocab.getAttributeNamesForEntity(lstrEntityName).iterator();
    			for (; lItAttr.hasNext(); ) {
    				String lstrAttrName = (String)lItAttr.next();
    				this.addAttrName(lstrEntityName, lstrAttrName);
    			}
    			Iterator lItRole = this.iVocab.getRoleNamesForEntity(lstrEntityName).iterator();
    			for (; lItRole.hasNext(); ) {
    				String lstrRoleName = (String)lItRole.next();
    				this.addRoleName(lstrEntityName, lstrRoleName);
    			}    			
    			
    		}
    	}
    }
    
    /**
     * Reads only when the root element is named CcNameMapping; any other root leaves the mapping
     * empty apart from what autoPopulate adds later. Only Entity-map children of the root are
     * read.
     */
    private void buildFromDoc(Document aDoc) {
    	Element lRootElem = aDoc.getRootElement();
    	if (lRootElem.getName().equals(cstrROOTNAME)) {
    		Iterator lIt = lRootElem.getChildren(cstrENTITY).iterator();
    		for (; lIt.hasNext(); ) {
    			Element lEntityElem = (Element)lIt.next();
    			this.buildFromEntityElem(lEntityElem);
    		}
    	}
    }
    
    /**
     * Each Entity-map element needs a name attribute. Its Name-map, Attr-map and Assoc-map
     * children are read; other children are ignored.
     */
    private void buildFromEntityElem(Element aEntityElem) {
    	String lstrEntityName = aEntityElem.getAttribute(cstrNAMEATTR).getValue();
    	this.addEntityName(lstrEntityName);
    	Iterator lIt = aEntityElem.getChildren().iterator();
    	for (; lIt.hasNext(); ) {
    		Element lElem = (Element)lIt.next();
    		// Each child of Name-map is one pair: its element name is the key and its text the
    		// mapped name, so <Name-map><label>Client</label></Name-map> stores key label with
    		// name Client.
    		if (lElem.getName().equals(cstrNAMES)) {
    			Iterator lItNames = lElem.getChildren().iterator();
    			for (; lItNames.hasNext(); ) {
    				Element lElemName = (Element)lItNames.next();
    				String lstrKey = lElemName.getName();
    				String lstrValue = lElemName.getText();
    				this.setEntityName(lstrEntityName, lstrValue, lstrKey);
    			}
    		}
    		else if (lElem.getName().equals(cstrATTR)) {
    			this.buildFromAttrElem(lstrEntityName, lElem);
    		}
    		else if (lElem.getName().equals(cstrASSOC)) {
    			this.buildFromAssocElem(lstrEntityName, lElem);
    		}
    	}
    }
    
    /**
     * An Attr-map element needs a name attribute and a Name-map child; the attribute is added
     * before its names are set, since setAttrName ignores attributes not yet present.
     */
    private void buildFromAttrElem(String astrEntityName, Element aAttrElem) {
    	String lstrAttrName = aAttrElem.getAttribute(cstrNAMEATTR).getValue();
    	this.addAttrName(astrEntityName, lstrAttrName);
    	Element lNameElem = aAttrElem.getChild(cstrNAMES);
    	Iterator lIt = lNameElem.getChildren().iterator();
		for (; lIt.hasNext(); ) {
			Element lElemName = (Element)lIt.next();
			String lstrKey = lElemName.getName();
			String lstrValue = lElemName.getText();
			this.setAttrName(astrEntityName, lstrAttrName, lstrValue, lstrKey);
		}    	
    }
    
    /**
     * Same steps as buildFromAttrElem for an Assoc-map element, whose entries are stored as role
     * names.
     */
    private void buildFromAssocElem(String astrEntityName, Element aAssocElem) {
    	String lstrAssocName = aAssocElem.getAttribute(cstrNAMEATTR).getValue();
    	this.addRoleName(astrEntityName, lstrAssocName);
    	Element lNameElem = aAssocElem.getChild(cstrNAMES);
    	Iterator lIt = lNameElem.getChildren().iterator();
		for (; lIt.hasNext(); ) {
			Element lElemName = (Element)lIt.next();
			String lstrKey = lElemName.getName();
			String lstrValue = lElemName.getText();
			this.setRoleName(astrEntityName, lstrAssocName, lstrValue, lstrKey);
		}    	
    }
    
    public String getVocab() {
		return this.iVocab.toString();
	}
    
    /**
     * Adds an empty entry only if the entity is absent, so calling it again keeps the names,
     * attributes and roles already stored.
     */
    public void addEntityName(String astrEntityName) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo == null) {
    		lInfo = new EntityInfo(astrEntityName);
    		imapEntities.put(astrEntityName, lInfo);
    	}
    }
    
    /**
     * Drops the entity together with all its attribute and role entries.
     */
    public void removeEntityName(String astrEntityName) {
    	imapEntities.remove(astrEntityName);
    }
    
    /**
     * Does nothing when the entity was not added first; an existing name for the same key is
     * replaced.
     */
    public void setEntityName(String astrEntityName, String astrNewName, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		lInfo.putName(astrKey, astrNewName);
    	}
    }
    
    /**
     * Returns null both for an unknown entity and for a key with no name.
     */
    public String getEntityName(String astrEntityName, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		return lInfo.getName(astrKey);
    	}
    	return null;
    }

    /**
     * Reverse lookup: returns the entity whose name under astrKey equals astrMappedName, or null.
     * If several entities share that mapped name, which one is returned depends on HashMap
     * iteration order.
     */
    public String getEntityKeyFromName(String astrMappedName, String astrKey) {
    	for (Iterator lIt = imapEntities.keySet().iterator(); lIt.hasNext(); ) {
    		String lstrKey = (String)lIt.next();
    		EntityInfo lInfo = (EntityInfo)imapEntities.get(lstrKey);
    		String lstrName = lInfo.getName(astrKey);
    		if (lstrName != null && lstrName.equals(astrMappedName)) {
    			return lstrKey;
    		}
    	}
    	return null;
    }
    
    /**
     * Ignored for an entity not in the map, so the entity must be added first.
     */
    public void addAttrName(String astrEntityName, String astrAttrName) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		lInfo.addAttrName(astrAttrName);
    	}
    }
    
    public String getAttrKeyFromName(String astrEntityName, String astrMappedAttr, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		return lInfo.getAttrKeyFromName(astrMappedAttr, astrKey);
    	}
    	return null;
    }
	
    public void removeAttrName(String astrEntityName, String astrAttrName) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		lInfo.removeAttrName(astrAttrName);
    	}
	}
    
    /**
     * Needs both the entity and the attribute to exist; otherwise the name is dropped without
     * notice.
     */
    public void setAttrName(String astrEntityName, String astrAttrName, String astrNewName, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		MapInfo lAttrInfo = lInfo.getAttrInfo(astrAttrName);
    		if (lAttrInfo != null) {
    			lAttrInfo.putName(astrKey, astrNewName);
    		}
    	}
    }
    
    public String getAttrName(String astrEntityName, String astrAttrName, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		MapInfo lAttrInfo = lInfo.getAttrInfo(astrAttrName);
    		if (lAttrInfo != null) {
    			return lAttrInfo.getName(astrKey);
    		}
    	}
    	return null;
    }
    
    public void addRoleName(String astrEntityName, String astrRoleName) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		lInfo.addAssocName(astrRoleName);
    	}
    }
    
    public void removeRoleName(String astrEntityName, String astrRoleName) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		lInfo.removeAssocName(astrRoleName);
    	}
    }

    public void setRoleName(String astrEntityName, String astrRoleName, String astrNewName, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		MapInfo lAssocInfo = lInfo.getAssocInfo(astrRoleName);
    		if (lAssocInfo != null) {
    			lAssocInfo.putName(astrKey, astrNewName);
    		}
    	}    	
    }
    
    public String getRoleName(String astrEntityName, String astrRoleName, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		MapInfo lAssocInfo = lInfo.getAssocInfo(astrRoleName);
    		if (lAssocInfo != null) {
    			return lAssocInfo.getName(astrKey);
    		}
    	}
    	return null;
    }
    
    /**
     * Like getEntityKeyFromName but over one entity's roles; null if the entity is unknown or no
     * role has that name under the key.
     */
    public String getRoleKeyFromName(String astrEntityName, String astrMappedRole, String astrKey) {
    	EntityInfo lInfo = (EntityInfo)imapEntities.get(astrEntityName);
    	if (lInfo != null) {
    		return lInfo.getRoleKeyFromName(astrMappedRole, astrKey);
    	}
    	return null;    	
    }

    /**
     * Builds a new document in the layout buildFromDoc reads, so passing it to the Document
     * constructor rebuilds an equal mapping. Entities, attributes and roles appear in HashMap
     * order, not in the order they were added.
     */
    public Document toDocument() {
    	Element lRoot = new Element(cstrROOTNAME);
    	Document lDoc = new Document(lRoot);
    	for (Iterator lIt = imapEntities.keySet().iterator(); lIt.hasNext(); ) {
    		String lstrKey = (String)lIt.next();
    		EntityInfo lInfo = (EntityInfo)imapEntities.get(lstrKey);
    		lRoot.addContent(lInfo.toElement(lstrKey));
    	}
    	return lDoc;
    }
    /**
     * One name plus its key to mapped name table; used directly for attributes and roles and as
     * the base of EntityInfo.
     */
    private class MapInfo {
    	private String istrName;
    	private HashMap imapNames;
    	
    	public String getName() {
    		return istrName;
    	}
    	
    	/**
    	 * Replaces any name already stored for the key.
    	 */
    	public void putName(String astrKey, String astrName) {
    		imapNames.put(astrKey, astrName);
    	}
    	
    	public String getName(String astrKey) {
    		return (String)imapNames.get(astrKey);
    	}
    	
    	public MapInfo(String astrName) {
    		super();
    		istrName = astrName;
    		imapNames = new HashMap();
    	}
    	
    	/**
    	 * Writes each key as a child element name with the mapped name as text, the reverse of the
    	 * Name-map reading in buildFromEntityElem; keys must therefore be legal XML element names,
    	 * as jdom refuses others.
    	 */
    	public Element toNameElement() {
    		Element lElem = new Element(cstrNAMES);
    		for (Iterator lIt = imapNames.keySet().iterator(); lIt.hasNext(); ) {
    			String lstrKey = (String)lIt.next();
    			Element lNameElem = new Element(lstrKey);
    			lNameElem.addContent((String)imapNames.get(lstrKey));
    			lElem.addContent(lNameElem);
    		}
    		return lElem;
    	}
    }
    
    /**
     * Entity entry: its inherited names map holds the entity's own mapped names, and two further
     * maps hold a MapInfo for each attribute and each association role.
     */
    private class EntityInfo extends MapInfo {
    	
    	private HashMap imapAttrs;
    	private HashMap imapAssocs;
    	
    	public EntityInfo(String astrName) {
    		super(astrName);
    		imapAttrs = new HashMap();
    		imapAssocs = new HashMap();
    	}
    	
    	public void addAttrName(String astrAttrName) {
    		MapInfo lInfo = (MapInfo)imapAttrs.get(astrAttrName);
    		if (lInfo == null) {
    			lInfo = new MapInfo(astrAttrName);
    			imapAttrs.put(astrAttrName, lInfo);
    		}
    	}
		
    	public void removeAttrName(String astrAttrName) {
    		imapAttrs.remove(astrAttrName);
    	}

    	public MapInfo getAttrInfo(String astrAttrName) {
    		return (MapInfo)imapAttrs.get(astrAttrName);
    	}
    	
    	public void addAssocName(String astrAssocName) {
    		MapInfo lInfo = (MapInfo)imapAssocs.get(astrAssocName);
    		if (lInfo == null) {
    			lInfo = new MapInfo(astrAssocName);
    			imapAssocs.put(astrAssocName, lInfo);
    		}
    	}

    	public void removeAssocName(String astrAssocName) {
    		imapAssocs.remove(astrAssocName);
    	}

    	public MapInfo getAssocInfo(String astrAssocName) {
    		return (MapInfo)imapAssocs.get(astrAssocName);
    	}

    	/**
    	 * Uses the map key passed in as the name attribute, which equals the stored name because
    	 * addEntityName creates each entry under the same string. Name-map comes first, then one
    	 * Attr-map per attribute and one Assoc-map per role, each holding its own Name-map.
    	 */
    	public Element toElement(String astrName) {
    		Element lElem = new Element(cstrENTITY);
    		lElem.setAttribute(cstrNAMEATTR, astrName);
    		lElem.addContent(this.toNameElement());
			Iterator lIt = imapAttrs.keySet().iterator();
			for (; lIt.hasNext(); ) {
				String lstrKey = (String)lIt.next();
				Element lElemAttr = new Element(cstrATTR);
				lElemAttr.setAttribute(cstrNAMEATTR, lstrKey);
				lElem.addContent(lElemAttr);
				MapInfo lInfo = (MapInfo)imapAttrs.get(lstrKey);
				lElemAttr.addContent(lInfo.toNameElement());
			}
    		lIt = imapAssocs.keySet().iterator();
    		for (; lIt.hasNext(); ) {
    			String lstrKey = (String)lIt.next();
    			Element lElemAssoc = new Element(cstrASSOC);
    			lElemAssoc.setAttribute(cstrNAMEATTR, lstrKey);
    			lElem.addContent(lElemAssoc);
    			MapInfo lInfo = (MapInfo)imapAssocs.get(lstrKey);
    			lElemAssoc.addContent(lInfo.toNameElement());
    		}
    		return lElem;
    	}
    	
    	/**
    	 * Linear search over the attributes for the one whose name under astrKey matches; with
    	 * several matches the HashMap order decides, and null means none.
    	 */
    	public String getAttrKeyFromName(String astrMappedName, String astrKey) {
    		for (Iterator lIt = imapAttrs.keySet().iterator(); lIt.hasNext(); ) {
    			String lstrKey = (String)lIt.next();
    			MapInfo lInfo = (MapInfo)imapAttrs.get(lstrKey);
    			String lstrName = lInfo.getName(astrKey);
    			if (lstrName != null && lstrName.equals(astrMappedName)) {
    				return lstrKey;
    			}
    		}
    		return null;
    	}
    	
    	public String getRoleKeyFromName(String astrMappedName, String astrKey) {
    		for (Iterator lIt = imapAssocs.keySet().iterator(); lIt.hasNext(); ) {
    			String lstrKey = (String)lIt.next();
    			MapInfo lInfo = (MapInfo)imapAssocs.get(lstrKey);
    			String lstrName = lInfo.getName(astrKey);
    			if (lstrName != null && lstrName.equals(astrMappedName)) {
    				return lstrKey;
    			}
    		}
    		return null;
    	}
    }
}
