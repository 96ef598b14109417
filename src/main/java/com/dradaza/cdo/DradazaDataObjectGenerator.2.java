package com.dradaza.cdo;

import com.dradaza.inherintermetadata.InheritanceAndInterfaceObject;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcJavaCompiler;
import com.dradaza.util.CcMTNode;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTreeNode;
import com.dradaza.util.CcUtil;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Builds the Java source text of generated CDO classes and interfaces in a StringBuffer, and
 * resolves their extends and implements clauses from the loaded business object classes.
 */
public class DradazaDataObjectGenerator {

	/**
	 * Read once when the generator is constructed, so a later change to the setting does not
	 * affect this instance.
	 */
	private boolean ibInheritanceInterfaceSupport = CcUtil.isInheritanceOrInterfacesEnabled();
	private HashMap imapTranslatorAndListenerObjects = new HashMap();


	
	/**
	 * The order matters: sources are written first, then the temp directory is compiled, and only
	 * then are the compiled classes and sources imported. Only changed classes are written and
	 * imported.
	 */
	private void compileCDOListenerAndTranslatorJavaFiles(String astrTempCDODir) throws Exception {
		HashSet lhsChangedClasses = getChangedClasses(imapTranslatorAndListenerObjects);
		
		writeObjectsToFile(astrTempCDODir, lhsChangedClasses, imapTranslatorAndListenerObjects, false);
		
		CcJavaCompiler lJavaCompiler = new CcJavaCompiler();
		lJavaCompiler.compileCDOTempDirectoryFiles(false);
		importClassesIntoJar("corticoncdo", getPackageDir(getTempCDODir(), "corticoncdo"), lhsChangedClasses);
		importSourceCodeIntoJar(lhsChangedClasses, imapTranslatorAndListenerObjects);

	}

	   private void addPackageDef(StringBuffer astrbuf, String astrPackageName) {
		   astrbuf.append("package ");
		   if (astrPackageName != null) {
			   astrbuf.append(astrPackageName);
		   }
		   else {
			   // A null package name falls back to the default generated package.
			   astrbuf.append("corticoncdo");
		   }
		   astrbuf.append(";\n\n");
	   }
	   
	   /**
	    * Generated bodies may use any of these types, so the whole list is emitted for every
	    * class, whether or not it is used.
	    */
	   private void addImports(StringBuffer astrbuf) {
		   astrbuf.append("import com.dradaza.cdo.DradazaBaseDataObject;\n");
		   astrbuf.append("import com.dradaza.crml.OclDate;\n");
		   astrbuf.append("import com.dradaza.util.CcUtil;\n");
		   astrbuf.append("import java.math.BigDecimal;\n");
		   astrbuf.append("import java.math.BigInteger;\n");
		   astrbuf.append("import java.sql.Timestamp;\n");
		   astrbuf.append("import java.util.HashSet;\n");
		   astrbuf.append("import java.util.Vector;\n");
		   astrbuf.append("import java.util.Date;\n");
		   astrbuf.append("import java.util.Iterator;\n");
		   astrbuf.append("import com.dradaza.reactor.engine.jdo.JdoEngine;\n");
		       
		   astrbuf.append("\n");
	   }

