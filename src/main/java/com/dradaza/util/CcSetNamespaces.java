package com.dradaza.util;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Sets one namespace over a whole element tree and records each element's earlier namespace so it
 * can be put back.
 */
public class CcSetNamespaces
{
    /**
     * This holds pairs of {original Namespace, Element} and is never cleared, so the pairs from
     * every call build up.
     */
    Vector ivect = new Vector();

    public Vector getVectorOfOriginalNamespaces()
    {
        return ivect;
    }

    /**
     * The tree is walked depth first. Each element is recorded before its namespace is
     * overwritten, and a null argument makes this do nothing.
     */
    public void setNamespaces(Namespace aNamespace, Element aElement)
    {
        if (aNamespace == null) return;
        if (aElement == null) return;

        // Save original namespace and element in vector
        Namespace lNamespace = aElement.getNamespace();
        Object[] lobjArr = new Object[] { lNamespace, aElement };
        ivect.addElement(lobjArr);

        // Set new namespace
        aElement.setNamespace(aNamespace);
        List lList = aElement.getChildren();
        for (Iterator lIterator = lList.iterator(); lIterator.hasNext(); )
        { // For each child element
            Element lElemChild = (Element) lIterator.next();

            setNamespaces(aNamespace, lElemChild);
        }
    }

    /**
     * The pairs are replayed in reverse of the order they were recorded, and a pair with a null part is
     * skipped.
     */
    public void restoreNamespaces(Vector avect)
    {
        if (avect == null) return;
        for (int i = avect.size() - 1; i >= 0; i--)
        { // For each saved namespace/element pair
            Object[] lobjArr = (Object[]) avect.get(i);
            Namespace lNamespace = (Namespace) lobjArr[0];
            Element lElement = (Element) lobjArr[1];
            if (lNamespace != null && lElement != null)
            {
                lElement.setNamespace(lNamespace);
            }
        }
    }
}
