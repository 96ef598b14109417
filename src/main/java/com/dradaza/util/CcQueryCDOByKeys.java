/*
 * Finds one persisted object through JDO by matching the values of its primary-key fields.
 * queryDbJdoById first asks lookupPrimaryKeyNamesAndValues for (field name, value, type) triples,
 * which it reads from the XML entity's children marked as primary keys. It then passes them to
 * retrieveFromDbJdoByPrimaryKeyAndValue, which builds and runs a parameterized JDOQL query, and
 * returns the first match or null. Two static helpers build a datastore id string around the
 * "[OID]" marker and cut the part before that marker back out.
 */
package com.dradaza.util;

import com.dradaza.cdo.ICDOListener;
import com.dradaza.log.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.jdom.Element;

/**
 * Looks up CDOs in the JDO datastore by the values of their primary key fields.
 * 
 */
public class CcQueryCDOByKeys {
		
	/**
	 * Returns null when no child is marked as a primary key, when any key value is null, or when
	 * the query matches nothing; with several matches, only the first in the result's iteration
	 * order is returned.
	 */
	public Object queryDbJdoById (Element aElemEntityCnc,
	                              ICDOListener aICDOListener,
	                              Class aClassCDO, 
	                              PersistenceManager aPersistenceManager,
	                              HashMap ahmBoToAssociatedCDO) {
		
		Vector lvectPrimaryKeyNameAndValue = lookupPrimaryKeyNamesAndValues(aElemEntityCnc,
		                                                                    aICDOListener,
		                                                                    ahmBoToAssociatedCDO);
		// The size check also keeps an empty filter from reaching the query, since the query
		// helper would otherwise run with no condition at all.
		if (lvectPrimaryKeyNameAndValue != null && lvectPrimaryKeyNameAndValue.size() > 0) {

			Collection lcollResult = retrieveFromDbJdoByPrimaryKeyAndValue
			                                (lvectPrimaryKeyNameAndValue,
			                                 aClassCDO,
			                                 aPersistenceManager);

			if (lcollResult != null && lcollResult.size() > 0) {
				Iterator lIteratorCBDO =  lcollResult.iterator();
	            if (lIteratorCBDO.hasNext()) {
	                Object lCBDOJdoEntity = lIteratorCBDO.next();
					return lCBDOJdoEntity;
	            }
			}		   		    	   
		}
		return null;
	}
		
	private Collection retrieveFromDbJdoByPrimaryKeyAndValue (Vector avectPrimaryKeyNameAndValue,
	                                                          Class aClassCDO,
	                                                          PersistenceManager aPersistenceManager) {

		Collection lcollResult = null;
		StringBuffer lSBParams = new StringBuffer(); // parameter declarations for the query,
	                                                 //  ie. java.lang.String arg1, java.lang.Integer arg2, etc.
	    StringBuffer lSBFilter = new StringBuffer(); // filter on the primaryKey fields, ie. name == arg1 && id == arg2, etc.
	    Vector lvectValues = new Vector(); // values for the primaryKey fields 

	    if (avectPrimaryKeyNameAndValue.size() > 0 ) {
	    	Iterator litPrimaryKeyNameAndValue = avectPrimaryKeyNameAndValue.iterator();
	    	int liCounter = 1;
	                
            while (litPrimaryKeyNameAndValue.hasNext()) {
                if (liCounter > 1) {
                    lSBFilter.append(" && ");
                    lSBParams.append(", ");
                }
                Object[] lobjArr = (Object[])litPrimaryKeyNameAndValue.next(); 
                // Only element [0], the field name, and element [1], the value, are used here; the
                // type in element [2] is ignored. For example, the triples {"name","abc",..} and
                // {"id",Integer 5,..} give the filter "name == arg1 && id == arg2".
                lSBFilter.append(lobjArr[0] + " == " + "arg" + new Integer(liCounter).toString());
                if (lobjArr[1] == null) {
					if (Log.INFO <= Log._iLogLevel) {
					  	  Log.logInfo("CcQueryCDOByKeys.retrieveFromDbJdoByPrimaryKeyAndValue(..) invalid VALUES for lookup.  Force a new creation" + aClassCDO.getName() + " === " + avectPrimaryKeyNameAndValue,
							     									   this);
					}    
					// A null key value cannot be bound as a typed parameter, so an empty result is
					// returned at once, and queryDbJdoById then returns null.
					return new Vector();
                } 
                // Each parameter is declared with the runtime class of its value, so the same
                // example gives "java.lang.String arg1, java.lang.Integer arg2", in the same order
                // as lvectValues.
                lSBParams.append(lobjArr[1].getClass().getName() + " " + "arg" + new Integer(liCounter).toString());
                lvectValues.add(lobjArr[1]);
                liCounter += 1;
            }
        }
	    // Query Class CDO with Filter = primaryKeyName and values from CDO attributes map.
        Query lQuery = aPersistenceManager.newQuery(aClassCDO, lSBFilter.toString());
        lQuery.declareParameters(lSBParams.toString()); // for primary key names
        lcollResult = (Collection) lQuery.executeWithArray( lvectValues.toArray() ); // for primary key values
        
        // The result is copied into a Vector before close(...), so the returned collection is
        // still readable after the query releases its result.
        Vector lvectResult = new Vector(lcollResult);
        lQuery.close(lcollResult);
		return lvectResult;
	}
	
