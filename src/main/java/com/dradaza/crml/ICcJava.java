package com.dradaza.crml;

/**
 * Interface for classes which can convert themselves into some sort of java string.<br>
 */
public interface ICcJava {
   
   /**
    * Converts "this" to a java string.
    * @return a java string representing this object.
    * @throws CcJavaException if an assertion occures (No exception if this is implemented by an implementation of IOcl*Extension).
    */
   public String toJavaString() throws CcJavaException ;

   /**
    * Convert "this" to a string which can be used in a query.
    * @param aEntity the top level entity involved in the query.
    * @return string representation of this which can be used in a query.
    * @throws CcJavaException
    */
   public String toQueryString(CrmlEntity aEntity) throws CcJavaException;

   
   /**
    * Converts "this" to a java string to be inside a qualifier of a query.
    * @param astrEntity the java string representation of the entity which is involved in the query.
    * @return a java string which can be used inside a query.
    * @throws CcJavaException thrown if there is an exception while processing expression.
    */
   public String toJavaQualifierString(String astrEntity) throws CcJavaException;
}
