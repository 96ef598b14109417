package com.dradaza.cdo;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcJavaCompiler;
import com.dradaza.reactor.util.CcJavaCompilerException;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcUtilRegistryException;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class DradazaDataObjectGenerator {
    private String istrListenerTemplateURI = istrDradazaBase + "\\etc\\" + "CDOListenerImpl.java.template";
    private String istrNameTag = "<name>";
    private String istrFullNameTag = "<fullname>";
    private String istrUpdatesTag = "<updates>";
    private HashMap imapDataObjects = new HashMap();

    /**
     * Maps vocabulary type names to Java class names, for example Integer becomes Long. Any other
     * name, and null, passes through unchanged.
     */
    private String convertType(String astrType) {
        if (astrType==null) return null;
        if (astrType.equals("Integer")) return "Long";
        else if (astrType.equals("Decimal")) return "BigDecimal";
        else if (astrType.equals("DateTime")) return "Date";
        else return astrType;
    }

    public String toString() {
        return imapDataObjects.toString();
    }

    /**
     * For example, ("C:\tmp", "com.fruit") gives "C:\tmp\com\fruit". An empty package returns the
     * base unchanged. The separator is always a backslash.
     */
    private String getPackageDir(String astrTempDirectory, String astrPackageName)
               throws CcJavaCompilerException {
        String lstrBaseDir = astrTempDirectory;
        StringTokenizer lTok = new StringTokenizer(astrPackageName, ".");
        while (lTok.hasMoreTokens()) {
            String lstrSubDir = lTok.nextToken();
            lstrBaseDir += "\\";
            lstrBaseDir += lstrSubDir;
        }
        return lstrBaseDir;
    }

    /**
     * This method returns a partial path for a qualified package name.
     * Ex:  com.fruit.juicer returns com\fruit\juicer
     **/
    private String getPackagePath(String astrPackageName) {
        // An empty package name yields "".
        String lstrBaseDir = "";
        StringTokenizer lTok = new StringTokenizer(astrPackageName, ".");
        while (lTok.hasMoreTokens()) {
            String lstrSubDir = lTok.nextToken();
            lstrBaseDir += lstrSubDir;
            if (lTok.hasMoreTokens()) lstrBaseDir += "\\";
        }
        return lstrBaseDir;
    }

    private boolean loadListenerTemplate(StringBuffer astrbuf, String astrName, String astrFullName) {
        // The template is loaded only when the property is exactly "true". Otherwise nothing is
        // appended and false is returned.
        String lstrBuild = CcProperties.getCcProperty("com.dradaza.reactor.rulebuilder.jdo.BuildTranslator", "false");
        if (!lstrBuild.equals("true")) return false;

        try {
            // The template is appended after whatever astrbuf already holds, and tags in that
            // earlier text are replaced too.
            astrbuf.append(CcFileIO.read(istrListenerTemplateURI));

            // Each pass searches again from the start, so every tag is replaced. astrName and
            // astrFullName must not contain the tag text, or the loop never ends.
            for (int liIdx = astrbuf.indexOf(istrNameTag);
                 liIdx > -1; liIdx = astrbuf.indexOf(istrNameTag)) {
                astrbuf.replace(liIdx, liIdx + istrNameTag.length(), astrName+"Listener");
            }

            for (int liIdx = astrbuf.indexOf(istrFullNameTag);
                 liIdx > -1; liIdx = astrbuf.indexOf(istrFullNameTag)) {
                astrbuf.replace(liIdx, liIdx + istrFullNameTag.length(), astrFullName);
            }

            return true;
                
        } catch (CcUtilException e) {
            Log.logException(e);
            return false;
        }
    }

    private void addUpdateCase(StringBuffer astrbufL, String astrEntity, String astrAttr, String astrFeatureId, String astrType) {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("case ");
        lstrbuf.append(astrFeatureId);
        lstrbuf.append(":\n      ");
        String lstrType = CcStaticSchemaTree.getAttributeJavaDataType(astrEntity, astrAttr);

        String lstrSetMethod = CcStaticSchemaTree.getAttributeObjectSetMethodOrDefault(astrEntity, astrAttr);
        // Append astrType because lstrType might be a Java Object. Ie: Date vs TimeStamp.
        lstrbuf.append(convertSetter(lstrSetMethod, astrType, lstrType));
	
        // Each case is inserted just before the tag, so cases keep the order of the calls. The tag
        // stays in place for the next case until removeUpdatesTag strips it. If the tag is absent,
        // the case is silently dropped.
        int liIdx = astrbufL.indexOf(istrUpdatesTag);
        if (liIdx>-1) astrbufL.insert(liIdx, lstrbuf.toString());        
    }

    private void addUpdateAssocCase(StringBuffer astrbufL, String astrEntity, String astrAttr, String astrFeatureId, String astrType) {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("case ");
        lstrbuf.append(astrFeatureId);
        lstrbuf.append(":\n      ");
        String lstrType = CcStaticSchemaTree.getAssociationJavaDataType(astrEntity, astrAttr);
        String lstrSetMethod = CcStaticSchemaTree.getAttributeObjectSetMethodOrDefault(astrEntity, astrAttr);
        lstrbuf.append(convertSetter(lstrSetMethod, astrType, lstrType));
	
        int liIdx = astrbufL.indexOf(istrUpdatesTag);
        if (liIdx>-1) astrbufL.insert(liIdx, lstrbuf.toString());        
    }

    // Assumes direction of return type to setter method.
    private String convertObjectSetter(String astrSetMethod, String astrType) {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("   iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("((");
        lstrbuf.append(astrType);
        lstrbuf.append(")aobjValue); return true;\n      ");
        return lstrbuf.toString();        
    }

    // Assumes direction of return type to setter method.
    private String convertNewObjectSetter(String astrSetMethod, String astrCastType, String astrNewType, String astrValueCall) {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("   if (aobjValue != null) iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("(new ");
        lstrbuf.append(astrNewType);
        lstrbuf.append("((");
        lstrbuf.append(astrCastType);
        lstrbuf.append(")aobjValue)");
        if (astrValueCall!=null) {
            lstrbuf.append('.');
            lstrbuf.append(astrValueCall);
        }
        lstrbuf.append(")); else iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("(null); return true;\n      ");
        return lstrbuf.toString();        
    }

    // Assumes direction of return type to setter method.
    private String convertPrimitiveSetter(String astrSetMethod, String astrCastType, String astrPrimitive) {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("   if (aobjValue != null) {\n         iobjClient.");
        lstrbuf.append(astrSetMethod);
        lstrbuf.append("(((");
        lstrbuf.append(astrCastType);
        lstrbuf.append(")aobjValue).");
        lstrbuf.append(astrPrimitive);
        lstrbuf.append("Value());\n         return true;\n   } else { return false; }\n      ");
        return lstrbuf.toString();        
    }
    
    /**
     * Builds the body of one generated switch case that assigns aobjValue to iobjClient. It
     * dispatches on the vocabulary type, then on the Java type of the setter. A null argument, or
     * an unsupported Decimal, Integer or Collection target, gives a case that returns false.
     */
    private String convertSetter(String astrSetMethod, String astrTypeFrom, String astrTypeTo) {
        if (astrTypeFrom==null||astrTypeTo==null||astrSetMethod==null) return "   return false;\n";
        StringBuffer lstrbuf = new StringBuffer();
        if (astrTypeFrom.equals("String")) return convertObjectSetter(astrSetMethod, astrTypeTo);
        else if (astrTypeFrom.equals("Boolean"))
            if (astrTypeTo.equals("boolean")) return convertPrimitiveSetter(astrSetMethod, "Boolean", "boolean");
            else return convertObjectSetter(astrSetMethod, astrTypeTo);
        else if (astrTypeFrom.equals("Date")) return convertNewObjectSetter(astrSetMethod, "OclDate", astrTypeTo, "getTime()");
        else if (astrTypeFrom.equals("BigDecimal"))
            if (astrTypeTo.equals("java.math.BigDecimal")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "doubleValue()");
            else if (astrTypeTo.equals("java.lang.Double")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "doubleValue()");
            else if (astrTypeTo.equals("double")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else if (astrTypeTo.equals("java.lang.Float")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "floatValue()");
            else if (astrTypeTo.equals("float")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else Log.logWarning("Unsupported Decimal type:" + astrTypeTo, this);
        else if (astrTypeFrom.equals("Long"))
            if (astrTypeTo.equals("java.math.BigInteger")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "toString()");
            else if (astrTypeTo.equals("java.lang.Long")) return convertObjectSetter(astrSetMethod, astrTypeFrom);
            else if (astrTypeTo.equals("long")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else if (astrTypeTo.equals("java.lang.Integer")) return convertNewObjectSetter(astrSetMethod, astrTypeFrom, astrTypeTo, "intValue()");
            else if (astrTypeTo.equals("int")) return convertPrimitiveSetter(astrSetMethod, astrTypeFrom, astrTypeTo);
            else Log.logWarning("Unsupported Integer type:" + astrTypeTo, this);
        else if (!astrTypeFrom.equals("Collection")) return convertObjectSetter(astrSetMethod, astrTypeTo);
        else if (astrTypeTo.equals("java.util.Collection")) return convertObjectSetter(astrSetMethod, astrTypeTo);

        // lstrbuf is never filled above, so reaching this point always yields "return false".
        if (lstrbuf.length()==0)
            lstrbuf.append("   return false;\n");

        return lstrbuf.toString();
    }

    /**
     * Only the first tag is removed, and addUpdateCase never adds another.
     */
    private void removeUpdatesTag(StringBuffer astrbufL) {
        int liIdx = astrbufL.indexOf(istrUpdatesTag);
        if (liIdx>-1) astrbufL.replace(liIdx, liIdx + istrUpdatesTag.length(), "");                        
    }

    public void extractClassesFromVocabularyJar(HashSet lhsChangedClasses, String astrTempDirectory) throws CcUtilException, CcJavaCompilerException {

	Map lmapArchiveEntries = CcStaticSchemaTree._archive.getEntries();
        Set lsetArchiveEntries = lmapArchiveEntries.keySet();
        Iterator litArchiveEntries = lsetArchiveEntries.iterator();

	while(litArchiveEntries.hasNext()) {
	    String lstrArchiveUri = (String)litArchiveEntries.next();

	    // Only classes absent from lhsChangedClasses are written out. Changed ones are expected to
	    // come from compiling the new sources.
	    if(lstrArchiveUri.endsWith("class")) {
		// find entries ending with class - for each check if the filename is contained in the list Java filenames set; if not write 
		// contents of that entry out to a file in the specified tempdir
		String lstrClassName = getClassName(lstrArchiveUri);
  		if(!lhsChangedClasses.contains(lstrClassName)) {
		    String lstrOutputFileName = astrTempDirectory + File.separator + lstrArchiveUri;
		    // Checked before any directory is made or byte written, so an entry such as
		    // "../x.class" stops the whole extraction with an exception.
		    if(!isInsideDirectory(new File(astrTempDirectory + File.separator), new File(lstrOutputFileName))) {
			throw new IllegalArgumentException("Archive entry resolves outside of the target directory: " + lstrArchiveUri);
		    }
		    //NOTE: if a directory called "com\fruit\juicer" does not exist, it gets
		    //created on the fly. The file written has the same name as the class, ie Apple.class
		    String lstrOutputDirectoryName = astrTempDirectory + File.separator + CcFileIO.getFilePathOnly(lstrArchiveUri);
		    File lFile = new File(lstrOutputDirectoryName);
		    if(!lFile.exists()){
			lFile.mkdirs();
		    }

		    byte[] lbyteArray = CcStaticSchemaTree._archive.getEntryContent(lstrArchiveUri);
		    // this is the case for folder entries in a jar file, continue with next file
		    if(lbyteArray==null) continue;
		    CcFileIO.writeBinaryFile(lstrOutputFileName, lbyteArray);
		}
	    }
	}
    }

    public void importSourceCodeIntoJar(HashSet lhsChangedClasses, HashMap amapDataObjects) throws CcUtilException {

        // if the property to retain Java files is false, don't bother copying them
        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.util.SaveJava", "false");
        if(lstrProp.equals("true")){
            Iterator litChangedClasses = lhsChangedClasses.iterator();
            while(litChangedClasses.hasNext()){
                String lstrClassName = (String)litChangedClasses.next(); 
                String lstrSourceCode = (String)amapDataObjects.get(lstrClassName);
                // The ".javasource" extension is what removeOldSourceAndClassFiles looks for. A
                // key missing from amapDataObjects writes null as the source.
                String lstrArchiveUri = getArchiveUri(lstrClassName, "javasource");
                CcFileIO.overwriteInJar(CcStaticSchemaTree._archive, lstrArchiveUri, lstrSourceCode, true, false);
            }
        }
    }

    /**
     * Returns a new set, so callers may change it without touching the keys of amapDataObjects.
     */
    public HashSet getChangedClasses(HashMap amapDataObjects) throws CcUtilException {

        // create a HashSet of the keys of the source code objects, that correspond to the fully qualified java class names of the objects
	HashSet lhsChangedClasses = new HashSet();
	Iterator lIt = amapDataObjects.keySet().iterator();
	while (lIt.hasNext()) {
	   String lstrKeyFullyQualifiedName = (String)lIt.next();
	   lhsChangedClasses.add(lstrKeyFullyQualifiedName);
	}

        return lhsChangedClasses;
    }

    /**
     * Both paths are made canonical, so "..", "." and symbolic links are resolved before
     * comparing. The base gets a trailing separator so that "/tmp/cdo" does not accept
     * "/tmp/cdo2/X.class". Any IOException counts as outside.
     */
    private boolean isInsideDirectory(File aFileBase, File aFile) {
        try {
            String lstrBase = aFileBase.getCanonicalPath();
            if (!lstrBase.endsWith(File.separator)) lstrBase += File.separator;
            return aFile.getCanonicalPath().startsWith(lstrBase);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The extension is astrExtension, for example ("com.a.B", "class") gives "com/a/B.class". A
     * name without a package has no dot, and substring(0, -1) throws.
     */
    public String getArchiveUri(String astrFullyQualifiedClassName, String astrExtension){
        // ie: com.human.dealer.Swet becomes com/human/dealer/Swet.java
	int liDotIndex = astrFullyQualifiedClassName.lastIndexOf(".");
	String lstrClassName = astrFullyQualifiedClassName.substring(liDotIndex+1);
	String lstrPackageName = astrFullyQualifiedClassName.substring(0, liDotIndex);
	lstrPackageName = CcUtil.replaceString(lstrPackageName, ".", "/");
	return lstrPackageName + "/" + lstrClassName + "." + astrExtension;
    }

    /**
     * Drops the text after the last dot and turns slashes into dots, for example "com/a/B.class"
     * becomes "com.a.B". A URI without a dot makes substring throw.
     */
    public String getClassName(String astrArchiveUri){
	int liDotIndex = astrArchiveUri.lastIndexOf(".");
	String lstrClassName = astrArchiveUri.substring(liDotIndex+1);
	String lstrClassRaw = astrArchiveUri.substring(0, liDotIndex);
	return CcUtil.replaceString(lstrClassRaw, "/", ".");
    }    

    public void importClassesIntoJar(String astrPackage, String astrPackageDirPath, HashSet lhsChangedClasses) throws CcUtilException {

        File lFileClassDirectory = new File(astrPackageDirPath);
        if(!lFileClassDirectory.isDirectory()){
            throw new IllegalArgumentException("Purported class directory URI is not actually a directory");
        }

        // get all of the files in that directory only
        File[] lFileArray = lFileClassDirectory.listFiles();
        for(int liFileIndex = 0; liFileIndex < lFileArray.length; liFileIndex++){
            if(lFileArray[liFileIndex].isDirectory()) continue;
            String lstrFileName = CcFileIO.getFileName(lFileArray[liFileIndex].getAbsolutePath());
            if(lstrFileName.endsWith("class")){
		// construct its fullyqualifiedClassName
		String lstrClassName = astrPackage +"."+ CcFileIO.getFileNameOnly(lstrFileName);
   		// only overwrite the entry if it is in this list
        	if(lhsChangedClasses.contains(lstrClassName)){
                    // get its bytecode
                    byte[] lbyClassByteCode = CcFileIO.readBinaryFile(lFileArray[liFileIndex].getAbsolutePath());
                    // overwrite in jar, but never rename, as you oly ever want to add or delete
                    String lstrArchiveUri = getArchiveUri(lstrClassName, "class");
                    CcFileIO.overwriteInJar(CcStaticSchemaTree._archive, lstrArchiveUri, lbyClassByteCode, true, false);
                }
            }
        }
    }

    public void removeJavaFilesFromCDODir(String astrCDODirectory) throws CcUtilException {
        File lFileSourceDirectory = new File(astrCDODirectory);
        if(!lFileSourceDirectory.isDirectory()){
            throw new IllegalArgumentException("Purported source directory URI is not actually a directory");
        }
        // get all of the files in that directory only
        File[] lFileArray = lFileSourceDirectory.listFiles();
        // This is not recursive, and a failed delete is ignored.
        for(int liFileIndex = 0; liFileIndex < lFileArray.length; liFileIndex++){
            if(lFileArray[liFileIndex].isDirectory()) continue;
            String lstrAbsolutePath = lFileArray[liFileIndex].getAbsolutePath(); 
            String lstrFileName = CcFileIO.getFileName(lstrAbsolutePath);
            if(lstrFileName.endsWith("java")){
                File lFileSource = new File(lstrAbsolutePath);
                lFileSource.delete();
            }
        }    
    }
    
    public void removeOldSourceAndClassFiles(HashMap amapDataObjects) throws CcUtilException {

        // delete everything in the jar if its source and class files when the source code is not in the current changedclasses list
	// if it is in that list, leave it alone as it will be subsequently overwritten anyway
        String lstrProp = CcProperties.getCcProperty("com.dradaza.reactor.util.SaveJava", "false");
        boolean lbSaveJava = lstrProp.equals("true");

	Map lmapArchiveEntries = CcStaticSchemaTree._archive.getEntries();
        Set lsetArchiveEntries = lmapArchiveEntries.keySet();
        // The keys are copied into a Vector first so that the loop walks a fixed list while
        // deleteFromJar removes entries from the archive.
        Vector lvectArchiveEntries = new Vector();
        lvectArchiveEntries.addAll(lsetArchiveEntries);

       	for(int liIndex=0;liIndex<lvectArchiveEntries.size(); liIndex++){
            String lstrArchiveUri = (String)lvectArchiveEntries.get(liIndex);

            // Plain ".java" entries are always removed. "javasource" does not end in "java", so
            // those entries are handled only by the next check.
            if(lstrArchiveUri.endsWith("java")){
                CcFileIO.deleteFromJar(CcStaticSchemaTree._archive, lstrArchiveUri, false, true);
            }

            // if this is this a source code entry, and it is not being overwritten anyway, get rid of it
 	    if(lstrArchiveUri.endsWith("javasource")){
                String lstrClassName = getClassName(lstrArchiveUri);
   		if(!lbSaveJava || !(amapDataObjects.containsKey(lstrClassName))){
           	    CcFileIO.deleteFromJar(CcStaticSchemaTree._archive, lstrArchiveUri, false, true);
		}
            }

	    // Classes no longer in amapDataObjects are dropped. Current ones stay until
	    // importClassesIntoJar overwrites them.
	    if(lstrArchiveUri.endsWith("class")){
                String lstrClassName = getClassName(lstrArchiveUri);
   		if(!(amapDataObjects.containsKey(lstrClassName))){
           	    CcFileIO.deleteFromJar(CcStaticSchemaTree._archive, lstrArchiveUri, false, true);
		}
            }

        }
    }
    
    /**
     * For example, "apple" becomes "Apple". Null and "" are returned as given.
     */
    private String upperCaseFirstCharacter(String astrName) {
        if (astrName==null) return null;
        if (astrName.length()==0) return astrName;
        return "" + Character.toUpperCase(astrName.charAt(0)) + astrName.substring(1);        
    }

    public String getTempCDODir() throws CcJavaCompilerException {
        return getBaseDir() + "\\" + "compilertempcdo";
    }    
    
    public String getBaseDir() throws CcJavaCompilerException {
        String lstrDradazaBase = CcProperties.getCcProperty("corticonbase");
	new CcJavaCompiler();
        try {
            lstrDradazaBase = CcUtil.fixDirectory(lstrDradazaBase);
	    return lstrDradazaBase;
        } catch (CcUtilRegistryException e) {
            throw new CcJavaCompilerException(e, e.getMessage());
        }    

    }    
    
    public void writeObjectsToFile(String astrTempDir, HashMap ahmDataObjects) throws CcUtilException {
        // break down code object fully qualified name 
        // ie: name = <code_root_dir>\go\fruit.apple.java
        
        // keySet holds all of the fully qualified class names
        
        writeObjectsToFile(astrTempDir, ahmDataObjects.keySet(), ahmDataObjects, true);
    }

    public void writeObjectsToFile(String astrTempDir, HashMap ahmDataObjects, boolean abDeleteCurrentDirectory) throws CcUtilException {
        // break down code object fully qualified name 
        // ie: name = <code_root_dir>\go\fruit.apple.java
        
        // keySet holds all of the fully qualified class names
        
        writeObjectsToFile(astrTempDir, ahmDataObjects.keySet(), ahmDataObjects, abDeleteCurrentDirectory);
    }

    public void writeObjectsToFile(String astrTempDir, Set lsetChangedClasses, HashMap ahmDataObjects,
	boolean abDeleteCurrentDirectory) throws CcUtilException {
        // When the flag is set, the whole temp directory is removed first, so files from earlier
        // runs do not survive. Only names in lsetChangedClasses are written. A name missing from
        // the map yields null code.
        if(abDeleteCurrentDirectory) CcFileIO.removeDirectory(astrTempDir);

	Iterator lIt = lsetChangedClasses.iterator();
	while (lIt.hasNext()) {
	   String lstrFullyQualifiedName = (String)lIt.next();
	   String lstrCode = (String)ahmDataObjects.get(lstrFullyQualifiedName);
	   // ie: conver com.human.dealer.Swet to com/human/dealer/Swet.java
	   String lstrJarUri = getArchiveUri(lstrFullyQualifiedName, "java");
           String lstrKey = astrTempDir + File.separator + lstrJarUri;
           CcFileIO.create(lstrKey, lstrCode);
        }
    }
    
    public File getSourceBuildXmlFile() throws CcJavaCompilerException {
        return new File(getBaseDir() + "\\etc\\build.xml");
    }

}
