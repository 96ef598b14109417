package com.dradaza.cdo;

import com.dradaza.init.CcProperties;
import com.dradaza.log.Log;
import com.dradaza.reactor.util.CcJavaCompilerException;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilRegistryException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DradazaDataObjectGenerator
{
    // static

    private static boolean cbSysOut = true;

    // attribute tags

    private String istrGenericGetTag = "<GenericGet>";

    private String istrGenericSetTag = "<GenericSet>";

    // association tags

    private String istrGenericAddTag = "<GenericAdd>";

    private String istrGenericRemoveTag = "<GenericRemove>";

    private String istrGenericClearTag = "<GenericClear>";

    private String istrGenericProcessDirectObjectTag = "<GenericProcess>";


    public File getDestBuildXmlFile(String astrTempDirectory) throws CcJavaCompilerException
    {
        return new File(astrTempDirectory + "\\build.xml");
    }

    public void callAntInProcess(String astrTempDirectory, boolean abEnhanceCDOs) throws CcJavaCompilerException
    {
        if (cbSysOut) System.out.println("Invoking Ant in-process");

        AntRunner lAntRunner = new AntRunner();
        String lstrCommand = astrTempDirectory + "\\build.xml";
        // Without enhancement, only the "compile" target runs. Otherwise the build file's default
        // target runs.
        if (!abEnhanceCDOs)
            lstrCommand += " compile"; // signal to ant target compile
        try
        {
            lAntRunner.init(lstrCommand, astrTempDirectory);
            lAntRunner.runTarget(null);
        }
        catch (AntException ex)
        { // errors are reported through the runner's error messages below
        }

        if (cbSysOut) System.out.println(lAntRunner.getOutputMessages());
        if (cbSysOut) System.err.println(lAntRunner.getErrorMessages());

        // Failure is decided by the runner's error text. The caught AntException alone does not
        // fail the build.
        if (CcUtil.isValid(lAntRunner.getErrorMessages()))
            throw new CcJavaCompilerException("Unable to compile Java code:" + lAntRunner.getErrorMessages());
    }

    public void callAnt(String astrTempDirectory, boolean abEnhanceCDOs) throws IOException, InterruptedException, CcJavaCompilerException
    {
        if (cbSysOut) System.out.println("Invoking Ant out-of-process");

        String lstrBuildWaitTime = CcProperties.getCcProperty("com.dradaza.BuildWaitTime", "300000");
        long llWaitTime = 300000;

        try
        {
            llWaitTime = Long.parseLong(lstrBuildWaitTime);

        }
        catch (NumberFormatException e)
        {
            // An unparseable value disables the timeout. The default 300000 ms is five minutes.
            llWaitTime = -1;// do not timeout
        }

        String lstrAntMemorySettings = CcProperties.getCcProperty("com.dradaza.compile.memory.settings", "-Xms20m -Xmx120m");
        lstrAntMemorySettings = lstrAntMemorySettings.trim();
        StringBuffer lstrbuf = new StringBuffer("java " + lstrAntMemorySettings + " -DCORTICON_HOME=");

        lstrbuf.append(getBaseDir());
        lstrbuf.append(" -jar ");
        lstrbuf.append(getBaseDir());
        lstrbuf.append("\\lib\\OtherThirdPartyJars\\ant-launcher.jar -v -f \"");

        lstrbuf.append(astrTempDirectory);
        lstrbuf.append("/build.xml\"");
        if (!abEnhanceCDOs)
            lstrbuf.append(" compile"); // signal to ant target compile

        String lstrExecCommand = lstrbuf.toString();

        StringBuffer lstrbufError = new StringBuffer();

        final AntProcessRunner lRunner = new AntProcessRunner(this, lstrExecCommand, lstrbufError);

        lRunner.start();
        // A configured value of 0 reaches join(0), which also waits without limit.
        if (llWaitTime < 0)
            lRunner.join();
        else
            lRunner.join(llWaitTime);

        boolean lbAlive = lRunner.isAlive();

        // The runner is judged failed if it is still alive after the wait, or if it wrote any
        // error text even though it finished in time.
        if (lbAlive || lstrbufError.length() > 0)
        {
            // The interrupt lands in the runner's one-second sleep. It then ends through its catch
            // block, and its finally destroys the child process.
            lRunner.join(1000);
            lRunner.interrupt();
            // The timeout text is added only when the runner reported nothing itself, so real
            // compiler errors are never replaced by it.
            if (lstrbufError.length() == 0)
            {
                lstrbufError.append("Build Timeout, modify com.dradaza.BuildWaitTime=" + llWaitTime
                        + " to increase wait time");
            }

            throw new CcJavaCompilerException(lstrbufError.toString());
        }
    }

    /**
     * This runs one external Ant build. It reports failures only by appending to the shared
     * buffer, which callAnt reads after join.
     */
    static class AntProcessRunner extends Thread
    {
        private String istrExecCommand;

        private StringBuffer istrbufError;

        private final DradazaDataObjectGenerator generator;

        public AntProcessRunner(DradazaDataObjectGenerator generator,String astrExecCommand,StringBuffer astrbufError)
        {
            this.generator = generator;
            istrExecCommand = astrExecCommand;
            istrbufError = astrbufError;
        }

        public void run()
        {
            Process lProcess = null;
            StreamInhaler lStreamInhalerInput = null;
            StreamInhaler lStreamInhalerError = null;

            try
            {
                // Only output on the error stream causes a second attempt. A run with no error
                // output returns at once. After two failed runs, the buffer holds both runs'
                // errors followed by the timeout line below.
                boolean lbSuccessfulRun = true;
                // the build is attempted up to two times
                for (int liCounter = 0; liCounter < 2; liCounter++)
                {
                    Runtime lRuntime = Runtime.getRuntime();
                    lProcess = lRuntime.exec(istrExecCommand);

                    lStreamInhalerInput = new StreamInhaler(generator, lProcess.getInputStream());
                    lStreamInhalerError = new StreamInhaler(generator, lProcess.getErrorStream());
                    lStreamInhalerInput.start();
                    lStreamInhalerError.start();

                    boolean lbWaiting = true;
                    while (lbWaiting)
                    {
                        try
                        {
                            // exitValue() throws IllegalThreadStateException while the process is
                            // still running, so this loop polls once a second until it ends.
                            lProcess.exitValue();
                            lbWaiting = false;
                        }
                        catch (IllegalThreadStateException itse)
                        {
                            Thread.sleep(1000); // check compiler process every second
                        }
                    }
                    // This resets the flag to true, so the check below always runs after the
                    // process has exited.
                    lbSuccessfulRun = true;// reset after each run

                    lProcess.destroy();
                    if (lbSuccessfulRun)
                    {
                        lProcess.exitValue();
                        // The exit code is not used. Any text on the error stream counts as a
                        // failed build, even if the process exited with status zero.
                        if (CcUtil.isValid(lStreamInhalerError.getMessages()))
                        {
                            String lstrError = "Unable to compile Java code:" + lStreamInhalerInput.getMessages() + "\n"
                            + lStreamInhalerError.getMessages();
                            Log.log(20, lstrError);

                            istrbufError.append(lstrError);
                            lbSuccessfulRun = false;
                        }
                        if (lbSuccessfulRun)
                        {
                            return;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                Log.log(20, e.getMessage());
                istrbufError.append(e.getMessage());

                // Both readers exist only if at least one exec call succeeded. A failure in exec
                // itself leaves just the exception message.
                if (lStreamInhalerError != null && lStreamInhalerInput != null)
                {

                    String lstrError = "Unable to compile Java code:" + lStreamInhalerInput.getMessages() + "\n"
                    + lStreamInhalerError.getMessages();
                    Log.log(20, lstrError);
                    istrbufError.append(lstrError);
                }
                return;
            }
            finally
            {
                // This runs on every path, including the early returns, so no child process
                // outlives the runner.
                if (lProcess != null)
                {
                    lProcess.destroy();
                }
            }
            // could not compile, display a timeout error
            String lstrError = "Unable to compile Java code:"
                + "\nCompile process has timed out.";
            Log.log(20, lstrError);
            istrbufError.append(lstrError);
        }
    }

    /**
     * This drains one child stream on its own thread so the child does not block on a full pipe.
     * Every line read gets a trailing newline. An empty stream leaves "".
     */
    static class StreamInhaler extends Thread
    {
        private InputStream iInputStream;

        private String istrMessages;

        private final DradazaDataObjectGenerator generator;

        StreamInhaler(DradazaDataObjectGenerator generator,InputStream aInputStream)
        {
            this.generator = generator;
            iInputStream = aInputStream;
            istrMessages = "";
        }

        public String getMessages()
        {
            return istrMessages;
        }

        public void run()
        {
            try
            {
                InputStreamReader lInputStreamReader = new InputStreamReader(iInputStream);
                BufferedReader lBufferedReader = new BufferedReader(lInputStreamReader);

                String lstrLine = null;
                while ((lstrLine = lBufferedReader.readLine()) != null)
                {
                    istrMessages += lstrLine + "\n";
                }
            }
            catch (IOException ioe)
            {
                // A read error stops collection, and the lines already read are kept.
                ioe.printStackTrace();
            }
        }
    }

    public void compileFiles(String astrDradazaBase,String astrSourcePath) throws IOException, InterruptedException,
    CcJavaCompilerException
    {
        try
        {
            // Every path below is appended directly to this base, so the result must end with a
            // separator.
            astrDradazaBase = CcUtil.fixDirectory(astrDradazaBase);
        }
        catch (CcUtilRegistryException ccure)
        {
            throw new CcJavaCompilerException(ccure, ccure.getMessage());
        }
        String lstrCMDCALLJIKES = "jre\\bin\\jikes.exe ";
        String lstrCMDCALLJAVAC = "jre\\bin\\javac.exe ";
        String lstrBOOTCP = "jre\\lib\\rt.jar ";

        String lstrCP1 = "lib\\CcStudio.jar;";
        String lstrCP2 = "lib\\CcThirdPartyJars.jar;";
        String lstrCP3 = "lib\\CcThirdPartyJars\\CcJpox-1.1.jar;";
        String lstrCP4 = "compilertempcdo;";

        // Any value other than "jikes" selects javac.
        String lstrCompiler = CcProperties.getCcProperty("com.dradaza.reactor.compiler", "jikes");

        StringBuffer lstrbuf = new StringBuffer(astrDradazaBase);

        if (lstrCompiler.equals("jikes"))
        {
            lstrbuf.append(lstrCMDCALLJIKES);
        }
        else
        {
            lstrbuf.append(lstrCMDCALLJAVAC);
        }

        lstrbuf.append("-nowarn ");
        lstrbuf.append("-encoding ");
        lstrbuf.append(CcProperties.ENCODING_STUDIO_STANDARD + " ");

        lstrbuf.append("-bootclasspath ");
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrBOOTCP);

        lstrbuf.append("-classpath ");
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP1);
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP2);
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP3);
        lstrbuf.append(astrDradazaBase);
        lstrbuf.append(lstrCP4);

        lstrbuf.append(" ");
        lstrbuf.append(astrSourcePath);

        String lstrExecCommand = lstrbuf.toString();

        String lstrDebugJikes = CcProperties.getCcProperty("com.dradaza.reactor.enginedebugmode", "false");
        // Debug mode replaces the whole command. It uses the compiler found on the PATH and this
        // JVM's class path, with no bootclasspath.
        if (lstrDebugJikes.equalsIgnoreCase("true"))
        {
            String lstrClassPath = java.lang.System.getProperty("java.class.path");
            if (lstrCompiler.equals("jikes"))
                lstrExecCommand = "jikes";
            else
                lstrExecCommand = "javac";

            lstrExecCommand += " -nowarn -encoding " + CcProperties.ENCODING_STUDIO_STANDARD + " -classpath \"" + lstrClassPath + "\";"
            + astrSourcePath;
        }
        if (cbSysOut) System.out.println("lstrExecCommand == " + lstrExecCommand);

        if (cbSysOut) System.out.println("");
        if (cbSysOut) System.out.println("");

        if (cbSysOut) System.out.println("astrSourcePath == " + astrSourcePath);

        Log.logInfo("CDOUtils.compile(...) Executing Command : " + lstrExecCommand, this);
        Runtime lRuntime = Runtime.getRuntime();
        // Runtime.exec(String) splits the command on whitespace, so the base directory and source
        // path must not contain spaces.
        Process lProcess = lRuntime.exec(lstrExecCommand);

        StringBuffer lSB = new StringBuffer();

        InputStream lInputStreamErrors = lProcess.getErrorStream();

        // collect everything the compiler writes to its error stream
        lSB.setLength(0);
        // The error stream is read one byte at a time until the end of the stream, and each byte
        // becomes one char. waitFor is reached only after the compiler closes its error stream.
        byte lby[] = new byte[1];
        int liRead = lInputStreamErrors.read(lby);
        while (liRead > -1)
        {
            lSB.append((char) lby[0]);
            liRead = lInputStreamErrors.read(lby);
        }

        lProcess.waitFor();
        lProcess.exitValue();

        // As with Ant, any error output fails the compile whatever the exit code, so -nowarn keeps
        // warnings from counting as errors.
        if (lSB.length() > 0)
        {
            throw new CcJavaCompilerException("Unable to compile Java code:" + lSB);
        }
    }

    // attribute generation methods

    private String genAttrGenericGetCode(String astrAttrName)
    {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("      if (astrAttrName.equals(\"" + astrAttrName + "\")) \n");
        lstrbuf.append("         return get" + upperCaseFirstCharacter(astrAttrName) + "(); \n");
        return lstrbuf.toString();
    }

    private void addGenericSetCode(StringBuffer astrbufTarget,String astrSource)
    {
        // Branches generated by genAttrGenericSetCode are inserted before the tag. If no attribute
        // name matches, the generated method returns false.
        astrbufTarget.append("   public boolean setAttributeValue(String astrAttrName,Object aobjValue) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append("      " + astrSource + istrGenericSetTag + "\n");
        astrbufTarget.append("      return false; \n");
        astrbufTarget.append("   }\n");
    }

    /**
     * With abHashSet, HashSet values go to the set overload and every other value is cast to
     * astrType. For example, attribute "amount" generates a call to setAmount(...).
     */
    private String genAttrGenericSetCode(String astrAttrName, String astrType, boolean abHashSet)
    {
        StringBuffer lstrbuf = new StringBuffer();
        lstrbuf.append("      if (astrAttrName.equals(\"" + astrAttrName + "\")) \n");
        lstrbuf.append("      { \n");
        if (abHashSet)
        {
            lstrbuf.append("         if ( aobjValue instanceof java.util.HashSet) {\n");
            lstrbuf.append("            set" + upperCaseFirstCharacter(astrAttrName) + "((java.util.HashSet)aobjValue); \n");
            lstrbuf.append("         } else {\n");
        }

        lstrbuf.append("            set" + upperCaseFirstCharacter(astrAttrName) + "((" + astrType + ")aobjValue); \n");
        if (abHashSet)
            lstrbuf.append("         }\n");
        lstrbuf.append("         return true; \n");
        lstrbuf.append("      } \n");
        return lstrbuf.toString();
    }

    private void addGenericGetCode(StringBuffer astrbufTarget,String astrSource)
    {
        // If no branch matches the name, the generated method returns null.
        astrbufTarget.append("   public Object getAttributeValue(String astrAttrName) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append("      " + astrSource + istrGenericGetTag + "\n");
        astrbufTarget.append("      return null;\n");
        astrbufTarget.append("   }\n");
    }

    // association generation methods

    private String genAssocGenericAddCode(String astrAssocName,String astrType,String astrClassType)
    {
        StringBuffer lstrbuf = new StringBuffer();

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);
        // The set branch is emitted first, so a HashSet value goes to the set overload before the
        // single-element test.
        boolean lbHashSet = astrType.equals("java.util.HashSet");
        if (lbHashSet)
        {
            lstrbuf.append("         if (aobjValue instanceof " + astrType + ")" + "\n");
            lstrbuf.append("         {\n");
            lstrbuf.append("            add" + lstrUpperCaseAssocName + "((" + astrType + ")aobjValue);" + "\n");
            lstrbuf.append("            return true;\n");
            lstrbuf.append("         }\n");
        }

        // A value of neither type leaves this block, and the generated method falls through to
        // return false.
        lstrbuf.append("         if (aobjValue instanceof " + astrClassType + ")" + "\n");
        lstrbuf.append("         {\n");
        lstrbuf.append("            add" + lstrUpperCaseAssocName + "((" + astrClassType + ")aobjValue);" + "\n");
        lstrbuf.append("            return true;\n");
        lstrbuf.append("         }\n");

        lstrbuf.append("      }\n");
        return lstrbuf.toString();
    }

    private String genAssocGenericRemoveCode(String astrAssocName,String astrType,String astrClassType)
    {
        StringBuffer lstrbuf = new StringBuffer();

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");
        // The generated remove casts without an instanceof check, so a value of the wrong type
        // throws ClassCastException in the generated class.
        lstrbuf.append("         remove" + lstrUpperCaseAssocName + "((" + astrClassType + ")aobjValue);" + "\n");
        lstrbuf.append("         return true;\n");
        lstrbuf.append("      }\n");

        return lstrbuf.toString();
    }

    private String genAssocGenericClearCode(String astrAssocName,String astrType,String astrClassType)
    {
        StringBuffer lstrbuf = new StringBuffer();

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");
        lstrbuf.append("         clear" + lstrUpperCaseAssocName + "();" + "\n");
        lstrbuf.append("         return true;\n");
        lstrbuf.append("      }\n");

        return lstrbuf.toString();
    }

    private String genAssocGenericProcessDirectObjectCode(String astrAssocName,String astrType)
    {
        StringBuffer lstrbuf = new StringBuffer();

        String lstrUpperCaseAssocName = upperCaseFirstCharacter(astrAssocName);

        lstrbuf.append("      if (astrAssocName.equals(\"" + astrAssocName + "\"))" + "\n");
        lstrbuf.append("      {\n");
        lstrbuf.append("         processDirectObject" + lstrUpperCaseAssocName + "(avectValues);" + "\n");
        lstrbuf.append("         return true;\n");
        lstrbuf.append("      }\n");

        return lstrbuf.toString();
    }

    private void addGenericAddCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public boolean addAssociation(String astrAssocName,Object aobjValue){\n");
        astrbufTarget.append(astrSource);
        astrbufTarget.append(istrGenericAddTag);
        astrbufTarget.append('\n');
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    private void addGenericRemoveCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public boolean removeAssociation(String astrAssocName,Object aobjValue) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append(astrSource);
        astrbufTarget.append(istrGenericRemoveTag);
        astrbufTarget.append('\n');
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    private void addGenericClearCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget.append("   public boolean clearAssociation(String astrAssocName) \n");
        astrbufTarget.append("   { \n");
        astrbufTarget.append(astrSource);
        astrbufTarget.append(istrGenericClearTag);
        astrbufTarget.append('\n');
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    private void addGenericProcessDirectObjectCode(StringBuffer astrbufTarget,String astrSource)
    {
        astrbufTarget
        .append("   public boolean processDirectObjectAssociation(String astrAssocName, Vector avectValues)\n");
        astrbufTarget.append("   {\n");
        // Here the tag is the only content before the final return, so every inserted branch ends
        // up directly in the method body.
        astrbufTarget.append(istrGenericProcessDirectObjectTag + "\n");
        astrbufTarget.append("      return false;\n");
        astrbufTarget.append("   }\n");
    }

    /**
     * The code goes in front of the first occurrence of the tag, so the tag stays after it.
     * Repeated calls therefore add branches in call order. If the tag is absent, nothing happens.
     */
    private void addToGenericTag(StringBuffer astrbuf,String astrCode,String astrTag)
    {
        int liIdx = astrbuf.indexOf(astrTag);
        if (liIdx > -1)
        {
            astrbuf.insert(liIdx, astrCode);
        }
    }

    /**
     * This removes only the first occurrence of the tag. It must run once per tag after all
     * inserts, or the tag text stays in the generated source.
     */
    private void clearTag(StringBuffer astrbuf,String astrTag)
    {
        int liIdx = astrbuf.indexOf(astrTag);
        if (liIdx > -1)
        {
            astrbuf.replace(liIdx, liIdx + astrTag.length(), "");
        }
    }

}
