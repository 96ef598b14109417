/*
 * Locates the extensions directory from the property or the default path. init must run before
 * searchJars, since it lists the base directory's subdirectories, class files and jars. searchJars
 * then wraps each jar as a CcExJar, which reads the jar's class names.
 */
package com.dradaza.extensions;

import com.dradaza.init.CcProperties;

import java.io.File;
import java.io.FileFilter;

public class CcExReader
{
  private static String cstrDirProp = "com.dradaza.extensions.directory";
  /**
   * Comes from the property when it is set; otherwise "/dradaza/extensions" is used.
   */
  private String istrDir = CcProperties.getCcProperty(cstrDirProp, "/dradaza/extensions");
  private File iBaseDir;
  private File[] iarrDirs;
  private File[] iarrClasses;
  private File[] iarrJars;
  
public CcExReader()
{
  
}


public void init()
  throws CcExtensionsException
{
  iBaseDir = new File(istrDir);
  // A missing path or a plain file is rejected here, so the listFiles calls below only run on a
  // directory.
  if (!iBaseDir.isDirectory()) {
    throw new CcExtensionsException("Invalid extensions directory ["+istrDir+"] check property: "+cstrDirProp);
  }
  iarrDirs = iBaseDir.listFiles(new DirectoryFilter());
  iarrClasses = iBaseDir.listFiles(new ClassFilter());
  iarrJars = iBaseDir.listFiles(new JarFilter());
  
}



public CcExJar[] searchJars()
  throws CcExtensionsException
{
  // Each CcExJar reads its jar in its constructor, so one unreadable jar aborts the whole search
  // with CcExtensionsException.
  CcExJar[] larrExJars = new CcExJar[iarrJars.length];
  
  for (int i=0;i<iarrJars.length;i++) {
    larrExJars[i] = new CcExJar(iarrJars[i]);
  }
  return larrExJars;
}

private class DirectoryFilter implements FileFilter
{
  public boolean accept(File pathname) {return pathname.isDirectory();}
}
private class ClassFilter implements FileFilter
{
  public boolean accept(File pathname) {return pathname.toString().indexOf(".class") > -1;}
}
private class JarFilter implements FileFilter
{
  /**
   * Matches by substring, so any path containing ".jar" anywhere is accepted, not only names
   * ending in it.
   */
  public boolean accept(File pathname) {return pathname.toString().indexOf(".jar") > -1;}
}
}
