/*
 * Generates rule Java sources, compiles them and packs the results into an Archive, and separately
 * compiles data object sources through a shell command. compile removes the old rule classes of
 * each rulesheet and clears the <base>/compilerrules scratch directory. It then has the
 * JdoRuleBuilder write sources into one subdirectory per package and calls compileFiles, which
 * stages the vocabulary and rules jars, writes a build.xml and runs ant there. Finally it imports
 * each package's files into the Archive and deletes the directory. compileCDOTempDirectoryFiles
 * builds its own javac or jikes command line for compilertempcdo and treats any error-stream
 * output as failure. The class keeps no instance state; its methods share only CcProperties
 * settings and fixed scratch paths under the base directory.
 */
package com.dradaza.reactor.util;

import com.dradaza.cdo.DradazaDataObjectGenerator;
import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.rulebuilder.jdo.JdoRuleBuilder;
import com.dradaza.service.io.archive.Archive;
import com.dradaza.util.CcDradaza;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcUtilRegistryException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;

public class CcJavaCompiler
{
    /**
     * Scratch directory under the base directory, reused on every call, that holds the corticoncdo
     * sources compiled by compileCDOTempDirectoryFiles.
     */
    public  static final String cstrCDOTEMPDIR = "compilertempcdo";
	/**
	 * Scratch root for rule compilation: compile empties it before generating sources and deletes
	 * it again after a successful import.
	 */
	public  static final String cstrRULES_COMPLIE_ROOT = "compilerrules";
	/**
	 * Command fragments end in a space and classpath entries end in the path separator, so they can
	 * be appended one after another to a directory that ends in a separator: the compilers to the
	 * JDK's java.home, the jars to the base directory.
	 */
	private static final String cstrCMDCALLJIKES = "bin/jikes ";
	private static final String cstrCMDCALLJAVAC = "bin/javac " ;
	private static final String cstrCP1 = "lib/CcStudio.jar" + File.pathSeparator;
	private static final String cstrCP2 = "lib/CcThirdPartyJars.jar" + File.pathSeparator;
	private static final String cstrCP3 = "lib/CcThirdPartyJars/CcJpox-1.1.jar" + File.pathSeparator;
	private static final String cstrCP4 = "lib/CcExtensions.jar" + File.pathSeparator;
	private static final String cstrCP5 = "compilertempcdo";
	
	public CcJavaCompiler ()
	{
	}
    
	/**
	 * Convenience form that processes the rulesheets reported as active by aCcDradaza.
	 */
	public void compile
	(
	    CcDradaza aCcDradaza,
		Archive aArchive,
		JdoRuleBuilder aJdoRuleBuilder
	)
		throws CcJavaCompilerException
	{
		compile(aCcDradaza, aArchive, aJdoRuleBuilder, aCcDradaza.getActiveRuleSheetNames());
	}

