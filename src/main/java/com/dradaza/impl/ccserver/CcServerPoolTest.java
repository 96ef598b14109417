/*
 * Drives one shared CcServerPool from several threads to exercise reactor checkout and release
 * under load. main overlays positional arguments on its defaults, deploys the pool held in iPool,
 * then starts a set of threads running either the Get or the Execute runnable. Each runnable takes
 * a reactor with getReactor, uses it, and hands it back with releaseReactor, printing a short
 * timestamp, the thread name and the reactor name at each step. deployPool must run before
 * processGet or processExecute, because the started threads use iPool at once.
 */
package com.dradaza.impl.ccserver;

import com.dradaza.CcException;
import com.dradaza.reactor.util.CcGenericReactor;
import com.dradaza.service.ccserver.exception.CcServerException;
import com.dradaza.util.CcFileIO;
import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Document;

public class CcServerPoolTest {

	/**
	 * Shared by every inner runnable, so all test threads compete for the reactors of this single
	 * pool.
	 */
	public CcServerPool iPool = new CcServerPool(CcServerPoolTest.class.getClassLoader());
	public Vector icollReactors = new Vector();
	public boolean ibTerminate = false;
	
	
	public CcServerPoolTest() {

	}
	
	
	/**
	 * Times real rule execution: each loop gets a reactor, executes the parsed request on it and
	 * releases it.
	 */
	public class CcServerPoolTestExecute implements Runnable {
		
		public int iiThreadDuration = 60000;
		public long ilThreadStart = 0;
		public Document iDocDradazaRequest = null;

		/**
		 * Each instance parses its own Document from the shared input text; if parsing fails the
		 * error is printed and iDocDradazaRequest stays null.
		 */
		public CcServerPoolTestExecute(int aiThreadDuration, String astrInputData) {
			iiThreadDuration = aiThreadDuration;
			
          try {
            // Let Dradaza parse the XML and construct an object model
            iDocDradazaRequest = CcXmlIO.readXmlDocument(new StringReader(astrInputData));
          } catch (CcUtilException ue) {
        	ue.printStackTrace();
          }
		}
		
		public void run() {
			int liNumTimesRan = 0;
			
			boolean lbDoNotExecute = false;
			// A request that failed to parse ends the thread at once, before the timer starts.
			if (iDocDradazaRequest == null) {
				return;
			}
			ilThreadStart = System.currentTimeMillis();

      try {
        // Runs until the duration has passed; an execution that starts just before the limit still
        // finishes, so a thread can run past it.
        while (System.currentTimeMillis() - ilThreadStart < iiThreadDuration) {
          CcGenericReactor lReactor = iPool.getReactor().getExecutionReactor();
          try {
            // lbDoNotExecute true times the gets and releases alone.
            if (!lbDoNotExecute) {
              lReactor.execute(iDocDradazaRequest, null, null, false);
            }
          } finally {
            // Releasing in finally returns the reactor to the pool even when execute throws, so a
            // failing request does not keep a reactor checked out.
            iPool.releaseReactor(lReactor, true);
          }
          liNumTimesRan++;

          String lstrTime = String.valueOf(System.currentTimeMillis());
          // Keeps the last three digits of the millisecond clock, the millisecond within the
          // current second; for example a clock ending in ...4567 prints "567".
          lstrTime = lstrTime.substring(lstrTime.length() - 3);

          System.out.println(lstrTime + " - Thread : " + Thread.currentThread().getName() + " ***EXECUTES*** Reactor " + lReactor.getReactorDescName() + " == " + liNumTimesRan);
        }
      } catch (CcException e) {
        e.printStackTrace();
        System.out.println("CcException: " + e.getMessage());
      }
		}
		
	}
	
	
	/**
	 * Times checkout alone: each loop holds a reactor for a random pause without executing
	 * anything, then releases it.
	 */
	public class CcServerPoolTestGet implements Runnable {
		
		long ilThreadStart = 0;
		int iiThreadDuration = -1;

		public CcServerPoolTestGet(int aiThreadDuration) {
			iiThreadDuration = aiThreadDuration;
		}
		
