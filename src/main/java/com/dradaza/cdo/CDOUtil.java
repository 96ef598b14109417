package com.dradaza.cdo;

import java.util.Vector;

/**
 * Static helpers that delegate to DradazaBaseDataObject. Each returns the object's own result
 * unchanged and adds no checks of its own.
 */
public class CDOUtil {
	/**
	 * Set an attribute value on the dradaza data object (CDO).
	 * @param  aobjBean the data object.
	 * @param  astrAttr attribute name.
	 * @param  aobjValue value to be set on the attribute.
	 * @return true if succeed.
	 */
	static public boolean setAttr(DradazaBaseDataObject aobjBean, String astrAttr, Object aobjValue) {
		// The returned flag comes straight from setAttributeValue.
		return aobjBean.setAttributeValue(astrAttr, aobjValue);
	}

	/**
	 * Add an association to the dradaza data object (CDO).
	 * @param  aobjBean the data object.
	 * @param  astrAttr association name.
	 * @param  aobjValue value to be added to the association.
	 * @return true if succeed.
	 */
	static public boolean addAssoc(DradazaBaseDataObject aobjBean, String astrAttr, Object aobjValue) {
		return aobjBean.addAssociation(astrAttr, aobjValue);
	}
	
	/**
	 * Get the value of the specified attribute in the dradaza data object (CDO).
	 * @param  aobjBean the data object.
	 * @param  astrAttr attribute name.
	 * @return the attribute value.
	 */
	static public Object getAttr(DradazaBaseDataObject aobjBean, String astrAttr) {
		return aobjBean.getAttributeValue(astrAttr);
	}

	/**
	 * Process the direct object association on the dradaza data object (CDO).
	 * @param  aobjBean the data object.
	 * @param  astrAttr direct object query name.
	 * @param  avectValue original values of attributes in direct object.
	 * @return the result reported by the data object.
	 */
	static public boolean processDirectObjectAssoc(DradazaBaseDataObject aobjBean,
			String astrAttr, Vector avectValue) {
		// Passes the direct object query name and its original attribute values through unchanged.
		return aobjBean.processDirectObjectAssociation(astrAttr, avectValue);
	}	
}
