/*
 * Accepts only files whose extension from CcFileIO.getFileExt equals "cxr" exactly; any other
 * case, or no extension, is rejected.
 */
package com.dradaza.i18n.util;

import com.dradaza.util.CcFileIO;

import java.io.File;
import java.io.FileFilter;

public class CxrFileFilter implements FileFilter
{
    public boolean accept(File aFile)
    {
        String extension = CcFileIO.getFileExt(aFile.getAbsolutePath());
        if (extension != null)
		{
            if (extension.equals("cxr"))
			{
                return true;
            }
            else
                return false;
        }
        return false;
    }
}
