package com.dradaza.impl.io.archive;

import com.dradaza.log.Log;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.service.io.archive.CcArchiveException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class keeps all entries of an archive and their content in cache memory.
 * <br> 
 * This class CANNOT BE USED in the multithreaded environment.
 */
public class ArchiveImpl implements Archive{

	/**
	 * Becomes true when any kept entry was read DEFLATED; every entry is then written DEFLATED on
	 * the next write.
	 */
	private boolean ibCompressed = false;
	
	/**
	 * When false, saveArchive returns true without touching the file.
	 */
	private boolean ibWasUpdated = false;

	/** Collects all archive entries. key=name of the entry; value=the entry object */
	private Map iMapArchiveEntries;

	/** 
	 * Cache that keeps the archive content. Key - entry name; value - all data as byte array 
	 */
	private Map iMapArchiveContent;
	
	private String istrDataFileURI = "";
	
	private String istrJarFilePath = "";
	
	private int iiCurrentState;
	
	/**
	 * Once CLOSED_STATE is set, checkState makes every guarded method throw IllegalStateException.
	 */
	private final int OPEN_STATE = 1;
	private final int CLOSED_STATE = 2;				
	
	/** Creates a complete representation of the archive */	
	ArchiveImpl(File aFile, int aiFileGetMode, String[] astrExtensionTypes) throws IOException {				
		init(aFile, aiFileGetMode, astrExtensionTypes);		
	}
	
	private void init(File aFile, int aiFileGetMode, String[] astrExtensionTypes) throws IOException {
		
		boolean lbDebugMode = false;
		// Included and excluded names are logged only when the log level is exactly 50.
		if (Log._iLogLevel  == Log.DEBUG) {
			lbDebugMode = true;
		}						 
		StringBuffer lSBIncluded = new StringBuffer("++++  Included Files ------\n");
		StringBuffer lSBExcluded = new StringBuffer("$$$$  Excluded Files ------\n");

		iMapArchiveEntries = new LinkedHashMap();
		iMapArchiveContent = new LinkedHashMap();
		istrDataFileURI = aFile.getAbsolutePath();
		istrJarFilePath = aFile.getPath();
				
		JarInputStream lJarInputStream;		
		lJarInputStream = new JarInputStream(new FileInputStream(aFile));
		try {
		// The jar stream does not return the manifest as an entry, so it is kept here first.
		Manifest lManifest = lJarInputStream.getManifest();
		if (lManifest != null && !isExcluded(JarFile.MANIFEST_NAME, aiFileGetMode, astrExtensionTypes)) {
			ByteArrayOutputStream lbaosManifest = new ByteArrayOutputStream();
			lManifest.write(lbaosManifest);
			addEntry(JarFile.MANIFEST_NAME, lbaosManifest.toByteArray());
		}
		
		JarEntry lJarEntryNext = lJarInputStream.getNextJarEntry();		
		while (lJarEntryNext != null) {
			String lstrEntryName = lJarEntryNext.getName();
			if (isExcluded(lstrEntryName, aiFileGetMode, astrExtensionTypes)) {
				if (lbDebugMode) {								
					lSBExcluded.append(lstrEntryName);										
					lSBExcluded.append("\n");
				}
				// go ahead and read the next entry of file, entry of which should be excluded
			} else {				
				
				if (lbDebugMode) {								
					lSBIncluded.append(lstrEntryName);										
					lSBIncluded.append("\n");
				}
										
				// A repeated entry name replaces the earlier one in both maps.
				iMapArchiveEntries.put(lstrEntryName, lJarEntryNext);				
				// The content must be read before closeEntry or getNextJarEntry, which move the
				// stream past this entry's data.
				iMapArchiveContent.put(lstrEntryName, readFully(lJarInputStream)); 
				
				if (lJarEntryNext.getMethod() == ZipEntry.DEFLATED) {
					ibCompressed = true;	
				}
				
				lJarInputStream.closeEntry();
			}								
			lJarEntryNext = lJarInputStream.getNextJarEntry();
		}
		if (lbDebugMode) {							
			Log.logDebug("ArchiveImpl.init(..) -- \n\n" + lSBExcluded.toString(), this);
			Log.logDebug("ArchiveImpl.init(..) -- \n\n" + lSBIncluded.toString(), this);
		}
		
		ibWasUpdated = false;		
		iiCurrentState = OPEN_STATE;				
		} finally {
			lJarInputStream.close();
		}
	}	
	
