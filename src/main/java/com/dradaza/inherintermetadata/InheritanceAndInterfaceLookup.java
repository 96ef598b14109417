/*
 * Keeps a table of entity records keyed by name, and answers inheritance and interface queries
 * over it. Each record says whether the entity is an interface and names its superclass and the
 * interfaces it implements. The table is filled from a JDOM document by loadDocument, or one
 * record at a time through addInheritanceInterfaceObject, and generateDocument writes it back in
 * the same element layout. The two getImplementationEntites methods first walk superclass links
 * level by level to gather descendants, then pick the non-interface entities tied to that set.
 * doesEntitySupportInterface builds on the interface query.
 */
package com.dradaza.inherintermetadata;

import com.dradaza.util.CcUtil;
import com.dradaza.util.CcXmlIO;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class InheritanceAndInterfaceLookup {

	/**
	 * Element and attribute names shared by loadDocument and generateDocument, so a generated
	 * document reads back under the same names.
	 */
	private String istrRootName = "InheritanceAndInterfaceMetadata";
	private String istrEntityName = "Entity";
	private String istrName = "name";
	private String istrCDOName = "cdofullname";
	private String istrIsInterface = "isInterface";
	private String istrSuperClassName = "SuperClass";
	private String istrInterfaceName = "Interface";

	
	// -----------------------------------------------------------------
	// dynamic variables
	private HashMap ihmEntityNameToLookupEntity = new HashMap();
	
	/**
	 * Set at the start of every loadDocument call, before any input check, so isLoaded reports
	 * true even after a null or childless document.
	 */
	private boolean ibLoaded = false;
	
	// -----------------------------------------------------------------
	// public methods


	public boolean isLoaded(){
		return this.ibLoaded;
	}
	
	/**
	 * Adds one record per child of the root element, whatever that child's element name, keyed by
	 * its name attribute; a later child with the same name replaces the earlier record. Existing
	 * records are kept, so repeated calls merge documents into one table.
	 */
	public void loadDocument(Document aDocInput){
		
		ibLoaded = true;
		
		if(aDocInput == null)
			return;
		
		Element lEleRoot = aDocInput.getRootElement();
		List llsChildren = lEleRoot.getChildren();
		
		if(llsChildren == null)
			return;
		
		Iterator litChildren = llsChildren.iterator();
		
		while(litChildren.hasNext()){
			
			Element lEleEntity = (Element)(litChildren.next());
			InheritanceAndInterfaceObject lobj = new InheritanceAndInterfaceObject();
			

			String lstrVocabEntityName = lEleEntity.getAttributeValue(istrName);
			String lstrIsInterface = lEleEntity.getAttributeValue(istrIsInterface);
			
			lobj.setEntityName(lstrVocabEntityName);
			
			// Only the text true, in any letter case, marks an interface; a missing or different
			// value stores a concrete entity.
			if(CcUtil.isValid(lstrIsInterface) &&
					lstrIsInterface.equalsIgnoreCase("true"))
				lobj.setInterface(true);
			else
				lobj.setInterface(false);
			
			// Within an entity, only children named SuperClass and Interface are used; other child
			// elements fall through both tests below.
			List llsSuperClassAndInterfaces = lEleEntity.getChildren();
			
			if(llsSuperClassAndInterfaces != null){
				
				Vector lvectInterfaces = new Vector();
				String lstrSuperClassName = null;
				
				Iterator litSuperClassAndInterfaces = llsSuperClassAndInterfaces.iterator();
				
				while(litSuperClassAndInterfaces.hasNext()){
					
					Element leleSuperClassAndInterfaces = (Element)(litSuperClassAndInterfaces.next());
					String lstrType = leleSuperClassAndInterfaces.getName();
					String lstrNameValue = leleSuperClassAndInterfaces.getAttributeValue(istrName);
					
					// Children whose name attribute fails CcUtil.isValid are skipped entirely.
					if(!CcUtil.isValid(lstrNameValue))
						continue;
					
					// If several valid SuperClass children appear, the last one wins.
					if(lstrType.equals(istrSuperClassName))
						lstrSuperClassName = lstrNameValue;
					
					if(lstrType.equals(istrInterfaceName)){
						
						// Interface names keep document order with repeats dropped, e.g. IA, IB,
						// IA gives [IA, IB].
						if(lvectInterfaces.contains(lstrNameValue) != true){
							lvectInterfaces.add(lstrNameValue);
						}
					}
				}
				// An entity with no valid SuperClass child is stored with a null superclass and an
				// empty interface Vector.
				lobj.setEntityNameOfSuperClass(lstrSuperClassName);
				lobj.setEntityNamesOfInterfaceClasses(lvectInterfaces);
			}
			
			ihmEntityNameToLookupEntity.put(lstrVocabEntityName, lobj);
		}
	}
	
	/**
	 * Rebuilds a document from the current table, one Entity element per record in HashMap
	 * iteration order, with name and isInterface attributes. The XML text is also printed to
	 * standard output; a failure while printing only prints its stack trace, and the document is
	 * still returned.
	 */
	public Document generateDocument(){
		
		Element lEleRoot = new Element(istrRootName);
		Document lDocResult = new Document(lEleRoot);
		
		Collection lcollLookupEntities = ihmEntityNameToLookupEntity.values();
		
		if(lcollLookupEntities == null)
			return lDocResult;
		
		Iterator litLookupEntities = lcollLookupEntities.iterator();
		
		while(litLookupEntities.hasNext()){
			
			InheritanceAndInterfaceObject lobj = (InheritanceAndInterfaceObject)(litLookupEntities.next());
			
			Element lEleEntity = new Element(istrEntityName);
			lEleRoot.addContent(lEleEntity);
			
			lEleEntity.setAttribute(istrName, lobj.getEntityName());
			lEleEntity.setAttribute(istrIsInterface, Boolean.toString(lobj.isInterface()));
			
			String lstrIsInterface = lEleEntity.getAttributeValue(istrIsInterface);
			
			// A SuperClass element is always added; it gets a name attribute only when the record
			// has a superclass.
			Element lEleSupperClass = new Element(istrSuperClassName);
			
			String lstrSuperClass = lobj.getEntityNameOfSuperClass();
			if(lstrSuperClass != null)
				lEleSupperClass.setAttribute(istrName, lstrSuperClass);
			
			lEleEntity.addContent(lEleSupperClass);
			
			Vector lvectInterfaces = lobj.getEntityNamesOfInterfaceClasses();

			if(lvectInterfaces != null){
				
				Iterator litInterfaces = lvectInterfaces.iterator();
				
				while(litInterfaces.hasNext()){
				
					String lstrEntityName = (String)(litInterfaces.next());
					
					Element lEleInterface = new Element(istrInterfaceName);
					lEleInterface.setAttribute(istrName, lstrEntityName);
					
					lEleEntity.addContent(lEleInterface);
				}
				
			}
		}

		try{
			System.out.println(CcXmlIO.fromJDomToString(lDocResult));
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return lDocResult;
	}

	
	/**
	 * Lookups use the key given here, but the hierarchy walks match on the record's own
	 * getEntityName(), so a key that differs from that name is found by lookup yet not by the
	 * walks.
	 */
	public void addInheritanceInterfaceObject(String astrEntityName, InheritanceAndInterfaceObject aInheritanceAndInterfaceObject){
		ihmEntityNameToLookupEntity.put(astrEntityName, aInheritanceAndInterfaceObject);
	}

	/**
	 * Returns the records marked as interfaces, in map iteration order; the interface query uses
	 * them as the pool of possible sub-interfaces.
	 */
	public Vector getAllInterfaceObjects(){
		
		Vector lvectResult = new Vector();
		
		Collection lcollIIOs = this.ihmEntityNameToLookupEntity.values();
		
		if(lcollIIOs == null)
			return lvectResult;
		
		Iterator litIIOs = lcollIIOs.iterator();
		
		while(litIIOs.hasNext()){
			
			InheritanceAndInterfaceObject lIIO = (InheritanceAndInterfaceObject)(litIIOs.next());
			
			if(lIIO.isInterface())
				lvectResult.add(lIIO);
		}
		
		return lvectResult;
	}
	
	/**
	 * Returns the records not marked as interfaces, in map iteration order; the inheritance query
	 * uses them as the pool of possible subclasses.
	 */
	public Vector getAllNonInterfaceObjects(){
		
		Vector lvectResult = new Vector();
		
		Collection lcollIIOs = this.ihmEntityNameToLookupEntity.values();
		
		if(lcollIIOs == null)
			return lvectResult;
		
		Iterator litIIOs = lcollIIOs.iterator();
		
		while(litIIOs.hasNext()){
			
			InheritanceAndInterfaceObject lIIO = (InheritanceAndInterfaceObject)(litIIOs.next());
			
			if(!lIIO.isInterface())
				lvectResult.add(lIIO);
		}
		
		return lvectResult;
	}
	
	/**
	 * Returns the sorted names of concrete entities that implement the given interface, or any
	 * interface below it through superclass links. For IA1, with IA1Sub whose superclass is IA1
	 * and class X listing IA1Sub, the applicable set is [IA1, IA1Sub] and X is returned. An
	 * unknown or non-interface name yields an empty Vector.
	 */
	public Vector getImplementationEntitesForInterfaceEntity(String astrInterfaceEntityName){
		
		Vector lvectEntities = new Vector();
		Vector lvectApplicableInterfaces = new Vector(); // includes the interface and all it's descendent interfaces
		
		if(this.ihmEntityNameToLookupEntity == null)
			return lvectEntities;
		
		InheritanceAndInterfaceObject lIIOInterface = (InheritanceAndInterfaceObject)this.ihmEntityNameToLookupEntity.get(astrInterfaceEntityName);
		
		// make sure this is interfce entity
		if(lIIOInterface == null || lIIOInterface.isInterface() != true)
			return lvectEntities;
		
		String lstrEntityName = lIIOInterface.getEntityName();
		
		lvectApplicableInterfaces.add(lstrEntityName); // add the interface itself

		// get children if any.
		Vector lvectDescendentInterfaces = new Vector();
		lvectDescendentInterfaces.add(lstrEntityName);
		
		// Sub-interfaces are found only through an interface record's superclass link; an
		// interface's own Interface children are not followed.
		Collection lcollAllInterfaceObjects = this.getAllInterfaceObjects();
		
		// Breadth-first walk: each pass collects interfaces whose superclass is in the current
		// level, and the loop ends on the first pass that finds none. With IA2 extending IA2Base
		// and IA3 extending IA2, starting at IA2Base the levels are [IA2Base], [IA2], [IA3], then
		// empty.
		while(true){
		
			Vector lvectNextLevelOfDependencies = new Vector();
		
			Iterator litAllInterfaceObjects = lcollAllInterfaceObjects.iterator();
			
			while(litAllInterfaceObjects.hasNext()){
				
				InheritanceAndInterfaceObject lIIOs = (InheritanceAndInterfaceObject)(litAllInterfaceObjects.next());
				
				if(lvectDescendentInterfaces.contains((lIIOs.getEntityNameOfSuperClass()))){
					lvectApplicableInterfaces.add(lIIOs.getEntityName());
					lvectNextLevelOfDependencies.add(lIIOs.getEntityName());
				}
			}
			
			if(lvectNextLevelOfDependencies.size() == 0)
				break;
			else
				lvectDescendentInterfaces = lvectNextLevelOfDependencies;

		}
		
		// (1) go through the list of applicable interfaces and get those entities that 
		// implement them directly or those that implement their extensions
		{
			Collection lcollIIO = this.ihmEntityNameToLookupEntity.values();
			
			if(lcollIIO == null)
				return lvectEntities;
			
			Iterator litIIO = lcollIIO.iterator();
			
			while(litIIO.hasNext()){
				
				InheritanceAndInterfaceObject lIIOEntity = (InheritanceAndInterfaceObject)(litIIO.next());
				
				// continue if null object
				if(lIIOEntity == null)
					continue;
				
				// skip interface entites
				if(lIIOEntity.isInterface())
					continue;

				Vector lvectImplementedInterfaces = lIIOEntity.getEntityNamesOfInterfaceClasses();
				
				// Cloning keeps retainAll from altering the record's own interface list; a
				// non-empty intersection means the entity implements at least one applicable
				// interface.
				Vector lvectCopy = (Vector)lvectImplementedInterfaces.clone();
				lvectCopy.retainAll(lvectApplicableInterfaces);

				if(lvectCopy.size() > 0)
					lvectEntities.add(lIIOEntity.getEntityName());
			}
		}

		// HashMap iteration order is unspecified, so sorting in natural String order gives callers
		// a repeatable result.
		Collections.sort(lvectEntities);
		return lvectEntities;
	}
	
	
	/**
	 * Returns the sorted names of concrete entities whose superclass is the given concrete entity
	 * or one of its concrete descendants, that is, its subclasses at any depth. An unknown name or
	 * an interface name yields an empty Vector.
	 */
	public Vector getImplementationEntitesForInheritanceEntity(String astrImplementationEntityName){
		
		Vector lvectEntities = new Vector();
		Vector lvectApplicableImplementations = new Vector(); // includes the entity and all its descendent entities
		
		if(this.ihmEntityNameToLookupEntity == null)
			return lvectEntities;
		
		InheritanceAndInterfaceObject lIIOInterface = 
			(InheritanceAndInterfaceObject)this.ihmEntityNameToLookupEntity.get(astrImplementationEntityName);
		
		// make sure this is not an interface entity
		if(lIIOInterface == null || lIIOInterface.isInterface() == true)
			return lvectEntities;
		
		String lstrEntityName = lIIOInterface.getEntityName();
		
		lvectApplicableImplementations.add(lstrEntityName); // add the entity itself

		// get children if any.
		Vector lvectDescendentImplementations = new Vector();
		lvectDescendentImplementations.add(lstrEntityName);
		
		// Only non-interface records are searched, so an interface naming a concrete entity as its
		// superclass never joins the set.
		Collection lcollAllImplementationObjects = this.getAllNonInterfaceObjects();
		
		while(true){
		
			Vector lvectNextLevelOfDependencies = new Vector();
		
			Iterator litAllImplementationObjects = lcollAllImplementationObjects.iterator();
			
			while(litAllImplementationObjects.hasNext()){
				
				InheritanceAndInterfaceObject lIIOs = (InheritanceAndInterfaceObject)(litAllImplementationObjects.next());
				
				if(lvectDescendentImplementations.contains((lIIOs.getEntityNameOfSuperClass()))){
					lvectApplicableImplementations.add(lIIOs.getEntityName());
					lvectNextLevelOfDependencies.add(lIIOs.getEntityName());
				}
			}
			
			if(lvectNextLevelOfDependencies.size() == 0)
				break;
			else
				lvectDescendentImplementations = lvectNextLevelOfDependencies;

		}
		
		// (1) go through the list of applicable implementations and get those entities that 
		// have them directly or those that have their extensions
		{
			Collection lcollIIO = this.ihmEntityNameToLookupEntity.values();
			
			if(lcollIIO == null)
				return lvectEntities;
			
			Iterator litIIO = lcollIIO.iterator();
			
			while(litIIO.hasNext()){
				
				InheritanceAndInterfaceObject lIIOEntity = (InheritanceAndInterfaceObject)(litIIO.next());
				
				// skip interface entites
				if(lIIOEntity.isInterface())
					continue;

				String lstrSuperClass = lIIOEntity.getEntityNameOfSuperClass();
				
				// The starting entity joins the result only if its own superclass is in the set.
				// So for A, with B extending A and C extending B, the set is [A, B, C] and the
				// result is [B, C].
				if(lvectApplicableImplementations.contains(lstrSuperClass))
					lvectEntities.add(lIIOEntity.getEntityName());
			}
		}

		Collections.sort(lvectEntities);
		return lvectEntities;
	}
	
	
	/**
	 * True when astrEntity is among the implementers returned for astrInterfaceEntity; since that
	 * list holds only concrete entities, an interface name always gives false.
	 */
	public boolean doesEntitySupportInterface(String astrEntity, String astrInterfaceEntity){
		
		Collection lcollImplementationClasssesForInterface = 
			this.getImplementationEntitesForInterfaceEntity(astrInterfaceEntity);
		
		if(lcollImplementationClasssesForInterface.contains(astrEntity))
			return true;
		else
			return false;
	}
	
	/**
	 * An unknown name gives false, the same answer as for a concrete entity.
	 */
	public boolean isInterfaceEntity(String astrInterfaceEntityName){
		
		InheritanceAndInterfaceObject lIIO = 
			(InheritanceAndInterfaceObject)this.ihmEntityNameToLookupEntity.get(astrInterfaceEntityName);
		if(lIIO == null)
			return false;
		else
			return lIIO.isInterface();
	}
	

	/**
	 * True when the name is a key mapped to a record, whether that record came from loadDocument
	 * or addInheritanceInterfaceObject.
	 */
	public boolean isValidEntityName(String astrEntityName){
		
		InheritanceAndInterfaceObject lIIO = 
			(InheritanceAndInterfaceObject)this.ihmEntityNameToLookupEntity.get(astrEntityName);
		if(lIIO == null)
			return false;
		else
			return true;
	}


	/**
	 * Takes the document path from the first argument, or a built-in default, and prints the
	 * loaded XML. It then prints the sorted results of interface and inheritance queries for fixed
	 * sample names; any exception prints its stack trace and ends the run.
	 */
	public static void main(String[] args){
		
		String lstrDocPath = "C:/CcVersion40/Dradaza_platform/Dradaza/InheritanceInterfaceTestSuite/__TEST/VOCAB_INHER_INTER.cii";
		if(args.length > 0)
			lstrDocPath = args[0];
		
		try{
			Document lDoc = CcXmlIO.readJDomFromFile(lstrDocPath);
			System.out.print(CcXmlIO.fromJDomToString(lDoc));
			
			InheritanceAndInterfaceLookup lTest = new InheritanceAndInterfaceLookup();
			lTest.loadDocument(lDoc);
			
			Vector lvect = null;
			
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IA1");
			System.out.println("IA1 === " + lvect);
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IA1Base");
			System.out.println("IA1Base === " + lvect);
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IA2");
			System.out.println("IA2 === " + lvect);
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IA2Base");
			System.out.println("IA2Base === " + lvect);
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IB1");
			System.out.println("IB1 === " + lvect);
			
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IAPrimeCore");
			System.out.println("IAPrimeCore === " + lvect);
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IAPrime");
			System.out.println("IAPrime === " + lvect);
			lvect = lTest.getImplementationEntitesForInterfaceEntity("IBPrime");
			System.out.println("IBPrime === " + lvect);
			lvect = lTest.getImplementationEntitesForInterfaceEntity("ICPrime");
			System.out.println("ICPrime === " + lvect);
			
			lvect = lTest.getImplementationEntitesForInheritanceEntity("A");
			System.out.println("A === " + lvect);
			lvect = lTest.getImplementationEntitesForInheritanceEntity("B");
			System.out.println("B === " + lvect);
			lvect = lTest.getImplementationEntitesForInheritanceEntity("C");
			System.out.println("C === " + lvect);
			lvect = lTest.getImplementationEntitesForInheritanceEntity("D");
			System.out.println("D === " + lvect);
			
		}
		catch(Exception e){e.printStackTrace();}
	
	}
}
