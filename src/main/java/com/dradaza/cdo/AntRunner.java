package com.dradaza.cdo;

import com.dradaza.init.CcProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.DemuxOutputStream;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Runs an Ant build file inside this JVM. What Ant logs as an error, including the failure of the
 * build, is kept as the error messages; everything else is kept as the output messages.
 */
public class AntRunner {

	private Project iProject;
	private String istrTarget;
	private ByteArrayOutputStream iOutput = new ByteArrayOutputStream();
	private ByteArrayOutputStream iError = new ByteArrayOutputStream();

	/**
	 * Reads the build file. The command line is the build file, optionally followed by a target
	 * name, for example "/tmp/cdo/build.xml compile". Like the out-of-process run, the build gets
	 * the base directory as the DRADAZA_HOME property.
	 *
	 * @param astrCommandLine build file [target]
	 * @param astrBaseDir the base directory of the build
	 * @throws AntException if the build file cannot be read
	 */
	public void init(String astrCommandLine, String astrBaseDir) throws AntException {
		StringTokenizer lTok = new StringTokenizer(astrCommandLine);
		File lFileBuild = new File(lTok.nextToken());
		if (lTok.hasMoreTokens()) istrTarget = lTok.nextToken();

		DefaultLogger lLogger = new DefaultLogger();
		lLogger.setOutputPrintStream(new PrintStream(iOutput, true));
		lLogger.setErrorPrintStream(new PrintStream(iError, true));
		lLogger.setMessageOutputLevel(Project.MSG_INFO);

		iProject = new Project();
		iProject.addBuildListener(lLogger);
		try {
			iProject.init();
			iProject.setBaseDir(new File(astrBaseDir));
			String lstrHome = CcProperties.getCcProperty("corticonbase");
			if (lstrHome != null) iProject.setUserProperty("DRADAZA_HOME", lstrHome);
			ProjectHelper.configureProject(iProject, lFileBuild);
		} catch (BuildException e) {
			// the callers judge the run by the error messages alone
			new PrintStream(iError, true).println(e.getMessage());
			throw new AntException(e, this);
		}
	}

	/**
	 * Runs the given target; null runs the target named in init, or else the default target. As
	 * in Ant's own launcher, System.out and System.err go into the build log while it runs, so
	 * the output of an in-process compiler is kept too.
	 *
	 * @throws AntException if the build fails
	 */
	public void runTarget(String astrTarget) throws AntException {
		String lstrTarget = astrTarget != null ? astrTarget : istrTarget != null ? istrTarget : iProject.getDefaultTarget();
		PrintStream lOut = System.out;
		PrintStream lErr = System.err;
		BuildException lFailure = null;
		iProject.fireBuildStarted();
		System.setOut(new PrintStream(new DemuxOutputStream(iProject, false), true));
		System.setErr(new PrintStream(new DemuxOutputStream(iProject, true), true));
		try {
			iProject.executeTarget(lstrTarget);
		} catch (BuildException e) {
			lFailure = e;
			throw new AntException(e, this);
		} finally {
			System.setOut(lOut);
			System.setErr(lErr);
			iProject.fireBuildFinished(lFailure);
		}
	}

	public String getOutputMessages() {
		return iOutput.toString();
	}

	public String getErrorMessages() {
		return iError.toString();
	}
}
