package com.dradaza.util;

/**
 *
 * VariableInfo Interface
 *
 * <dl>
 * <dd>Description: Represents instances of an internal variable</dd>
 * </dl>
 *
 *
 */

public interface IVariableInfo
{
	/**
	 * getVariable
	 *
	 * @return String
	 */
	String getVariable();

	/**
	 * setVariable
	 *
	 * @param astrVariable String
	 */
	void setVariable(String astrVariable);

	/**
	 * isDefined
	 *
	 * @return boolean
	 */
	boolean isDefined();

	/**
	 * setDefined
	 *
	 * @param abDefined boolean
	 */
	void setDefined(boolean abDefined);

	/**
	 * getKey
	 *
	 * @return String
	 */
	String getKey();

	/**
	 * setKey
	 *
	 * @param astrKey String
	 */
	void setKey(String astrKey);
}
