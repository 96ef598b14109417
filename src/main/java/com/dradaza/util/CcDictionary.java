package com.dradaza.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is a Dradaza implementation of a Dictionary or Hashtable wherein
 * two keys are used to map to the entry: a primary key selects an inner map,
 * and a secondary key selects the entry within that map.
 *
 */
public class CcDictionary
{

   /**
    * <code>iFromMap</code>
    */
   private HashMap iFromMap = new HashMap();

   /**
    * <code>put</code>
    * 
    * @param aFromKey
    * @param aToKey
    * @param aObject
    */
   public void put(Object aFromKey, Object aToKey, Object aObject)
   {  
      HashMap lToMap = (HashMap) iFromMap.get(aFromKey);
      
      if (lToMap == null) {
         lToMap = new HashMap();
         lToMap.put(aToKey,aObject);
      }
      else {
         lToMap.put(aToKey,aObject);
      }
      
      iFromMap.put(aFromKey,lToMap);
   }

   /**
    * <code>get</code>
    * 
    * @param aFromKey
    * @param aToKey
    * @return Object
    */
   public Object get(Object aFromKey, Object aToKey)
   {

      Object lObject = null;
      HashMap lToMap = (HashMap) iFromMap.get(aFromKey);

      if (lToMap != null) {
         lObject = lToMap.get(aToKey);
      }
      return lObject;
   }
   
   /**
    * <code>getSecondaryKeys</code>
    * 
    * @param aFromKey
    * @return Iterator
    */
   public Iterator getSecondaryKeys(Object aFromKey)
   {

      HashMap lToMap = (HashMap) iFromMap.get(aFromKey);

      //If lToMap is null an empty iterator is returned instead of null,
      //so callers can iterate the result without a null check.
      if (lToMap != null) {
         return lToMap.keySet().iterator();
      } else {
         return new HashMap().keySet().iterator();
      }

   }

   /**
    * <code>clear</code> 
    *
    */
   public void clear() {
      iFromMap.clear();
   }

}
