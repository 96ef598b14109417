package com.dradaza.reactor.util;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/** This class will load the Dradaza generated classes from an archive.
 */
public class CcClassLoader extends ClassLoader {
    // The archive from which to load resources.
    private Archive iArchiveClasses = null;

    // Will store classes carried in the JAR.
    private Hashtable ihashClasses = new Hashtable();

    // The url for the JDO meta data.
    private URL iURLMetadata = null;

    // The file for the JDO meta data.
    private File iFileMetadata = null;

    // The directory path to temporarily write the metadata into
    private String istrTempDirectoryPath = null;
    // The name of the classloader.
    private String istrClassLoaderName = null;

    /** Standard constructor.
     *  @param astrArchivePath - Should it be a directory or a jar.
     *  @param aParentClassloader Should be at least a CLassLoader.
     *  @param astrClassLoaderName - Name/path of the cdo.
     */
    public CcClassLoader(String astrArchivePath, ClassLoader aParentClassloader,
                         String astrClassLoaderName) throws CcUtilException {
        super(aParentClassloader);
        // Start by setting the temp directory used when extracting the JDO meta data.
        String lstrStudioTempDirectory = CcProperties.getCcProperty(
            "com.dradaza.studio.tempdirectorypath");
        // The studio property is used for archives opened from a path; the other constructor uses
        // the server property.
        istrTempDirectoryPath = lstrStudioTempDirectory;
        // Get the Archive
        Archive lArchiveClasses = CcFileIO.getArchive(astrArchivePath, false);
        intializeVariables(lArchiveClasses, astrClassLoaderName);
        Log.logInfo("Instantiated Class Loader, CcClassLoader=" + this.hashCode(), this);
    }

    /** Standard constructor.
     *  @param aCcDradaza - Holds the Archive of the cdo.
     *  @param aParentClassloader Should be at least a CLassLoader.
     *  @param astrClassLoaderName - Name/path of the cdo.
     */
    public CcClassLoader(CcDradaza aCcDradaza, ClassLoader aParentClassloader,
                         String astrClassLoaderName) throws CcUtilException {
        super(aParentClassloader);

        // Start by setting the temp directory used when extracting the JDO meta data.
        String lstrServerTempDirectory = CcProperties.getCcProperty(
            "com.dradaza.ccserver.tempdirectorypath");
        istrTempDirectoryPath = lstrServerTempDirectory;

        // This archive comes from the given CcDradaza and is not opened here.
        Archive lArchiveClasses = aCcDradaza.iarchive;
        intializeVariables(lArchiveClasses, astrClassLoaderName);
        Log.logInfo("Instantiated Class Loader, CcClassLoader=" + this.hashCode(), this);
    }

    /** Initialize the archive and name.
     * @param aArchiveClasses archive containing resources
     * @param astrClassLoaderName the name of the archive
     */
    private void intializeVariables(Archive aArchiveClasses,
                                    String astrClassLoaderName) {
        iArchiveClasses = aArchiveClasses;
        istrClassLoaderName = astrClassLoaderName;
        Log.logInfo("CcClassLoader.intializeVariables(..) aArchiveClasses = " + aArchiveClasses, this);
        Log.logInfo("CcClassLoader.intializeVariables(..) astrClassLoaderName = " + astrClassLoaderName, this);
    }



    /** Load the class.
     *
     *  @param astrClassName rtemplate name ie.
     *                       intg_template.intg.ContainerTestContainer
     */
    public Class loadClass(String astrClassName, boolean abResolve) throws
        ClassNotFoundException {
        // Return the class if it has already been loaded
        Class lClass = null;
        // Classes this loader defined are returned from its own cache before any delegation. This
        // also keeps defineClass from being called twice for the same name, which the JVM rejects
        // with a LinkageError.
        lClass = (Class) ihashClasses.get(astrClassName);
        if (null != lClass) {
            return lClass;
        }


        // Only Dradaza generated classes are loaded from the archive; all others are delegated to the parent classloader
        if (!astrClassName.startsWith("corticonrules_inmemory") &&
            !astrClassName.startsWith("corticonrules_db") &&
            !astrClassName.startsWith("corticoncdo")) {
            // Only names starting with these three prefixes are looked up in the archive, and
            // never in the parent first. Every other name goes through the standard parent
            // delegation.
            return super.loadClass(astrClassName, abResolve);
        }
        // A prefixed name with no package part, such as "corticoncdo" alone, is rejected without
        // touching the archive.
        if (astrClassName.lastIndexOf(".") < 0) {
            throw new ClassNotFoundException(astrClassName);
        }

        // Get the class data
        byte[] lbyteClassData = loadClassData(astrClassName);
        if (lbyteClassData == null) {
            throw new ClassNotFoundException(astrClassName);
        }

        lClass = defineClass(astrClassName, lbyteClassData, 0,
                             lbyteClassData.length);

        // The class is cached before resolving, so later requests for this name return the same
        // Class object.
        ihashClasses.put(astrClassName, lClass);

        if (abResolve && lClass != null) {
            resolveClass(lClass);
        }
        if (lClass == null) {
            throw new ClassNotFoundException(astrClassName);
        }
        return lClass;
    }