	/**
	 * This routine first removes the rule classes of the given rulesheets from the Archive
	 * and then generates the Java code that represents the
	 * <code>CcDradaza</code>.  The scratch directory will be:
	 * 	<pre>
	 *  <code>
	 *   <B>&lt;$DradazaBase&#062;/compilerrules/</B>
	 *  </code>
	 *  </pre>
	 * <P>
	 * After the code is generated it is compiled.  Then the classes are read into the passed in Archive
	 * and the directory is deleted from the disk.
	 *
	 * @param aCcDradaza CcDradaza
	 * @param aArchive Archive
	 * @param aJdoRuleBuilder JdoRuleBuilder
	 * @param acollRulesheetsToBeProcessed names of the rulesheets to process
	 * @throws CcJavaCompilerException
	 */
	public void compile
	(
		CcDradaza aCcDradaza,
		Archive aArchive,
		JdoRuleBuilder aJdoRuleBuilder,
		Collection acollRulesheetsToBeProcessed
	)
		throws CcJavaCompilerException
	{
	    // Old rule classes are removed before anything is generated, so a failure here aborts
	    // before the scratch directory is touched; an empty collection removes nothing and
	    // compilation still runs.
	    try
        {
            for (Iterator litRulesheetsToBeProcessed = acollRulesheetsToBeProcessed.iterator();litRulesheetsToBeProcessed.hasNext();)
            {
                // The collection must hold Strings; any other element type fails here with a
                // ClassCastException.
                String lstrRulesheetName = (String)litRulesheetsToBeProcessed.next();
                CcUtil.removeAllRuleClassesFromArchiveWithName(aArchive, lstrRulesheetName, false);
            }
        }
        catch (CcUtilException e)
        {
            Log.logException(e, "CcJavaCompiler.compile() -- Unable to remove .class files from the Archive", this);
            throw new CcJavaCompilerException(e, e.getMessage());
        }
		// The corticonbase property must be set, because a null value fails at the endsWith check
		// below.
		String lstrDradazaBaseMain = CcProperties.getCcProperty("corticonbase");
		// Ensures a trailing separator, so the compile directory becomes <base>/compilerrules.
		if (! lstrDradazaBaseMain.endsWith ("/")) {
			lstrDradazaBaseMain = lstrDradazaBaseMain + "/" ;
		}
		String lstrCompileDirectory = lstrDradazaBaseMain + cstrRULES_COMPLIE_ROOT;
        
		// Only the exact string "true" enables in-memory-only mode; "TRUE" or "yes" leave both
		// packages enabled.
		boolean lbInMemoryOnly = CcProperties.getCcProperty("com.dradaza.rulebuilder.InMemOnly", "false").equals("true");

        try	{
			// The fixed directory is shared by every call, so leftovers from an earlier run are
			// cleared before new sources are written.
			CcFileIO.removeDirectory(lstrCompileDirectory);
			String lstrRootCompileDirectory = lstrCompileDirectory;

			// In-memory mode builds one package and the default builds two; every later loop runs
			// over this same array.
			String[] lstrPackages = null;
			if (lbInMemoryOnly)
			{
				lstrPackages = new String[]
				{
				    "corticonrules_inmemory"
			    };
			}
			else
			{
				lstrPackages = new String[]
				{
				    "corticonrules_inmemory",
                    "corticonrules_db"
                };
			}

			for (int liPackage = 0; liPackage < lstrPackages.length; liPackage++)
			{
				String lstrPackagePath = lstrCompileDirectory + "/" + lstrPackages[liPackage];
				CcFileIO.createDirPath(lstrPackagePath);
				// The directory is created first because the builder is given only the root and
				// the package name, and it writes into that package's subdirectory.
				aJdoRuleBuilder.writeGeneratedFiles(lstrCompileDirectory, lstrPackages[liPackage]);
			}
			
			// A single ant run compiles every package under the root, so it must follow the loop
			// that writes all the sources.
			compileFiles (lstrDradazaBaseMain, lstrCompileDirectory, aCcDradaza.getVocabularyCompleteUri(), aCcDradaza.getJarUri());

			// Each package is imported from its own subdirectory, and the package name becomes the
			// entry prefix in the Archive.
			for (int liPackage = 0; liPackage < lstrPackages.length; liPackage++)
			{
				String lstrPackagePath = lstrCompileDirectory + "/" + lstrPackages[liPackage];
				importClassesIntoJar
					(
						aCcDradaza,
						lstrPackages[liPackage],
						aArchive,
						lstrPackagePath
					);
			}
			//
			// cleanup the temporary files in  lstrCompileDirectory
			//
			CcFileIO.removeDirectory(lstrRootCompileDirectory);
		}
		catch (CcUtilException e)
		{
			// Every failure is logged and rewrapped, so callers only see CcJavaCompilerException;
			// on these paths the scratch directory is left on disk because the cleanup line is
			// never reached.
			Log.logException(e, "Java compilation CcUtilException", this);
			throw new CcJavaCompilerException(e, e.getMessage());
		}
		catch (IOException e)
		{
			Log.logException(e, "Java compilation IOException", this);
			throw new CcJavaCompilerException(e, e.getMessage());
		}
		catch (InterruptedException e)
		{
			Log.logException(e, "Java compilation InterruptedException", this);
			throw new CcJavaCompilerException(e, e.getMessage());
		}
	}