	   /**
	    * Always emits an extends clause, because findExtendedClass never returns null. It also
	    * records, on the metadata object, the entity names behind the superclass and the
	    * interfaces.
	    */
	   private void openClassDef(StringBuffer astrbuf, String astrClassName, String astrEntityName, InheritanceAndInterfaceObject aInheritanceAndInterfaceObject) {
		   String lstrClassDef = "";
		   
		   String lstrExtendedClass = findExtendedClass(astrEntityName);
		   
		   //super class
		   lstrClassDef += "public class " + astrClassName + " extends " + lstrExtendedClass;
		   
		   // indexOf finds the first "CDO". For example, "CustomerCDO" gives index 8 and the
		   // entity "Customer". A result of 0 or -1 is skipped, so the default base class
		   // "DradazaBaseDataObject" records no superclass entity.
		   int liIndex = lstrExtendedClass.indexOf("CDO");
		   if (liIndex > 0) {
			   //strip the CDO suffix to get the entity name
			   aInheritanceAndInterfaceObject.setEntityNameOfSuperClass(lstrExtendedClass.substring(0, liIndex));
		   }
		   
		   Vector lvectEntityNames = new Vector();
		   
		   // HashSet iteration order is unspecified, so the order of the implements list can
		   // differ between runs.
		   HashSet lhsImplementedInterfaces = findExtendedClassSupportedInterfaces(astrEntityName);
		   if (lhsImplementedInterfaces != null && lhsImplementedInterfaces.size() > 0) {
			   lstrClassDef += " implements ";
			   int liCounter  = 0;
			   Iterator litImplementedInterfaces = lhsImplementedInterfaces.iterator();
			   while (litImplementedInterfaces.hasNext()) {
				   //interface
				   String lstrInterfaceName = (String)litImplementedInterfaces.next();
				   if (liCounter == 0) {
					   lstrClassDef += lstrInterfaceName;
				   }
				   else {
					   lstrClassDef += ", " + lstrInterfaceName;   
				   }
				   liIndex = lstrInterfaceName.indexOf("CDO");
				   if (liIndex > 0) {
					   //strip the CDO suffix to get the entity name
					   lvectEntityNames.add(lstrInterfaceName.substring(0, liIndex));
				   }
				   
				   liCounter++;
			   }
		   }
		   
		   // This is set even when the vector is empty, so an entity with no interfaces still gets
		   // an empty list rather than keeping an old one.
		   aInheritanceAndInterfaceObject.setEntityNamesOfInterfaceClasses(lvectEntityNames);
		    
		   // Level 40 is the threshold used throughout this class for verbose tracing.
		   if (40 <= Log._iLogLevel) {
			   Log.logInfo("$$$$$$$$$$$$$$$$$$Generate CDO ....Entity: " + astrEntityName + " definition = " + lstrClassDef, this);
		   }
		   
		   
		   // The brace is added after logging, so the log shows only the declaration header.
		   lstrClassDef += "{\n";
		   astrbuf.append(lstrClassDef);
	   }
	   
	   
	   /**
	    * An interface gets at most one extends clause, taken from findExtendedInterfaceClass. When
	    * that returns null, no clause is emitted.
	    */
	   private void openInterfaceClassDef(StringBuffer astrbuf, String astrClassName, String astrEntityName, InheritanceAndInterfaceObject aInheritanceAndInterfaceObject) {
		   String lstrInterfaceDef = "";
		  
		   lstrInterfaceDef += "public interface " + astrClassName;
		   
		   //find the parent interface, if there is one...
		   String lstrExtendedInterfaceClass = findExtendedInterfaceClass(astrEntityName);
		   if (lstrExtendedInterfaceClass != null) {
			   lstrInterfaceDef += " extends " + lstrExtendedInterfaceClass;

			   String lstrEntityName = lstrExtendedInterfaceClass;
			   int liIndex = lstrExtendedInterfaceClass.indexOf("CDO");
			   if (liIndex > 0) {
				   //strip the CDO suffix to get the entity name
				   aInheritanceAndInterfaceObject.setEntityNameOfSuperClass(lstrExtendedInterfaceClass.substring(0, liIndex));
			   }
	
		   }

		    
		   if (40 <= Log._iLogLevel) {
			   Log.logInfo("$$$$$$$$$$$$$$$$$$Generate CDO Interface....Entity: " + astrEntityName + " definition = " + lstrInterfaceDef, this);
		   }
		   
		   lstrInterfaceDef += "{\n";
		   astrbuf.append(lstrInterfaceDef);
	   }
	   

	   
	   