	/**
	 * With a null or empty list no entry matches, so mode 1 keeps nothing and mode 2 keeps
	 * everything. A match is a plain suffix test on the entry name. Mode 1 keeps only the listed
	 * types, mode 2 drops the listed types.
	 */
	private boolean isExcluded(String astrEntryName, int aiFileGetMode, String[] astrExtensionTypes) {
		boolean lbIncludedInList = false;
		if (astrExtensionTypes != null) {
			for (int liCounter=0; liCounter<astrExtensionTypes.length; liCounter++) {
				if (astrEntryName.endsWith(astrExtensionTypes[liCounter])) {
					lbIncludedInList = true;
				}
			}
		}
		return (aiFileGetMode == 1 && !lbIncludedInList) || (aiFileGetMode == 2 && lbIncludedInList);
	}

	/**
	 * Reads from aJarInputStream and returns the content of the current entry 
	 * that can be later added to the cache.
	 */
	private byte[] readFully(JarInputStream aJarInputStream) throws IOException {
	
		// The buffer starts at 10000 bytes and doubles when full. For example, 25000 bytes grows
		// it to 20000, then to 40000, and it is trimmed to 25000 at end of stream. An empty entry
		// gives a zero-length array.
		int liSize = 10000;
		int liOffset = 0;
		byte[] lbyArray = new byte[liSize];	
		
		while (true) {
	        int liBytesRead = aJarInputStream.read(lbyArray, liOffset, liSize - liOffset);
	        if (liBytesRead == -1) {
	        	if (liOffset != liSize) {
	        		// trim the buffer to the bytes actually read
	        		byte[] lbyTemporary = new byte[liOffset];
	        		System.arraycopy(lbyArray, 0, lbyTemporary, 0, liOffset);
	        		lbyArray = lbyTemporary;
	        	}
	        	break;
	        }
	        liOffset += liBytesRead;
	        if (liOffset == liSize) {
	        	liSize *= 2;
	        	byte[] lbyTemporary = new byte[liSize];
	        	System.arraycopy(lbyArray, 0, lbyTemporary, 0, liOffset);
	        	lbyArray = lbyTemporary;    
	        }
	    }		
		
		return lbyArray;
	}
	
	/*
	 *  Returns real Map of names and byte arrays .
	 */
	Map getEntriesContent(){
		checkState();
		return iMapArchiveContent;
	}
	
	/*
	 * Returns Map with JarEntries.
	 */
	public Map getEntries(){
		checkState();
		return iMapArchiveEntries;
	}
	
	/*
	 * Returns archive file name.
	 */
	public String getName(){
		checkState();
		return istrJarFilePath;
	}
	
	/*
	 * Returns content of the entry by entry name.
	 */
	public byte[] getEntryContent(String entryName){
		checkState();
		if (entryName == null) {
			return null;
		}
		// The cached array itself is returned; changing it changes the saved content.
		return (byte[])iMapArchiveContent.get(entryName);
	}
	
	/*
	 * Returns array of bytes of all the archive cache.	
	 */
	public byte[] getArchiveBytes() throws CcArchiveException{
		checkState();
		try{
			ByteArrayOutputStream lbaos = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(lbaos);
			boolean lbWasUpdated = ibWasUpdated;
			writeOutBytes(out);
			ibWasUpdated = lbWasUpdated;
			out.close();
			return lbaos.toByteArray();
		} catch(IOException lioe){
			lioe.printStackTrace();
			throw new CcArchiveException ( lioe, "Unable to flush data to the file. Exception occured: "+lioe.getMessage(), this);			
		}
	}
	
	/*
	 * Checks if this archive contains entry named as entryName.
	 */
	public boolean containsEntry(String entryName){
		checkState();
		if (entryName == null){
			return false;
		} else return (iMapArchiveContent.get(entryName) != null);
	}
	