	/**
	 * Use <B>javac</B> (or <B>jikes</B>) to compile the <DFN>CDO</DFN> classes
	 * found in the <CODE>compilertempcdo</CODE> directory.
	 * <P>
	 * Anything written by the compiler to its error stream is treated as a failure.
	 *
     * @param abDeleteCompileDirectory whether the compile directory is removed after compiling
	 *
	 * @throws CcJavaCompilerException
	 */
	public void compileCDOTempDirectoryFiles(boolean abDeleteCompileDirectory) throws CcJavaCompilerException
	{
		String lstrDradazaHome = CcProperties.getCcProperty("corticonbase");
        String lstrDradazaBase = null;
        String lstrFixedCompilerTempDirector = null; 
        
        try
        {
            // Both paths pass through CcUtil.fixDirectory: the base prefixes the jar class-path
            // entries and the temp directory is added to the class path itself.
            lstrDradazaBase = CcUtil.fixDirectory(lstrDradazaHome);
            lstrFixedCompilerTempDirector = CcUtil.fixDirectory
                (
			        lstrDradazaHome + "/" + cstrCDOTEMPDIR
                );
        }
        catch (CcUtilRegistryException e)
        {
            throw new CcJavaCompilerException(e, e.getMessage());
        }
		// A trailing slash is needed because the cstrCP fragments are appended directly to the
		// base without a separator.
		if (! lstrDradazaBase.endsWith ("/")) {
		    lstrDradazaBase = lstrDradazaBase + "/" ;
		}
		String lstrCompileDirectory = lstrDradazaBase + cstrCDOTEMPDIR;
        String lstrDradazaNameEncoded = null;
		try
		{	
			String lstrCDOPackageName = "corticoncdo";
		    lstrDradazaNameEncoded = URLEncoder.encode
                (lstrCDOPackageName, CcProperties.ENCODING_STUDIO_STANDARD);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new CcJavaCompilerException
						(e, "CcJavaCompiler - failed to encode properly: " + CcProperties.ENCODING_STUDIO_STANDARD);
		}
        String lstrSourcePath = lstrCompileDirectory
			       + "/" + "corticoncdo" + "/*.java";
		try
		{
	        String lstrRootCompileDirectory = lstrCompileDirectory;

	        // Any value other than "jikes" selects javac.
	        String lstrCompiler = CcProperties.getCcProperty
	            ("com.dradaza.reactor.compiler", "javac");

	        // The compiler binary is taken from the running JVM's java.home, for example
	        // <java.home>/bin/javac.
	        StringBuffer lstrbuf = new StringBuffer(System.getProperty("java.home") + "/");
	        if (lstrCompiler.equals("jikes"))
	        {
	            lstrbuf.append(cstrCMDCALLJIKES);
	        }
	        else
	        {
	            lstrbuf.append(cstrCMDCALLJAVAC);
	        }
	        // -nowarn is needed because the error-stream check below turns any warning text into a
	        // failure.
	        lstrbuf.append("-nowarn ");
	        lstrbuf.append("-encoding ");
	        lstrbuf.append(CcProperties.ENCODING_STUDIO_STANDARD + " ");
	        // javac writes its unchecked and deprecation notes to the error stream even with -nowarn
	        if (! lstrCompiler.equals("jikes"))
	        {
	            lstrbuf.append("-XDsuppressNotes ");
	        }
	        // The class path order is the current JVM class path (quoted so spaces survive the
	        // shell), then the four base jars, then the temp directory.
	        lstrbuf.append("-classpath \"");
	        lstrbuf.append(System.getProperty("java.class.path"));
	        lstrbuf.append("\"" + File.pathSeparator);
	        lstrbuf.append(lstrDradazaBase);
	        lstrbuf.append(cstrCP1);
	        lstrbuf.append(lstrDradazaBase);
	        lstrbuf.append(cstrCP2);
	        lstrbuf.append(lstrDradazaBase);
	        lstrbuf.append(cstrCP3);
	        lstrbuf.append(lstrDradazaBase);
	        lstrbuf.append(cstrCP4);
	        lstrbuf.append(lstrFixedCompilerTempDirector);
	        lstrbuf.append(" ");
	        lstrbuf.append(lstrSourcePath);
	        String lstrExecCommand = lstrbuf.toString();
			// Debug mode is matched case-insensitively here. It replaces the command with the bare
			// compiler name resolved through the shell PATH, keeping the JVM class path and temp
			// directory but dropping the base jars and -XDsuppressNotes.
			String lstrDebugJikes = CcProperties.getCcProperty("com.dradaza.reactor.enginedebugmode", "false");
			if(lstrDebugJikes.equalsIgnoreCase("true"))
			{
				String lstrClassPath = System.getProperty("java.class.path");
				if (lstrCompiler.equals("jikes"))
				{
					lstrExecCommand = "jikes";
				}
				else
				{
					lstrExecCommand = "javac";
				}

				lstrExecCommand = lstrExecCommand + " -nowarn -encoding " + CcProperties.ENCODING_STUDIO_STANDARD + " -classpath \"";
				lstrExecCommand = lstrExecCommand + lstrClassPath + "\"" + File.pathSeparator;

				lstrExecCommand = lstrExecCommand + lstrFixedCompilerTempDirector + File.pathSeparator;
				lstrbuf.append(lstrFixedCompilerTempDirector);
				lstrExecCommand =  lstrExecCommand + " " + lstrSourcePath;
			}

			Log.logDebug ("CcJavaCompile.compile(...) Executing Command : " + lstrExecCommand, this);

			Runtime lRuntime = Runtime.getRuntime();
	        // A shell reads the command: it takes the quoted class path as one argument and expands
	        // the *.java of the source path. Standard output is not read, so it goes to /dev/null.
	        Process lProcess = lRuntime.exec(new String[] {"sh", "-c", lstrExecCommand + " >/dev/null"});
	        StringBuffer lSB = new StringBuffer();
	        InputStream lInputStreamErrors = lProcess.getErrorStream();
	        lSB.setLength(0);
	        byte[] lby = new byte[1];
	        // The error stream is drained to end-of-stream before waitFor, so the compiler cannot
	        // block on a full pipe; read returns -1 once the process closes the stream.
	        int liRead = lInputStreamErrors.read(lby);
	        while (liRead > -1)
	        {
	            // Each byte becomes one char, so only single-byte message text is reproduced
	            // exactly.
	            char lc = (char)(lby[0]);
				lSB.append(lc);
	            liRead = lInputStreamErrors.read(lby);
	        }

	        // The exit code is not examined; only the collected error text decides whether the
	        // compile failed.
	        lProcess.waitFor();
	        lInputStreamErrors.close();
	        lProcess.getInputStream().close();
	        lProcess.getOutputStream().close();

			// Removal happens before the error check, so when abDeleteCompileDirectory is true the
			// directory is gone even after a failed compile.
			if (abDeleteCompileDirectory)
			{
	        	CcFileIO.removeDirectory(lstrRootCompileDirectory);
			}
	        // Any output at all on the error stream, including notes or warnings, makes this
	        // method throw.
	        if (lSB.length() > 0)
	        {
	            throw new CcJavaCompilerException("Unable to compile Java code:" + lSB);
	        }

		}
		catch (IOException e)
		{
			Log.logException(e, "Jsva compilation IOException", this);
			throw new CcJavaCompilerException(e, e.getMessage());
		}
		catch (InterruptedException e)
		{
			Log.logException(e, "Java compilation InterruptedException", this);
			throw new CcJavaCompilerException(e, e.getMessage());
		}
	}

