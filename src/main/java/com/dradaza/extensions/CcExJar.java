/*
 * Scans a jar file once, at construction, and keeps the dotted names of its top-level classes, so
 * the entry com/x/Foo.class becomes com.x.Foo. getPath gives the jar's location with a "file:"
 * prefix, ready to build a URL.
 */
package com.dradaza.extensions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;

public class CcExJar
{
  private File iJar;
  private List iClassList;
  
public CcExJar(File aJar)
  throws CcExtensionsException
{
  iJar = aJar;
  iClassList = new ArrayList();
  searchJar();
}
public List getClassList()
{
  return iClassList;
}
public String getPath()
{
  return new StringBuffer().append("file:").append(iJar.toString()).toString();
}
private void searchJar()
  throws CcExtensionsException
{
  try {
    JarFile lJarFile = new JarFile(iJar);
    try {
      Enumeration lEnum = lJarFile.entries();
      while (lEnum.hasMoreElements()) {
        Object lobj = lEnum.nextElement();
        String lstrName = convertClassName(lobj.toString());
        if (lstrName.length() > 0) {
          iClassList.add(lstrName);
        }
      }
    }
    finally {
      // Closed in finally so the jar handle is released even when reading the entries fails.
      lJarFile.close();
    }
  }
  catch (IOException e) {
    throw new CcExtensionsException(e, this);
  }      
}
private String convertClassName(String astrEntry)
{
  // Inner classes are skipped
  if (astrEntry.indexOf('$') > -1) return "";
  int liIdx = astrEntry.indexOf(".class");
  // Entries without ".class", such as directories and resources, yield an empty name, which
  // searchJar skips.
  if (liIdx == -1) return "";
  String lstrName = astrEntry.substring(0, liIdx);
  lstrName = lstrName.replace('/','.');
  return lstrName;
}
}