		public void run() {
			ilThreadStart = System.currentTimeMillis();
			String lstrRequestTime = null;
			String lstrTime = null;
			
      try {
				// A duration of -1 makes the loop run until an exception ends it; any other value
				// stops it once that many milliseconds have passed.
				while (iiThreadDuration == -1 || System.currentTimeMillis() - ilThreadStart < iiThreadDuration) 
        {
          lstrRequestTime = String.valueOf(System.currentTimeMillis());
          lstrRequestTime = lstrRequestTime.substring(lstrRequestTime.length() - 3);
          // The request time is captured before getReactor and the second time after it, so the
          // printed pair shows how long the thread waited for a free reactor.
          CcServerPoolExecutionObject lCcServerPoolExecutionObject = iPool.getReactor();
          CcGenericReactor lReactor = lCcServerPoolExecutionObject.getExecutionReactor();
          
          lstrTime = String.valueOf(System.currentTimeMillis());
          lstrTime = lstrTime.substring(lstrTime.length() - 3);

          String lstrThreadName = Thread.currentThread().getName();
          // Math.random() is in [0,1), so the value is 1 to 1000 ms; for example 0.4567 gives 457.
          int liRandTime = (int)((Math.random() * 1000) + 1);

          System.out.println(lstrRequestTime + "/" + lstrTime + " - Thread : " + lstrThreadName + " ---GETS--- Reactor " + lReactor.getReactorDescName() + " == " + liRandTime);
					
          try {
            Thread.currentThread().sleep(liRandTime);
          } catch (InterruptedException aIE) {
        	System.out.println("InterruptedException: " + aIE.getMessage());
          }

          // Unlike the Execute runnable this release is not in a finally, but the only checked
          // exception the loop catches, CcServerException, ends the thread anyway.
          iPool.releaseReactor(lReactor, true);

          lstrTime = String.valueOf(System.currentTimeMillis());
          lstrTime = lstrTime.substring(lstrTime.length() - 3);

          System.out.println(lstrTime + " - Thread : " + lstrThreadName + " ***RELEASES*** Reactor " + lReactor.getReactorDescName() + " == " + liRandTime);
				}
			} catch (CcServerException e) {
				e.printStackTrace();
				System.out.println("2. CcServerException: " + e.getMessage());
			}
    }