	/**
	 * Form used by compile; it forwards to the public three-argument method.
	 */
	private void importClassesIntoJar
	(
		CcDradaza aCcDradaza,
		String astrPackageName,
		Archive aArchive,
		String astrTempPath
	)
		throws CcJavaCompilerException
	{
		// The CcDradaza argument is not used.
		importClassesIntoJar(astrPackageName, aArchive, astrTempPath);
	}

	/**
	 * Import all compiled classes of the temporary directory into the JAR being produced.
	 * The Java source files are imported as well unless the
	 * <CODE>com.dradaza.reactor.util.SaveJava</CODE> property is <CODE>false</CODE>.
	 * @throws CcJavaCompilerException
	 */
	public void importClassesIntoJar
	(
		String astrPackage,
		Archive aArchive,
		String astrTempPath
	)
		throws CcJavaCompilerException
	{
		try
		{
			// The value is compared exactly against "false", so "FALSE" or any other value still
			// saves the sources.
			String lstrSaveJava = CcProperties.getCcProperty
		    	("com.dradaza.reactor.util.SaveJava", "false");
			File lFileClassDirectory = new File(astrTempPath);
			// A path that is missing or is a file is rejected, for example a package subdirectory
			// that was never created.
			if (! lFileClassDirectory.isDirectory())
			{
				throw new CcJavaCompilerException("Purported class directory URI is not actually a directory");
			}
			// Only the top level is scanned, so classes in nested package directories are never
			// imported.
			File[] lFileArray = lFileClassDirectory.listFiles();

			for (int liFileIndex = 0; liFileIndex < lFileArray.length; liFileIndex++)
			{
				Log.logDebug("Retrieving class file= " + lFileArray[liFileIndex].getAbsolutePath(), this);
				if (lFileArray[liFileIndex].isDirectory())
				{
					// sub-directories are skipped
				}
				else
				{
					String lstrFileName = CcFileIO.getFileName(lFileArray[liFileIndex].getAbsolutePath());
					// Suffixes are matched without the dot, and files with any other ending, such
					// as .jdo or .xml, are ignored.
					if (lstrFileName.endsWith("java"))
					{
					    if (! lstrSaveJava.equals("false"))
					    {
							CcFileIO.overwriteInJar
				   			(
				   			    aArchive,
								astrPackage + "/" + lstrFileName,
								CcFileIO.read(lFileArray[liFileIndex].getPath()),
								true,
								false
							);
					    }
					}
					else if (lstrFileName.endsWith("class"))
					{
						String lstrEncodedFileName = CcFileIO.getFileName(lFileArray[liFileIndex].getAbsolutePath());
						byte[] lbyClassByteCode = CcFileIO.readBinaryFile(lFileArray[liFileIndex].getAbsolutePath());
						// Class entries join package and file name with a backslash, for example
						// corticonrules_db\Rule1.class.
						String lstrClassUriInJar = astrPackage + "\\" +  lstrEncodedFileName;

						Log.logDebug ("Writing class byte code into JAR as URI=" + lstrClassUriInJar, this);
						CcFileIO.overwriteInJar
				   			(
				   			    aArchive,
								lstrClassUriInJar,
								lbyClassByteCode,
								true,
								false
							);
					}
				}
			}
		}
		catch (CcUtilException e)
		{
			// The CcJavaCompilerException thrown for a non-directory path is not caught here and
			// reaches the caller unwrapped.
			Log.logException(e, "CcUtilException, unable import compiled classes into JAR = " + aArchive.getName(), this);
			throw new CcJavaCompilerException(e, e.getMessage());
		}
	}

