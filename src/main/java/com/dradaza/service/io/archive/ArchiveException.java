/*
 * A JarException subtype whose only constructor passes a message string to its parent.
 */
package com.dradaza.service.io.archive;

import java.util.jar.JarException;

public class ArchiveException extends JarException
{
  public ArchiveException(String _name)
  {
    super(_name);
  }
}