	   /**
	    * Walks up the superclass chain of the entity's business object class. It returns the CDO
	    * name of the nearest ancestor that maps to an entity. The entity's own class is never
	    * matched, only its ancestors. Every other outcome falls back to "DradazaBaseDataObject":
	    * support off, metadata not loaded, no class name, a class that can't be loaded, or
	    * reaching a java.* or null superclass.
	    */
	   private String findExtendedClass(String astrEntityName) {
  		   if (40 <= Log._iLogLevel) {
  			   Log.logInfo("findExtendedClass(" + astrEntityName + ")...START", this);
  		   }

 		   if (40 <= Log._iLogLevel) {
 			   Log.logInfo("findExtendedClass()... CcStaticSchemaTree.getJavaMetaData().isLoaded() = " + CcStaticSchemaTree.getJavaMetaData().isLoaded(), this);
 			   Log.logInfo("findExtendedClass()... ibInheritanceInterfaceSupport = " + ibInheritanceInterfaceSupport, this);
 		   }
 		   
 		  if ((CcStaticSchemaTree.getJavaMetaData().isLoaded()) && ibInheritanceInterfaceSupport) {
		 		  // The mapping is rebuilt on every call, so schema changes are seen at the cost
		 		  // of rescanning all entities.
		 		  Hashtable lhsBOFullNametoCDONameMapping = createBOFullNameToCDONameMapping();
 		   
		 		   if (40 <= Log._iLogLevel) {
		 			   Log.logInfo("findExtendedClass() lhsBOFullNametoCDONameMapping = " + lhsBOFullNametoCDONameMapping, this);
		 		   }
		 		   
		 		   String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(astrEntityName);
		 		   if (lstrClassNameFull != null) {
		 			   try {
		 				   if (ibInheritanceInterfaceSupport) {
		 					if (40 <= Log._iLogLevel) {
		 						Log.logInfo("findExtendedClass() Try and find inherited matching name", this);
		 					}
		 					   // The loop ends because every superclass chain reaches either
		 					   // java.lang.Object, which starts with "java.", or null.
		 					   do {
		 						   Class lBO = Class.forName(lstrClassNameFull);
		 						   Class lSuperClass = lBO.getSuperclass();
		 						   
		 						   if (40 <= Log._iLogLevel) {
		 								Log.logInfo("Trying to find extended class for " + lstrClassNameFull, this);
		 							}
		 						   
		 						   if (lSuperClass != null) {
		 							   String lstrSuperClassName = lSuperClass.getName();
		 							   if (40 <= Log._iLogLevel) {
		 									Log.logInfo("Super Class Found..." + lstrSuperClassName, this);
		 								}
		 							   
		 							   if (!lstrSuperClassName.startsWith("java.")) {
		 								   String lstrCDOName = (String)lhsBOFullNametoCDONameMapping.get(lstrSuperClassName);
		 								   if (lstrCDOName != null) {
		 									   if (40 <= Log._iLogLevel) {
		 										   Log.logInfo("findExtendedClass() CDO Match=== " + lstrCDOName, this);
		 									   }
		 									   return lstrCDOName;
		 								   }
		 								   else {
		 									   if (40 <= Log._iLogLevel) {
		 										   Log.logInfo("findExtendedClass() Failed to find a match...drop down to super class: " + lstrSuperClassName, this);
		 									   }
		 									   
		 									   lstrClassNameFull = lstrSuperClassName;
		 								   }
		 							   }
		 							   else {
		 								   if (40 <= Log._iLogLevel) {
		 										Log.logInfo("Super Class Found starts with java so we are kicking out", this);
		 									}
		 								   
		 								   return "DradazaBaseDataObject";
		 							   }
		 						   }
		 						   else {
		 							if (40 <= Log._iLogLevel) {
		 								Log.logInfo("No Super Class Found...kick out of loop", this);
		 							}
		 							
		 							return "DradazaBaseDataObject";
		 						}
		 					   } while (true);
		 				   }
		 				   else {
		 					   return "DradazaBaseDataObject";
		 				   }
		 			   } catch (ClassNotFoundException e) {
		 				  return "DradazaBaseDataObject";
		 			   }

		 		   }

 		   }
 		   
 		   return "DradazaBaseDataObject";
	   }
	   
