/*
 * Converts Dradaza rule XML documents into arrays of CcTableModel and back, and rewrites a rule
 * file under another format version. getModels gathers the root's "table" children and hands each
 * one to CcModelXml.importTable, while setDocument hands models to CcModelXml.exportDocument.
 * convertVersion chains a file read, getModels, a version switch and setDocument, then writes the
 * result next to the input. Version strings are mapped to indices into CcModelXml._strArrVersion
 * by getVersionIndex, and the output version is held as state in CcModelXml, so it must be set
 * before exporting. Every debug message is built only when Log._iLogLevel is at least Log.DEBUG.
 */
package com.dradaza.util;

import com.dradaza.log.Log;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class CcDradazaXml {

    //
    // MEMBER VARIABLES
    //

    private static final boolean cbDeveloperLog = false;

    /**
     * Label passed as the source to each Log.logDebug call in this class.
     */
    private static String _strClassName = "CcDradazaXml";

    //
    // TABLE CONSTANTS
    //

    private static final String TABLE_ELEMENT_NAME                      = "table";

    //
    // Returns the first child element of aEParent, or null if aEParent or astrName is null.
    //
    private static Element getFirstElement(Element aEParent, String astrName) {
        // The level check comes first so the message string is only concatenated when debug
        // logging is on.
        if(Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("getFirstElement(Element, " + astrName + ")", _strClassName);

        Element lElement = null;

        if(astrName != null)
        {
            if(aEParent != null)
            {
                // astrName only decides whether a lookup happens; the element returned is
                // whichever child comes first, and an empty child list makes get(0) throw
                // IndexOutOfBoundsException.
                final List lList = aEParent.getChildren();
                lElement = (Element) lList.get(0);
                if(lElement == null)
                {
                    if(Log.DEBUG <= Log._iLogLevel)
                        Log.logDebug("getFirstElement() lNode != ELEMENT", _strClassName);
                }
            }
            else
            {
                if(Log.DEBUG <= Log._iLogLevel)
                    Log.logDebug("getFirstElement() aEParent == null", _strClassName);
            }
        }
        else
        {
            if(Log.DEBUG <= Log._iLogLevel)
                Log.logDebug("getFirstElement() astrName == null", _strClassName);
        }

        if(Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("getFirstElement() RETURN: " + lElement, _strClassName);

        return lElement;
    }

    //
    // Imports every "table" child of the document's root as a CcTableModel.
    //
    public static CcTableModel[] getModels(Document aDocumentData) throws CcUtilException {
        if(Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("getModels()", _strClassName);

        CcTableModel[] lArrDoc = null;

        final Vector lvect = new Vector();

        final Element lRoot = aDocumentData.getRootElement();

        // A missing or unknown "version" attribute maps to index 0 through getVersionIndex.
        final String lstrVersion = lRoot.getAttributeValue("version");
        final int liVersion = getVersionIndex(lstrVersion);
        String lstrFirstTag = CcModelXml._strArrTagHier[liVersion][0];
        if (lstrFirstTag == null) {
            lstrFirstTag = "dradaza";
        }

        final List  lList  = lRoot.getChildren();
        // Tables are kept in document order, so lArrDoc[i] ends up as the i-th "table" child; any
        // other child is skipped with only a debug message.
        for (final Iterator lIterator = lList.iterator(); lIterator.hasNext();) {
            final Element lChildTable = (Element) lIterator.next();
            if (lChildTable != null && lChildTable.getName().equals("table")) {
                lvect.add(lChildTable);
            }
            else {
                if(Log.DEBUG <= Log._iLogLevel) {
                    Log.logDebug("getModels() firstChild == null", _strClassName);
                }
            }
        }

        // With no table children lArrDoc stays null, so callers get null rather than an empty
        // array.
        if(lvect.size() > 0) {
            if(Log.DEBUG <= Log._iLogLevel)
                Log.logDebug("getModels() lvect.size(): " + lvect.size(), _strClassName);

            lArrDoc = new CcTableModel[lvect.size()];

            int li = 0;
            for(Enumeration lenum = lvect.elements(); lenum.hasMoreElements(); ) {
                final Element lElem = (Element)lenum.nextElement();

                if(Log.DEBUG <= Log._iLogLevel)
                    Log.logDebug("getModels() lElem.getAttributeValue(id): " + lElem.getAttributeValue("id"), _strClassName);
                // li advances once per enumerated element and both walk the same vector, so the
                // array is filled exactly to its length.
                lArrDoc[li] = CcModelXml.importTable(lElem);
                ++li;
            }
            if(Log.DEBUG <= Log._iLogLevel)
                Log.logDebug("getModels() lArrDoc.length: " + lArrDoc.length + "\n", _strClassName);
        }

        return lArrDoc;
    }

    /**
     * Thin wrapper over CcModelXml.exportDocument that only logs whether a document came back; a
     * null result is passed through unchanged.
     */
    public static Document setDocument(CcTableModel[] aArrCcTableModel, String astrDradazaId) throws CcUtilException {
        if(Log.DEBUG <= Log._iLogLevel)
            Log.logDebug("CcDradazaXml.setDocument() BEGIN", _strClassName);

        Document lDocument = null;
        lDocument = CcModelXml.exportDocument(aArrCcTableModel, astrDradazaId);

        if(lDocument == null) {
            if(Log.DEBUG <= Log._iLogLevel)
                Log.logDebug("RETURN lDocument == null", _strClassName);
        }
        else {
            if(Log.DEBUG <= Log._iLogLevel)
                Log.logDebug("RETURN lDocument != null", _strClassName);
        }
        return lDocument;
    }

    /**
     * Linear scan over CcModelXml._strArrVersion using equals; the last matching index wins, and
     * null, empty or unmatched input yields 0. Example: if entry 2 equals astr, entries 0 and 1
     * log a mismatch and 2 is returned.
     */
    public static int getVersionIndex(String astr) {
        int liReturn = 0;

        if(astr != null && astr.length() > 0)
        {
            for(int li = 0; li < CcModelXml._strArrVersion.length; ++li)
            {
                if(CcModelXml._strArrVersion[li].equals(astr))
                {
                    if(Log.DEBUG <= Log._iLogLevel)
                        Log.logDebug("getVersionIndex(" + astr + ") == " + CcModelXml._strArrVersion[li], _strClassName);
                    liReturn = li;
                }
                else
                {
                    if(Log.DEBUG <= Log._iLogLevel)
                        Log.logDebug("getVersionIndex(" + astr + ") != " + CcModelXml._strArrVersion[li], _strClassName);
                }
            }
        }

        return liReturn;
    }

    /**
     * Reads one fixed example path as a parse check, prints any exception, then exits with status
     * 0 either way.
     */
    public static void main(String[] args) {

//      Read Document
        try {
            final String lstrFileUri = "/dradaza/examples/loancalculator/RULES/EC_Borrower.crs";
            CcXmlIO.readJDomFromFile(lstrFileUri);
        }
        catch (final Exception lCcException) {
            System.out.println(lCcException.toString());
            lCcException.printStackTrace();
        }

        System.exit(0);
    }

    public static String convertVersion(String astrFile, String astrOutputVersion, String astrDradazaId, String astrDradazaType) throws CcUtilException
    {
        String lstrReturn = null;

        final Document lDoc = CcXmlIO.readJDomFromFile(astrFile);
        final CcTableModel[] larrCTM = getModels(lDoc);

        // The version index is stored in CcModelXml rather than passed to setDocument, so it has
        // to be set between reading the models and exporting them.
        final int liVersion = getVersionIndex(astrOutputVersion);
        CcModelXml.setVersionIndex(liVersion);
        final Document lDoc2 = setDocument(larrCTM, astrDradazaId);
        // The output path is the input path with the version string appended, e.g. "rules.crs" and
        // "3.0" give "rules.crs3.0".
        final String lstrFile = astrFile + astrOutputVersion;
        final File lFile = new File(lstrFile);
        // An existing output file is deleted first, then CcXmlIO.create writes lDoc2 to that path.
        if(lFile.exists()) {
            CcXmlIO.delete(lstrFile);
        }
        CcXmlIO.create(lstrFile, lDoc2);

        return lstrReturn;
    }
}
