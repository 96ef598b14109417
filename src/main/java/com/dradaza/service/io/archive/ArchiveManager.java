/*
 * Declares archive operations keyed by file path: opening an archive whole or filtered by file
 * type, creating one compressed or not, checking existence, deleting, copying filtered entries
 * between archives, and reading one entry or a filtered set of entries. Opening and loading
 * methods declare CcArchiveFileNotFoundException, a subtype of CcArchiveException, so a caller can
 * catch the missing-file case apart from other archive errors.
 */
package com.dradaza.service.io.archive;

import java.util.Map;

public abstract interface ArchiveManager
{
  public abstract Archive getArchive(String archivePath)
    throws CcArchiveFileNotFoundException, CcArchiveException;

  public abstract Archive getArchiveIncludingFileTypes(String archivePath, String[] fileTypes)
    throws CcArchiveFileNotFoundException, CcArchiveException;

  public abstract Archive getArchiveExcludingFileTypes(String archivePath, String[] fileTypes)
    throws CcArchiveFileNotFoundException, CcArchiveException;

  public abstract Archive createArchive(String archivePath, boolean compressed)
    throws CcArchiveException;

  public abstract Archive createArchive(String archivePath)
    throws CcArchiveException;

  public abstract boolean exists(String archivePath);

  public abstract boolean deleteArchive(String archivePath)
    throws CcArchiveFileNotFoundException;

  public abstract boolean copyEntries(String sourceArchivePath, String targetArchivePath, ArchiveFilter filter)
    throws CcArchiveFileNotFoundException, CcArchiveException;

  /**
   * Builds a filter from an entry-name ending, for use with copyEntries or loadArchiveEntries.
   */
  public abstract ArchiveFilter getArchiveFilterByEntryNamePostfix(String postfix);

  public abstract byte[] loadArchiveEntry(String archivePath, String entryName)
    throws CcArchiveFileNotFoundException, CcArchiveException;

  public abstract Map loadArchiveEntries(String archivePath, ArchiveFilter filter)
    throws CcArchiveFileNotFoundException, CcArchiveException;
}
