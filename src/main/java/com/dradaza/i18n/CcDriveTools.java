package com.dradaza.i18n;

/**
 * The CcDriveTools class dispatches either to the QA bundle generator
 * or to the localization tool, depending on the first argument.
 */

public class CcDriveTools
{


  // *************************************************************************
  // Entry Point
  // *************************************************************************

  /**
   * This is the bootstrapping method for the class.
   */
  public static void main(String[] args)
  {
    // With no arguments, neither tool runs.
    if (args.length > 0) {
      // The match is case-sensitive. Any other first argument goes to the localization tool with
      // the array unchanged.
      if ((args[0]).equals("GENQA")) {
        // Drops "GENQA" and shifts the rest down. For example, {"GENQA","c:/out","de"} becomes
        // {"c:/out","de"}.
        int li = args.length-1;
        String[] lstrArr = new String[li];
        for (int liX=1; liX<args.length; liX++)
          lstrArr[liX-1] = args[liX];
        CcGenerateQABundle.main(lstrArr);
        System.exit(0);
      } else
        CcLocalizationTool.main(args);
    }
  } // main()

}
