/*
 * Converts a JDOM message document into a five-column CcTableModel for display. jdomToTable is the
 * one public entry point: jdomToMessages walks the Message children of a Messages root, and
 * getMessageElementInfo builds a CcMessage from each one's entityReference, severity and text
 * children, mapping external entity names to internal ones. messagesToTable then turns each
 * message into a row of severity, text, display entity, id and a numeric severity sort key.
 * Message elements lacking severity or text are dropped. MessageComparator orders messages by
 * entity id, then by severity, using a locale collator.
 */
package com.dradaza.reactor.util;

import com.dradaza.i18n.util.CcMasterBundle;
import com.dradaza.init.CcConstants;
import com.dradaza.log.Log;
import com.dradaza.reactor.CcReactorException;
import com.dradaza.util.CcStaticSchemaTree;
import com.dradaza.util.CcTableModel;
import com.dradaza.util.CcUtil;
import com.dradaza.util.CcUtilException;

import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class CcTranslator
{
  Hashtable ihashAllRecord;
  HashSet iHashSetGenRecord;

  /**
   * Scans the element's children once, so if a name repeats, the last such child wins. Returns
   * null unless both severity and text children exist; when there is no entityReference, the
   * entity falls back to a placeholder.
   */
  private CcMessage getMessageElementInfo (Element aElement)
  {
    CcMessage lCcMessage = null;
    String lstrEntityHref = null;
    Element lElemEntity = null;
    Element lElemSeverity = null;
    Element lElemDetails = null;

    List lList = aElement.getChildren();
    if (lList.size() > 0)
    {
      Iterator lIterator = lList.iterator();
      while (lIterator.hasNext())
      {
        Element lElem = (Element)lIterator.next();

        if (lElem.getName().equals("entityReference"))
          lElemEntity = lElem;
        else if (lElem.getName().equals("severity"))
          lElemSeverity = lElem;
        else if (lElem.getName().equals("text"))
          lElemDetails = lElem;
      }
    }
    if (lElemEntity!=null)
    {
      lstrEntityHref = lElemEntity.getAttributeValue("href");

      // Translate External Entity Names to Internal ones
      int liIdx = lstrEntityHref.indexOf("_id_");
      // Only the part before the first "_id_" is mapped: "Ext_id_7" becomes the internal name for
      // Ext plus "_id_7", and a null mapping leaves the href unchanged.
      if (liIdx > -1)
      {
        String lstrEntity = lstrEntityHref.substring(0, liIdx);
        lstrEntity = CcStaticSchemaTree.getInternalEntityTypeFromExtEntityType(lstrEntity);
        if (lstrEntity != null)
          lstrEntityHref = lstrEntity + lstrEntityHref.substring(liIdx);
     }
    }
    else
    {
      // Trims to "_", the value messagesToTable treats as no entity, so that table cell stays
      // empty.
      lstrEntityHref = "_ ";
    }
    if (lElemSeverity == null || lElemDetails == null)
      return null;

    if (lElemSeverity.getTextTrim() ==null || lElemDetails.getTextTrim()==null || lstrEntityHref.trim()==null)
    	return null;

    lCcMessage =
      new CcMessage(lElemSeverity.getTextTrim(), lElemDetails.getTextTrim(),
                    lstrEntityHref.trim());

    return lCcMessage;
  }

  /**
   * Returns an empty Vector for a null document or for a root not named Messages; otherwise it
   * keeps, in document order, only the Message children that yield a CcMessage.
   */
  private Collection jdomToMessages(Document aDocument) throws CcUtilException
  {
  	Vector lvect = new Vector();

    if (aDocument == null)
      return lvect;

    Element lRoot = aDocument.getRootElement();

    if (!lRoot.getName().equals("Messages"))
      return lvect;

    List lList = lRoot.getChildren();

    Iterator lIterator = lList.iterator();
    while (lIterator.hasNext())
    {
      Element lElement = (Element)lIterator.next();

      if (lElement.getName().equals("Message"))
      {
        CcMessage lCcMessage = getMessageElementInfo(lElement);

        if (lCcMessage != null)
        {
          // The postOrder attribute becomes the message id; when the attribute is absent, the id
          // is null.
          String lstrMessageId = lElement.getAttributeValue("postOrder");
          lCcMessage.setId(lstrMessageId);
          lvect.add(lCcMessage);
        }
      }

    }
    return lvect;
  }

  /**
   * Parses the messages first, then lays them out as table rows.
   */
  public CcTableModel jdomToTable(Document aDocument) throws CcUtilException
  {
   Collection lCollection = jdomToMessages(aDocument);
   CcTableModel lCcTableModel = messagesToTable(lCollection);
  return lCcTableModel;
  }

  private CcTableModel messagesToTable(Collection aCollection) throws
      CcUtilException
  {
    // Requires a Vector, which jdomToMessages returns on every path; any other Collection would
    // fail this cast.
    Vector lvectMessages = (Vector) aCollection;

    // The first three headers come from the localized bundle; the id and sort columns take fixed
    // names from CcConstants indexes 3 and 4.
    String[] lstrHeaderArray = {
        CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_SEVERITY"),
        CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_MESSAGE"),
        CcMasterBundle.getString("STUDIO_FRAME_DRADAZA_TESTSHEET_MESSAGES_ENTITY"),
         CcConstants.COLUMN_NAMES_TESTERMESSAGES[3], // message id
        CcConstants.COLUMN_NAMES_TESTERMESSAGES[4]};// severity sort
    // One row per message and five columns, matching the five header entries.
    CcTableModel lCcTableModel = new CcTableModel(lvectMessages.size(), 5,
        lstrHeaderArray, "Message Table");

    for (int liCounter = 0; liCounter < lvectMessages.size(); liCounter++)
    {
      ICcMessage lICcMessage = (ICcMessage) lvectMessages.get(liCounter);

      String lstrSeverity = lICcMessage.getSeverity();
      String lstrMessage = lICcMessage.getMessage();
      String lstrEntity = (String)lICcMessage.getEntity();
      String lstrId = lICcMessage.getId();
      // The sort key comes from the severity's first letter, case-sensitively: "Warning" gives
      // "1", "Violation" gives "2", and anything else, such as "Info", stays "0".
      String lstrSevSort = "0";
      if (lstrSeverity.startsWith("W"))
        lstrSevSort= "1" ;
      if (lstrSeverity.startsWith("V"))
        lstrSevSort= "2";

      // Stays empty when the entity is missing, invalid or the "_" placeholder; entities without
      // "_id_" pass through unchanged.
      String lstrEntityNew = "";
      if (CcUtil.isValid(lstrEntity) && !lstrEntity.equals("_") && lstrEntity.indexOf("_id_") < 0)
        lstrEntityNew = lstrEntity;
      else if (CcUtil.isValid(lstrEntity) && !lstrEntity.equals("_"))
      {
        // Here the entity contains "_id_". It turns "Name_id_7" into "Name[7]": the id is the
        // text after the last underscore, and the name is the text before the last "_id_".
        String lstrEntityId = lstrEntity.substring(lstrEntity.lastIndexOf(
            "_") + 1);
        String lstrEntityName = lstrEntity.substring(0,
            lstrEntity.lastIndexOf("_id_"));

        lstrEntityNew = lstrEntityName + "[" +
            lstrEntityId + "]";
      }
      // Every cell gets a leading space, so the sort column holds " 0", " 1" or " 2" rather than
      // bare digits.
      lCcTableModel.setValueAt(" " + lstrSeverity, liCounter, 0);
      lCcTableModel.setValueAt(" " + lstrMessage, liCounter, 1);
      lCcTableModel.setValueAt(" " + lstrEntityNew, liCounter, 2);
      lCcTableModel.setValueAt(" " + lstrId, liCounter, 3);
      lCcTableModel.setValueAt(" " + lstrSevSort, liCounter, 4);
    }
    return lCcTableModel;
  }
  /**
   * Compares 2 ICcMessages together
   */
  private class MessageComparator implements Comparator
  {
    /**
     * Uses a collator for the default locale, so comparisons follow that locale's rules rather
     * than raw character codes.
     */
    private Collator iCollator = Collator.getInstance(Locale.getDefault());

    public int compare(Object aobj1, Object aobj2)
    {
      ICcMessage lMsg1 = (ICcMessage) aobj1;
      ICcMessage lMsg2 = (ICcMessage) aobj2;

      int liC = 0;

      try
      {
        // If getEntityId throws, a warning is logged and liC stays 0, so the order falls back to
        // severity alone.
        liC = iCollator.compare(lMsg1.getEntityId(), lMsg2.getEntityId());
      }
      catch (CcReactorException e)
      {
        Log.logWarning("CcTranslator.MessageComparator.compare()", this);
      }
      if (liC == 0)
        liC = iCollator.compare(lMsg1.getSeverity(), lMsg2.getSeverity());

      return liC;
    }
  }

} /* END CLASS CcTranslator */
