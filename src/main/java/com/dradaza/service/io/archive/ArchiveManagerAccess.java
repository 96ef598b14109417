/*
 * Hands out a single lazily created ArchiveManagerImpl, built on the first getArchiveManager call
 * and reused afterwards.
 */
package com.dradaza.service.io.archive;

import com.dradaza.impl.io.archive.ArchiveManagerImpl;

public class ArchiveManagerAccess
{
  private static ArchiveManager archiveManager;

  public static ArchiveManager getArchiveManager()
  {
    if (archiveManager == null)
    {
      archiveManager = new ArchiveManagerImpl();
    }

    return archiveManager;
  }
}
