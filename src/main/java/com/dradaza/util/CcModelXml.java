package com.dradaza.util;

import com.dradaza.log.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;

public class CcModelXml {
    
    private static final boolean cbDeveloperLog=false;
    
    private static String _strClassName = "CcModelXml";
    
    private static String _strXmlns = "http://www.rules-vendor.example/xml/RuleSheetPosition";
    
    private static String[] _strArrTagHier0 = {   "dradaza",      // hier0=app
                                                  "table",    // hier1=type
                                                  "row",      // hier2=location.coord0.row
                                                  "column",   // hier3=location.coord1.column
                                                  "value" };  // hier4=attributes.value
    
    private static String[] _strArrTagHier1 = {   "rulesheet",      // hier0=app
                                                  "section",    // hier1=type
                                                  "coord-x",      // hier2=location.coord0.row
                                                  "coord-y",   // hier3=location.coord1.column
                                                  "cell" };  // hier4=attributes.value
    
    /**
     * The outer index is the version index, in the same order as _strArrVersion. The inner index
     * is the tag level: 0 root, 1 table, 2 row, 3 column, 4 value.
     */
    public static String[][] _strArrTagHier = getArrTags();
    private static String[][] getArrTags()
    {
        return new String[][] {   _strArrTagHier0,  // version index 0
                                  _strArrTagHier1 };        // version index 1
        
    }
    
    /**
     * _iVersion selects the tag set used for both writing and reading. It is static, so changing
     * it affects every caller. A document read under a different index has tag names that match
     * nothing, so the imported table comes out empty.
     */
    private static int _iVersion = 0;
    
    public static String[] _strArrVersion = {     "0.0",
            "0.1"};
    
    /**
     * Indexes at or past the end of _strArrVersion are ignored, and the current version is kept.
     */
    public static void setVersionIndex(int ai)
    {
        if (ai < _strArrVersion.length)
            _iVersion = ai;
    }
    
    private static CcUniqueNumber _CcUniqueNumber;

    private final static String[] _strTableNameArray = { "Scope",
    	                    				             "Rules (non-conditional)", 
    		                                             "Conditions", 
    		                                             "If", 
            			                                 "Actions", 
                                                         "Then",
                                                         "Preconditions",
                                                         "Overrides Heading",
                                                         "Overrides",
                                                         "Business Rule Statements" };
												       
    
    public static void main(String[] args) 
    {
    }
    
