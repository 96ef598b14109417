/*
 * Serializable holder for a Vector of business objects. setBusinessObjects replaces the Vector
 * with a new one copied from the given collection, and toString prints it with optional tab
 * indentation.
 */
package com.dradaza.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

/**
 * Class to generically encapsulate work documents.
 */

public class WorkDocuments implements Serializable {

    public Vector businessObjects = new Vector();

    public WorkDocuments() {
    }

    public void setBusinessObjects(Collection aCol) {
        businessObjects = new Vector(aCol);
    }

    public Vector getBusinessObjects() {
        return businessObjects;
    }

    public String toString() {
        return toString(0);
    }
    /**
     * Only the header gets depth tabs. For example, depth 2 gives two tabs, then
     * WorkDocuments[hash], a blank line, and the Vector's own string form.
     */
    public String toString(int depth) {
        StringBuffer tab = new StringBuffer();
        for (int i = 0; i < depth; i++)
            tab.append('\t');
        StringBuffer rv = new StringBuffer(tab.toString());
        rv.append("WorkDocuments[");
        rv.append(hashCode());
        rv.append("]\n");
        rv.append('\n');
        rv.append(businessObjects);
        rv.append('\n');
        return rv.toString();
    }

}
