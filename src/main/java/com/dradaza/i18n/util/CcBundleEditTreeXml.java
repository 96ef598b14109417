/*
 * Builds a Swing tree for the bundle editor from the XML resource CcLocalizationTree.xml. The
 * constructor first loads a descriptions properties file. Then get parses the XML, importDocument
 * makes the root node, and drillDownImport walks the elements recursively, passing each one to
 * addNodeToOperationsTree. ParentNode elements become visible tree nodes. ChildNode elements are
 * folded into their parent's CcUserObject as key/description table rows and min/max length pairs.
 */
package com.dradaza.i18n.util;

import com.dradaza.util.CcUtilException;
import com.dradaza.util.CcXmlIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Document;
import org.jdom.Element;

public class CcBundleEditTreeXml
{
    public static final String CC_LOCALIZATION_TREE_XML_NAME  = "CcLocalizationTree.xml";

    String istrPropertiesDescriptionsUri            = "CcLocalizationDescriptions.properties";
    /**
     * Looked up by keyId for every ChildNode; assigned only when the descriptions resource is
     * found.
     */
    Properties iPropertiesDescriptions;

public CcBundleEditTreeXml()
{

    // Loading failures are swallowed, so construction never throws.
    try
        {
            loadProperties(istrPropertiesDescriptionsUri);
        }
    catch (Exception e)
        {
        }
}

public void loadProperties (String astrLoadPropertiesUri) throws Exception
    {
       URL luLocationPath = null;
       // locate the descriptions properties on the class path

       luLocationPath = this.getClass().getClassLoader().getResource(astrLoadPropertiesUri);
       // getResource returns null for an absent resource; the stream is then not opened and the
       // descriptions keep their previous value.
       if (luLocationPath != null)
           {
       InputStream lisCcProperties = luLocationPath.openStream();
       try {
       iPropertiesDescriptions = new Properties();
       iPropertiesDescriptions.load(lisCcProperties);
       } finally {
       lisCcProperties.close();
       }
           }
    }

public DefaultMutableTreeNode get(String astrFileName) throws CcUtilException
{
    try
        {
        InputStream lInputStream;

        // The tree always comes from the fixed resource name, found through the system class
        // loader rather than the loader used for the descriptions.
        URL lUrl = ClassLoader.getSystemClassLoader().getResource(CcBundleEditTreeXml.CC_LOCALIZATION_TREE_XML_NAME);
        lInputStream = lUrl.openStream();
        InputStreamReader lInputStreamReader = new InputStreamReader(lInputStream);
        Document lDocument = CcXmlIO.readXmlJDomDocument(lInputStreamReader);
        return (importDocument(lDocument));
        }
    catch (IOException ioe)
        {
           ioe.printStackTrace();
           // Only IOExceptions are wrapped here; other exceptions propagate unchanged.
           throw new CcUtilException(ioe, "Problems accessing bundle editor tree file in JAR file", "CcBundleEditTreeXml");
        }
}

/**
* Imports the document object into a tree.
*/
private DefaultMutableTreeNode importDocument(Document aDocument)
{
    Element lRoot = aDocument.getRootElement();
    // This placeholder has no user object; addNodeToOperationsTree returns a fresh ROOT node
    // instead, and the placeholder is dropped.
    DefaultMutableTreeNode lDefaultMutableTreeNodeRoot = new DefaultMutableTreeNode();
    lDefaultMutableTreeNodeRoot = addNodeToOperationsTree(lDefaultMutableTreeNodeRoot, "ROOT", lRoot);
    drillDownImport(lDefaultMutableTreeNodeRoot, lRoot);
    return(lDefaultMutableTreeNodeRoot);
}

/**
* Recursively add the children of the element to the operations tree.
*/
private void drillDownImport(DefaultMutableTreeNode aDefaultMutableTreeNode, Element aElement)
{
        Element         lElementChild;
        List            lList;
        List            lList2;
        Iterator        lIterator;

        String          lstrNodeType;
        DefaultMutableTreeNode  lDefaultMutableTreeNodeChild;

        lList = aElement.getChildren();

        lIterator = lList.iterator();
        while (lIterator.hasNext() == true)
        {
                lElementChild = (Element) lIterator.next();
                lList2 = lElementChild.getContent();
                lList2.iterator();
                lstrNodeType = lElementChild.getName();
                // The element name selects the handling. The returned node is recursed into even
                // when it was not attached, so elements nested under a ChildNode land on a
                // detached node.
                lDefaultMutableTreeNodeChild = addNodeToOperationsTree(aDefaultMutableTreeNode, lstrNodeType, lElementChild);
                drillDownImport(lDefaultMutableTreeNodeChild, lElementChild);
        }
}

/**
* Add the single node to the operations tree.
*/
private DefaultMutableTreeNode addNodeToOperationsTree(DefaultMutableTreeNode aDefaultMutableTreeNodeParent, String astrNodeType, Element aElement)
{
        CcUserObject                    lCcUserObjectParent;
        CcUserObject                    lCcUserObject;
    DefaultMutableTreeNode              lDefaultMutableTreeNode;

        // For the ROOT call this is the placeholder's null user object, which the ROOT branch
        // never uses.
        lCcUserObjectParent = (CcUserObject) aDefaultMutableTreeNodeParent.getUserObject();

        lDefaultMutableTreeNode = new DefaultMutableTreeNode();

        lCcUserObject = new CcUserObject();

        if (astrNodeType.equals("ROOT"))
            {
            lCcUserObject.istrNodeType = CcUserObject.cstrRootNode;
            lCcUserObject.istrName = CcUserObject.cstrRootNode;
            }
        else
            {
            if (astrNodeType.equals("ParentNode"))
                {
            lCcUserObject.istrNodeType = CcUserObject.cstrParentNode;
            lCcUserObject.istrName = aElement.getAttributeValue("name");
                }
            if (astrNodeType.equals("ChildNode"))
                {
            // A ChildNode needs a keyId, because a missing one makes the Properties and Hashtable
            // calls throw NullPointerException. A keyId with no description gives a row whose
            // description is null.
            String lstrKeyId = aElement.getAttributeValue("keyId");
            Object lobjDescription = iPropertiesDescriptions.get(lstrKeyId);
            String lstrMinimumLength = aElement.getAttributeValue("minimumLength");
            String lstrMaximumLength = aElement.getAttributeValue("maximumLength");
            Integer[] licArr = createMinMaxLength(lstrMinimumLength, lstrMaximumLength);
                // A repeated keyId adds a second table row, while its length entry is overwritten
                // by the later element.
                lCcUserObjectParent.ivectTableData.add(new String[]{lstrKeyId, (String)lobjDescription});
                lCcUserObjectParent.ihashLengthData.put(lstrKeyId, licArr);
                }
            }

        lDefaultMutableTreeNode.setUserObject(lCcUserObject);
        if (astrNodeType.equals("ROOT"))
        {
              // This only rebinds the parameter, so the ROOT node is returned without being
              // attached.
              aDefaultMutableTreeNodeParent = lDefaultMutableTreeNode;
        }
        else
            {
            if (astrNodeType.equals("ParentNode"))
                {
        // Appending at getChildCount keeps siblings in document order; ChildNode and other
        // elements are never inserted.
        int li = aDefaultMutableTreeNodeParent.getChildCount();
        aDefaultMutableTreeNodeParent.insert(lDefaultMutableTreeNode, li);
                }
            }
        return (lDefaultMutableTreeNode);
}

private void addDescription(DefaultMutableTreeNode aDefaultMutableTreeNode, Element aElement)
{
        DefaultMutableTreeNode          lDefaultMutableTreeNode;
        CcUserObject                    lCcUserObject;

        lDefaultMutableTreeNode = new DefaultMutableTreeNode();

        lCcUserObject = new CcUserObject();
        lDefaultMutableTreeNode.setUserObject(lCcUserObject);

        // For example, element text "Total" gives the label "DESCRIPTION: Total".
        lCcUserObject.istrName = new StringBuffer().append("DESCRIPTION: ").append(aElement.getText()).toString();
        int li = aDefaultMutableTreeNode.getChildCount();
        aDefaultMutableTreeNode.insert(lDefaultMutableTreeNode, li);
        }

public static void main(String[] args)
{
        try
        {
                CcBundleEditTreeXml lOperations = new CcBundleEditTreeXml();

                DefaultMutableTreeNode lNode = lOperations.get("Operations.xco");
                        System.out.println(lNode.toString());
        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
}

//
// length utility methods
//
public Integer[] createMinMaxLength(String astrMinimumLength, String astrMaximumLength)
{
    // Returns {min, max}; a missing, non-numeric or non-positive value becomes 0, so minimumLength
    // "5" with maximumLength "-3" gives {5, 0}.
    int liMin = 0;
    int liMax = 0;
    if (astrMinimumLength != null)
        {
    liMin = getLength(astrMinimumLength);
        }
    if (astrMaximumLength != null)
        {
    liMax = getLength(astrMaximumLength);
        }
    return new Integer[]{new Integer(liMin), new Integer(liMax)};
}

private int getLength(String astrLength)
{
    if (astrLength == null)
        {
    return 0;
        }

    Integer   licInteger   = null;
    try
        {
    // Text such as "abc" or "1.5" throws NumberFormatException, which maps to 0.
    licInteger   = new Integer(astrLength);
        }
    catch (NumberFormatException nfe)
        {
    return 0;
        }

    if (licInteger == null)
        {
    return 0;
        }

    int li = licInteger.intValue();
    if (li > 0)
        {
    return li;
        }

    return 0;
}
 }
