/*
 * Package-private holder of five public string fields and one StringBuffer, with no methods of its
 * own.
 */
package com.dradaza.util;

class NonNullAttributeKeyTypeValues {
  public String istrAttrTypeKey;
  public String istrAttrJavaType;
  public String istrEnumName;
  public String istrAttrDradazaType;
  public String istrEnumReadOnly;
  public StringBuffer iSBEnum;
}
