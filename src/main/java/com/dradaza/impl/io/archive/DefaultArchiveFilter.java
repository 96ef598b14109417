/*
 * Accepts a jar entry only when the entry is non-null, the suffix set at construction is non-null
 * and non-empty, and the entry's name ends with that suffix.
 */
package com.dradaza.impl.io.archive;

import com.dradaza.service.io.archive.ArchiveFilter;

import java.util.jar.JarEntry;

public class DefaultArchiveFilter implements ArchiveFilter {
	
	private String suffix;
	
	DefaultArchiveFilter( String aSuffix) {
		this.suffix = aSuffix;
	}
	
	public boolean accept( JarEntry anEntry) {
		
		if (null == anEntry)
			return false;
		
		if (null == suffix || 0 == suffix.length())
			return false;
		
		return anEntry.getName().endsWith( suffix);
	}
}
