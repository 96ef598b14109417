/*
 * A predicate over JarEntry objects, which copyEntries and loadArchiveEntries take to choose
 * entries.
 */
package com.dradaza.service.io.archive;

import java.util.jar.JarEntry;

public abstract interface ArchiveFilter
{
  public abstract boolean accept(JarEntry entry);
}
