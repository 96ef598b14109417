/*
 * Provides one static logger for the whole process. It filters each message by a numeric level and
 * by a verbosity, formats each message it keeps as a pipe-separated line, and appends that line to
 * a file for the current day under a configured directory. Settings are read from CcProperties
 * when the class loads; the setters change them later and write the new value back to
 * CcProperties. The level-specific methods check level and verbosity and hand the message to the
 * private log method, which checks again. prepareMsgAndWriteToLog then builds the line, and the
 * synchronized writeToLog appends it.
 */
package com.dradaza.log;

import com.dradaza.init.CcProperties;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Log { 

    /**
     * Verbosity values. Any value other than SILENT allows output. logException writes a full
     * stack trace at 20 or more and only the exception's text at 10 to 19.
     */
    public final static int SILENT = 0;
    public final static int BRIEF = 10;
    public final static int VERBOSE = 20;
    public final static String SILENTLABEL = "SILENT";
    public final static String BRIEFLABEL = "BRIEF";
    public final static String VERBOSELABEL = "VERBOSE";
    public final static String VERBOSITY_LABEL_DEFAULT = VERBOSELABEL;

    public final static String DEBUGLABEL = "DEBUG";
    public final static String INFOLABEL = "INFO";
    public final static String RULETRACELABEL = "RULETRACE";
    public final static String WARNINGLABEL = "WARNING";
    public final static String TIMINGLABEL = "TIMING";
    public final static String ERRORLABEL = "ERROR";
    public final static String VIOLATIONLABEL = "VIOLATION";
    public final static String FATALLABEL = "FATAL";
    public final static String[] SUPPORTED_LOG_LEVELS = {DEBUGLABEL, INFOLABEL, RULETRACELABEL, WARNINGLABEL,
        ERRORLABEL, VIOLATIONLABEL, FATALLABEL};
    public final static String LEVEL_LABEL_DEFAULT = ERRORLABEL;

    /**
     * Higher numbers mean more detail. A message of level L is written only when L is at most
     * _iLogLevel, so with WARNING (30) set, VIOLATION (24) and ERROR (20) pass while INFO (40) and
     * DEBUG (50) are dropped.
     */
    public final static int DEBUG = 50;
    public final static int INFO = 40;
    public final static int RULETRACE = 35;
    public final static int WARNING = 30;
    public final static int TIMING = 28;
    public final static int VIOLATION = 24;
    public final static int ERROR = 20;
    public final static int FATAL = 10;
    /**
     * Maps every level and verbosity label to its number; the static block below fills it.
     */
    private final static Hashtable _hashLogValues = new Hashtable();

    /**
     * These are the defaults when the properties give no value. Static initializers run in textual
     * order, so the numeric forms below are computed from these labels before the static block,
     * which may then overwrite both.
     */
    public static String _strLogLevel = INFOLABEL;
    public static String _strLogVerbosity = VERBOSELABEL;
    public static int _iLogLevel = convertLogLevel(_strLogLevel);
    public static int _iLogVerbosity = convertLogVerbosity(_strLogVerbosity);

    // directory of the log files
    public static String _strFilePath = null; // by default, no log output

    // what is the name of this CC application?
    public static String _strAppName = "Cc";
    /**
     * Set once at class load from CcProperties and written into every log line.
     */
    public static String _strVersion = null;
    /**
     * Class-name prefixes that allow debug output. The static block replaces this with the list
     * from CcProperties, and the list is not reloaded afterwards.
     */
    private static Vector _vectDebugLoggingApprovedClasses = new Vector();

    static {
        _hashLogValues.put(DEBUGLABEL, new Integer(DEBUG));
        _hashLogValues.put(INFOLABEL, new Integer(INFO));
        _hashLogValues.put(WARNINGLABEL, new Integer(WARNING));
        _hashLogValues.put(TIMINGLABEL, new Integer(TIMING));
        _hashLogValues.put(VIOLATIONLABEL, new Integer(VIOLATION));
        _hashLogValues.put(RULETRACELABEL, new Integer(RULETRACE));
        _hashLogValues.put(ERRORLABEL, new Integer(ERROR));
        _hashLogValues.put(FATALLABEL, new Integer(FATAL));
        _hashLogValues.put(VERBOSELABEL, new Integer(VERBOSE));
        _hashLogValues.put(SILENTLABEL, new Integer(SILENT));
        _hashLogValues.put(BRIEFLABEL, new Integer(BRIEF));

        String lstrTemp = null;
        // A missing property (null) keeps the default. A present but unrecognised level becomes
        // ERROR through convertLogLevel.
        lstrTemp = CcProperties.getCcProperty("loglevel");
        if (lstrTemp != null) {
            _strLogLevel = CcProperties.getCcProperty("loglevel");
            _iLogLevel = convertLogLevel(_strLogLevel);
        }

        // An unrecognised verbosity, including a different letter case such as "verbose", becomes
        // SILENT and turns all logging off.
        lstrTemp = CcProperties.getCcProperty("logverbosity");
        if (lstrTemp != null) {
            _strLogVerbosity = CcProperties.getCcProperty("logverbosity");
            _iLogVerbosity = convertLogVerbosity(_strLogVerbosity);
        }

        // The configured path goes through the same CcFileIO conversions and doubled-slash
        // collapse as in setLogPath.
        lstrTemp = CcProperties.getCcProperty("logpath");
        if (lstrTemp != null) {
            _strFilePath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(CcProperties.getCcProperty("logpath")));
            _strFilePath = CcUtil.replaceString(_strFilePath, "//", "/");
        }

        _strVersion = CcProperties.getFullDisplayVersion(false) + "(" + CcProperties.getTrueVersionNumber() + "." + CcProperties.getTrueBuildNumber() + ")";

        _vectDebugLoggingApprovedClasses = CcProperties.getDebugLoggingApprovedClasses();
    }

    /**
     * Changes the level for every thread at once and stores the label in CcProperties. An unknown
     * label is stored as given but acts as ERROR.
     */
    public static void setLogLevel(String astrLogLevel) {
        _strLogLevel = astrLogLevel;
        _iLogLevel = convertLogLevel(_strLogLevel);
        CcProperties.setCcProperty("loglevel", _strLogLevel);
    }

    /**
     * An unknown label is stored as given but acts as SILENT, which stops all output.
     */
    public static void setLogVerbosity(String astrLogVerbosity) {
        _strLogVerbosity = astrLogVerbosity;
        _iLogVerbosity = convertLogVerbosity(_strLogVerbosity);
        CcProperties.setCcProperty("logverbosity", _strLogVerbosity);
    }

    /**
     * Only normalises and stores the path; writeToLog creates the directory on the next write.
     */
    public static void setLogPath(String astrLogPath) {
        astrLogPath = CcFileIO.switchSlash(CcFileIO.saveConvertSlashes(astrLogPath));
        _strFilePath = CcUtil.replaceString(astrLogPath, "//", "/");
        CcProperties.setCcProperty("logpath", _strFilePath);
    }

    /** 
     * Logs the stack trace in VERBOSE mode, only the exception text in BRIEF mode.
     */
    public static void logException(Throwable aE, String astrLogEntry, Object aObj) {
        // ERROR and VERBOSE are both 20, so this branch runs at VERBOSE verbosity and writes the
        // whole stack trace. BRIEF (10) writes only the exception's toString, and SILENT writes
        // nothing. The entry still passes the level check in log, so at FATAL level no exception
        // is written.
        if (ERROR <= _iLogVerbosity) {
            ByteArrayOutputStream lBAOS = new ByteArrayOutputStream();
            aE.printStackTrace(new PrintWriter(lBAOS, true));
            log(ERROR, lBAOS.toString() + " " + astrLogEntry, aObj);
        } else if (BRIEF <= _iLogVerbosity) {
            log(ERROR, aE.toString() + " " + astrLogEntry, aObj);
        }
    } // end public static void logException()

    /**
     * With an empty entry the line ends in the exception text plus a space, and the calling-class
     * field is empty.
     */
    public static void logException(Throwable aExcept) {
        logException(aExcept, "", null);
    } // end public static void logException()

    public static void logException(Throwable aExcept, String astrLogEntry) {
        logException(aExcept, astrLogEntry, null);
    } // end public static void logException()

    public static void logDebug(String astrLogEntry, Object aObj) {
        // Debug output needs a non-null object whose fully qualified class name starts with one of
        // the approved prefixes. With a null object or an empty prefix list nothing is written;
        // with prefix "com.dradaza.log", an instance of com.dradaza.log.Log is logged.
        if ((SILENT != _iLogVerbosity) && (DEBUG <= _iLogLevel)) {
            if (aObj != null) {
                // Using the approved classes in the Dradaza property file, 
                // determine if we should log this.
                String lstrClassName = aObj.getClass().getName();
                lstrClassName.trim();
                Iterator litApprovedClasses = _vectDebugLoggingApprovedClasses.iterator();
                while (litApprovedClasses.hasNext()) {
                    String lstrValue = ((String) litApprovedClasses.next()).trim();
                    // The break stops at the first matching prefix, so the entry is written at
                    // most once even when several prefixes match.
                    if (lstrClassName.startsWith(lstrValue)){
                        log(DEBUG, astrLogEntry, aObj);
                        break;
                    }
                }
            }
        }
    } // end public static void logDebug()

    /**
     * Each level method repeats the check done in log so it can return early; the result is the
     * same without it.
     */
    public static void logInfo(String astrLogEntry, Object aObj) {
        if ((SILENT != _iLogVerbosity) && (INFO <= _iLogLevel)) {
            log(INFO, astrLogEntry, aObj);
        }
    } // end public static void logInfo()

    public static void logWarning(String astrLogEntry, Object aObj) {
        if ((SILENT != _iLogVerbosity) && (WARNING <= _iLogLevel)) {
            log(WARNING, astrLogEntry, aObj);
        }
    } // end public static void logWarning()

    public static void logViolation(String astrLogEntry, Object aObj) {
        if ((SILENT != _iLogVerbosity) && (VIOLATION <= _iLogLevel)) {
            log(VIOLATION, astrLogEntry, aObj);
        }
    } // end public static void logViolation()

    public static void logRuleTrace(String astrLogEntry, Object aObj) {
        if ((SILENT != _iLogVerbosity) && (RULETRACE <= _iLogLevel)) {
            log(RULETRACE, astrLogEntry, aObj);
        }
    }

    /**
     * Every message passes this filter, including those sent through the public log(int, String)
     * with any level number.
     */
    private static void log(int aLogLevel, String astrLogEntry, Object aObj) {
        if ((SILENT != _iLogVerbosity) && (aLogLevel <= _iLogLevel)) {
            prepareMsgAndWriteToLog(aLogLevel, astrLogEntry, aObj);
        }
    } //end private static void log()

    /**
     * Writes with an empty calling-class field. A number that is not one of the level constants is
     * still filtered by its value but labelled ERROR in the line.
     */
    public static void log(int aLogLevel, String astrLogEntry) {
        log(aLogLevel, astrLogEntry, null);
    }

    /**
     * Prepare message for log entry and write it to the log.
     */
    private static void prepareMsgAndWriteToLog(int aLogLevel, String astrLogEntry, Object aObj) {
        // A String argument is used as the caller's name itself, any other object contributes its
        // runtime class name, and null leaves the field empty.
        String lstrCallingClass = "";
        if (aObj != null) {
            // if it's not a string, then strip off the object to get the classname.
            if (aObj instanceof String) {
                lstrCallingClass = aObj.toString();
            } else {
                lstrCallingClass = aObj.getClass().getName();
            }

        }

        aObj = null;

        String lstrThreadId = "Thread:" + Thread.currentThread().getName();

        String lstrLogLevel = convertLogLevel(aLogLevel);

        // Builds one line of eight fields separated by "|": app name, timestamp, thread name,
        // version, OS user name, level label, calling class and the entry, ended by the platform
        // line separator. A stack trace from logException still spans several lines in the file.
        StringBuffer lSB = new StringBuffer();
        lSB.append(_strAppName + "|"); // app name
        lSB.append(new Timestamp(new java.util.Date().getTime()).toString() + "|"); // date time
        lSB.append(lstrThreadId + "|");
        lSB.append(_strVersion + "|"); // Version
        lSB.append(System.getProperty("user.name") + "|");
        lSB.append(lstrLogLevel + "|"); // level
        lSB.append(lstrCallingClass + "|"); // class source
        lSB.append(astrLogEntry); // log statement
        lSB.append(System.getProperty("line.separator")); // newline
        // Formatting happens outside the lock, so only the file write is serialised.
        writeToLog(lSB.toString()); // write the log entry (synch)
    } // end private static void prepareMsgAndWriteToLog()

    /**
     * synchronized to protect the integrity of the log. All logging
     * statements from multiple threads must be written in an ordered,
     * synchronized manner.
     */
    private static synchronized void writeToLog(String astrLogEntry) {
        // The path is checked on every call, so setting it later turns on output without a
        // restart.
        try {

            // if file logging is turned off, then just return
            if (_strFilePath == null) {
                return;
            } // end if (_strFilePath == null)

            // check to see if the directory exists, try to create it
            File lFileDir = new File(_strFilePath);
            // If the directory cannot be created, the entry is dropped without any message.
            if (!lFileDir.exists()) {
                if (!lFileDir.mkdirs()) {
                    // directory could not be created, skip writing
                    return;
                }
            }

            // The file name is recomputed on every write, so output moves to a new file when the
            // local date changes.
            File lFileLog = new File(_strFilePath, createLogFileName());

            if (CcFileIO.isFileAndParentDirectoryWritable(lFileLog.getAbsolutePath())) {

                // Mode "rw" creates the file if it is absent. Seeking to the current length makes
                // each write an append, and the finally block closes the file even when the write
                // throws.
                RandomAccessFile lRAF = new RandomAccessFile(lFileLog, "rw");
                try {
                    lRAF.seek(lRAF.length());
                    // Text is encoded with the program's standard encoding constant rather than
                    // the platform default.
                    lRAF.write(astrLogEntry.getBytes(CcProperties.ENCODING_STUDIO_STANDARD));
                } finally {
                    lRAF.close();
                }

            } else {
                // A read-only target is reported on standard output instead of throwing, and the
                // entry is lost.
                System.out.println("Unable to persist the Log File because the file or directory is Read-Only:" + lFileLog.getAbsolutePath());
            }
        } catch (java.io.IOException e) {
            // Other I/O failures are rethrown as CcLogException and reach whoever called the
            // logging method.
            throw new CcLogException(e, "com.dradaza.log.Log.log() ERROR -- could not write output to log file.");
        }
    } // end private static void writeToLog()

    /**
     * Labels are matched exactly and case-sensitively. Anything unmatched, such as "Info", yields
     * ERROR (20), and a null label throws NullPointerException.
     */
    public static int convertLogLevel(String astrLogLevel) {
        int liReturn = ERROR;
        if (astrLogLevel.equals(DEBUGLABEL)) liReturn = DEBUG;
        if (astrLogLevel.equals(INFOLABEL)) liReturn = INFO;
        if (astrLogLevel.equals(WARNINGLABEL)) liReturn = WARNING;
        if (astrLogLevel.equals(TIMINGLABEL)) liReturn = TIMING;
        if (astrLogLevel.equals(VIOLATIONLABEL)) liReturn = VIOLATION;
        if (astrLogLevel.equals(RULETRACELABEL)) liReturn = RULETRACE;
        if (astrLogLevel.equals(ERRORLABEL)) liReturn = ERROR;
        if (astrLogLevel.equals(FATALLABEL)) liReturn = FATAL;

        return liReturn;
    }

    /**
     * Unmatched labels yield SILENT (0), which disables logging. A null label throws
     * NullPointerException.
     */
    public static int convertLogVerbosity(String astrLogVerbosity) {
        int liReturn = SILENT;
        if (astrLogVerbosity.equals(SILENTLABEL)) liReturn = SILENT;
        if (astrLogVerbosity.equals(BRIEFLABEL)) liReturn = BRIEF;
        if (astrLogVerbosity.equals(VERBOSELABEL)) liReturn = VERBOSE;

        return liReturn;
    }

    /**
     * Reverses convertLogLevel(String) for the eight level constants; any other number, such as
     * 25, is labelled ERROR.
     */
    public static String convertLogLevel(int aLogLevel) {
        String lstrReturn = ERRORLABEL;
        switch (aLogLevel) {
            case Log.DEBUG:
                lstrReturn = DEBUGLABEL;
                break;

            case Log.INFO:
                lstrReturn = INFOLABEL;
                break;

            case Log.RULETRACE:
                lstrReturn = RULETRACELABEL;
                break;

            case Log.WARNING:
                lstrReturn = WARNINGLABEL;
                break;

            case Log.TIMING:
                lstrReturn = TIMINGLABEL;
                break;

            case Log.VIOLATION:
                lstrReturn = VIOLATIONLABEL;
                break;

            case Log.ERROR:
                lstrReturn = ERRORLABEL;
                break;

            case Log.FATAL:
                lstrReturn = FATALLABEL;
                break;

            default:
                lstrReturn = ERRORLABEL;
        }
        return lstrReturn;
    }

    /**
     * creates a string representation of the current date, in the
     * form "YYYYMMDD.log". The date is intentionally interpreted as
     * the local date--the one where files are written, not the date
     * of the calling client.
     */
    public static String createLogFileName() {
        Calendar lCal = Calendar.getInstance();
        lCal.setTime(new Date());

        int liD = lCal.get(Calendar.DAY_OF_MONTH);
        int liM = lCal.get(Calendar.MONTH);

        liM++;	// Jan=0, Feb=1, etc...

        int liY = lCal.get(Calendar.YEAR);

        String lstrD = new Integer(liD).toString();
        String lstrM = new Integer(liM).toString();
        String lstrY = new Integer(liY).toString();

        // Day and month are zero-padded to two digits. Day 5 in the month with index 2 gives "05"
        // and "03", so the name is the year followed by "0305.log".
        if (lstrD.length() < 2) {
            lstrD = "0" + lstrD;
        }

        if (lstrM.length() < 2) {
            lstrM = "0" + lstrM;
        }

        return lstrY + lstrM + lstrD + ".log";
    } // end public static String createLogFileName()

    /**
     * Manual exercise: writes under C:/ALog and lowers the level step by step from DEBUG to ERROR,
     * so each round of the same five calls produces fewer lines. The debug call writes only if
     * java.lang.Object matches an approved prefix. Because setLogLevel writes to CcProperties, a
     * run also changes the stored level.
     */
    public static void main(String[] args) {
        setLogPath("C:/ALog");
        Object o = new Object();
        setLogLevel("DEBUG");
        logDebug("DEBUGLABEL-Debug test", o);
        logInfo("DEBUGLABEL-Info test", o);
        logWarning("DEBUGLABEL-Warning test", o);
        logViolation("DEBUGLABEL-Violation test", o);
        logException(new Exception("DEBUGLABEL-this is an exception to be logged"));

        setLogLevel(INFOLABEL);
        logDebug("INFOLABEL-Debug test", o);
        logInfo("INFOLABEL-Info test", o);
        logWarning("INFOLABEL-Warning test", o);
        logViolation("INFOLABEL-Violation test", o);
        logException(new Exception("INFOLABEL-this is an exception to be logged"));

        setLogLevel(WARNINGLABEL);
        logDebug("WARNINGLABEL-Debug test", o);
        logInfo("WARNINGLABEL-Info test", o);
        logWarning("WARNINGLABEL-Warning test", o);
        logViolation("WARNINGLABEL-Violation test", o);
        logException(new Exception("WARNINGLABEL-this is an exception to be logged"));

        setLogLevel(VIOLATIONLABEL);
        logDebug("VIOLATIONLABEL-Debug test", o);
        logInfo("VIOLATIONLABEL-Info test", o);
        logWarning("VIOLATIONLABEL-Warning test", o);
        logViolation("VIOLATIONLABEL-Violation test", o);
        logException(new Exception("VIOLATIONLABEL-this is an exception to be logged"));

        setLogLevel(ERRORLABEL);
        logDebug("ERRORLABEL-Debug test", o);
        logInfo("ERRORLABEL-Info test", o);
        logWarning("ERRORLABEL-Warning test", o);
        logViolation("ERRORLABEL-Violation test", o);
        logException(new Exception("ERRORLABEL-this is an exception to be logged"));
    }   //end main()

} // end public class Log