	   /**
	    * Collects the CDO names of interfaces declared directly on the class and on each non-java
	    * ancestor. Interfaces that map to no entity are dropped, and super-interfaces of those
	    * interfaces are not examined. It never returns null; in the fallback cases it returns an
	    * empty set.
	    */
	   private HashSet findExtendedClassSupportedInterfaces(String astrEntityName) {
		   if (40 <= Log._iLogLevel) {
			   Log.logInfo("findExtendedClassSupportedInterfaces(" + astrEntityName + ")...START", this);
		   }
		   HashSet lhsImplementedInterfaces = new HashSet();


		   if ((CcStaticSchemaTree.getJavaMetaData().isLoaded()) && ibInheritanceInterfaceSupport) {
			   Hashtable lhsBOFullNametoCDONameMapping = createBOFullNameToCDONameMapping();
  		   
			   if (40 <= Log._iLogLevel) {
				   Log.logInfo("findExtendedClassSupportedInterfaces() lhsBOFullNametoCDONameMapping = " + lhsBOFullNametoCDONameMapping, this);
			   }
  		   
			   String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(astrEntityName);
			   if (lstrClassNameFull != null) {
				   try {
					   do {
						   Class lBO = Class.forName(lstrClassNameFull);
					   
						   //see if there are any interfaces we need to find
						   Class[] lClassInterfaces = lBO.getInterfaces();
						   if (lClassInterfaces != null) {
							   for (int liIndex = 0; liIndex < lClassInterfaces.length; liIndex++) {
								   Class lClassInterface = lClassInterfaces[liIndex];
								   String lstrInterfaceName = lClassInterface.getName();
								   
								   String lstrInterfaceCDOName = (String)lhsBOFullNametoCDONameMapping.get(lstrInterfaceName);
								   if (lstrInterfaceCDOName != null) {
									   lhsImplementedInterfaces.add(lstrInterfaceCDOName);
								   }
							   }
						   }
						   
						   if (!ibInheritanceInterfaceSupport) {
							   break;
						   }
						   else {
							   Class lSuperClass = lBO.getSuperclass();
		 					   
		 					   if (40 <= Log._iLogLevel) {
		 							Log.logInfo("Dropping down one level to find more interfaces " + lstrClassNameFull, this);
		 						}
		 					   
		 					   if (lSuperClass != null) {
		 						   String lstrSuperClassName = lSuperClass.getName();
		 						   if (40 <= Log._iLogLevel) {
		 								Log.logInfo("Super Class Found..." + lstrSuperClassName, this);
		 							}
		 						   
		 						   if (!lstrSuperClassName.startsWith("java.")) {
		 								   lstrClassNameFull = lstrSuperClassName;
		 						   }
		 						   else {
		 							   if (40 <= Log._iLogLevel) {
		 									Log.logInfo("Super Class Found starts with java so we are kicking out", this);
		 								}
		 							   
		 							   return lhsImplementedInterfaces;
		 						   }
		 					   }
		 					   else {
			 							if (40 <= Log._iLogLevel) {
			 								Log.logInfo("No Super Class Found...kick out of loop", this);
			 							}
			 							
			 							return lhsImplementedInterfaces;
		 					   }
						   }
					   } while (true);
					   
				   } catch (ClassNotFoundException e) {
					   return lhsImplementedInterfaces;
				   }
			   }
		   }
		   
		   return lhsImplementedInterfaces;
		   
		   
	   }
	   