    /** Read bytes into memory and return them.
     *
     *
     *  @param astrClassName The name of the class to read into a byte array.
     *  @return              Byte array of the class.
     *
     *  @throws ClassNotFoundException if class can't be found in the archive
     */
    private byte[] loadClassData(String astrClassName) throws
        ClassNotFoundException {
        Log.logDebug("Loading class data : " + astrClassName, this);
        // Maps a binary name to an archive entry path, e.g. "corticoncdo.a.B" becomes
        // "corticoncdo/a/B.class".
        String lstrClassUri = astrClassName.replace('.', '/');
        lstrClassUri = lstrClassUri + ".class";
        byte[] lbyteClassData = iArchiveClasses.getEntryContent(lstrClassUri);
        if (lbyteClassData == null) {
            throw new ClassNotFoundException(
                "JAR class entry is null for class = " +
                astrClassName);
        }
        return lbyteClassData;
    }

    /** Load the dradaza classes.
     * Throws ClassNotFoundException if any class of the archive can't be loaded.
     */
    public boolean loadDradazaClasses() throws ClassNotFoundException {
        // The result is always true. A failure surfaces only as the ClassNotFoundException from
        // loadClass.
        boolean lbSuccess = true;
        Set lsetClassFiles = CcUtil.getAllClassesFromArchive(iArchiveClasses, true);
        Iterator lIt = lsetClassFiles.iterator();
        String lstrClassName = "";
        while (lIt.hasNext()) {
            lstrClassName = (String) lIt.next();
            // The loop stops at the first class that cannot be loaded. Classes defined before it
            // stay in the cache.
            loadClass(lstrClassName, true);
        }
        return lbSuccess;
    }

    /** @return a reference to the hashtable of loaded classes.
     */
    public Hashtable getHashClasses() {
        // This is the live cache itself, so changes made by a caller affect later loadClass calls.
        return ihashClasses;
    }

    /** For debug only.
     *  Print the dependencies of the class.
     */
    private void printClassDependancy(Vector avectOuterClasses) {
        Class lClass = null;
        Iterator liOuterClasses = avectOuterClasses.iterator();
        while (liOuterClasses.hasNext()) {
            lClass = (Class) liOuterClasses.next();
            Log.logDebug("<<<<<<<<<<<<<<<Inner classes for " + lClass.getName() +
                         ">>>>>>>>>>>>>>>", this);
            for (int liIndex = 0; liIndex < lClass.getClasses().length;
                         liIndex++) {
                Log.logDebug("Inner class =" +
                             lClass.getClasses()[liIndex].getName(), this);
            }
            Log.logDebug("<<<<<<<<<<<<<<<------------------------------>>>>>>>>>>>>>>>",
                         this);
        }
    }

    /** Return the desired resource.
     *
     *  @param astrUrl Resource id.
     *  @return        null or resource.
     */
    public URL getResource(String astrUrl) {
        // Only the exact name "package.jdo" is served from the archive. findResource is not
        // overridden here, so other names resolve only through the parent.
        if (astrUrl.equals("package.jdo")) {
            // The url is created the first time it is referenced, and recreated if its file is gone.
            if (iURLMetadata == null) {
                // If writing the file fails, the URL stays null and null is returned. The next
                // request tries again.
                defineMetaDataURL();
            }
            else {
                checkMetaDataURL();
            }
            return iURLMetadata;
        }
        return super.getResource(astrUrl);
    }

    /** Write the package.jdo to external file and return a url ref to it.
     */
    private void defineMetaDataURL() {
        String lstrCdoPackageJdoName = "internal.jdo";
        try {
            String lstrFileName = istrClassLoaderName;
            // The loader name picks the file, e.g. name "X" gives "<temp
            // dir>/DradazaDatabaseX.jdo". Loaders with the same name and temp directory write the
            // same file.
            lstrFileName = "DradazaDatabase" + lstrFileName;
            lstrCdoPackageJdoName = "external.jdo";

            // Setup the temp directory if necessary
            File lFileTempDir = new File(istrTempDirectoryPath);
            if (!lFileTempDir.exists()) {
                boolean lbSuccess = lFileTempDir.mkdirs();
                // A failure here is only logged. Opening the output file below then fails with an
                // IOException, which is also only logged.
                if (lbSuccess == false) {
                    Log.logInfo(
                        "Failed to create Temp Directory at location : " +
                        istrTempDirectoryPath, this);
                }
            }

            String lstrTempFilePath = istrTempDirectoryPath + File.separator +
                                      lstrFileName + ".jdo";
            File lFileTemp = new File(lstrTempFilePath);
            // Make sure the file is removed when the JVM exits.
            lFileTemp.deleteOnExit();

            try (FileOutputStream lFileWriter = new FileOutputStream(lFileTemp)) {
                lFileWriter.write(CcFileIO.readBytesFromJar(iArchiveClasses,
                    lstrCdoPackageJdoName));
            }
            // The File is kept so checkMetaDataURL can notice if it is deleted while the JVM runs.
            iFileMetadata = lFileTemp;
            iURLMetadata = lFileTemp.toURL();
        }
        catch (IOException e) {
            Log.logException(e);
        }
        catch (CcUtilException e) {
            Log.logException(e);
        }
    }

    /** Check that the last referenced url still exists. If not recreate it.
     */
    private void checkMetaDataURL() {
        // Check that the last referenced url still exists. If not, recreate it.
        if (iFileMetadata == null || iFileMetadata.isFile() == false) {
            // Rewrites the file from the archive when it was removed after the URL was first
            // handed out.
            defineMetaDataURL();
        }

    }

    /** Release any resources.
     */
    public void clear() {
        // Only the archive reference is dropped. Cached classes and the metadata file remain.
        iArchiveClasses = null;
    }
}
