package com.dradaza.crml;

import java.util.List;
import java.util.Set;

/**
 * ICrmlRule is the interface main API to the CRML parser output. It encapsulates
 * the CrmlBRStatement and the CrmlAction of the rule.
 *
 */
public interface ICrmlRule {
   /**
    * @return the id of this rule.
    */
   public String getId();
   
   /**
    * @return the business rule id associated with this rule.
    */
   public String getRuleId();

   /**
    * @return the CrmlAction association with this rule.
    */
   public List getActions();

   /**
    * @return the CrmlBRStatement node of this rule.
    */
   public CrmlBRStatement getBRStatement();
   
   /**
    * @return a formatted string representing this rule.
    */
   public String toFormatString();
   
   /**
    * @return true, if there is an entity which is defined by idnexing this array, else false.
    */
   public boolean isEntityAssignment();
   
   /**
    * @return the set of CrmlEntities which are defined by this rule by indexing.
    */
   public Set getNewEntities();
   
   /**
    * Return all the entities involved in this rule, regradless of where they occur or if a rule defintion of not. 
    */
   public Set getEntities();
}