    /**
     * Lists the thread-to-reactor pairs held in the static ihashActiveReactors table of
     * CcServerPool, keyed by Thread.
     */
    public void displayActiveReactors(){

      String lstrResult = "----Thread -> Reactors in use----" + "\n";

      Enumeration lenum = CcServerPool.ihashActiveReactors.keys();
      while (lenum.hasMoreElements()) {
        Thread lThread = (Thread) lenum.nextElement();
        CcGenericReactor lReactor = (CcGenericReactor) CcServerPool.ihashActiveReactors.get(lThread);
        lstrResult += lThread.getName() + " -> " + lReactor.getReactorDescName() + "\n";
      }

      System.out.println(lstrResult);
    }

  }	
	
	
	/**
	 * Any failure in deployPool propagates out of main as CcServerException.
	 */
	public static void main(String[] args) throws CcServerException {
		String lstrTestType = "Get";
		
		String lstrPoolName = "Allocation";
		String lstrDradazaURI = "C:/CcVersion28/Dradaza_platform/Dradaza/examples/tradeallocation/Rules/Allocation/Allocation.ccj";
		String lstrImportURI   = "c://dradaza/examples/tradeallocation/Allocation_NoSoap.xml";

		int liThreadCount = 7;
		int liMinReactors = 5;
		int liMaxReactors = 10;
		int liThreadDuration = 30000;
		boolean lbAutoReload = true;
		boolean lbLoadedFromCdd = false;
		boolean lbTerminate = false;
		String lstrMessStructType = null;
	
		int liArgs = args.length;
		if (liArgs == 0) {
			System.out.println("****************  Possible Arguments  ****************");
			System.out.println("1.  Test Type (Default is Exe)");
			System.out.println("2.  Pool Name (Default is 'Allocation')");
			System.out.println("3.  Dradaza URI (Default is 'C:/CcVersion28/Dradaza_platform/Dradaza/examples/tradeallocation/Rules/Allocation/Allocation.ccj'");
			System.out.println("4.  Min Reactors (Default is 2)");
			System.out.println("5.  Max Rectors (Default is 10)");
			System.out.println("6.  Auto Reload (Default is true)");
			System.out.println("7.  Thread Count (Default is 2)");
			System.out.println("8.  Thread Duration (Default is 120000)");
			System.out.println("9.  Data Document Import URI (Default is 'c:/dradaza/examples/tradeallocation/Allocation_NoSoap.xml'");
			System.out.println("10. Terminate JVM after Thread Duration (Default is false)");		
		}
		
		// Arguments are positional, so an earlier one must be given to set a later one; a
		// non-numeric count or duration throws NumberFormatException here.
		for (int liCounter=0; liCounter<liArgs; liCounter++) {
			if (liCounter==0) {
				lstrTestType = args[liCounter];
			}
			if (liCounter==1) {
				lstrPoolName = args[liCounter];
			}
			if (liCounter==2) {
				lstrDradazaURI = args[liCounter];
			}
			if (liCounter==3) {
				liMinReactors = Integer.valueOf(args[liCounter]).intValue();
			}
			if (liCounter==4) {
				liMaxReactors = Integer.valueOf(args[liCounter]).intValue();
			}
			if (liCounter==5) {
				lbAutoReload = (Boolean.valueOf(args[liCounter])).booleanValue();
			}
			if (liCounter==6) {
				liThreadCount = Integer.valueOf(args[liCounter]).intValue();
			}
			if (liCounter==7) {
				liThreadDuration = Integer.valueOf(args[liCounter]).intValue();
			}
			if (liCounter==8) {
				lstrImportURI = args[liCounter];
			}
			if (liCounter==9) {
				lbTerminate = (Boolean.valueOf(args[liCounter])).booleanValue();
			}
		}

		CcServerPoolTest lPoolTest = new CcServerPoolTest();
		// liMaxReactors is passed twice, both as the maximum and as the last argument.
		lPoolTest.iPool.deployPool(lstrPoolName, lstrDradazaURI, lbAutoReload, liMinReactors,liMaxReactors, lstrMessStructType, null, "ALL", null, lbLoadedFromCdd, liMaxReactors);

		// The test type is matched without case; a value other than Get or Exe deploys the pool
		// and starts no threads.
		if (lstrTestType.equalsIgnoreCase("Get")) {
			lPoolTest.processGet(liThreadCount, liThreadDuration);
		}

		if (lstrTestType.equalsIgnoreCase("Exe")) {
			lPoolTest.processExecute(liThreadCount, liThreadDuration, lstrImportURI);		
		}
	}

	
	/**
	 * Threads are named by their index, "0" to count minus one, and are started but never joined,
	 * so the method returns while they still run.
	 */
	public void processGet(int aiThreadCount, int aiThreadDuration) {
			
		Thread[] larrThreads = new Thread[aiThreadCount];
		
		for (int liCounter=0; liCounter<larrThreads.length; liCounter++) {
			CcServerPoolTestGet lTest = new CcServerPoolTestGet(aiThreadDuration);
			Thread lThread = new Thread(lTest);
			lThread.setName(String.valueOf(liCounter));
			lThread.start();
			larrThreads[liCounter] = lThread;
		}
	}

	
	public void processExecute(int aiThreadCount, int aiThreadDuration, String astrImputDataURI) {

        String lstrInputData = null;
        try {
          // The input file is read once here and its text handed to every thread; if reading fails
          // no thread is started.
          lstrInputData = CcFileIO.read(astrImputDataURI);
        } catch (CcUtilException ue) {
          ue.printStackTrace();

          return;
        }
		
        
		Thread[] larrThreads = new Thread[aiThreadCount];
		
		for (int liCounter=0; liCounter<larrThreads.length; liCounter++) {
			CcServerPoolTestExecute lTest = new CcServerPoolTestExecute(aiThreadDuration, lstrInputData);
			Thread lThread = new Thread(lTest);
			lThread.setName(String.valueOf(liCounter));
			lThread.start();
			larrThreads[liCounter] = lThread;
		}
	}
	
}
