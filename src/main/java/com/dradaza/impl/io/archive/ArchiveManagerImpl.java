package com.dradaza.impl.io.archive;

import com.dradaza.init.CcConstants;
import com.dradaza.init.CcProperties;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.ArchiveFilter;
import com.dradaza.service.io.archive.ArchiveManager;
import com.dradaza.service.io.archive.CcArchiveException;
import com.dradaza.service.io.archive.CcArchiveFileNotFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.zip.CRC32;
import java.util.zip.ZipOutputStream;

public class ArchiveManagerImpl implements ArchiveManager {		
			
	/**
	 * Gets an Archive instance for the archive of astrFilePath. This method
	 * should be used when you are interested in accessing (reading, adding
	 * or changing) any type of files in the archive (any zip file).
	 * 
	 * @param astrFilePath name(path) of the file that is associated with the archive
	 * @return an <code>Archive</code> instance.
	 * @throws CcArchiveFileNotFoundException in case the file does not exist
	 * @throws CcArchiveException if the file does not reference a valid archive.
	 */
	public Archive getArchive(String astrFilePath) throws CcArchiveFileNotFoundException, CcArchiveException {
		// Exclude mode with a null list keeps every entry.
		return getArchiveExcludingFileTypes(astrFilePath, null);
	}	
	
	/**
	 * Factory method that returns an <code>Archive</code> instance based on
	 * the file <code>astrFilePath</code> from which files types in
	 * <code>astrIncludeFileTypes</code> must be selected.
	 * @param astrFilePath - name(path) of the file to be opened by <code>Archive</code> instance.
	 * @param astrIncludeFileTypes - the extensions of the types of files that must be included
	 * @return an <code>Archive</code> instance 
	 * @throws CcArchiveFileNotFoundException in case the file does not exist
	 * @throws CcArchiveException
	 */
	public Archive getArchiveIncludingFileTypes(String astrFilePath, String[] astrIncludeFileTypes) throws CcArchiveFileNotFoundException, CcArchiveException{
		// Mode 1 keeps only matching entries; a null or empty list yields an empty archive.
		return getArchive(astrFilePath, 1 ,astrIncludeFileTypes);
	}
	
	/**
	 * Factory method that returns an <code>Archive</code> instance based on
	 * the file <code>astrFilePath</code> from which files types in
	 * <code>astrExcludeFileTypes</code> must not be contained in the Archive.
	 * @param astrFilePath - name(path) of the file to be opened by <code>Archive</code> instance.
	 * @param astrExcludeFileTypes - the extensions of the types of files that must be excluded.
	 * @return an <code>Archive</code> instance  
	 * @throws CcArchiveFileNotFoundException in case the file does not exist
	 * @throws CcArchiveException
	 */
	public Archive getArchiveExcludingFileTypes(String astrFilePath, String[] astrExcludeFileTypes) throws CcArchiveFileNotFoundException, CcArchiveException{
		return getArchive(astrFilePath, 2, astrExcludeFileTypes);
	}
	 
	/**
	 * Factory method that returns an <code>Archive</code> instance based on the
	 * given parameters. Depending on flag <code>aiArchiveGetMode</code> files of the types
	 * described in the parameter <code>astrFileTypes</code> are included/excluded in/from the
	 * archive. 
	 * @param astrFilePath - name(path) of the file to be opened by <code>Archive</code> instance.
	 * @param aiArchiveGetMode - flag that defines how filtering of types of files 
	 * @param astrFileTypes - the extensions of the types of files must be included/excluded
	 * @return an <code>Archive</code> instance  
	 * @throws CcArchiveFileNotFoundException in case the file does not exist
	 * @throws CcArchiveException
	 */
	public Archive getArchive(String astrFilePath, int aiArchiveGetMode, String[] astrFileTypes) throws CcArchiveFileNotFoundException, CcArchiveException{
		Archive lArchive = null;
		if (astrFilePath == null) {
			throw new CcArchiveException("ArchiveManager.getArchive-> Unable to process null file path");
		}
		File lFile = new File(astrFilePath);
		// A directory passes this check and then fails when read, ending in CcArchiveException.
		if (lFile == null || !lFile.exists()){
			throw new CcArchiveFileNotFoundException("ArchiveManager.getArchive-> Unable to find the file at :" + astrFilePath);
		} else {
			try{
				lArchive = new ArchiveImpl(lFile, aiArchiveGetMode, astrFileTypes);
			} catch(IOException lioe){
				// The IOException is not chained into the thrown exception.
				throw new CcArchiveException("ArchiveManager#getArchive(String): Unable to create archive " + astrFilePath);
			}
		}
		return lArchive;
	}
	
