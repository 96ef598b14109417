package com.dradaza.impl.io.archive;

/**
 * It declares all constants that should be used in the Archive and ArchiveManager Implementation 
 */
class ArchiveConst {

	/** It keeps dummy entry name 	 */
	final static String DUMMY_ENTRY_NAME = "archive.mf";
	/** It keeps dummy entry body 	 */
	static final String DUMMY_ENTRY_BODY = "Archive Manifest-Version: 1.0\n Created-By: 2.0 (Sample Vendor Ltd.)";
	
}
