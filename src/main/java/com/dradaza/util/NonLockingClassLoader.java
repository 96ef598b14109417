/*
 * Loads classes whose names start with a registered prefix straight from an Archive's entries,
 * defines them in this loader and caches each result; other names go to the parent loader. It also
 * serves registered resources by copying them from the archive into a temp directory once and
 * returning a file URL, while all other resources go through the normal lookup. Prefixes and
 * auto-extract names must be registered before the matching loadClass or getResource calls for
 * them to take effect.
 */
package com.dradaza.util;

import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class NonLockingClassLoader extends ClassLoader {

  private Archive iArchive = null;
  /**
   * Holds the classes this loader has defined, by name, and is checked first on every loadClass,
   * so each class is defined only once here; defining the same name twice in one loader fails.
   */
  private Hashtable ihashClasses = new Hashtable();
  private URL iURLMetadata = null;
  private File iFileMetadata = null;
  private Set isetClassPrefixes = new HashSet();
  /**
   * Maps the suffix a resource request must end with to the archive entry name to extract; the
   * extracted File for each suffix is cached in ihmAutoExtractFiles.
   */
  private HashMap ihmAutoExtractFileNames = new HashMap();
  private HashMap ihmAutoExtractFiles = new HashMap();
  private String istrTempDirectoryPath = null;

  public NonLockingClassLoader(Archive aArchive, ClassLoader aParentClassLoader, String astrTempDirectoryPath) {
    super(aParentClassLoader);
    iArchive = aArchive;
    istrTempDirectoryPath = astrTempDirectoryPath;
    Log.logDebug("Instantiated NonLockingClass Loader=" + hashCode(), this);
  }

  /**
   * Class prefixes of classes that will be handled by this class loader
   */
  public void addClassPrefix(String astrClassPrefix) {
    isetClassPrefixes.add(astrClassPrefix);
  }

  public void addAutoExtractFile(String astrFileNameExpected, String astrFileNameActual) {
    ihmAutoExtractFileNames.put(astrFileNameExpected, astrFileNameActual);
  }

  public Class loadClass(String astrClassName, boolean abResolve) throws ClassNotFoundException {

    Class lClass = null;

    // A cached class returns at once, without resolving it again.
    lClass = (Class)ihashClasses.get(astrClassName);
    if (lClass != null)
      return lClass;

    if (Log._iLogLevel >= Log.DEBUG) {
      Log.logDebug("Method loadClass invoked, finding class="  + astrClassName  + ", resolve=" + abResolve
             + ", class loader=" + hashCode(), this);
    }

    boolean lbFound = false;
    Iterator litPackagePrefixes = isetClassPrefixes.iterator();

    while (litPackagePrefixes.hasNext()) {
      String lstrPackagePrefix = (String)litPackagePrefixes.next();
      // Any matching prefix is enough, and the test is a plain string prefix: com.a matches
      // com.a.B and also com.ab.C.
      if (astrClassName.startsWith(lstrPackagePrefix)) {
        lbFound = true;
        break;
      }
    }

    if (!lbFound) {
      return super.loadClass(astrClassName, abResolve);
    }

    // Names without a package are refused even when a prefix matched.
    if (astrClassName.lastIndexOf(".") < 0) {
      throw new ClassNotFoundException(astrClassName);
    }

    // For example, com.x.Foo is read from the archive entry com/x/Foo.class.
    byte[] lbyteClassData = loadClassData(astrClassName);
    if (lbyteClassData == null) {
      throw new ClassNotFoundException(astrClassName);
    }

    lClass = defineClass(astrClassName, lbyteClassData, 0, lbyteClassData.length);
    ihashClasses.put(astrClassName, lClass);

    if (abResolve && lClass != null) {
      resolveClass(lClass);
    }
    // throw ClassNotFound if defineClass did not return a class
    if (lClass == null)
      throw new ClassNotFoundException(astrClassName);

    return lClass;
  }

  private byte[] loadClassData(String astrClassName) throws ClassNotFoundException {
    Log.logDebug("Loading class data: " + astrClassName, this);
    String lstrClassUri = astrClassName.replace('.', '/');
    lstrClassUri = lstrClassUri + ".class";
    byte[] lbyteClassData = iArchive.getEntryContent(lstrClassUri);
    if (lbyteClassData == null) {
      throw new ClassNotFoundException("JAR class entry is null for class = " + astrClassName);
    }
    return lbyteClassData;
  }

  public Hashtable getHashClasses() {
    return ihashClasses;
  }

  /**
   * Override to provide a way to retrieve a specific files from the JAR.
   * Registered files are extracted from the JAR to temp files that can
   * then be retrieved by a URL that points to the temp file.
   *
   * Registration occurs by calling the public addAutoExtractFile() method.
   */
  public URL getResource(String astrUrl) {
    Iterator litAutoExtractFiles = ihmAutoExtractFileNames.keySet().iterator();

    String lstrAutoExtractFileExpected = null;

    boolean lbFound = false;
    while (litAutoExtractFiles.hasNext()) {
      lstrAutoExtractFileExpected = (String)litAutoExtractFiles.next();
      // Matching is by suffix, so a request for any path ending in a registered name is
      // redirected; if several registered names match, the first in the key set's iteration wins.
      if (astrUrl.endsWith(lstrAutoExtractFileExpected)) {
        lbFound = true;
        break;
      }
    }

    if (!lbFound) {
      return super.getResource(astrUrl);
    }

    String lstrAutoExtractFileActual = (String)ihmAutoExtractFileNames.get(lstrAutoExtractFileExpected);

    File lFile = (File)ihmAutoExtractFiles.get(lstrAutoExtractFileExpected);
    // The entry is extracted only on the first request for this suffix, and later requests reuse
    // the same temp file.
    if (lFile == null) {
      lFile = extractToTemporaryFile(lstrAutoExtractFileActual);
      ihmAutoExtractFiles.put(lstrAutoExtractFileExpected, lFile);
    }

    try {
      return lFile.toURL();
    } catch (MalformedURLException e) {
      Log.logException(e);
      return null;
    }
  }

  /**
   * The Temp file is marked for cleanup at VM normal exit.
   */
  private File extractToTemporaryFile(String lstrAutoExtractFileActual) {
    try {
      File lFileTempDir = new File(istrTempDirectoryPath);
      if( !lFileTempDir.exists() ) {
        // A failed mkdirs is only logged; the FileOutputStream below then throws, and that
        // IOException is rethrown as a RuntimeException.
        boolean lbSuccess = lFileTempDir.mkdirs();
        if(!lbSuccess) {
          Log.logInfo("Failed to create Temp Directory at location : " + istrTempDirectoryPath , this);
        }
      }
      // The millisecond prefix keeps repeated extractions apart, so a.xml becomes
      // <tempdir>/<millis>_a.xml.
      String lstrTempFilePath = istrTempDirectoryPath + File.separator + System.currentTimeMillis() + "_" + lstrAutoExtractFileActual;
      File lFileTemp = new File(lstrTempFilePath);
      lFileTemp.deleteOnExit();
      FileOutputStream lFileWriter = new FileOutputStream(lFileTemp);
      try {
        lFileWriter.write(CcFileIO.readBytesFromJar(iArchive, lstrAutoExtractFileActual));
      } finally {
        lFileWriter.close();
      }
      return lFileTemp;
    } catch (IOException e) {
      Log.logException(e);
      throw new RuntimeException("NonLockingClassLoader.extractToTemporaryFile(...) - IOException occurred while trying to auto-extract file " + lstrAutoExtractFileActual + " from JAR " + iArchive.getName(), e);
    } catch (CcUtilException e) {
      Log.logException(e);
      throw new RuntimeException("NonLockingClassLoader.extractToTemporaryFile(...) - CcUtilException occurred while trying to auto-extract file " + lstrAutoExtractFileActual + " from JAR " + iArchive.getName(), e);
    }
  }
}