	/**
	 * Creates new archive by fileName
	 */
	public Archive createArchive(String fileName, boolean needCompress) throws CcArchiveException{
		if (fileName == null) {
			throw new CcArchiveException("ArchiveManager#createArchive(String): Unable to process null file name");
		}	
		ArchiveImpl archive = null;
		ZipOutputStream out = null;
		try{
			File file = new File(fileName);
			// Never overwrites an existing file.
			if (file.exists()){
				throw new CcArchiveFileNotFoundException("ArchiveManager#createArchive(String): Unable to overwrite existing file == "+fileName);
			}
			file.createNewFile();
			
			out = new ZipOutputStream(new FileOutputStream(file));
			int compMethod = (needCompress? ZipOutputStream.DEFLATED: ZipOutputStream.STORED);
			out.setMethod(compMethod);

			// The placeholder entry gives the new file content that can be reopened as an archive.
			JarEntry jarEntry = new JarEntry(ArchiveConst.DUMMY_ENTRY_NAME);
			byte[] data = (ArchiveConst.DUMMY_ENTRY_BODY).getBytes(CcProperties.ENCODING_STUDIO_STANDARD);
			// STORED needs the CRC and sizes before putNextEntry.
			if (!needCompress) {
				CRC32 crc = new CRC32();
				crc.update(data);
				jarEntry.setCrc(crc.getValue());			
				jarEntry.setCompressedSize(data.length);
				jarEntry.setSize(data.length);
			}
			out.putNextEntry(jarEntry);
			out.write(data, 0, data.length);				
			out.closeEntry();
			out.close();
			archive = new ArchiveImpl(file, 2, CcConstants.ARCHIVE_DEFAULT_EXCLUSION_TYPES);
			// init derives compression from the entries it kept, which may be none after the
			// default exclusions, so the requested mode is set explicitly.
			archive.setCompression(needCompress);			
			ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "ArchiveManager#createArchive(String): Loaded jarFile " + fileName);						
		} catch(UnsupportedEncodingException uee){
			throw new CcArchiveException(uee, "Cannot create archive for " + fileName, this);
		} catch(IOException ioe){
			
			// A failure while closing replaces the original exception. The created file is left on
			// disk in either case.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignoreIt) {
					throw new CcArchiveException(ignoreIt, "Cannot close output stream for " + fileName, this);					
				}				
			}
			throw new CcArchiveException(ioe, "Cannot create archive for " + fileName, this);
		}
		return archive;
	}
	/**
	 * Creates new archive by fileName with no compression.
	 * @see ArchiveManager#createArchive(String, boolean)
	 */
	public Archive createArchive(String fileName) throws CcArchiveException{
		return createArchive(fileName, false);
	}
	
	/*
	 * Checks if this archive exists. This method checks only if archive file exists in the 
	 * file system.
	 */
	public boolean exists(String archiveName){
		// A null name makes the File constructor throw NullPointerException.
		File f = new File(archiveName);
		return f.exists();
	}
	
	public boolean deleteArchive(String archiveName) throws CcArchiveFileNotFoundException{
		File archiveFile = new File(archiveName);
		if (!archiveFile.exists()){
			throw new CcArchiveFileNotFoundException("ArchiveManager#deleteArchive(): file not found: " + archiveName);
		}
		// Returns false, without throwing, when the file exists but cannot be deleted.
		return archiveFile.delete();
	}
	
	/*
	 * Loads all the entries from sourceFileName to the destination archive file and
	 * then closes the destination archive.
	 * The destination archive name parameter's zip file must already exist. The source archive will be closed.
	 */
	public boolean copyEntries(String sourceFileName, String destinationFileName, ArchiveFilter archiveFilter) 
	throws CcArchiveFileNotFoundException, CcArchiveException{
	
		// The destination is opened before the source is read, keeping all of its entries. Close
		// then writes the merged result.
		Archive destinationArchive = getArchive(destinationFileName);
		Map entries = loadArchiveEntries(sourceFileName, archiveFilter);
		Iterator iterator = entries.keySet().iterator();
		String key = null;
		while(iterator.hasNext()){
			key = (String)iterator.next();
			// Entries with the same name replace the destination's, taking the current time and
			// the destination's compression method.
			destinationArchive.addEntry(key, (byte[]) entries.get(key));			
		}
		destinationArchive.close();
		return true;
	}
	
	public ArchiveFilter getArchiveFilterByEntryNamePostfix(String namePostfix){
		return new DefaultArchiveFilter(namePostfix);
	}
	
	/*
	 * Loads the content of the entry named entryName from the archive file.
	 * The source archive will be closed.
	 */
	public byte[] loadArchiveEntry(String archiveName, String entryName) throws CcArchiveFileNotFoundException, CcArchiveException {		
		Archive archive = getArchive(archiveName);				
		byte[] entryContent = archive.getEntryContent(entryName);
		// Closes without writing; the returned array stays valid after the caches are cleared. It
		// is null for a missing entry.
		archive.rollback();
		return entryContent;
	}
	
	/*
	 * Loads all the entries from the archive file whose names are filtered by accommodation
	 * with the declaration of the ArchiveFilter. The method returns the Map of 
	 * filtered entries contents. The source archive will be closed.
	 */
	public Map loadArchiveEntries(String archiveName, ArchiveFilter archiveFilter) throws CcArchiveFileNotFoundException, CcArchiveException {		
		if (archiveFilter == null){
			throw new CcArchiveException("ArchiveManager#loadArchiveEntries(): Unable to load archive entries. Filter is null.");
		}
		Archive archive = getArchive(archiveName);
		// getArchive in this class always returns ArchiveImpl, so the casts hold. The live maps
		// are read before rollback clears them.
		Map entries = ((ArchiveImpl)archive).getEntries();
		Map entriesContent = ((ArchiveImpl)archive).getEntriesContent();
		// keeps pairs key=entry name, value=entry content.
		Map filteredEntries = new HashMap();
		JarEntry archiveEntry = null;		
		Iterator iterator = entries.keySet().iterator();
		String entryName = null;		
		while(iterator.hasNext()){
			entryName = (String)iterator.next();
			archiveEntry = (JarEntry)entries.get(entryName);						
			if (archiveEntry != null && archiveFilter.accept(archiveEntry)){
				// Only the array references are copied, so the values survive the rollback that
				// clears the source caches.
				filteredEntries.put(entryName, entriesContent.get(entryName));
			}			
		}
		archive.rollback();
		return filteredEntries;
	}
}