	private Vector lookupPrimaryKeyNamesAndValues (Element aElemEntityCnc,
	                                               ICDOListener aICDOListener,
	                                               HashMap ahmBoToAssociatedCDO)  {
		// Any non-empty value of isDependentEntity, even "false", switches association keys to the
		// associated-CDO lookup.
		String lstrIsDependentEntity = aElemEntityCnc.getAttributeValue("isDependentEntity");
		Vector lvectKeysAndValues = new Vector();
		List lList = aElemEntityCnc.getChildren();
		for (int li = 0; li < lList.size(); li++) {
			Element lEleAttrOrAssocCnc = (Element) lList.get(li);
			String lstrIsPrimaryKey = lEleAttrOrAssocCnc.getAttributeValue("isPrimaryKey");
			String lstrCDOName = lEleAttrOrAssocCnc.getAttributeValue("cdo-name");
			if (lstrIsPrimaryKey != null && lstrIsPrimaryKey.equalsIgnoreCase("true")) {
				String lstrAttrNameCnc = lEleAttrOrAssocCnc.getAttributeValue("name");
				String lstrAssocIdCnc = lEleAttrOrAssocCnc.getAttributeValue("associationId");
				if (lstrIsDependentEntity != null && lstrIsDependentEntity.length() > 0 &&
				    lstrAssocIdCnc != null && lstrAssocIdCnc.length() > 0) {
					String lstrInternalRoleName = lEleAttrOrAssocCnc.getAttributeValue("intName");
					String lstrAssocEntityTypeCnc = lEleAttrOrAssocCnc.getAttributeValue("entityType");
					// For a dependent entity, the key value is the CDO that ahmBoToAssociatedCDO
					// maps to the business object the listener returns for the role's intName; a
					// missing mapping yields a null value.
					Object lobjDependentBO = aICDOListener.getBOAssociation(lstrInternalRoleName);
					Object lAssociationCDoObject = ahmBoToAssociatedCDO.get(lobjDependentBO);
					Object[] lobjArrayValues = {lstrCDOName, lAssociationCDoObject, lstrAssocEntityTypeCnc};
					lvectKeysAndValues.add(lobjArrayValues);
				} else {
					String lstrAttrDataTypeCnc = lEleAttrOrAssocCnc.getAttributeValue("dataType");
					// Ordinary key attributes take their value from the listener, looked up by the
					// attribute's name, while the query field is the cdo-name.
					Object lobjAttrValue = aICDOListener.getAttribute(lstrAttrNameCnc);
					Object[] lobjArrayValues = {lstrCDOName, lobjAttrValue, lstrAttrDataTypeCnc};
				    lvectKeysAndValues.add(lobjArrayValues);
				}
			}
		}
		return lvectKeysAndValues;
	}

	/**
	 * Builds a datastore id of the form id[OID]class.name.
	  *
	 * @param aClassEntity
	 * @param astrDatastoreId
	 * @return
	 */
	public static String contructDatastoreId(
		Class aClassEntity,
		String astrDatastoreId) {
		String lstrDatastoreId = astrDatastoreId + "[OID]" + aClassEntity.getName();
		return lstrDatastoreId;
	}

	/**
	 * Returns the text before "[OID]", so "42[OID]a.B" gives "42"; without the marker, indexOf
	 * yields -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public static String getDatastoreIdNumber(String astrDatabaseId) {
		int liEnd = astrDatabaseId.indexOf("[OID]"); 
		String lstr = astrDatabaseId.substring(0, liEnd);
		return lstr;
	}
}