	/*
	 * Copies the vocabulary and rules JARs into <astrSourcePath>/jars, writes a build.xml
	 * (from etc/build-rules.xml or the built-in template) into astrSourcePath and runs ant there.
	 */
	public void compileFiles(String astrDradazaBase, String astrSourcePath,
							 String astrVocabUri, String astrDradazaUri)
		throws IOException, InterruptedException, CcJavaCompilerException
	{
		try {
			// The base is normalised before the etc/build-rules.xml lookup below.
			astrDradazaBase = CcUtil.fixDirectory(astrDradazaBase);
		} catch (CcUtilRegistryException e) {
			throw new CcJavaCompilerException(e, e.getMessage());
		}
		try {
			// The jars go to <source>/jars/vocab.jar and rules.jar, the relative paths ./jars/...
			// that the built-in template puts on the class path.
			File lJarsLocation =
				new File( astrSourcePath, "jars");

			File lTempVocabFile =
				new File(lJarsLocation, "vocab.jar");

			File lTempRulesFile =
				new File(lJarsLocation, "rules.jar");

			if (! CcFileIO.pathExists(lJarsLocation.toString()))
				CcFileIO.createDirPath(lJarsLocation.toString());

			// A missing source jar is only logged; staging continues, and ant may then fail on
			// unresolved types.
			if(CcFileIO.pathExists(astrVocabUri))
			{
				lTempVocabFile.createNewFile();
				CcFileIO.copyFile(new File(astrVocabUri), lTempVocabFile);
			}
			else
			{
				Log.log(Log.ERROR, "Vocabulary file not found, compilation errors may result: " + astrVocabUri);
			}

			if(CcFileIO.pathExists(astrDradazaUri))
			{
				lTempRulesFile.createNewFile();
				CcFileIO.copyFile(new File(astrDradazaUri), lTempRulesFile);
			}
			else
			{
				Log.log(Log.ERROR, "Rules file not found, compilation errors may result: " + astrDradazaUri);
			}
		}
		catch (CcUtilException e)
		{
			throw new CcJavaCompilerException(e, e.getMessage());
		}

		String lstrCompiler = CcProperties.getCcProperty("com.dradaza.reactor.compiler", "javac");
		String lstrDebugJikes = CcProperties.getCcProperty("com.dradaza.reactor.enginedebugmode", "false");
		boolean lbDebugMode = lstrDebugJikes.equals("true");
		// Here debug mode forces jikes whatever the compiler property says, and only an exact
		// "true" counts.
		boolean lbUseJikes = lstrCompiler.equals("jikes") || lbDebugMode;

		// trim removes the trailing space from the command fragment, leaving a bare path such as
		// <java.home>/bin/jikes.
		String lstrCompilerExe = (System.getProperty("java.home") + "/" + (lbUseJikes ?  cstrCMDCALLJIKES : cstrCMDCALLJAVAC)).trim();

		// A build-rules.xml under <base>/etc overrides the built-in template. It must contain
		// COMPILER-EXE to receive the chosen executable, e.g. <java.home>/bin/javac.
		File lBuildTemplate = new File(new StringBuffer().append(astrDradazaBase).append("/etc").toString(), "build-rules.xml");
        String lstrBuildTemplate;
        // The override file is used as read, with only COMPILER-EXE replaced.
        if (lBuildTemplate.exists())
        {
	        try {
				lstrBuildTemplate = CcFileIO.read(lBuildTemplate.getAbsolutePath());
			}
			catch (CcUtilException e) {
				throw new CcJavaCompilerException(e, e.getMessage());
			}
        }
        else
        {
        	// The built-in template compiles with srcdir and destdir both set to the build
        	// directory, so class files land beside their sources, where importClassesIntoJar
        	// looks for them.
        	lstrBuildTemplate = 
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
				"<project name=\"rules\" default=\"compile\"> \n"+
				"    <property name=\"dradaza\" value=\"${DRADAZA_HOME}\"/>\n"+
				"    <path id=\"build.classpath\" >\n" + 
				"        <pathelement path=\"${java.class.path}\"/>\n" +
				"        <fileset dir=\"${dradaza}\\lib\\\" >\n" +
				"            <include name=\"CcStudio.jar\" />\n" +
				"            <include name=\"CcThirdPartyJars.jar\" />\n" + 
				"            <include name=\"CcExtensions.jar\" />\n" +
				"        </fileset>\n" +
				"        <fileset dir=\"${dradaza}\\lib\\CcThirdPartyJars\\\" >\n" +
				"            <include name=\"CcJpox-1.1.jar\" />\n" +
				"        </fileset>\n" +
				"        <fileset file=\"./jars/rules.jar\" />\n"+
				"        <fileset file=\"./jars/vocab.jar\" />\n"+						 
				"        <fileset dir=\"${dradaza}\\jre\\lib\\\" >\n" +
				"            <include name=\"rt.jar\" />\n" +
				"        </fileset>\n" +
				"    </path>\n" +
				"    <!-- Compilation -->\n" + 
				"     <target name=\"compile\">  \n" +
				"        <javac srcdir=\".\\\" destdir=\".\\\"\n" +
				"               executable=\"COMPILER-EXE\"\n" +
				"               excludes=\"**\\*.class, **\\*.xml, **\\*.jdo\" encoding=\"UTF-8\" nowarn=\"true\">  \n" +
				"            <classpath refid=\"build.classpath\"/>  \n" +
				"        </javac>  \n" +
				"     </target>  \n" +
				"</project>" ;
        	
        }
        
        // Every COMPILER-EXE placeholder is swapped for the chosen executable; a template without
        // it keeps its own executable setting.
        String lstrBuildXml = CcUtil.replaceString
	        (lstrBuildTemplate, "COMPILER-EXE", lstrCompilerExe);
		File fBuildDir = new File(astrSourcePath);
		// build.xml goes into the source directory, the same directory ant is run in below.
		File fBuildXml = new File(fBuildDir, "build.xml");

		try
		{
			// Written as UTF8 to match the encoding="UTF-8" declaration in the built-in template.
			Writer lOut = new BufferedWriter(new OutputStreamWriter(
										new FileOutputStream(fBuildXml), "UTF8"));
			lOut.write(lstrBuildXml);
			lOut.close();
		}
		catch (IOException e)
		{
			throw new CcJavaCompilerException(e, e.getMessage());
		}

		DradazaDataObjectGenerator lGenerator = new DradazaDataObjectGenerator();

		Log.logDebug ("CcJavaCompile.compile(...) : calling ant in " + fBuildDir.toString(), this);

		// Ant runs in the directory that holds build.xml, so the template's relative paths such as
		// ./jars resolve against it.
		lGenerator.callAnt(fBuildDir.toString(),false);
	}//compileFiles
}//class