    /** Do we ignore column zero? */
    private static boolean ignoreColumnZero(String astr)
    {
        if (Log.DEBUG <= Log._iLogLevel)
        {
            Log.logDebug("ignoreColumnZero("+astr+")) BEGIN\n", _strClassName);
        }
        
        boolean lb = false;
        
        // An exact, case-sensitive match. The loop does not stop at the first hit, but the result
        // is the same.
        for (int li=0; li < CcTableModel._strArrIgnoreColumnZero.length; li++) 
        {
            if (CcTableModel._strArrIgnoreColumnZero[li].equals(astr))
            {
                lb = true;
            }
        }
        
        return lb;
    }
    
    
    /** Iterate over the CcTableModel and populate the parent Element with Elements
     *  for each cell with data.
     *  <br>@return void */
    public static void drillDownPut(CcTableModel aCcTableModel,
                                    Element       aEParent,
                                    Document      aDocument)
    {
        if ( Log.DEBUG <= Log._iLogLevel )
        {
            Log.logDebug("drillDownPut(CcTableModel,"+aEParent.getName()+",Document) BEGIN\n",
                         _strClassName );
        }
        
        int liRow = aCcTableModel.getRowCount();
        int liCol = aCcTableModel.getColumnCount();
        
        String lstrTableId = "";
        int liColStart = 0;
        
        // The id is trimmed before it is matched against the skip list.
        lstrTableId = aEParent.getAttributeValue("id");
        
        /* Some tables start at column 1 instead of 0 */
        if (ignoreColumnZero(lstrTableId.trim()))
        {
            liColStart = 1;
        }
        
        /* ------------------------------------------------------------------- */
        /* Create the hierarchy of Elements for each row, col that has data    */
        /* ------------------------------------------------------------------- */
        for (int liX=0; liX < liRow; liX++) //each row
        {
            boolean lbRowExists = false;
            Element lElemR = null;
            
            for (int liY=liColStart; liY < liCol; liY++)  //each column
            {
                
                boolean lbColExists = false;
                Element lElemC = null;
                
                // Each non-null cell value is a Vector whose slot 0 holds the text and slot 3 the
                // status. It needs at least four slots, or elementAt(3) throws
                // ArrayIndexOutOfBoundsException. Slot 3 is read only when slot 0 has text.
                Vector lvect = (Vector)aCcTableModel.getValueAt(liX,liY);
                
                /* Only process if some data, exists in the cell */
                if (lvect != null)
                {
                    String lstr = (String)lvect.firstElement();
                    
                    /* Only create element for cells with data in them */
                    if ((lstr != null) && (lstr.trim().length() > 0 ))
                    {
                        /* Add the CDATA to the Cell */
                        CDATA lData = new CDATA(lstr);
                        
                        /* Create a valued element for the data */
                        Element lElemV = new Element(_strArrTagHier[_iVersion][4]);//hier4=value
                        // Every value element gets id 0; reading never looks at it.
                        lElemV.setAttribute("id", "0");
                        lElemV.addContent(lData);
                        
                        /* Create a cell Element */
                        lElemC = new Element(_strArrTagHier[_iVersion][3]);//hier3=column
                        // The id is the absolute column index even when column zero is skipped, so
                        // importing restores each cell to the same column.
                        lElemC.setAttribute("id",(new Integer(liY)).toString());
                        
                        lElemC.setAttribute("type", "String" );
                        
                        Log.logDebug( "drillDownPut() lstrTableId: "+lstrTableId+" liX: "+liX+" liY: "+liY, 
                        _strClassName );
                        
                        /* disabled cell example:
                         *   <column id="5" type="String" status="disabled">
                         */
                        if (CcUtil.isSame((String)lvect.elementAt(3),"disabled"))
                            lElemC.setAttribute("status", "disabled");
                        
                        if (CcUtil.isSame((String)lvect.elementAt(3),"extended_database"))
                            lElemC.setAttribute("status", "extended_database");
                        
                        if (CcUtil.isSame((String)lvect.elementAt(3),"disabled-earlyexit"))
                            lElemC.setAttribute("status", "disabled-earlyexit");
                        
                        if (CcUtil.isSame((String)lvect.elementAt(3),"earlyexit"))
                            lElemC.setAttribute("status", "earlyexit");
                        
                        lElemC.addContent(lElemV);
                        
                        lbColExists = true;
                    }
                }
                
                /* Create a row Element */
                if (lbColExists)  //col exists
                {
                    // The row element is made only on the first cell with text, so a row without
                    // text produces no element. Its id is the model row index, so skipped rows
                    // leave gaps, and importing puts every row back at the same index.
                    if (lbRowExists == false)  //empty row
                    {
                        lElemR = new Element(_strArrTagHier[_iVersion][2]);//hier2=row
                        lElemR.setAttribute("id",(new Integer(liX)).toString());
                        
                        lbRowExists = true;
                    }
                    
                    /* Create the relationship between a 'row' element and a 'column' element */
                    lElemR.addContent(lElemC);
                }
            }
            
            /* Create the relationship between a 'table' element and a 'row' element */
            if (lbRowExists)//, row exists
            {
                aEParent.addContent(lElemR);
            }
            
        }
        
    }

    
    /** Recurse over the XML Element for a table into the CcTableModel
     *  <br>@return void */
    public static void drillDownGet(CcTableModel aCcTableModel,
                                    Element       aEParent,
                                    int     aiRow)
    {
        if ( Log.DEBUG <= Log._iLogLevel )
        {
            Log.logDebug("drillDownGet(CcTableModel,"+aEParent.getName()+","+aiRow+") BEGIN\n",
                         _strClassName );
        }
        
        /* Get Children */
        List lList = aEParent.getChildren();
        
        String lstrNodeName;
        Iterator lIterator = lList.iterator();
        // The top call passes row 0 for the table element, so a column element placed directly
        // under the table lands in row 0.
        while (lIterator.hasNext())
        {
            Element lEChild = (Element)lIterator.next();
            
            lstrNodeName = lEChild.getName();
            String lstrId = lEChild.getAttributeValue("id");
            
            /* recurse on row elements */
            if (lstrNodeName.equals(_strArrTagHier[_iVersion][2]) )//hier2=row
            {
                // Row and column ids must be decimal integers; a missing or non-numeric id throws
                // NumberFormatException. Children with any other tag name are skipped.
                drillDownGet(aCcTableModel,lEChild,(new Integer(lstrId)).intValue());
            }
            /* populate leaf nodes - cells with values */
            else if (lstrNodeName.equals(_strArrTagHier[_iVersion][3])) //hier3=column
            {
                populateCell(aCcTableModel, lEChild, aiRow, (new Integer(lstrId)).intValue() );
            }
        }
        
    }
    
    
    /** Get a table value from an Element into the CcTableModel
     *  <br>@return void */
    public static void populateCell(CcTableModel aCcTableModel,
                                    Element      aEParent,
                                    int          aiRow,
                                    int          aiColumn)
    {
        if ( Log.DEBUG <= Log._iLogLevel )
        {
            Log.logDebug("populateCell(CcTableModel,"+aEParent.getName()+","+aiRow+","+aiColumn+")) BEGIN\n",
                         _strClassName );
        }
        
        Vector lvect = null;
        
        /* Get Children */
        List lList = aEParent.getChildren();
        
        Iterator lIterator = lList.iterator();
        while (lIterator.hasNext())
        {
            Element lEChild = (Element)lIterator.next();
            String lstrNodeName = lEChild.getName();
            // The status is read from the column element, not from the value child, which matches
            // where drillDownPut writes it.
            String lstrStatus  = aEParent.getAttributeValue("status");
            
            /* populate the cell 'value' elements */
            if (lstrNodeName.equals(_strArrTagHier[_iVersion][4])) //hier4=value
            {
                String lstr = lEChild.getText();
                
                // Empty value text leaves the model cell untouched.
                if ((lstr != null) && (lstr.length() > 0))
                {
                    if (lvect == null)
                    {
                        // Sized to four so slots 0 and 3 can be set directly; slots 1 and 2 stay
                        // null. One Vector is reused across the value children, so with several
                        // non-empty values the last one wins.
                        lvect = new Vector(4);
                        lvect.setSize(4);
                    }
                    
                    lvect.set(0, lstr);
                    
                    /* Keep the status only when it is a known one */
                    if (CcUtil.isSame(lstrStatus,"disabled") ||
                        CcUtil.isSame(lstrStatus,"extended_database") ||
                        CcUtil.isSame(lstrStatus,"earlyexit") ||
                        CcUtil.isSame(lstrStatus,"disabled-earlyexit")
                        )
                    {
                        lvect.set(3, lstrStatus);
                    }
                    else
                    {
                        // Clearing slot 3 means only the four statuses drillDownPut can write ever
                        // reach the model.
                        lvect.set(3, null);
                    }
                    
                    aCcTableModel.setValueAt(lvect, aiRow, aiColumn );
                }
            }
        }
        
    }
  

