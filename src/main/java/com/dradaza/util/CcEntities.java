/*
 * Carries three related values together: a Vector of entities, a two-dimensional String array of
 * types and a CcNameMapping. Each is a public field that also has a getter and a setter, which
 * store and return the same reference.
 */
package com.dradaza.util;

import java.util.Vector;

/**
 * <code>CcEntities</code> 
 * 
 * <p><code>java.util.Vector</code> <b>entities</b>
 * <p><code>java.lang.String[][]</code> <b>types</b>
 * <p><code>com.dradaza.util.CcNameMapping</code> <b>ccNameMapping</b>
 *
 */
public class CcEntities {
   
   public Vector entities;
   public String[][] types;
   public CcNameMapping ccNameMapping;
   
   public Vector getEntities() {
      return entities;
   }
   public void setEntities(Vector entities) {
      this.entities = entities;
   }
   public String[][] getTypes() {
      return types;
   }
   public void setTypes(String[][] types) {
      this.types = types;
   }
   public CcNameMapping getCcNameMapping() {
      return ccNameMapping;
   }
   public void setCcNameMapping(CcNameMapping ccNameMapping) {
      this.ccNameMapping = ccNameMapping;
   }
}
