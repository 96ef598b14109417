/*
 * Declares the operations on a single archive: reading its entries, entry times and bytes; adding,
 * renaming, updating and removing entries; and saving, closing or rolling back the archive. Most
 * changing calls return a boolean and may throw CcArchiveException, while isClosed and
 * isCompressed report the archive's state.
 */
package com.dradaza.service.io.archive;

import java.io.File;
import java.util.Map;

public interface Archive
{
  /**
   * Returns a raw Map, so this interface does not fix the key and value types.
   */
  public abstract Map getEntries();

  public String getName();

  public abstract long getEntryTime(String entryName);

  public abstract byte[] getEntryContent(String entryName);

  public abstract byte[] getArchiveBytes()
    throws CcArchiveException;

  public abstract boolean containsEntry(String entryName);

  public abstract boolean addEntry(String entryName, byte[] content);

  public abstract boolean addEntry(File file)
    throws CcArchiveException;

  public abstract boolean remove(String entryName)
    throws CcArchiveException;

  public abstract boolean update(String entryName, byte[] content)
    throws CcArchiveException;

  public abstract boolean close()
    throws CcArchiveException;

  public abstract boolean rollback()
    throws CcArchiveException;

  public abstract boolean isCompressed();

  public abstract boolean rename(String oldName, String newName)
    throws CcArchiveException;

  public abstract boolean saveArchive()
    throws CcArchiveException;

  public abstract boolean isClosed();
}