    /** Create a table from an XML Element
     *  <br>@return CcTableModel */
    public static CcTableModel importTable(Element aERoot)
    {
        if ( Log.DEBUG <= Log._iLogLevel )
        {
            Log.logDebug("importTable("+aERoot.getName()+") BEGIN\n",
                         _strClassName );
        }
        
        String lstrTableId = "";
        CcTableModel lCcTableModel = null;
        int liRowCount = 0,
             liColumnCount = 0;
        
        /* Get Metadata */
        lstrTableId = aERoot.getAttributeValue("id");
        
        // Tables with an unknown id are treated as the Overrides table
        if (!isKnownTableName(lstrTableId)) {
            // A missing id yields null, which matches no known name, so that table also becomes
            // Overrides.
            lstrTableId = "Overrides";
        }
        
        // Both attributes are required; a missing or non-integer value throws
        // NumberFormatException.
        liRowCount = (new Integer(aERoot.getAttributeValue("rows"))).intValue();
        liColumnCount = (new Integer(aERoot.getAttributeValue("columns"))).intValue();
        
        if ( Log.DEBUG <= Log._iLogLevel ) {
            Log.logDebug("Importing table " + lstrTableId + " row count="+liRowCount+" column count="+liColumnCount,
                          _strClassName );
        }
        
        // the Preconditions table needs at least 3 columns
        if (lstrTableId.equals("Preconditions") && liColumnCount < 3) {
            liColumnCount = 3;
            if ( Log.DEBUG <= Log._iLogLevel ) {
                Log.logDebug("Adjusting column count for table " + lstrTableId + " to " + liColumnCount,
                              _strClassName );
            }
        }
        
        /* Populate the table model */
        lCcTableModel = new CcTableModel(liRowCount,liColumnCount,lstrTableId);
        
        /* Get Children */
        if (aERoot.getChildren().size() > 0)
        {
            if ( Log.DEBUG <= Log._iLogLevel )
            {
                Log.logDebug("CcTableModel() aERoot: hasChildNodes",
                _strClassName );
            }
            
            // Row 0 is only a starting value; each row then takes its index from its row element's
            // id.
            drillDownGet(lCcTableModel,
                         aERoot,
                         0);
        }
        
        return lCcTableModel;
    }
    
        
    /** Export the current table to an xml element
     * @return the table element
     * @exception CcUtilException
     */
    public static Element exportTable(CcTableModel aCcTableModel,
                                      Document     aDocument)
    throws CcUtilException
    {
        if ( Log.DEBUG <= Log._iLogLevel )
        {
            Log.logDebug("exportTable("+aCcTableModel+") BEGIN\n",
                         _strClassName );
        }
        
        Element lParent = new Element(_strArrTagHier[_iVersion][1]);//hier1=table
        // rows and columns record the full model size, so importing rebuilds a table of the same
        // size even when trailing rows or columns are empty.
        lParent.setAttribute("id",aCcTableModel.istrTableId);
        lParent.setAttribute("rows",(new Integer(aCcTableModel.getRowCount())).toString());
        lParent.setAttribute("columns",(new Integer(aCcTableModel.getColumnCount())).toString());
        
        /* Traverse the table to get at cell values and add to document */
        drillDownPut(aCcTableModel,
                         lParent,
                         aDocument);
        
        return lParent;
    }
    
    
    /** Export multiple tables in an array to a Document object.
     * @param aArrCcTableModel the array of table objects to export
     * @param astrId identifier to use when creating the single base element for the document
     * @return org.jdom.Document containing the specified tables
     * @exception CcUtilException
     */
    public static Document exportDocument(CcTableModel[] aArrCcTableModel,
                                          String         astrId)
    throws CcUtilException
    {
        if ( Log.DEBUG <= Log._iLogLevel )
            Log.logDebug("exportDocument() BEGIN",
            _strClassName );
        
        Document lDocument = null;
        
        // astrId becomes both the id and the name of the root, and tables are appended in array
        // order.
        Element lParent = new Element(_strArrTagHier[_iVersion][0]);//hier0=app
        lParent.setAttribute("id",astrId);
        lParent.setAttribute("name",astrId);
        
        lDocument = new Document(lParent);
        
        int li = 0;
        for (li = 0; li < aArrCcTableModel.length; li++)
        {
            Element lChild = exportTable(aArrCcTableModel[li], lDocument);
            lParent.addContent(lChild);
        }
        
        return lDocument;
    }
    
    
    /** Import a table from the root element of an org.jdom.Document.
     * @param aDocumentData Document object which was filled by reading model data from file
     * @return CcTableModel built from the root element of the Document
     */
    public static CcTableModel importDocument(Document aDocumentData,
                                             int      aiRow,
                                             int      aiCol)
    {
        // The root element itself is read as the table, so it must carry id, rows and columns
        // attributes.
        return importTable(aDocumentData.getRootElement());
    }
    
    /**
     * An exact, case-sensitive match against _strTableNameArray; null matches nothing and returns
     * false.
     */
    private static boolean isKnownTableName(String astrTableName) {
        for (int liTableIndex = 0; liTableIndex < _strTableNameArray.length; liTableIndex++)
            if (_strTableNameArray[liTableIndex].equals(astrTableName))
                return true;
        return false;
    }
}
