/*
 * Declares the contract for an extended-attribute tree node: String getters and setters for its
 * id, name, type and EA fields, plus a copy method and string renderings; every field accessor
 * works only on Strings.
 */
package com.dradaza.util;

/**
 * <p>Description: <br>
 * CcTreeNode builds and maintains extended attributes of CcTreeNode elements</p>
 */
public interface ICcTreeNodeEA {

    /**
     * An interface field is implicitly public static final, so setIstrNodeType cannot change this
     * constant; implementers keep the node type in their own state.
     */
    String istrNodeType = "ExtendedAttribute";

    String toString();

    String debugString();

    /**
     * The copy is typed as CcTreeNode, so callers who need the EA accessors on it must cast.
     */
    CcTreeNode getCopy();

    String toExtAttrString();

    String getIstrNodeType();

    String getIstrId();

    String getIstrName();

    String getIstrType();

    String getIstrEAParentEntityType();

    String getIstrEACode();

    String getIstrEAId();

    String getIstrEAValueEntityType();

    String getIstrEADefEntityType();

    String getIstrEAValueRoleName();

    String getIstrEADefRoleName();

    String getIstrEADefIdName();

    String getIstrEAValueAttrName();

    String getIstrEAAction();

    String getIstrEAManuallyCreated();

    void setIstrNodeType(String astrNodeType);

    void setIstrId(String astrId);

    void setIstrName(String astrName);

    void setIstrType(String astrType);

    void setIstrEAParentEntityType(String astrEAParentEntityType);

    void setIstrEACode(String code);

    void setIstrEAId(String astrEAKey);

    /**
     * The manually-created flag is passed and returned as a String, not a boolean.
     */
    void setIstrEAManuallyCreated(String abt);

    void setIstrEAValueEntityType(String entityType);

    void setIstrEADefEntityType(String entityType);

    void setIstrEAValueRoleName(String entityType);

    void setIstrEADefRoleName(String entityType);

    void setIstrEADefIdName(String entityType);

    void setIstrEAValueAttrName(String entityType);

    void setIstrEAAction(String action);

}
