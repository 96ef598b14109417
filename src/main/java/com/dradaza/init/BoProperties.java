package com.dradaza.init;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Loads Business Object (BO) properties from a fixed properties file.
 *
 */
public class BoProperties extends Properties
{

	
	/**
	 * Default constructor. Loads the property file located at the absolute path
	 * /DRADAZA/BoProperties.properties.
	 *
	 */
	public BoProperties()
    {
        String lstrFilename = "/DRADAZA/BoProperties.properties";
        
        try
        {
            //if filename is not empty,
            if (lstrFilename != null && lstrFilename.length() > 0)
            {
                // load the properties
                try (BufferedInputStream lis = new BufferedInputStream(new FileInputStream(lstrFilename)))
                {
                    this.load(lis);
                }
            }
        }
        catch (IOException e)
        {
            // A missing or unreadable file is not tolerated: the IOException is rethrown
            // unchecked, so this constructor never yields an empty property set.
            throw new CcInitRuntimeException(e, "Failed to load properties file: " + lstrFilename);
        }
    }
	

    /**
     * Main entry point for testing.
     * 
     * @param args - Command line args (not used).
     */
    public static void main(String[] args)
    {
        BoProperties lp = new BoProperties();
        // getProperty returns null when the key is absent, which prints as "Test = null".
        String lstr = lp.getProperty("test");
        System.out.println("Test = " + lstr);
        System.exit(0);
	}

}
