package com.dradaza.i18n;

import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The CcGenerateQABundle class loads the master bundle and creates
 * a second bundle in which each value that fits its maximum length
 * is surrounded by dollar signs, for use in a QA run.
 *
 */

public class CcGenerateQABundle
{

  
  public static final String CC_LOCALIZATION_TREE_XML_NAME = "CcLocalizationTree.xml";
  /**
   * This is the base name for the output file and the header of the stored properties.
   */
  public String istrPropertiesName = "CcMasterBundle";
  public String istrPropertiesUri = "CcMasterBundle.properties";
  public Properties iProperties = null;
  public Document iDocument = null;
  /**
   * This locale is used only when no second argument is given. It names the output file.
   */
  public Locale iLocale = new Locale("tr");
  public String istrDefaultPath = "c:/c30/dradaza_platform/dradaza/i18nBundleEdit";
  public Properties iPropertiesState = null;

  // *************************************************************************
  // Entry Point
  // *************************************************************************

  /**
   * This is the bootstrapping method for the class.
   */
  public static void main(String[] args)
  {
    CcGenerateQABundle lCcGenerateQABundle = new CcGenerateQABundle();
    // The first argument replaces the output directory. The second replaces the locale.
    if (args.length > 0)
      lCcGenerateQABundle.istrDefaultPath = args[0];
    if (args.length > 1) {
      // "de_DE" gives language de and country DE, so the file is named _de_DE as ResourceBundle expects.
      String[] lstrArr = (args[1] + "__").split("_", -1);
      lCcGenerateQABundle.iLocale = new Locale(lstrArr[0], lstrArr[1], lstrArr[2]);
    }
    
    // The order matters. The bundle and tree must load before loadKeysFromTree and buildQABundle
    // read them.
    lCcGenerateQABundle.iProperties = lCcGenerateQABundle.getProperties();
    lCcGenerateQABundle.iDocument = lCcGenerateQABundle.getLocalizationTree();
    if (lCcGenerateQABundle.iProperties == null || lCcGenerateQABundle.iDocument == null)
      System.exit(1);
    lCcGenerateQABundle.iPropertiesState = new Properties();
    lCcGenerateQABundle.loadKeysFromTree();
    lCcGenerateQABundle.buildQABundle();
    lCcGenerateQABundle.iPropertiesState.keys();
    lCcGenerateQABundle.iPropertiesState.elements();
    lCcGenerateQABundle.persist();
    System.exit(0);   
  } // main()


  
  /**
   * getProperties() finds and loads the master bundle resource through
   * the class loader of this class.
   * @return Properties containing the CC bundle, or null if the resource is not found.
   **/
  public Properties getProperties()
  {
      Properties lProperties = null;
      URL luLocationPath = null;
      try 
      {
        // Looks the resource up through this class's loader. The tree below is looked up through
        // the system loader, so the two can come from different classpaths.
        luLocationPath = getClass().getClassLoader().getResource(istrPropertiesUri);
        // A missing resource returns null, and main then exits with status 1.
        if (luLocationPath != null) 
        {
          InputStream lisCcProperties = luLocationPath.openStream();
          try {
            lProperties = new Properties();
            lProperties.load(lisCcProperties);
          } finally {
            lisCcProperties.close();
          }
       }   
      }
      catch (IOException ioe)
      {
        ioe.printStackTrace();
        lProperties = null;
      }    
    
    // Returns null when the resource is absent or a read fails.
    return(lProperties);
  } // getProperties


  
  /**
   * getLocalizationTree() returns the JDom Document containing 
   * the localization tree.
   * @return JDom Document containing the localization tree file.
   **/
  public Document getLocalizationTree()
  {
    Document lDocument = null;
    try 
    {
      // Reads the tree from the system class path, not from istrDefaultPath.
      URL lUrl = ClassLoader.getSystemClassLoader().getResource(CC_LOCALIZATION_TREE_XML_NAME);  
      InputStream lInputStream = lUrl.openStream();
      InputStreamReader lInputStreamReader = new InputStreamReader(lInputStream);
      lDocument = CcXmlIO.readXmlJDomDocument(lInputStreamReader);
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
    catch (CcUtilException ioe)
    {
      ioe.printStackTrace();
    }    
   // Returns null when reading or parsing fails. loadKeysFromTree needs a non-null document.
   return(lDocument);
  } // getLocalizationTree

  
  /**
   * iiQueued counts keys queued in ivect. iiSkipped counts ChildNode elements left out.
   */
  public int iiQueued = 0;
  public int iiSkipped = 0;
  /**
   * Each entry is Object[]{String keyId, Integer maxLength}. keyId may be null here.
   */
  public Vector ivect = new Vector();

  /**
   * loadKeysFromTree() iterates through the ChildNode nodes of the 
   * Localization Tree and builds a Vector containing the Key and 
   * max characters allowed for each key.
   **/
  public void loadKeysFromTree()
  {
    Element lElemRoot = iDocument.getRootElement();
    drillDownForChilNode(lElemRoot);
  }
  
  
  
  
  /**
   * drillDownForChilNode() iterates through the ChildNode nodes of the 
   * Localization Tree and builds a Vector containing the Key and 
   * max characters allowed for each key.
   **/
  public void drillDownForChilNode(Element aElemParent)
  {
    Element lElemChild;
    // Recurses into every child, including children of a ChildNode, so nested ChildNodes at any
    // depth are collected in document order.
    List lList = aElemParent.getChildren();
    for (Iterator lIterator = lList.iterator(); lIterator.hasNext();) {
      lElemChild = (Element) lIterator.next();
      if ("ChildNode".equals(lElemChild.getName())) {
        String lstrKey = null;
        String lstrMax = null;
        Integer licMax = null;
        // -1 marks a node without maximumLength, which buildQABundle treats as unbounded.
        int liMax = -1;
        lstrKey  = lElemChild.getAttributeValue("keyId");
        lstrMax  = lElemChild.getAttributeValue("maximumLength");
        if (lstrMax != null)
          liMax = new Integer(lstrMax).intValue();
        // Lengths 0 and 1 are skipped because they cannot hold the two added dollar signs. All
        // other values, including negatives, are queued.
        if (liMax != 0 && liMax != 1) {
          licMax = new Integer(liMax);
          ivect.add(new Object[]{lstrKey,licMax});
          ++iiQueued;
        } else {
          ++iiSkipped;
        }
      }
      drillDownForChilNode(lElemChild);
    }
  } // drillDownForChilNode



  /**
   * buildQABundle() iterates through the vector containing the 
   * keys and max lengths, surrounds the text value from the 
   * bundle with dollar signs and stores it into iPropertiesState
   * when the result fits the max length or the length is unbounded.
   **/
  public void buildQABundle()
  {
    Iterator lIterator = ivect.iterator();
    Object[] lobjArr;
    while (lIterator.hasNext()) {
      lobjArr = (Object[])lIterator.next();
      String lstrKey = (String) lobjArr[0];
      int liMax = ((Integer) lobjArr[1]).intValue();
      // Keys missing from the master bundle produce no entry in the output.
      String lstrValue = lstrKey == null ? null : (String) iProperties.get(lstrKey);
      if (lstrKey != null && lstrKey.length()>0 && lstrValue != null && lstrValue.length()>0) {
        // The two dollar signs must fit. With "Save" (4 characters) and a maximum of 10, 4+2=6
        // fits and "$Save$" is stored. With a maximum of 5, the key is left out.
        if ( (lstrValue.length() + 2) <= liMax) {
          // A key listed twice writes the same wrapped value twice, so the last write wins with no
          // change.
          iPropertiesState.put(lstrKey,"$"+lstrValue+"$");
        } else {
          if (liMax < 0) // unbounded text fields (no maximumLength)
            iPropertiesState.put(lstrKey,"$"+lstrValue+"$");
        }
      }
    }
  } // buildQABundle
  


  private void persist()
  {
    FileOutputStream lFileOutputStream;
    try {
      // For example, "/out" and locale "de" give "/out/CcMasterBundle_de.properties".
      File lFile = new File(getPropertiesPath());
      lFileOutputStream = new FileOutputStream(lFile);
      try {
        // Writes only the wrapped subset, with "CcMasterBundle_<locale>" as the header comment.
        iPropertiesState.store(lFileOutputStream, istrPropertiesName+"_"+iLocale);
      } finally {
        lFileOutputStream.close();
      }
    }
    catch (IOException ue) {
      ue.printStackTrace();
      System.exit(1);
    }
  } // persist
  
  
  private String getPropertiesPath()
  {     
    StringBuffer lstrBuf = new StringBuffer();
    lstrBuf.append(istrDefaultPath+File.separator).append(istrPropertiesName).append("_").append(iLocale).append(".properties");
    return (lstrBuf.toString());
  } // getPropertiesPath



}