	/**
	 * Adds entry to the archive.
	 * @param astrEntryName name of entry
	 * @param abArrEntryContent content of entry
	 */
	public boolean addEntry(String astrEntryName, byte[] abArrEntryContent) {
		checkState();
		// Rejected input returns false and is traced as INFO, so it is not counted as an error.
		if (astrEntryName == null || astrEntryName.length() == 0 || abArrEntryContent == null) {
			ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "Archive#addEntry(): Unable to add entry to the cache: check input parameters. Entry name " + astrEntryName);				
			return false;
		}		

		ibWasUpdated = true;
		// An existing name is replaced with a fresh entry and a new timestamp.
		iMapArchiveContent.put(astrEntryName, abArrEntryContent);
		JarEntry lJarEntry = new JarEntry(astrEntryName);	

		lJarEntry.setMethod((ibCompressed? ZipEntry.DEFLATED: ZipEntry.STORED));
		// A STORED entry must carry its CRC, size and compressed size before
		// ZipOutputStream.putNextEntry, or the write fails.
		if (!ibCompressed) {
			CRC32 lCRC32 = new CRC32();
			lCRC32.update(abArrEntryContent);
			lJarEntry.setCrc(lCRC32.getValue());			
			lJarEntry.setCompressedSize(abArrEntryContent.length);
			lJarEntry.setSize(abArrEntryContent.length);
		}		
		lJarEntry.setTime(System.currentTimeMillis());
		iMapArchiveEntries.put(astrEntryName, lJarEntry);								
		ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "Archive#addEntry(): Successfully added entry to the cache. " +
				"Entry name " + astrEntryName + " content size is " +  abArrEntryContent.length + 
				" total entries in the cache: " + iMapArchiveEntries.size() + 
				" time is " + lJarEntry.getTime() + " and curent time is " + System.currentTimeMillis());				
		return true;
	}
	
	/**
	 * Adds entry, whose data is aFile, to this archive. 
	 * @param aFile file, data from which must be added to this cache memory object.
	 * @return <code>true</code> in case of success otherwise <code>false</code>.
	 */
	public boolean addEntry(File aFile) throws CcArchiveException{
		checkState();
		FileInputStream lFileInputStream = null;
		try {			
			byte[] lbArrData = new byte[(int)aFile.length()];			
			lFileInputStream = new FileInputStream(aFile);
			for (int li=0; li<lbArrData.length; li++) {				
				int liSize = lFileInputStream.read();
				if (liSize == -1) {
					break;
				}				
				lbArrData[li] = (byte)liSize;
			}			
						
			// Only the file's simple name is used as the entry name; any directory part is
			// dropped.
			return addEntry(aFile.getName(), lbArrData);	  
			
		} catch (IOException e) {
			throw new CcArchiveException (e, "Archive#addEntry(): unable to add new entry ", this);
		
		} finally {
			if (lFileInputStream != null) {
				try {
					lFileInputStream.close();
					
				} catch (IOException ignoreIt) {
					// An exception thrown here replaces the return value or any exception raised
					// in the try block.
					throw new CcArchiveException ( ignoreIt, "Archive#addEntry(): cannot close input stream for " + aFile.getName(), this);
				}				
			}
		}		
	}	
	/**
	 * Returns last modified time of entry named as entryName
	 */
	public long getEntryTime(String entryName){
		checkState();					
		// Returns -1 for a null or unknown name.
		if (!containsEntry(entryName)){
			return -1;
		} else {
			JarEntry lJarEntry = (JarEntry)iMapArchiveEntries.get(entryName);
			return lJarEntry.getTime();
		}
	}
	
	public boolean remove(String entryName) throws CcArchiveException{
		checkState();
		if (entryName == null || entryName.length() == 0){
			ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "Archive#remove(): Unable to delete entry from the cache: check input parameters. Entry name " + entryName);						
			throw new CcArchiveException("Archive#remove(): Unable to delete entry from the cache: check input parameters. Entry name " + entryName);			
		} else {
			// The name must be present in both maps; otherwise nothing changes and false is
			// returned.
			if (iMapArchiveContent.containsKey(entryName) && iMapArchiveEntries.containsKey(entryName)) {
				ibWasUpdated = true;
				iMapArchiveContent.remove(entryName);
				iMapArchiveEntries.remove(entryName);
				return true;
			} else {
				ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "Archive#remove(): Unable to delete entry from the cache: there are no entry or content. Entry name " + entryName);					
				return false;				
			}
		}
	}
	
	public boolean update(String entryName, byte[] newContent) throws CcArchiveException{
		checkState();
		if (entryName == null || entryName.length() == 0  || newContent == null){		
			ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "Archive#update(): Unable to update entry in the cache: check input parameters. Entry name " + entryName);						
			throw new CcArchiveException("Archive#update(): Unable to update entry in the cache: check input parameters. Entry name " + entryName);
		} else {
			if (!iMapArchiveContent.containsKey(entryName) || !iMapArchiveEntries.containsKey(entryName)) {
				ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "Archive#update(): Unable to update entry in the cache: there are no entry or content. Entry name " + entryName);												
				return false;				
			}
			JarEntry entry;
			
			iMapArchiveContent.put(entryName, newContent);
			entry = (JarEntry)iMapArchiveEntries.get(entryName);
			// DEFLATED entries get their CRC and sizes from the stream when written.
			if (!ibCompressed){
				entry.setCompressedSize(newContent.length);								
				entry.setSize(newContent.length);
				CRC32 crc = new CRC32();
				crc.update(newContent);
				entry.setCrc(crc.getValue());			
			}
			entry.setTime(System.currentTimeMillis());
			ArchiveDiag.trace(ArchiveDiag.CTG_INFO, "Updated entry with name " + entryName + " and entry updated time is " + entry.getTime() + " and current time is " + System.currentTimeMillis());			
			ibWasUpdated = true;
			return true;			
		}		
	}	
	
	/*
	 * Saves changes made in the archive and closes all archive related temporary resources
	 * including all caches.
	 */
	public boolean close() throws CcArchiveException{
		checkState();
		// If saving throws, the caches are not cleared and the archive stays open.
		saveArchive();		
		iMapArchiveContent.clear();
		iMapArchiveEntries.clear();
		iiCurrentState = CLOSED_STATE;
		return true;
	}
	public boolean rename(String entryOldName, String entryNewName) throws CcArchiveException{
		
		checkState();

		if (entryOldName == null || entryNewName == null){
			throw
			new CcArchiveException("Archive#rename(): failed to rename entry. Old name " + entryOldName + " new name " + entryNewName);
		}

		if (iMapArchiveContent.get(entryOldName) == null || iMapArchiveEntries.get(entryOldName) == null ){
			throw
			new CcArchiveException("Archive#rename(): failed to rename entry - entry does not exist. Old name " + entryOldName + " new name " + entryNewName);
		}
		// This comes after the existence check, so a missing old name still throws even when both
		// names are equal.
		if (entryOldName.equals(entryNewName)){
			return false;
		}
		/** Cosistency of data means that we have entry in both caches */
		JarEntry entry = (JarEntry)iMapArchiveEntries.get(entryOldName);
		byte[] entryContent = (byte[])iMapArchiveContent.get(entryOldName);
		// A JarEntry's name cannot be changed, so a new entry is built, copying the method and,
		// for STORED, the CRC and sizes.
		JarEntry newEntry = new JarEntry(entryNewName);
		newEntry.setMethod(entry.getMethod());
		if (entry.getMethod() == ZipEntry.STORED){
			newEntry.setCompressedSize(entry.getCompressedSize());
			newEntry.setSize(entry.getSize());
			newEntry.setCrc(entry.getCrc());
		}
		newEntry.setTime(System.currentTimeMillis());
		// Any existing entry under the new name is overwritten.
		iMapArchiveContent.put(entryNewName, entryContent);
		iMapArchiveEntries.put(entryNewName, newEntry);
		iMapArchiveContent.remove(entryOldName);
		iMapArchiveEntries.remove(entryOldName);
		ibWasUpdated = true;		
		return true;
	}
	
	/*
	 * Saves changes made in the archive in the file that is associated 
	 * with this archive. 
	 */
	public boolean saveArchive() throws CcArchiveException{
		checkState();
		if (!ibWasUpdated){
			return true;
		}
		try{					
			// Writes a temporary file beside the file this archive was read from, then puts it in
			// place of that file.
			File lFileTarget = new File(istrDataFileURI);
			File lFileTemp = File.createTempFile("archive", ".tmp", lFileTarget.getParentFile());
			boolean lbWritten = false;
			boolean lbSuccess;
			try {
				ZipOutputStream loutStream = new ZipOutputStream(new FileOutputStream(lFileTemp));
				try {
					lbSuccess = writeOutBytes(loutStream);
				} finally {
					loutStream.close();
				}
				lbWritten = true;
			} finally {
				if (!lbWritten) {
					lFileTemp.delete();
				}
			}
			if ((lFileTarget.exists() && !lFileTarget.delete()) || !lFileTemp.renameTo(lFileTarget)) {
				throw new IOException("Unable to replace " + istrDataFileURI + " with " + lFileTemp.getPath());
			}
			return lbSuccess;			
		} catch(IOException lioe){
			lioe.printStackTrace();
			throw new CcArchiveException ( lioe, "Unable to flush data to the file. Exception occured: "+lioe.getMessage(), this);			
		}		
	}
	
	private boolean writeOutBytes(ZipOutputStream aoutStream) throws CcArchiveException{		
			
		try {
			int liCompressionMethod = ZipOutputStream.STORED;
			if (ibCompressed) {
				liCompressionMethod = ZipOutputStream.DEFLATED;
			}
			aoutStream.setMethod(liCompressionMethod);			
			JarEntry lJarEntry = null;
			byte[] lbyData = null;			
						
			String lstrKey = null;
			for (Iterator litKeyIterator = iMapArchiveEntries.keySet().iterator(); litKeyIterator.hasNext();) {				
												
				lstrKey = (String)litKeyIterator.next();					
				lJarEntry = (JarEntry)iMapArchiveEntries.get(lstrKey);				
				if (ibCompressed) {
					lJarEntry.setMethod(ZipEntry.DEFLATED);
					// With the compressed size set to -1, the stream computes sizes and CRC itself
					// instead of checking values carried over from the read entry.
					lJarEntry.setCompressedSize(-1);	
				} 
				
				aoutStream.putNextEntry(lJarEntry);
				lbyData = (byte[])iMapArchiveContent.get(lstrKey); 
				
				// A name without content is still written, as an empty entry, and counted as an
				// error.
				if (lbyData == null) {
											
					ArchiveDiag.trace(ArchiveDiag.CTG_ERROR, "Inconsistent data in the caches. Missed content for " + lstrKey);
					
				} else {
					
					aoutStream.write(lbyData, 0, lbyData.length);
				}				
				aoutStream.closeEntry();
			}			
			aoutStream.flush();
			
		} catch (IOException e) {
			
			e.printStackTrace();
			throw new CcArchiveException (e, "Archive#flush(): Unable to flush data to the file. Exception occured: " + e.getMessage(), this);
		}		
		// getArchiveBytes puts the flag back afterwards, so only saveArchive clears it.
		ibWasUpdated = false;
		return true;
	}	
	/*
	 * Checks this archive state : if this archive is closed - then throw IllegalStateException
	 */
	private void checkState(){
		if (iiCurrentState == CLOSED_STATE){
			throw new IllegalStateException("Unable to process this operation. Archive is in the closed state.");
		}
	}
	
	/**
	 * This has no state check; it affects entries added later and the next write.
	 */
	void setCompression(boolean needCompression){
		ibCompressed = needCompression;
	}
	
	public boolean isCompressed(){
		checkState();
		return ibCompressed;
	}

	/*
	 * Checks if this archive is in the closed state.
	 */
	public boolean isClosed(){
		// This has no state check, so it can be called after close.
		return (iiCurrentState == CLOSED_STATE);
	}
	
	/**
	 * Discards all changes without writing; it also runs on an already closed archive.
	 */
	public boolean rollback() throws CcArchiveException{
		iiCurrentState = CLOSED_STATE;
		iMapArchiveContent.clear();
		iMapArchiveEntries.clear();
		return true;	
	}
	
}