	   /**
	    * Returns the CDO name of the parent interface, or null. Only the first entry of
	    * getInterfaces, in declaration order, is examined. If it maps to no entity, the search
	    * moves to that interface's own first super-interface.
	    */
	   private String findExtendedInterfaceClass(String astrEntityName) {
		   if (40 <= Log._iLogLevel) {
  			   Log.logInfo("findExtendedInterfaceClass(" + astrEntityName + ")...START", this);
  		   }

	 		   if (40 <= Log._iLogLevel) {
	 			   Log.logInfo("findExtendedInterfaceClass()... CcStaticSchemaTree.getJavaMetaData().isLoaded() = " + CcStaticSchemaTree.getJavaMetaData().isLoaded(), this);
	 			   Log.logInfo("findExtendedInterfaceClass()... ibInheritanceInterfaceSupport = " + ibInheritanceInterfaceSupport, this);
	 		   }
	 		   
	 		  if ((CcStaticSchemaTree.getJavaMetaData().isLoaded()) && ibInheritanceInterfaceSupport) {
			 		  Hashtable lhsBOFullNametoCDONameMapping = createBOFullNameToCDONameMapping();
	 		   
			 		   if (40 <= Log._iLogLevel) {
			 			   Log.logInfo("findExtendedInterfaceClass() lhsBOFullNametoCDONameMapping = " + lhsBOFullNametoCDONameMapping, this);
			 		   }
			 		   
			 		   String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(astrEntityName);
			 		   if (lstrClassNameFull != null) {
			 			   try {
			 				   if (40 <= Log._iLogLevel) {
			 						Log.logInfo("findExtendedInterfaceClass() Try and find inherited matching name", this);
			 					}
			 					   do {
			 						   Class lBO = Class.forName(lstrClassNameFull);
			 						  Class[] lClassArrayInterfaces = lBO.getInterfaces();
			 						   
			 						   //the first implemented interface is treated as the parent interface
			 						   if (lClassArrayInterfaces != null && lClassArrayInterfaces.length > 0) {
			 							   // Any second or later interface is ignored when
			 							   // choosing the parent.
			 							   Class lClassInheritanceSuper = lClassArrayInterfaces[0];
			 							   String lstrInheritanceSuperClassName = lClassInheritanceSuper.getName();
			 							   if (40 <= Log._iLogLevel) {
			 									Log.logInfo("Inheritance Super Class Found..." + lstrInheritanceSuperClassName, this);
			 								}
			 							   
			 							   if (!lstrInheritanceSuperClassName.startsWith("java.")) {
			 								   String lstrCDOName = (String)lhsBOFullNametoCDONameMapping.get(lstrInheritanceSuperClassName);
			 								   if (lstrCDOName != null) {
			 									   if (40 <= Log._iLogLevel) {
			 										   Log.logInfo("findExtendedInterfaceClass() CDO Interface Match === " + lstrCDOName, this);
			 									   }
			 									   return lstrCDOName;
			 								   }
			 								   else {
			 									   if (40 <= Log._iLogLevel) {
			 										   Log.logInfo("findExtendedInterfaceClass() Failed to find a match...drop down to super class: " + lstrInheritanceSuperClassName, this);
			 									   }
			 									   
			 									   lstrClassNameFull = lstrInheritanceSuperClassName;
			 								   }
			 							   }
			 							   else {
			 								   if (40 <= Log._iLogLevel) {
			 										Log.logInfo("Inheritance Super Class Found starts with java so we are kicking out", this);
			 									}
			 								   
			 								   return null;
			 							   }
			 						   }
			 						   else {
			 							if (40 <= Log._iLogLevel) {
			 								Log.logInfo("No Inherited Interfaces Classes Found...kick out of loop", this);
			 							}
			 							
			 							return null;
			 						}
			 					   } while (true);
			 				   
			 			   } catch (ClassNotFoundException e) {
			 				  return null;
			 			   }

			 		   }

	 		   }
	 		   
	 		   return null;
	   }


	   
	   /**
	    * Maps each entity's fully qualified business object class name to "<entity>CDO". Entities
	    * with no class name are skipped. If two entities share one class, the last one enumerated
	    * wins, and Hashtable enumeration order is unspecified.
	    */
	   private Hashtable createBOFullNameToCDONameMapping() {
		   Hashtable lhsLookup = new Hashtable();
		   
		   for (Enumeration lenumEntity = CcStaticSchemaTree._hashEntity.elements(); lenumEntity.hasMoreElements(); ) {
				CcMTNode lCcMTNodeEntity = (CcMTNode) lenumEntity.nextElement();
				CcTreeNode lCcTreeNodeEntity = (CcTreeNode)lCcMTNodeEntity.getUserObject();
				String lstrEntityName = lCcTreeNodeEntity.getIstrName(); 
				String lstrClassName = lCcTreeNodeEntity.getIstrName() + "CDO";
				String lstrClassNameFull = CcStaticSchemaTree.getClassNameForEntity(lstrEntityName);
				if (lstrClassNameFull != null) {
					lhsLookup.put(lstrClassNameFull, lstrEntityName + "CDO");
				}
		   }
		   
		   return lhsLookup;
	   }
	   
	   private void closeClassDef(StringBuffer astrbuf) {
		   astrbuf.append("}\n");   
	   }
	   
	   /**
	    * Unlike closeClassDef, this returns the text, so the caller must append it.
	    */
	   private String closeInterfaceClassDef() {
		   return "}\n";   
	   }

	   /**
	    * The internal and XML names are placed verbatim between double quotes, so they must not
	    * contain quote or backslash characters, or the generated source will not compile. The
	    * boolean is appended as the literal true or false.
	    */
	   private void addContructor(StringBuffer astrbuf, String astrClassName, String astrInternalName, String astrXMLName, boolean abPersistent) {
		   astrbuf.append("   public ");
		   astrbuf.append(astrClassName);
		   astrbuf.append("() {\n");
		   astrbuf.append("      super();\n");
		   astrbuf.append("      setDradazaInternalEntityNameIdentifier(\"");
		   astrbuf.append(astrInternalName);
		   astrbuf.append("\");\n");
   
		   astrbuf.append("      setXMLName(\"");
		   astrbuf.append(astrXMLName);
		   astrbuf.append("\");\n");
   
		   astrbuf.append("      setPersistent(");
		   astrbuf.append(abPersistent);
		   astrbuf.append(");\n");
   
		   astrbuf.append("   }\n");
	   }
}
